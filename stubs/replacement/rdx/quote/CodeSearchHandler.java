// Part of the replacement servers (see replacement.Servers): the RDX search of products by code.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * D2Q AAsn2stk: the products of the market whose code starts with sn, of the markets listed in
 * mids (comma separated; none listed is every market) or, when type is sent, of that product
 * type; paged by page (from 1) and pagecnts. Answer: cnts (all hits), page, pagecnts and stks, the
 * page's rows {stk, n, mid, cat}; a page of one row is sent as that object alone.
 */
public class CodeSearchHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"AAsn2stk"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        String sn = params.getOrDefault("sn", "");
        String type = params.getOrDefault("type", "");
        List<String> mids = Arrays.asList(params.getOrDefault("mids", "").split(","));
        int page = Math.max(1, AAHandler.number(params, "page", 1));
        int size = Math.max(1, AAHandler.number(params, "pagecnts", 100));
        List<Market.Product> hits = new ArrayList<>();
        for (Market.Product product : market.products()) {
            String mid = product.data.get("market").getAsString();
            boolean inMarket = type.isEmpty() ? mids.get(0).isEmpty() || mids.contains(mid) : product.data.get("type").getAsString().equals(type);
            if (!sn.isEmpty() && product.code.startsWith(sn) && inMarket) {
                hits.add(product);
            }
        }
        JsonArray stks = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("stk", hits.get(i).code);
            row.addProperty("n", AAHandler.name(hits.get(i)));
            row.addProperty("mid", hits.get(i).data.get("market").getAsString());
            row.addProperty("cat", hits.get(i).data.get("type").getAsString());
            stks.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        root.addProperty("cnts", String.valueOf(hits.size()));
        root.addProperty("page", String.valueOf(page));
        root.addProperty("pagecnts", String.valueOf(size));
        if (stks.size() == 1) {
            root.add("stks", stks.get(0));
        } else {
            root.add("stks", stks);
        }
        return AAHandler.wrap(root);
    }
}
