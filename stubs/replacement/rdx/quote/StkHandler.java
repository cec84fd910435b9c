package replacement.rdx.quote;

import java.util.Map;

/**
 * RDX "Push" telegrams (cmd=q query, cmd=r/b subscribe): answers the quote records of the codes
 * in stks, one record per known code, holding the requested field codes (0000 code always).
 * Records are split by \u0001, fields by \u0002, key and value by \u0003, as RDXParser.parseSTK reads.
 */
public class StkHandler {
    private final QuoteMarket market;

    public StkHandler(QuoteMarket market) { this.market = market; }

    /** Returns the record text, or "" when no code of stks is known. */
    public String answer(String function, Map<String, String> params) {
        String fields = params.get("fields");
        StringBuilder out = new StringBuilder();
        for (String code : params.get("stks").split(",")) {
            QuoteMarket.Stock s = market.find(code.trim());
            if (s == null) continue;
            if (out.length() > 0) out.append('\u0001');
            out.append("0000\u0003").append(s.code);
            if (fields == null) continue;
            for (String f : fields.split(",")) {
                String v = value(s, f);
                if (v != null) out.append('\u0002').append(f).append('\u0003').append(v);
            }
        }
        return out.toString();
    }

    /** Record of one code after a new tick (time, price, volume), as pushed to subscribers. */
    public String tick(String code, String[] tick) {
        QuoteMarket.Stock s = market.find(code);
        s.ticks.add(tick);
        return "0000\u0003" + s.code + "\u00020104\u0003" + s.deal() + "\u00020113\u0003" + tick[2]
                + "\u00020105\u0003" + s.hi() + "\u00020106\u0003" + s.low() + "\u00020116\u0003" + s.volume();
    }

    private String value(QuoteMarket.Stock s, String f) {
        if (f.equals("0009")) return s.market;
        if (f.equals("0005")) return s.type;
        if (f.equals("0001")) return s.name;
        if (f.equals("0002")) return s.yClose;
        if (f.equals("0103")) return s.open();
        if (f.equals("0104")) return s.deal();
        if (f.equals("0105")) return s.hi();
        if (f.equals("0106")) return s.low();
        if (f.equals("0113")) return s.ticks.get(s.ticks.size() - 1)[2];
        if (f.equals("0116")) return String.valueOf(s.volume());
        if (f.equals("0101")) return market.date;
        if (f.equals("0102")) return s.ticks.get(s.ticks.size() - 1)[0];
        return null;
    }
}
