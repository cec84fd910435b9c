/*
 * Wraps a Dialog whose button handlers read the listener fields only when clicked, so listeners
 * may be set before or after setLayout and replaced later. setLayout has to run first, because it
 * stores the layout that both bind and setTitleContentDescription search. A button with a listener
 * passes the click on with its BUTTON_ constant and leaves the dialog open for the listener to
 * close.
 */
package com.drateto.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Base of the SDK's dialogs (R.layout.drateto_dialog and its variants). setLayout installs the
 * layout and connects its confirm, cancel and centre buttons (R.id.dialog_button_confirm,
 * dialog_button_cancel, dialog_button_center) to the listeners set here; a button without a
 * listener closes the dialog.
 */
public class DratetoDialog extends Dialog {

    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private DialogInterface.OnClickListener neutralButtonClickListener;
    /**
     * Null until setLayout runs; setTitleContentDescription does nothing while it is null.
     */
    private View layout;

    public DratetoDialog(Context context) {
        super(context);
    }

    public DratetoDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
        positiveButtonClickListener = listener;
    }

    public void setNegativeButtonClickListener(DialogInterface.OnClickListener listener) {
        negativeButtonClickListener = listener;
    }

    public void setNeutralButtonClickListener(DialogInterface.OnClickListener listener) {
        neutralButtonClickListener = listener;
    }

    /**
     * Makes layout the dialog's content and connects its buttons.
     */
    public void setLayout(View layout) {
        this.layout = layout;
        setContentView(layout);
        bind(R.id.dialog_button_confirm, DialogInterface.BUTTON_POSITIVE);
        bind(R.id.dialog_button_cancel, DialogInterface.BUTTON_NEGATIVE);
        bind(R.id.dialog_button_center, DialogInterface.BUTTON_NEUTRAL);
    }

    /**
     * Looks the button up in the stored layout and skips ids the layout lacks, so a layout may
     * leave out the cancel or centre button.
     */
    private void bind(int id, final int which) {
        View button = layout.findViewById(id);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is picked at click time, not when bind runs, so a listener set after
                // setLayout is still used; any which other than positive or negative falls to the
                // neutral listener.
                DialogInterface.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? positiveButtonClickListener
                        : which == DialogInterface.BUTTON_NEGATIVE ? negativeButtonClickListener : neutralButtonClickListener;
                if (listener != null) {
                    // The dialog is not dismissed on this path; closing it is up to the listener.
                    listener.onClick(DratetoDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Accessibility description of the title (R.id.drateto_dialog_title).
     */
    public void setTitleContentDescription(String description) {
        if (layout == null) {
            return;
        }
        View title = layout.findViewById(R.id.drateto_dialog_title);
        if (title != null) {
            title.setContentDescription(description);
        }
    }
}
