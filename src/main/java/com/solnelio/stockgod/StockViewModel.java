/*
 * Holds one LiveData per stock code for quote items and another for diagram update strings. It
 * feeds them from a one-off quote request and from a push subscription. Both sources post to a
 * Handler instead of setting values directly, so every setValue runs on the handler's thread. A
 * quote replaces the stored item with a copy, while a push merges into the existing item. A push
 * for a code therefore has effect only after a quote for that code has arrived.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.PushManager;
import com.drateto.api.quote.request.TCQuoteRequest;
import com.drateto.api.quote.response.TCQuoteResponse;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.network.IObserver;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;

import java.util.AbstractMap;
import java.util.Dictionary;
import java.util.Hashtable;

public class StockViewModel extends ViewModel {
    /**
     * These are the message kinds handled below: full quote item, pushed item update, and pushed
     * diagram string.
     */
    private static final int HANDLE_SET_STK = 0, HANDLE_PUSH_STK = 1, HANDLE_PUSH_DIAGRAM = 2;
    private Dictionary<String, MutableLiveData<STKItem>> stkItems = new Hashtable<>();
    private Dictionary<String , MutableLiveData<String>> diagramUpdateStrings = new Hashtable<>();
    public String FocusStockCode = "";

    public StockViewModel(){
        stkItems = new Hashtable<>();
        diagramUpdateStrings = new Hashtable<>();
    }

    /**
     * Creates the LiveData on first access, so observers can subscribe before any data arrives. A
     * null or empty code gives null.
     */
    public MutableLiveData<STKItem> GetSTKItem(String code) {
        if(code == null || code.isEmpty()){
            return null;
        }
        MutableLiveData<STKItem> result = stkItems.get(code);
        if(result == null) {
            result = new MutableLiveData<>();
            stkItems.put(code, result);
        }
        return result;
    }

    public MutableLiveData<String> GetDiagramUpdateString(String code) {
        if(code == null || code.isEmpty()){
            return null;
        }
        MutableLiveData<String> result = diagramUpdateStrings.get(code);
        if(result == null) {
            result = new MutableLiveData<>();
            diagramUpdateStrings.put(code, result);
        }
        return result;
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that builds this view model. Returning
     * false lets Handler.handleMessage run afterwards, and its default does nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_SET_STK: {
                    STKItem stk = (STKItem) msg.obj;
                    // Stores a copy, so later pushes change the view model's own object rather
                    // than the response's object.
                    STKItem item = new STKItem();
                    STKItemUtility.copyItem(item, stk);
                    MutableLiveData<STKItem> data = GetSTKItem(stk.code);
                    if(data != null){
                        data.setValue(item);
                    }
                    break;
                }
                case HANDLE_PUSH_STK: {
                    STKItem pushSTKItem = (STKItem) msg.obj;
                    MutableLiveData<STKItem> data = GetSTKItem(pushSTKItem.code);
                    if (data != null){
                        // A null item means no quote has been stored for this code yet, so the
                        // push is dropped.
                        STKItem item = data.getValue();
                        if (item != null){
                            STKItemUtility.updateItem(item, pushSTKItem);
                            // The same instance is set again, which still notifies observers.
                            data.setValue(item);
                        }
                    }
                }
                break;
                case HANDLE_PUSH_DIAGRAM: {
                    AbstractMap.SimpleEntry<String, String> entry = (AbstractMap.SimpleEntry<String, String>)msg.obj;
                    // The entry's key is the stock code and its value is the decoded push payload.
                    MutableLiveData<String> diagramChart = GetDiagramUpdateString(entry.getKey());
                    if(diagramChart != null){
                        diagramChart.setValue(entry.getValue());
                    }
                }
                break;
            }
            return false;
        }
    });

    public void RequestStock(String stock) {
        new TCQuoteRequest().send(stock,
                "0009,0005,0001,0101,0102,0010,0107,0110,0104,0116,0115,0105,0106,0112,0113,0002,0003,0004,0103,0108,0111,0124,0125,0143,0114,0206,0109,0119,0120,0121,0122,0006,0301,0302,0008,0123,0138,0139,0140,0141,0131,0130,0132,0126,0127,0128,0129",
                new IDataCallback() {
                    @Override
                    public void callback(Object result) {
                        // Each returned item is posted to the handler separately instead of being
                        // set here, so the LiveData is updated on the handler's thread.
                        TCQuoteResponse tcQuoteResponse = (TCQuoteResponse)result;
                        STKItemArray items = tcQuoteResponse.stkItemArray;
                        if(items == null || items.list == null)
                            return;
                        STKItem item;
                        for(int i = 0;i < items.list.size();++i) {
                            item = items.list.get(i);
                            Message msg = handler.obtainMessage(HANDLE_SET_STK, item);
                            handler.sendMessage(msg);
                        }
                    }

                    // Failures are ignored, and the LiveData keeps its previous value.
                    @Override
                    public void exception(int code, String message) {

                    }
                });
    }

    /**
     * Removing before adding keeps the single observer from being registered twice. A negative
     * result from addPushObserver is only logged, and the subscription is still sent.
     */
    public void RegisterPushServer(String code) {
        PushManager.removePushObserver(stkItemPushObserver);
        if (!(PushManager.addPushObserver(stkItemPushObserver) >= 0)) {
            Log.i("test", "StockViewModel: failed to add push observer");
        }
        PushManager.Push(code, DratetoRequestHandler.GetCustomColumn());
    }

    /**
     * The observer is always removed, but a code is deregistered only when one is given.
     */
    public void UnregisterPushServer(String code) {
        if (stkItemPushObserver != null) {
            PushManager.removePushObserver(stkItemPushObserver);
        }

        if (code != null && !code.isEmpty()) {
            PushManager.deregister(code);
        }
    }

    /**
     * Resubscribes to a fixed pair of codes through RegisterPushServer, which also re-adds the
     * observer.
     */
    public void ReregisterPushForMarket() {
        RegisterPushServer("OTC00,POW00");
    }

    /**
     * This one final instance is what removePushObserver later finds and removes.
     */
    private final IObserver stkItemPushObserver = new IObserver() {
        @Override
        public void pushAlarm(String id, String stkcode, byte[] bytes){
            if (stkcode != null && !stkcode.isEmpty()) {
                // Only pushes with a non-empty code are posted. The bytes are copied before being
                // read as a string.
                Message msg = handler.obtainMessage(HANDLE_PUSH_DIAGRAM, new AbstractMap.SimpleEntry<String, String>(stkcode, IOUtility.readString(CommonUtility.copyByteArray(bytes))));
                handler.sendMessage(msg);
            }
        }

        @Override
        public void pushAlarm(STKItemArray stkItemArray) {
            for(STKItem i : stkItemArray.list){
                Message msg = handler.obtainMessage(HANDLE_PUSH_STK, i);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void pushMessage(String messageID, String content) {
        }

        @Override
        public void updateChange(EnumSet.ObserverType observerType, Bundle oldData, Bundle newData) {
        }
    };
}
