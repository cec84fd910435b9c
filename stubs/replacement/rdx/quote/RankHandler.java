// Part of the replacement servers (see replacement.Servers): the RDX ranking functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * D2Q "ABjranknN?type=T" rankings of the listed stocks (type "01" products) by the trades done so
 * far: type 1 by change rate, highest first; 2 lowest first; 3 by volume; 4 by the last
 * trade's volume; 5 by amount; 6 by volume against the previous day's; others by volume. Each
 * item: stk, n, d (last price), chg, chgp, v, cv, m, vr, yv; root t
 * is the date of the last daily bar.
 */
public class RankHandler implements D2QHandler {

    @Override
    public String[] functions() {
        String[] names = new String[9];
        for (int i = 0; i < names.length; i++) {
            names[i] = "ABjrankn" + (i + 1);
        }
        return names;
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String type = params.getOrDefault("type", "");
        List<JsonObject> items = new ArrayList<>();
        String date = "";
        for (Market.Product product : market.products()) {
            List<String[]> trades = market.tradesDone(product.code);
            if (!product.data.get("type").getAsString().equals("01") || trades.isEmpty()) {
                continue;
            }
            items.add(item(product, trades));
            date = lastDaily(product).get(0).getAsString();
        }
        String key = type.equals("1") || type.equals("2") ? "chgp" : type.equals("4") ? "cv" : type.equals("5") ? "m"
                : type.equals("6") ? "vr" : "v";
        Comparator<JsonObject> order = Comparator.comparing(o -> new BigDecimal(o.get(key).getAsString()));
        items.sort(type.equals("2") ? order : order.reversed());
        JsonArray item = new JsonArray();
        items.forEach(item::add);
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("t", date);
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    static JsonArray lastDaily(Market.Product product) {
        JsonArray daily = product.data.getAsJsonArray("daily");
        return daily.get(daily.size() - 1).getAsJsonArray();
    }

    private static JsonObject item(Market.Product product, List<String[]> trades) {
        BigDecimal prevClose = product.data.get("prevClose").getAsBigDecimal();
        BigDecimal last = new BigDecimal(trades.get(trades.size() - 1)[1]);
        BigDecimal volume = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        for (String[] t : trades) {
            volume = volume.add(new BigDecimal(t[2]));
            amount = amount.add(new BigDecimal(t[1]).multiply(new BigDecimal(t[2])));
        }
        BigDecimal yesterday = lastDaily(product).get(5).getAsBigDecimal();
        BigDecimal change = last.subtract(prevClose);
        JsonObject o = new JsonObject();
        o.addProperty("stk", product.code);
        o.addProperty("n", AAHandler.name(product));
        o.addProperty("d", Market.plain(last));
        o.addProperty("chg", Market.plain(change));
        o.addProperty("chgp", Market.plain(change.multiply(BigDecimal.valueOf(100)).divide(prevClose, 2, RoundingMode.HALF_UP)));
        o.addProperty("v", Market.plain(volume));
        o.addProperty("cv", trades.get(trades.size() - 1)[2]);
        o.addProperty("m", Market.plain(amount));
        o.addProperty("vr", Market.plain(volume.divide(yesterday, 4, RoundingMode.HALF_UP)));
        o.addProperty("yv", Market.plain(yesterday));
        return o;
    }
}
