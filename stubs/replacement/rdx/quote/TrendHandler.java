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
 * D2Q AAtrend (the day's one-minute bars of a product: t "HHmm", o, h, l, c, v; root c = previous
 * close, tp/bp = limit up/down, v = the day's volume, st/tt = time of the first/last trade) and
 * AAtick (daily K bars: the file's daily bars then today's bar from the trades done; t
 * "yyyyMMdd", the last cnts bars) and AA5Dtrend (the last five days: one point per earlier
 * day at its close, then today's one-minute bars; tick td/time "yyyyMMddHHmm", high, low, close,
 * volume; root close = the close before the first of those days, td5 = days, tt5 = points). An
 * unknown product gives rc "001".
 */
public class TrendHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AAtrend", "AAtick", "AA5Dtrend"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String code = params.getOrDefault("stk", "");
        Market.Product product = market.product(code);
        List<String[]> trades = market.trades(code);
        JsonObject root = new JsonObject();
        if (product == null) {
            root.addProperty("rc", "001");
            return AAHandler.wrap(root);
        }
        root.addProperty("rc", "000");
        root.addProperty("stk", code);
        if (function.equals("AA5Dtrend")) {
            return fiveDays(product, trades, root);
        }
        JsonArray tick = function.equals("AAtrend") ? trend(product, trades, root) : daily(product, trades, params);
        root.addProperty("cnts", String.valueOf(tick.size()));
        root.add("tick", tick);
        return AAHandler.wrap(root);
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

    /** The file's daily bars then today's bar; the last cnts of them (all without cnts). */
    private static JsonArray daily(Market.Product product, List<String[]> trades, Map<String, String> params) {
        List<JsonObject> bars = new ArrayList<>();
        for (JsonElement e : product.data.getAsJsonArray("daily")) {
            JsonArray d = e.getAsJsonArray();
            bars.add(bar(d.get(0).getAsString().replace("-", ""), plain(d.get(1)), plain(d.get(2)), plain(d.get(3)),
                    plain(d.get(4)), d.get(5).getAsBigDecimal()));
        }
        if (!trades.isEmpty()) {
            JsonObject today = bar(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), trades.get(0)[1],
                    trades.get(0)[1], trades.get(0)[1], trades.get(0)[1], BigDecimal.ZERO);
            for (String[] t : trades) {
                merge(today, new BigDecimal(t[1]), new BigDecimal(t[2]));
            }
            bars.add(today);
        }
        return select(bars, params);
    }

    private static JsonArray select(List<JsonObject> bars, Map<String, String> params) {
        int cnts = AAHandler.number(params, "cnts", bars.size());
        JsonArray tick = new JsonArray();
        for (int i = Math.max(0, bars.size() - cnts); i < bars.size(); i++) {
            tick.add(bars.get(i));
        }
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
