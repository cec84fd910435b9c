// Part of the replacement servers (see replacement.Servers): D2Q after-market (SpNew*) functions.
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * D2Q after-market data of a stock ("stk" parameter) from data/after.json (path overridable with -Dafter.market=...): shareholding (SpNewChip),
 * dividends (SpNewDividend, SpNewExInter), monthly revenue (SpNewRev) and the income statement
 * (SpNewProfit, t=1 amounts, t=2 percent of revenue; each quarter once alone, "A", and once
 * year to date, "B"). A stock without data is answered rc 9001.
 */
public class AfterMarket implements D2QHandler {

    private static JsonObject data;

    static synchronized JsonObject data() {
        if (data == null) {
            Path file = Paths.get(System.getProperty("after.market", "stubs/replacement/data/after.json"));
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("after-market data", e);
            }
        }
        return data;
    }

    @Override
    public String[] functions() {
        return new String[]{"SpNewChip", "SpNewDividend", "SpNewExInter", "SpNewRev", "SpNewProfit",
                "SpNewCompany", "SpNewMthRev", "SpNewStkRef", "SpNewStock", "SpNewInvest", "SpNewMJornalStk",
                "SpNewAsset", "SpNewCashFlow", "SpNewFinRatio1", "SpNewFinRatio2", "SpNewFinRatio3", "SpNewCorp",
                "SpNewLoan", "SpNewDealer", "SpNewMDealer", "SpNewDeposit", "SpNewPHold", "SpNewOwner",
                "SpNewTransStk", "SpNewPStk", "SpNewTreasStk", "SpNewWPrice", "SpNewWCorp", "SpNewWDealer"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject stock = data().getAsJsonObject(params.getOrDefault("stk", ""));
        JsonObject root = new JsonObject();
        if (stock == null || !stock.has(SECTION.getOrDefault(function, "shares"))) {
            root.addProperty("rc", "9001");
        } else {
            root.addProperty("rc", "000");
            JsonArray items = new JsonArray();
            switch (function) {
                case "SpNewChip": chip(stock, root, items); break;
                case "SpNewDividend": dividends(stock, items, false); break;
                case "SpNewExInter": dividends(stock, items, true); break;
                case "SpNewRev": revenue(stock, items, market, params.get("stk")); break;
                case "SpNewProfit": profit(stock, "2".equals(params.get("t")), items); break;
                default: AfterMarketMore.answer(function, params, stock, root, items); break;
            }
            root.add("item", items);
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }

    /** The data section each function needs; a stock without it has no data for the function. */
    private static final Map<String, String> SECTION = Map.ofEntries(
            Map.entry("SpNewChip", "holders"), Map.entry("SpNewDividend", "dividends"), Map.entry("SpNewExInter", "dividends"),
            Map.entry("SpNewRev", "revenue"), Map.entry("SpNewProfit", "quarters"), Map.entry("SpNewMthRev", "mix"),
            Map.entry("SpNewStkRef", "days"), Map.entry("SpNewStock", "warrants"), Map.entry("SpNewInvest", "invest"),
            Map.entry("SpNewMJornalStk", "events"), Map.entry("SpNewAsset", "balance"), Map.entry("SpNewCashFlow", "cashflow"),
            Map.entry("SpNewFinRatio1", "quarters"), Map.entry("SpNewFinRatio2", "balance"), Map.entry("SpNewFinRatio3", "balance"),
            Map.entry("SpNewCorp", "days"), Map.entry("SpNewLoan", "days"), Map.entry("SpNewDealer", "brokers"),
            Map.entry("SpNewMDealer", "brokers"), Map.entry("SpNewDeposit", "deposit"), Map.entry("SpNewPHold", "directors"),
            Map.entry("SpNewOwner", "owner"), Map.entry("SpNewTransStk", "transfers"), Map.entry("SpNewPStk", "pledges"),
            Map.entry("SpNewTreasStk", "treasury"), Map.entry("SpNewWPrice", "days"), Map.entry("SpNewWCorp", "days"),
            Map.entry("SpNewWDealer", "brokers"));

    static String fmt(double v, int scale) {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Holder classes with their lots and share of the issued lots (s). */
    private static void chip(JsonObject stock, JsonObject root, JsonArray items) {
        long shares = stock.get("shares").getAsLong();
        root.addProperty("date", "2024/12/31");
        root.addProperty("s", String.valueOf(shares));
        for (var h : stock.getAsJsonArray("holders")) {
            JsonArray row = h.getAsJsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("a", row.get(0).getAsString());
            item.addProperty("b", String.valueOf(row.get(1).getAsLong()));
            item.addProperty("c", fmt(row.get(1).getAsLong() * 100.0 / shares, 2));
            items.add(item);
        }
    }

    /**
     * Dividends by year, newest first: a year, b cash, c from earnings, d from reserve, e total.
     * The ex-right list puts the ex-date first and the year second.
     */
    private static void dividends(JsonObject stock, JsonArray items, boolean exRight) {
        JsonArray rows = stock.getAsJsonArray("dividends");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonArray row = rows.get(i).getAsJsonArray();
            double cash = row.get(1).getAsDouble(), surplus = row.get(2).getAsDouble(), reserve = row.get(3).getAsDouble();
            String[] values = {fmt(cash, 2), fmt(surplus, 2), fmt(reserve, 2), fmt(cash + surplus + reserve, 2)};
            JsonObject item = new JsonObject();
            int k = 0;
            if (exRight) {
                item.addProperty("a", row.get(4).getAsString());
                item.addProperty("b", row.get(0).getAsString());
                k = 1;
            } else {
                item.addProperty("a", row.get(0).getAsString());
            }
            for (int j = 0; j < values.length; j++) {
                item.addProperty(String.valueOf((char) ('b' + k + j)), values[j]);
            }
            items.add(item);
        }
    }

    /**
     * Monthly revenue, newest first: a month, b revenue, c year to date, d change on the month
     * before (%), e change on the same month a year before (%), f the month's last close (month bars of
     * the chart history), g year-to-date change on the year before (%); "-" where the earlier month
     * or the close is not in the data.
     */
    private static void revenue(JsonObject stock, JsonArray items, Market market, String code) {
        JsonArray rows = stock.getAsJsonArray("revenue");
        java.util.Map<String, String> closes = new java.util.HashMap<>();
        for (Object[] bar : replacement.rdx.chart.ChartBars.bars(market, code, "8")) {
            closes.put(String.valueOf(bar[0]).substring(0, 4) + "/" + String.valueOf(bar[0]).substring(4, 6), Market.plain((BigDecimal) bar[4]));
        }
        java.util.Map<String, Double> byMonth = new java.util.HashMap<>();
        for (var r : rows) byMonth.put(r.getAsJsonArray().get(0).getAsString(), r.getAsJsonArray().get(1).getAsDouble());
        for (int i = rows.size() - 1; i >= 0; i--) {
            String month = rows.get(i).getAsJsonArray().get(0).getAsString();
            double value = rows.get(i).getAsJsonArray().get(1).getAsDouble();
            int y = Integer.parseInt(month.substring(0, 4)), m = Integer.parseInt(month.substring(5));
            Double prev = byMonth.get(m == 1 ? (y - 1) + "/12" : String.format("%d/%02d", y, m - 1));
            Double lastYear = byMonth.get(String.format("%d/%02d", y - 1, m));
            double ytd = 0, lastYtd = 0;
            boolean lastYtdKnown = true;
            for (int k = 1; k <= m; k++) {
                ytd += byMonth.getOrDefault(String.format("%d/%02d", y, k), 0.0);
                Double ly = byMonth.get(String.format("%d/%02d", y - 1, k));
                if (ly == null) lastYtdKnown = false; else lastYtd += ly;
            }
            JsonObject item = new JsonObject();
            item.addProperty("a", month);
            item.addProperty("b", fmt(value, 0));
            item.addProperty("c", fmt(ytd, 0));
            item.addProperty("d", prev == null ? "-" : fmt((value - prev) * 100 / prev, 2));
            item.addProperty("e", lastYear == null ? "-" : fmt((value - lastYear) * 100 / lastYear, 2));
            item.addProperty("f", closes.getOrDefault(month, "-"));
            item.addProperty("g", lastYtdKnown ? fmt((ytd - lastYtd) * 100 / lastYtd, 2) : "-");
            items.add(item);
        }
    }

    /**
     * Income statement per quarter (newest first) from revenue, cost, operating expenses,
     * non-operating income, tax and shares (thousand lots): a revenue, b cost, c gross profit, e
     * operating expenses, f operating income, g non-operating income, h pre-tax income, i tax, j
     * net income, k EPS. percent gives every amount as percent of revenue (EPS stays).
     */
    private static void profit(JsonObject stock, boolean percent, JsonArray items) {
        JsonArray rows = stock.getAsJsonArray("quarters");
        double[] ytd = new double[5];
        String year = "";
        JsonArray single = new JsonArray(), cumulative = new JsonArray();
        for (var r : rows) {
            JsonArray row = r.getAsJsonArray();
            String yq = row.get(0).getAsString();
            if (!yq.startsWith(year) || year.isEmpty()) {
                ytd = new double[5];
                year = yq.substring(0, 4);
            }
            double[] q = new double[5];
            for (int i = 0; i < 5; i++) {
                q[i] = row.get(i + 1).getAsDouble();
                ytd[i] += q[i];
            }
            double shares = row.get(6).getAsDouble();
            single.add(statement(yq, q, shares, percent, "A"));
            cumulative.add(statement(yq, ytd, shares, percent, "B"));
        }
        for (int i = single.size() - 1; i >= 0; i--) items.add(single.get(i));
        for (int i = cumulative.size() - 1; i >= 0; i--) items.add(cumulative.get(i));
    }

    private static JsonObject statement(String yq, double[] v, double shares, boolean percent, String t) {
        double revenue = v[0], gross = v[0] - v[1], operating = gross - v[2], pretax = operating + v[3], net = pretax - v[4];
        double[] amounts = {revenue, v[1], gross, v[2], operating, v[3], pretax, v[4], net};
        String[] keys = {"a", "b", "c", "e", "f", "g", "h", "i", "j"};
        JsonObject item = new JsonObject();
        item.addProperty("yq", yq);
        item.addProperty("t", t);
        for (int i = 0; i < keys.length; i++) {
            item.addProperty(keys[i], percent ? fmt(amounts[i] * 100 / revenue, 2) : fmt(amounts[i], 0));
        }
        item.addProperty("k", fmt(net / shares, 2));
        return item;
    }
}
