// Part of the replacement servers (see Servers): the login tokens shared by BRAUM and RDX.
package replacement;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login tokens: the BRAUM server issues one per successful member login, the RDX servers accept a
 * session's auth only with a token issued here.
 */
public final class Tokens {

    private static final Map<String, String> issued = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private Tokens() {
    }

    /** A new random token for the user id. */
    public static String issue(String userId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        issued.put(token.toString(), userId);
        return token.toString();
    }

    /** The user id the token was issued to, or null. */
    public static String userOf(String token) {
        return token == null ? null : issued.get(token);
    }
}
