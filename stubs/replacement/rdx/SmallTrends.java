// Part of the replacement servers (see replacement.Servers): small intraday trend charts (AAstrends).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * D2Q AAstrends?cmd=code,idx;code,idx;..: per known code the day's one-minute closes from the
 * trades done so far: stk, st (session start yyyyMMddHHmm), tt (session HHmmHHmm), h and l (day
 * high and low), c (previous close) and tick [{t minute of the session counted from 1, c close}],
 * only the minutes whose index (t - 1) is idx or later.
 */
public class SmallTrends implements D2QHandler {

    private static final String SESSION = "09001330";

    @Override
    public String[] functions() {
        return new String[]{"AAstrends"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonArray stks = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        for (String request : params.getOrDefault("cmd", "").split(";")) {
            String[] parts = request.split(",");
            int after;
            try {
                after = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            } catch (NumberFormatException e) {
                after = 0;
            }
            JsonObject stk = trend(market, parts[0].trim(), after, day.format(new Date()));
            if (stk != null) {
                stks.add(stk);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.add("stks", stks);
        JsonObject answer = new JsonObject();
        answer.add("root", root);
        return answer.toString();
    }

    private static JsonObject trend(Market market, String code, int after, String today) {
        Market.Product p = market.product(code);
        if (p == null) {
            return null;
        }
        Map<Integer, BigDecimal> closes = new LinkedHashMap<>();
        BigDecimal high = null;
        BigDecimal low = null;
        synchronized (market) {
            for (int i = 0; i < p.done; i++) {
                BigDecimal price = p.trade(i)[0];
                String[] hms = p.tradeTime(i).split(":");
                int minute = (Integer.parseInt(hms[0]) - 9) * 60 + Integer.parseInt(hms[1]) + 1;
                closes.put(minute, price);
                high = high == null ? price : high.max(price);
                low = low == null ? price : low.min(price);
            }
        }
        JsonObject stk = new JsonObject();
        stk.addProperty("stk", code);
        stk.addProperty("st", today + SESSION.substring(0, 4));
        stk.addProperty("tt", SESSION);
        stk.addProperty("c", p.data.get("prevClose").getAsBigDecimal().stripTrailingZeros().toPlainString());
        if (high != null) {
            stk.addProperty("h", high.stripTrailingZeros().toPlainString());
            stk.addProperty("l", low.stripTrailingZeros().toPlainString());
        }
        JsonArray ticks = new JsonArray();
        for (Map.Entry<Integer, BigDecimal> close : closes.entrySet()) {
            if (close.getKey() > after) {
                JsonObject tick = new JsonObject();
                tick.addProperty("t", close.getKey());
                tick.addProperty("c", close.getValue().stripTrailingZeros().toPlainString());
                ticks.add(tick);
            }
        }
        stk.add("tick", ticks);
        return stk;
    }
}
