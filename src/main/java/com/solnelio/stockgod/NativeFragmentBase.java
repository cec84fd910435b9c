/*
 * Abstract fragment making subclasses supply one hook for leaving and one for returning.
 */
package com.solnelio.stockgod;

import androidx.fragment.app.Fragment;

public abstract class NativeFragmentBase extends Fragment {
    public abstract void DoBeforeNextUI();//即將叫出燈箱
    public abstract void DoWhenComeBack();//返回時要做的事
}
