/*
 * Holds one day's row of institutional futures and options figures as raw letter columns inherited
 * from LetterColumns, together with parsed numeric copies. transfer must run after the columns are
 * filled and before any Double getter or closePriceD is read. Until then the numeric fields stay
 * 0, and closePrice and range stay null. copy duplicates both the raw state and the parsed state,
 * so a copy taken before transfer also needs transfer.
 */
package com.drateto.variable.object.legal;

import com.drateto.variable.object.LetterColumns;

/**
 * One day of the three institutional investors' futures/options figures (ADFOCorp row), read
 * with Gson: t date; a-d traded lots of foreign investors, investment trusts, dealers and total;
 * e-h their net open interest; i close price, j change, k range. closePrice, range and the
 * parsed values are filled by {@link #transfer()}.
 */
public class LegalPersonItem extends LetterColumns {
    public String t;

    public String closePrice;
    public String range;
    /**
     * Public, unlike the other parsed values, which can be read only through their getters.
     */
    public double closePriceD;

    private double volumeByForeignInvestorsD;
    private double volumeByInvestmentTrustD;
    private double volumeByDealerD;
    private double volumeByTotalD;
    private double openInterestByForeignInvestorsD;
    private double openInterestByInvestmentTrustD;
    private double openInterestByDealerD;
    private double openInterestByTotalD;

    /**
     * Fills the named and numeric values from the raw columns. Missing values become "-" and
     * count as 0.
     */
    public void transfer() {
        // Column j is not touched here: transfer neither trims it nor parses it, so getters and
        // copy see it exactly as it was read.
        t = orDash(t);
        a = orDash(a);
        b = orDash(b);
        c = orDash(c);
        d = orDash(d);
        e = orDash(e);
        f = orDash(f);
        g = orDash(g);
        h = orDash(h);
        // closePrice takes the trimmed value of i, but i itself is not reassigned and keeps any
        // surrounding spaces.
        closePrice = orDash(i);
        range = orDash(k);
        // Parsing runs on the normalised strings. For example, "1,234" becomes 1234.0, and a
        // column turned into "-" fails to parse and yields 0.
        closePriceD = toDouble(closePrice);
        volumeByForeignInvestorsD = toDouble(a);
        volumeByInvestmentTrustD = toDouble(b);
        volumeByDealerD = toDouble(c);
        volumeByTotalD = toDouble(d);
        openInterestByForeignInvestorsD = toDouble(e);
        openInterestByInvestmentTrustD = toDouble(f);
        openInterestByDealerD = toDouble(g);
        openInterestByTotalD = toDouble(h);
    }

    /**
     * Copies field by field, including the private parsed values, so a copy of an item that has
     * already been through transfer needs no second call. The strings are shared references, and
     * String is immutable.
     */
    public LegalPersonItem copy() {
        LegalPersonItem item = new LegalPersonItem();
        item.t = t;
        item.a = a;
        item.b = b;
        item.c = c;
        item.d = d;
        item.e = e;
        item.f = f;
        item.g = g;
        item.h = h;
        item.i = i;
        item.j = j;
        item.k = k;
        item.closePrice = closePrice;
        item.range = range;
        item.closePriceD = closePriceD;
        item.volumeByForeignInvestorsD = volumeByForeignInvestorsD;
        item.volumeByInvestmentTrustD = volumeByInvestmentTrustD;
        item.volumeByDealerD = volumeByDealerD;
        item.volumeByTotalD = volumeByTotalD;
        item.openInterestByForeignInvestorsD = openInterestByForeignInvestorsD;
        item.openInterestByInvestmentTrustD = openInterestByInvestmentTrustD;
        item.openInterestByDealerD = openInterestByDealerD;
        item.openInterestByTotalD = openInterestByTotalD;
        return item;
    }

    /**
     * String getters return the column text as it stands: trimmed or "-" after transfer, and
     * possibly null before transfer.
     */
    public String getDate() {
        return t;
    }

    public String getVolumeByForeignInvestors() {
        return a;
    }

    public String getVolumeByInvestmentTrust() {
        return b;
    }

    public String getVolumeByDealer() {
        return c;
    }

    public String getVolumeByTotal() {
        return d;
    }

    public String getOpenInterestByForeignInvestors() {
        return e;
    }

    public String getOpenInterestByInvestmentTrust() {
        return f;
    }

    public String getOpenInterestByDealer() {
        return g;
    }

    public String getOpenInterestByTotal() {
        return h;
    }

    /**
     * Double getters return 0 until transfer has run, and also for any column that did not parse.
     */
    public double getVolumeByForeignInvestorsDouble() {
        return volumeByForeignInvestorsD;
    }

    public double getVolumeByInvestmentTrustDouble() {
        return volumeByInvestmentTrustD;
    }

    public double getVolumeByDealerDouble() {
        return volumeByDealerD;
    }

    public double getVolumeByTotalDouble() {
        return volumeByTotalD;
    }

    public double getOpenInterestByForeignInvestorsDouble() {
        return openInterestByForeignInvestorsD;
    }

    public double getOpenInterestByInvestmentTrustDouble() {
        return openInterestByInvestmentTrustD;
    }

    public double getOpenInterestByDealerDouble() {
        return openInterestByDealerD;
    }

    public double getOpenInterestByTotalDouble() {
        return openInterestByTotalD;
    }

    /**
     * A whitespace-only value also counts as missing. For example, " 12 " becomes "12" and "  "
     * becomes "-".
     */
    private static String orDash(String value) {
        if (value == null || value.trim().length() == 0) {
            return "-";
        }
        return value.trim();
    }

    /**
     * Commas are stripped so thousands separators parse. Any failure returns 0 through the broad
     * catch, including "-" and a null value, which throws a NullPointerException from replace.
     */
    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value.replace(",", ""));
        } catch (Exception ex) {
            return 0;
        }
    }
}
