// Part of the replacement servers (see replacement.Servers): futures/options institutional data (ADFOCorp).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.Servers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * D2Q ADFOCorp?stk=contract&amp;t=F|O&amp;d=days: the three institutional investors' daily figures
 * of a futures (F) or options (O) contract from data/legal.json, newest first, for the last d
 * trading days. Per day: t date; a, b, c the net traded lots of foreign investors, investment
 * trusts and dealers and d their total; e, f, g their net open interest and h its total; i the
 * contract's close, j its change from the day before and k that change in percent. An unknown
 * contract, or one of the other category, is answered rc "001".
 */
public class LegalPersons implements D2QHandler {

    private final JsonObject contracts = Servers.readJson("legal.json").getAsJsonObject("contracts");

    @Override
    public String[] functions() {
        return new String[]{"ADFOCorp"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject root = new JsonObject();
        JsonObject contract = contracts.getAsJsonObject(params.getOrDefault("stk", ""));
        if (contract == null || !contract.get("t").getAsString().equals(params.getOrDefault("t", ""))) {
            root.addProperty("rc", "001");
        } else {
            int days;
            try {
                days = Integer.parseInt(params.getOrDefault("d", ""));
            } catch (NumberFormatException e) {
                days = 20;
            }
            JsonArray rows = contract.getAsJsonArray("rows");
            JsonArray items = new JsonArray();
            for (int i = rows.size() - 1; i >= Math.max(0, rows.size() - days); i--) {
                JsonObject row = rows.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("t", row.get("t").getAsString().replace("-", ""));
                long[] lots = new long[2];
                String[] investors = {"foreign", "trust", "dealer"};
                for (int n = 0; n < 3; n++) {
                    JsonArray v = row.getAsJsonArray(investors[n]);
                    item.addProperty(String.valueOf((char) ('a' + n)), String.valueOf(v.get(0).getAsLong()));
                    item.addProperty(String.valueOf((char) ('e' + n)), String.valueOf(v.get(1).getAsLong()));
                    lots[0] += v.get(0).getAsLong();
                    lots[1] += v.get(1).getAsLong();
                }
                item.addProperty("d", String.valueOf(lots[0]));
                item.addProperty("h", String.valueOf(lots[1]));
                BigDecimal close = row.get("close").getAsBigDecimal();
                item.addProperty("i", close.stripTrailingZeros().toPlainString());
                if (i > 0) {
                    BigDecimal prev = rows.get(i - 1).getAsJsonObject().get("close").getAsBigDecimal();
                    BigDecimal change = close.subtract(prev);
                    item.addProperty("j", change.stripTrailingZeros().toPlainString());
                    item.addProperty("k", change.multiply(BigDecimal.valueOf(100)).divide(prev, 2, RoundingMode.HALF_UP).toPlainString());
                }
                items.add(item);
            }
            root.addProperty("rc", "000");
            root.addProperty("stk", params.get("stk"));
            root.addProperty("n", contract.get("name").getAsString());
            root.add("item", items);
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }
}
