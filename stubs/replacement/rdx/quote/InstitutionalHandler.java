// Part of the replacement servers (see replacement.Servers): the RDX futures institutional function.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * D2Q ADFOCorp?stk=S&amp;t=..&amp;d=N: the three institutional investors' net lots traded and
 * net open interest in contract S (data/quote-institutional.json, per trading day) beside the
 * contract's daily bars, newest first, the last N days (all when N is not a number): t date,
 * a/b/c foreign/trust/dealer net lots and d their sum, e/f/g their open interest and h the sum,
 * i close, j change against the day before (the open on the first day), k the day's range in % of
 * that reference. An unknown contract gives rc "001". AKFutCorp lists every contract of the
 * file, newest day first, two rows a day: k "1" net lots and k "2" net open interest, as t date,
 * o contract, f/i/d foreign/trust/dealer, s their sum, c the day's close.
 */
public class InstitutionalHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"ADFOCorp", "AKFutCorp"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        if (function.equals("AKFutCorp")) {
            return futCorp(market);
        }
        String code = params.getOrDefault("stk", "");
        JsonObject positions = Servers.readJson("quote-institutional.json").getAsJsonObject(code);
        Market.Product product = market.product(code);
        JsonObject root = new JsonObject();
        if (positions == null || product == null) {
            root.addProperty("rc", "001");
            return AAHandler.wrap(root);
        }
        JsonArray daily = product.data.getAsJsonArray("daily");
        int days = AAHandler.number(params, "d", daily.size());
        JsonArray item = new JsonArray();
        for (int i = daily.size() - 1; i >= 0 && item.size() < days; i--) {
            JsonArray bar = daily.get(i).getAsJsonArray();
            JsonObject day = positions.getAsJsonObject(bar.get(0).getAsString());
            if (day == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("t", bar.get(0).getAsString());
            sums(row, day.getAsJsonArray("lots"), 'a');
            sums(row, day.getAsJsonArray("oi"), 'e');
            BigDecimal close = bar.get(4).getAsBigDecimal();
            BigDecimal reference = i > 0 ? daily.get(i - 1).getAsJsonArray().get(4).getAsBigDecimal() : bar.get(1).getAsBigDecimal();
            row.addProperty("i", Market.plain(close));
            row.addProperty("j", Market.plain(close.subtract(reference)));
            row.addProperty("k", Market.plain(bar.get(2).getAsBigDecimal().subtract(bar.get(3).getAsBigDecimal())
                    .multiply(BigDecimal.valueOf(100)).divide(reference, 2, RoundingMode.HALF_UP)));
            item.add(row);
        }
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

    /** Three values under first, first+1, first+2 and their sum under first+3. */
    private static void sums(JsonObject row, JsonArray values, char first) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int k = 0; k < 3; k++) {
            BigDecimal value = values.get(k).getAsBigDecimal();
            row.addProperty(String.valueOf((char) (first + k)), Market.plain(value));
            sum = sum.add(value);
        }
        row.addProperty(String.valueOf((char) (first + 3)), Market.plain(sum));
    }
}
