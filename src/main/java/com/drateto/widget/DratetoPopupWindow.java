package com.drateto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the SDK's popups: a PopupWindow that closes on a touch outside it. Subclasses set the
 * content with setContentView, call preShow and then place popupWindow themselves.
 */
public class DratetoPopupWindow {
    protected Context context;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;
    private View rootView;

    public DratetoPopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setContentView(View root) {
        rootView = root;
        popupWindow.setContentView(root);
    }

    /**
     * Readies the window (wrap-content size, focusable, outside touches close it).
     *
     * @throws IllegalStateException when no content was set
     */
    protected void preShow() {
        if (rootView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootView);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
