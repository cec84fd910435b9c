/*
 * Exercises the cover-flow banner widgets under Robolectric against a local HTTP server. setUp
 * starts a server on a free loopback port that answers /meta.xml with a three-banner XML list and
 * every other path with the same PNG bytes. It then points the CBS_BANNER_META_URL configuration
 * entry at that server, and tearDown removes the entry and stops the server, so each test gets its
 * own. The banner test polls while running the main looper, because the fetched results appear
 * only after time passes and posted work runs. The two adapter tests use bundled resources only.
 */
package com.drateto.widget.coverflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.widget.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetCoverFlowTest {
    /**
     * A new server is created in each setUp, and the banner test stops it early to prove the
     * second handler needs no network.
     */
    private HttpServer server;
    private Activity activity;
    /**
     * Holds the port the system chose and is built into every URL in the banner list.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path is relative, so it resolves against the working directory, which must be the
        // module directory.
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/background_checkbox.png"));
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The three banners' content addresses end in /news/1, /fund/7 and /ipo/3, and the tap
        // later on the second one expects /fund/7.
        final String meta = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><banners><version>20261201</version>"
                + "<banner><img_url_phone>" + base + "/img/0.png</img_url_phone><content_url_phone>" + base + "/news/1</content_url_phone></banner>"
                + "<banner><img_url_phone>" + base + "/img/1.png</img_url_phone><content_url_phone>" + base + "/fund/7</content_url_phone></banner>"
                + "<banner><img_url_phone>" + base + "/img/2.png</img_url_phone><content_url_phone>" + base + "/ipo/3</content_url_phone></banner>"
                + "</banners>";
        server.createContext("/", exchange -> {
            // Only the exact path /meta.xml gets the list, and the three image paths all get the
            // PNG bytes.
            byte[] body = exchange.getRequestURI().getPath().equals("/meta.xml") ? meta.getBytes(StandardCharsets.UTF_8) : png;
            // Sending the exact body length before writing lets the client read the body to its
            // end.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set on the Properties object that CommonUtility returns for the activity, so any code
        // reading that object sees the local address. tearDown removes the entry again.
        CommonUtility.getConfigProperties(activity).setProperty("CBS_BANNER_META_URL", base + "/meta.xml");
    }

    @After
    public void tearDown() {
        CommonUtility.getConfigProperties(activity).remove("CBS_BANNER_META_URL");
        server.stop(0);
    }

    /**
     * The home banner fetches its list, then each banner's image, shows one page dot per banner and
     * opens a banner's content address on a tap; the list is kept, so the next banner starts with it.
     */
    @Test
    public void bannersLoadAndOpenOnTap() throws Exception {
        final List<String> opened = new ArrayList<>();
        LinearLayout frame = new LinearLayout(activity);
        // Records only MSG_OPEN callbacks with their URL, and ignores every other index.
        CoverFlowHandler handler = new CoverFlowHandler(activity, frame, (index, url) -> {
            if (index == CoverFlowHandler.MSG_OPEN) {
                opened.add(url);
            }
        });
        CoverflowItemAdapter adapter = handler.getCoverFlowAdapter();
        // Polls for up to 15 s, sleeping 50 ms and running pending main-looper work on each turn.
        // The loop stops once the adapter holds 3 items, the third image file exists in app
        // storage and the third item's view has a drawable.
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < deadline && !(adapter.getCount() == 3 && activity.getFileStreamPath("home_item_port_2.png").exists()
                && adapter.getView(2, null, frame).findViewById(R.id.item_imageview) != null
                && ((ImageView) adapter.getView(2, null, frame).findViewById(R.id.item_imageview)).getDrawable() != null)) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // These checks are repeated after the loop, so a timeout fails here instead of passing
        // silently.
        assertEquals(3, adapter.getCount());
        ImageView image = adapter.getView(2, null, frame).findViewById(R.id.item_imageview);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // The handler must have added the CoverFlow as the frame's first child and the row of page
        // dots as its second.
        CoverFlow flow = (CoverFlow) frame.getChildAt(0);
        LinearLayout dots = (LinearLayout) frame.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        // Position 1 is the second banner, whose content address ends in /fund/7.
        flow.performItemClick(null, 1, 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened.size());
        assertEquals(base + "/fund/7", opened.get(0));

        // With the server stopped, the second handler can only get its three items and first image
        // from what the first run kept on the device.
        server.stop(0);
        LinearLayout again = new LinearLayout(activity);
        CoverFlowHandler cached = new CoverFlowHandler(activity, again, (index, url) -> { });
        CoverflowItemAdapter kept = cached.getCoverFlowAdapter();
        assertEquals(3, kept.getCount());
        assertNotNull(((ImageView) kept.getView(0, null, again).findViewById(R.id.item_imageview)).getDrawable());
    }

    /** Each adapter keeps its own items: a second adapter does not hand out the first one's views. */
    @Test
    public void twoAdaptersKeepTheirOwnItemViews() {
        // Both adapters use the same layout, yet getView at position 0 must return a distinct view
        // object from each.
        ResourcesAdapter first = new ResourcesAdapter(activity, R.layout.home_coverflow_template);
        ResourcesAdapter second = new ResourcesAdapter(activity, R.layout.home_coverflow_template);
        assertNotSame(first.getView(0, null, null), second.getView(0, null, null));
    }

    /** After recycleBitmap or a new image set, the next item view gets a fresh, drawable bitmap. */
    @Test
    public void reflectionImagesAreRebuiltAfterRecycleAndNewImages() {
        // One resource id, so position 0 is the only item.
        ReflectionImageAdapter adapter = new ReflectionImageAdapter(activity, new int[]{R.drawable.alertnotification_icon});
        Bitmap shown = ((BitmapDrawable) ((ImageView) adapter.getView(0, null, null)).getDrawable()).getBitmap();
        // After recycleBitmap, the next getView must build a new bitmap rather than hand out the
        // recycled one.
        adapter.recycleBitmap();
        Bitmap again = ((BitmapDrawable) ((ImageView) adapter.getView(0, null, null)).getDrawable()).getBitmap();
        assertNotSame(shown, again);
        assertFalse(again.isRecycled());

        // Replacing the id array must also drop the cached bitmap, so the new image gets a bitmap
        // of its own.
        adapter.setImageResourceIds(new int[]{R.drawable.b_btn_actionbar_down_n});
        Bitmap replaced = ((BitmapDrawable) ((ImageView) adapter.getView(0, null, null)).getDrawable()).getBitmap();
        assertNotSame(again, replaced);
    }
}
