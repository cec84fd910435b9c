/*
 * Drives the page-to-native bridge of DratetoWebViewExt end to end under Robolectric. Each test
 * builds a page whose window.external is a PageBridge, pushes a JSON command string into it as the
 * page's script would, then reads back the javascript:cb(...) call the bridge evaluated and checks
 * its JSON. PageBridge routes each cmd to one dratetoLib* method of WebViewJsNotifyInterface and
 * passes on the callback name the page sent. Each send must be followed by its answer before the
 * next send, because answer only inspects the last evaluated script after idling the main looper.
 */
package com.drateto.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.variable.object.CommonInfo;
import com.drateto.widget.DratetoWebViewExt;
import com.drateto.widget.DratetoWebViewExtInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The dratetoLib* commands of the JS bridge, sent by a page loaded in DratetoWebViewExt through
 * window.external.notify, answer the page through "javascript:cb('json')".
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeCommandTest {

    /**
     * Rebuilt in setUp for every test, so the last evaluated script can only come from this test's
     * own sends.
     */
    private DratetoWebViewExt page;

    /**
     * The SDK caller's part of the bridge, as an app hands it in: it takes the page's
     * {"cmd", "args", "callback"} objects to the bridge commands.
     */
    public static class PageBridge extends WebViewJsNotifyInterface implements DratetoWebViewExtInterface {
        /**
         * Hands the bridge a freshly constructed CACertificate; the sign and getcainfo tests
         * expect it to carry no certificate.
         */
        PageBridge(Application app, DratetoWebViewExt webView) {
            super(app, webView, new CACertificate());
        }

        @Override
        public boolean onJavascriptInterfaceCall(JSONObject call) {
            // A command sent without args (getcainfo below) gets an empty array, so a.optString(n)
            // yields an empty string instead of the code dereferencing null.
            JSONArray a = call.optJSONArray("args") == null ? new JSONArray() : call.optJSONArray("args");
            String cb = call.optString("callback");
            // Returns true for the six routed commands and false for any other cmd; every routed
            // call passes on the page's callback name.
            switch (call.optString("cmd")) {
                case "writefile": dratetoLibWriteFile("", a.optString(0), a.optString(1), cb); return true;
                case "readfile": dratetoLibReadFile("", a.optString(0), cb); return true;
                case "getcookies": dratetoLibGetCookies("", a.optString(0), cb); return true;
                // The args map by position: args[0] is the payload and args[1] goes to the fourth
                // parameter, while the "0", "" and false values are the same for every sign call
                // made from this bridge.
                case "sign": dratetoLibSign(a.optString(0), "0", "", a.optString(1), false, new CACertificate(), cb); return true;
                case "getcainfo": dratetoGetCAInfo("", "", new CACertificate(), cb); return true;
                case "getorderid": dratetoLibGetOrderId("", cb); return true;
                default: return false;
            }
        }

        /**
         * The remaining interface callbacks are inert stubs or return fixed values; the tests
         * assert only on the replies of the routed commands.
         */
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

    /** A loaded page with the caller's bridge as window.external, in an app that has set the SDK up. */
    public static DratetoWebViewExt page(Application app) {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The product id is set only while nothing has set it yet, so a value already present in
        // the static field is kept.
        if (CommonInfo.prodID == null) {
            // the product id DratetoFinance's setup gives the SDK before any page is shown
            CommonInfo.prodID = "CAYK";
        }
        DratetoWebViewExt webView = new DratetoWebViewExt(activity);
        // The script of the loaded page never runs here; send reaches the object registered as
        // "external" directly through the WebView shadow.
        webView.loadUrl("file:///android_asset/page.html");
        webView.setJavascriptInterface(app, new PageBridge(app, webView));
        return webView;
    }

    /** What the page's script does: window.external.notify(json). */
    public static void send(DratetoWebViewExt page, String json) {
        ((DratetoWebViewExt.JavaScriptListener) Shadows.shadowOf(page).getJavascriptInterface("external")).notify(json);
    }

    /** The JSON the page's callback cb received last. */
    public static JSONObject answer(DratetoWebViewExt page) throws Exception {
        // Idling the main looper runs the reply the bridge posted, so getLastEvaluatedJavascript
        // holds it; calling answer twice without a send in between returns the same reply again.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String js = Shadows.shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:cb('") && js.endsWith("')"));
        // Cuts off the "javascript:cb('" prefix and the closing "')", which is 2 characters; for
        // example javascript:cb('{"code":"0"}') yields {"code":"0"}. The text in between is parsed
        // as it stands, with no unescaping.
        return new JSONObject(js.substring("javascript:cb('".length(), js.length() - 2));
    }

    @Before
    public void setUp() {
        page = page(RuntimeEnvironment.getApplication());
    }

    @Test
    public void writtenFileIsReadBack() throws Exception {
        // Writes a file and reads the same name back: the read reply echoes cmd "readfile" and
        // returns the written text in data, while a name that was never written gives code A801
        // instead of 0.
        send(page, "{\"cmd\":\"writefile\",\"args\":[\"note.txt\",\"hello\"],\"callback\":\"cb\"}");
        assertEquals("0", answer(page).getString("code"));
        send(page, "{\"cmd\":\"readfile\",\"args\":[\"note.txt\"],\"callback\":\"cb\"}");
        JSONObject read = answer(page);
        assertEquals("readfile", read.getString("cmd"));
        assertEquals("hello", read.getString("data"));
        send(page, "{\"cmd\":\"readfile\",\"args\":[\"missing.txt\"],\"callback\":\"cb\"}");
        assertEquals("A801", answer(page).getString("code"));
    }

    @Test
    public void cookiesOfTheDomainAreListed() throws Exception {
        // The cookie is stored for the http URL of the host, but the command names only the bare
        // domain; the reply lists each cookie as an object keyed by its name, and an empty domain
        // gives A601.
        CookieManager.getInstance().setCookie("http://trade.example", "sid=42");
        send(page, "{\"cmd\":\"getcookies\",\"args\":[\"trade.example\"],\"callback\":\"cb\"}");
        JSONObject cookies = answer(page);
        assertEquals("0", cookies.getString("code"));
        assertEquals("42", cookies.getJSONArray("cookies").getJSONObject(0).getString("sid"));
        send(page, "{\"cmd\":\"getcookies\",\"args\":[\"\"],\"callback\":\"cb\"}");
        assertEquals("A601", answer(page).getString("code"));
    }

    @Test
    public void signingWithoutTheCertificateLibraryFails() throws Exception {
        // args[0] is itself a JSON string, hence the double escaping; with no certificate library
        // the reply carries code A203 and an empty signed field.
        send(page, "{\"cmd\":\"sign\",\"args\":[\"{\\\"idno\\\":\\\"A123456789\\\",\\\"method\\\":\\\"P1\\\"}\",\"order\"],\"callback\":\"cb\"}");
        JSONObject signed = answer(page);
        assertEquals("A203", signed.getString("code"));
        assertEquals("", signed.getString("signed"));
    }

    @Test
    public void certificateInfoWithoutACertificateSaysSo() throws Exception {
        // No args key at all, so this relies on the empty-array default in
        // onJavascriptInterfaceCall; the code stays 0 and caedt holds the bridge's text for a
        // missing certificate expiry date.
        send(page, "{\"cmd\":\"getcainfo\",\"callback\":\"cb\"}");
        JSONObject info = answer(page);
        assertEquals("0", info.getString("code"));
        assertEquals("無憑證到期日期資料", info.getString("caedt"));
    }
}
