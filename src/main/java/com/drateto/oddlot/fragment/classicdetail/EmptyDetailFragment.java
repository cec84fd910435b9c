/*
 * Adds nothing to BaseFragment beyond the Marker interface and a static bindData that ignores its
 * callback.
 */
package com.drateto.oddlot.fragment.classicdetail;

import com.drateto.base.BaseFragment;
import com.drateto.oddlot.data.listener.EventCallback;
import com.drateto.oddlot.data.listener.Marker;

public class EmptyDetailFragment extends BaseFragment implements Marker {

    public static void bindData(EventCallback e) {
    }
}
