package replacement.rdx.quote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RDX quote servers' market data: the day's stocks, indices, warrant and futures
 * of stubs/replacement/data/quote-market.json (path overridable with -Dquote.market=...), each
 * with its ticks (time, price, volume). Every quote answer is computed from these ticks.
 */
public class QuoteMarket {
    /** One product and its ticks of the day. */
    public static class Stock {
        public String code, market, type, name, yClose, underlying;
        public final List<String[]> ticks = new ArrayList<String[]>();

        public String open() { return ticks.get(0)[1]; }
        public String deal() { return ticks.get(ticks.size() - 1)[1]; }
        public String hi() { String h = open(); for (String[] t : ticks) if (Double.parseDouble(t[1]) > Double.parseDouble(h)) h = t[1]; return h; }
        public String low() { String l = open(); for (String[] t : ticks) if (Double.parseDouble(t[1]) < Double.parseDouble(l)) l = t[1]; return l; }
        public long volume() { long v = 0; for (String[] t : ticks) v += Long.parseLong(t[2]); return v; }
    }

    public final String date;
    public final List<Stock> stocks = new ArrayList<Stock>();

    public QuoteMarket(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        date = root.getString("date");
        JSONArray list = root.getJSONArray("stocks");
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Stock s = new Stock();
            s.code = o.getString("code"); s.market = o.getString("market"); s.type = o.getString("type");
            s.name = o.getString("name"); s.yClose = o.getString("yClose"); s.underlying = o.optString("underlying", null);
            JSONArray ticks = o.getJSONArray("ticks");
            for (int j = 0; j < ticks.length(); j++) {
                JSONArray t = ticks.getJSONArray(j);
                s.ticks.add(new String[] {t.getString(0), t.getString(1), String.valueOf(t.getLong(2))});
            }
            stocks.add(s);
        }
    }

    public static QuoteMarket load() throws Exception {
        String path = System.getProperty("quote.market", "stubs/replacement/data/quote-market.json");
        return new QuoteMarket(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    public Stock find(String code) {
        for (Stock s : stocks) if (s.code.equals(code)) return s;
        return null;
    }
}
