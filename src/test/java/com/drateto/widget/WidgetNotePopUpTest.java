/*
 * Robolectric tests of the note popup against a real FinanceDatabase. Notes are added and edited
 * by typing into the popup and pressing finish, then read back with findNoteByCode using the
 * unique id, user id and stock code. Every result reported to the shared listener is appended to
 * results, so the size of that list tells how many saves were reported. open() initialises a
 * widget with a record, the listener and the add/edit flag, shows it over the activity's decor
 * view and checks that it is showing.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.drateto.finance.sqlite.FinanceDatabase;
import com.drateto.finance.sqlite.module.DataCrypt;
import com.drateto.finance.sqlite.record.NoteRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetNotePopUpTest {
    private Activity activity;
    private FinanceDatabase db;
    private final List<Boolean> results = new ArrayList<>();
    private final NotePopUpWidget.OnNoteResultListerner listener = new NotePopUpWidget.OnNoteResultListerner() {
        @Override
        public void onResult(Boolean isSuccess) {
            results.add(isSuccess);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A database on the same activity context, used only to read back what the popup stored.
        db = new FinanceDatabase(activity);
    }

    private NotePopUpWidget open(NoteRecord record, boolean isAddNew) {
        NotePopUpWidget widget = new NotePopUpWidget(activity);
        widget.init(record, listener, isAddNew);
        widget.showPopupOn(activity.getWindow().getDecorView());
        assertTrue(widget.popup.isShowing());
        return widget;
    }

    /**
     * A new note typed into the popup is stored with its stock and both times on "finish"; editing
     * it later shows the stored text, keeps the create time and stores the new text.
     */
    @Test
    public void addThenEditANoteThroughThePopup() {
        NoteRecord note = new NoteRecord();
        note.setUniqueId("P1");
        note.setUserId("U1");
        note.setStkCode("2330");
        NotePopUpWidget add = open(note, true);
        // Add mode shows the add title; edit mode below shows the edit title.
        assertEquals("新增筆記", ((TextView) add.contentView.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) add.contentView.findViewById(R.id.content_layout)).setText("buy below 500");
        add.contentView.findViewById(R.id.btn_note_finish).performClick();
        assertFalse(add.popup.isShowing());

        // The new note is the only one matching its unique id, user id and stock code.
        ArrayList<DataCrypt> stored = db.findNoteByCode("P1", "U1", "2330");
        assertEquals(1, stored.size());
        NoteRecord saved = (NoteRecord) stored.get(0);
        assertEquals("buy below 500", saved.getNoteContent());
        String created = saved.getCreateTime();
        // A newly added note gets the same create and update time.
        assertEquals(created, saved.getUpdateTime());

        // The stored record is reopened in edit mode, so the text field is prefilled with its
        // content.
        NotePopUpWidget edit = open(saved, false);
        assertEquals("編輯筆記", ((TextView) edit.contentView.findViewById(R.id.tv_title)).getText().toString());
        EditText text = edit.contentView.findViewById(R.id.content_layout);
        assertEquals("buy below 500", text.getText().toString());
        text.setText("sold at 520");
        edit.contentView.findViewById(R.id.btn_note_finish).performClick();

        stored = db.findNoteByCode("P1", "U1", "2330");
        // Editing updates the same note rather than adding a second one, and its create time is
        // unchanged.
        assertEquals(1, stored.size());
        assertEquals("sold at 520", ((NoteRecord) stored.get(0)).getNoteContent());
        assertEquals(created, ((NoteRecord) stored.get(0)).getCreateTime());
        // One true result is reported for the add and one for the edit.
        assertEquals(2, results.size());
        assertTrue(results.get(0) && results.get(1));
    }

    /** Finishing with the text unchanged, or cancelling, closes the popup without storing or reporting. */
    @Test
    public void unchangedTextOrCancelStoresNothing() {
        NoteRecord note = new NoteRecord();
        note.setUniqueId("P1");
        note.setUserId("U1");
        note.setStkCode("2317");
        NotePopUpWidget add = open(note, true);
        // Pressing finish with the field left empty closes the popup.
        add.contentView.findViewById(R.id.btn_note_finish).performClick();
        assertFalse(add.popup.isShowing());

        NotePopUpWidget cancel = open(note, true);
        ((EditText) cancel.contentView.findViewById(R.id.content_layout)).setText("draft");
        cancel.contentView.findViewById(R.id.btn_note_cancel).performClick();
        assertFalse(cancel.popup.isShowing());

        // With nothing stored, findNoteByCode returns null rather than an empty list, and neither
        // close reported a result.
        assertEquals(null, db.findNoteByCode("P1", "U1", "2317"));
        assertTrue(results.isEmpty());
        // The content view is still reachable after the popup has closed.
        assertNotNull(add.contentView);
    }
}
