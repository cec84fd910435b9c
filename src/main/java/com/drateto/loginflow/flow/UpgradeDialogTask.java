/*
 * Shows the upgrade dialog with flow.config.notifyMessage as its body. Applying opens
 * config.downloadUrl through an ACTION_VIEW intent and ends the flow via
 * flowListener.onExit(null). Exiting or cancelling ends it with the formatted thank-you message
 * instead. Every path ends in onExit, so the flow never continues past this dialog.
 */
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
        AlertDialog dialog = new AlertDialog.Builder(this.flow.context).setTitle(this.flow.formatMessage("MSG_NOTIFICATION", null, null)).setMessage(this.flow.config.notifyMessage).setPositiveButton(this.flow.formatMessage("I_WANT_TO_APPLY", null, null), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradeDialogTask.this.flow.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(UpgradeDialogTask.this.flow.config.downloadUrl)));
                UpgradeDialogTask.this.flow.flowListener.onExit(null);
            }
        }).setNegativeButton(this.flow.formatMessage("EXIT_PROGRAM", null, null), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradeDialogTask.this.flow.flowListener.onExit(UpgradeDialogTask.this.flow.formatMessage("THANK_USE_PROGRAM", null, null));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UpgradeDialogTask.this.flow.flowListener.onExit(UpgradeDialogTask.this.flow.formatMessage("THANK_USE_PROGRAM", null, null));
            }
        }).create();
        // Without this line, a tap outside would fire the cancel listener and exit with the
        // thank-you message; with it, the user must pick a button or press back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
