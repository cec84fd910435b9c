/*
 * Builds and shows a notice dialog from the flow's context, with config.notifyMessage as the body.
 * The positive button hands status 21 to flow.handleStatus. The negative button and a cancel both
 * end the flow through flowListener.onExit with the formatted thank-you text. Because run creates
 * an AlertDialog, it must execute on a thread that can show UI.
 */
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
        // The title and the negative label come from flow.formatMessage lookups, while the
        // positive label is a fixed literal.
        AlertDialog dialog = new AlertDialog.Builder(this.flow.context).setTitle(this.flow.formatMessage("MSG_NOTIFICATION", null, null)).setMessage(this.flow.config.notifyMessage).setPositiveButton("同意試用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitDialogTask.this.flow.handleStatus((byte) 21);
            }
        }).setNegativeButton(this.flow.formatMessage("EXIT_PROGRAM", null, null), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitDialogTask.this.flow.flowListener.onExit(ExitDialogTask.this.flow.formatMessage("THANK_USE_PROGRAM", null, null));
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ExitDialogTask.this.flow.flowListener.onExit(ExitDialogTask.this.flow.formatMessage("THANK_USE_PROGRAM", null, null));
            }
        }).create();
        // Outside taps are ignored, so only the two buttons or a back press close the dialog, and
        // each of those reaches either handleStatus or onExit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
