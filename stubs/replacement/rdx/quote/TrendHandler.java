// Part of the replacement servers (see replacement.Servers): the RDX trend and K-bar functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * D2Q AA5Dtrend (the last five days: one point per earlier day at its close, then today's
 * one-minute bars; tick td/time "yyyyMMddHHmm", high, low, close, volume; root close = the close
 * before the first of those days, td5 = days, tt5 = points). An unknown product gives rc "001".
 * AAtrend and AAtick are the chart family's (replacement.rdx.chart).
 */
public class TrendHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AA5Dtrend"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String code = params.getOrDefault("stk", "");
        Market.Product product = market.product(code);
        List<String[]> trades = market.tradesDone(code);
        JsonObject root = new JsonObject();
        if (product == null) {
            root.addProperty("rc", "001");
            return AAHandler.wrap(root);
        }
        root.addProperty("rc", "000");
        root.addProperty("stk", code);
        return fiveDays(product, trades, root);
    }

    private static String fiveDays(Market.Product product, List<String[]> trades, JsonObject root) {
        JsonArray daily = product.data.getAsJsonArray("daily");
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        int first = Math.max(0, daily.size() - (trades.isEmpty() ? 5 : 4));
        JsonArray tick = new JsonArray();
        for (int i = first; i < daily.size(); i++) {
            JsonArray d = daily.get(i).getAsJsonArray();
            tick.add(point(d.get(0).getAsString().replace("-", ""), "1330", plain(d.get(2)), plain(d.get(3)), plain(d.get(4)), plain(d.get(5))));
        }
        for (JsonElement bar : trend(product, trades, new JsonObject())) {
            JsonObject b = bar.getAsJsonObject();
            tick.add(point(today, b.get("t").getAsString(), b.get("h").getAsString(), b.get("l").getAsString(),
                    b.get("c").getAsString(), b.get("v").getAsString()));
        }
        JsonArray before = first > 0 ? daily.get(first - 1).getAsJsonArray() : daily.get(first).getAsJsonArray();
        root.addProperty("close", plain(before.get(first > 0 ? 4 : 1)));
        root.addProperty("td5", String.valueOf(daily.size() - first + (trades.isEmpty() ? 0 : 1)));
        root.addProperty("tt5", String.valueOf(tick.size()));
        root.add("tick", tick);
        return AAHandler.wrap(root);
    }

    private static JsonObject point(String day, String time, String high, String low, String close, String volume) {
        JsonObject point = new JsonObject();
        point.addProperty("td", day);
        point.addProperty("time", day + time);
        point.addProperty("high", high);
        point.addProperty("low", low);
        point.addProperty("close", close);
        point.addProperty("volume", volume);
        return point;
    }

    private static JsonArray trend(Market.Product product, List<String[]> trades, JsonObject root) {
        BigDecimal prevClose = product.data.get("prevClose").getAsBigDecimal();
        BigDecimal limit = product.data.has("limit") ? prevClose.multiply(product.data.get("limit").getAsBigDecimal()) : BigDecimal.ZERO;
        root.addProperty("c", Market.plain(prevClose));
        root.addProperty("tp", Market.plain(prevClose.add(limit).setScale(2, RoundingMode.DOWN)));
        root.addProperty("bp", Market.plain(prevClose.subtract(limit).setScale(2, RoundingMode.UP)));
        JsonArray tick = new JsonArray();
        BigDecimal volume = BigDecimal.ZERO;
        for (String[] t : trades) {
            String minute = t[0].substring(0, 2) + t[0].substring(3, 5);
            JsonObject bar = tick.size() == 0 ? null : tick.get(tick.size() - 1).getAsJsonObject();
            if (bar == null || !bar.get("t").getAsString().equals(minute)) {
                bar = bar(minute, t[1], t[1], t[1], t[1], BigDecimal.ZERO);
                tick.add(bar);
            }
            merge(bar, new BigDecimal(t[1]), new BigDecimal(t[2]));
            volume = volume.add(new BigDecimal(t[2]));
        }
        root.addProperty("v", Market.plain(volume));
        root.addProperty("st", trades.isEmpty() ? "" : trades.get(0)[0]);
        root.addProperty("tt", trades.isEmpty() ? "" : trades.get(trades.size() - 1)[0]);
        return tick;
    }

    private static String plain(JsonElement value) {
        return Market.plain(value.getAsBigDecimal());
    }

    private static JsonObject bar(String time, String o, String h, String l, String c, BigDecimal v) {
        JsonObject bar = new JsonObject();
        bar.addProperty("t", time);
        bar.addProperty("o", o);
        bar.addProperty("h", h);
        bar.addProperty("l", l);
        bar.addProperty("c", c);
        bar.addProperty("v", Market.plain(v));
        return bar;
    }

    private static void merge(JsonObject bar, BigDecimal price, BigDecimal volume) {
        if (price.compareTo(bar.get("h").getAsBigDecimal()) > 0) bar.addProperty("h", Market.plain(price));
        if (price.compareTo(bar.get("l").getAsBigDecimal()) < 0) bar.addProperty("l", Market.plain(price));
        bar.addProperty("c", Market.plain(price));
        bar.addProperty("v", Market.plain(bar.get("v").getAsBigDecimal().add(volume)));
    }
}
