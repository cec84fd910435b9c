package com.drateto.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.drateto.api.trade.cartificate.CACertificate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The dratetoLib* commands of the JS bridge answer the page through "javascript:cb('json')" on
 * the WebView they were built with.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeCommandTest {

    private WebView webView;
    private WebViewJsNotifyInterface bridge;

    /** The SDK caller's part of the bridge, as an app hands it in. */
    private static class PageBridge extends WebViewJsNotifyInterface {
        PageBridge(Application app, WebView webView) {
            super(app, webView, new CACertificate());
        }

        @Override public void sendCommand(String command, String data, String callback) { }
        @Override public void forwardPage(String page, String functionName) { }
        @Override public void showDialog(String message, boolean isExitMsg) { }
        @Override public void showFilterButton(boolean isShow) { }
        @Override public void notifyExitMessage(String message) { }
        @Override public String getApVer() { return "1"; }
        @Override public String getPidDesc() { return ""; }
        @Override public long getServerTime() { return 0; }
        @Override public String getHid() { return ""; }
        @Override public String getVer() { return "1"; }
        @Override public String getExtra() { return ""; }
        @Override public void dratetoCamera(String tag, int type, String command, String zip) { }
        @Override public void dratetoLibDateTime(String type, String start, String callback) { }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        webView = new WebView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        webView.loadUrl("file:///android_asset/page.html");
        bridge = new PageBridge(app, webView);
    }

    /** The JSON the page's callback cb received last. */
    private JSONObject answer() throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:cb('") && js.endsWith("')"));
        return new JSONObject(js.substring("javascript:cb('".length(), js.length() - 2));
    }

    @Test
    public void writtenFileIsReadBack() throws Exception {
        bridge.dratetoLibWriteFile("", "note.txt", "hello", "cb");
        assertEquals("0", answer().getString("code"));
        bridge.dratetoLibReadFile("", "note.txt", "cb");
        JSONObject read = answer();
        assertEquals("readfile", read.getString("cmd"));
        assertEquals("hello", read.getString("data"));
        bridge.dratetoLibReadFile("", "missing.txt", "cb");
        assertEquals("A801", answer().getString("code"));
    }

    @Test
    public void cookiesOfTheDomainAreListed() throws Exception {
        CookieManager.getInstance().setCookie("http://trade.example", "sid=42");
        bridge.dratetoLibGetCookies("", "trade.example", "cb");
        JSONObject cookies = answer();
        assertEquals("0", cookies.getString("code"));
        assertEquals("42", cookies.getJSONArray("cookies").getJSONObject(0).getString("sid"));
        bridge.dratetoLibGetCookies("", "", "cb");
        assertEquals("A601", answer().getString("code"));
    }

    @Test
    public void signingWithoutTheCertificateLibraryFails() throws Exception {
        bridge.dratetoLibSign("{\"idno\":\"A123456789\",\"method\":\"P1\"}", "0", "", "order", false,
                new CACertificate(), "cb");
        JSONObject signed = answer();
        assertEquals("A203", signed.getString("code"));
        assertEquals("", signed.getString("signed"));
    }
}
