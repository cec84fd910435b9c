/*
 * Keeps one STKItem LiveData and one diagram LiveData per code for POW00 and OTC00, fed from a
 * request and a push subscription. Both tables start empty, so Reset must run before the getters
 * return anything. GetTargetSTK loads the initial items and RegisterSTKPushServer subscribes both
 * codes. Their callbacks only post messages, and the handler sets the LiveData values, merging
 * pushed STKItem changes into the items already held. onCleared removes the push observer.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.PushManager;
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
import java.util.List;

class MarketViewModel_Deprecated extends ViewModel {

    public static final String PUSHCODE_POW00 = "POW00";
    public static final String PUSHCODE_OTC00 = "OTC00";
    public static final String pushCode_BOTH = PUSHCODE_POW00 + "," + PUSHCODE_OTC00;

    /**
     * Stays empty until Reset; messages for codes with no LiveData here are dropped.
     */
    private Dictionary<String, MutableLiveData<STKItem>> stkItems;
    private Dictionary<String, MutableLiveData<AbstractMap.SimpleEntry<String, String>>> diagramUpdateStrings;
    private static final int HANDLE_STK_ITEM = 0;
    private static final int HANDLE_STK_UPDATE = 1;
    private static final int HANDLE_DIAGRAM_UPDATE = 2;
    private Handler handler;
    private IObserver stkItemPushObserver;

    public MarketViewModel_Deprecated() {

        super();
        stkItems = new Hashtable<>();
        diagramUpdateStrings =  new Hashtable<>();
        // A Handler built this way uses the looper of the thread that constructs it, and
        // LiveData.setValue must run on the main thread, so this ViewModel has to be created
        // there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case HANDLE_STK_ITEM: {
                        List<STKItem> l = (List<STKItem>)msg.obj;
                        for(STKItem item : l) {
                            Log.i("ABC", "init stk item: " + item.code);
                            MutableLiveData<STKItem> d = stkItems.get(item.code);
                            if (d != null) {
                                // Each listed item replaces the held value outright.
                                d.setValue(item);
                            }
                        }
                        break;
                    }
                    case HANDLE_STK_UPDATE:{
                        STKItemArray a = (STKItemArray)msg.obj;
                        if (a.count > 0) {
                            for (STKItem item : a.list) {
                                MutableLiveData<STKItem> d = stkItems.get(item.code);
                                if (d != null) {
                                    STKItem innerItem = d.getValue();
                                    // A pushed change is skipped until an initial item from
                                    // HANDLE_STK_ITEM exists, since the change is merged into that
                                    // item.
                                    if (innerItem == null) {
                                        continue;
                                    }
                                    // The held instance is changed in place and set again;
                                    // setValue with the same reference still notifies observers.
                                    STKItemUtility.updateItem(innerItem, item);
                                    Log.i("SSS", "update stk item: " + innerItem.code);
                                    d.setValue(innerItem);
                                }
                            }
                        }
                        break;
                    }
                    case HANDLE_DIAGRAM_UPDATE:{
                        @SuppressWarnings("unchecked")
                        AbstractMap.SimpleEntry<String, String> s = (AbstractMap.SimpleEntry<String, String>)msg.obj;
                        if (s != null) {

                            String code = s.getKey();
                            String content = s.getValue();
                            MutableLiveData<AbstractMap.SimpleEntry<String, String>> d = diagramUpdateStrings.get(code);
                            if (d != null) {
                                d.setValue(new AbstractMap.SimpleEntry<>(code, content));
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    public MutableLiveData<STKItem> GetSTKItem(String stkCode) {

        // Returns null for a null or empty code, for an unknown code, and for any code before
        // Reset has filled the table.
        if (stkCode == null || stkCode.isEmpty()) {
            return null;
        }

        return stkItems.get(stkCode);
    }

    public MutableLiveData<AbstractMap.SimpleEntry<String, String>> GetDiagramUpdateString(String stkCode) {

        if (stkCode == null || stkCode.isEmpty()) {
            return null;
        }
        return diagramUpdateStrings.get(stkCode);
    }


    // 重新啟動market的時候使用
    public void Reset() {

        // Replaces the tables with new, empty LiveData, so observers on the old ones get nothing
        // more, and callers must fetch again through the getters.
        stkItems = new Hashtable<>();
        stkItems.put(PUSHCODE_POW00, new MutableLiveData<>());
        stkItems.put(PUSHCODE_OTC00, new MutableLiveData<>());
        diagramUpdateStrings = new Hashtable<>();
        diagramUpdateStrings.put(PUSHCODE_POW00, new MutableLiveData<>());
        diagramUpdateStrings.put(PUSHCODE_OTC00, new MutableLiveData<>());

        // Push subscriptions for both codes are dropped along with the push observer, so
        // RegisterSTKPushServer is needed to resume.
        PushManager.deregister(PUSHCODE_POW00);
        PushManager.deregister(PUSHCODE_OTC00);
        if (stkItemPushObserver != null) {

            PushManager.removePushObserver(stkItemPushObserver);
        }
    }

    public void GetTargetSTK() {

        DratetoRequestHandler requestHandler = DratetoRequestHandler.Instance();

        requestHandler.GetTargetSTK(pushCode_BOTH, new IDataCallback<List<STKItem>>() {
            @Override
            public void callback(List<STKItem> list) {

                // The callback only posts the list; the LiveData values are set in the handler.
                Message msg = handler.obtainMessage(HANDLE_STK_ITEM, list);
                handler.sendMessage(msg);
            }

            @Override
            public void exception(int code, String message) {
                // A failed request is only logged, and the LiveData keep their values.
                Log.i("test", "exception: MarketViewModel:GetTargetSTK: " + message);
            }
        });
    };

    public void RegisterSTKPushServer(){

        stkItemPushObserver = new IObserver() {
            @Override
            public void updateChange(EnumSet.ObserverType type, Bundle oldBundle, Bundle bundle) {
            }

            @Override
            public void pushMessage(String messageID, String content) {
            }

            @Override
            public void pushAlarm(String functionId, String stkcode, byte[] bytes) {

                byte[] b = CommonUtility.copyByteArray(bytes);
                String value = IOUtility.readString(b);

                // stkcode is the key used to look up the diagram LiveData.
                AbstractMap.SimpleEntry<String, String> item = new AbstractMap.SimpleEntry<>(stkcode, value);
                Message msg = handler.obtainMessage(HANDLE_DIAGRAM_UPDATE, item);
                handler.sendMessage(msg);
            }

            @Override
            public void pushAlarm(STKItemArray stkItemArray) {
                String s = "";

                for(STKItem item : stkItemArray.list) {
                    s += item.code + ", ";
                }

                Log.i("ABC", "pushAlarm: " + stkItemArray.count + "=>" + s);

                // The merge runs on the handler thread, where the held item is also read and set.
                Message msg = handler.obtainMessage(HANDLE_STK_UPDATE, stkItemArray);
                handler.sendMessage(msg);
            }
        };

        // A negative result is only logged; the Push subscription below is still made.
        if (PushManager.addPushObserver(stkItemPushObserver) < 0) {
            Log.i("test", "MarketViewModel: failed to add push observer");
        }

        // Subscribes both codes in one call, with the columns from
        // DratetoRequestHandler.GetCustomColumn.
        PushManager.Push(pushCode_BOTH, DratetoRequestHandler.GetCustomColumn());
    }

    @Override
    protected void onCleared() {
        // Removes the push observer so no callback posts to this handler once the ViewModel is
        // cleared.
        if (stkItemPushObserver != null) {
            PushManager.removePushObserver(stkItemPushObserver);
        }
        super.onCleared();
    }
}
