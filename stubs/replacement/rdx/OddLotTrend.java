// Part of the replacement servers (see replacement.Servers): the intraday series and the trade
// lists of the stock-detail and odd-lot screens.
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import replacement.Servers;

/**
 * D2Q AAtrend and AAlist, computed from the trades the market has replayed so far: AAtrend type 0
 * is the board (整股) series (answered by the chart family's trend) and type 1 the odd-lot (零股)
 * series, one bar a minute from 09:00 (t =
 * minutes since the open), the odd-lot bars carrying dp = odd-lot close minus board close at that
 * minute. AAlist lists the trades newest first (cnts a page, before trade number edno; 0 = from the
 * last; v the day's volume up to the trade, cv the trade's own): dtype 0 the board trades, 1 the odd-lot trades, 2 the odd-lot trial matches (none here).
 * An unknown stock is answered rc "001".
 */
public class OddLotTrend implements D2QHandler {

    private static final int OPEN_MINUTE = 9 * 60;
    static final JsonObject ODD_LOTS = Servers.readJson("oddlot.json").getAsJsonObject("products");
    private final D2QHandler boardTrend = new replacement.rdx.chart.ChartTrendHandler();

    @Override
    public String[] functions() {
        return new String[]{"AAtrend", "AAlist"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String code = params.getOrDefault("stk", "");
        JsonObject root = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        Market.Product product = market.product(code);
        if (product == null) {
            root.addProperty("rc", "001");
            return reply.toString();
        }
        List<String[]> board = new ArrayList<>();
        synchronized (market) {
            for (int i = 0; i < product.done; i++) {
                board.add(new String[]{product.tradeTime(i), product.trade(i)[0].toPlainString(), product.trade(i)[1].toPlainString()});
            }
        }
        List<String[]> odd = oddDone(code, board);
        root.addProperty("rc", "000");
        root.addProperty("stk", code);
        if (function.equals("AAtrend")) {
            boolean oddSeries = "1".equals(params.get("type"));
            if (!oddSeries) {
                return boardTrend.answer(function, params, body, market, userId);
            }
            root.addProperty("st", new SimpleDateFormat("yyyyMMdd").format(new Date()) + "090000");
            root.addProperty("tt", "09001330");
            root.addProperty("v", "1");
            root.add("tick", bars(oddSeries ? odd : board, oddSeries ? board : null));
        } else {
            String dtype = params.getOrDefault("dtype", "0");
            list(dtype.equals("0") ? board : dtype.equals("1") ? odd : new ArrayList<String[]>(), params, root);
        }
        return reply.toString();
    }

    /**
     * The odd-lot trades of code up to the board's last trade, as {HH:mm:ss, price, shares}: the
     * file's day replayed on the board's clock as the market replays the board's (see {@link Market}).
     */
    public static List<String[]> oddDone(String code, List<String[]> board) {
        List<String[]> odd = new ArrayList<>();
        String reached = board.isEmpty() ? "" : board.get(board.size() - 1)[0];
        JsonArray trades = ODD_LOTS.has(code) ? ODD_LOTS.getAsJsonArray(code) : new JsonArray();
        for (int i = 0; !trades.isEmpty(); i++) {
            JsonArray t = trades.get(i % trades.size()).getAsJsonArray();
            String time = Market.later(t.get(0).getAsString(), i / trades.size() * Market.cycle(trades));
            if (time.compareTo(reached) > 0) {
                break;
            }
            odd.add(new String[]{time, t.get(1).getAsBigDecimal().toPlainString(), t.get(2).getAsString()});
        }
        return odd;
    }

    /**
     * The odd-lot push fields of code on date, from the odd-lot trades done so far (board given as
     * {@link Market#tradesDone}): the odd-lot quote 0201 date, 0202 time (HH:mm:ss), 0203 price,
     * 0206 the day's shares, 0207 spread (price minus the board's last price at that time, "-"
     * before any board trade); and the newest odd-lot trade as tick fields 1401 date, 1402 time
     * (HHmmss), 1403 price, 1406 the day's shares, 1407 its own shares, 1409 its number, 1410 the
     * spread; and the intraday odd-lot (零股盤中) quote as the board's: 0208 date, 0209 time, 0210 price, 0211 the day's
     * shares, 0212 the newest trade's own (as 0114), 0214-0216 open/high/low, 0221 status 0 (matched, not a trial match,
     * halted nor slowed), 0226 trade number, 0227 change, 0228 change %, 0229 amplitude % (to prevClose), 0230 average
     * price, 0231 spread. No odd-lot book, so bid/ask 0204/0205 are "-" (none) and there is no 1404/1405 nor inner/outer
     * (1408), nor 0217-0220/0222-0225/0232/0233. Empty before the first odd-lot trade.
     */
    static Map<String, String> pushFields(String code, String date, BigDecimal prevClose, List<String[]> board) {
        Map<String, String> v = new java.util.LinkedHashMap<>();
        List<String[]> odd = oddDone(code, board);
        if (odd.isEmpty()) {
            return v;
        }
        String[] last = odd.get(odd.size() - 1);
        long shares = 0;
        BigDecimal open = new BigDecimal(odd.get(0)[1]), high = open, low = open, amount = BigDecimal.ZERO;
        for (String[] t : odd) {
            shares += Long.parseLong(t[2]);
            high = high.max(new BigDecimal(t[1]));
            low = low.min(new BigDecimal(t[1]));
            amount = amount.add(new BigDecimal(t[1]).multiply(new BigDecimal(t[2])));
        }
        BigDecimal change = new BigDecimal(last[1]).subtract(prevClose);
        String spread = "-";
        for (String[] b : board) {
            if (b[0].compareTo(last[0]) <= 0) {
                spread = new BigDecimal(last[1]).subtract(new BigDecimal(b[1])).toPlainString();
            }
        }
        v.put("0201", date);
        v.put("0202", last[0]);
        v.put("0203", last[1]);
        v.put("0204", "-");
        v.put("0205", "-");
        v.put("0206", String.valueOf(shares));
        v.put("0207", spread);
        v.put("1401", date);
        v.put("1402", last[0].replace(":", ""));
        v.put("1403", last[1]);
        v.put("1406", String.valueOf(shares));
        v.put("1407", last[2]);
        v.put("1409", String.valueOf(odd.size()));
        v.put("1410", spread);
        v.put("0208", date);
        v.put("0209", last[0]);
        v.put("0210", last[1]);
        v.put("0211", String.valueOf(shares));
        v.put("0212", last[2]);
        v.put("0214", Market.plain(open));
        v.put("0215", Market.plain(high));
        v.put("0216", Market.plain(low));
        v.put("0221", "0");
        v.put("0226", String.valueOf(odd.size()));
        v.put("0227", Market.plain(change));
        v.put("0228", Market.plain(change.multiply(BigDecimal.valueOf(100)).divide(prevClose, 2, RoundingMode.HALF_UP)));
        v.put("0229", Market.plain(high.subtract(low).multiply(BigDecimal.valueOf(100)).divide(prevClose, 2, RoundingMode.HALF_UP)));
        v.put("0230", Market.plain(amount.divide(BigDecimal.valueOf(shares), 2, RoundingMode.HALF_UP)));
        v.put("0231", spread);
        return v;
    }

    private static int minute(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5)) - OPEN_MINUTE;
    }

    /** One bar a minute; with board given, dp is the bar's close minus the board's last price then. */
    private static JsonArray bars(List<String[]> trades, List<String[]> board) {
        JsonArray tick = new JsonArray();
        int b = 0;
        BigDecimal boardPrice = null;
        for (int i = 0; i < trades.size(); ) {
            int m = minute(trades.get(i)[0]);
            BigDecimal open = new BigDecimal(trades.get(i)[1]), high = open, low = open, close = open;
            long volume = 0;
            for (; i < trades.size() && minute(trades.get(i)[0]) == m; i++) {
                BigDecimal p = new BigDecimal(trades.get(i)[1]);
                high = high.max(p);
                low = low.min(p);
                close = p;
                volume += Long.parseLong(trades.get(i)[2]);
            }
            JsonObject bar = new JsonObject();
            bar.addProperty("t", String.valueOf(m));
            bar.addProperty("o", open.toPlainString());
            bar.addProperty("h", high.toPlainString());
            bar.addProperty("l", low.toPlainString());
            bar.addProperty("c", close.toPlainString());
            bar.addProperty("v", String.valueOf(volume));
            if (board != null) {
                while (b < board.size() && minute(board.get(b)[0]) <= m) {
                    boardPrice = new BigDecimal(board.get(b++)[1]);
                }
                bar.addProperty("dp", boardPrice == null ? "-" : close.subtract(boardPrice).toPlainString());
            }
            tick.add(bar);
        }
        return tick;
    }

    private static void list(List<String[]> trades, Map<String, String> p, JsonObject root) {
        int cnts = Integer.parseInt(p.getOrDefault("cnts", "20"));
        int edno = Integer.parseInt(p.getOrDefault("edno", "0"));
        int last = (edno <= 0 || edno > trades.size()) ? trades.size() : edno - 1;
        JsonArray list = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < last; i++) {
            total = total.add(new BigDecimal(trades.get(i)[2]));
        }
        for (int dno = last; dno >= 1 && list.size() < cnts; dno--) {
            String[] t = trades.get(dno - 1);
            JsonObject row = new JsonObject();
            row.addProperty("dno", String.valueOf(dno));
            row.addProperty("t", t[0].replace(":", ""));
            row.addProperty("d", t[1]);
            row.addProperty("v", total.toPlainString());
            row.addProperty("cv", t[2]);
            total = total.subtract(new BigDecimal(t[2]));
            list.add(row);
        }
        root.addProperty("tcnts", String.valueOf(trades.size()));
        root.addProperty("cnts", String.valueOf(list.size()));
        root.add("list", list);
    }
}
