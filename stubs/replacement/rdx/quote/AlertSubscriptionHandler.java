// Part of the replacement servers (see replacement.Servers): the RDX alert subscription functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * D2Q price alert subscriptions of a device (uid) per alert group (type). CAaset?uid&amp;stk&amp;type
 * &amp;terms=funcid_val_expire_xcnts sets one alert of a listed product, replacing the product's
 * alert of the same funcid: rc "001" for a product the market does not list, "002" for terms that
 * are not four parts with a numeric val. CAaget3?uid&amp;type[&amp;stk] sends the group's alerts,
 * ordered by product, as terms [{stk, funcid, val, expire, xcnts}]; rc "005" when there are none.
 */
public class AlertSubscriptionHandler implements D2QHandler {

    /** uid + "/" + type -> product -> funcid -> alert */
    private static final Map<String, TreeMap<String, Map<String, JsonObject>>> GROUPS = new ConcurrentHashMap<>();

    @Override
    public String[] functions() {
        return new String[]{"CAaset", "CAaget3"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String group = params.getOrDefault("uid", "") + "/" + params.getOrDefault("type", "");
        String stk = params.getOrDefault("stk", "");
        JsonObject root = new JsonObject();
        synchronized (GROUPS) {
            TreeMap<String, Map<String, JsonObject>> alerts = GROUPS.computeIfAbsent(group, k -> new TreeMap<>());
            if (function.equals("CAaset")) {
                root.addProperty("rc", set(alerts, stk, params.getOrDefault("terms", ""), market));
            } else {
                JsonArray terms = new JsonArray();
                for (Map.Entry<String, Map<String, JsonObject>> product : alerts.entrySet()) {
                    if (stk.isEmpty() || stk.equals(product.getKey())) {
                        product.getValue().values().forEach(terms::add);
                    }
                }
                root.addProperty("rc", terms.size() > 0 ? "000" : "005");
                root.add("terms", terms);
            }
        }
        return AAHandler.wrap(root);
    }

    private static String set(TreeMap<String, Map<String, JsonObject>> alerts, String stk, String terms, Market market) {
        if (market.product(stk) == null) {
            return "001";
        }
        String[] parts = terms.split("_", -1);
        try {
            if (parts.length != 4 || parts[0].isEmpty()) {
                return "002";
            }
            new BigDecimal(parts[1]);
        } catch (NumberFormatException e) {
            return "002";
        }
        JsonObject alert = new JsonObject();
        alert.addProperty("stk", stk);
        alert.addProperty("funcid", parts[0]);
        alert.addProperty("val", parts[1]);
        alert.addProperty("expire", parts[2]);
        alert.addProperty("xcnts", parts[3]);
        alerts.computeIfAbsent(stk, k -> new java.util.LinkedHashMap<>()).put(parts[0], alert);
        return "000";
    }
}
