package com.drateto.widget.gridview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateto.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetChannelGridTest {

    /**
     * The grid menu's adapter shows each channel's name, moves a dragged channel to its drop slot,
     * and saving the user list renumbers the channels in their new order.
     */
    @Test
    public void draggingAChannelReordersTheGrid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChannelItem> channels = new ArrayList<>();
        channels.add(new ChannelItem(7, "Quote", 0, 1));
        channels.add(new ChannelItem(3, "News", 1, 1));
        channels.add(new ChannelItem(9, "Chart", 2, 1));
        DragAdapter adapter = new DragAdapter(activity, channels, false);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals("News", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.text_item)).getText().toString());

        adapter.exchange(0, 2);
        assertEquals("3,9,7", adapter.getChannnelID());
        // the moved channel's slot stays blank until the drag ends
        assertEquals("", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.text_item)).getText().toString());

        ChannelManage.getManage().saveUserChannel(adapter.getChannnelLst());
        assertEquals(2, channels.get(2).getOrderId());
        assertEquals(7, channels.get(2).getId());

        adapter.setRemove(0);
        adapter.remove();
        assertEquals("9,7", adapter.getChannnelID());
    }
}
