/*
 * Fetches an AA market's category tree through RDXTelegram.getD2Q and keeps the last full reply
 * for each market in a file named "AAcat_" plus the market. The cached tree's ver goes into the
 * request, so the server can say the tree is up to date. The callback then picks one outcome: a
 * parse error, the cached tree, a fresh tree that is saved, or a no-data error.
 */
package com.drateto.util;

import android.content.Context;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.AACat;

/**
 * Loads the category tree of an AA market (D2Q "AAcat?mid=&lt;market&gt;&amp;ver=&lt;version&gt;") and keeps
 * the last reply per market in app storage, so a "304" (already up to date) answer is served from it.
 */
public class MarketCategoryUtility {

    /** Receives the tree or the reason it could not be loaded. */
    public interface AAcatLoadListener {
        /**
         * Receives either the cached tree with isUpToDate set, or a fresh tree whose L1 is not
         * null.
         */
        void loadCompleted(AACat item);

        void loadError(String message);
    }

    private static MarketCategoryUtility instance;

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized MarketCategoryUtility getInstance() {
        if (instance == null) instance = new MarketCategoryUtility();
        return instance;
    }

    public void loadAACat(final Context context, final String market, final AAcatLoadListener listener) {
        final String cacheName = "AAcat_" + market;
        final byte[] cached = IOUtility.loadFile(context, cacheName);
        final AACat cachedCat = cached == null ? null : RDXParser.parseAACat(IOUtility.readString(cached));
        // Without a cache file or a cached ver, "0" is sent, so market "TW" asks
        // "AAcat?mid=TW&ver=0".
        String ver = (cachedCat != null && cachedCat.ver != null) ? cachedCat.ver : "0";
        int result = RDXTelegram.getD2Q("AAcat?mid=" + market + "&ver=" + ver, new ICallback() {
            @Override
            public void callback(TelegramData data) {
                AACat cat = data.json == null ? null : RDXParser.parseAACat(data.json);
                if (cat == null) {
                    listener.loadError("AAcat解析錯誤");
                } else if (cat.isUpToDate && cachedCat != null) {
                    cachedCat.isUpToDate = true;
                    listener.loadCompleted(cachedCat);
                } else if (cat.L1 != null) {
                    // Only replies that hold categories are saved, so an up-to-date or empty reply
                    // never overwrites the cache.
                    IOUtility.saveFile(context, cacheName, IOUtility.readBytes(data.json));
                    listener.loadCompleted(cat);
                } else {
                    listener.loadError("AAcat無資料");
                }
            }

            @Override
            public void callbackTimeout() {
                listener.loadError("請求超時");
            }
        });
        // A negative result from getD2Q is reported to the listener at once, with its code in the
        // message.
        if (result < 0) listener.loadError("電文回傳錯誤(" + result + ")");
    }
}
