// Part of the replacement servers (see replacement.Servers): the RDX large traders' open interest.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.util.Map;

/**
 * D2Q AKFutTrader (the futures contract of data/quote-more.json traders) and AKOptTrader (the
 * options, TXO) list the five and ten largest traders' long and short open interest per day of
 * the close product's daily bars in market.json, newest first: o contract, t date, a/b the five's
 * long/short and e their net (a - b), f/g/h the same for the ten, c the close product's close.
 */
public class TraderHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AKFutTrader", "AKOptTrader"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject traders = Servers.readJson("quote-more.json").getAsJsonObject("traders");
        String contract = function.equals("AKOptTrader") ? "TXO" : "TXFA5";
        JsonObject data = traders.getAsJsonObject(contract);
        JsonArray daily = market.product(data.get("close").getAsString()).data.getAsJsonArray("daily");
        JsonArray item = new JsonArray();
        for (int i = daily.size() - 1; i >= 0; i--) {
            JsonArray bar = daily.get(i).getAsJsonArray();
            JsonObject day = data.getAsJsonObject("days").getAsJsonObject(bar.get(0).getAsString());
            if (day == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("o", contract);
            row.addProperty("t", bar.get(0).getAsString());
            String[][] keys = {{"top5", "a", "b", "e"}, {"top10", "f", "g", "h"}};
            for (String[] k : keys) {
                BigDecimal longs = day.getAsJsonArray(k[0]).get(0).getAsBigDecimal();
                BigDecimal shorts = day.getAsJsonArray(k[0]).get(1).getAsBigDecimal();
                row.addProperty(k[1], Market.plain(longs));
                row.addProperty(k[2], Market.plain(shorts));
                row.addProperty(k[3], Market.plain(longs.subtract(shorts)));
            }
            row.addProperty("c", Market.plain(bar.get(4).getAsBigDecimal()));
            item.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.add("item", item);
        return AAHandler.wrap(root);
    }
}
