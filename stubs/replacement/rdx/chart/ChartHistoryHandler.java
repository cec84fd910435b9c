// Part of the replacement servers (see replacement.Servers): the RDX D2Q function AGhistory.
package replacement.rdx.chart;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

/**
 * AGhistory?stk=&amp;querytype=&lt;column set&gt;&amp;type=D|W|M&amp;start=yyyyMMdd&amp;end=yyyyMMdd: the
 * chip history of a stock from the daily chips of chart-history.json (foreign, trust and dealer net
 * buys, margin and short balances, day-trade volume, in lots), {"root":{"rc":"000","stk",
 * "history":[{"date":"date","data1":..names},{"date":yyyyMMdd,"data1","data2"}..]}}, oldest first
 * after the naming row. Column sets: 01 foreign, 02 trust, 03 dealer, 04 the three together (net
 * buy, holding); 11 margin and 12 short balance (balance, change); 18 day-trade volume; 19
 * day-trade rate (% of the volume). Weeks and months add the flows up and keep the last balance,
 * named by their last day. rc "001" for a stock without chips, "003" for another column set.
 */
public class ChartHistoryHandler implements D2QHandler {

    private static final List<String> SETS = java.util.Arrays.asList("01", "02", "03", "04", "11", "12", "18", "19");

    @Override
    public String[] functions() {
        return new String[]{"AGhistory"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject root = new JsonObject();
        String code = params.getOrDefault("stk", "");
        String set = params.getOrDefault("querytype", "");
        JsonObject data = market.product(code) == null ? null : ChartBars.history(code);
        if (data == null || !data.has("chips")) {
            root.addProperty("rc", "001");
        } else if (!SETS.contains(set)) {
            root.addProperty("rc", "003");
        } else {
            root.addProperty("rc", "000");
            root.addProperty("stk", code);
            long start = ChartTickHandler.time(params.get("start"), Long.MIN_VALUE);
            long end = ChartTickHandler.time(params.get("end"), Long.MAX_VALUE);
            JsonArray history = new JsonArray();
            JsonObject names = new JsonObject();
            names.addProperty("date", "date");
            names.addProperty("data1", "data1");
            names.addProperty("data2", "data2");
            history.add(names);
            for (long[] row : rows(data, set, params.getOrDefault("type", "D"))) {
                if (row[0] * 10000 >= start && row[0] * 10000 <= end) {
                    JsonObject item = new JsonObject();
                    item.addProperty("date", String.valueOf(row[0]));
                    item.addProperty("data1", set.equals("19") ? BigDecimal.valueOf(row[1]).divide(BigDecimal.valueOf(row[2]), 2, RoundingMode.HALF_UP)
                            .multiply(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString() : String.valueOf(row[1]));
                    if (!set.equals("18") && !set.equals("19")) {
                        item.addProperty("data2", String.valueOf(row[2]));
                    }
                    history.add(item);
                }
            }
            root.add("history", history);
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }

    /**
     * {date, flow, level} per day, or per week/month (flows added up, last level); for set 19
     * {date, day-trade volume, volume}.
     */
    private static List<long[]> rows(JsonObject data, String set, String type) {
        JsonArray daily = data.getAsJsonArray("daily");
        JsonArray chips = data.getAsJsonArray("chips");
        long[] holding = new long[3];
        for (int k = 0; k < 3; k++) {
            holding[k] = data.getAsJsonArray("holdings").get(k).getAsLong();
        }
        List<Object[]> days = new ArrayList<>();
        List<Object[]> volumes = new ArrayList<>();
        long[] previous = null;
        for (int i = 0; i < chips.size(); i++) {
            JsonArray c = chips.get(i).getAsJsonArray();
            long[] v = new long[6];
            for (int k = 0; k < 6; k++) {
                v[k] = c.get(k).getAsLong();
            }
            for (int k = 0; k < 3; k++) {
                holding[k] += v[k];
            }
            long flow;
            long level;
            switch (set) {
                case "04":
                    flow = v[0] + v[1] + v[2];
                    level = holding[0] + holding[1] + holding[2];
                    break;
                case "11":
                case "12":
                    int b = set.equals("11") ? 3 : 4;
                    level = v[b];
                    flow = previous == null ? 0 : v[b] - previous[b];
                    break;
                case "18":
                case "19":
                    flow = v[5];
                    level = daily.get(i).getAsJsonArray().get(5).getAsLong();
                    break;
                default:
                    int k = Integer.parseInt(set) - 1;
                    flow = v[k];
                    level = holding[k];
            }
            previous = v;
            long date = Long.parseLong(daily.get(i).getAsJsonArray().get(0).getAsString().replace("-", "")) * 10000;
            // as bars: close = level, volume = flow; the day-trade rate also adds the volumes up
            days.add(new Object[]{date, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.valueOf(level), BigDecimal.valueOf(flow)});
            volumes.add(new Object[]{date, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.valueOf(level)});
        }
        if (!type.equals("D")) {
            days = ChartBars.aggregate(days, type.equals("W"));
            volumes = ChartBars.aggregate(volumes, type.equals("W"));
        }
        List<long[]> rows = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            Object[] d = days.get(i);
            long level = ((BigDecimal) (set.equals("19") ? volumes.get(i)[5] : d[4])).longValue();
            rows.add(new long[]{(Long) d[0] / 10000, ((BigDecimal) d[5]).longValue(), level});
        }
        return rows;
    }
}
