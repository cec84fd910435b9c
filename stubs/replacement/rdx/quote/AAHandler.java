// Part of the replacement servers (see replacement.Servers): the RDX "AA" quote functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * D2Q "AA" functions over the day's trades of the market (AAlist itself is the odd-lot family's,
 * replacement.rdx.OddLotTrend): AApv (volume per price, ordered by price "P" or by volume) and AAfind (search by code prefix or
 * name text, paged). AAlistidx is the trade detail of an index (paged by edno) with the market breadth at each of its
 * trades: upcnts, dncnts, norcnts (listed stocks whose last trade by then is above, below or at
 * the previous close; none traded yet counts as unchanged), tpcnts and bpcnts (at the limit up or
 * down). AAsubject is the underlying (subid) of a warrant of data/warrants.json, rc "005" for a code
 * that has none. Replies are {"root":{...}} with rc "000"; an unknown stock gives rc "001".
 */
public class AAHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AApv", "AAfind", "AAlistidx", "AAsubject"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        if (function.equals("AAfind")) {
            return find(params, market);
        }
        if (function.equals("AAsubject")) {
            return subject(params.getOrDefault("stk", ""));
        }
        String code = params.getOrDefault("stk", "");
        List<String[]> trades = market.tradesDone(code);
        JsonObject root = new JsonObject();
        if (market.product(code) == null) {
            root.addProperty("rc", "001");
            return wrap(root);
        }
        root.addProperty("rc", "000");
        root.addProperty("stk", code);
        if (function.startsWith("AAlist")) {
            list(trades, params, root);
            if (function.equals("AAlistidx")) {
                breadth(root.getAsJsonArray("list"), market);
            }
        } else {
            pv(trades, params, root);
        }
        return wrap(root);
    }

    private static String subject(String code) {
        JsonObject root = new JsonObject();
        root.addProperty("rc", "005");
        for (JsonElement w : replacement.Servers.readJson("warrants.json").getAsJsonArray("warrants")) {
            if (w.getAsJsonObject().get("stk").getAsString().equals(code)) {
                root.addProperty("rc", "000");
                root.addProperty("stk", code);
                root.addProperty("subid", w.getAsJsonObject().get("substk").getAsString());
            }
        }
        return wrap(root);
    }

    static String wrap(JsonObject root) {
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }

    static int number(Map<String, String> params, String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** Newest first: the cnts trades before trade number edno (0 = from the last trade). */
    private static void list(List<String[]> trades, Map<String, String> p, JsonObject root) {
        int cnts = number(p, "cnts", 20);
        int edno = number(p, "edno", 0);
        int last = (edno <= 0 || edno > trades.size()) ? trades.size() : edno - 1;
        JsonArray list = new JsonArray();
        for (int dno = last; dno >= 1 && list.size() < cnts; dno--) {
            String[] t = trades.get(dno - 1);
            BigDecimal cv = BigDecimal.ZERO;
            for (int k = 0; k < dno; k++) {
                cv = cv.add(new BigDecimal(trades.get(k)[2]));
            }
            JsonObject item = new JsonObject();
            item.addProperty("dno", String.valueOf(dno));
            item.addProperty("t", t[0]);
            item.addProperty("d", t[1]);
            item.addProperty("v", t[2]);
            item.addProperty("cv", Market.plain(cv));
            list.add(item);
        }
        root.addProperty("tcnts", String.valueOf(trades.size()));
        root.addProperty("cnts", String.valueOf(list.size()));
        root.add("list", list);
    }

    private static void breadth(JsonArray list, Market market) {
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            String time = item.get("t").getAsString();
            int[] counts = new int[5];
            for (Market.Product stock : market.products()) {
                if (!stock.data.get("type").getAsString().equals("01")) {
                    continue;
                }
                BigDecimal prevClose = stock.data.get("prevClose").getAsBigDecimal();
                BigDecimal limit = prevClose.multiply(stock.data.get("limit").getAsBigDecimal());
                BigDecimal last = prevClose;
                for (String[] t : market.tradesDone(stock.code)) {
                    if (t[0].compareTo(time) <= 0) {
                        last = new BigDecimal(t[1]);
                    }
                }
                int side = last.compareTo(prevClose);
                counts[side > 0 ? 0 : side < 0 ? 1 : 2]++;
                if (last.compareTo(prevClose.add(limit).setScale(2, java.math.RoundingMode.DOWN)) >= 0) {
                    counts[3]++;
                } else if (last.compareTo(prevClose.subtract(limit).setScale(2, java.math.RoundingMode.UP)) <= 0) {
                    counts[4]++;
                }
            }
            String[] names = {"upcnts", "dncnts", "norcnts", "tpcnts", "bpcnts"};
            for (int k = 0; k < names.length; k++) {
                item.addProperty(names[k], String.valueOf(counts[k]));
            }
        }
    }

    private static void pv(List<String[]> trades, Map<String, String> p, JsonObject root) {
        TreeMap<BigDecimal, BigDecimal> byPrice = new TreeMap<>(Collections.reverseOrder());
        BigDecimal total = BigDecimal.ZERO;
        for (String[] t : trades) {
            BigDecimal volume = new BigDecimal(t[2]);
            byPrice.merge(new BigDecimal(t[1]), volume, BigDecimal::add);
            total = total.add(volume);
        }
        List<BigDecimal> prices = new ArrayList<>(byPrice.keySet());
        if (!"P".equals(p.get("ordr"))) {
            prices.sort((a, b) -> byPrice.get(b).compareTo(byPrice.get(a)));
        }
        JsonArray dv = new JsonArray();
        for (BigDecimal price : prices) {
            JsonObject item = new JsonObject();
            item.addProperty("p", Market.plain(price));
            item.addProperty("v", Market.plain(byPrice.get(price)));
            dv.add(item);
        }
        root.addProperty("cnts", String.valueOf(dv.size()));
        root.addProperty("acv", Market.plain(total));
        root.add("dv", dv);
    }

    /** Codes starting with sn or names containing it; page is 1-based, pagecnts per page. */
    private static String find(Map<String, String> p, Market market) {
        String sn = p.getOrDefault("sn", "");
        int page = Math.max(1, number(p, "page", 1));
        int size = Math.max(1, number(p, "pagecnts", 20));
        List<Market.Product> hits = new ArrayList<>();
        for (Market.Product product : market.products()) {
            if (!sn.isEmpty() && (product.code.startsWith(sn) || name(product).contains(sn))) {
                hits.add(product);
            }
        }
        JsonArray stock = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("stk", hits.get(i).code);
            item.addProperty("n", name(hits.get(i)));
            item.addProperty("cat", hits.get(i).data.get("type").getAsString());
            item.addProperty("yyyymm", "");
            stock.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("tab", p.getOrDefault("tab", ""));
        root.addProperty("tpage", String.valueOf((hits.size() + size - 1) / size));
        root.addProperty("pagecnts", String.valueOf(size));
        root.addProperty("cnt1", String.valueOf(hits.size()));
        root.add("stock", stock);
        return wrap(root);
    }

    static String name(Market.Product product) {
        return product.data.get("name").getAsString();
    }
}
