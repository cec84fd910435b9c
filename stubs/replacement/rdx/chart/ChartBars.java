// Part of the replacement servers (see replacement.Servers): the price bars of the RDX chart functions.
package replacement.rdx.chart;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import replacement.Servers;
import replacement.rdx.Market;

/**
 * Bars of one product by period, computed from data: the day bars of chart-history.json (older
 * days) and of market.json, today's bar and today's minute bars from the trades the market has done
 * so far; week and month bars aggregate the day bars. A bar is {time yyyyMMddHHmm, open, high, low,
 * close, volume}; a minute bar is named by the minute it ends (trades 09:00:00-09:04:59 make the
 * 5-minute bar 0905), a day bar by its date (HHmm 0000), a week or month bar by its last day.
 */
public final class ChartBars {

    /** AAtick period ids: 1, 9 (3 minutes), 2, 3, 4, 5 minute bars, 6 day, 7 week, 8 month. */
    static final Map<String, Integer> MINUTES = new HashMap<>();

    static {
        MINUTES.put("1", 1);
        MINUTES.put("9", 3);
        MINUTES.put("2", 5);
        MINUTES.put("3", 15);
        MINUTES.put("4", 30);
        MINUTES.put("5", 60);
    }

    /** The push tag group of each period: 040x 1 minute ... 047x month. */
    private static final String[][] PUSH_GROUPS = {
            {"1", "040"}, {"9", "048"}, {"2", "041"}, {"3", "042"}, {"4", "043"}, {"5", "044"},
            {"6", "045"}, {"7", "046"}, {"8", "047"}};

    private static JsonObject history;

    private ChartBars() {
    }

    /** chart-history.json of the replacement data directory. */
    static synchronized JsonObject history(String code) {
        if (history == null) {
            history = new JsonObject();
            try (Reader reader = Files.newBufferedReader(new File(Servers.dataDir(), "chart-history.json").toPath(), StandardCharsets.UTF_8)) {
                for (JsonElement product : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("products")) {
                    history.add(product.getAsJsonObject().get("code").getAsString(), product);
                }
            } catch (IOException e) {
                // no older days: the bars start with market.json's days
            }
        }
        return history.has(code) ? history.getAsJsonObject(code) : null;
    }

    /** The bars of code for an AAtick period id, oldest first; null for an unknown period. */
    public static List<Object[]> bars(Market market, String code, String periodId) {
        Market.Product product = market.product(code);
        if (product == null) {
            return new ArrayList<>();
        }
        String today = Market.today();
        List<String[]> trades = market.tradesDone(code);
        if (MINUTES.containsKey(periodId)) {
            return minuteBars(today, trades, MINUTES.get(periodId));
        }
        List<Object[]> days = dayBars(product, today, trades);
        switch (periodId) {
            case "6":
                return days;
            case "7":
            case "8":
                return aggregate(days, periodId.equals("7"));
            default:
                return null;
        }
    }

    /** Older days, market.json's days, then today's bar once a trade is done. */
    static List<Object[]> dayBars(Market.Product product, String today, List<String[]> trades) {
        List<Object[]> days = new ArrayList<>();
        JsonObject older = history(product.code);
        if (older != null) {
            addDays(days, older.getAsJsonArray("daily"));
        }
        addDays(days, product.data.getAsJsonArray("daily"));
        List<Object[]> todayBar = minuteBars(today, trades, 24 * 60);
        if (!todayBar.isEmpty()) {
            todayBar.get(0)[0] = Long.parseLong(today.replace("-", "")) * 10000;
            days.add(todayBar.get(0));
        }
        return days;
    }

    private static void addDays(List<Object[]> days, JsonArray daily) {
        for (JsonElement element : daily == null ? new JsonArray() : daily) {
            JsonArray d = element.getAsJsonArray();
            days.add(new Object[]{Long.parseLong(d.get(0).getAsString().replace("-", "")) * 10000,
                    d.get(1).getAsBigDecimal(), d.get(2).getAsBigDecimal(), d.get(3).getAsBigDecimal(),
                    d.get(4).getAsBigDecimal(), d.get(5).getAsBigDecimal()});
        }
    }

    /** Trades {HH:mm:ss, price, volume} of day grouped into bars of the given minutes from 09:00. */
    static List<Object[]> minuteBars(String day, List<String[]> trades, int minutes) {
        List<Object[]> bars = new ArrayList<>();
        long date = Long.parseLong(day.replace("-", ""));
        for (String[] trade : trades) {
            int minute = Integer.parseInt(trade[0].substring(0, 2)) * 60 + Integer.parseInt(trade[0].substring(3, 5)) - 9 * 60;
            int end = 9 * 60 + (Math.floorDiv(minute, minutes) + 1) * minutes;
            long time = date * 10000 + (end / 60) * 100 + end % 60;
            merge(bars, time, new BigDecimal(trade[1]), new BigDecimal(trade[1]), new BigDecimal(trade[1]), new BigDecimal(trade[1]), new BigDecimal(trade[2]));
        }
        return bars;
    }

    /** Day bars joined by ISO week or by month, each named by its last day. */
    static List<Object[]> aggregate(List<Object[]> days, boolean week) {
        List<Object[]> bars = new ArrayList<>();
        Object lastKey = null;
        for (Object[] d : days) {
            long time = (Long) d[0];
            LocalDate date = LocalDate.of((int) (time / 100000000), (int) (time / 1000000 % 100), (int) (time / 10000 % 100));
            Object key = week ? date.get(IsoFields.WEEK_BASED_YEAR) * 100 + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    : date.getYear() * 100 + date.getMonthValue();
            if (!key.equals(lastKey)) {
                bars.add(d.clone());
                lastKey = key;
            } else {
                merge(bars, -1, (BigDecimal) d[1], (BigDecimal) d[2], (BigDecimal) d[3], (BigDecimal) d[4], (BigDecimal) d[5]);
                bars.get(bars.size() - 1)[0] = time;
            }
        }
        return bars;
    }

    /** Adds to the last bar when it has the time (or time is -1), else starts a bar. */
    private static void merge(List<Object[]> bars, long time, BigDecimal open, BigDecimal high, BigDecimal low, BigDecimal close, BigDecimal volume) {
        Object[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
        if (last != null && (time == -1 || (Long) last[0] == time)) {
            last[2] = ((BigDecimal) last[2]).max(high);
            last[3] = ((BigDecimal) last[3]).min(low);
            last[4] = close;
            last[5] = ((BigDecimal) last[5]).add(volume);
        } else {
            bars.add(new Object[]{time, open, high, low, close, volume});
        }
    }

    /**
     * The last bar of every period as push tags: group + 1 date (yyyy-MM-dd), 2 time (HH:mm:ss),
     * 3 open, 4 high, 5 low, 6 close, 7 volume; none before the first trade.
     */
    public static Map<String, String> lastBars(Market.Product product, String today, List<String[]> trades) {
        Map<String, String> tags = new LinkedHashMap<>();
        if (trades.isEmpty()) {
            return tags;
        }
        List<Object[]> days = dayBars(product, today, trades);
        for (String[] group : PUSH_GROUPS) {
            List<Object[]> bars = MINUTES.containsKey(group[0]) ? minuteBars(today, trades, MINUTES.get(group[0]))
                    : group[0].equals("6") ? days : aggregate(days, group[0].equals("7"));
            Object[] bar = bars.get(bars.size() - 1);
            String time = String.valueOf(bar[0]);
            tags.put(group[1] + "1", time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8));
            tags.put(group[1] + "2", time.substring(8, 10) + ":" + time.substring(10, 12) + ":00");
            for (int i = 1; i <= 5; i++) {
                tags.put(group[1] + (i + 2), ((BigDecimal) bar[i]).stripTrailingZeros().toPlainString());
            }
        }
        return tags;
    }
}
