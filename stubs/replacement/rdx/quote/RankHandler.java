package replacement.rdx.quote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * RDX D2Q "ABjranknN?type=T" rankings of the listed stocks (type "1" products): type 1 ranks by
 * change from the previous close, highest first; type 2 lowest first; any other type by the day's
 * volume. Each item: stk, n, d (last price), chg, v; root t is the market date.
 */
public class RankHandler {
    private final QuoteMarket market;

    public RankHandler(QuoteMarket market) { this.market = market; }

    public String answer(String function, Map<String, String> params) throws Exception {
        if (!function.startsWith("ABjrankn")) return null;
        final String type = params.get("type") == null ? "" : params.get("type");
        List<QuoteMarket.Stock> listed = new ArrayList<QuoteMarket.Stock>();
        for (QuoteMarket.Stock s : market.stocks) if (s.type.equals("1")) listed.add(s);
        Collections.sort(listed, new Comparator<QuoteMarket.Stock>() {
            public int compare(QuoteMarket.Stock a, QuoteMarket.Stock b) {
                if (type.equals("1")) return change(b).compareTo(change(a));
                if (type.equals("2")) return change(a).compareTo(change(b));
                return Long.compare(b.volume(), a.volume());
            }
        });
        JSONArray item = new JSONArray();
        for (QuoteMarket.Stock s : listed) {
            item.put(new JSONObject().put("stk", s.code).put("n", s.name).put("d", s.deal())
                    .put("chg", change(s).toPlainString()).put("v", String.valueOf(s.volume())));
        }
        return new JSONObject().put("root", new JSONObject().put("rc", "000").put("t", market.date).put("item", item)).toString();
    }

    private static BigDecimal change(QuoteMarket.Stock s) {
        return new BigDecimal(s.deal()).subtract(new BigDecimal(s.yClose));
    }
}
