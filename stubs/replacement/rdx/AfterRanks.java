// Part of the replacement servers (see replacement.Servers): after-market rankings of the template pages (AD*).
package replacement.rdx;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * D2Q after-market rankings over the stocks of market.json that have after-market data
 * (data/after.json), priced at today's last trade (the previous close before the first):
 * ADPeRatio price / EPS of the quarters held (lowest first, stocks without profit left out),
 * ADNetRatio price / book value per share of the last balance sheet (lowest first), ADRateRatio
 * last cash dividend / price in percent, ADToRatio today's volume / shares in percent, ADCorpRank
 * the institutions' net buy of the last day (lots), ADCorpHold their holding in percent of the
 * shares and ADLoanRank the change of the margin balance on the last day (lots; all highest first). Answer: result [{no rank, stk, name, c price, v value (2 decimals)}].
 */
public class AfterRanks implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"ADPeRatio", "ADNetRatio", "ADRateRatio", "ADToRatio", "ADCorpRank", "ADCorpHold", "ADLoanRank"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        List<Object[]> ranked = new ArrayList<>();
        for (Market.Product p : market.products()) {
            JsonObject stock = AfterMarket.data().getAsJsonObject(p.code);
            if (stock == null || stock.has("warrant")) continue; // stocks only
            List<String[]> trades = market.tradesDone(p.code);
            double price = trades.isEmpty() ? p.data.get("prevClose").getAsDouble() : Double.parseDouble(trades.get(trades.size() - 1)[1]);
            Double value = value(function, stock, price, trades);
            if (value != null) ranked.add(new Object[]{p, price, value});
        }
        boolean lowestFirst = function.equals("ADPeRatio") || function.equals("ADNetRatio");
        ranked.sort((a, b) -> lowestFirst ? Double.compare((Double) a[2], (Double) b[2]) : Double.compare((Double) b[2], (Double) a[2]));
        JsonArray result = new JsonArray();
        for (Object[] r : ranked) {
            Market.Product p = (Market.Product) r[0];
            JsonObject row = new JsonObject();
            row.addProperty("no", result.size() + 1);
            row.addProperty("stk", p.code);
            row.addProperty("name", p.data.get("name").getAsString());
            row.addProperty("c", Market.plain(BigDecimal.valueOf((Double) r[1])));
            row.addProperty("v", BigDecimal.valueOf((Double) r[2]).setScale(2, RoundingMode.HALF_UP).toPlainString());
            result.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.add("result", result);
        JsonObject reply = new JsonObject();
        reply.add("root", root);
        return reply.toString();
    }

    /** The ranked value of one stock, null when its data lacks what the function needs. */
    private static Double value(String function, JsonObject stock, double price, List<String[]> trades) {
        double shares = stock.get("shares").getAsDouble(); // thousand shares
        switch (function) {
            case "ADPeRatio": {
                JsonArray quarters = stock.getAsJsonArray("quarters");
                if (quarters == null) return null;
                double net = 0; // million: revenue - cost - expenses + non-operating - tax, last four quarters
                for (int i = Math.max(0, quarters.size() - 4); i < quarters.size(); i++) {
                    JsonArray q = quarters.get(i).getAsJsonArray();
                    net += q.get(1).getAsDouble() - q.get(2).getAsDouble() - q.get(3).getAsDouble() + q.get(4).getAsDouble() - q.get(5).getAsDouble();
                }
                double eps = net * 1000 / shares;
                return eps > 0 ? price / eps : null;
            }
            case "ADNetRatio": {
                JsonArray balance = stock.getAsJsonArray("balance");
                if (balance == null) return null;
                double[] v = new double[12];
                JsonArray last = balance.get(balance.size() - 1).getAsJsonArray();
                for (int i = 0; i < v.length; i++) v[i] = last.get(i + 1).getAsDouble();
                double equity = v[0] + v[1] + v[2] + v[3] + v[4] + v[5] + v[6] - v[7] - v[8] - v[9];
                return price / (equity / (v[10] / 10));
            }
            case "ADRateRatio": {
                JsonArray dividends = stock.getAsJsonArray("dividends");
                if (dividends == null) return null;
                return dividends.get(dividends.size() - 1).getAsJsonArray().get(1).getAsDouble() / price * 100;
            }
            case "ADCorpRank":
            case "ADLoanRank": {
                JsonArray days = stock.getAsJsonArray("days"); // date, o, h, l, c, volume, foreign, trust, dealer, margin, short
                if (days == null || days.size() < 2) return null;
                JsonArray last = days.get(days.size() - 1).getAsJsonArray();
                if (function.equals("ADLoanRank")) return last.get(9).getAsDouble() - days.get(days.size() - 2).getAsJsonArray().get(9).getAsDouble();
                return last.get(6).getAsDouble() + last.get(7).getAsDouble() + last.get(8).getAsDouble();
            }
            case "ADCorpHold": {
                JsonArray held = stock.getAsJsonArray("corpHold");
                if (held == null) return null;
                return (held.get(0).getAsDouble() + held.get(1).getAsDouble() + held.get(2).getAsDouble()) / shares * 100;
            }
            default: {
                double volume = 0;
                for (String[] t : trades) volume += Double.parseDouble(t[2]);
                return volume / shares * 100;
            }
        }
    }
}
