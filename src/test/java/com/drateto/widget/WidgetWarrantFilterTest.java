/*
 * Checks under Robolectric that WarrantFilterAdapter builds one row per WARRANT_FILTER entry,
 * shows each row's chosen name, and reports the matching code through its getters. Each test first
 * sets the static CommonInfo.prodID and the parsed ACtree, because the industry row comes from
 * that shared state and not from the Properties. Both must be in place before the adapter is
 * constructed. The shown helper inflates a row's view afresh, so each assertion sees the selection
 * most recently set.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.drateto.parser.RDXParser;
import com.drateto.variable.object.CommonInfo;
import com.solnelio.stockgod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * The warrant filter rows: names and codes from the configuration, the issuer row from SOS_* with
 * "不限" first and its default, the underlying-industry row from the ACtree held for the product.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetWarrantFilterTest {

    /**
     * Inflates a new view for the row each time, with no view to reuse and no parent, and returns
     * the text of its value field.
     */
    private static String shown(WarrantFilterAdapter adapter, Activity activity, int row) {
        return ((TextView) adapter.getView(row, null, null).findViewById(R.id.listitem4_textv02)).getText().toString();
    }

    @Test
    public void rowsShowTheChosenValuesAndGiveTheirCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonInfo.prodID = "P1";
        // The tree has one node with two L1 categories, listed after an all-industries entry, so
        // industry index 1 is the first category and index 2 the second.
        CommonInfo.setAcTree(RDXParser.parseACtree("{\"root\":{\"rc\":\"000\",\"tree\":[{\"rc\":\"000\",\"tid\":\"255\",\"n\":\"產業\",\"ver\":\"1\","
                + "\"L1\":[{\"n\":\"半導體業\",\"catid\":\"TSE24\"},{\"n\":\"航運業\",\"catid\":\"TSE15\"}]}]}}"));
        Properties config = new Properties();
        // Seven names and seven codes are paired by position, giving the seven rows checked by
        // getCount. Each code is the prefix of that row's own _Code and _Name keys.
        config.setProperty("WARRANT_FILTER_Name", "發行商,標的產業,類型,履約,天數,價內外,槓桿");
        config.setProperty("WARRANT_FILTER_Code", "SOS,SOT,WF_TYPE,WF_SIDE,WF_DAY,WF_RATIO,WF_LEVERAGE");
        config.setProperty("SOS_Code", "9800,9200");
        config.setProperty("SOS_Name", "元大,凱基");
        // The issuer row puts 不限 before the SOS_Code items, so it reads 不限, 9800, 9200. The
        // default 9200 therefore starts at index 2, and its name is the second SOS_Name entry.
        config.setProperty("SOS_DEFAULT", "9200");
        config.setProperty("SOT_Code", "TSE24,TSE15");
        config.setProperty("WF_TYPE_Code", "0,1,2");
        config.setProperty("WF_TYPE_Name", "全部,認購,認售");
        // The four remaining rows get the same two-entry lists, which is just enough to build
        // them.
        for (String key : new String[]{"WF_SIDE", "WF_DAY", "WF_RATIO", "WF_LEVERAGE"}) {
            config.setProperty(key + "_Code", "0,1");
            config.setProperty(key + "_Name", "不限,一");
        }
        WarrantFilterAdapter adapter = new WarrantFilterAdapter(activity, config);

        assertEquals(7, adapter.getCount());
        assertEquals("凱基", shown(adapter, activity, 0));
        assertEquals("9200", adapter.getPublishedSecuritiesCode());
        assertEquals("全部產業", shown(adapter, activity, 1));
        // While the all-industries entry is selected, the product code is empty rather than any
        // catid.
        assertEquals("", adapter.getSelectedProductCode());

        // Industry index 2 selects the second category, TSE15, and type index 2 selects the third
        // WF_TYPE entry, 認售 with code 2. Issuer index 0 is the leading 不限 entry, whose code is
        // empty.
        adapter.setSelectedValue(1, 2);
        adapter.setSelectedValue(2, 2);
        adapter.setSelectedValue(0, 0);
        assertEquals("航運業", shown(adapter, activity, 1));
        assertEquals("TSE15", adapter.getSelectedProductCode());
        assertEquals("認售", shown(adapter, activity, 2));
        assertEquals(2, adapter.getTypeValue());
        assertEquals("不限", shown(adapter, activity, 0));
        assertEquals("", adapter.getPublishedSecuritiesCode());
    }

    /** The industry row gives the code of the category it shows, also one the SOT_Code list lacks. */
    @Test
    public void industryRowGivesTheCodeOfTheCategoryShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonInfo.prodID = "P1";
        CommonInfo.setAcTree(RDXParser.parseACtree("{\"root\":{\"rc\":\"000\",\"tree\":[{\"rc\":\"000\",\"tid\":\"255\",\"n\":\"產業\",\"ver\":\"2\","
                + "\"L1\":[{\"n\":\"半導體業\",\"catid\":\"TSE24\"},{\"n\":\"金融業\",\"catid\":\"TSE17\"},{\"n\":\"航運業\",\"catid\":\"TSE15\"}]}]}}"));
        Properties config = new Properties();
        config.setProperty("WARRANT_FILTER_Name", "發行商,標的產業");
        config.setProperty("WARRANT_FILTER_Code", "SOS,SOT");
        config.setProperty("SOS_Code", "9800");
        // SOT_Code lists only two of the three categories in the tree.
        config.setProperty("SOT_Code", "TSE24,TSE15");
        WarrantFilterAdapter adapter = new WarrantFilterAdapter(activity, config);

        // Index 2 is the middle category, TSE17, which SOT_Code lacks, yet its catid is returned.
        // This shows the code comes from the tree entry shown, not from SOT_Code by position.
        adapter.setSelectedValue(1, 2);
        assertEquals("金融業", shown(adapter, activity, 1));
        assertEquals("TSE17", adapter.getSelectedProductCode());
        adapter.setSelectedValue(1, 3);
        assertEquals("航運業", shown(adapter, activity, 1));
        assertEquals("TSE15", adapter.getSelectedProductCode());
    }
}
