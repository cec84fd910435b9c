// Part of the replacement servers (see replacement.Servers): the quote D2Q functions on the RDX server.
package replacement.rdx;

import java.util.Map;

import replacement.rdx.quote.AAHandler;
import replacement.rdx.quote.QuoteMarket;

/**
 * D2Q AAfind (stock search) and AApv (price-volume statistics), answered
 * by the quote family's AAHandler over the day's quote market.
 */
public class QuoteFunctions implements D2QHandler {

    private AAHandler handler;

    @Override
    public String[] functions() {
        return new String[]{"AAfind", "AApv"};
    }

    @Override
    public synchronized String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        try {
            if (handler == null) {
                handler = new AAHandler(QuoteMarket.load());
            }
            return handler.answer(function, params);
        } catch (Exception e) {
            return "{\"root\":{\"rc\":\"999\"}}";
        }
    }
}
