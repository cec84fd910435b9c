/*
 * Extends WebView with cookie clearing, a JavaScript bridge and a chrome client that logs page
 * console output. Page script reaches native code by calling notify on the object exposed as
 * external. The listener parses that argument as JSON and hands it to the registered
 * DratetoWebViewExtInterface. The callback must be stored before the bridge is built, because the
 * listener captures it once at construction. Alerts go through the overridable onJsAlert hook
 * before the default handling.
 */
package com.drateto.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drateto.variable.object.CommonInfo;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class DratetoWebViewExt extends WebView {
    private JavaScriptListener jsListener;
    protected DratetoWebViewExtInterface mJsNotifInterface;

    public DratetoWebViewExt(Context context) {
        super(context);
        // Only this constructor installs MyWebChromeClient, so views built through the
        // attribute-set constructors get neither console logging nor the onJsAlert hook.
        this.setWebChromeClient(new MyWebChromeClient());
    }

    public DratetoWebViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DratetoWebViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void removeCookie(Context context) {
        removeCookie(context, null);
    }

    public void removeCookie(Context context, String domain) {
        // A null or empty domain clears every cookie for all sites instead.
        if (TextUtils.isEmpty(domain)) {
            removeAllCookies(context);
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        String cookieString = cookieManager.getCookie(domain);
        if (TextUtils.isEmpty(cookieString))
            return;
        if (Build.VERSION.SDK_INT < 21)
            cookieSyncManager.startSync();
        // Each cookie is rewritten with an empty value and a past expiry so the cookie manager
        // drops it; for example "a=1; b=2" yields the names a and b. Splitting at the first =
        // keeps values that contain = out of the name.
        for (String cookie : cookieString.split(";")) {
            String name = cookie.split("=", 2)[0].trim();
            cookieManager.setCookie(domain, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        }
        // From API 21 flush persists the change; older versions rely on the sync manager started
        // above.
        if (Build.VERSION.SDK_INT >= 21)
            CookieManager.getInstance().flush();
        else {
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    private void removeAllCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    public void setJavascriptInterface(Context context, DratetoWebViewExtInterface dratetoWebViewExtInterface) {
        this.mJsNotifInterface = dratetoWebViewExtInterface;
        setJavascriptInterface(context);
    }

    public void setJavascriptInterface(Context context) {
        // Captures mJsNotifInterface as it is now; if it is still null, notify calls from the page
        // do nothing. The user id is an empty string.
        jsListener = new JavaScriptListener(context, "", mJsNotifInterface);
        addJavascriptInterface(jsListener, "external");
        // CommonInfo.prodID must be non-null here, or equals throws; the two named interfaces are
        // removed only for SNP and BOT on API 17 and below.
        if((CommonInfo.prodID.equals("SNP") || CommonInfo.prodID.equals("BOT")) && Build.VERSION.SDK_INT <= 17) {
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Hook for subclasses: true marks the alert handled, false lets WebChromeClient apply its
     * default behavior.
     */
    protected boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            boolean returnResult = DratetoWebViewExt.this.onJsAlert(view, url, message, result);
            if(returnResult)
                return returnResult;
            else
                return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d("CONTENT", String.format("%s @ %d: %s", cm.message(), cm.lineNumber(), cm.sourceId()));
            // Returning true marks the message handled after it is logged as message @ line:
            // source.
            return true;
        }
    }

    public static class JavaScriptListener {
        private Context context;
        private String userId;
        private DratetoWebViewExtInterface dratetoWebViewExtInterface;
        private String mJavascriptCallback;

        public JavaScriptListener(Context context, String userId, DratetoWebViewExtInterface dratetoWebViewExtInterface) {
            this.context = context;
            this.userId = userId;
            this.dratetoWebViewExtInterface = dratetoWebViewExtInterface;
        }

        /**
         * Runs when page script calls external.notify(json), on a WebView background thread.
         * Malformed JSON or any exception from the callback is caught and printed, and the
         * callback's boolean result is discarded.
         */
        @JavascriptInterface
        public void notify(String jsonStringData) {
            if(dratetoWebViewExtInterface != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStringData);
                    dratetoWebViewExtInterface.onJavascriptInterfaceCall(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
