/*
 * Shows a notice built from flow.config.notifyMessage that offers to open config.downloadUrl or to
 * leave. Confirming launches an ACTION_VIEW intent for the URL and then calls flowListener.onExit
 * with null. Declining or cancelling calls onExit with the formatted thank-you message instead.
 * Unlike the other two dialog tasks it does not call setCanceledOnTouchOutside, so outside taps
 * follow the dialog's default.
 */
package com.drateto.loginflow.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class NoticeDialogTask implements Runnable {
    final LoginFlow flow;

    NoticeDialogTask(LoginFlow loginFlow) {
        this.flow = loginFlow;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(this.flow.context).setTitle(this.flow.formatMessage("MSG_NOTIFICATION", null, null)).setMessage(this.flow.config.notifyMessage).setPositiveButton(this.flow.formatMessage("OK", null, null), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flow ends with a null message on this path, whereas decline and cancel pass
                // the thank-you text.
                NoticeDialogTask.this.flow.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(NoticeDialogTask.this.flow.config.downloadUrl)));
                NoticeDialogTask.this.flow.flowListener.onExit(null);
            }
        }).setNegativeButton(this.flow.formatMessage("CANCEL", null, null), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NoticeDialogTask.this.flow.flowListener.onExit(NoticeDialogTask.this.flow.formatMessage("THANK_USE_PROGRAM", null, null));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                NoticeDialogTask.this.flow.flowListener.onExit(NoticeDialogTask.this.flow.formatMessage("THANK_USE_PROGRAM", null, null));
            }
        }).show();
    }
}
