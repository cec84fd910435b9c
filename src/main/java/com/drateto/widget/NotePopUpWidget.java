/*
 * Shows a centered popup for creating or editing one NoteRecord and saves it through
 * FinanceDatabase. A constructor sizes the popup, init inflates the note layout, fills the text
 * and wires the finish and cancel buttons, and showPopupOn displays it. init must run before
 * showPopupOn because it supplies the content view. Finish writes the edited text and timestamps
 * into the record, saves it and reports success or failure to the listener before closing.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateto.finance.sqlite.FinanceDatabase;
import com.drateto.finance.sqlite.record.NoteRecord;
import com.drateto.variable.utility.UICalculator;

public class NotePopUpWidget {
    Context context;
    PopupWindow popup;
    int popupWidth;
    View contentView;
    EditText content_ll;
    DratetoButton add_button;
    DratetoButton close_button;
    ImageView VocalSettingImage;
    String[] items;
    boolean isVocalOn;
    NoteRecord mNoteRecord;

    OnNoteResultListerner resultListerner;

    @SuppressWarnings("deprecation")
    public NotePopUpWidget(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;

        // The context must be an Activity, or this cast throws. Width is 90 percent of the
        // UICalculator width and height 84 percent of that: 1000 gives 900 by 756.
        float unitVaue = UICalculator.getWidth((Activity)context);
        popupWidth = (int)(unitVaue * 9 / 10);

        popup.setWidth(popupWidth);
        popup.setHeight((int) (popupWidth * 0.84));

        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.RED));
    }

    /**
     * Width and height ratio come from the caller. popupWidth stays 0 here, while getPopupWidth
     * reads the popup itself and so works for both constructors. No background drawable is set.
     */
    public NotePopUpWidget(Context context, int width, float ratio) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setWidth(width);
        popup.setHeight((int) (width * ratio));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        popup.setFocusable(true);
    }

    /**
     * isAddNew is unboxed, so null throws; the record and listener are kept for use when finish is
     * tapped.
     */
    public void init(NoteRecord noteRecord, OnNoteResultListerner resultListerner,
                     Boolean isAddNew) {
        this.mNoteRecord = noteRecord;
        FinanceDatabase mFinanceDatabase = new FinanceDatabase(context);
        this.resultListerner = resultListerner;
        LayoutInflater inflater = LayoutInflater.from(context);

        contentView = inflater.inflate(R.layout.popup_type_note, null);

        String title = (isAddNew)?"新增筆記":"編輯筆記";
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);

        content_ll = (EditText) contentView.findViewById(R.id.content_layout);

        // A new note starts with an empty field; an edit shows the record's stored content.
        if (!isAddNew) {
            content_ll.setText(mNoteRecord.getNoteContent());
        }

        add_button = (DratetoButton) contentView.findViewById(R.id.btn_note_finish);
        add_button.setVisibility(View.VISIBLE);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged text closes without saving or calling the listener. For a new note
                // this compares against the record's initial content, which must be non-null.
                if (mNoteRecord.getNoteContent().equals(content_ll.getText().toString())) {
                    dismissPopup();
                    return;
                }

                // Milliseconds since the epoch as a string; only a new note also gets it as its
                // creation time.
                String updateTime = String.valueOf(System.currentTimeMillis());

                if (isAddNew)
                    mNoteRecord.setCreateTime(updateTime);
                mNoteRecord.setUpdateTime(updateTime);
                mNoteRecord.setNoteContent(content_ll.getText().toString());

                // Only SQLException reports failure; the listener must be non-null here.
                try {
                    mFinanceDatabase.saveOrUpdateNote(mNoteRecord);
                    resultListerner.onResult(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                    resultListerner.onResult(false);
                }
                dismissPopup();
            }
        });
        close_button = (DratetoButton) contentView.findViewById(R.id.btn_note_cancel);
        close_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        popup.setContentView(contentView);
    }

    public void showPopupOn(View view) {
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    public int getPopupWidth() {
        return popup.getWidth();
    }

    public int getPopupHeight() {
        return popup.getHeight();
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    /**
     * Add/Edit/Save Note result listener
     */
    public interface OnNoteResultListerner {
        void onResult(Boolean isSuccess);
    }
}
