/*
 * Exposes a mutable static default page code, initially 101, with nothing else.
 */
package com.drateto.oddlot.fragment.window;

import com.drateto.base.BaseFragment;

public class OddLotPageFragment extends BaseFragment {
    public static int defaultPageCode = 101;
}
