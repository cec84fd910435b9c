// Part of the replacement servers (see replacement.Servers): the RDX market category tree function.
package replacement.rdx.quote;

import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.List;
import java.util.Map;

/**
 * D2Q AAcat?mid=M&amp;ver=V: the category tree of AA market M from data/quote-categories.json.
 * rc "304" when V is the tree's version (the client's copy is current), else rc "000" with ver,
 * treeid (= M) and L1 [{catid, n, L2 [{catid, n}]}]; a market without a tree is rc "001".
 * {@link #page} is the category list of the push route (PJlist?catid=C&amp;page=P).
 */
public class CategoryHandler implements D2QHandler {

    private final JsonObject trees = Servers.readJson("quote-categories.json").getAsJsonObject("markets");

    /** Products of a category per page of the category list. */
    static final int PAGE_SIZE = 20;

    /**
     * Page P (from 1) of the members of category C that the market lists: adds their codes to
     * stocks and returns the list's root {rc "000", tcnts, cnts (on this page), tpage, page}; an
     * unknown category is rc "001".
     */
    public static String page(String catid, String page, List<String> stocks, Market market) {
        com.google.gson.JsonArray members = Servers.readJson("quote-categories.json").getAsJsonObject("members").getAsJsonArray(catid);
        JsonObject root = new JsonObject();
        if (members == null) {
            root.addProperty("rc", "001");
            return AAHandler.wrap(root);
        }
        List<String> listed = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement code : members) {
            if (market.product(code.getAsString()) != null) {
                listed.add(code.getAsString());
            }
        }
        int p = Math.max(1, AAHandler.number(Map.of("page", page == null ? "" : page), "page", 1));
        int from = Math.min(listed.size(), (p - 1) * PAGE_SIZE);
        stocks.addAll(listed.subList(from, Math.min(listed.size(), from + PAGE_SIZE)));
        root.addProperty("rc", "000");
        root.addProperty("tcnts", String.valueOf(listed.size()));
        root.addProperty("cnts", String.valueOf(stocks.size()));
        root.addProperty("tpage", String.valueOf(Math.max(1, (listed.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
        root.addProperty("page", String.valueOf(p));
        return AAHandler.wrap(root);
    }

    @Override
    public String[] functions() {
        return new String[]{"AAcat"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String mid = params.getOrDefault("mid", "");
        JsonObject tree = trees.getAsJsonObject(mid);
        JsonObject root = new JsonObject();
        if (tree == null) {
            root.addProperty("rc", "001");
        } else if (tree.get("ver").getAsString().equals(params.get("ver"))) {
            root.addProperty("rc", "304");
        } else {
            root.addProperty("rc", "000");
            root.addProperty("ver", tree.get("ver").getAsString());
            root.addProperty("treeid", Integer.parseInt(mid));
            root.add("L1", tree.getAsJsonArray("L1"));
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }
}
