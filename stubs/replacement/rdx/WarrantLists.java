// Part of the replacement servers (see replacement.Servers): warrant lists (AClist, ACfilter) and
// the hot-warrant ranking (ACrank).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * D2Q AClist and ACfilter: the warrants of data/warrants.json with their quotes. A warrant the
 * market trades (market.json) takes its price from the market, the others from their data; the
 * underlying's price and change always come from the market. Computed per warrant: dayleft (days
 * to fdate), tm (moneyness "12.5%價內" / "3.1%價外": |S-K|/K, in the money when S &gt; K for calls,
 * S &lt; K for puts) and lever (S x ratio / price).
 * <ul>
 * <li>AClist kind=1 catid=underlying code; kind=2 catid=text in the warrant or underlying name;
 * type 0 all, 1 calls, 2 puts; page (1-based) and pagecnts.</li>
 * <li>ACfilter pid=underlying code (empty for all), type as above, side 0 all or the exercise
 * style, days 0 any / 1 up to 90 / 2 91 to 180 / 3 over 180, ratio 0 any / 1 in the money / 2 out
 * of the money, lever 0 any / 1 below 5 / 2 5 to 10 / 3 over 10, page (1-based), pagecnts.</li>
 * </ul>
 * Answer: {"root":{"rc":"000","page","tpage","tcnts","stks":[{stk,n,type,d,chg,b,s,v,substk,subn,
 * subd,subchg,warrant,ratio,tm,lever,iv,fdate,dayleft,limit}]}}.
 * <p>ACrank?type=1..7, the web page of the hot-warrant ranking as "key=value" lines: TITLE, STKS
 * (the ranked codes) and per rank i RiC code, RiN name, RiD price, RiG change, RiV volume, RiS
 * underlying code, RiSN its name. Type 1 most traded, 2 top gain, 3 top loss (change against the
 * price before), 4 calls and 5 puts most traded, 6 highest leverage, 7 nearest expiry; ten ranks
 * at most. An unknown type gives TITLE only.
 * <p>ACrankj?type=1|2|3 ranks the same rows: 1 by change in % (chgp) highest first, 2 lowest first, 3
 * by volume; {"root":{"rc":"000","t":today,"item":[{stk,n,d,chg,chgp,v,substk,subn}]}}. Other
 * types are not served (rc "001").
 */
public class WarrantLists implements D2QHandler {

    private final JsonArray warrants = Servers.readJson("warrants.json").getAsJsonArray("warrants");

    @Override
    public String[] functions() {
        return new String[]{"AClist", "ACfilter", "ACrank", "ACrankj"};
    }

    private static int intParam(Map<String, String> params, String name, int def) {
        try {
            return Integer.parseInt(params.getOrDefault(name, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static BigDecimal value(Market market, String code, String tag) {
        String record = market.quote(code, Collections.singletonList(tag));
        if (record == null) {
            return null;
        }
        for (String field : record.split(Market.FS)) {
            String[] kv = field.split(Market.KV, 2);
            if (kv.length == 2 && kv[0].equals(tag) && !kv[1].isEmpty()) {
                return new BigDecimal(kv[1]);
            }
        }
        return null;
    }

    private static String text(Market market, String code, String tag) {
        String record = market.quote(code, Collections.singletonList(tag));
        if (record != null) {
            for (String field : record.split(Market.FS)) {
                String[] kv = field.split(Market.KV, 2);
                if (kv.length == 2 && kv[0].equals(tag)) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    /** The warrant's row, or null when its underlying is not traded. */
    private JsonObject row(Market market, JsonObject w) {
        String code = w.get("stk").getAsString();
        String sub = w.get("substk").getAsString();
        BigDecimal s = value(market, sub, "0104");
        BigDecimal subPrev = value(market, sub, "0002");
        if (s == null || subPrev == null) {
            return null;
        }
        BigDecimal price;
        BigDecimal prev;
        BigDecimal volume;
        if (market.product(code) != null && value(market, code, "0104") != null) {
            price = value(market, code, "0104");
            prev = value(market, code, "0002");
            volume = value(market, code, "0116");
        } else {
            price = w.get("price").getAsBigDecimal();
            prev = w.get("prevPrice").getAsBigDecimal();
            volume = w.get("volume").getAsBigDecimal();
        }
        BigDecimal strike = w.get("strike").getAsBigDecimal();
        BigDecimal ratio = w.get("ratio").getAsBigDecimal();
        boolean call = w.get("type").getAsString().equals("認購");
        BigDecimal moneyness = (call ? s.subtract(strike) : strike.subtract(s)).multiply(BigDecimal.valueOf(100)).divide(strike, 2, RoundingMode.HALF_UP);
        long dayLeft = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(w.get("fdate").getAsString()));
        JsonObject r = new JsonObject();
        r.addProperty("stk", code);
        r.addProperty("n", w.get("n").getAsString());
        r.addProperty("type", w.get("type").getAsString());
        r.addProperty("d", price.toPlainString());
        r.addProperty("chg", price.subtract(prev).toPlainString());
        r.addProperty("b", price.subtract(new BigDecimal("0.05")).max(BigDecimal.ZERO).toPlainString());
        r.addProperty("s", price.add(new BigDecimal("0.05")).toPlainString());
        r.addProperty("v", volume.toPlainString());
        r.addProperty("substk", sub);
        r.addProperty("subn", text(market, sub, "0001"));
        r.addProperty("subd", s.toPlainString());
        r.addProperty("subchg", s.subtract(subPrev).toPlainString());
        r.addProperty("warrant", strike.toPlainString());
        r.addProperty("ratio", ratio.toPlainString());
        r.addProperty("tm", moneyness.abs().toPlainString() + (moneyness.signum() >= 0 ? "%價內" : "%價外"));
        r.addProperty("lever", s.multiply(ratio).divide(price, 2, RoundingMode.HALF_UP).toPlainString());
        r.addProperty("iv", w.get("iv").getAsString());
        r.addProperty("fdate", w.get("fdate").getAsString());
        r.addProperty("dayleft", String.valueOf(dayLeft));
        r.addProperty("limit", w.get("limit").getAsString());
        return r;
    }

    private static boolean inBucket(double value, int bucket, double[] bounds) {
        if (bucket <= 0 || bucket > bounds.length + 1) {
            return true;
        }
        double low = bucket == 1 ? Double.NEGATIVE_INFINITY : bounds[bucket - 2];
        double high = bucket == bounds.length + 1 ? Double.POSITIVE_INFINITY : bounds[bucket - 1];
        return value > low && value <= high;
    }

    private static final String[] RANKS = {"成交量", "漲幅", "跌幅", "認購成交量", "認售成交量", "槓桿", "到期日"};

    private String rank(Market market, int type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : warrants) {
            JsonObject r = row(market, e.getAsJsonObject());
            if (r != null && (type != 4 || r.get("type").getAsString().equals("認購")) && (type != 5 || r.get("type").getAsString().equals("認售"))) {
                rows.add(r);
            }
        }
        java.util.function.ToDoubleFunction<JsonObject> key = r -> {
            double chg = r.get("chg").getAsDouble() / (r.get("d").getAsDouble() - r.get("chg").getAsDouble());
            return type == 2 ? chg : type == 3 ? -chg : type == 6 ? r.get("lever").getAsDouble()
                    : type == 7 ? -r.get("dayleft").getAsDouble() : r.get("v").getAsDouble();
        };
        rows.sort(java.util.Comparator.comparingDouble(key).reversed());
        StringBuilder page = new StringBuilder("TITLE=").append(type >= 1 && type <= RANKS.length ? RANKS[type - 1] : "").append('\n');
        List<String> codes = new ArrayList<>();
        for (int i = 0; type >= 1 && type <= RANKS.length && i < rows.size() && i < 10; i++) {
            JsonObject r = rows.get(i);
            codes.add(r.get("stk").getAsString());
            String n = "R" + (i + 1);
            page.append(n).append("C=").append(r.get("stk").getAsString()).append('\n')
                    .append(n).append("N=").append(r.get("n").getAsString()).append('\n')
                    .append(n).append("D=").append(r.get("d").getAsString()).append('\n')
                    .append(n).append("G=").append(r.get("chg").getAsString()).append('\n')
                    .append(n).append("V=").append(r.get("v").getAsString()).append('\n')
                    .append(n).append("S=").append(r.get("substk").getAsString()).append('\n')
                    .append(n).append("SN=").append(r.get("subn").getAsString()).append('\n');
        }
        return page.append("STKS=").append(String.join(",", codes)).append('\n').toString();
    }

    private String rankJson(Market market, int type) {
        JsonObject root = new JsonObject();
        if (type < 1 || type > 3) {
            root.addProperty("rc", "001");
        } else {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : warrants) {
                JsonObject r = row(market, e.getAsJsonObject());
                if (r != null) {
                    BigDecimal price = r.get("d").getAsBigDecimal();
                    BigDecimal prev = price.subtract(r.get("chg").getAsBigDecimal());
                    r.addProperty("chgp", r.get("chg").getAsBigDecimal().multiply(BigDecimal.valueOf(100)).divide(prev, 2, RoundingMode.HALF_UP).toPlainString());
                    rows.add(r);
                }
            }
            java.util.Comparator<JsonObject> order = java.util.Comparator.comparing(r -> r.get(type == 3 ? "v" : "chgp").getAsBigDecimal());
            rows.sort(type == 2 ? order : order.reversed());
            JsonArray item = new JsonArray();
            rows.forEach(item::add);
            root.addProperty("rc", "000");
            root.addProperty("t", LocalDate.now(java.time.ZoneId.of("GMT+8")).toString());
            root.add("item", item);
        }
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        int type = intParam(params, "type", 0);
        if (function.equals("ACrank")) {
            return rank(market, type);
        }
        if (function.equals("ACrankj")) {
            return rankJson(market, type);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : warrants) {
            JsonObject w = e.getAsJsonObject();
            JsonObject r = row(market, w);
            if (r == null) {
                continue;
            }
            if (type == 1 && !r.get("type").getAsString().equals("認購") || type == 2 && !r.get("type").getAsString().equals("認售")) {
                continue;
            }
            if (function.equals("AClist")) {
                String kind = params.getOrDefault("kind", "");
                String catid = params.getOrDefault("catid", "");
                if (kind.equals("1") && !r.get("substk").getAsString().equals(catid)
                        || kind.equals("2") && !(r.get("n").getAsString().contains(catid) || r.get("subn").getAsString().contains(catid))) {
                    continue;
                }
            } else {
                String pid = params.getOrDefault("pid", "");
                int side = intParam(params, "side", 0);
                if (!pid.isEmpty() && !r.get("substk").getAsString().equals(pid)
                        || side != 0 && w.get("side").getAsInt() != side
                        || !inBucket(r.get("dayleft").getAsDouble(), intParam(params, "days", 0), new double[]{90, 180})
                        || !inBucket(r.get("tm").getAsString().endsWith("價內") ? 0 : 1, intParam(params, "ratio", 0), new double[]{0})
                        || !inBucket(r.get("lever").getAsDouble(), intParam(params, "lever", 0), new double[]{5, 10})) {
                    continue;
                }
            }
            rows.add(r);
        }
        int perPage = Math.max(1, intParam(params, "pagecnts", 50));
        int pages = Math.max(1, (rows.size() + perPage - 1) / perPage);
        int page = Math.min(Math.max(1, intParam(params, "page", 1)), pages);
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("page", String.valueOf(page));
        root.addProperty("tpage", String.valueOf(pages));
        root.addProperty("tcnts", String.valueOf(rows.size()));
        JsonArray stks = new JsonArray();
        for (JsonObject r : rows.subList(Math.min(rows.size(), (page - 1) * perPage), Math.min(rows.size(), page * perPage))) {
            stks.add(r);
        }
        root.add("stks", stks);
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }
}
