package com.drateto.legalperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.widget.DratetoTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The futures institutional-investors page opened as the "see more" page of a futures contract,
 * against the replacement's ADFOCorp after a member's login (host show mode 1).
 */
@RunWith(RobolectricTestRunner.class)
public class LegalPersonPageTest {

    private FragmentActivity host;
    private int showMode;

    @Before
    public void setUp() throws Exception {
        Activity activity = ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        ConnectTestSupport.applyServerConfig();
        List<Integer> events = new CopyOnWriteArrayList<>();
        ConnectTestSupport.login(activity, "demo", "demo1234", events, new CopyOnWriteArrayList<>());
        assertTrue(ConnectTestSupport.await(() -> events.contains(39), 15000));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        showMode = CommonInfo.showMode;
        CommonInfo.showMode = 1;
    }

    @After
    public void tearDown() {
        CommonInfo.showMode = showMode;
        ConnectTestSupport.shutdown();
    }

    private BaseLegalPerson show(String code) {
        STKItem item = new STKItem();
        item.code = code;
        item.name = "台指期";
        item.marketType = "03";
        item.yClose = "22900";
        Bundle args = new Bundle();
        args.putParcelable("sktItem", item);
        args.putInt("container_id", android.R.id.content);
        args.putBoolean("isSeeMore", true);
        BaseLegalPerson page = new BaseLegalPerson();
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static RecyclerView list(BaseLegalPerson page) {
        return page.getView().findViewById(R.id.legal_person_list);
    }

    @Test
    public void contractDaysOfTheStoredRangeAreListedNewestFirst() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 20
                && list(page).getChildCount() > 0, 15000));
        DratetoTextView firstDate = list(page).getChildAt(0).findViewById(R.id.legal_person_title_date);
        assertEquals("20241231", firstDate.getText());
    }

    @Test
    public void openInterestSwitchDropsTheNewestDay() throws Exception {
        BaseLegalPerson page = show("TXFA5");
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 20, 15000));
        page.getView().findViewById(R.id.legal_person_function_type_open_interest).performClick();
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter().getItemCount() == 19, 5000));
        page.getView().findViewById(R.id.legal_person_function_type_volume).performClick();
        assertTrue(ConnectTestSupport.await(() -> list(page).getAdapter().getItemCount() == 20, 5000));
    }
}
