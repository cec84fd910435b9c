// Part of the replacement servers (see replacement.Servers): the RDX D2Q function AAtrend.
package replacement.rdx.chart;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

/**
 * AAtrend?stk=&amp;type=0: the day's one-minute trend of a product from the trades done so far,
 * {"root":{"rc":"000","stk","st":yyyyMMddHHmm of the session start,"tt":"HHmmHHmm" session,"v":"1",
 * "tick":[{"t":minute from the session start,"o","h","l","c","v","dp":change from the previous
 * close}]}}. Futures (type 06) trade 08:45-13:45, the rest 09:00-13:30. rc "001" for an unknown
 * stock.
 */
public class ChartTrendHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AAtrend"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject root = new JsonObject();
        String code = params.getOrDefault("stk", "");
        Market.Product product = market.product(code);
        root.addProperty("rc", product == null ? "001" : "000");
        if (product != null) {
            boolean futures = "06".equals(product.data.get("type").getAsString());
            int open = futures ? 8 * 60 + 45 : 9 * 60;
            String today = Market.today().replace("-", "");
            root.addProperty("stk", code);
            root.addProperty("st", today + (futures ? "0845" : "0900"));
            root.addProperty("tt", futures ? "08451345" : "09001330");
            root.addProperty("v", "1");
            BigDecimal prevClose = product.data.get("prevClose").getAsBigDecimal();
            BigDecimal limit = product.data.has("limit") ? prevClose.multiply(product.data.get("limit").getAsBigDecimal()) : BigDecimal.ZERO;
            root.addProperty("c", Market.plain(prevClose));
            root.addProperty("tp", Market.plain(prevClose.add(limit).setScale(2, java.math.RoundingMode.DOWN)));
            root.addProperty("bp", Market.plain(prevClose.subtract(limit).setScale(2, java.math.RoundingMode.UP)));
            List<Object[]> bars = ChartBars.minuteBars(Market.today(), market.tradesDone(code), 1);
            JsonArray ticks = new JsonArray();
            for (Object[] bar : bars) {
                long hhmm = (Long) bar[0] % 10000;
                JsonObject tick = new JsonObject();
                // minute bars are named by their end; the trend counts the minute they start
                tick.addProperty("t", String.valueOf(Math.max(0, hhmm / 100 * 60 + hhmm % 100 - 1 - open)));
                String[] names = {"o", "h", "l", "c", "v"};
                for (int k = 0; k < names.length; k++) {
                    tick.addProperty(names[k], ((BigDecimal) bar[k + 1]).stripTrailingZeros().toPlainString());
                }
                tick.addProperty("dp", ((BigDecimal) bar[4]).subtract(prevClose).stripTrailingZeros().toPlainString());
                ticks.add(tick);
            }
            root.addProperty("cnts", String.valueOf(ticks.size()));
            root.add("tick", ticks);
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }
}
