// Part of the replacement servers (see replacement.Servers): the RDX news functions.
package replacement.rdx.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.Servers;
import replacement.rdx.D2QHandler;
import replacement.rdx.Market;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * News of data/quote-news.json. ADNewsCat?ver=V: the categories (item: type, n), or none when V
 * is the file's version. ADNewsExp?stks=&amp;type=&amp;page=&amp;pagecnts=&amp;guid=: with a guid,
 * that news at the root (pubdate, guid, title, body, stks as {stk, n}; rc "001" when unknown);
 * else the news of category type (all for "") naming any of stks (all for ""), newest first,
 * page (1-based) of pagecnts, as item {pubdate, guid, title} with tcnts, tpage, page, pagecnts.
 */
public class NewsHandler implements D2QHandler {

    @Override
    public String[] functions() {
        return new String[]{"ADNewsCat", "ADNewsExp"};
    }

    @Override
    public String answer(String function, Map<String, String> params, String body, Market market, String userId) {
        JsonObject data = Servers.readJson("quote-news.json");
        JsonObject root = new JsonObject();
        root.addProperty("rc", "000");
        if (function.equals("ADNewsCat")) {
            boolean current = data.get("ver").getAsString().equals(params.get("ver"));
            root.addProperty("ver", data.get("ver").getAsString());
            root.add("item", current ? new JsonArray() : data.getAsJsonArray("categories"));
            return AAHandler.wrap(root);
        }
        String guid = params.getOrDefault("guid", "");
        String type = params.getOrDefault("type", "");
        List<String> stocks = Arrays.asList(params.getOrDefault("stks", "").split(","));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject news = e.getAsJsonObject();
            if (!guid.isEmpty()) {
                if (news.get("guid").getAsString().equals(guid)) {
                    copy(news, root, market);
                    return AAHandler.wrap(root);
                }
                continue;
            }
            boolean names = stocks.contains("");
            for (JsonElement stk : news.getAsJsonArray("stks")) {
                names |= stocks.contains(stk.getAsString());
            }
            if ((type.isEmpty() || type.equals(news.get("type").getAsString())) && names) {
                hits.add(news);
            }
        }
        if (!guid.isEmpty()) {
            root.addProperty("rc", "001");
            return AAHandler.wrap(root);
        }
        hits.sort((a, b) -> b.get("pubdate").getAsString().compareTo(a.get("pubdate").getAsString()));
        int page = Math.max(1, AAHandler.number(params, "page", 1));
        int size = Math.max(1, AAHandler.number(params, "pagecnts", 20));
        JsonArray item = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"pubdate", "guid", "title"}) {
                row.addProperty(key, hits.get(i).get(key).getAsString());
            }
            item.add(row);
        }
        root.addProperty("tcnts", String.valueOf(hits.size()));
        root.addProperty("tpage", String.valueOf((hits.size() + size - 1) / size));
        root.addProperty("page", String.valueOf(page));
        root.addProperty("pagecnts", String.valueOf(size));
        root.add("item", item);
        return AAHandler.wrap(root);
    }

    private static void copy(JsonObject news, JsonObject root, Market market) {
        for (String key : new String[]{"pubdate", "guid", "title", "body"}) {
            root.addProperty(key, news.get(key).getAsString());
        }
        JsonArray stks = new JsonArray();
        for (JsonElement stk : news.getAsJsonArray("stks")) {
            JsonObject s = new JsonObject();
            s.addProperty("stk", stk.getAsString());
            Market.Product product = market.product(stk.getAsString());
            s.addProperty("n", product == null ? "" : AAHandler.name(product));
            stks.add(s);
        }
        root.add("stks", stks);
    }
}
