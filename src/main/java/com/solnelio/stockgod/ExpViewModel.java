/*
 * Holds one stock's trade-detail list for the UI. GetTrade fetches up to 100 rows through
 * TCListRequest and posts them to a LiveData. The push observer then puts newer ticks for the code
 * last passed to GetTrade at the front and reposts a list trimmed back to 100. The response
 * callback and pushAlarm both run under the observer object's monitor, so their updates to the
 * shared count, latest row and posted list don't interleave. Reset unregisters the push for
 * PushCode and swaps in a fresh LiveData, so observers must be attached again through
 * GetTradeDetail afterwards.
 */
package com.solnelio.stockgod;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.PushManager;
import com.drateto.api.quote.request.TCListRequest;
import com.drateto.api.quote.response.TCListResponse;
import com.drateto.network.IBatchObserver;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.STKItem;

import java.util.ArrayList;
import java.util.List;

public class ExpViewModel extends ViewModel {
    public String PushCode = "";
    /**
     * Replaced by Reset, so a reference taken earlier from GetTradeDetail stops receiving posts
     * after a reset.
     */
    private MutableLiveData<List<TradeDetailWrapper>> tradeDetail = new MutableLiveData<>();
    /**
     * Last list handed to postValue; pushAlarm builds on it, and null means nothing has been
     * posted since construction or Reset.
     */
    private List<TradeDetailWrapper> postedTradeDetail;
    /**
     * First row of the last response, then each accepted push tick; new push ticks are merged with
     * it through MergeZeroValue.
     */
    private TradeDetailWrapper lastestTradeDetailWrapper;
    /**
     * Server total from the last response, raised by accepted push ticks; a push tick is only
     * accepted when its serial is greater than this value.
     */
    private int totalTradeDataCount = 0;
    private int totalpages = 0;
    /**
     * currentPage and currentRequestmode are public and only read in this class, by pushAlarm, to
     * decide whether live ticks may change the list.
     */
    public int currentPage = 0;
    public int currentRequestmode = 0;

    /**
     * Page size for requests and the cap on the list length kept after push merges.
     */
    private static final int MAX_TRADE_PER_REQUEST = 100;

    public MutableLiveData<List<TradeDetailWrapper>> GetTradeDetail()
    {
        return tradeDetail;
    }

    public void Reset(LifecycleOwner owner)
    {
        // Unregisters with the code from the last GetTrade call before the LiveData is dropped.
        UnregisterTradePushServer(PushCode);

        tradeDetail.removeObservers(owner);
        // A fresh LiveData holds no value, so a new observer doesn't receive the old list;
        // clearing postedTradeDetail makes the next push start from an empty list.
        tradeDetail = new MutableLiveData<>();
        postedTradeDetail = null;
    }

    public void RegisterTradePushServer(String code)
    {
        // A null or empty code returns before the observer is added, so nothing is subscribed.
        if(code == null || code.isEmpty())
        {
            return;
        }
        PushManager.addPushBatchObserver(tradeDetailPushObserver);
        // The same field list string is passed in UnregisterTradePushServer; change both together.
        PushManager.PushBatch(code, "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129");
    }

    public void UnregisterTradePushServer(String code)
    {
        PushManager.DeregisterBatch(code, "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129");
        if(tradeDetailPushObserver != null)
        {
            PushManager.removePushBatchObserver(tradeDetailPushObserver);
        }
    }

    public int GetTotalTradeDataCount()
    {
        return totalTradeDataCount;
    }

    public int GetTotalpage()
    {
        return totalpages;
    }

    public void GetTrade(String code, int mode, int page)
    {
        // Stored before the request so pushAlarm only applies ticks for this code.
        this.PushCode = code;
        int req_sn = 0;
        // Only ALL mode computes a starting serial; LATEST and ORDER send 0.
        if(mode == TradeDetailMode.ALL)
        {
            page = page < 1 ? 1 : page;
            // Pages step back from the total by 100 rows each, with page clamped to at least 1:
            // with 250 trades, page 1 gives 250, page 3 gives 250 - 200 = 50, and page 0 acts as
            // page 1.
            req_sn = totalTradeDataCount - (page - 1) * MAX_TRADE_PER_REQUEST;
        }
        new TCListRequest().send(code, MAX_TRADE_PER_REQUEST, req_sn, 0, new IDataCallback<TCListResponse>() {
            @Override
            public void callback(TCListResponse data) {
                // Locks the observer object, the same monitor the synchronized pushAlarm holds, so
                // a response and a push update never change the shared fields at once.
                synchronized (tradeDetailPushObserver) {
                    totalTradeDataCount = data.tcnts;
                    // Rounds up to whole pages of 100: 250 trades gives (int)2.5 = 2, and the
                    // remainder 50 adds a page for 3; 200 gives exactly 2.
                    totalpages = (int)(totalTradeDataCount * 0.01);
                    if(totalTradeDataCount % 100 > 0) totalpages++;

                    // When tick is null the counts still update but the list and latest row stay
                    // as they were.
                    if(data.tick != null)
                    {
                        // Cleared so the first row of this response becomes the latest row.
                        lastestTradeDetailWrapper = null;
                        List<TradeDetailWrapper> list = new ArrayList<>();
                        for(String[] stringsarray : data.tick)
                        {
                            TradeDetailWrapper itemIn = new TradeDetailWrapper(stringsarray);
                            list.add(itemIn);

                            if(lastestTradeDetailWrapper == null)
                            {
                                lastestTradeDetailWrapper = itemIn;
                            }
                        }

                        postedTradeDetail = list;
                        tradeDetail.postValue(list);
                    }
                }
            }

            @Override
            public void exception(int code, String message) {

            }
        });
    }

    public class TradeDetailMode
    {
        public static final int LATEST = 0;
        public static final int ORDER = 1;
        public static final int ALL = 2;
    }

    private IBatchObserver tradeDetailPushObserver = new IBatchObserver() {
        @Override
        public synchronized void pushAlarm(STKItemArray stkItemArray) {
            boolean stopUpdate = false;
            // Live ticks are skipped in ORDER mode and on ALL pages after the first, so a list the
            // user has paged or reordered isn't changed underneath them.
            if(currentRequestmode == TradeDetailMode.ORDER) stopUpdate = true;
            if(currentRequestmode == TradeDetailMode.ALL && currentPage > 1) stopUpdate = true;
            if(stopUpdate)
            {
                Constant.Debug("STOP TRADE UPDATE");
                return;
            }

            for(STKItem item : stkItemArray.list)
            {
                if(item.code.equals(PushCode))
                {
                    if(item.newTick != null)
                    {
                        // Works on a copy of the list last handed to the LiveData, or an empty
                        // list if none has been posted yet.
                        List<TradeDetailWrapper> list = postedTradeDetail == null ? new ArrayList<>() : new ArrayList<>(postedTradeDetail);
                        int incnt = 0;
                        // Walks the new ticks from last to first, inserting each accepted one at
                        // index 0, so the head keeps newTick's order; with ticks A, B, C, C goes
                        // in first, then B, then A at the front, and A ends as the latest row.
                        for(int i = item.newTick.size() - 1; i >= 0; i--)
                        {
                            TradeDetailWrapper itemIn = new TradeDetailWrapper(item.newTick.get(i));
                            if(lastestTradeDetailWrapper != null) itemIn.MergeZeroValue(lastestTradeDetailWrapper);
                            // Ticks whose serial is not above the running total are dropped as
                            // already counted.
                            if(itemIn.GetSN() > totalTradeDataCount )
                            {
                                lastestTradeDetailWrapper = itemIn;
                                incnt++;
                                list.add(0, itemIn);
                            }
                        }
                        // The total grows by the accepted count, which raises the threshold for
                        // the next push.
                        totalTradeDataCount += incnt;

                        Constant.Debug("before Size: " + list.size());

                        // Drops rows from the tail, farthest from the new ticks: 100 rows plus 3
                        // accepted ticks makes 103 and loses its last 3.
                        while(list.size() > MAX_TRADE_PER_REQUEST)
                        {
                            list.remove(list.size() - 1);
                        }

                        Constant.Debug("after Size: " + list.size());

                        postedTradeDetail = list;
                        tradeDetail.postValue(list);
                    }
                }
            }
        }

        @Override
        public void pushAlarm(String functionId, String messageId, byte[] bytes) {

        }
    };
}
