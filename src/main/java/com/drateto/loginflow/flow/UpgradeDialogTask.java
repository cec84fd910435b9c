package com.drateto.loginflow.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpgradeDialogTask implements Runnable {
    final LoginFlow flow;

    UpgradeDialogTask(LoginFlow loginFlow) {
        this.flow = loginFlow;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(this.flow.context).setTitle(LoginFlow.getString(this.flow, "MSG_NOTIFICATION")).setMessage(this.flow.config.notifyMessage).setPositiveButton(LoginFlow.getString(this.flow, "I_WANT_TO_APPLY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradeDialogTask.this.flow.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(UpgradeDialogTask.this.flow.config.downloadUrl)));
                UpgradeDialogTask.this.flow.listener.onExit(null);
            }
        }).setNegativeButton(LoginFlow.getString(this.flow, "EXIT_PROGRAM"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradeDialogTask.this.flow.listener.onExit(LoginFlow.getString(UpgradeDialogTask.this.flow, "THANK_USE_PROGRAM"));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UpgradeDialogTask.this.flow.listener.onExit(LoginFlow.getString(UpgradeDialogTask.this.flow, "THANK_USE_PROGRAM"));
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
