// Part of the replacement servers (see replacement.Servers): market lists (PJlist and PJfut on the
// push route).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import replacement.Servers;

/**
 * The market lists of a category: catid names a category of data/quote-categories.json (its
 * members that the market lists) or the products of the market whose market and type
 * codes (0009 + 0005, e.g. "0101" listed stocks, "0306" futures) start with it. PJfut lists futures only (catid "03..."). Pages hold {@link #PAGE} products; page 0
 * or a missing page is the first.
 */
final class MarketLists {

    static final int PAGE = 20;

    private MarketLists() {
    }

    /**
     * The list answer for function (PJlist or PJfut), catid and page, adding the page's codes to
     * codes: root rc, tcnts, cnts, tpage, page and list [{sid}] (counts as text). An empty or
     * unknown category is answered rc "001".
     */
    static String page(Market market, String function, String catid, String page, List<String> codes) {
        String cat = catid == null ? "" : catid;
        List<String> all = new ArrayList<>();
        JsonArray members = Servers.readJson("quote-categories.json").getAsJsonObject("members").getAsJsonArray(cat);
        if (members != null) {
            for (JsonElement code : members) {
                if (market.product(code.getAsString()) != null) {
                    all.add(code.getAsString());
                }
            }
        } else if (!cat.isEmpty() && (!function.equals("PJfut") || cat.startsWith("03"))) {
            for (Market.Product p : market.products()) {
                if ((p.data.get("market").getAsString() + p.data.get("type").getAsString()).startsWith(cat)) {
                    all.add(p.code);
                }
            }
        }
        JsonObject root = new JsonObject();
        if (all.isEmpty()) {
            root.addProperty("rc", "001");
        } else {
            int pages = (all.size() + PAGE - 1) / PAGE;
            int number;
            try {
                number = Math.min(Math.max(Integer.parseInt(page), 1), pages);
            } catch (NumberFormatException e) {
                number = 1;
            }
            List<String> shown = all.subList((number - 1) * PAGE, Math.min(number * PAGE, all.size()));
            JsonArray list = new JsonArray();
            for (String code : shown) {
                JsonObject item = new JsonObject();
                item.addProperty("sid", code);
                list.add(item);
            }
            codes.addAll(shown);
            root.addProperty("rc", "000");
            root.addProperty("tcnts", String.valueOf(all.size()));
            root.addProperty("cnts", String.valueOf(shown.size()));
            root.addProperty("tpage", String.valueOf(pages));
            root.addProperty("page", String.valueOf(number));
            root.add("list", list);
        }
        JsonObject answer = new JsonObject();
        answer.add("root", root);
        return answer.toString();
    }
}
