// Part of the replacement servers (see replacement.Servers): the RDX D2Q function AAtick.
package replacement.rdx.chart;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

/**
 * AAtick?stk=&amp;type=&lt;period id&gt;&amp;r=0|1 with cnts=n (the last n bars) or st=time[&amp;et=time]
 * (the bars from st to et; 8-digit dates and 14-digit times are taken as yyyyMMddHHmm): {"root":
 * {"rc":"000","stk","type","tick":[{"t","o","h","l","c","v"}]}}, bars of {@link ChartBars}. The
 * data has no dividends, so the restored bars (r=1) are the plain ones. rc "001" for an unknown
 * stock, "002" for an unknown period.
 */
public class ChartTickHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AAtick"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject root = new JsonObject();
        String code = params.getOrDefault("stk", "");
        List<Object[]> bars = market.product(code) == null ? null : ChartBars.bars(market, code, params.getOrDefault("type", ""));
        root.addProperty("rc", market.product(code) == null ? "001" : bars == null ? "002" : "000");
        if (bars != null) {
            root.addProperty("stk", code);
            root.addProperty("type", params.get("type"));
            int count = parse(params.get("cnts"), 0);
            long start = time(params.get("st"), Long.MIN_VALUE);
            long end = time(params.get("et"), Long.MAX_VALUE);
            JsonArray ticks = new JsonArray();
            for (int i = count > 0 ? Math.max(0, bars.size() - count) : 0; i < bars.size(); i++) {
                Object[] bar = bars.get(i);
                long t = (Long) bar[0];
                if (count > 0 || (t >= start && t <= end)) {
                    JsonObject tick = new JsonObject();
                    tick.addProperty("t", String.valueOf(t));
                    String[] names = {"o", "h", "l", "c", "v"};
                    for (int k = 0; k < names.length; k++) {
                        tick.addProperty(names[k], ((BigDecimal) bar[k + 1]).stripTrailingZeros().toPlainString());
                    }
                    ticks.add(tick);
                }
            }
            root.add("tick", ticks);
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }

    private static int parse(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** yyyyMMdd, yyyyMMddHHmm or yyyyMMddHHmmss as yyyyMMddHHmm; otherwise when absent. */
    static long time(String text, long otherwise) {
        if (text == null || text.isEmpty()) {
            return otherwise;
        }
        long value = Long.parseLong(text);
        return text.length() == 8 ? value * 10000 : text.length() == 14 ? value / 100 : value;
    }
}
