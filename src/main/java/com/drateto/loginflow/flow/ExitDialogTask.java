package com.drateto.loginflow.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ExitDialogTask implements Runnable {
    final LoginFlow flow;

    ExitDialogTask(LoginFlow loginFlow) {
        this.flow = loginFlow;
    }

    @Override
    public void run() {
        AlertDialog dialog = new AlertDialog.Builder(this.flow.context).setTitle(LoginFlow.getString(this.flow, "MSG_NOTIFICATION")).setMessage(this.flow.config.notifyMessage).setPositiveButton("同意試用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitDialogTask.this.flow.dispatch((byte) 21);
            }
        }).setNegativeButton(LoginFlow.getString(this.flow, "EXIT_PROGRAM"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitDialogTask.this.flow.listener.onExit(LoginFlow.getString(ExitDialogTask.this.flow, "THANK_USE_PROGRAM"));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ExitDialogTask.this.flow.listener.onExit(LoginFlow.getString(ExitDialogTask.this.flow, "THANK_USE_PROGRAM"));
            }
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
