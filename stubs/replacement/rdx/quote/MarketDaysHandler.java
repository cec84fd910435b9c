// Part of the replacement servers (see replacement.Servers): the RDX whole-market day series.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * D2Q day series of a whole market, newest day first, each row with c the market index's close
 * and chg its change from the day before (data/quote-more.json indexCloses, by market; the first
 * day only gives the previous close). AKRank1 sums the three investors' net lots of the market's
 * stocks in data/after.json (days columns 6-8): mid market, t date, f/i/d and s their sum.
 * AKLoanMkt sums the same stocks' margin (column 9) and short (column 10) balances: mid, t, f, b.
 * AKPCratio gives the options' put/call ratios in % of quote-more.json putCall: t, v of the
 * volumes, oi of the open interest; root t is the newest day. AKTwAnaly gives each daily bar of
 * the TSE index POW00 in market.json (t, o, h, l, c) with the same stocks' f/i/d net lots of
 * that day and fc/ic/dc the three investors' net futures open interest (quote-institutional.json).
 */
public class MarketDaysHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AKRank1", "AKLoanMkt", "AKPCratio", "AKTwAnaly"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject more = Servers.readJson("quote-more.json");
        JsonObject after = Servers.readJson("after.json");
        if (function.equals("AKTwAnaly")) {
            return twAnaly(after, market);
        }
        JsonArray item = new JsonArray();
        String newest = "";
        for (Map.Entry<String, JsonElement> index : more.getAsJsonObject("indexCloses").entrySet()) {
            JsonArray closes = index.getValue().getAsJsonArray();
            for (int i = closes.size() - 1; i >= 1; i--) {
                String date = closes.get(i).getAsJsonArray().get(0).getAsString();
                BigDecimal close = closes.get(i).getAsJsonArray().get(1).getAsBigDecimal();
                JsonObject row = function.equals("AKPCratio") ? putCall(more, date) : sums(function, after, market, index.getKey(), date);
                if (row == null) {
                    continue;
                }
                row.addProperty("t", date);
                row.addProperty("c", Market.plain(close));
                row.addProperty("chg", Market.plain(close.subtract(closes.get(i - 1).getAsJsonArray().get(1).getAsBigDecimal())));
                newest = newest.isEmpty() ? date : newest;
                item.add(row);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("t", newest);
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static String twAnaly(JsonObject after, Market market) {
        JsonArray item = new JsonArray();
        JsonObject futures = Servers.readJson("quote-institutional.json").getAsJsonObject("TXFA5");
        JsonArray daily = market.product("POW00").data.getAsJsonArray("daily");
        String[] keys = {"t", "o", "h", "l", "c"};
        for (int i = daily.size() - 1; i >= 0; i--) {
            JsonArray bar = daily.get(i).getAsJsonArray();
            JsonObject row = sums("AKRank1", after, market, "01", bar.get(0).getAsString().replace('-', '/'));
            JsonObject oi = futures.getAsJsonObject(bar.get(0).getAsString());
            if (row == null || oi == null) {
                continue;
            }
            row.remove("mid");
            row.remove("s");
            for (int k = 0; k < keys.length; k++) {
                row.addProperty(keys[k], k == 0 ? bar.get(0).getAsString() : Market.plain(bar.get(k).getAsBigDecimal()));
            }
            String[] held = {"fc", "ic", "dc"};
            for (int k = 0; k < held.length; k++) {
                row.addProperty(held[k], Market.plain(oi.getAsJsonArray("oi").get(k).getAsBigDecimal()));
            }
            item.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static JsonObject putCall(JsonObject more, String date) {
        JsonObject day = more.getAsJsonObject("putCall").getAsJsonObject(date);
        if (day == null) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("v", percent(day.get("putVolume"), day.get("callVolume")));
        row.addProperty("oi", percent(day.get("putOi"), day.get("callOi")));
        return row;
    }

    private static String percent(JsonElement part, JsonElement whole) {
        return part.getAsBigDecimal().multiply(BigDecimal.valueOf(100)).divide(whole.getAsBigDecimal(), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The market's sums of the day, null when no stock of the market has that day. */
    private static JsonObject sums(String function, JsonObject after, Market market, String mid, String date) {
        int[] columns = function.equals("AKRank1") ? new int[]{6, 7, 8} : new int[]{9, 10};
        String[] keys = function.equals("AKRank1") ? new String[]{"f", "i", "d"} : new String[]{"f", "b"};
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        boolean found = false;
        for (Map.Entry<String, JsonElement> stock : after.entrySet()) {
            JsonObject s = stock.getValue().getAsJsonObject();
            Market.Product product = market.product(stock.getKey());
            if (s.has("warrant") || !s.has("days") || product == null || !product.data.get("market").getAsString().equals(mid)) {
                continue;
            }
            for (JsonElement d : s.getAsJsonArray("days")) {
                JsonArray day = d.getAsJsonArray();
                if (day.get(0).getAsString().equals(date)) {
                    found = true;
                    for (int k = 0; k < columns.length; k++) {
                        sum[k] = sum[k].add(day.get(columns[k]).getAsBigDecimal());
                    }
                }
            }
        }
        if (!found) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("mid", mid);
        for (int k = 0; k < keys.length; k++) {
            row.addProperty(keys[k], Market.plain(sum[k]));
        }
        if (keys.length == 3) {
            row.addProperty("s", Market.plain(sum[0].add(sum[1]).add(sum[2])));
        }
        return row;
    }
}
