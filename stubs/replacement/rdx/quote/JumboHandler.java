// Part of the replacement servers (see replacement.Servers): the RDX buy/sell volume function.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * D2Q AAjb?mid=M&amp;type=P: the trades done so far of the products of market M, in buckets of P
 * minutes (1 when P is not a number): t "HHmm" (bucket start), v, bv, sv (volume traded on an
 * uptick = buy, on a downtick = sell, unchanged = as the trade before), cnt, bcnt, scnt (the
 * number of trades of each). Root: rc and code "000", cnts = number of buckets.
 */
public class JumboHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AAjb"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        int mid = AAHandler.number(params, "mid", -1);
        int period = Math.max(1, AAHandler.number(params, "type", 1));
        TreeMap<Integer, long[]> buckets = new TreeMap<>();
        Map<Integer, BigDecimal[]> volumes = new TreeMap<>();
        for (Market.Product product : market.products()) {
            if (Integer.parseInt(product.data.get("market").getAsString()) != mid) {
                continue;
            }
            List<String[]> trades = market.tradesDone(product.code);
            boolean buy = true;
            for (int i = 0; i < trades.size(); i++) {
                String[] t = trades.get(i);
                if (i > 0) {
                    int move = new BigDecimal(t[1]).compareTo(new BigDecimal(trades.get(i - 1)[1]));
                    buy = move == 0 ? buy : move > 0;
                }
                int minute = Integer.parseInt(t[0].substring(0, 2)) * 60 + Integer.parseInt(t[0].substring(3, 5));
                int start = minute - minute % period;
                long[] counts = buckets.computeIfAbsent(start, k -> new long[3]);
                BigDecimal[] v = volumes.computeIfAbsent(start, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                BigDecimal volume = new BigDecimal(t[2]);
                counts[0]++;
                counts[buy ? 1 : 2]++;
                v[0] = v[0].add(volume);
                v[buy ? 1 : 2] = v[buy ? 1 : 2].add(volume);
            }
        }
        JsonArray jb = new JsonArray();
        for (Map.Entry<Integer, long[]> bucket : buckets.entrySet()) {
            BigDecimal[] v = volumes.get(bucket.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("t", String.format("%02d%02d", bucket.getKey() / 60, bucket.getKey() % 60));
            item.addProperty("v", Market.plain(v[0]));
            item.addProperty("bv", Market.plain(v[1]));
            item.addProperty("sv", Market.plain(v[2]));
            item.addProperty("cnt", String.valueOf(bucket.getValue()[0]));
            item.addProperty("bcnt", String.valueOf(bucket.getValue()[1]));
            item.addProperty("scnt", String.valueOf(bucket.getValue()[2]));
            jb.add(item);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("code", "000");
        root.addProperty("cnts", String.valueOf(jb.size()));
        root.add("jb", jb);
        return AAHandler.wrap(root);
    }
}
