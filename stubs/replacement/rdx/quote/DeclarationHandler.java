// Part of the replacement servers (see replacement.Servers): the RDX market-wide declaration lists.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * D2Q declaration lists over all stocks of data/after.json that the market lists, newest first,
 * root t the newest date: AKTreasury (buybacks: t resolved, stk, n, pr price range, r period, bq
 * lots, m money limit, g purpose), AKTransfer (t, stk, n, m way, q lots, r period "date~valid
 * until", sn declarant, s the declarant's title) and AKPledge (t, stk, n, q pledged, un released,
 * sn pledger, aq pledged after). The files name no assignee or pledgee, so those keys are not sent.
 * AKShrTribt lists the dividends by ex-date (t): c cash, d1 from earnings, d2 from reserve, d3 their
 * sum (stock dividend per share) and d4 the new shares per 1000 held (d3 x 100, par 10); no offer
 * price (p) is sent.
 */
public class DeclarationHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AKTreasury", "AKTransfer", "AKPledge", "AKShrTribt"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String section = function.equals("AKTreasury") ? "treasury" : function.equals("AKTransfer") ? "transfers"
                : function.equals("AKShrTribt") ? "dividends" : "pledges";
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> stock : Servers.readJson("after.json").entrySet()) {
            JsonArray declarations = stock.getValue().getAsJsonObject().getAsJsonArray(section);
            if (declarations == null || market.product(stock.getKey()) == null) {
                continue;
            }
            for (JsonElement e : declarations) {
                JsonArray d = e.getAsJsonArray();
                JsonObject row = new JsonObject();
                row.addProperty("t", d.get(function.equals("AKShrTribt") ? 4 : 0).getAsString());
                row.addProperty("stk", stock.getKey());
                row.addProperty("n", AAHandler.name(market.product(stock.getKey())));
                if (function.equals("AKTreasury")) {
                    put(row, d, new String[]{"pr", "r", "bq", "m", "g"}, new int[]{1, 2, 3, 4, 5});
                } else if (function.equals("AKTransfer")) {
                    put(row, d, new String[]{"m", "q", "sn", "s"}, new int[]{1, 2, 3, 4});
                    row.addProperty("r", d.get(0).getAsString() + "~" + d.get(6).getAsString());
                } else if (function.equals("AKShrTribt")) {
                    java.math.BigDecimal shares = d.get(2).getAsBigDecimal().add(d.get(3).getAsBigDecimal());
                    row.addProperty("c", Market.plain(d.get(1).getAsBigDecimal()));
                    row.addProperty("d1", Market.plain(d.get(2).getAsBigDecimal()));
                    row.addProperty("d2", Market.plain(d.get(3).getAsBigDecimal()));
                    row.addProperty("d3", Market.plain(shares));
                    row.addProperty("d4", Market.plain(shares.multiply(java.math.BigDecimal.valueOf(100))));
                } else {
                    put(row, d, new String[]{"q", "un", "sn", "aq"}, new int[]{1, 2, 3, 5});
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("t").getAsString().compareTo(a.get("t").getAsString()));
        JsonArray item = new JsonArray();
        rows.forEach(item::add);
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("t", rows.isEmpty() ? "" : rows.get(0).get("t").getAsString());
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static void put(JsonObject row, JsonArray d, String[] keys, int[] columns) {
        for (int k = 0; k < keys.length; k++) {
            row.addProperty(keys[k], d.get(columns[k]).getAsString());
        }
    }
}
