// Part of the replacement servers (see replacement.Servers): option chains (PJopt on the push route).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The option chains of data/options.json: per category (catid) the underlying contract and, per
 * contract month (mw), the strikes with their call and put codes. The option contracts trade as
 * a market of their own, one trade per tick of the main market; the stock options of
 * data/stock-options.json join them.
 */
final class OptionChains {

    private static final Map<Market, OptionChains> BY_MARKET = new WeakHashMap<>();

    private final JsonObject chains;
    final Market options;

    private OptionChains(Market market) {
        JsonObject data = Servers.readJson("options.json");
        chains = data.getAsJsonObject("chains");
        // the stock options (one category per underlying stock) trade in the same market
        JsonObject stockOptions = Servers.readJson("stock-options.json");
        stockOptions.getAsJsonObject("chains").entrySet().forEach(e -> chains.add(e.getKey(), e.getValue()));
        data.getAsJsonArray("products").addAll(stockOptions.getAsJsonArray("products"));
        options = new Market(data);
        market.addListener(options::trade);
    }

    /** The chains that trade along with market. */
    static synchronized OptionChains of(Market market) {
        return BY_MARKET.computeIfAbsent(market, OptionChains::new);
    }

    /**
     * The PJopt answer for catid and month mw ("*" prefix for all months; empty or unknown: the
     * first month), adding the underlying's and the options' codes to codes: rc, catid, stk, mw, ymlist [{mw}] and slist, call then put of every strike
     * [{sid, d, type C|P}]. An unknown category is answered rc "001".
     */
    String chain(String catid, String mw, List<String> codes) {
        JsonObject root = new JsonObject();
        JsonObject chain = chains.getAsJsonObject(catid == null ? "" : catid);
        if (chain == null) {
            root.addProperty("rc", "001");
        } else {
            JsonObject months = chain.getAsJsonObject("months");
            String month = mw == null ? "" : mw.replace("*", "");
            if (!months.has(month)) {
                month = months.keySet().iterator().next();
            }
            root.addProperty("rc", "000");
            root.addProperty("catid", catid);
            root.addProperty("stk", chain.get("stk").getAsString());
            root.addProperty("mw", month);
            JsonArray ymlist = new JsonArray();
            for (String m : months.keySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("mw", m);
                ymlist.add(entry);
            }
            root.add("ymlist", ymlist);
            codes.add(chain.get("stk").getAsString());
            JsonArray slist = new JsonArray();
            for (JsonElement row : months.getAsJsonArray(month)) {
                JsonArray strike = row.getAsJsonArray();
                for (int side = 1; side <= 2; side++) {
                    JsonObject option = new JsonObject();
                    option.addProperty("sid", strike.get(side).getAsString());
                    option.addProperty("d", strike.get(0).getAsString());
                    option.addProperty("type", side == 1 ? "C" : "P");
                    slist.add(option);
                    codes.add(strike.get(side).getAsString());
                }
            }
            root.add("slist", slist);
        }
        JsonObject answer = new JsonObject();
        answer.add("root", root);
        return answer.toString();
    }

    /** The category whose options have the underlying stk (PJsubject type 2), or null. */
    String categoryOf(String stk) {
        for (Map.Entry<String, JsonElement> chain : chains.entrySet()) {
            if (chain.getValue().getAsJsonObject().get("stk").getAsString().equals(stk)) {
                return chain.getKey();
            }
        }
        return null;
    }

    /** The quote record of an option code, or null. */
    String quote(String code, List<String> fields) {
        return options.quote(code, fields == null ? new ArrayList<>() : fields);
    }
}
