// Part of the replacement servers (see replacement.Servers): the BRAUM member sign-in server.
package replacement.braum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Tokens;
import replacement.mtf.FrameServer;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The BRAUM member server: the MTF frame and key exchange, then the member login (104). The
 * request's uid names the member and acc carries the password; both are checked against
 * users.json. A member gets its record back (uid, a new login token that the RDX servers accept,
 * mem, market rights, portfolio); an unknown member or a wrong password gets a refusal code.
 */
public class BraumServer extends FrameServer {

    public static final String UNKNOWN_MEMBER = "20001";
    public static final String WRONG_PASSWORD = "20002";

    private final JsonObject users;

    public BraumServer(ServerSocket socket, JsonObject users) {
        super("braum", socket);
        this.users = users;
    }

    @Override
    protected String handle(Session session, int id, int version, String body) {
        if (id != 104) {
            return refuse("90404", "unknown request " + id);
        }
        JsonObject request = parse(body);
        if (request == null || !request.has("uid")) {
            return refuse("90002", "缺少會員帳號");
        }
        JsonObject user = find(request.get("uid").getAsString());
        if (user == null) {
            return refuse(UNKNOWN_MEMBER, "查無此會員");
        }
        String password = request.has("acc") ? request.get("acc").getAsString() : null;
        if (!user.get("password").getAsString().equals(password)) {
            return refuse(WRONG_PASSWORD, "密碼錯誤");
        }
        String uid = user.get("id").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "00000");
        reply.addProperty("uid", uid);
        reply.addProperty("token", Tokens.issue(uid));
        reply.addProperty("mem", user.get("mem").getAsString());
        reply.addProperty("name", user.get("name").getAsString());
        reply.add("authority", user.get("authority"));
        JsonObject portfolio = new JsonObject();
        String gsn = request.has("gsn") ? request.get("gsn").getAsString() : "";
        String serverGsn = user.get("gsn").getAsString();
        portfolio.addProperty("code", "00000");
        portfolio.addProperty("gsn", serverGsn);
        // the groups are sent when the client's serial is older than the server's
        portfolio.add("list", serverGsn.compareTo(gsn) > 0 ? user.get("portfolio") : new JsonArray());
        reply.add("portfolio", portfolio);
        reply.addProperty("login_time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        return reply.toString();
    }

    private JsonObject find(String id) {
        for (JsonElement user : users.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
