package com.drateto.widget.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.DratetoExpandableListViewDialog;

import java.util.Properties;

/**
 * 建立共用的提示與選單對話框. The show* methods build the dialog and return it; the caller shows it.
 * <p>
 * The simple alert is a platform AlertDialog. The other dialogs are the SDK's own dialog
 * (DratetoExpandableListViewDialog.Builder); they have no icon, so the icon argument is only
 * kept for the callers.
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

    /* ------------------------------------------------------------------ button dialogs */

    /**
     * A titled message with one button.
     *
     * @param icon       not shown (the dialog has no icon)
     * @param listener   run by the button; null closes the dialog
     * @param cancelable false keeps the dialog open on back and outside touches
     */
    public static DratetoDialog showOneButtonAlertDialog(Activity activity, int icon, String title, String message,
                                                         String buttonText, DialogInterface.OnClickListener listener,
                                                         boolean cancelable) {
        DratetoExpandableListViewDialog.Builder builder = new DratetoExpandableListViewDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, orDismiss(listener));
        builder.setCancelable(cancelable);
        return (DratetoDialog) builder.create();
    }

    /**
     * A message with a confirm and a cancel button under the notification title. A null listener
     * closes the dialog.
     */
    public static DratetoDialog showTwoButtonAlertDialog(Activity activity, String message,
                                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                                         String negativeText, DialogInterface.OnClickListener negativeListener) {
        String title = CommonUtility.getMessageProperties(activity).getProperty("MSG_NOTIFICATION", "訊息通知");
        return showTwoButtonAlertDialog(activity, 0, title, message, positiveText, positiveListener, negativeText,
                negativeListener, true);
    }

    /**
     * A titled message with a confirm and a cancel button. A null listener closes the dialog.
     *
     * @param icon not shown (the dialog has no icon)
     */
    public static DratetoDialog showTwoButtonAlertDialog(Activity activity, int icon, String title, String message,
                                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                                         String negativeText, DialogInterface.OnClickListener negativeListener) {
        return showTwoButtonAlertDialog(activity, icon, title, message, positiveText, positiveListener, negativeText,
                negativeListener, true);
    }

    /**
     * showTwoButtonAlertDialog; cancelable false keeps the dialog open on back and outside
     * touches.
     */
    public static DratetoDialog showTwoButtonAlertDialog(Activity activity, int icon, String title, String message,
                                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                                         String negativeText, DialogInterface.OnClickListener negativeListener,
                                                         boolean cancelable) {
        DratetoExpandableListViewDialog.Builder builder = new DratetoExpandableListViewDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, orDismiss(positiveListener));
        builder.setNegativeButton(negativeText, orDismiss(negativeListener));
        builder.setCancelable(cancelable);
        return (DratetoDialog) builder.create();
    }

    /**
     * A titled dialog whose body is view, with a confirm and a cancel button. A null listener
     * closes the dialog.
     *
     * @param icon not shown (the dialog has no icon)
     */
    public static DratetoDialog showTwoButtonViewDialog(Activity activity, int icon, String title, View view,
                                                        String positiveText, DialogInterface.OnClickListener positiveListener,
                                                        String negativeText, DialogInterface.OnClickListener negativeListener,
                                                        boolean cancelable) {
        DratetoExpandableListViewDialog.Builder builder = new DratetoExpandableListViewDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(positiveText, orDismiss(positiveListener));
        builder.setNegativeButton(negativeText, orDismiss(negativeListener));
        builder.setCancelable(cancelable);
        return (DratetoDialog) builder.create();
    }

    /**
     * A message dialog from a bundle with "title" and "message", and one confirm button. A null
     * listener closes the dialog.
     */
    public static DratetoDialog showNormalAlertDialog(Activity activity, Bundle bundle, DialogInterface.OnClickListener listener) {
        String confirm = CommonUtility.getMessageProperties(activity).getProperty("CONFIRM", "確定");
        return showOneButtonAlertDialog(activity, 0, bundle.getString("title"), bundle.getString("message"), confirm,
                listener, true);
    }

    /* ------------------------------------------------------------------ menus */

    /**
     * A titled list of items. Picking an item calls listener with the list, the row, the item's
     * position and id; the listener closes the dialog.
     *
     * @param cancelable false hides the button bar and keeps the dialog open on back, so only a
     *                   pick closes it
     */
    public static DratetoDialog showMenuAlertDialog(Activity activity, String[] items, String title, boolean cancelable,
                                                    AdapterView.OnItemClickListener listener) {
        return buildMenu(activity, items, title, cancelable, null, null, -1, listener);
    }

    /**
     * showMenuAlertDialog with a cancel button labelled cancelText that closes the dialog.
     */
    public static DratetoDialog showMenuAlertDialog(Activity activity, String[] items, String title, boolean cancelable,
                                                    String cancelText, AdapterView.OnItemClickListener listener) {
        return buildMenu(activity, items, title, cancelable, cancelText, null, -1, listener);
    }

    /**
     * showMenuAlertDialog with an optional close button.
     *
     * @param showClose     adds a close button
     * @param closeListener run by the close button (it closes the dialog itself); null closes it
     */
    public static DratetoDialog showMenuAlertDialog(Activity activity, String[] items, String title, boolean cancelable,
                                                    boolean showClose, final View.OnClickListener closeListener,
                                                    AdapterView.OnItemClickListener listener) {
        String closeText = showClose ? CommonUtility.getMessageProperties(activity).getProperty("CLOSE", "關閉") : null;
        DialogInterface.OnClickListener close = closeListener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeListener.onClick(null);
            }
        };
        return buildMenu(activity, items, title, cancelable, closeText, close, -1, listener);
    }

    /**
     * A menu from a bundle with "title", "menu" (the items) and optionally "back" (text of a
     * button that closes the dialog).
     */
    public static DratetoDialog showMenuAlertDialog(Activity activity, Bundle bundle, boolean cancelable,
                                                    AdapterView.OnItemClickListener listener) {
        return buildMenu(activity, bundle.getStringArray("menu"), bundle.getString("title"), cancelable,
                bundle.getString("back"), null, -1, listener);
    }

    /**
     * A page picker from a bundle with "title", "menu" (the page labels) and "back" (text of a
     * close button); the current page pageIndex is shown checked.
     */
    public static DratetoDialog showPageAlertDialog(Activity activity, Bundle bundle, AdapterView.OnItemClickListener listener,
                                                    int pageIndex) {
        return buildMenu(activity, bundle.getStringArray("menu"), bundle.getString("title"), true,
                bundle.getString("back"), null, pageIndex, listener);
    }

    /**
     * @param checked position shown checked, or -1 for a plain list
     */
    private static DratetoDialog buildMenu(Activity activity, String[] items, String title, boolean cancelable,
                                           String buttonText, DialogInterface.OnClickListener buttonListener, int checked,
                                           final AdapterView.OnItemClickListener listener) {
        String[] rows = items == null ? new String[0] : items;
        int style = checked >= 0 ? 1 : 0;

        ExpandableListView listView = new ExpandableListView(activity);
        listView.setGroupIndicator(null);
        listView.setAdapter(new DratetoExpandableListViewDialog.ExpandableListViewAdapter(activity, rows, style));
        if (checked >= 0 && checked < rows.length) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(checked, true);
            listView.setSelection(checked);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, v, groupPosition, id);
                }
                return true;
            }
        });

        DratetoExpandableListViewDialog.Builder builder = new DratetoExpandableListViewDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(listView);
        if (buttonText != null) {
            builder.setNegativeButton(buttonText, orDismiss(buttonListener));
        }
        builder.setCancelable(cancelable);
        return (DratetoDialog) builder.create();
    }
}
