package com.drateto.widget.tframe;

import com.drateto.variable.object.OptionData;

/**
 * A T-frame unit that redraws from new option data.
 */
public interface IDataChangeListener {
    void setData(OptionData data);
}
