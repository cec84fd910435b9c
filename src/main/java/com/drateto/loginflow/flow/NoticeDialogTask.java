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
        new AlertDialog.Builder(this.flow.context).setTitle(LoginFlow.getString(this.flow, "MSG_NOTIFICATION")).setMessage(this.flow.config.notifyMessage).setPositiveButton(LoginFlow.getString(this.flow, "OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NoticeDialogTask.this.flow.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(NoticeDialogTask.this.flow.config.downloadUrl)));
                NoticeDialogTask.this.flow.listener.onExit(null);
            }
        }).setNegativeButton(LoginFlow.getString(this.flow, "CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NoticeDialogTask.this.flow.listener.onExit(LoginFlow.getString(NoticeDialogTask.this.flow, "THANK_USE_PROGRAM"));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                NoticeDialogTask.this.flow.listener.onExit(LoginFlow.getString(NoticeDialogTask.this.flow, "THANK_USE_PROGRAM"));
            }
        }).show();
    }
}
