/*
 * Builds a cancelable dialog from an inflated layout that shows a title and, when items are given,
 * a ListView of those strings. The Builder gathers the title, items, click and key listeners and
 * the starting row. create() inflates a new layout and adds the list to it, then hands the layout
 * to the dialog through setLayout. The dialog only installs that layout as its content in
 * onCreate, so setLayout has to run before the dialog is first shown.
 */
package com.drateto.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SelectAccountsDialog extends Dialog {

    /**
     * This holds the view that Builder.create passes in and that onCreate later installs as the
     * content.
     */
    private View layout_2;

    public SelectAccountsDialog(Context context) {
        super(context);
    }

    public SelectAccountsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs when the dialog is first shown, so the layout is attached then rather than
        // when it is built.
        setContentView(layout_2);
    }

    void setLayout(View layout) {
        layout_2 = layout;
    }

    public static class Builder {
        private Context context;
        private String title;
        private String[] items;
        private ArrayAdapter<String> adapter;
        private AdapterView.OnItemClickListener OnItemClickListener;
        private DialogInterface.OnKeyListener onKeyListener;
        /**
         * This is the row the list is first scrolled to, through setSelection. It defaults to the
         * first item.
         */
        private int position = 0;
        private View layout_2;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        /**
         * The listener gets clicks on the ListView rows, and its position argument is an index
         * into items.
         */
        public Builder setItems(String[] items, AdapterView.OnItemClickListener listener) {
            this.items = items;
            this.OnItemClickListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        public Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SelectAccountsDialog dialog = new SelectAccountsDialog(context, R.style.DratetoDialogStyle);

            // Each create() call inflates a fresh layout, so every dialog gets its own views. The
            // field only keeps the most recent one.
            layout_2 = inflater.inflate(R.layout.select_accounts_dialog, null);

            ((TextView) layout_2.findViewById(R.id.drateto_dialog_title)).setText(title);

            // Without items, the content area stays empty and only the title is shown.
            if (items != null) {
                adapter = new ArrayAdapter<String>(context, R.layout.drateto_dialog_listview_item, items);
                ListView test = new ListView(context);
                Drawable divider = context.getResources().getDrawable(R.drawable.list_divider);
                // A 1-pixel divider is drawn only between two or more rows, so a single item has
                // none.
                if (items.length > 1) {
                    test.setDivider(divider);
                    test.setDividerHeight(1);
                }
                test.setContentDescription("ListView");
                test.setAdapter(adapter);
                test.setSelection(position);
                // If no listener was set, this passes null and row clicks do nothing.
                test.setOnItemClickListener(OnItemClickListener);
                ((LinearLayout) layout_2.findViewById(R.id.drateto_dialog_context)).addView(test, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }

            // Both the back key and a touch outside the dialog dismiss it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (onKeyListener != null) {
                // The key listener is attached only if one was given.
                dialog.setOnKeyListener(onKeyListener);
            }

            dialog.setLayout(layout_2);

            return dialog;
        }

        public Dialog show() {
            // show() builds and displays the dialog in one step, and returns it so the caller can
            // dismiss it later.
            Dialog dialog = create();
            dialog.show();

            return dialog;
        }

    }

}
