/*
 * Drives three technique-diagram dialogs in a Robolectric activity: the indicator parameter
 * dialog, the preferred-list setup view and the option picker. Each is checked through the integer
 * pairs its OnResultListener receives. The parameter test types a value into the first EditText of
 * the parameter panel and confirms. It reads the value back from storage under one page key and
 * under another, then reverts to the defaults. Private contentView fields are read by reflection,
 * so renaming them breaks these tests.
 */
package com.drateto.techniquediagram.paramdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.indicator2.IndicatorSettings;
import com.drateto.finance.chart.indicator2.MaSettings;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.techniquediagram.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Indicator parameter dialog: change, confirm and revert, stored per page and read back. */
@RunWith(RobolectricTestRunner.class)
public class TechParamDialogTest {
    private Activity activity;
    /**
     * JUnit builds a new instance per test, so this list starts empty and entry 0 is always the
     * first callback of the running test.
     */
    private final ArrayList<int[]> results = new ArrayList<int[]>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(int requestCode, int... data) {
            // Only the first data value is kept; a callback with no data values would throw
            // ArrayIndexOutOfBoundsException here.
            results.add(new int[]{requestCode, data[0]});
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageProperties.loadMessages(activity);
    }

    /**
     * getDeclaredField throws NoSuchFieldException if the field is renamed, and setAccessible is
     * needed because it is private.
     */
    private static View content(ParamDialog dialog) throws Exception {
        Field f = ParamDialog.class.getDeclaredField("contentView");
        f.setAccessible(true);
        return (View) f.get(dialog);
    }

    /**
     * Depth-first, pre-order search that returns the first EditText met, the view itself included,
     * or null when the subtree holds none.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Loads the values stored under key into a fresh MaSettings before building the dialog, so a
     * second open on the same key starts from what was last confirmed; 6 is the request code the
     * tests expect back.
     */
    private ParamDialog open(TechniqueDiagramSettings store, String key) {
        TechniqueDiagramSettings.ChartItem ma = store.findOption((byte) 4);
        IndicatorSettings params = new MaSettings();
        store.loadChart(key, params);
        ParamDialog dialog = new ParamDialog(activity, listener, 6, 0, ma, store, key, params, ma.name);
        dialog.show(activity.getWindow().getDecorView(), 400, 400);
        return dialog;
    }

    @Test
    public void changeConfirmAndRevertAreStoredPerPage() throws Exception {
        // The key joins a prefix with DiagramKeys.buildKey(); page 3 below uses another prefix
        // with the same suffix, which is what the per-page check compares.
        String page2 = "MaSettings2_" + DiagramKeys.buildKey();
        TechniqueDiagramSettings store = new TechniqueDiagramSettings(activity);
        ParamDialog dialog = open(store, page2);
        View view = content(dialog);
        EditText edit = firstEdit(view.findViewById(R.id.pnl_param));
        assertNotNull(edit);
        edit.requestFocus();
        edit.setText("7");
        view.findViewById(R.id.dialog_button_confirm).performClick();
        assertEquals(6, results.get(0)[0]);
        assertEquals(0, results.get(0)[1]);

        // The read-back goes through a new TechniqueDiagramSettings rather than store, so the
        // value must come from what was saved.
        IndicatorSettings readBack = new MaSettings();
        new TechniqueDiagramSettings(activity).loadChart(page2, readBack);
        assertEquals("7", readBack.getValueString(0));
        // another page keeps its own (default) values
        IndicatorSettings page3 = new MaSettings();
        new TechniqueDiagramSettings(activity).loadChart("MaSettings3_" + DiagramKeys.buildKey(), page3);
        assertEquals(new MaSettings().getValueString(0), page3.getValueString(0));

        // revert to the defaults and confirm
        dialog = open(store, page2);
        view = content(dialog);
        view.findViewById(R.id.btn_default).performClick();
        view.findViewById(R.id.dialog_button_confirm).performClick();
        readBack = new MaSettings();
        new TechniqueDiagramSettings(activity).loadChart(page2, readBack);
        assertEquals(new MaSettings().getValueString(0), readBack.getValueString(0));
    }

    @Test
    public void setupViewTogglesPreferredListsAndSavesThem() {
        // 9 is the request code the listener must report back.
        TechDiagramSetupView setup = new TechDiagramSetupView(activity, activity, 0, listener, 9);
        int rows = setup.getCount();
        // The test needs at least one unselected row; position stays -1 if every row is already
        // selected.
        int position = -1;
        for (int i = 0; i < rows; i++) {
            if (!setup.isSelected(i)) { position = i; break; }
        }
        setup.toggle(position);
        // Calling onClick with a null view must make the setup view report request 9 with data 1
        // and save the toggled row.
        setup.onClick(null);
        assertEquals(9, results.get(0)[0]);
        assertEquals(1, results.get(0)[1]);
        // A second view built with the same arguments must read the toggled row back as selected.
        TechDiagramSetupView reread = new TechDiagramSetupView(activity, activity, 0, listener, 9);
        assertEquals(true, reread.isSelected(position));
    }

    @Test
    public void optionPickerReportsTheChosenChartOfTheShownPage() throws Exception {
        TechniqueDiagramSettings store = new TechniqueDiagramSettings(activity);
        // Two pages, in tab order: the options store has selected in group 0, then
        // optionGroups[1][0].
        TechniqueDiagramSelectOption.Option[][] pages = {
                store.selectedOptions[0].toArray(new TechniqueDiagramSelectOption.Option[0]),
                TechniqueDiagramSettings.optionGroups[1][0]};
        TechniqueDiagramSelectOption picker = new TechniqueDiagramSelectOption(activity, listener, 2, "main",
                store.mainChart, new String[]{"mine", "all"}, pages);
        // Same reflective read of contentView as content(), on the picker class.
        Field f = TechniqueDiagramSelectOption.class.getDeclaredField("contentView");
        f.setAccessible(true);
        View view = (View) f.get(picker);
        android.widget.RadioGroup tabs = view.findViewById(R.id.srg_layer_group);
        assertEquals(2, tabs.getChildCount());
        tabs.check(tabs.getChildAt(1).getId());                       // second page: all main-chart indicators
        android.widget.ListView list = view.findViewById(R.id.lst_layer_list);
        // getView with a null convertView builds a new row outside the list, so its click must
        // reach the listener through a handler set on the row itself.
        View row = list.getAdapter().getView(3, null, list);
        row.performClick();
        assertEquals(2, results.get(0)[0]);
        // The reported value is the id of the option at adapter position 3 of the page shown after
        // the tab switch.
        assertEquals(TechniqueDiagramSettings.optionGroups[1][0][3].id, results.get(0)[1]);
    }
}
