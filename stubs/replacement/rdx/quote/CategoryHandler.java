// Part of the replacement servers (see replacement.Servers): the RDX market category tree function.
package replacement.rdx.quote;

import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.Map;

/**
 * D2Q AAcat?mid=M&amp;ver=V: the category tree of AA market M from data/quote-categories.json.
 * rc "304" when V is the tree's version (the client's copy is current), else rc "000" with ver,
 * treeid (= M) and L1 [{catid, n, L2 [{catid, n}]}]; a market without a tree is rc "001".
 * The members of a category are listed by the push route's PJlist (replacement.rdx.MarketLists).
 */
public class CategoryHandler implements D2QHandler {

    private final JsonObject trees = Servers.readJson("quote-categories.json").getAsJsonObject("markets");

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
