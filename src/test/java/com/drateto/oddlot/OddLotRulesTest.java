/*
 * Exercises static rules of Utility without a login. addCompositeItem copies an entry's ItemSet,
 * ItemPosition and shortcut into one shared composite Bundle, which getCompositeData returns and
 * removeCompositeData empties. getCompositeCurrentPage turns a frame's page into the page it
 * stands for, depending on its Composite flag. drawQueryPriceLine fills the price-line panel of
 * the odd-lot chart layout from NCData series. The composite data is static, so what one test adds
 * stays until it is removed.
 */
package com.drateto.oddlot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.WindowChangeKey;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.oddlot.utils.Utility;
import com.drateto.variable.object.NCData;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the stock-detail and odd-lot screens rest on: composite navigation, price line, odd-lot status. */
@RunWith(RobolectricTestRunner.class)
public class OddLotRulesTest {

    /**
     * Every stock here differs only by code; market type "01" and yClose "1000" are the same for
     * all.
     */
    private static STKItem stock(String code) {
        STKItem item = new STKItem();
        item.code = code;
        item.marketType = "01";
        item.yClose = "1000";
        return item;
    }

    @Test
    public void compositeCarriesTheListsShortcutAndMapsCodesToPositions() {
        ArrayList<STKItem> list = new ArrayList<>(Arrays.asList(stock("2317"), stock("2330"), stock("2603")));
        Bundle entry = new Bundle();
        entry.putParcelableArrayList("ItemSet", list);
        entry.putInt("ItemPosition", 2);
        entry.putString("DetailFunctionShortCut", "OddLot");
        // Copies the entry's list, position 2 and shortcut "OddLot" into the shared composite
        // bundle read back below.
        Utility.addCompositeItem(entry);

        Bundle composite = Utility.getCompositeData();
        assertEquals("OddLot", composite.getString(AppInfoKey.COMPOSITE_SHORTCUT_FUNCTION));
        assertEquals(2, composite.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION));
        // The item data is list entry 2, so its code is 2603.
        assertEquals("2603", ((STKItem) composite.getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA)).code);
        // The item table maps each code to its list index: 2317 to 0, 2330 to 1, 2603 to 2.
        assertEquals(1, composite.getBundle(AppInfoKey.COMPOSITE_ITEM_TABLE).getInt("2330"));

        // a composite frame of page 0 is off the page shown; a frame outside the composite never is
        Bundle frame = new Bundle();
        frame.putBoolean("Composite", true);
        frame.putInt(WindowChangeKey.PAGE, 0);
        // With Composite set, page 0 gives 2; the frame below without the flag gets its own page 0
        // back.
        assertEquals(2, Utility.getCompositeCurrentPage(frame));
        Bundle single = new Bundle();
        single.putInt(WindowChangeKey.PAGE, 0);
        assertEquals(0, Utility.getCompositeCurrentPage(single));

        // Empties the static composite data, so later tests start without this list.
        Utility.removeCompositeData();
        assertTrue(Utility.getCompositeData().isEmpty());
    }

    @Test
    public void compositePositionOutsideTheListFallsBackToTheFirstStock() {
        Bundle entry = new Bundle();
        entry.putParcelableArrayList("ItemSet", new ArrayList<>(Arrays.asList(stock("2317"), stock("2330"))));
        // Position 5 lies past the two-item list (indices 0 and 1), so the position falls back to
        // 0 and the item to 2317.
        entry.putInt("ItemPosition", 5);
        Utility.addCompositeItem(entry);
        assertEquals(0, Utility.getCompositeData().getInt(AppInfoKey.COMPOSITE_ITEM_POSITION));
        assertEquals("2317", ((STKItem) Utility.getCompositeData().getParcelable(AppInfoKey.COMPOSITE_ITEM_DATA)).code);
    }

    /**
     * Builds a one-range series whose points have idx 0..n-1, the given closes, volume "10" and
     * spread "1.0".
     */
    private static NCData series(String... closes) {
        NCData d = new NCData();
        d.range = new ArrayList<>(Arrays.asList("09001330"));
        d.idx = new ArrayList<>();
        d.closeText = new ArrayList<>();
        d.volumeText = new ArrayList<>();
        d.spreadText = new ArrayList<>();
        for (int i = 0; i < closes.length; i++) {
            d.idx.add(i);
            d.closeText.add(closes[i]);
            d.volumeText.add("10");
            d.spreadText.add("1.0");
        }
        return d;
    }

    @Test
    public void oddLotPriceLineShowsTheOddLotBoardAndSpreadOfThePoint() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The panel is inflated without a parent; only its priceline_view subtree is drawn into.
        View panel = activity.getLayoutInflater().inflate(R.layout.fragment_odd_lot_rt_diagram, null).findViewById(R.id.priceline_view);
        STKItem item = stock("2330");

        // Index 1 picks the odd series' second close, 996, shown as "996.00". The board series'
        // single point 995 becomes "995.00". The spread "1.0" is shown as given.
        Utility.drawQueryPriceLine(1, 0, series("997", "996"), series("995"), false, activity, item, panel, true, true, true);
        assertEquals("996.00", ((DratetoTextView) panel.findViewById(R.id.odd_deal_content)).getText());
        assertEquals("995.00", ((DratetoTextView) panel.findViewById(R.id.board_deal_content)).getText());
        assertEquals("1.0", ((DratetoTextView) panel.findViewById(R.id.spread_content)).getText());

        // board deal and spread switched off: hidden; no point (index -1): placeholders
        Utility.drawQueryPriceLine(-1, null, null, true, activity, item, panel, true, false, false);
        assertEquals(View.GONE, panel.findViewById(R.id.board_deal_content).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.spread_content).getVisibility());
        // With index -1 no point is chosen, so the odd deal shows "--" and the time "--:--".
        assertEquals("--", ((DratetoTextView) panel.findViewById(R.id.odd_deal_content)).getText());
        assertEquals("--:--", ((TextView) panel.findViewById(R.id.time)).getText().toString());
    }
}
