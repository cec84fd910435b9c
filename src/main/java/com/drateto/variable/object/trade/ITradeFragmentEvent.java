/*
 * Passes a key press from a trade fragment with its key code and event.
 */
package com.drateto.variable.object.trade;

import android.view.KeyEvent;

public interface ITradeFragmentEvent {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
