// Part of the replacement servers (see replacement.Servers): the RDX stock notices (halts, offerings).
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
 * D2Q AKStkRemark, today's remarked stocks: item2 the products of market.json with a trading
 * halt (pause), as stk, n, s the halt's start and r its end (of the replay's current cycle); item1 (stocks traded under a remark)
 * is empty, the market file marks none; root t is today. AKApply lists the share offerings open
 * for application (data/quote-more.json offerings): stk, n, type (market), p provisional and q
 * final offering price, a shares per application, dd application period, b draw date, c shares
 * offered, bk lead underwriter and r the stock's market price (today's last trade, else the
 * previous close); root t is today. AKJornal is the calendar of the companies' events in
 * data/after.json, newest first: t date, type the event's kind, stk, n; root t is today.
 */
public class StockNoticeHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AKStkRemark", "AKApply", "AKJornal"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        if (function.equals("AKApply")) {
            return offerings(market);
        }
        if (function.equals("AKJornal")) {
            return calendar(market);
        }
        JsonArray halted = new JsonArray();
        for (Market.Product product : market.products()) {
            if (product.data.has("pause")) {
                JsonObject row = new JsonObject();
                row.addProperty("stk", product.code);
                row.addProperty("n", AAHandler.name(product));
                row.addProperty("s", market.halt(product)[0]);
                row.addProperty("r", market.halt(product)[1]);
                halted.add(row);
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("t", Market.today());
        root.add("item1", new JsonArray());
        root.add("item2", halted);
        return AAHandler.wrap(root);
    }

    private static String calendar(Market market) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> stock : Servers.readJson("after.json").entrySet()) {
            JsonArray events = stock.getValue().getAsJsonObject().getAsJsonArray("events");
            Market.Product product = market.product(stock.getKey());
            for (int i = 0; events != null && product != null && i < events.size(); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("t", events.get(i).getAsJsonArray().get(0).getAsString());
                row.addProperty("type", events.get(i).getAsJsonArray().get(1).getAsString());
                row.addProperty("stk", product.code);
                row.addProperty("n", AAHandler.name(product));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("t").getAsString().compareTo(a.get("t").getAsString()));
        JsonArray item = new JsonArray();
        rows.forEach(item::add);
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("t", Market.today());
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static String offerings(Market market) {
        JsonArray item = new JsonArray();
        for (JsonElement e : Servers.readJson("quote-more.json").getAsJsonArray("offerings")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            Market.Product product = market.product(row.get("stk").getAsString());
            List<String[]> trades = market.tradesDone(product.code);
            row.addProperty("n", AAHandler.name(product));
            row.addProperty("type", product.data.get("market").getAsString());
            row.addProperty("r", trades.isEmpty() ? Market.plain(product.data.get("prevClose").getAsBigDecimal()) : trades.get(trades.size() - 1)[1]);
            item.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("t", Market.today());
        root.add("item", item);
        return AAHandler.wrap(root);
    }
}
