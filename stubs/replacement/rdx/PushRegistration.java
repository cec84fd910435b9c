// Part of the replacement servers (see replacement.Servers): D2Q push registration (BAreg).
package replacement.rdx;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * D2Q BAreg: a device registers its push registration id for the logged-in member. The server
 * keeps the latest registration per member and device; a request without a registration id is
 * refused.
 */
public class PushRegistration implements D2QHandler {

    /** member + "/" + device -> registration id */
    static final Map<String, String> registrations = new ConcurrentHashMap<>();

    @Override
    public String[] functions() {
        return new String[]{"BAreg"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String device = params.getOrDefault("hid", "");
        String regId = params.getOrDefault("PushID", "");
        JsonObject root = new JsonObject();
        if (regId.isEmpty()) {
            root.addProperty("rc", "002");
        } else {
            registrations.put(userId + "/" + device, regId);
            root.addProperty("rc", "000");
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }
}
