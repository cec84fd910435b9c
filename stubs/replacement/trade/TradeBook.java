// Stands in for the broker's account, order and position records behind the trade server.
package replacement.trade;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Accounts, positions, orders and fills of the users in trade-accounts.json (keyed by the user id
 * of users.json; the password comes from users.json when it lists the user, else from the trade
 * file). Telegrams are "|&gt;KEY=value" fields; the function comes from FUN, or, for telegrams that
 * carry no FUN key (login 7005, 7006), from the digits the telegram starts with. Replies are the
 * JSON the TPResponse parsers read: FUN, SNO, RET ("000" = success), ERRMSG and, for queries, the
 * KEYS/ROWS and TKEYS/TROWS tables, computed from the current state on every query.
 */
public class TradeBook {

    /** One answer: the JSON body and the header fields of the reply frame. */
    public static class Reply {
        public String funcId = "";
        public String branchId = "";
        public String account = "";
        public String returnCode = "000";
        public String json;
    }

    private static final double FEE_RATE = 0.001425;
    private static final double TAX_RATE = 0.003;

    private final JsonObject users;
    private final JsonObject stockInfo;
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private int orderSequence = 1;

    public TradeBook(JsonObject data, JsonElement userList) {
        users = data.getAsJsonObject("users");
        stockInfo = data.has("stockInfo") ? data.getAsJsonObject("stockInfo") : new JsonObject();
        for (Map.Entry<String, JsonElement> user : users.entrySet()) {
            String password = findPassword(userList, user.getKey());
            passwords.put(user.getKey(), password != null ? password : str(user.getValue().getAsJsonObject(), "password"));
        }
    }

    /** Reads trade-accounts.json and, when present, users.json from dir. */
    public static TradeBook load(File dir) throws IOException {
        JsonObject data = JsonParser.parseString(read(new File(dir, "trade-accounts.json"))).getAsJsonObject();
        File userFile = new File(dir, "users.json");
        JsonElement userList = userFile.isFile() ? JsonParser.parseString(read(userFile)) : null;
        return new TradeBook(data, userList);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The password of an entry of the user list (an array, a map or {"users": ...}) whose id is userId. */
    private static String findPassword(JsonElement list, String userId) {
        if (list == null || list.isJsonPrimitive() || list.isJsonNull()) {
            return null;
        }
        if (list.isJsonArray()) {
            for (JsonElement item : list.getAsJsonArray()) {
                String found = findPassword(item, userId);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        JsonObject object = list.getAsJsonObject();
        for (String key : new String[]{"id", "userId", "user", "uid", "name"}) {
            if (userId.equals(str(object, key))) {
                for (String pw : new String[]{"password", "pwd", "passwd"}) {
                    if (object.has(pw)) {
                        return str(object, pw);
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equals(userId) && entry.getValue().isJsonPrimitive()) {
                return entry.getValue().getAsString();
            }
            String found = entry.getValue().isJsonPrimitive() ? null : findPassword(entry.getValue(), userId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ dispatch

    /** Push registration ('P' frames): accepted for any known account list. */
    public synchronized Reply handlePush(String telegram) {
        Reply reply = new Reply();
        reply.json = header("", "", "000", "").toString();
        return reply;
    }

    public synchronized Reply handle(String telegram) {
        Map<String, String> f = parse(telegram);
        String fun = f.getOrDefault("FUN", "");
        if (fun.isEmpty()) {
            String lead = f.get("");
            int n = 0;
            while (n < lead.length() && n < 4 && Character.isDigit(lead.charAt(n))) {
                n++;
            }
            fun = n == 4 ? lead.substring(0, 4) : "";
        }
        Reply reply = new Reply();
        reply.funcId = fun;
        JsonObject out;
        if (fun.equals("7005")) {
            out = login(f, reply);
        } else if (fun.equals("7006")) {
            out = header(fun, f.get("SNO"), "000", "");
        } else if (fun.startsWith("S")) {
            out = account(fun, f, reply);
        } else {
            out = header(fun, f.get("SNO"), "E99", "不支援的功能");
        }
        reply.returnCode = out.get("RET").getAsString();
        reply.json = out.toString();
        return reply;
    }

    /** Fields by key; the text before the first "|&gt;" is stored under "". */
    static Map<String, String> parse(String telegram) {
        Map<String, String> fields = new LinkedHashMap<>();
        String[] parts = telegram.split("\\|>", -1);
        fields.put("", parts[0]);
        for (int i = 1; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            if (eq > 0) {
                fields.putIfAbsent(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
        }
        return fields;
    }

    private static JsonObject header(String fun, String sno, String ret, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("FUN", fun);
        out.addProperty("SNO", sno == null ? "" : sno);
        out.addProperty("RET", ret);
        out.addProperty("ERRMSG", message);
        return out;
    }

    // ------------------------------------------------------------------ login

    /**
     * 7005 carries ORG = device type + branch + account and PERSONALID = personal id + password +
     * product serial (prodID letters, then version digits), with no separators between them.
     */
    private JsonObject login(Map<String, String> f, Reply reply) {
        String org = f.getOrDefault("ORG", "");
        String pid = f.getOrDefault("PERSONALID", "");
        for (Map.Entry<String, JsonElement> entry : users.entrySet()) {
            JsonObject user = entry.getValue().getAsJsonObject();
            String personalId = str(user, "personalId");
            JsonObject main = null;
            for (JsonElement a : user.getAsJsonArray("accounts")) {
                JsonObject acc = a.getAsJsonObject();
                if (org.endsWith(str(acc, "bid") + str(acc, "account"))) {
                    main = acc;
                }
            }
            if (main == null || !pid.startsWith(personalId)) {
                continue;
            }
            reply.branchId = str(main, "bid");
            reply.account = str(main, "account");
            String rest = pid.substring(personalId.length());
            String password = passwords.get(entry.getKey());
            boolean match = password != null && rest.startsWith(password)
                    && (rest.length() == password.length() || Character.isUpperCase(rest.charAt(password.length())));
            if (!match) {
                return header("7005", "", "E02", "密碼錯誤");
            }
            JsonObject out = header("7005", "", "000", "");
            out.addProperty("IDCOUNT", 1);
            out.add("IDKEYS", array("A", "B"));
            JsonArray idRows = new JsonArray();
            idRows.add(array(personalId, str(user, "name")));
            out.add("IDROWS", idRows);
            out.add("KEYS", array("A", "B", "C", "E", "F", "J"));
            JsonArray rows = new JsonArray();
            for (JsonElement a : user.getAsJsonArray("accounts")) {
                JsonObject acc = a.getAsJsonObject();
                rows.add(array(personalId, str(acc, "bid"), str(acc, "account"), str(acc, "branchName"),
                        str(acc, "type"), str(user, "name")));
            }
            out.addProperty("COUNT", rows.size());
            out.add("ROWS", rows);
            return out;
        }
        return header("7005", "", "E01", "查無此帳號");
    }

    // ------------------------------------------------------------------ account functions

    private JsonObject account(String fun, Map<String, String> f, Reply reply) {
        String sno = f.get("SNO");
        reply.branchId = f.getOrDefault("BID", "");
        reply.account = f.getOrDefault("AC", "");
        JsonObject acc = null;
        for (Map.Entry<String, JsonElement> entry : users.entrySet()) {
            JsonObject user = entry.getValue().getAsJsonObject();
            for (JsonElement a : user.getAsJsonArray("accounts")) {
                JsonObject candidate = a.getAsJsonObject();
                if (str(candidate, "bid").equals(reply.branchId) && str(candidate, "account").equals(reply.account)
                        && str(user, "personalId").equals(f.get("PERSONALID"))
                        && String.valueOf(passwords.get(entry.getKey())).equals(f.get("PWD"))) {
                    acc = candidate;
                }
            }
        }
        if (acc == null) {
            return header(fun, sno, "E03", "帳號驗證失敗");
        }
        JsonObject out = header(fun, sno, "000", "");
        String from = f.getOrDefault("SDATE", "");
        String to = f.getOrDefault("EDATE", "");
        switch (fun) {
            case "S1091": return redeem(acc, f, out);
            case "S2003": return change(acc, f, out);
            case "S2091": return cancelRedeem(acc, f, out);
            case "S3001": return fills(acc, out, today(), today(), false);
            case "S3003": return positions(acc, out);
            case "S3004": return fills(acc, out, from, to, false);
            case "S3011": return fills(acc, out, today(), today(), true);
            case "S3005": return orders(acc, out);
            case "S3007": return table(out, keys("D1", "C1", "D78", "D79", "D80", "D81", "D82", "D83", "D84", "D85", "D86", "D87", "D88"),
                    stockRow(f.getOrDefault("STOCKID", "")));
            case "S3008": return lots(acc, out);
            case "S3009": return bank(acc, out);
            case "S3010": return realized(acc, out, from, to);
            case "S3012": return foreign(acc, out);
            case "S3013": return settlement(acc, out);
            case "S3016": {
                List<Map<String, String>> rows = new ArrayList<>();
                rows.add(row("DA4", fmt(num(acc, "dayTradeQuota"))));
                return table(out, keys("DA4"), rows);
            }
            case "S3017": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (JsonObject fill : fillsBetween(acc, from, to)) {
                    rows.add(row("D66", fmt(net(fill))));
                }
                return table(out, keys("D66"), rows);
            }
            case "S3021":
            case "S3022":
                return out;
            default:
                return header(fun, sno, "E99", "不支援的功能");
        }
    }

    /** S1091: exercises redemption of all available shares of STOCKID as an open order. */
    private JsonObject redeem(JsonObject acc, Map<String, String> f, JsonObject out) {
        JsonObject position = position(acc, f.getOrDefault("STOCKID", ""));
        double available = position == null ? 0 : num(position, "shares") - reserved(acc, str(position, "stock"));
        if (available <= 0) {
            return header("S1091", out.get("SNO").getAsString(), "E11", "無可回贖庫存");
        }
        JsonObject order = new JsonObject();
        order.addProperty("no", String.format(Locale.US, "R%04d", orderSequence++));
        order.addProperty("date", today());
        order.addProperty("time", now());
        order.addProperty("stock", str(position, "stock"));
        order.addProperty("name", str(position, "name"));
        order.addProperty("side", "R");
        order.addProperty("price", 0);
        order.addProperty("qty", available);
        acc.getAsJsonArray("orders").add(order);
        out.addProperty("ORDERNO", str(order, "no"));
        return out;
    }

    /** S2003: changes the price of the open order ORDERNO to PRICE. */
    private JsonObject change(JsonObject acc, Map<String, String> f, JsonObject out) {
        String sno = out.get("SNO").getAsString();
        JsonObject order = null;
        for (JsonElement o : acc.getAsJsonArray("orders")) {
            if (str(o.getAsJsonObject(), "no").equals(f.get("ORDERNO")) && isOpen(o.getAsJsonObject())) {
                order = o.getAsJsonObject();
            }
        }
        if (order == null) {
            return header("S2003", sno, "E13", "查無可改委託");
        }
        double price;
        try {
            price = Double.parseDouble(f.getOrDefault("PRICE", ""));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0 || "R".equals(str(order, "side"))) {
            return header("S2003", sno, "E12", "委託價格錯誤");
        }
        order.addProperty("price", price);
        order.addProperty("changed", "改價");
        out.addProperty("ODATE", today());
        out.addProperty("OTIME", now());
        return out;
    }

    /** S2091: cancels the open redemption order of STOCKID. */
    private JsonObject cancelRedeem(JsonObject acc, Map<String, String> f, JsonObject out) {
        for (JsonElement o : acc.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if ("R".equals(str(order, "side")) && isOpen(order) && str(order, "stock").equals(f.get("STOCKID"))) {
                order.addProperty("cancelled", num(order, "qty") - num(order, "filled"));
                return out;
            }
        }
        return header("S2091", out.get("SNO").getAsString(), "E14", "查無回贖委託");
    }

    // ------------------------------------------------------------------ queries

    private JsonObject fills(JsonObject acc, JsonObject out, String from, String to, boolean withProfit) {
        List<Map<String, String>> rows = new ArrayList<>();
        double total = 0, buy = 0, sell = 0, net = 0, profit = 0;
        for (JsonObject fill : fillsBetween(acc, from, to)) {
            double amount = num(fill, "price") * num(fill, "qty");
            boolean isBuy = "B".equals(str(fill, "side"));
            Map<String, String> r = row("D33", date(fill), "D1", str(fill, "stock"), "C1", str(fill, "name"),
                    "D2", str(fill, "side"), "D3", "0", "D10", fmt(num(fill, "price")), "D7", fmt(num(fill, "qty")),
                    "D31", fmt(amount), "D48", fmt(fee(amount)), "D49", fmt(isBuy ? 0 : tax(amount)),
                    "D66", fmt(net(fill)), "D23", str(fill, "no"), "D45", "TSE");
            if (!isBuy && fill.has("cost")) {
                double p = net(fill) - num(fill, "cost") * num(fill, "qty");
                r.put("D75", fmt(p));
                profit += p;
            }
            rows.add(r);
            total += amount;
            net += net(fill);
            if (isBuy) {
                buy += amount;
            } else {
                sell += amount;
            }
        }
        JsonArray tkeys;
        JsonArray trow;
        if (out.get("FUN").getAsString().equals("S3001")) {
            tkeys = array("T31", "TBS", "TBT");
            trow = array(fmt(total), fmt(buy), fmt(sell));
        } else {
            tkeys = array("T66", "T31", "TBY", "TBZ", "TBa", "TBb", "T75");
            trow = array(fmt(net), fmt(total), fmt(buy), fmt(sell), fmt(total), "0", fmt(profit));
        }
        totals(out, tkeys, trow);
        List<String> k = keys("D33", "D1", "C1", "D2", "D3", "D10", "D7", "D31", "D48", "D49", "D66", "D23", "D45");
        if (withProfit) {
            k.add("D75");
        }
        return table(out, k, rows);
    }

    private JsonObject positions(JsonObject acc, JsonObject out) {
        List<Map<String, String>> rows = new ArrayList<>();
        double value = 0, cost = 0;
        for (JsonElement p : acc.getAsJsonArray("positions")) {
            JsonObject pos = p.getAsJsonObject();
            double shares = num(pos, "shares");
            double held = reserved(acc, str(pos, "stock"));
            double mv = shares * num(pos, "price");
            double c = shares * num(pos, "cost");
            value += mv;
            cost += c;
            rows.add(row("D1", str(pos, "stock"), "C1", str(pos, "name"), "D2", "0", "D34", fmt(shares),
                    "D35", fmt(-held), "D36", fmt(shares - held), "D37", "N", "D38", fmt(num(pos, "price")),
                    "D39", fmt(num(pos, "price")), "D7", fmt(num(pos, "cost")), "D40", fmt(mv), "D41", fmt(c),
                    "D42", fmt(mv - c), "D43", ratio(mv - c, c), "D44", fmt(num(pos, "cost")), "D30", "1000",
                    "D45", str(pos, "market"), "D4", str(pos, "market")));
        }
        totals(out, array("T42", "T40", "TBU", "TBV", "TBW", "TBX", "T41", "T43"),
                array(fmt(value - cost), fmt(value), fmt(value), "0", "0", "0", fmt(cost), ratio(value - cost, cost)));
        return table(out, keys("D1", "C1", "D2", "D34", "D35", "D36", "D37", "D38", "D39", "D7", "D40", "D41",
                "D42", "D43", "D44", "D30", "D45", "D4"), rows);
    }

    private JsonObject orders(JsonObject acc, JsonObject out) {
        List<Map<String, String>> rows = new ArrayList<>();
        double total = 0, buy = 0, sell = 0;
        for (JsonElement o : acc.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            boolean open = isOpen(order);
            double amount = num(order, "price") * num(order, "qty");
            total += amount;
            if ("B".equals(str(order, "side"))) {
                buy += amount;
            } else {
                sell += amount;
            }
            String status = order.has("cancelled") ? "2" : open ? "0" : "1";
            rows.add(row("D21", date(order), "D1", str(order, "stock"), "C1", str(order, "name"),
                    "D22", status.equals("2") ? "已取消" : status.equals("0") ? "委託成功" : "全部成交",
                    "D23", str(order, "no"), "D2", str(order, "side"), "D3", "R".equals(str(order, "side")) ? "R" : "0",
                    "D4", "TSE", "D8", "0", "D9", fmt(num(order, "price")), "D5", fmt(num(order, "qty")),
                    "D6", fmt(num(order, "cancelled")), "D7", fmt(num(order, "filled")), "D10", "0",
                    "D24", str(order, "time"), "D25", date(order), "D26", "A", "D27", "", "C27", "",
                    "D28", str(order, "changed"), "D29", status, "D30", "1000"));
        }
        totals(out, array("T31", "TBc", "TBd"), array(fmt(total), fmt(buy), fmt(sell)));
        return table(out, keys("D21", "D1", "C1", "D22", "D23", "D2", "D3", "D4", "D8", "D9", "D5", "D6", "D7",
                "D10", "D24", "D25", "D26", "D27", "C27", "D28", "D29", "D30"), rows);
    }

    private List<Map<String, String>> stockRow(String stockId) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (stockInfo.has(stockId)) {
            Map<String, String> r = row("D1", stockId);
            for (Map.Entry<String, JsonElement> e : stockInfo.getAsJsonObject(stockId).entrySet()) {
                r.put(e.getKey(), e.getValue().getAsString());
            }
            rows.add(r);
        }
        return rows;
    }

    private JsonObject lots(JsonObject acc, JsonObject out) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement p : acc.getAsJsonArray("positions")) {
            JsonObject pos = p.getAsJsonObject();
            double shares = num(pos, "shares");
            rows.add(row("D1", str(pos, "stock"), "C1", str(pos, "name"), "D2", "B", "D3", "0", "D46", fmt(shares),
                    "D33", str(pos, "date"), "D10", fmt(num(pos, "cost")), "D38", fmt(num(pos, "price")),
                    "D40", fmt(shares * num(pos, "price")), "D45", str(pos, "market")));
        }
        return table(out, keys("D1", "C1", "D2", "D3", "D46", "D56", "D55", "D33", "D10", "D38", "D40", "D52",
                "D70", "D69", "D72", "D71", "D45", "D23"), rows);
    }

    /** Bank balance: DAU is the cash left after the open buy orders, the other fields as stored. */
    private JsonObject bank(JsonObject acc, JsonObject out) {
        double held = 0;
        for (JsonElement o : acc.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (isOpen(order) && "B".equals(str(order, "side"))) {
                held += num(order, "price") * (num(order, "qty") - num(order, "filled"));
            }
        }
        Map<String, String> r = row("DAU", fmt(num(acc, "cash") - held));
        if (acc.has("bank")) {
            for (Map.Entry<String, JsonElement> e : acc.getAsJsonObject("bank").entrySet()) {
                r.put(e.getKey(), e.getValue().getAsString());
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(r);
        return table(out, keys("DAU", "DAV", "DAW", "DAX", "DAY", "DAZ", "DAa", "DAb", "DAc", "DAd", "DAe", "DAf",
                "DAg", "DAh", "DAi", "DAj"), rows);
    }

    private JsonObject realized(JsonObject acc, JsonObject out, String from, String to) {
        List<Map<String, String>> rows = new ArrayList<>();
        double total = 0;
        for (JsonObject fill : fillsBetween(acc, from, to)) {
            if ("B".equals(str(fill, "side")) || !fill.has("cost")) {
                continue;
            }
            double cost = num(fill, "cost") * num(fill, "qty");
            double profit = net(fill) - cost;
            total += profit;
            rows.add(row("D33", date(fill), "D1", str(fill, "stock"), "C1", str(fill, "name"), "D2", "S", "D3", "0",
                    "D46", fmt(num(fill, "qty")), "D31", fmt(num(fill, "price") * num(fill, "qty")), "D47", fmt(cost),
                    "D10", fmt(num(fill, "price")), "D89", fmt(num(fill, "cost")), "D75", fmt(profit),
                    "D76", ratio(profit, cost)));
        }
        totals(out, array("T75"), array(fmt(total)));
        return table(out, keys("D33", "D1", "C1", "D2", "D3", "D46", "D31", "D47", "D10", "D89", "D75", "D76"), rows);
    }

    private JsonObject foreign(JsonObject acc, JsonObject out) {
        List<Map<String, String>> rows = new ArrayList<>();
        JsonArray list = acc.has("foreignPositions") ? acc.getAsJsonArray("foreignPositions") : new JsonArray();
        for (JsonElement p : list) {
            JsonObject pos = p.getAsJsonObject();
            double shares = num(pos, "shares");
            double mv = shares * num(pos, "price");
            double c = shares * num(pos, "cost");
            rows.add(row("D1", str(pos, "stock"), "C1", str(pos, "name"), "D2", "0", "D36", fmt(shares), "D37", "N",
                    "D38", fmt(num(pos, "price")), "D30", "1", "D45", str(pos, "market"), "DA5", str(pos, "currency"),
                    "DA6", fmt(mv), "DA7", fmt(c), "D42", fmt(mv - c), "D43", ratio(mv - c, c), "D10", fmt(num(pos, "cost"))));
        }
        return table(out, keys("D1", "C1", "D2", "D36", "D37", "D38", "D30", "D45", "DA5", "DA6", "DA7", "DA8", "DA9",
                "D42", "D43", "D10"), rows);
    }

    /** Settlement per trade date: DAA receivable from sells, DAB payable for buys. */
    private JsonObject settlement(JsonObject acc, JsonObject out) {
        Map<String, double[]> byDate = new LinkedHashMap<>();
        for (JsonObject fill : fillsBetween(acc, "", "")) {
            double[] sums = byDate.computeIfAbsent(date(fill), d -> new double[2]);
            double net = net(fill);
            if (net >= 0) {
                sums[0] += net;
            } else {
                sums[1] -= net;
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : byDate.entrySet()) {
            rows.add(row("D33", e.getKey(), "DAA", fmt(e.getValue()[0]), "DAB", fmt(e.getValue()[1])));
        }
        return table(out, keys("D33", "DAA", "DAB"), rows);
    }

    // ------------------------------------------------------------------ helpers

    private List<JsonObject> fillsBetween(JsonObject acc, String from, String to) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : acc.getAsJsonArray("fills")) {
            String d = date(e.getAsJsonObject());
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                result.add(e.getAsJsonObject());
            }
        }
        return result;
    }

    private JsonObject position(JsonObject acc, String stock) {
        for (JsonElement p : acc.getAsJsonArray("positions")) {
            if (str(p.getAsJsonObject(), "stock").equals(stock)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Shares of stock held by open sell and redemption orders. */
    private static double reserved(JsonObject acc, String stock) {
        double held = 0;
        for (JsonElement o : acc.getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (isOpen(order) && !"B".equals(str(order, "side")) && str(order, "stock").equals(stock)) {
                held += num(order, "qty") - num(order, "filled");
            }
        }
        return held;
    }

    private static boolean isOpen(JsonObject order) {
        return !order.has("cancelled") && num(order, "filled") < num(order, "qty");
    }

    /** Net cash of a fill: a buy pays amount + fee, a sell gets amount - fee - tax. */
    private static double net(JsonObject fill) {
        double amount = num(fill, "price") * num(fill, "qty");
        return "B".equals(str(fill, "side")) ? -(amount + fee(amount)) : amount - fee(amount) - tax(amount);
    }

    private static double fee(double amount) {
        return Math.round(amount * FEE_RATE);
    }

    private static double tax(double amount) {
        return Math.round(amount * TAX_RATE);
    }

    private static String date(JsonObject record) {
        String d = str(record, "date");
        return d.isEmpty() || d.equals("today") ? today() : d;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    private static String ratio(double part, double whole) {
        return whole == 0 ? "0" : String.format(Locale.US, "%.2f", part * 100 / whole);
    }

    private static String fmt(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : String.format(Locale.US, "%.2f", value);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static List<String> keys(String... keys) {
        List<String> list = new ArrayList<>();
        for (String k : keys) {
            list.add(k);
        }
        return list;
    }

    private static Map<String, String> row(String... pairs) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            r.put(pairs[i], pairs[i + 1]);
        }
        return r;
    }

    private static JsonArray array(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(String.valueOf(v));
        }
        return a;
    }

    private static void totals(JsonObject out, JsonArray tkeys, JsonArray trow) {
        JsonArray trows = new JsonArray();
        trows.add(trow);
        out.addProperty("TCOUNT", "1");
        out.add("TKEYS", tkeys);
        out.add("TROWS", trows);
    }

    /** KEYS/ROWS table: every row gives each key's value, "" when it has none. */
    private static JsonObject table(JsonObject out, List<String> keys, List<Map<String, String>> rows) {
        JsonArray jsonRows = new JsonArray();
        for (Map<String, String> r : rows) {
            JsonArray values = new JsonArray();
            for (String k : keys) {
                values.add(r.getOrDefault(k, ""));
            }
            jsonRows.add(values);
        }
        out.add("KEYS", array(keys.toArray()));
        out.add("ROWS", jsonRows);
        out.addProperty("COUNT", rows.size());
        if (!out.has("TCOUNT")) {
            out.addProperty("TCOUNT", "0");
            out.add("TKEYS", new JsonArray());
            out.add("TROWS", new JsonArray());
        }
        return out;
    }
}
