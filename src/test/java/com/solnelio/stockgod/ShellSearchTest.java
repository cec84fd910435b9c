/*
 * Walks the SearchingFragment opened from the market's search button. Its first level lists three
 * groups, its second level lists four categories, and picking a category opens a finance list;
 * free-text search is covered as well. Levels are child fragments of SearchingFragment. level()
 * reads the RecyclerView of the newest level, and clickRow() clicks one of its laid-out rows. On
 * the list, the previous and next buttons step through the group's categories via the shared
 * SearchingViewModel, and a recreated activity must keep the category level usable.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.drateto.network.ConnectTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Search from the market tab: group, category and finance list from the Unity side's data; text search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellSearchTest {

    /**
     * Reassigned by the recreate test, so the helpers always read the activity that is currently
     * live.
     */
    private MainUnityActivity activity;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.session();
        activity = ShellTestSupport.start();
        // setUp always opens search on the first activity. The recreate test then builds its own
        // activity and replaces the field.
        ShellTestSupport.top(activity).getView().findViewById(R.id.btnSearch).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SearchingFragment);
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    private SearchingFragment search() {
        return (SearchingFragment) ShellTestSupport.top(activity);
    }

    private RecyclerView level() {
        List<Fragment> levels = search().getChildFragmentManager().getFragments();
        // Returns null while no level fragment or level view exists yet, so polling level() before
        // the level is built does not throw.
        Fragment top = levels.isEmpty() ? null : levels.get(levels.size() - 1);
        return top == null || top.getView() == null ? null : top.getView().findViewById(R.id.Recyclerview);
    }

    private void clickRow(int index) {
        RecyclerView rv = level();
        // rows() is called first and its result is ignored. getChildAt then counts laid-out child
        // views, not adapter positions.
        ShellTestSupport.rows(rv);
        rv.getChildAt(index).performClick();
    }

    private String[] listedCodes(Fragment list) {
        Fragment stocks = list.getChildFragmentManager().findFragmentById(R.id.stock_fragment);
        // Throws if the nested stock fragment is not attached yet, so callers wait for it first.
        return stocks.getArguments().getStringArray("codeList");
    }

    private String title(Fragment f) {
        return ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void groupThenCategoryOpensTheFinanceListAndNextStepsThroughTheGroup() throws Exception {
        // The first level must list exactly these three groups.
        ShellTestSupport.await(() -> level() != null && ShellTestSupport.rows(level()).size() == 3);
        assertEquals(Arrays.asList("上市", "指數", "期貨"), ShellTestSupport.rows(level()));

        clickRow(0);
        // Picking a group pushes a second level, so the search's child back stack reaches 2 and
        // the screen title becomes the group name.
        ShellTestSupport.await(() -> search().getChildFragmentManager().getBackStackEntryCount() == 2 && level() != null
                && ShellTestSupport.rows(level()).size() == 4);
        assertEquals(Arrays.asList("半導體", "其他電子", "航運", "權證"), ShellTestSupport.rows(level()));
        assertEquals("上市", title(search()));
        ConnectTestSupport.assertShown(activity, "search", search().getView().findViewById(R.id.title), search().getView().findViewById(R.id.search_view));
        ShellTestSupport.assertRowsShown(activity, "search", level());

        clickRow(0);
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        Fragment list = ShellTestSupport.top(activity);
        ShellTestSupport.await(() -> list.getChildFragmentManager().findFragmentById(R.id.stock_fragment) != null);
        assertEquals(ExploreMode.MODE_CATEGORY, list.getArguments().getInt(ExploreMode.KEY_MODE));
        assertEquals("半導體", title(list));
        // The category lists a single code, 2330.
        assertArrayEquals(new String[]{"2330"}, listedCodes(list));

        SearchingViewModel vm = new ViewModelProvider(activity).get(SearchingViewModel.class);
        // Next moves to the following category in the order listed above, from 半導體 to 其他電子, and
        // that category's code 2317 lands in the view model's codeArray.
        list.getView().findViewById(R.id.exp_next_btn).performClick();
        ShellTestSupport.await(() -> "其他電子".equals(title(list)));
        assertArrayEquals(new String[]{"2317"}, vm.codeArray);

        // The first category is the lower bound: previous twice stays on it.
        list.getView().findViewById(R.id.exp_prev_btn).performClick();
        ShellTestSupport.await(() -> "半導體".equals(title(list)));
        list.getView().findViewById(R.id.exp_prev_btn).performClick();
        // Three OnDratetoRequestNextCategory messages are expected, one for each of next, previous
        // and previous. After the last one, both the title and the category code must still be the
        // first category's.
        ShellTestSupport.await(() -> ShellTestSupport.unityMessages("OnDratetoRequestNextCategory").size() == 3);
        ShellTestSupport.await(() -> "半導體".equals(title(list)) && "TSE24".equals(vm.category));
    }

    /** Recreated, as on rotation, the category level keeps its mode and parent: a row still opens the finance list. */
    @Test
    public void recreatedCategoryLevelStillOpensTheFinanceList() throws Exception {
        ActivityController<MainUnityActivity> controller = Robolectric.buildActivity(MainUnityActivity.class,
                new Intent(Robolectric.buildActivity(MainActivity.class).get(), MainUnityActivity.class)).setup();
        activity = controller.get();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof MarketFragment);
        ShellTestSupport.top(activity).getView().findViewById(R.id.btnSearch).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SearchingFragment && level() != null
                && ShellTestSupport.rows(level()).size() == 3);
        clickRow(0);
        ShellTestSupport.await(() -> search().getChildFragmentManager().getBackStackEntryCount() == 2 && level() != null
                && ShellTestSupport.rows(level()).size() == 4);

        // After the recreate, the field is reassigned and the category level is found by its
        // position among the search's child fragments.
        controller.recreate();
        activity = controller.get();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SearchingFragment
                && search().getChildFragmentManager().getFragments().size() >= 2);
        // Index 1 is the category level, which follows the group level at index 0.
        Fragment category = search().getChildFragmentManager().getFragments().get(1);
        RecyclerView rv = category.getView().findViewById(R.id.Recyclerview);
        ShellTestSupport.rows(rv);
        rv.getChildAt(0).performClick();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        assertEquals("半導體", title(ShellTestSupport.top(activity)));
    }

    @Test
    public void textSearchListsTheMatchesAndNoMatchShowsTheHint() throws Exception {
        SearchView sv = search().getView().findViewById(R.id.search_view);
        // Submitting the query opens the list in search mode, titled with the query, with the
        // matches 2330 then 03056P in that order.
        sv.setQuery("台積", true);
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        Fragment list = ShellTestSupport.top(activity);
        assertEquals(ExploreMode.MODE_SEARCH, list.getArguments().getInt(ExploreMode.KEY_MODE));
        assertEquals("台積", title(list));
        assertArrayEquals(new String[]{"2330", "03056P"}, listedCodes(list));
        assertEquals(View.GONE, list.getView().findViewById(R.id.search_fail_hint).getVisibility());
        // The next button is INVISIBLE rather than GONE in search mode, so it is hidden but keeps
        // its space in the layout.
        assertEquals(View.INVISIBLE, list.getView().findViewById(R.id.exp_next_btn).getVisibility());

        activity.onBackPressed();
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof SearchingFragment);
        // After Back the SearchView is looked up again rather than reused from the first lookup.
        sv = search().getView().findViewById(R.id.search_view);
        sv.setQuery("無此股票", true);
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof FinanceListFragment);
        Fragment none = ShellTestSupport.top(activity);
        // With no match, the hint shows, the stock container is GONE and no child fragment is
        // added.
        assertEquals(View.VISIBLE, none.getView().findViewById(R.id.search_fail_hint).getVisibility());
        assertEquals(View.GONE, none.getView().findViewById(R.id.stock_fragment).getVisibility());
        assertTrue(none.getChildFragmentManager().getFragments().isEmpty());
    }
}
