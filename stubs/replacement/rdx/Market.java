// Part of the replacement servers (see replacement.Servers): the market data the RDX servers serve.
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The market of market.json: listed stocks, indices, a warrant and a futures contract, each with
 * its previous close, order book, the day's trades and daily bars. The day is replayed: {@link
 * #advance()} makes the next trade of every product happen (taking volume from the book level it
 * hits), and quotes are computed from the trades done so far. The replay's clock only moves on:
 * the n-th trade of a product with N trades in the file is trade n mod N at its time plus n div N
 * cycles, a cycle being the whole minutes from its first trade's minute through its last trade's,
 * and the book is laid again at each cycle. Quote records use the RDX tags (0000 code, 0001 name,
 * ...), "tag\u0003value" joined by \u0002.
 */
public class Market {

    static final String FS = "\u0002";
    static final String KV = "\u0003";

    /** One product and its replay state. */
    public static final class Product {
        public final JsonObject data;
        public final String code;
        final List<BigDecimal[]> bids = new ArrayList<>();
        final List<BigDecimal[]> asks = new ArrayList<>();
        /** trades done since the start, over every cycle */
        int done;

        Product(JsonObject data) {
            this.data = data;
            this.code = data.get("code").getAsString();
        }

        JsonArray trades() {
            return data.getAsJsonArray("trades");
        }

        /** Trade i as {price, volume}. */
        BigDecimal[] trade(int i) {
            JsonArray t = trades().get(i % trades().size()).getAsJsonArray();
            return new BigDecimal[]{t.get(1).getAsBigDecimal(), t.get(2).getAsBigDecimal()};
        }

        String tradeTime(int i) {
            return later(trades().get(i % trades().size()).getAsJsonArray().get(0).getAsString(), shift(i));
        }

        /** The seconds trade i's cycle lies after the file's day. */
        long shift(int i) {
            return i / trades().size() * cycle(trades());
        }
    }

    /** Seconds of a cycle of the trades {HH:mm:ss, ...}: whole minutes from the first one's minute through the last one's. */
    static long cycle(JsonArray trades) {
        return seconds(trades.get(trades.size() - 1).getAsJsonArray().get(0).getAsString()) / 60 * 60 + 60
                - seconds(trades.get(0).getAsJsonArray().get(0).getAsString()) / 60 * 60;
    }

    static long seconds(String time) {
        String[] hms = time.split(":");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    /** time (HH:mm:ss) plus seconds, as HH:mm:ss. */
    static String later(String time, long seconds) {
        long t = seconds(time) + seconds;
        return String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60);
    }

    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<Runnable> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public Market(JsonObject data) {
        for (JsonElement element : data.getAsJsonArray("products")) {
            Product product = new Product(element.getAsJsonObject());
            resetBook(product);
            product.done = Math.min(data.get("opening").getAsInt(), product.trades().size());
            products.put(product.code, product);
        }
    }

    public synchronized Product product(String code) {
        return products.get(code);
    }

    /** Every product, in the order of the file. */
    public synchronized List<Product> products() {
        return new ArrayList<>(products.values());
    }

    /** The trades of code done so far today as {HH:mm:ss, price, volume}; empty for an unknown code. */
    public synchronized List<String[]> tradesDone(String code) {
        List<String[]> done = new ArrayList<>();
        Product p = products.get(code);
        for (int i = 0; p != null && i < p.done; i++) {
            done.add(new String[]{p.tradeTime(i), plain(p.trade(i)[0]), plain(p.trade(i)[1])});
        }
        return done;
    }

    /** Today's date (GMT+8) as yyyy-MM-dd. */
    public static String today() {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        date.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return date.format(new Date());
    }

    /** Listeners run after every {@link #advance()}. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** One market tick: {@link #trade()}, then the listeners. */
    public void advance() {
        trade();
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** The next trade of every product happens; a product whose day is over replays it a cycle later. */
    synchronized void trade() {
        for (Product product : products.values()) {
            if (product.done % product.trades().size() == 0) {
                resetBook(product);
            }
            BigDecimal[] trade = product.trade(product.done++);
            take(product.asks, trade);
            take(product.bids, trade);
        }
    }

    private static void resetBook(Product product) {
        product.bids.clear();
        product.asks.clear();
        if (product.data.has("book")) {
            JsonObject book = product.data.getAsJsonObject("book");
            for (JsonElement level : book.getAsJsonArray("bid")) {
                product.bids.add(new BigDecimal[]{level.getAsJsonArray().get(0).getAsBigDecimal(), level.getAsJsonArray().get(1).getAsBigDecimal()});
            }
            for (JsonElement level : book.getAsJsonArray("ask")) {
                product.asks.add(new BigDecimal[]{level.getAsJsonArray().get(0).getAsBigDecimal(), level.getAsJsonArray().get(1).getAsBigDecimal()});
            }
        }
    }

    /** A trade takes its volume from the book level at its price; an emptied level is dropped. */
    private static void take(List<BigDecimal[]> side, BigDecimal[] trade) {
        for (int i = 0; i < side.size(); i++) {
            if (side.get(i)[0].compareTo(trade[0]) == 0) {
                BigDecimal left = side.get(i)[1].subtract(trade[1]);
                if (left.signum() > 0) {
                    side.get(i)[1] = left;
                } else {
                    side.remove(i);
                }
                return;
            }
        }
    }

    /**
     * The quote record of code with the given tags (all known tags when fields is empty), or null
     * for an unknown code. Tags without a value for this product are left out.
     */
    public synchronized String quote(String code, List<String> fields) {
        Product p = products.get(code);
        if (p == null) {
            return null;
        }
        Map<String, String> values = values(p);
        StringBuilder record = new StringBuilder("0000").append(KV).append(code);
        for (String tag : fields.isEmpty() ? new ArrayList<>(values.keySet()) : fields) {
            String value = values.get(tag);
            if (value != null && !tag.equals("0000")) {
                record.append(FS).append(tag).append(KV).append(value);
            }
        }
        return record.toString();
    }

    private Map<String, String> values(Product p) {
        Map<String, String> v = new LinkedHashMap<>();
        JsonObject d = p.data;
        BigDecimal prevClose = d.get("prevClose").getAsBigDecimal();
        v.put("0001", d.get("name").getAsString());
        v.put("0009", d.get("market").getAsString());
        v.put("0005", d.get("type").getAsString());
        if (d.has("unit")) {
            v.put("0006", d.get("unit").getAsString());
        }
        v.put("0002", plain(prevClose));
        if (d.has("limit")) {
            BigDecimal limit = prevClose.multiply(d.get("limit").getAsBigDecimal());
            v.put("0003", plain(prevClose.add(limit).setScale(2, RoundingMode.DOWN)));
            v.put("0004", plain(prevClose.subtract(limit).setScale(2, RoundingMode.UP)));
        }
        v.put("0101", today());
        v.put("0008", OddLotTrend.ODD_LOTS.has(p.code) ? String.valueOf(1 << 17) : "0");   // attributes: bit 17 intraday odd-lot (零股盤中) trading
        if (p.done == 0) {
            return v;
        }
        BigDecimal open = p.trade(0)[0];
        BigDecimal high = open;
        BigDecimal low = open;
        BigDecimal volume = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        // inside (bid) and outside (ask) volume by the tick rule: a trade above the price before it hit the ask, one
        // below it the bid, one at it the same side as the trade before
        BigDecimal[] sides = {BigDecimal.ZERO, BigDecimal.ZERO};
        int side = 0;
        for (int i = 0; i < p.done; i++) {
            BigDecimal[] t = p.trade(i);
            high = high.max(t[0]);
            low = low.min(t[0]);
            volume = volume.add(t[1]);
            amount = amount.add(t[0].multiply(t[1]));
            int tick = t[0].compareTo(i == 0 ? prevClose : p.trade(i - 1)[0]);
            side = tick == 0 ? side : tick > 0 ? 1 : 0;
            sides[side] = sides[side].add(t[1]);
        }
        BigDecimal[] last = p.trade(p.done - 1);
        BigDecimal change = last[0].subtract(prevClose);
        v.put("0102", p.tradeTime(p.done - 1));
        v.put("0103", plain(open));
        v.put("0104", plain(last[0]));
        v.put("0105", plain(high));
        v.put("0106", plain(low));
        v.put("0113", plain(volume));
        v.put("0114", plain(last[1]));
        v.put("0116", plain(volume));
        v.put("0121", plain(sides[0]));
        v.put("0122", plain(sides[1]));
        v.put("0138", plain(change));
        v.put("0139", plain(change.multiply(BigDecimal.valueOf(100)).divide(prevClose, 2, RoundingMode.HALF_UP)));
        v.put("0140", plain(high.subtract(low).multiply(BigDecimal.valueOf(100)).divide(prevClose, 2, RoundingMode.HALF_UP)));
        v.put("0141", plain(amount.divide(volume, 2, RoundingMode.HALF_UP)));
        // the newest trade as the tick fields of the tick-by-tick push: trade number, cumulative and own volume
        v.put("0601", v.get("0101"));
        v.put("0602", p.tradeTime(p.done - 1).replace(":", ""));
        v.put("0604", plain(last[0]));
        v.put("0613", plain(volume));
        v.put("0614", plain(last[1]));
        v.put("0632", String.valueOf(p.done));
        v.putAll(OddLotTrend.pushFields(p.code, v.get("0101"), prevClose, tradesDone(p.code)));
        if (!p.bids.isEmpty()) {
            v.put("0107", plain(p.bids.get(0)[0]));
            v.put("0607", v.get("0107"));
            v.put("0124", five(p.bids));
        }
        if (!p.asks.isEmpty()) {
            v.put("0110", plain(p.asks.get(0)[0]));
            v.put("0610", v.get("0110"));
            v.put("0125", five(p.asks));
        }
        if (d.has("pause")) {
            // a trading halt [pause, resume) in each cycle: status bit 0 while the last trade lies in it
            String pause = halt(p)[0];
            String resume = halt(p)[1];
            String now = p.tradeTime(p.done - 1);
            v.put("0123", now.compareTo(pause) >= 0 && now.compareTo(resume) < 0 ? "1" : "0");
            v.put("0301", pause.replace(":", ""));
            v.put("0302", resume.replace(":", ""));
        }
        Map<String, String> bars = replacement.rdx.chart.ChartBars.lastBars(p, v.get("0101"), tradesDone(p.code));
        v.putAll(bars);
        // the minute bars again as the batch push tags: 070x 1 minute, 078x 3, 071x 5 ... 074x 60 minutes
        for (Map.Entry<String, String> bar : bars.entrySet()) {
            if ("012348".indexOf(bar.getKey().charAt(2)) >= 0) {
                v.put("07" + bar.getKey().substring(2), bar.getValue());
            }
        }
        return v;
    }

    /** The halt {pause, resume} (HH:mm:ss) of the product's current cycle: the file's "pause" moved on with its trades. */
    public synchronized String[] halt(Product p) {
        long shift = p.shift(Math.max(0, p.done - 1));
        JsonArray pause = p.data.getAsJsonArray("pause");
        return new String[]{later(pause.get(0).getAsString(), shift), later(pause.get(1).getAsString(), shift)};
    }

    private static String five(List<BigDecimal[]> side) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < side.size() && i < 5; i++) {
            if (i > 0) {
                text.append(':');
            }
            text.append(plain(side.get(i)[0])).append('_').append(plain(side.get(i)[1]));
        }
        return text.toString();
    }

    public static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
