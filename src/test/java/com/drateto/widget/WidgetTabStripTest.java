/*
 * Robolectric tests of the tab and paging widgets: PagerSlidingTabStrip driven by a ViewPager,
 * SmartTabLayout with count badges, the PageContorller dots and GubaScrollView's measuring. Pagers
 * come from pager() over TitledPages, a PagerAdapter whose pages are TextViews and whose titles
 * feed the tabs. The strip and pager share one measured and laid-out root so the tabs get real
 * widths. The strip's indicator is read by drawing it onto a WidgetRecordingCanvas.
 */
package com.drateto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drateto.variable.skin.object.MTK_Black;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTabStripTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Pages of plain text views, titled by the given names. */
    private static class TitledPages extends PagerAdapter {
        private final String[] titles;

        TitledPages(String... titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a TextView added to the container and returned as its own key, which is
            // why isViewFromObject compares by identity.
            TextView page = new TextView(container.getContext());
            page.setText(titles[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    private ViewPager pager(String... titles) {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new TitledPages(titles));
        return pager;
    }

    /**
     * The sliding strip shows one tab per page title; a tab click turns the pager, the host's page
     * listener hears it and the tab is marked; the indicator sits under the page shown and slides
     * between tabs while the pager is dragged.
     */
    @Test
    public void slidingStripFollowsThePager() {
        ViewPager pager = pager("Basic", "Finance", "Chips");
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A 300 × 40 strip sits above a 300 × 200 pager and is measured and laid out at those
        // sizes, so each of the three tabs is 100 px wide.
        root.addView(strip, new LinearLayout.LayoutParams(300, 40));
        root.addView(pager, new LinearLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        strip.setViewPager(pager);
        final List<Integer> selected = new ArrayList<>();
        // The listener is set on the strip, not the pager; receiving page 2 below shows the strip
        // passes page changes on.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        root.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 300, 240);

        // The tab views are the children of the strip's first child.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Finance", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        // Idling the main looper lets the page change run before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, (int) selected.get(selected.size() - 1));
        assertTrue(tabs.getChildAt(2).isSelected());
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        WidgetRecordingCanvas canvas = new WidgetRecordingCanvas(300, 40);
        strip.draw(canvas);
        // The first rect is the indicator: under the third tab it spans 200 to 300 and reaches the
        // strip bottom at 40.
        WidgetRecordingCanvas.Op indicator = canvas.of("rect").get(0);
        assertEquals(200, indicator.at[0], 0.5f);
        assertEquals(300, indicator.at[2], 0.5f);
        assertEquals(40, indicator.at[3], 0.5f);

        pager.setCurrentItem(0, false);
        pager.beginFakeDrag();
        // Dragging by -150 on a 300 px pager moves half a page toward page 1, so the indicator
        // slides halfway, from 0–100 to 50–150.
        pager.fakeDragBy(-150);
        canvas = new WidgetRecordingCanvas(300, 40);
        strip.draw(canvas);
        indicator = canvas.of("rect").get(0);
        assertEquals(50, indicator.at[0], 1f);
        assertEquals(150, indicator.at[2], 1f);
        pager.endFakeDrag();
    }

    /**
     * SmartTabLayout builds its tabs from the pager adapter's titles; refreshing marks one tab's
     * title and shows its count badge only for a positive count.
     */
    @Test
    public void smartTabsTitlesAndCountBadge() {
        SmartTabLayout tabs = new SmartTabLayout(activity);
        // The tabs come from the adapter's titles alone; no pager is attached.
        tabs.setTabsFromPagerAdapter(new TitledPages("All", "Rising", "Falling"));
        assertEquals(3, tabs.getTabCount());
        View second = tabs.getTabAt(1).getCustomView();
        assertEquals("Rising", ((TextView) second.findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.smart_stock_countshow_layout).getVisibility());

        // A count of 12 on tab 1 shows the badge with that number and gives that title its own
        // colour, while tab 0 keeps the A04 colour.
        tabs.refreshTab(activity, 1, 12);
        assertEquals(View.VISIBLE, second.findViewById(R.id.smart_stock_countshow_layout).getVisibility());
        assertEquals("12", ((TextView) second.findViewById(R.id.tab_item_count)).getText().toString());
        assertEquals(-16730881, ((TextView) second.findViewById(R.id.text)).getCurrentTextColor());
        View first = tabs.getTabAt(0).getCustomView();
        assertEquals(MTK_Black.A04, ((TextView) first.findViewById(R.id.text)).getCurrentTextColor());

        // A count of 0 hides the badge again.
        tabs.refreshTab(activity, 1, 0);
        assertEquals(View.GONE, second.findViewById(R.id.smart_stock_countshow_layout).getVisibility());

        tabs.setTabTextSize(30f);
        assertEquals(30f, ((TextView) first.findViewById(R.id.text)).getTextSize(), 0.01f);

        tabs.getTabAt(2).view.performClick();
        assertEquals(2, tabs.getSelectedTabPosition());
    }

    /** The page dots follow a new page count; a dot out of range is ignored. */
    @Test
    public void pageDotsFollowANewPageCount() {
        PageContorller dots = new PageContorller(activity);
        // Shrinking from 5 pages to 2: index 0 is in range and becomes current, while -1 is
        // ignored, so 0 stays current.
        dots.setPages(5);
        dots.setCurrentIndicator(4);
        dots.setPages(2);
        dots.setCurrentIndicator(0);
        dots.setCurrentIndicator(-1);
        assertEquals(0, dots.getIndicatorIndex());
        // The current dot and the others use different background instances.
        assertNotSame(dots.getChildAt(0).getBackground(), dots.getChildAt(1).getBackground());
    }

    /** Dots inflated with a page count and index show that many dots with that one current. */
    @Test
    public void pageDotsTakeTheCountAndIndexOfTheLayout() {
        PageContorller dots = new PageContorller(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pages, "3").addAttribute(R.attr.indicatorIndex, "1").build());
        // Called by hand because no inflater runs here; the asserts after it expect 3 dots with
        // index 1 current.
        dots.onFinishInflate();
        assertEquals(3, dots.getChildCount());
        assertEquals(1, dots.getIndicatorIndex());
        assertNotSame(dots.getChildAt(0).getBackground(), dots.getChildAt(1).getBackground());
    }

    /** On a 2x screen each dot is 7dp (14px) with half a dot of margin, also after a reset. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void pageDotsAreSevenDpWithHalfADotOfMargin() {
        PageContorller dots = new PageContorller(activity);
        // xhdpi has density 2, so 7dp gives 14 px per dot and a 7 px margin, half a dot, also
        // after resetDefault.
        dots.resetDefault();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dots.getChildAt(0).getLayoutParams();
        assertEquals(14, params.width);
        assertEquals(14, params.height);
        assertEquals(7, params.leftMargin);
    }

    /** The forum scroll view keeps the size its own measuring gives within the parent's spec. */
    @Test
    public void forumScrollViewMeasuresWithinTheSpec() {
        GubaScrollView scroll = new GubaScrollView(activity, null);
        TextView text = new TextView(activity);
        text.setText("Guba");
        scroll.addView(text);
        // Width is exactly 300; the AT_MOST 200 height lets the view shrink to its one-line child.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(300, scroll.getMeasuredWidth());
        assertEquals(text.getMeasuredHeight(), scroll.getMeasuredHeight());
    }
}
