// Part of the replacement servers (see replacement.Servers): the RDX futures institutional function.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.util.Map;

/**
 * D2Q AKFutCorp (ADFOCorp is the legal-person family's, replacement.rdx.LegalPersons) lists every contract of the
 * file, newest day first, two rows a day: k "1" net lots and k "2" net open interest, as t date,
 * o contract, f/i/d foreign/trust/dealer, s their sum, c the day's close. AKOptCorp does the same
 * for the options contracts of data/legal.json (category "O"), its rows keyed as its parser reads
 * them: t contract, o date. AKCorpRank ranks the stocks of data/after.json by the three investors'
 * net lots on the last day, most bought first: type (market), mid (the rank), stk, n, f, i, d, s,
 * c (the day's close) and chg (its change from the day before in %); root date is that day.
 * AKCorpHold lists the same stocks by the three investors' holdings after the last day (the
 * holdings before the first day plus the days' net lots), highest share first: type, stk, n, c,
 * qty (lots held) and rate (% of the issued lots).
 */
public class InstitutionalHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AKFutCorp", "AKOptCorp", "AKCorpRank", "AKCorpHold"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        return function.equals("AKOptCorp") ? optCorp() : function.equals("AKCorpRank") ? corpRank(market)
                : function.equals("AKCorpHold") ? corpHold(market) : futCorp(market);
    }

    private static String corpHold(Market market) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        String date = "";
        for (Map.Entry<String, com.google.gson.JsonElement> stock : Servers.readJson("after.json").entrySet()) {
            JsonObject s = stock.getValue().getAsJsonObject();
            Market.Product product = market.product(stock.getKey());
            if (!s.has("days") || !s.has("corpHold") || product == null) {
                continue;
            }
            BigDecimal held = BigDecimal.ZERO;
            for (com.google.gson.JsonElement h : s.getAsJsonArray("corpHold")) {
                held = held.add(h.getAsBigDecimal());
            }
            JsonArray days = s.getAsJsonArray("days");
            for (com.google.gson.JsonElement d : days) {
                for (int k = 6; k <= 8; k++) {
                    held = held.add(d.getAsJsonArray().get(k).getAsBigDecimal());
                }
            }
            JsonArray last = days.get(days.size() - 1).getAsJsonArray();
            date = last.get(0).getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("type", product.data.get("market").getAsString());
            row.addProperty("stk", stock.getKey());
            row.addProperty("n", AAHandler.name(product));
            row.addProperty("c", Market.plain(last.get(4).getAsBigDecimal()));
            row.addProperty("qty", Market.plain(held));
            row.addProperty("rate", held.multiply(BigDecimal.valueOf(100)).divide(s.get("shares").getAsBigDecimal(), 2, java.math.RoundingMode.HALF_UP).toPlainString());
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("rate").getAsBigDecimal().compareTo(a.get("rate").getAsBigDecimal()));
        JsonArray item = new JsonArray();
        rows.forEach(item::add);
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("date", date);
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static String corpRank(Market market) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        String date = "";
        for (Map.Entry<String, com.google.gson.JsonElement> stock : Servers.readJson("after.json").entrySet()) {
            JsonArray days = stock.getValue().getAsJsonObject().getAsJsonArray("days");
            Market.Product product = market.product(stock.getKey());
            if (days == null || days.size() < 2 || product == null) {
                continue;
            }
            JsonArray last = days.get(days.size() - 1).getAsJsonArray();
            BigDecimal before = days.get(days.size() - 2).getAsJsonArray().get(4).getAsBigDecimal();
            date = last.get(0).getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("type", product.data.get("market").getAsString());
            row.addProperty("stk", stock.getKey());
            row.addProperty("n", AAHandler.name(product));
            BigDecimal sum = BigDecimal.ZERO;
            String[] keys = {"f", "i", "d"};
            for (int k = 0; k < 3; k++) {
                row.addProperty(keys[k], Market.plain(last.get(6 + k).getAsBigDecimal()));
                sum = sum.add(last.get(6 + k).getAsBigDecimal());
            }
            row.addProperty("s", Market.plain(sum));
            row.addProperty("c", Market.plain(last.get(4).getAsBigDecimal()));
            row.addProperty("chg", last.get(4).getAsBigDecimal().subtract(before).multiply(BigDecimal.valueOf(100))
                    .divide(before, 2, java.math.RoundingMode.HALF_UP).toPlainString());
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("s").getAsBigDecimal().compareTo(a.get("s").getAsBigDecimal()));
        JsonArray item = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("mid", String.valueOf(item.size() + 1));
            item.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("date", date);
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static String optCorp() {
        JsonArray item = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> contract : Servers.readJson("legal.json").getAsJsonObject("contracts").entrySet()) {
            JsonObject c = contract.getValue().getAsJsonObject();
            if (!c.get("t").getAsString().equals("O")) {
                continue;
            }
            JsonArray rows = c.getAsJsonArray("rows");
            for (int i = rows.size() - 1; i >= 0; i--) {
                JsonObject day = rows.get(i).getAsJsonObject();
                for (int kind = 1; kind <= 2; kind++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("t", contract.getKey());
                    row.addProperty("o", day.get("t").getAsString());
                    row.addProperty("k", String.valueOf(kind));
                    BigDecimal sum = BigDecimal.ZERO;
                    String[] investors = {"foreign", "trust", "dealer"};
                    String[] keys = {"f", "i", "d"};
                    for (int k = 0; k < 3; k++) {
                        BigDecimal value = day.getAsJsonArray(investors[k]).get(kind - 1).getAsBigDecimal();
                        row.addProperty(keys[k], Market.plain(value));
                        sum = sum.add(value);
                    }
                    row.addProperty("s", Market.plain(sum));
                    row.addProperty("c", Market.plain(day.get("close").getAsBigDecimal()));
                    item.add(row);
                }
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static String futCorp(Market market) {
        JsonArray item = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> contract : Servers.readJson("quote-institutional.json").entrySet()) {
            Market.Product product = market.product(contract.getKey());
            JsonArray daily = product.data.getAsJsonArray("daily");
            for (int i = daily.size() - 1; i >= 0; i--) {
                JsonArray bar = daily.get(i).getAsJsonArray();
                JsonObject day = contract.getValue().getAsJsonObject().getAsJsonObject(bar.get(0).getAsString());
                for (int kind = 1; day != null && kind <= 2; kind++) {
                    JsonArray values = day.getAsJsonArray(kind == 1 ? "lots" : "oi");
                    JsonObject row = new JsonObject();
                    row.addProperty("t", bar.get(0).getAsString());
                    row.addProperty("o", contract.getKey());
                    row.addProperty("k", String.valueOf(kind));
                    BigDecimal sum = BigDecimal.ZERO;
                    String[] keys = {"f", "i", "d"};
                    for (int k = 0; k < 3; k++) {
                        row.addProperty(keys[k], Market.plain(values.get(k).getAsBigDecimal()));
                        sum = sum.add(values.get(k).getAsBigDecimal());
                    }
                    row.addProperty("s", Market.plain(sum));
                    row.addProperty("c", Market.plain(bar.get(4).getAsBigDecimal()));
                    item.add(row);
                }
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.add("item", item);
        return AAHandler.wrap(root);
    }
}
