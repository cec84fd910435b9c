// Part of the replacement servers (see replacement.Servers): the category trees (ACtree).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import replacement.Servers;

/**
 * D2Q ACtree (POST {"tree":[{"tid","ver"}]}; an empty list asks for every tree) over
 * data/ac-trees.json: per tree rc, tid, n, ver and, when the client's ver differs from the
 * file's, its categories L1 [{n, catid, L2}]; an unchanged tree is rc "304" without L1, an unknown
 * tid rc "001". The root rc is "304" when no tree asked for has changed, else "000".
 */
public class AcTrees implements D2QHandler {

    private final JsonObject trees = Servers.readJson("ac-trees.json").getAsJsonObject("trees");

    @Override
    public String[] functions() {
        return new String[]{"ACtree"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonArray asked = new JsonArray();
        try {
            asked = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("tree");
        } catch (RuntimeException e) {
            // no body: every tree
        }
        if (asked.size() == 0) {
            for (String tid : trees.keySet()) {
                JsonObject all = new JsonObject();
                all.addProperty("tid", tid);
                asked.add(all);
            }
        }
        JsonArray answer = new JsonArray();
        boolean changed = false;
        for (JsonElement element : asked) {
            JsonObject request = element.getAsJsonObject();
            String tid = request.get("tid").getAsString();
            String ver = request.has("ver") ? request.get("ver").getAsString() : "";
            JsonObject tree = trees.getAsJsonObject(tid);
            JsonObject item = new JsonObject();
            item.addProperty("tid", tid);
            item.addProperty("n", tree == null ? "" : tree.get("n").getAsString());
            item.addProperty("ver", tree == null ? "0" : tree.get("ver").getAsString());
            if (tree == null) {
                item.addProperty("rc", "001");
            } else if (tree.get("ver").getAsString().equals(ver)) {
                item.addProperty("rc", "304");
            } else {
                item.addProperty("rc", "000");
                item.add("L1", tree.get("L1"));
                changed = true;
            }
            answer.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", changed ? "000" : "304");
        root.add("tree", answer);
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }
}
