package com.drateto.api.quote;

import com.drateto.network.IBatchObserver;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.telegram.RDXTelegram;

/**
 * Push quote subscriptions: registers and drops observers on NetworkManager and sends the
 * Push / PushBatch / deregister telegrams on the RDX push channel of each code's market
 * (real-time id 2, or the delayed id 5 when the user only has delayed quotes).
 */
public class PushManager {

    /** Returns 0 when the observer is registered, -1 when there is no observer or network manager. */
    public static int addPushObserver(IObserver observer) {
        NetworkManager manager = NetworkManager.getInstance();
        if (observer == null || manager == null) return -1;
        if (!manager.hasObserver(observer)) manager.addObserver(observer);
        return 0;
    }

    public static void removePushObserver(IObserver observer) {
        NetworkManager manager = NetworkManager.getInstance();
        if (observer != null && manager != null) manager.removeObserver(observer);
    }

    public static int addPushBatchObserver(IBatchObserver observer) {
        NetworkManager manager = NetworkManager.getInstance();
        if (observer == null || manager == null) return -1;
        if (!manager.hasPushObserver(observer)) manager.addPushObserver(observer);
        return 0;
    }

    public static void removePushBatchObserver(IBatchObserver observer) {
        NetworkManager manager = NetworkManager.getInstance();
        if (observer != null && manager != null) manager.removePushObserver(observer);
    }

    /** Subscribes the comma-separated codes (cmd=r); fields null takes the telegram's default list. */
    public static int Push(String code, String fields) {
        return publishByMarket(code, fields, 'r');
    }

    /** Batch subscription (cmd=b), delivered to the batch observers. */
    public static int PushBatch(String code, String fields) {
        return publishByMarket(code, fields, 'b');
    }

    /** Removes the given fields of a batch subscription (cmd=e). */
    public static int DeregisterBatch(String code, String fields) {
        return publishByMarket(code, fields, 'e');
    }

    /** Drops the push subscription of the code (cmd=a). */
    public static int deregister(String code) {
        return RDXTelegram.deregister(code);
    }

    /**
     * One telegram per market group; a market without quote right is skipped (998 has no
     * receiver here). Returns the last write result, or -1 when nothing was sent.
     */
    private static int publishByMarket(String code, String fields, char cmd) {
        if (code == null || code.length() == 0) return -1;
        int result = -1;
        String[][] marketStocks = RDXTelegram.getMarketStocks(code.split(","));
        for (String[] group : marketStocks) {
            if (group[1].length() == 0) continue;
            byte authority = RDXTelegram.getAuthorityByType(group[0]);
            if (authority == 0) continue;
            String stocks = group[1].endsWith(",") ? group[1].substring(0, group[1].length() - 1) : group[1];
            String telegram = cmd == 'r' ? RDXTelegram.Push(stocks, fields)
                    : cmd == 'b' ? RDXTelegram.PushBatch(stocks, fields)
                    : RDXTelegram.removeBatchPushColumn(stocks, fields);
            result = RDXTelegram.publish(authority == 2 ? RDXTelegram.RDX_DELAY_PUSH_ID : RDXTelegram.RDX_PUSH_ID, telegram, null, null);
        }
        return result;
    }
}
