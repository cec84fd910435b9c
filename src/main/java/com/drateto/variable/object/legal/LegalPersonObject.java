/*
 * Gson fills the public fields, then transfer() must be called once before any getter is read. It
 * lifts the values out of a root wrapper and replaces a null item array or null entries with empty
 * ones. It then lets each row convert its own values and, in a single pass, records the row index
 * of the largest and smallest close price, volume and open interest for foreign investors,
 * investment trust, dealer and total. The eighteen index fields are filled only by that pass and
 * are read only through their getters.
 */
package com.drateto.variable.object.legal;

/**
 * Three institutional investors' futures/options figures of one contract (ADFOCorp), read with
 * Gson. The reply may come wrapped in "root"; {@link #transfer()} takes the inner object's values,
 * fills every item and finds the rows holding the highest and lowest of each series.
 */
public class LegalPersonObject {
    public String rc;
    public String stk;
    public String n;
    /**
     * Rows as parsed; after transfer() this is never null and has no null entries, though it may
     * be empty.
     */
    public LegalPersonItem[] item;
    /**
     * Set only when the reply wraps its payload; transfer() copies its four values up and clears
     * it, so the copy happens once.
     */
    public LegalPersonObject root;

    /**
     * Each index starts at 0 from field initialisation; if item is empty they stay 0 although no
     * row 0 exists, so check getItem().length before indexing with them.
     */
    private int maxClosePriceIndex;
    private int minClosePriceIndex;
    private int maxVolumeByForeignInvestorsIndex;
    private int minVolumeByForeignInvestorsIndex;
    private int maxVolumeByInvestmentTrustIndex;
    private int minVolumeByInvestmentTrustIndex;
    private int maxVolumeByDealerIndex;
    private int minVolumeByDealerIndex;
    private int maxVolumeByTotalIndex;
    private int minVolumeByTotalIndex;
    private int maxOpenInterestByForeignInvestorsIndex;
    private int minOpenInterestByForeignInvestorsIndex;
    private int maxOpenInterestByInvestmentTrustIndex;
    private int minOpenInterestByInvestmentTrustIndex;
    private int maxOpenInterestByDealerIndex;
    private int minOpenInterestByDealerIndex;
    private int maxOpenInterestByTotalIndex;
    private int minOpenInterestByTotalIndex;

    public void transfer() {
        // The wrapped values overwrite whatever sat at top level, and item may be replaced with a
        // null array, which the next check handles.
        if (root != null) {
            rc = root.rc;
            stk = root.stk;
            n = root.n;
            item = root.item;
            root = null;
        }
        if (item == null) {
            item = new LegalPersonItem[0];
        }
        for (int x = 0; x < item.length; x++) {
            // A null entry, such as a JSON null inside the array, becomes a blank row so the
            // comparisons below can call its getters without failing.
            if (item[x] == null) {
                item[x] = new LegalPersonItem();
            }
            // Each row runs its own transfer before the second loop reads its close price and
            // getters, so this loop must finish first.
            item[x].transfer();
        }
        // Row 0 is every series' first candidate, so the scan starts at 1; strict > and < keep the
        // earliest row on ties, e.g. close prices 10, 12, 12, 9 give max index 1 and min index 3.
        // The indexes are not reset here, so a repeat call starts from the previous results.
        for (int x = 1; x < item.length; x++) {
            LegalPersonItem it = item[x];
            if (it.closePriceD > item[maxClosePriceIndex].closePriceD) maxClosePriceIndex = x;
            if (it.closePriceD < item[minClosePriceIndex].closePriceD) minClosePriceIndex = x;
            if (it.getVolumeByForeignInvestorsDouble() > item[maxVolumeByForeignInvestorsIndex].getVolumeByForeignInvestorsDouble()) maxVolumeByForeignInvestorsIndex = x;
            if (it.getVolumeByForeignInvestorsDouble() < item[minVolumeByForeignInvestorsIndex].getVolumeByForeignInvestorsDouble()) minVolumeByForeignInvestorsIndex = x;
            if (it.getVolumeByInvestmentTrustDouble() > item[maxVolumeByInvestmentTrustIndex].getVolumeByInvestmentTrustDouble()) maxVolumeByInvestmentTrustIndex = x;
            if (it.getVolumeByInvestmentTrustDouble() < item[minVolumeByInvestmentTrustIndex].getVolumeByInvestmentTrustDouble()) minVolumeByInvestmentTrustIndex = x;
            if (it.getVolumeByDealerDouble() > item[maxVolumeByDealerIndex].getVolumeByDealerDouble()) maxVolumeByDealerIndex = x;
            if (it.getVolumeByDealerDouble() < item[minVolumeByDealerIndex].getVolumeByDealerDouble()) minVolumeByDealerIndex = x;
            if (it.getVolumeByTotalDouble() > item[maxVolumeByTotalIndex].getVolumeByTotalDouble()) maxVolumeByTotalIndex = x;
            if (it.getVolumeByTotalDouble() < item[minVolumeByTotalIndex].getVolumeByTotalDouble()) minVolumeByTotalIndex = x;
            if (it.getOpenInterestByForeignInvestorsDouble() > item[maxOpenInterestByForeignInvestorsIndex].getOpenInterestByForeignInvestorsDouble()) maxOpenInterestByForeignInvestorsIndex = x;
            if (it.getOpenInterestByForeignInvestorsDouble() < item[minOpenInterestByForeignInvestorsIndex].getOpenInterestByForeignInvestorsDouble()) minOpenInterestByForeignInvestorsIndex = x;
            if (it.getOpenInterestByInvestmentTrustDouble() > item[maxOpenInterestByInvestmentTrustIndex].getOpenInterestByInvestmentTrustDouble()) maxOpenInterestByInvestmentTrustIndex = x;
            if (it.getOpenInterestByInvestmentTrustDouble() < item[minOpenInterestByInvestmentTrustIndex].getOpenInterestByInvestmentTrustDouble()) minOpenInterestByInvestmentTrustIndex = x;
            if (it.getOpenInterestByDealerDouble() > item[maxOpenInterestByDealerIndex].getOpenInterestByDealerDouble()) maxOpenInterestByDealerIndex = x;
            if (it.getOpenInterestByDealerDouble() < item[minOpenInterestByDealerIndex].getOpenInterestByDealerDouble()) minOpenInterestByDealerIndex = x;
            if (it.getOpenInterestByTotalDouble() > item[maxOpenInterestByTotalIndex].getOpenInterestByTotalDouble()) maxOpenInterestByTotalIndex = x;
            if (it.getOpenInterestByTotalDouble() < item[minOpenInterestByTotalIndex].getOpenInterestByTotalDouble()) minOpenInterestByTotalIndex = x;
        }
    }

    public LegalPersonItem[] getItem() {
        return item;
    }

    /**
     * Prefers n, then stk, and gives an empty string rather than null when both are missing.
     */
    public String getStkName() {
        return (n != null) ? n : (stk != null ? stk : "");
    }

    /**
     * This and the index getters below return positions in getItem(), valid only after transfer()
     * and when the array is not empty.
     */
    public int getMaxClosePriceIndex() {
        return maxClosePriceIndex;
    }

    public int getMinClosePriceIndex() {
        return minClosePriceIndex;
    }

    public int getMaxVolumeByForeignInvestorsIndex() {
        return maxVolumeByForeignInvestorsIndex;
    }

    public int getMinVolumeByForeignInvestorsIndex() {
        return minVolumeByForeignInvestorsIndex;
    }

    public int getMaxVolumeByInvestmentTrustIndex() {
        return maxVolumeByInvestmentTrustIndex;
    }

    public int getMinVolumeByInvestmentTrustIndex() {
        return minVolumeByInvestmentTrustIndex;
    }

    public int getMaxVolumeByDealerIndex() {
        return maxVolumeByDealerIndex;
    }

    public int getMinVolumeByDealerIndex() {
        return minVolumeByDealerIndex;
    }

    public int getMaxVolumeByTotalIndex() {
        return maxVolumeByTotalIndex;
    }

    public int getMinVolumeByTotalIndex() {
        return minVolumeByTotalIndex;
    }

    public int getMaxOpenInterestByForeignInvestorsIndex() {
        return maxOpenInterestByForeignInvestorsIndex;
    }

    public int getMinOpenInterestByForeignInvestorsIndex() {
        return minOpenInterestByForeignInvestorsIndex;
    }

    public int getMaxOpenInterestByInvestmentTrustIndex() {
        return maxOpenInterestByInvestmentTrustIndex;
    }

    public int getMinOpenInterestByInvestmentTrustIndex() {
        return minOpenInterestByInvestmentTrustIndex;
    }

    public int getMaxOpenInterestByDealerIndex() {
        return maxOpenInterestByDealerIndex;
    }

    public int getMinOpenInterestByDealerIndex() {
        return minOpenInterestByDealerIndex;
    }

    public int getMaxOpenInterestByTotalIndex() {
        return maxOpenInterestByTotalIndex;
    }

    public int getMinOpenInterestByTotalIndex() {
        return minOpenInterestByTotalIndex;
    }
}
