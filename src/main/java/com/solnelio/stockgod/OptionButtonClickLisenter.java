/*
 * Click listener that reports its fixed position to an ITradeDetailOrderOption, letting one target
 * tell which of many option buttons fired; a null target ignores clicks.
 */
package com.solnelio.stockgod;

import android.view.View;

class OptionButtonClickLisenter implements View.OnClickListener {

    private int position;
    private ITradeDetailOrderOption target;

    public OptionButtonClickLisenter(int position, ITradeDetailOrderOption parent)
    {
        this.position = position;
        target = parent;
    }

    @Override
    public void onClick(View view) {
        if(target != null)
        {
            target.ClickOption(position);
        }
    }
}
