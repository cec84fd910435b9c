// Part of the replacement servers (see replacement.Servers): the RDX trend and K-bar functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;
import replacement.rdx.chart.ChartBars;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * D2Q AA5Dtrend (the last five days: one point per earlier day at its close, then today's
 * one-minute bars named by the minute they end; tick td "yyyyMMdd", time "yyyyMMddHHmm", high,
 * low, close, volume; root close = the close of the day before the first of those days, from the
 * day bars of replacement.rdx.chart.ChartBars; td5 = the days, comma-separated; tt5 = each day's
 * session "HHmmHHmm", comma-separated). An unknown product gives rc "001".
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
        return fiveDays(market, product, trades, root);
    }

    private static String fiveDays(Market market, Market.Product product, List<String[]> trades, JsonObject root) {
        boolean futures = "06".equals(product.data.get("type").getAsString());
        List<Object[]> days = ChartBars.bars(market, product.code, "6");
        if (!trades.isEmpty()) {
            days.remove(days.size() - 1);   // today's bar: today's minute bars stand for it
        }
        // day 0 at least stays out, so that the base is the close of a day before the first shown
        int first = Math.max(1, days.size() - (trades.isEmpty() ? 5 : 4));
        List<Object[]> points = new ArrayList<>();
        for (Object[] day : days.subList(first, days.size())) {
            Object[] point = day.clone();
            point[0] = (Long) day[0] + (futures ? 1345 : 1330);
            points.add(point);
        }
        points.addAll(ChartBars.bars(market, product.code, "1"));
        JsonArray tick = new JsonArray();
        StringBuilder td5 = new StringBuilder(), tt5 = new StringBuilder();
        for (Object[] p : points) {
            String time = String.valueOf(p[0]);
            if (td5.indexOf(time.substring(0, 8)) < 0) {
                td5.append(td5.length() == 0 ? "" : ",").append(time, 0, 8);
                tt5.append(tt5.length() == 0 ? "" : ",").append(futures ? "08451345" : "09001330");
            }
            tick.add(point(time, (BigDecimal) p[2], (BigDecimal) p[3], (BigDecimal) p[4], (BigDecimal) p[5]));
        }
        root.addProperty("close", Market.plain((BigDecimal) days.get(first - 1)[4]));
        root.addProperty("td5", td5.toString());
        root.addProperty("tt5", tt5.toString());
        root.add("tick", tick);
        return AAHandler.wrap(root);
    }

    private static JsonObject point(String time, BigDecimal high, BigDecimal low, BigDecimal close, BigDecimal volume) {
        JsonObject point = new JsonObject();
        point.addProperty("td", time.substring(0, 8));
        point.addProperty("time", time);
        point.addProperty("high", Market.plain(high));
        point.addProperty("low", Market.plain(low));
        point.addProperty("close", Market.plain(close));
        point.addProperty("volume", Market.plain(volume));
        return point;
    }
}
