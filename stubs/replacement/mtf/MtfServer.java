// Part of the replacement servers (see replacement.Servers): the MTF management socket ("tf").
package replacement.mtf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;

import java.net.ServerSocket;
import java.util.Map;

/**
 * The MTF management server. It answers the server configuration (101) from servers.json, naming
 * this machine's replacement servers for every group, and the init downloads of LoginFlow from
 * mtf.json: each versioned section (parameter list 201, alerts 206, tree 207, file list 203, sound
 * map 124, quote format 212, market types 217) is sent whole when the client's version differs
 * from the section's "ver", else "80009" (up to date). Parameters (202) are the requested keys
 * only. SDK registration (125) is a licence check this replacement always refuses.
 */
public class MtfServer extends FrameServer {

    private final JsonObject data;

    public MtfServer(ServerSocket socket, JsonObject data) {
        super("mtf", socket);
        this.data = data;
    }

    @Override
    protected String handle(Session session, int id, int version, String body) {
        JsonObject request = parse(body);
        switch (id) {
            case 125:
                return register(request);
            case 101:
                return serverConfig();
            case 201:
                return versioned("params", request, "param_ver", "ver", "list");
            case 202:
                return params(request);
            case 206:
                return versioned("alert", request, "ver");
            case 207:
                return versioned("tree", request, "tree_ver");
            case 203:
                return versioned("files", request, "file_ver");
            case 124:
                return versioned("sound", request, "ver");
            case 212:
                return quoteFormat(request);
            case 217:
                return versioned("marketType", request, "ver");
            case 214:
            case 208:
            case 108:
            case 210:
                return section(id == 214 ? "secinfo" : id == 208 ? "jump" : id == 108 ? "state" : "warrant");
            default:
                return refuse("90404", "unknown request " + id);
        }
    }

    /** SDK registration: refused, with the reason taken from the request. */
    private static String register(JsonObject request) {
        if (request == null || !request.has("ca_hash")) {
            return refuse("91003", "未提供包版憑證，無法註冊SDK");
        }
        return refuse("91001", "應用程式未授權使用SDK(" + request.get("app_key").getAsString() + ")");
    }

    /** The 101 reply: every server group points at this machine's replacement servers. */
    private String serverConfig() {
        JsonObject config = Servers.config();
        String host = config.get("host").getAsString();
        JsonObject ports = config.getAsJsonObject("ports");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "00000");
        reply.add("app", data.getAsJsonObject("app"));
        reply.addProperty("server_location", "1");
        reply.add("tf", site("http://" + host + ":" + ports.get("http").getAsInt()));
        reply.add("tfb", site(Servers.address("tf")));
        reply.add("braum", list(Servers.address("braum")));
        if (ports.has("ai")) {
            reply.add("ai", list(Servers.address("ai")));
        }
        reply.add("cdn", list("http://" + host + ":" + ports.get("http").getAsInt() + "/cdn/"));
        JsonArray quote = new JsonArray();
        for (Map.Entry<String, JsonElement> group : config.getAsJsonObject("quote").entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", group.getKey());
            entry.add("ip", list(host + ":" + group.getValue().getAsInt()));
            quote.add(entry);
        }
        reply.add("quote", quote);
        if (config.has("trade")) {
            JsonArray trade = new JsonArray();
            for (Map.Entry<String, JsonElement> server : config.getAsJsonObject("trade").entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", server.getKey());
                entry.add("ip", list(host + ":" + server.getValue().getAsInt()));
                trade.add(entry);
            }
            reply.add("trade", trade);
        }
        return reply.toString();
    }

    private static JsonArray site(String ip) {
        JsonObject entry = new JsonObject();
        entry.addProperty("sl", "1");
        entry.addProperty("ip", ip);
        JsonArray array = new JsonArray();
        array.add(entry);
        return array;
    }

    private static JsonArray list(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    /**
     * The named section of mtf.json when the request's version field differs from its "ver",
     * else 80009. With fields given, only those fields of the section are sent.
     */
    String versioned(String name, JsonObject request, String versionField, String... fields) {
        JsonObject section = data.getAsJsonObject(name);
        String ver = section.get("ver").getAsString();
        String clientVer = request != null && request.has(versionField) ? request.get(versionField).getAsString() : "";
        JsonObject reply = new JsonObject();
        if (ver.equals(clientVer)) {
            reply.addProperty("code", "80009");
            reply.addProperty("ver", ver);
            return reply.toString();
        }
        reply.addProperty("code", "00000");
        for (Map.Entry<String, JsonElement> field : section.entrySet()) {
            if (fields.length == 0 || java.util.Arrays.asList(fields).contains(field.getKey())) {
                reply.add(field.getKey(), field.getValue());
            }
        }
        return reply.toString();
    }

    /** 202: the data of each requested parameter key at its current version. */
    private String params(JsonObject request) {
        if (request == null || !request.has("list")) {
            return refuse("90002", "缺少參數清單");
        }
        JsonArray known = data.getAsJsonObject("params").getAsJsonArray("list");
        JsonArray list = new JsonArray();
        for (JsonElement wanted : request.getAsJsonArray("list")) {
            String key = wanted.getAsJsonObject().get("key").getAsString();
            for (JsonElement param : known) {
                if (param.getAsJsonObject().get("key").getAsString().equals(key)) {
                    list.add(param);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "00000");
        reply.add("list", list);
        return reply.toString();
    }

    /** 212 and the HTTP getQuoteFormat: the format section by its "ver". */
    String quoteFormat(JsonObject request) {
        return versioned("format", request, "ver");
    }

    private String section(String name) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "00000");
        for (Map.Entry<String, JsonElement> field : data.getAsJsonObject(name).entrySet()) {
            reply.add(field.getKey(), field.getValue());
        }
        return reply.toString();
    }
}
