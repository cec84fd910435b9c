package com.drateto.widget.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drateto.variable.utility.CommonUtility;

import java.util.Properties;

/**
 * 建立共用的提示對話框. The show* methods build the dialog and return it; the caller shows it.
 */
public class DialogUtility {

    private static final DialogInterface.OnClickListener DISMISS = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    private static DialogInterface.OnClickListener orDismiss(DialogInterface.OnClickListener listener) {
        return listener != null ? listener : DISMISS;
    }

    /* ------------------------------------------------------------------ simple alert */

    /**
     * A message with one confirm button that closes the dialog.
     */
    public static AlertDialog showSimpleAlertDialog(Context context, String message) {
        return showSimpleAlertDialog(context, message, null, true);
    }

    /**
     * A message with one confirm button. A null listener makes the button just close the dialog.
     */
    public static AlertDialog showSimpleAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return showSimpleAlertDialog(context, message, listener, true);
    }

    /**
     * A message with one confirm button under the notification title.
     *
     * @param listener   run by the button; null makes the button just close the dialog
     * @param cancelable false keeps the dialog open on back and outside touches, so the button is
     *                   the only way out
     */
    public static AlertDialog showSimpleAlertDialog(Context context, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        Properties msg = CommonUtility.getMessageProperties(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(msg.getProperty("MSG_NOTIFICATION", "訊息通知"));
        builder.setMessage(message);
        builder.setPositiveButton(msg.getProperty("CONFIRM", "確定"), orDismiss(listener));
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
