// Part of the replacement servers (see replacement.Servers): the rest of the D2Q after-market (SpNew*) functions.
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static replacement.rdx.AfterMarket.fmt;

/**
 * The after-market functions computed from a stock's record of data/after.json besides those of
 * {@link AfterMarket}: company profile, product mix, support/pressure prices, related warrants,
 * long-term investments, events, balance sheet, cash flow, the three ratio families, institutional
 * trades and holdings, margin loans, broker rankings, main-force and depository series, director
 * holdings, pledges and transfers, ownership levels, treasury buybacks and the warrant pages.
 * Quarterly functions answer each quarter alone ("t":"A") and year to date ("t":"B"), newest first.
 */
final class AfterMarketMore {

    private AfterMarketMore() {
    }

    static void answer(String function, Map<String, String> params, JsonObject stock, JsonObject root, JsonArray items) {
        String t = params.getOrDefault("t", "1");
        switch (function) {
            case "SpNewCompany": company(stock, items); break;
            case "SpNewMthRev": mix(stock, root, items); break;
            case "SpNewStkRef": supportPress(stock, root, items); break;
            case "SpNewStock": warrants(stock, root, items); break;
            case "SpNewInvest": invest(stock, root, items); break;
            case "SpNewMJornalStk": events(stock, items); break;
            case "SpNewAsset": balance(stock, "2".equals(t), items); break;
            case "SpNewCashFlow": cashFlow(stock, items); break;
            case "SpNewFinRatio1": profitability(stock, items); break;
            case "SpNewFinRatio2": solvency(stock, items); break;
            case "SpNewFinRatio3": capacity(stock, items); break;
            case "SpNewCorp": corp(stock, items, true); break;
            case "SpNewWCorp": corp(stock, items, false); break;
            case "SpNewLoan": loan(stock, items); break;
            case "SpNewDealer": dealerRanking(stock, "2".equals(t), root, items); break;
            case "SpNewMDealer": mainForce(stock, items); break;
            case "SpNewDeposit": deposit(stock, items); break;
            case "SpNewPHold": directors(stock, root, items); break;
            case "SpNewOwner": owner(stock, items); break;
            case "SpNewTransStk": declarations(stock.getAsJsonArray("transfers"), root, items); break;
            case "SpNewPStk": declarations(stock.getAsJsonArray("pledges"), root, items); break;
            case "SpNewTreasStk": treasury(stock, items); break;
            case "SpNewWPrice": price(stock, items); break;
            default: netDealers(stock, root, items); break;
        }
    }

    private static JsonObject row(Object... values) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) o.addProperty(String.valueOf((char) ('a' + i)), String.valueOf(values[i]));
        }
        return o;
    }

    private static String pct(double part, double whole) {
        return whole == 0 ? "-" : fmt(part * 100 / whole, 2);
    }

    private static double[] nums(JsonArray row, int from) {
        double[] v = new double[row.size() - from];
        for (int i = 0; i < v.length; i++) v[i] = row.get(from + i).getAsDouble();
        return v;
    }

    /** Company: a-f company data, g-n contacts, o-r "code,group;code,name;..." lists; a warrant gives its terms. */
    private static void company(JsonObject stock, JsonArray items) {
        if (stock.has("warrant")) {
            items.add(stock.getAsJsonObject("warrant"));
            return;
        }
        JsonObject profile = stock.getAsJsonObject("profile");
        List<Object> values = new ArrayList<>();
        for (String part : new String[]{"company", "contact", "groups"}) {
            for (JsonElement e : profile.getAsJsonArray(part)) values.add(e.getAsString());
        }
        items.add(row(values.toArray()));
    }

    /** Product mix per month (newest first): a month, b product, c revenue of the product, d its share (%). */
    private static void mix(JsonObject stock, JsonObject root, JsonArray items) {
        JsonObject mix = stock.getAsJsonObject("mix");
        JsonArray names = mix.getAsJsonArray("names");
        JsonArray btype = new JsonArray();
        for (JsonElement n : names) {
            JsonObject o = new JsonObject();
            o.addProperty("n", n.getAsString());
            btype.add(o);
        }
        root.add("btype", btype);
        JsonArray revenue = stock.getAsJsonArray("revenue");
        Map<String, Double> byMonth = new LinkedHashMap<>();
        for (JsonElement r : revenue) byMonth.put(r.getAsJsonArray().get(0).getAsString(), r.getAsJsonArray().get(1).getAsDouble());
        String latest = null;
        for (int i = revenue.size() - 1; i >= 0; i--) {
            String month = revenue.get(i).getAsJsonArray().get(0).getAsString();
            JsonArray share = mix.getAsJsonObject("share").getAsJsonArray(month.substring(0, 4));
            if (share == null) continue;
            if (latest == null) latest = month;
            for (int k = 0; k < names.size(); k++) {
                double s = share.get(k).getAsDouble();
                items.add(row(month, names.get(k).getAsString(), fmt(byMonth.get(month) * s, 0), fmt(s * 100, 2)));
            }
        }
        if (latest == null) return;
        String year = latest.substring(0, 4), lastYear = String.valueOf(Integer.parseInt(year) - 1) + latest.substring(4);
        double ytd = 0;
        for (Map.Entry<String, Double> e : byMonth.entrySet()) {
            if (e.getKey().startsWith(year) && e.getKey().compareTo(latest) <= 0) ytd += e.getValue();
        }
        root.addProperty("ym", latest);
        root.addProperty("m", fmt(byMonth.get(latest), 0));
        root.addProperty("yearm", fmt(ytd, 0));
        Double before = byMonth.get(lastYear);
        root.addProperty("p", before == null ? "-" : pct(byMonth.get(latest) - before, before));
    }

    /**
     * Support and pressure prices from the last day: a close; CDP (f-i) and the three-gate prices
     * (j-l) from its high, low and close; the moving-average keys need more days than the data holds
     * and are left out.
     */
    private static void supportPress(JsonObject stock, JsonObject root, JsonArray items) {
        JsonArray days = stock.getAsJsonArray("days");
        JsonArray last = days.get(days.size() - 1).getAsJsonArray();
        double h = last.get(2).getAsDouble(), l = last.get(3).getAsDouble(), c = last.get(4).getAsDouble();
        double cdp = (h + l + 2 * c) / 4, range = h - l;
        root.addProperty("date", last.get(0).getAsString());
        items.add(row(fmt(c, 2), null, null, null, null, fmt(cdp + range, 2), fmt(2 * cdp - l, 2), fmt(2 * cdp - h, 2),
                fmt(cdp - range, 2), fmt(l + range * 1.382, 2), fmt((h + l) / 2, 2), fmt(h - range * 1.382, 2)));
    }

    /** Warrants on the stock (t 4 call, 5 put; a code, b name, c strike, d expiry), f futures and o options codes. */
    private static void warrants(JsonObject stock, JsonObject root, JsonArray items) {
        if (stock.has("futures")) root.addProperty("f", stock.get("futures").getAsString());
        if (stock.has("options")) root.addProperty("o", stock.get("options").getAsString());
        for (JsonElement e : stock.getAsJsonArray("warrants")) {
            JsonArray w = e.getAsJsonArray();
            JsonObject item = row(w.get(0).getAsString(), w.get(1).getAsString(), fmt(w.get(3).getAsDouble(), 2), w.get(4).getAsString());
            item.addProperty("t", w.get(2).getAsString());
            items.add(item);
        }
    }

    /** Long-term investments at the last balance-sheet quarter (yq): a name, b-e amounts, f held (%), g valuation. */
    private static void invest(JsonObject stock, JsonObject root, JsonArray items) {
        JsonArray balance = stock.getAsJsonArray("balance");
        root.addProperty("yq", balance == null ? "-" : balance.get(balance.size() - 1).getAsJsonArray().get(0).getAsString());
        for (JsonElement e : stock.getAsJsonArray("invest")) {
            JsonArray r = e.getAsJsonArray();
            items.add(row(r.get(0).getAsString(), fmt(r.get(1).getAsDouble(), 0), fmt(r.get(2).getAsDouble(), 0),
                    fmt(r.get(3).getAsDouble(), 0), fmt(r.get(4).getAsDouble(), 0), fmt(r.get(5).getAsDouble(), 2), r.get(6).getAsString()));
        }
    }

    /** Events (newest first): t kind, a date, b.. the details. */
    private static void events(JsonObject stock, JsonArray items) {
        for (JsonElement e : stock.getAsJsonArray("events")) {
            JsonArray r = e.getAsJsonArray();
            List<Object> values = new ArrayList<>();
            values.add(r.get(0).getAsString());
            for (JsonElement d : r.get(2).getAsJsonArray()) values.add(d.getAsString());
            JsonObject item = row(values.toArray());
            item.addProperty("t", r.get(1).getAsString());
            items.add(item);
        }
    }

    /** One quarter's balance sheet: the stored amounts and their sums. */
    private static final class Sheet {
        final String yq;
        final double cash, receivables, inventory, otherCurrent, investments, fixed, otherAssets, currentLiab, longLiab, otherLiab, capital, surplus;
        final double current, assets, liabilities, equity;

        Sheet(JsonArray r) {
            yq = r.get(0).getAsString();
            double[] v = nums(r, 1);
            cash = v[0]; receivables = v[1]; inventory = v[2]; otherCurrent = v[3]; investments = v[4]; fixed = v[5];
            otherAssets = v[6]; currentLiab = v[7]; longLiab = v[8]; otherLiab = v[9]; capital = v[10]; surplus = v[11];
            current = cash + receivables + inventory + otherCurrent;
            assets = current + investments + fixed + otherAssets;
            liabilities = currentLiab + longLiab + otherLiab;
            equity = assets - liabilities;
        }
    }

    private static Map<String, Sheet> sheets(JsonObject stock) {
        Map<String, Sheet> sheets = new LinkedHashMap<>();
        JsonArray balance = stock.getAsJsonArray("balance");
        if (balance != null) for (JsonElement e : balance) sheets.put(e.getAsJsonArray().get(0).getAsString(), new Sheet(e.getAsJsonArray()));
        return sheets;
    }

    /**
     * Balance sheet per quarter (newest first): a current assets, b total assets, c liabilities, d
     * equity, e cash, f receivables, g inventory, h long-term investments, i fixed assets, j other
     * assets, k current / l long-term / m other liabilities, n capital, o capital surplus, p
     * retained earnings, q book value per share (par 10), r other current assets. percent gives the
     * amounts as percent of total assets.
     */
    private static void balance(JsonObject stock, boolean percent, JsonArray items) {
        List<Sheet> list = new ArrayList<>(sheets(stock).values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Sheet s = list.get(i);
            double[] amounts = {s.current, s.assets, s.liabilities, s.equity, s.cash, s.receivables, s.inventory, s.investments,
                    s.fixed, s.otherAssets, s.currentLiab, s.longLiab, s.otherLiab, s.capital, s.surplus, s.equity - s.capital - s.surplus};
            Object[] values = new Object[18];
            for (int k = 0; k < amounts.length; k++) values[k] = percent ? pct(amounts[k], s.assets) : fmt(amounts[k], 0);
            values[16] = fmt(s.equity / (s.capital / 10), 2);
            values[17] = percent ? pct(s.otherCurrent, s.assets) : fmt(s.otherCurrent, 0);
            JsonObject item = row(values);
            item.addProperty("yq", s.yq);
            items.add(item);
        }
    }

    /** Net income of each quarter of "quarters" (revenue - cost - expenses + non-operating - tax). */
    private static Map<String, double[]> incomes(JsonObject stock) {
        Map<String, double[]> map = new LinkedHashMap<>();
        for (JsonElement e : stock.getAsJsonArray("quarters")) {
            double[] v = nums(e.getAsJsonArray(), 1);
            double gross = v[0] - v[1], operating = gross - v[2], pretax = operating + v[3];
            map.put(e.getAsJsonArray().get(0).getAsString(), new double[]{v[0], v[1], gross, operating, pretax, pretax - v[4], v[5]});
        }
        return map;
    }

    /** Adds each row twice: the quarter alone ("A") and the sum of the year to that quarter ("B"), both newest first. */
    private interface Rows {
        JsonObject row(String yq, double[] sums, boolean single);
    }

    private static void quarterly(List<String> quarters, Map<String, double[]> values, Rows rows, JsonArray items) {
        List<JsonObject> single = new ArrayList<>(), total = new ArrayList<>();
        double[] ytd = null;
        String year = "";
        for (String yq : quarters) {
            double[] v = values.get(yq);
            if (!yq.startsWith(year) || ytd == null) {
                ytd = new double[v.length];
                year = yq.substring(0, 4);
            }
            for (int i = 0; i < v.length; i++) ytd[i] += v[i];
            JsonObject a = rows.row(yq, v, true), b = rows.row(yq, ytd.clone(), false);
            a.addProperty("yq", yq);
            a.addProperty("t", "A");
            b.addProperty("yq", yq);
            b.addProperty("t", "B");
            single.add(0, a);
            total.add(0, b);
        }
        single.forEach(items::add);
        total.forEach(items::add);
    }

    /** Cash flow: a net income, b operating, c investing, d financing, e free cash flow (b + c), f cash at the quarter's end. */
    private static void cashFlow(JsonObject stock, JsonArray items) {
        Map<String, double[]> flows = new LinkedHashMap<>();
        Map<String, double[]> incomes = stock.has("quarters") ? incomes(stock) : Map.of();
        for (JsonElement e : stock.getAsJsonArray("cashflow")) {
            double[] v = nums(e.getAsJsonArray(), 1);
            double[] income = incomes.get(e.getAsJsonArray().get(0).getAsString());
            flows.put(e.getAsJsonArray().get(0).getAsString(), new double[]{income == null ? Double.NaN : income[5], v[0], v[1], v[2]});
        }
        Map<String, Sheet> sheets = sheets(stock);
        quarterly(new ArrayList<>(flows.keySet()), flows, (yq, v, single) -> {
            Sheet s = sheets.get(yq);
            return row(Double.isNaN(v[0]) ? "-" : fmt(v[0], 0), fmt(v[1], 0), fmt(v[2], 0), fmt(v[3], 0), fmt(v[1] + v[2], 0),
                    s == null ? "-" : fmt(s.cash, 0));
        }, items);
    }

    /** Profitability: a gross, b operating, c pre-tax, d net margin (%), e ROE, f ROA (%, on the quarter-end sheet), g EPS. */
    private static void profitability(JsonObject stock, JsonArray items) {
        Map<String, double[]> incomes = incomes(stock);
        Map<String, Sheet> sheets = sheets(stock);
        quarterly(new ArrayList<>(incomes.keySet()), incomes, (yq, v, single) -> {
            Sheet s = sheets.get(yq);
            double shares = incomes.get(yq)[6];
            return row(pct(v[2], v[0]), pct(v[3], v[0]), pct(v[4], v[0]), pct(v[5], v[0]),
                    s == null ? "-" : pct(v[5], s.equity), s == null ? "-" : pct(v[5], s.assets), fmt(v[5] / shares, 2));
        }, items);
    }

    /** Solvency at each quarter's end: a current ratio, b quick ratio, c debt ratio (all %); the same for "A" and "B". */
    private static void solvency(JsonObject stock, JsonArray items) {
        Map<String, Sheet> sheets = sheets(stock);
        Map<String, double[]> none = new LinkedHashMap<>();
        sheets.keySet().forEach(k -> none.put(k, new double[0]));
        quarterly(new ArrayList<>(sheets.keySet()), none, (yq, v, single) -> {
            Sheet s = sheets.get(yq);
            return row(pct(s.current, s.currentLiab), pct(s.current - s.inventory, s.currentLiab), pct(s.liabilities, s.assets));
        }, items);
    }

    /**
     * Operating capacity: a-d growth (%) of revenue, gross profit, operating and net income on the
     * quarter before ("-" when not in the data; year to date has no year before), e EPS; f-i
     * turnover of receivables, inventory, fixed and total assets (times); j, k days to collect
     * receivables and to sell inventory.
     */
    private static void capacity(JsonObject stock, JsonArray items) {
        Map<String, double[]> incomes = stock.has("quarters") ? incomes(stock) : Map.of();
        Map<String, Sheet> sheets = sheets(stock);
        Map<String, double[]> values = new LinkedHashMap<>();
        for (String yq : sheets.keySet()) if (incomes.containsKey(yq)) values.put(yq, incomes.get(yq));
        List<String> quarters = new ArrayList<>(values.keySet());
        quarterly(quarters, values, (yq, v, single) -> {
            Sheet s = sheets.get(yq);
            int at = quarters.indexOf(yq);
            double[] before = single && at > 0 ? values.get(quarters.get(at - 1)) : null;
            int n = Integer.parseInt(yq.substring(5));
            double days = single ? 91 : 91 * n;
            String[] growth = new String[4];
            int[] idx = {0, 2, 3, 5};
            for (int i = 0; i < 4; i++) growth[i] = before == null ? "-" : pct(v[idx[i]] - before[idx[i]], Math.abs(before[idx[i]]));
            double recTurn = v[0] / s.receivables, invTurn = v[1] / s.inventory;
            return row(growth[0], growth[1], growth[2], growth[3], fmt(v[5] / incomes.get(yq)[6], 2), fmt(recTurn, 2), fmt(invTurn, 2),
                    fmt(v[0] / s.fixed, 2), fmt(v[0] / s.assets, 2), fmt(days / recTurn, 1), fmt(days / invTurn, 1));
        }, items);
    }

    /** The days, newest first, as {date, open, high, low, close, volume, foreign, trust, dealer, margin, short}. */
    private static List<JsonArray> days(JsonObject stock) {
        List<JsonArray> list = new ArrayList<>();
        for (JsonElement e : stock.getAsJsonArray("days")) list.add(0, e.getAsJsonArray());
        return list;
    }

    private static String change(List<JsonArray> days, int i) {
        if (i + 1 >= days.size()) return "-";
        double c = days.get(i).get(4).getAsDouble(), prev = days.get(i + 1).get(4).getAsDouble();
        return pct(c - prev, prev);
    }

    /**
     * Institutional investors per day: a date, b foreign, c trust, d dealer net (lots), e total;
     * with holdings: f/g foreign held and % of the shares, h/i trust, j/k dealer, m close, n change (%).
     */
    private static void corp(JsonObject stock, JsonArray items, boolean holdings) {
        List<JsonArray> days = days(stock);
        double shares = stock.get("shares").getAsDouble();
        double[] held = new double[3];
        for (int k = 0; k < 3; k++) {
            held[k] = stock.getAsJsonArray("corpHold").get(k).getAsDouble();
            for (JsonArray d : days) held[k] += d.get(6 + k).getAsDouble();
        }
        for (int i = 0; i < days.size(); i++) {
            JsonArray d = days.get(i);
            double f = d.get(6).getAsDouble(), t = d.get(7).getAsDouble(), de = d.get(8).getAsDouble();
            items.add(holdings
                    ? row(d.get(0).getAsString(), fmt(f, 0), fmt(t, 0), fmt(de, 0), fmt(f + t + de, 0), fmt(held[0], 0), pct(held[0], shares),
                            fmt(held[1], 0), pct(held[1], shares), fmt(held[2], 0), pct(held[2], shares), null, fmt(d.get(4).getAsDouble(), 2), change(days, i))
                    : row(d.get(0).getAsString(), fmt(f, 0), fmt(t, 0), fmt(de, 0), fmt(f + t + de, 0)));
            held[0] -= f;
            held[1] -= t;
            held[2] -= de;
        }
    }

    /**
     * Margin loans per day: a date, b margin and c short change on the day before, d day-trade
     * offset (the smaller of the two changes' sizes), e margin and f short balance, g short/margin
     * ratio (%), h close, i change (%). The oldest day has no day before and gives "-" changes.
     */
    private static void loan(JsonObject stock, JsonArray items) {
        List<JsonArray> days = days(stock);
        for (int i = 0; i < days.size(); i++) {
            JsonArray d = days.get(i);
            double margin = d.get(9).getAsDouble(), shortSale = d.get(10).getAsDouble();
            boolean first = i + 1 >= days.size();
            double dm = first ? 0 : margin - days.get(i + 1).get(9).getAsDouble();
            double ds = first ? 0 : shortSale - days.get(i + 1).get(10).getAsDouble();
            items.add(row(d.get(0).getAsString(), first ? "-" : fmt(dm, 0), first ? "-" : fmt(ds, 0),
                    first ? "-" : fmt(Math.min(Math.abs(dm), Math.abs(ds)), 0), fmt(margin, 0), fmt(shortSale, 0),
                    pct(shortSale, margin), fmt(d.get(4).getAsDouble(), 2), change(days, i)));
        }
    }

    /** Per broker {buy, sell, buy amount, sell amount} over the newest n days. */
    private static Map<String, double[]> brokers(JsonObject stock, int n) {
        JsonArray days = stock.getAsJsonArray("days");
        Map<String, double[]> map = new LinkedHashMap<>();
        for (JsonElement e : stock.getAsJsonArray("brokers")) {
            JsonArray b = e.getAsJsonArray();
            JsonArray buys = b.get(1).getAsJsonArray(), sells = b.get(2).getAsJsonArray();
            double[] v = new double[4];
            for (int i = Math.max(0, buys.size() - n); i < buys.size(); i++) {
                double close = days.get(i).getAsJsonArray().get(4).getAsDouble();
                v[0] += buys.get(i).getAsDouble();
                v[1] += sells.get(i).getAsDouble();
                v[2] += buys.get(i).getAsDouble() * close;
                v[3] += sells.get(i).getAsDouble() * close;
            }
            map.put(b.get(0).getAsString(), v);
        }
        return map;
    }

    /**
     * Broker ranking (t=1 net buyers, t=2 net sellers, biggest first) over 1, 5, 10 days and the whole
     * data ("t" 1-4): a broker, b bought, c sold, d net (lots), e net as % of the period's volume,
     * f/g average buy/sell price.
     */
    private static void dealerRanking(JsonObject stock, boolean sellers, JsonObject root, JsonArray items) {
        JsonArray days = stock.getAsJsonArray("days");
        root.addProperty("date", days.get(days.size() - 1).getAsJsonArray().get(0).getAsString());
        int[] periods = {1, 5, 10, days.size()};
        for (int p = 0; p < periods.length; p++) {
            double volume = 0;
            for (int i = Math.max(0, days.size() - periods[p]); i < days.size(); i++) volume += days.get(i).getAsJsonArray().get(5).getAsDouble();
            List<Map.Entry<String, double[]>> ranked = new ArrayList<>(brokers(stock, periods[p]).entrySet());
            ranked.removeIf(e -> sellers ? e.getValue()[0] >= e.getValue()[1] : e.getValue()[0] <= e.getValue()[1]);
            ranked.sort((x, y) -> Double.compare(Math.abs(y.getValue()[0] - y.getValue()[1]), Math.abs(x.getValue()[0] - x.getValue()[1])));
            for (Map.Entry<String, double[]> e : ranked) {
                double[] v = e.getValue();
                JsonObject item = row(e.getKey(), fmt(v[0], 0), fmt(v[1], 0), fmt(v[0] - v[1], 0), pct(v[0] - v[1], volume),
                        v[0] == 0 ? "-" : fmt(v[2] / v[0], 2), v[1] == 0 ? "-" : fmt(v[3] / v[1], 2));
                item.addProperty("t", String.valueOf(p + 1));
                items.add(item);
            }
        }
    }

    /** Main force per day (the brokers of the data): a date, b net (lots), c net summed since the first day, d close, e change (%). */
    private static void mainForce(JsonObject stock, JsonArray items) {
        List<JsonArray> days = days(stock);
        int n = days.size();
        double[] net = new double[n];
        for (JsonElement e : stock.getAsJsonArray("brokers")) {
            JsonArray b = e.getAsJsonArray();
            for (int i = 0; i < n; i++) net[i] += b.get(1).getAsJsonArray().get(n - 1 - i).getAsDouble() - b.get(2).getAsJsonArray().get(n - 1 - i).getAsDouble();
        }
        double sum = Arrays.stream(net).sum();
        for (int i = 0; i < n; i++) {
            items.add(row(days.get(i).get(0).getAsString(), fmt(net[i], 0), fmt(sum, 0), fmt(days.get(i).get(4).getAsDouble(), 2), change(days, i)));
            sum -= net[i];
        }
    }

    /** Depository per week: a date, b holders of 1000+ lots (%), c its change, d change of holders, e holders, f close of that day. */
    private static void deposit(JsonObject stock, JsonArray items) {
        JsonArray weeks = stock.getAsJsonArray("deposit");
        Map<String, String> closes = new LinkedHashMap<>();
        for (JsonElement e : stock.getAsJsonArray("days")) closes.put(e.getAsJsonArray().get(0).getAsString(), fmt(e.getAsJsonArray().get(4).getAsDouble(), 2));
        for (int i = weeks.size() - 1; i >= 0; i--) {
            JsonArray w = weeks.get(i).getAsJsonArray();
            JsonArray prev = i > 0 ? weeks.get(i - 1).getAsJsonArray() : null;
            items.add(row(w.get(0).getAsString(), fmt(w.get(1).getAsDouble(), 2),
                    prev == null ? "-" : fmt(w.get(1).getAsDouble() - prev.get(1).getAsDouble(), 2),
                    prev == null ? "-" : fmt(w.get(2).getAsDouble() - prev.get(2).getAsDouble(), 0), fmt(w.get(2).getAsDouble(), 0),
                    closes.getOrDefault(w.get(0).getAsString(), "-")));
        }
    }

    /** Directors: w held, x pledged, y pledged (%), z held of all shares (%); per director a-h held/pledged of self and relations. */
    private static void directors(JsonObject stock, JsonObject root, JsonArray items) {
        double held = 0, pledged = 0;
        for (JsonElement e : stock.getAsJsonArray("directors")) {
            JsonArray r = e.getAsJsonArray();
            double[] v = nums(r, 2);
            held += v[0];
            pledged += v[1];
            items.add(row(r.get(0).getAsString(), r.get(1).getAsString(), fmt(v[0], 0), fmt(v[1], 0), pct(v[1], v[0]),
                    fmt(v[2], 0), fmt(v[3], 0), v[2] == 0 ? "-" : pct(v[3], v[2])));
        }
        root.addProperty("w", fmt(held, 0));
        root.addProperty("x", fmt(pledged, 0));
        root.addProperty("y", pct(pledged, held));
        root.addProperty("z", pct(held, stock.get("shares").getAsDouble()));
    }

    /** Ownership levels: a level, b holders, c lots, d share of all lots ("12.34%"). */
    private static void owner(JsonObject stock, JsonArray items) {
        double total = 0;
        for (JsonElement e : stock.getAsJsonArray("owner")) total += e.getAsJsonArray().get(2).getAsDouble();
        for (JsonElement e : stock.getAsJsonArray("owner")) {
            JsonArray r = e.getAsJsonArray();
            items.add(row(r.get(0).getAsString(), fmt(r.get(1).getAsDouble(), 0), fmt(r.get(2).getAsDouble(), 0), pct(r.get(2).getAsDouble(), total) + "%"));
        }
    }

    /**
     * Declarations newest first (pledges: a date, b pledged, c released, d person, e title, f pledged
     * after, g term end; transfers: b way, c lots, f held after, g valid until) and "date", the
     * comma list of their dates by which the page groups them by year.
     */
    private static void declarations(JsonArray rows, JsonObject root, JsonArray items) {
        List<String> dates = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonArray r = e.getAsJsonArray();
            Object[] values = new Object[7];
            for (int i = 0; i < 7; i++) {
                JsonElement v = r.get(i);
                values[i] = v.getAsJsonPrimitive().isNumber() ? fmt(v.getAsDouble(), 0) : v.getAsString();
            }
            dates.add(r.get(0).getAsString());
            items.add(row(values));
        }
        root.addProperty("date", String.join(",", dates));
    }

    /** Buybacks: a date, b price range, c period, d lots, e amount ceiling, f purpose, g done. */
    private static void treasury(JsonObject stock, JsonArray items) {
        for (JsonElement e : stock.getAsJsonArray("treasury")) {
            JsonArray r = e.getAsJsonArray();
            items.add(row(r.get(0).getAsString(), r.get(1).getAsString(), r.get(2).getAsString(), fmt(r.get(3).getAsDouble(), 0),
                    fmt(r.get(4).getAsDouble(), 0), r.get(5).getAsString(), r.get(6).getAsString()));
        }
    }

    /**
     * The last day's prices: a date, b close, c change, d change (%), e open, f high, g low, h
     * volume (lots), i value (thousands), n turnover (%), q market value (thousands), r shares
     * (lots); p price/earnings on the last four quarters where known. Book and trade counts are
     * not in the data.
     */
    private static void price(JsonObject stock, JsonArray items) {
        List<JsonArray> days = days(stock);
        JsonArray d = days.get(0);
        double c = d.get(4).getAsDouble(), vol = d.get(5).getAsDouble(), shares = stock.get("shares").getAsDouble();
        String change = days.size() > 1 ? fmt(c - days.get(1).get(4).getAsDouble(), 2) : "-";
        String pe = "-";
        if (stock.has("quarters")) {
            List<double[]> q = new ArrayList<>(incomes(stock).values());
            if (q.size() >= 4) {
                double eps = 0;
                for (double[] v : q.subList(q.size() - 4, q.size())) eps += v[5] / v[6];
                pe = fmt(c / eps, 2);
            }
        }
        items.add(row(d.get(0).getAsString(), fmt(c, 2), change, change(days, 0), fmt(d.get(1).getAsDouble(), 2),
                fmt(d.get(2).getAsDouble(), 2), fmt(d.get(3).getAsDouble(), 2), fmt(vol, 0), fmt(c * vol, 0), null, null, null, null,
                pct(vol, shares), null, pe, fmt(c * shares, 0), fmt(shares, 0)));
    }

    /** The last day's brokers: t=1 net buyers and t=2 net sellers, biggest first: a broker, b bought, c sold, d net. */
    private static void netDealers(JsonObject stock, JsonObject root, JsonArray items) {
        JsonArray days = stock.getAsJsonArray("days");
        root.addProperty("date", days.get(days.size() - 1).getAsJsonArray().get(0).getAsString());
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(brokers(stock, 1).entrySet());
        ranked.sort((x, y) -> Double.compare(y.getValue()[0] - y.getValue()[1], x.getValue()[0] - x.getValue()[1]));
        for (int side = 1; side <= 2; side++) {
            for (int i = 0; i < ranked.size(); i++) {
                Map.Entry<String, double[]> e = ranked.get(side == 1 ? i : ranked.size() - 1 - i);
                double net = e.getValue()[0] - e.getValue()[1];
                if (side == 1 ? net <= 0 : net >= 0) continue;
                JsonObject item = row(e.getKey(), fmt(e.getValue()[0], 0), fmt(e.getValue()[1], 0), fmt(net, 0));
                item.addProperty("t", String.valueOf(side));
                items.add(item);
            }
        }
    }
}
