// Part of the replacement servers (see replacement.Servers): the RDX remarked and halted stocks.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.Map;

/**
 * D2Q AKStkRemark, today's remarked stocks: item2 the products of market.json with a trading
 * halt (pause), as stk, n, s the halt's start and r its end; item1 (stocks traded under a remark)
 * is empty, the market file marks none; root t is today.
 */
public class StockRemarkHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AKStkRemark"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonArray halted = new JsonArray();
        for (Market.Product product : market.products()) {
            if (product.data.has("pause")) {
                JsonObject row = new JsonObject();
                row.addProperty("stk", product.code);
                row.addProperty("n", AAHandler.name(product));
                row.addProperty("s", product.data.getAsJsonArray("pause").get(0).getAsString());
                row.addProperty("r", product.data.getAsJsonArray("pause").get(1).getAsString());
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
}
