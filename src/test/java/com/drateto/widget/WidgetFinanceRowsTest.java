/*
 * Robolectric tests that draw finance quote rows onto a WidgetRecordingCanvas and check the
 * recorded text and rectangle operations: which value lands in which column, its colour, and where
 * and in which colour an update flash is drawn. Each row is set up the same way: column width and
 * height, then a stock item, then the column keys. It is then drawn through draw(), which lays the
 * view out at a given size first. The flash checks for the plain and simple rows depend on real
 * elapsed time, so those tests sleep between marking an update and drawing.
 */
package com.drateto.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;

import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.SkinUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetFinanceRowsTest {
    /**
     * A fresh activity is built by setUp before every test; rows are constructed against it, and
     * FinanceFormat takes it when the tests format their expected prices.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The stock has a previous close of 100 and limit prices of 110 and 90, so a deal of 103.5 is
     * a rise, 98 a fall, and 110 sits at the upper limit; the name is fixed so the first drawn
     * text can be checked.
     */
    private static STKItem stock(String code, String deal) {
        STKItem stk = new STKItem();
        stk.code = code;
        stk.name = "TSMC";
        stk.marketType = "01";
        stk.type = "01";
        stk.yClose = "100";
        stk.deal = deal;
        stk.upPrice = "110";
        stk.downPrice = "90";
        stk.volume = "12345";
        return stk;
    }

    /**
     * Lays the view out at 0,0 with the given size before drawing, so the row has bounds to split
     * into columns; every call returns a new canvas that holds only this draw's operations.
     */
    private static WidgetRecordingCanvas draw(android.view.View view, int width, int height) {
        view.layout(0, 0, width, height);
        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(width, height);
        view.draw(canvas);
        return canvas;
    }

    /**
     * Builds a row of 100-pixel columns, 40 pixels high, so column n spans x from 100n to
     * 100n+100, which the position assertions below rely on.
     */
    private FinanceTextView row(STKItem stk, String... keys) {
        FinanceTextView row = new FinanceTextView(activity, null);
        row.setColumnWidth(100);
        row.setColumnHeight(40);
        row.setFontSize(16);
        row.setStkItem(stk);
        row.setColumnKey(keys);
        return row;
    }

    /**
     * A finance list row draws one field per column, the deal in the rise/fall colour; a freshly
     * updated field gets a flash line under its column that fades step by step.
     */
    @Test
    public void financeRowDrawsFieldsAndFlashesUpdates() throws InterruptedException {
        STKItem stk = stock("2330", "103.5");
        FinanceTextView row = row(stk, "NAME", "DEAL", "VOLUME");
        // A 300-wide row gives each of the three keys one 100-pixel column.
        WidgetRecordingCanvas canvas = draw(row, 300, 40);
        List<WidgetRecordingCanvas.Op> texts = canvas.of("text");
        assertEquals("TSMC", texts.get(0).text);
        assertEquals(FinanceFormat.formatPrice(activity, stk, "103.5"), texts.get(1).text);
        // 103.5 is above the previous close of 100, so the deal takes the rise colour.
        assertEquals(SkinUtility.getColor(SkinKey.ColorUp), texts.get(1).color);
        // The deal is the second key, so its text starts inside the second column, from x 100 up
        // to 200.
        assertEquals(true, texts.get(1).at[0] >= 100 && texts.get(1).at[0] < 200);

        // The flash is looked up by code and key, so the row's code list holds 2330 before
        // setAnimationPosition marks its DEAL column as updated.
        row.setStkCode(new String[]{"2330"});
        row.setAnimationPosition("2330", "DEAL");
        Thread.sleep(300); // the flash ages by the wall clock
        canvas = draw(row, 300, 40);
        WidgetRecordingCanvas.Op flash = null;
        // If several rects have the flash colour, the last one drawn is kept.
        for (WidgetRecordingCanvas.Op op : canvas.of("rect")) {
            if (op.color == 0xCCFF23FF) {
                flash = op;
            }
        }
        assertNotNull(flash);
        // The flash spans the DEAL column 100..200 inset by 5 on each side, giving 105 to 195.
        assertEquals(105, flash.at[0], 0.01f);
        assertEquals(195, flash.at[2], 0.01f);

        // After another 500 ms, about 800 ms in all, the flash at the same place must be drawn in
        // the later step colour 0x66FF23FF.
        Thread.sleep(500);
        canvas = draw(row, 300, 40);
        boolean faded = false;
        for (WidgetRecordingCanvas.Op op : canvas.of("rect")) {
            faded |= op.color == 0x66FF23FF && op.at[0] == 105;
        }
        assertEquals(true, faded);
    }

    /** The simple row's flash for the key shown in its third column sits under that column. */
    @Test
    public void simpleRowFlashesUnderTheThirdColumn() throws InterruptedException {
        // Built with the context-only constructor and given left and right padding, unlike the
        // rows from the row helper.
        FinanceTextViewSimple row = new FinanceTextViewSimple(activity);
        row.setColumnWidth(100);
        row.setColumnHeight(40);
        row.setLeftPadding(5);
        row.setRightPadding(5);
        row.setStkItem(stock("2330", "103.5"));
        row.setColumnKey(new String[]{"NAME", "DEAL", "YCLOSE", "UP_PRICE", "VOLUME"});
        row.setStkCode(new String[]{"2330"});
        row.setAnimationPosition("2330", "VOLUME");
        Thread.sleep(300); // the flash ages by the wall clock
        WidgetRecordingCanvas.Op flash = null;
        for (WidgetRecordingCanvas.Op op : draw(row, 300, 40).of("rect")) {
            if (op.color == 0xCCFF23FF) {
                flash = op;
            }
        }
        assertNotNull(flash);
        // The third column spans 200..300; less 5 on each side, that gives 205 to 295.
        assertEquals(205, flash.at[0], 0.01f);
        assertEquals(295, flash.at[2], 0.01f);
    }

    /** A row built in code (context-only constructor) draws its fields like an inflated one. */
    @Test
    public void financeRowBuiltInCodeDraws() {
        // Built with the context-only constructor and no font size set; the first drawn text must
        // still be the name.
        FinanceTextView row = new FinanceTextView(activity);
        row.setColumnWidth(100);
        row.setColumnHeight(40);
        row.setStkItem(stock("2330", "103.5"));
        row.setColumnKey(new String[]{"NAME", "DEAL"});
        assertEquals("TSMC", draw(row, 200, 40).of("text").get(0).text);
    }

    /** Paged rows show three keys a page; custom columns draw the host's value for the row's code. */
    @Test
    public void financeRowPagesAndCustomColumns() {
        STKItem stk = stock("2317", "98");
        // Six keys at three per page: page index 1 covers YCLOSE, UP_PRICE and MINE.
        FinanceTextView row = row(stk, "NAME", "DEAL", "VOLUME", "YCLOSE", "UP_PRICE", "MINE");
        row.setIsViewPagerMode(true);
        row.setPageIndex(1);
        // The row's code 2317 is at index 1 of the code list, so the custom column takes the
        // second entry of each value and colour array: 2.5 with colour 0.
        row.setStkCode(new String[]{"2330", "2317"});
        ArrayList<String[]> values = new ArrayList<>();
        values.add(new String[]{"1.5", "2.5"});
        ArrayList<int[]> colours = new ArrayList<>();
        colours.add(new int[]{0xff00ff00, 0});
        row.setCustomColumnData(new String[]{"MINE"}, values, colours);
        // Page 1 draws 100 for YCLOSE and 110 for UP_PRICE, both formatted as prices, plus the
        // custom value, so there are three texts.
        List<String> paged = draw(row, 300, 40).texts();
        assertEquals(FinanceFormat.formatPrice(activity, stk, "100"), paged.get(0));
        assertEquals(FinanceFormat.formatPrice(activity, stk, "110"), paged.get(1));
        assertEquals(3, paged.size());

        row.setIsViewPagerMode(false);
        // Without paging, all six keys at 100 pixels each need a 600-wide row.
        WidgetRecordingCanvas canvas = draw(row, 600, 40);
        WidgetRecordingCanvas.Op mine = canvas.text("2.5");
        assertNotNull(mine);
        // The custom colour given for this code is 0, and the drawn text comes out in the A08 skin
        // colour instead.
        assertEquals(SkinUtility.getColor(SkinKey.A08), mine.color);
        // The second text is the deal, 98, which is below the previous close of 100, hence the
        // fall colour.
        assertEquals(SkinUtility.getColor(SkinKey.ColorDown), canvas.of("text").get(1).color);
    }

    /**
     * An option T-quote row draws its contract's fields, underlines the updated columns in the step
     * colour of their age, and draws no underline while the deal sits at a limit price.
     */
    @Test
    public void optionRowUnderlinesUpdatedColumns() {
        // The option's deal of 101 lies between its limits of 90 and 110; buy and sell quotes fill
        // the first two columns.
        STKItem option = stock("TXO18000L6", "101");
        option.buy = "100.5";
        option.sell = "101.5";
        OptionTFrameRowView row = new OptionTFrameRowView(activity);
        row.setColumnWidth(100);
        row.setColumnHeight(40);
        row.setStkItem(option);
        row.setColumnKey(new String[]{"BUY", "SELL", "DEAL"});
        // Only DEAL is marked as updated, with an empty value, and the option's code is given an
        // age of 300.
        Bundle updated = new Bundle();
        updated.putString("DEAL", "");
        row.setUpdateColumnKey(updated);
        Bundle age = new Bundle();
        age.putInt("TXO18000L6", 300);
        row.setUpdateTime(age);

        WidgetRecordingCanvas canvas = draw(row, 300, 40);
        assertEquals(Arrays.asList(FinanceFormat.formatPrice(activity, option, "100.5"),
                FinanceFormat.formatPrice(activity, option, "101.5"),
                FinanceFormat.formatPrice(activity, option, "101")), canvas.texts());
        List<WidgetRecordingCanvas.Op> lines = canvas.of("rect");
        // One rect per column: the DEAL underline is the third, a strip from y 37 to the row
        // bottom at 40 spanning x 205..295, while the BUY column's rect has colour 0.
        assertEquals(3, lines.size());
        assertArrayEquals(new float[]{205, 37, 295, 40}, lines.get(2).at, 0.01f);
        assertEquals(0xccff23ff, lines.get(2).color);
        assertEquals(0, lines.get(0).color);

        // The row reads the same bundle at draw time, so raising the age to 1300 without calling
        // setUpdateTime again changes the step colour of the next draw.
        age.putInt("TXO18000L6", 1300);
        assertEquals(0x00ff23ff, draw(row, 300, 40).of("rect").get(2).color);

        // 110 equals the upper limit price, and then no underline rects are drawn at all.
        option.deal = "110";
        assertEquals(0, draw(row, 300, 40).of("rect").size());
    }
}
