package replacement.rdx.quote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * RDX D2Q "AA" functions on the XDB channels: AAlist (trade detail, paged by edno), AApv (volume
 * per price, ordered by price "P" or by volume) and AAfind (search by code prefix or name text,
 * paged). Replies are {"root":{...}} with rc "000"; an unknown stock gives rc "001".
 */
public class AAHandler {
    private final QuoteMarket market;

    public AAHandler(QuoteMarket market) { this.market = market; }

    public String answer(String function, Map<String, String> params) throws Exception {
        if (function.equals("AAfind")) return find(params);
        QuoteMarket.Stock s = market.find(params.get("stk"));
        JSONObject root = new JSONObject();
        if (s == null) return new JSONObject().put("root", root.put("rc", "001")).toString();
        root.put("rc", "000").put("stk", s.code);
        if (function.equals("AAlist")) list(s, params, root);
        else if (function.equals("AApv")) pv(s, params, root);
        else return null;
        return new JSONObject().put("root", root).toString();
    }

    /** Newest first: the cnts ticks before trade number edno (0 = from the last trade). */
    private void list(QuoteMarket.Stock s, Map<String, String> p, JSONObject root) throws Exception {
        int cnts = Integer.parseInt(p.get("cnts"));
        int edno = Integer.parseInt(p.get("edno"));
        int last = (edno <= 0 || edno > s.ticks.size()) ? s.ticks.size() : edno - 1;
        JSONArray list = new JSONArray();
        for (int dno = last; dno >= 1 && list.length() < cnts; dno--) {
            String[] t = s.ticks.get(dno - 1);
            long cv = 0;
            for (int k = 0; k < dno; k++) cv += Long.parseLong(s.ticks.get(k)[2]);
            list.put(new JSONObject().put("dno", String.valueOf(dno)).put("t", t[0]).put("d", t[1])
                    .put("v", t[2]).put("cv", String.valueOf(cv)));
        }
        root.put("tcnts", String.valueOf(s.ticks.size())).put("cnts", String.valueOf(list.length())).put("list", list);
    }

    private void pv(QuoteMarket.Stock s, Map<String, String> p, JSONObject root) throws Exception {
        final TreeMap<Double, long[]> byPrice = new TreeMap<Double, long[]>(Collections.<Double>reverseOrder());
        final Map<Double, String> text = new TreeMap<Double, String>();
        long total = 0;
        for (String[] t : s.ticks) {
            double price = Double.parseDouble(t[1]);
            if (!byPrice.containsKey(price)) byPrice.put(price, new long[1]);
            byPrice.get(price)[0] += Long.parseLong(t[2]);
            text.put(price, t[1]);
            total += Long.parseLong(t[2]);
        }
        List<Double> prices = new ArrayList<Double>(byPrice.keySet());
        if (!"P".equals(p.get("ordr"))) Collections.sort(prices, new Comparator<Double>() {
            public int compare(Double a, Double b) { return Long.compare(byPrice.get(b)[0], byPrice.get(a)[0]); }
        });
        JSONArray dv = new JSONArray();
        for (Double price : prices) dv.put(new JSONObject().put("p", text.get(price)).put("v", String.valueOf(byPrice.get(price)[0])));
        root.put("cnts", String.valueOf(dv.length())).put("acv", String.valueOf(total)).put("dv", dv);
    }

    /** Codes starting with sn or names containing it; page is 1-based, pagecnts per page. */
    private String find(Map<String, String> p) throws Exception {
        String sn = p.get("sn") == null ? "" : p.get("sn");
        int page = Math.max(1, Integer.parseInt(p.get("page") == null ? "1" : p.get("page")));
        int size = Math.max(1, Integer.parseInt(p.get("pagecnts") == null ? "20" : p.get("pagecnts")));
        List<QuoteMarket.Stock> hits = new ArrayList<QuoteMarket.Stock>();
        for (QuoteMarket.Stock s : market.stocks) {
            if (sn.length() > 0 && (s.code.startsWith(sn) || s.name.contains(sn))) hits.add(s);
        }
        JSONArray stock = new JSONArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            QuoteMarket.Stock s = hits.get(i);
            stock.put(new JSONObject().put("stk", s.code).put("n", s.name).put("cat", s.type).put("yyyymm", ""));
        }
        JSONObject root = new JSONObject().put("rc", "000").put("tab", p.get("tab") == null ? "" : p.get("tab"))
                .put("tpage", String.valueOf((hits.size() + size - 1) / size)).put("pagecnts", String.valueOf(size))
                .put("cnt1", String.valueOf(hits.size())).put("stock", stock);
        return new JSONObject().put("root", root).toString();
    }
}
