/*
 * Drives the after-market template page end to end through the MainUnityActivity started by
 * ShellTestSupport. setUp fills the AHD_2 function codes, writes a RANK.lst template into the
 * app's web folder, sends a WebAfterView event through doFunctionEvent, and waits until that page
 * is on top with a view. The tests then either read what the page loaded into its WebView through
 * Robolectric's shadow or call its WebViewClient directly. tearDown shuts down the connections
 * ConnectTestSupport opened.
 */
package com.solnelio.stockgod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.webkit.WebView;

import com.drateto.aftermarketinfo.WebAfterView;
import com.drateto.network.ConnectTestSupport;
import com.drateto.variable.utility.CommonUtility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The after-market template page (WebAfterView) opened by its event through the IFunction host:
 * the reply of its ranking function filled into the downloaded template.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterWebPageTest {

    private MainUnityActivity activity;
    private WebAfterView page;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.session();
        activity = ShellTestSupport.start();
        // the function codes of the after-hour menu, as the downloaded parameter files give them
        Properties config = CommonUtility.getConfigProperties(activity);
        // Gives AHD_2_19 through AHD_2_26 the values A219 through A226, so the functionID A225
        // used below is among them.
        for (int i = 19; i <= 26; i++) config.setProperty("AHD_2_" + i, "A2" + i);
        File web = activity.getFileStreamPath("web");
        web.mkdirs();
        Files.write(new File(web, "RANK.lst").toPath(),
                "<html><body><script>var r = \u001fresult\u001f;</script>#</body></html>".getBytes(StandardCharsets.UTF_8));
        Bundle arguments = new Bundle();
        arguments.putString("functionItem", "RANK");
        arguments.putString("functionID", "A225");
        arguments.putString("stkID", "");
        Bundle event = new Bundle();
        event.putString("FunctionType", "EventManager");
        event.putString("FunctionEvent", "WebAfterView");
        event.putBundle("Config", arguments);
        activity.doFunctionEvent(event);
        // Waits for both the fragment on top and its view, since the tests look up the WebView
        // through getView.
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) instanceof WebAfterView && ShellTestSupport.top(activity).getView() != null);
        page = (WebAfterView) ShellTestSupport.top(activity);
    }

    @After
    public void tearDown() {
        ConnectTestSupport.shutdown();
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void yieldRankingFillsTheTemplate() throws Exception {
        ShadowWebView web = Shadows.shadowOf(webView(page.getView()));
        // The page loads only after the ranking reply arrives, so the test waits up to the support
        // deadline for loadDataWithBaseURL.
        assertTrue(ConnectTestSupport.await(() -> web.getLastLoadDataWithBaseURL() != null, ConnectTestSupport.DEADLINE));
        String html = web.getLastLoadDataWithBaseURL().data;
        // Cuts out the text between "var r = " (8 characters) and ";</script>", which is the JSON
        // that replaced the marked field.
        String json = html.substring(html.indexOf("var r = ") + 8, html.indexOf(";</script>"));
        JSONArray rows = new JSONObject(json).getJSONObject("root").getJSONArray("result");
        assertTrue(html.endsWith("</script></body></html>"));   // the template's '#' is dropped
        // last cash dividend / price: 2317 pays 5.4 on about 180, 2330 14 on about 1000
        List<String> order = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) order.add(rows.getJSONObject(i).getString("stk"));
        // Rows are ranked by yield: 5.4 / 180 is about 3.0 %, against 14 / 1000 = 1.4 %, so 2317
        // comes first.
        assertEquals(List.of("2317", "2330"), order);
        JSONObject first = rows.getJSONObject(0);
        // v is the dividend divided by the row's c value, times 100, to two decimals; with c near
        // 180 that is about 3.00.
        assertEquals(String.format("%.2f", 5.4 / first.getDouble("c") * 100), first.getString("v"));
        // The base URL ends in the web folder, so relative links in the template resolve against
        // the downloaded files.
        assertTrue(web.getLastLoadDataWithBaseURL().baseUrl.endsWith("/web/"));
    }

    @Test
    public void theTextAfterAnUnclosedFieldMarkerStaysOnThePage() throws Exception {
        // This template has a third marker after the result field with no closing partner, so the
        // text from <p>50 and that marker onward must stay as written.
        Files.write(new File(activity.getFileStreamPath("web"), "RANK.lst").toPath(),
                "<html><body>\u001fresult\u001f<p>50\u001f</p></body></html>".getBytes(StandardCharsets.UTF_8));
        Bundle arguments = new Bundle();
        arguments.putString("functionItem", "RANK");
        arguments.putString("functionID", "A225");
        arguments.putString("stkID", "");
        Bundle event = new Bundle();
        event.putString("FunctionType", "EventManager");
        event.putString("FunctionEvent", "WebAfterView");
        event.putBundle("Config", arguments);
        activity.doFunctionEvent(event);
        // Waits for a new WebAfterView, distinct from the one setUp opened.
        ShellTestSupport.await(() -> ShellTestSupport.top(activity) != page && ShellTestSupport.top(activity) instanceof WebAfterView
                && ShellTestSupport.top(activity).getView() != null);
        ShadowWebView web = Shadows.shadowOf(webView(ShellTestSupport.top(activity).getView()));
        assertTrue(ConnectTestSupport.await(() -> web.getLastLoadDataWithBaseURL() != null, ConnectTestSupport.DEADLINE));
        assertTrue(web.getLastLoadDataWithBaseURL().data.endsWith("<p>50\u001f</p></body></html>"));
    }

    @Test
    public void linkCodeOneHandsOnTheFourDigitStockCode() throws Exception {
        List<String> clicked = new ArrayList<>();
        // Collects what the page passes to its listener, in call order.
        page.setEventListener(clicked::add);
        WebView view = webView(page.getView());
        // Link code 01 hands on only the four-digit stock code, 2330, while code 02 hands on the
        // text after the comma unchanged, 2317TW.
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///web/01,2330TW");
        Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///web/02,2317TW");
        assertEquals(List.of("2330", "2317TW"), clicked);
    }
}
