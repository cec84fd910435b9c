package com.drateto.api.quote;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.drateto.api.IDataCallback;
import com.drateto.network.ConnectTestSupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Servers;

/**
 * The quote tests' session: the replacement servers, the SDK started as MainActivity starts it,
 * and the member "demo" logged in (its quote rights applied, TACO connected).
 */
final class QuoteSession {

    private QuoteSession() {
    }

    static Activity open() throws Exception {
        return ConnectTestSupport.loginSession();
    }

    static void close() {
        ConnectTestSupport.shutdown();
    }

    /** The trades of code in market.json as {time, price, volume}. */
    static List<String[]> fileTrades(String code) {
        for (JsonElement e : Servers.readJson("market.json").getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("code").getAsString().equals(code)) {
                List<String[]> trades = new ArrayList<>();
                for (JsonElement t : product.getAsJsonArray("trades")) {
                    JsonArray a = t.getAsJsonArray();
                    trades.add(new String[]{a.get(0).getAsString(), a.get(1).getAsBigDecimal().stripTrailingZeros().toPlainString(),
                            a.get(2).getAsBigDecimal().stripTrailingZeros().toPlainString()});
                }
                return trades;
            }
        }
        return null;
    }

    /** Collects the callback's result or "exception code". */
    static class Reply<T> implements IDataCallback<T> {
        final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void callback(T data) {
            results.add(data);
        }

        @Override
        public void exception(int code, String message) {
            results.add("exception " + code);
        }

        Object take() throws InterruptedException {
            assertTrue("no reply", ConnectTestSupport.await(() -> !results.isEmpty(), ConnectTestSupport.DEADLINE));
            return results.get(0);
        }
    }
}
