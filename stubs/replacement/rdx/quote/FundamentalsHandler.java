// Part of the replacement servers (see replacement.Servers): the RDX stock screen functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * D2Q ADJ* stock screens over the listed stocks' reported figures (data/quote-fundamentals.json)
 * and their prices in the market: each screen keeps the stocks that pass its rule, orders them by
 * its figure and sends each as stk, n and the screen's figures under the keys a, b, c, ... Price
 * figures are computed from the last trade (the previous close before the first): pe = price /
 * eps, pbr = price / nav, yield = dividend / price in %, ipe = the mean pe of the stock's
 * industry; yoy and mom are the revenue growth in % against the same month last year and the
 * month before. ADJAllBlue ranks each stock on roe, tat, om and cr (1 = best) and orders by the
 * sum of the ranks. Root: rc "000", date, yq of the figures, ym of the monthly revenue.
 * <p>
 * The AK ratio lists (AKPeRatio: pe, AKNetRatio: pbr, AKRateRatio: yield, AKToRatio: the day's
 * volume in % of the shares) send every stock, highest ratio first, as type (the product type),
 * stk, n, the ratio ("pe" for AKPeRatio, else "r"), c (price) and chg (price - previous close);
 * root t is the date of the figures.
 */
public class FundamentalsHandler implements D2QHandler {

    /** function -> {sort figure, "asc" or "desc", figures in key order}. */
    private static final Map<String, String[]> SCREENS = new HashMap<>();

    static {
        SCREENS.put("ADJEpsRank", new String[]{"eps", "desc", "close,eps,nav,gm,om,nm,roa,roe,pe,ipe,pbr,yield"});
        SCREENS.put("ADJNetRank", new String[]{"nav", "desc", "close,nav,eps,nm,roa,roe,pe,ipe,pbr,yield"});
        SCREENS.put("ADJLowerNet", new String[]{"pbr", "asc", "close,nav,eps,nm,roa,roe,pe,ipe,pbr,yield"});
        SCREENS.put("ADJOBlue", new String[]{"roe", "desc", "close,eps,gm,om,nm,roa,roe,pe,ipe,pbr,yield"});
        SCREENS.put("ADJMBlue", new String[]{"tat", "desc", "close,art,invt,fat,tat,pe,ipe,pbr,yield,eps"});
        SCREENS.put("ADJRBlue", new String[]{"cr", "desc", "close,cr,qr,dr,pe,ipe,pbr,yield,eps"});
        SCREENS.put("ADJOStrong", new String[]{"yoy", "desc", "close,rev,mom,yoy,pe,ipe,pbr,yield,eps"});
        SCREENS.put("ADJRWarn", new String[]{"yoy", "asc", "close,eps,nav,yoy,art,invt,pe,ipe,pbr,yield"});
        SCREENS.put("ADJAllBlue", new String[]{"rank", "asc", "close,rroe,rtat,rom,rcr,pe,ipe,pbr,yield,eps"});
    }

    /** The rule a stock must pass to be listed by the screen. */
    private static Predicate<Map<String, BigDecimal>> rule(String function) {
        switch (function) {
            case "ADJLowerNet":
                return f -> f.get("pbr").compareTo(BigDecimal.ONE) < 0;
            case "ADJOBlue":
                return f -> f.get("roe").compareTo(BigDecimal.valueOf(15)) >= 0;
            case "ADJRBlue":
                return f -> f.get("dr").compareTo(BigDecimal.valueOf(50)) < 0;
            case "ADJOStrong":
                return f -> f.get("yoy").signum() > 0;
            case "ADJRWarn":
                return f -> f.get("yoy").signum() < 0;
            default:
                return f -> true;
        }
    }

    /** AK ratio list -> the figure it ranks by. */
    private static final Map<String, String> RATIOS = new HashMap<>();

    static {
        RATIOS.put("AKPeRatio", "pe");
        RATIOS.put("AKNetRatio", "pbr");
        RATIOS.put("AKRateRatio", "yield");
        RATIOS.put("AKToRatio", "to");
    }

    @Override
    public String[] functions() {
        List<String> names = new ArrayList<>(SCREENS.keySet());
        names.addAll(RATIOS.keySet());
        return names.toArray(new String[0]);
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject data = Servers.readJson("quote-fundamentals.json");
        List<Map<String, BigDecimal>> stocks = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        List<String> industries = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stocks")) {
            JsonObject s = e.getAsJsonObject();
            if (market.product(s.get("stk").getAsString()) == null) {
                continue;
            }
            codes.add(s.get("stk").getAsString());
            industries.add(s.get("industry").getAsString());
            stocks.add(figures(s, market));
        }
        industryPe(stocks, industries);
        ranks(stocks);
        String[] screen = SCREENS.containsKey(function) ? SCREENS.get(function)
                : new String[]{RATIOS.get(function), "desc", ""};
        List<Integer> listed = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            if (rule(function).test(stocks.get(i))) {
                listed.add(i);
            }
        }
        Comparator<Integer> order = Comparator.comparing(i -> stocks.get(i).get(screen[0]));
        listed.sort(screen[1].equals("asc") ? order : order.reversed());
        JsonArray item = new JsonArray();
        for (int i : listed) {
            JsonObject row = new JsonObject();
            row.addProperty("stk", codes.get(i));
            row.addProperty("n", AAHandler.name(market.product(codes.get(i))));
            if (RATIOS.containsKey(function)) {
                row.addProperty("type", market.product(codes.get(i)).data.get("type").getAsString());
                row.addProperty(function.equals("AKPeRatio") ? "pe" : "r", Market.plain(stocks.get(i).get(screen[0])));
                row.addProperty("c", Market.plain(stocks.get(i).get("close")));
                row.addProperty("chg", Market.plain(stocks.get(i).get("chg")));
                item.add(row);
                continue;
            }
            String[] figures = screen[2].split(",");
            for (int k = 0; k < figures.length; k++) {
                row.addProperty(String.valueOf((char) ('a' + k)), Market.plain(stocks.get(i).get(figures[k])));
            }
            item.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("date", data.get("date").getAsString());
        root.addProperty("t", data.get("date").getAsString());
        root.addProperty("yq", data.get("yq").getAsString());
        root.addProperty("ym", data.get("ym").getAsString());
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static Map<String, BigDecimal> figures(JsonObject s, Market market) {
        Map<String, BigDecimal> f = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            if (e.getValue().getAsJsonPrimitive().isNumber()) {
                f.put(e.getKey(), e.getValue().getAsBigDecimal());
            }
        }
        List<String[]> trades = market.tradesDone(s.get("stk").getAsString());
        BigDecimal close = trades.isEmpty() ? market.product(s.get("stk").getAsString()).data.get("prevClose").getAsBigDecimal()
                : new BigDecimal(trades.get(trades.size() - 1)[1]);
        BigDecimal volume = BigDecimal.ZERO;
        for (String[] t : trades) {
            volume = volume.add(new BigDecimal(t[2]));
        }
        f.put("close", close);
        f.put("chg", close.subtract(market.product(s.get("stk").getAsString()).data.get("prevClose").getAsBigDecimal()));
        f.put("to", volume.multiply(BigDecimal.valueOf(100)).divide(f.get("shares"), 6, RoundingMode.HALF_UP));
        f.put("pe", close.divide(f.get("eps"), 2, RoundingMode.HALF_UP));
        f.put("pbr", close.divide(f.get("nav"), 2, RoundingMode.HALF_UP));
        f.put("yield", f.get("dividend").multiply(BigDecimal.valueOf(100)).divide(close, 2, RoundingMode.HALF_UP));
        f.put("yoy", growth(f.get("rev"), f.get("lastYearRev")));
        f.put("mom", growth(f.get("rev"), f.get("prevRev")));
        return f;
    }

    private static BigDecimal growth(BigDecimal now, BigDecimal before) {
        return now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP);
    }

    private static void industryPe(List<Map<String, BigDecimal>> stocks, List<String> industries) {
        for (int i = 0; i < stocks.size(); i++) {
            BigDecimal sum = BigDecimal.ZERO;
            int n = 0;
            for (int k = 0; k < stocks.size(); k++) {
                if (industries.get(k).equals(industries.get(i))) {
                    sum = sum.add(stocks.get(k).get("pe"));
                    n++;
                }
            }
            stocks.get(i).put("ipe", sum.divide(BigDecimal.valueOf(n), 2, RoundingMode.HALF_UP));
        }
    }

    /** rroe, rtat, rom, rcr: the stock's place on each figure (highest = 1); rank = their sum. */
    private static void ranks(List<Map<String, BigDecimal>> stocks) {
        for (Map<String, BigDecimal> s : stocks) {
            BigDecimal sum = BigDecimal.ZERO;
            for (String figure : new String[]{"roe", "tat", "om", "cr"}) {
                int place = 1;
                for (Map<String, BigDecimal> other : stocks) {
                    if (other.get(figure).compareTo(s.get(figure)) > 0) {
                        place++;
                    }
                }
                s.put("r" + figure, BigDecimal.valueOf(place));
                sum = sum.add(BigDecimal.valueOf(place));
            }
            s.put("rank", sum);
        }
    }
}
