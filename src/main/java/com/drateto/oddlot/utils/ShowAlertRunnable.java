/*
 * Runnable that shows a simple alert with message on activity; both fields must be set before run.
 */
package com.drateto.oddlot.utils;

import android.app.Activity;

import com.drateto.widget.utility.DialogUtility;

final class ShowAlertRunnable implements Runnable
{
    Activity activity;
    String message;

    @Override
    public void run() {
        DialogUtility.showSimpleAlertDialog(activity, message).show();
    }
}
