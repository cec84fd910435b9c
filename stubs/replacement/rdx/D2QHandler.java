// Part of the replacement servers (see replacement.Servers): one family of RDX D2Q functions.
package replacement.rdx;

import java.util.Map;

/**
 * A family of D2Q functions ("GET /&lt;function&gt;?..." on the RDX D2Q routes). RdxServer.FAMILIES
 * lists one instance per family; each answers the function names it returns from {@link
 * #functions()}.
 */
public interface D2QHandler {

    /** The function names this family answers. */
    String[] functions();

    /**
     * The JSON answer of function for the query parameters (URL-decoded) and the POST body (empty
     * for GET), computed from the market; userId is the authorised session's member.
     */
    String answer(String function, Map<String, String> params, String body, Market market, String userId);
}
