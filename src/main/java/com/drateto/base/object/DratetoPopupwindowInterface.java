package com.drateto.base.object;

/**
 * 彈出視窗的監聽器
 *
 */
public interface DratetoPopupwindowInterface {
    /**
     * 彈出視窗關閉時呼叫
     */
    public void onDismissPopupwindow();
}
