/*
 * Video button class whose constructor builds a touch listener that sends events to handleTouch
 * and consumes each one, plus a Handler that ignores messages, without keeping either. Its public
 * methods have empty bodies.
 */
package com.drateto.oddlot.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public class VideoButtonWM {

    public VideoButtonWM(Activity activity) {
        new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return true;
            }
        };
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    public void showLayoutView() {
    }

    private boolean handleTouch(MotionEvent event)
    {
        return true;
    }

    public void SetButtonEnable(boolean enProg)
    {
    }


    public void init() {
    }

    public void ClearWindows() {

    }
}
