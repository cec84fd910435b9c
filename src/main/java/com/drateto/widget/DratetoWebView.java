/*
 * Configures a WebView with fixed settings when it is built and reports scroll changes to one
 * optional callback. Every constructor calls setDefaultItem, so setDefaultItemHideZoom changes
 * settings on top of those defaults. The cookie helpers either drop every cookie or expire the
 * cookies of one URL. They persist the change with CookieManager.flush on Lollipop and later, and
 * with CookieSyncManager before that.
 */
package com.drateto.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DratetoWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    public DratetoWebView(Context context) {
        super(context);
        setDefaultItem();
    }

    public DratetoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultItem();
    }

    public DratetoWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultItem();
    }

    public void setDefaultItem() {
        this.setFocusableInTouchMode(true);
        // Takes focus when created, so the page can receive key input.
        this.requestFocus(View.FOCUS_DOWN);

        // 設置此屬性webview才能顯示放大功能(默認是false)
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(false);
        // Caching is off and the existing cache is cleared at the end, so pages are not served
        // from this WebView's cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setTextZoom(100) pins page text at 100 percent, so the system font size setting does not
        // scale it. Versions before 14 use the TextSize enum instead.
        if (Build.VERSION.SDK_INT < 14) {
            getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        } else {
            getSettings().setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowUniversalAccessFromFileURLs(false);
            getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        clearCache(true);
    }

    public void setDefaultItemHideZoom(){
        this.setFocusableInTouchMode(true);
        this.requestFocus(View.FOCUS_DOWN);

        // With zoom support off, pinch and control zoom do nothing, even though
        // setBuiltInZoomControls stays true.
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setJavaScriptEnabled(true);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left and top offsets are forwarded, after the superclass has handled the
        // change.
        if (onScrollChangedCallback != null) onScrollChangedCallback.onScroll(l, t);
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    public static interface OnScrollChangedCallback {
        public void onScroll(int l, int t);
    }

    /* Web View Cookie functions */
    public void removeCookie(Context context) {
        removeCookie(context, null);
    }

    /**
     * A null or empty domain removes every cookie. Otherwise only the cookies returned for that
     * URL are expired.
     */
    public void removeCookie(Context context, String domain) {
        if (TextUtils.isEmpty(domain)) {
            removeAllCookies(context);
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);

            CharSequence cookieCharSequence = cookieManager.getCookie(domain);
            if (!TextUtils.isEmpty(cookieCharSequence)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    cookieSyncManager.startSync();
                }

                // For "a=1; b=2", splitting on ';' then '=' and trimming gives the names a and b.
                // Each is set again with an empty value and a 1970 expiry, so the cookie store
                // drops it.
                for (String cookie : cookieCharSequence.toString().split(";")) {
                    String name = cookie.split("=")[0].trim();
                    cookieManager.setCookie(domain, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }

                // flush writes the change to persistent storage. Older versions do the same
                // through stopSync and sync.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                } else {
                    cookieSyncManager.stopSync();
                    cookieSyncManager.sync();
                }
            }
        }
    }

    /**
     * 移除所有的cookie
     */
    private void removeAllCookies(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The null callback means nothing is notified when removal finishes. flush then
            // persists the empty store.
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

}
