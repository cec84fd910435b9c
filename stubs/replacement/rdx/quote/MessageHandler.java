// Part of the replacement servers (see replacement.Servers): the RDX member message box.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logged-in member's messages (data/quote-messages.json, per member id): BAmsg2 lists them
 * newest first, of category Cat (all for "" or "0"), page Page (1-based) of PageCnts, each as
 * msgid, title, stamp and mark ("1" once read); BAsno2 gives the text of SerialNo and marks it
 * read (rc "001" for a message the member does not have); BAdel2 deletes the msgids (comma
 * separated) of category cat. Read marks and deletions last as long as the process.
 */
public class MessageHandler implements D2QHandler {

    private static final Set<String> read = ConcurrentHashMap.newKeySet();
    private static final Set<String> deleted = ConcurrentHashMap.newKeySet();

    @Override
    public String[] functions() {
        return new String[]{"BAmsg2", "BAsno2", "BAdel2"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        List<JsonObject> box = new ArrayList<>();
        JsonArray messages = Servers.readJson("quote-messages.json").getAsJsonArray(userId);
        if (messages != null) {
            for (JsonElement e : messages) {
                if (!deleted.contains(userId + "/" + e.getAsJsonObject().get("msgid").getAsString())) {
                    box.add(0, e.getAsJsonObject());
                }
            }
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        if (function.equals("BAsno2")) {
            String id = params.getOrDefault("SerialNo", "");
            for (JsonObject m : box) {
                if (m.get("msgid").getAsString().equals(id)) {
                    read.add(userId + "/" + id);
                    root.addProperty("msg", m.get("msg").getAsString());
                    return AAHandler.wrap(root);
                }
            }
            root.addProperty("rc", "001");
        } else if (function.equals("BAdel2")) {
            String cat = params.getOrDefault("cat", "");
            List<String> ids = Arrays.asList(params.getOrDefault("msgids", "").split(","));
            for (JsonObject m : box) {
                if (ids.contains(m.get("msgid").getAsString()) && (cat.isEmpty() || cat.equals(m.get("cat").getAsString()))) {
                    deleted.add(userId + "/" + m.get("msgid").getAsString());
                }
            }
        } else {
            String cat = params.getOrDefault("Cat", "");
            box.removeIf(m -> !cat.isEmpty() && !cat.equals("0") && !cat.equals(m.get("cat").getAsString()));
            int page = Math.max(1, AAHandler.number(params, "Page", 1));
            int size = Math.max(1, AAHandler.number(params, "PageCnts", 20));
            JsonArray msg = new JsonArray();
            for (int i = (page - 1) * size; i < box.size() && i < page * size; i++) {
                JsonObject m = box.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("msgid", m.get("msgid").getAsString());
                item.addProperty("title", m.get("title").getAsString());
                item.addProperty("stamp", m.get("stamp").getAsString());
                item.addProperty("mark", read.contains(userId + "/" + m.get("msgid").getAsString()) ? "1" : "0");
                msg.add(item);
            }
            root.addProperty("Page", String.valueOf(page));
            root.addProperty("tpage", String.valueOf((box.size() + size - 1) / size));
            root.add("msg", msg);
        }
        return AAHandler.wrap(root);
    }
}
