/*
 * Records user-behaviour events in an in-memory JSON array and sends them as form-encoded POSTs to
 * a log server, with a per-user hashed id attached. Screens enter through addBehavior, which turns
 * a Bundle into an event name plus extra JSON, or through the addToQueue* methods. Each of these
 * maps the name through getFormatTag and queues a {"key","time"[,"extra"]} object in eventsLog.
 * The first mapped event calls sendBegin, which delivers the previous session's saved payloads and
 * then posts a session-begin record with device metrics. A SendingRunnable thread, started by
 * init, sendData or tryRestart, wakes every BEHAVIOR_FREQUENCY seconds, takes the current
 * eventsLog as one batch and posts it. saveBehaviorToDB and saveEnd store the pending batch and a
 * session-end record through DBUtility so the next sendBegin can deliver them; most entry points
 * return early unless the BEHAVIOR_FUNCTION_ENABLE setting is on.
 */
package com.drateto.oddlot.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drateto.base.util.DratetoLogger;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.loginflow.MobileAuth;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.PushConfigure;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.WarrantParameter;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.MD5;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 行為紀錄工具類
public class BehaviorUtility {

    // debug開關
    public boolean DEBUG = false;
    /**
     * Lazily created singleton; the static helpers also call through getInstance, so every event
     * lands in the same eventsLog and session state.
     */
    private static BehaviorUtility instance;

    /**
     * Maps event names to the tags that are reported. It is loaded from
     * CommonUtility.getBehaviorProperties on the first getFormatTag call and then kept for the
     * life of the instance, even if context changes later.
     */
    private Properties behaviorProperties;
    /**
     * Fallback in seconds when BEHAVIOR_FREQUENCY is not stored. It is multiplied by 1000 for
     * Thread.sleep (30 gives 30000 ms) and reported back as session_d (30000 / 1000 = 30).
     */
    private int defaultFrequency = 30;
    // 紀錄所有事件
    private JSONArray eventsLog;
    /**
     * The periodic sender that is currently live. Replacing it always goes through kill() first,
     * and a killed runner exits after its current sleep without sending.
     */
    private SendingRunnable sendingRunnable;
    /**
     * context of application.
     */
    private Context context;
    public boolean funCtionEnable = false;
    /**
     * 是否完成檢查
     */
    public boolean hasCheckEnable = false;
    /**
     * Set by sendBegin and cleared by the saveEnd thread. While false, the sender loop skips
     * sending, and the add methods call sendBegin before queueing.
     */
    public boolean haveBeginSession = false;
    private boolean dataSent;
    /**
     * Evaluates to 25812.
     */
    public static int requestCode = 20000 + 5812;
    // 行為紀錄伺服器
    private String logUrl = "https://203.0.113.20/i/log";

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both saw null from each building an instance.
     */
    public static BehaviorUtility getInstance() {
        if (instance == null) {
            synchronized (BehaviorUtility.class) {
                if (instance == null) {
                    instance = new BehaviorUtility();
                }
            }
        }
        return instance;
    }

    /**
     * Reads FunctionEvent from the bundle and returns at once if it is null or empty. Each known
     * name picks its own event name and extra fields, and any other name goes to
     * addToQueue(activity, name), which also stores the activity as context. A null bundle, a
     * missing key or a bad index throws inside the outer try, which only prints the trace, so no
     * event is recorded for that call.
     */
    public static void addBehavior(Activity activity, EnumSet.EventType eventType, Fragment fragment, Bundle bundle) {
        try {

            String functionEvent = bundle.getString("FunctionEvent");
            if (functionEvent == null || functionEvent.length() == 0) return;

            // The Internation flag splits the event in two: false gives
            // FinanceListManagerTypeQuote and true gives FinanceListManagerInternation, both with
            // cat_id = MarketType. With no MarketType, neither branch matches, and the name falls
            // through to the generic addToQueue in the last else.
            if (functionEvent.equals("FinanceListManager") && bundle.getString("MarketType") != null && !bundle.getBoolean("Internation", false)) {
                JSONObject info = new JSONObject();
                try {
                    info.put("cat_id", bundle.getString("MarketType"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                BehaviorUtility.getInstance().addToQueueWithInfo("FinanceListManagerTypeQuote", info);

            } else if (functionEvent.equals("FinanceListManager") && bundle.getString("MarketType") != null && bundle.getBoolean("Internation", false)) {
                BehaviorUtility.getInstance().addToQueueWithInfo("FinanceListManagerInternation", "cat_id", bundle.getString("MarketType"));

            } else if (functionEvent.equals("TypeQuoteListFrame") && bundle.getString("marketMenuCode") != null && bundle.getString("MarketType") != null) {
                // cat_id is the menu code followed by the market type, so "A" and "01" give "A01".
                // If either value is missing, the event falls through to the generic addToQueue.
                BehaviorUtility.getInstance().addToQueueWithInfo("TypeQuoteListFrame", "cat_id", bundle.getString("marketMenuCode") + bundle.getString("MarketType"));

            } else if (functionEvent.equals("StockDetail")) {

                JSONObject info = new JSONObject();
                try {

                        // The reported item is the one at ItemPosition in ItemSet. A null list or
                        // an out-of-range position throws a non-JSON exception, which the outer
                        // catch swallows, so nothing is recorded.
                        ArrayList<STKItem> items = bundle.getParcelableArrayList("ItemSet");
                        STKItem item = items.get(bundle.getInt("ItemPosition"));
                        info.put("stk_id", item.code);
                        info.put("market", item.marketType);
                        info.put("type", item.type);

                        // The event name follows CommonInfo.showMode; a showMode other than 0, 1
                        // or 2 records nothing.
                        if (CommonInfo.showMode == 0)
                            BehaviorUtility.getInstance().addToQueueWithInfo("StockDetailShowMode0", info);
                        else if (CommonInfo.showMode == 1)
                            BehaviorUtility.getInstance().addToQueueWithInfo("StockDetailShowMode1", info);
                        else if (CommonInfo.showMode == 2)
                            BehaviorUtility.getInstance().addToQueueWithInfo("StockDetailShowMode2", info);

                } catch (JSONException e) {
                    e.printStackTrace();

                    // If building the extra JSON fails, the same showMode-specific event is still
                    // recorded, only without stk_id, market and type.
                    if (CommonInfo.showMode == 0)
                        BehaviorUtility.getInstance().addToQueue("StockDetailShowMode0");
                    else if (CommonInfo.showMode == 1)
                        BehaviorUtility.getInstance().addToQueue("StockDetailShowMode1");
                    else if (CommonInfo.showMode == 2)
                        BehaviorUtility.getInstance().addToQueue("StockDetailShowMode2");
                }

            } else if (functionEvent.equals("SubscriptionPrefectureDetail")) {
                BehaviorUtility.getInstance().addToQueueWithInfo("SubscriptionPrefectureDetail", "stk_id", bundle.getString("code"));

            } else if (functionEvent.equals("FinanceListEditManager")) {
                BehaviorUtility.getInstance().addToQueueWithInfo("FinanceListEditManager", "grp_id", bundle.getString("Gid"));

            } else if (functionEvent.equals("AlertNotification")) {
                // stk_id is attached only when the item and its code exist; otherwise the bare
                // AlertNotification event is recorded. TechniqueDiagram and StockInfoMenu below
                // follow the same rule.
                STKItem stkItem = bundle.getParcelable("stkItem");

                if (stkItem != null && stkItem.code != null) {
                    BehaviorUtility.getInstance().addToQueueWithInfo("AlertNotification", "stk_id", stkItem.code);

                } else {
                    BehaviorUtility.getInstance().addToQueue("AlertNotification");
                }

            } else if (functionEvent.equals("FinanceNewsDetail")) {
                bundle.getInt("newsIndex");
            } else if (functionEvent.equals("WebAfterViewV2")) {

                // Without eventFrom the method returns and nothing is recorded. An eventFrom other
                // than the two handled here also records nothing.
                String eventFrom = bundle.getString("eventFrom");
                String code;

                if (eventFrom == null) return;

                if (eventFrom.equals("BaseAfterMarketInfo")) {
                    int newsIndex = bundle.getInt("newsIndex");
                    code = bundle.getString("functionID");
                    BehaviorUtility.getInstance().addToQueueWithInfo("WebAfterViewV2FromBaseAfterMarketInfo", "code", code);

                } else if (eventFrom.equals("StockInfoMenuV2")) {
                    // This branch has no inner catch, so a JSONException here reaches the outer
                    // catch and the event is dropped.
                    JSONObject info = new JSONObject();
                    info.put("stk_id", bundle.getString("stkID"));
                    info.put("code", bundle.getString("functionID"));
                    BehaviorUtility.getInstance().addToQueueWithInfo("WebAfterViewV2FromStockInfoMenuV2", info);
                }

            } else if (functionEvent.equals("StockOptionListV2")) {

                JSONObject info = new JSONObject();
                try {
                    // A missing StockOptionParam makes the getter calls throw
                    // NullPointerException, which the outer catch swallows.
                    WarrantParameter stockOptionParam = (WarrantParameter) bundle.getSerializable("StockOptionParam");
                    info.put("dealer", stockOptionParam.getSecurities());
                    info.put("stk_id", stockOptionParam.getQueryStockName());
                    BehaviorUtility.getInstance().addToQueueWithInfo("StockOptionListV2", info);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (functionEvent.equals("TechniqueDiagram")) {
                STKItem stkItem = bundle.getParcelable("stkItem");

                if (stkItem != null && stkItem.code != null) {
                    BehaviorUtility.getInstance().addToQueueWithInfo("TechniqueDiagram", "stk_id", stkItem.code);

                } else {
                    BehaviorUtility.getInstance().addToQueue("TechniqueDiagram");
                }


            } else if (functionEvent.equals("OptionTFrame")) {
                String code = bundle.getString("functionID");
                BehaviorUtility.getInstance().addToQueueWithInfo("OptionTFrame", "opt_id", code);
            } else if (functionEvent.equals("IndexFundsFlowPortrait")) {
                // Rewrites 01ZZ to POW and 02ZZ to OTC; any other code is reported unchanged. A
                // missing MarketType throws on equals and nothing is recorded.
                String market = bundle.getString("MarketType");
                if (market.equals("01ZZ")) {
                    market = "POW";
                } else if (market.equals("02ZZ")) {
                    market = "OTC";
                }
                BehaviorUtility.getInstance().addToQueueWithInfo("IndexFundsFlowPortrait", "market", market);

            } else if (functionEvent.equals("JiangBoDiagram")) {
                String market = bundle.getString("MarketType");
                BehaviorUtility.getInstance().addToQueueWithInfo("JiangBoDiagram", "market", market);

            } else if (functionEvent.equals("FinanceNewsList")) {
                String functionID = bundle.getString("FunctionID");
                // type is the third "_"-separated part, so "A_B_C" gives "C". An id with fewer
                // than three parts throws ArrayIndexOutOfBoundsException, which the outer catch
                // swallows.
                String[] split = functionID.split("_");
                BehaviorUtility.getInstance().addToQueueWithInfo("FinanceNewsList", "type", split[2]);
            } else if (functionEvent.equals("WebAfterView")) {

                String eventFrom = bundle.getString("eventFrom");
                // code may be null here and the event is still recorded; the single-value overload
                // then produces an empty extra object.
                String code = bundle.getString("functionID");

                if (eventFrom == null) return;

                if (eventFrom.equals("SmartChooseStockV3")) {
                    BehaviorUtility.getInstance().addToQueueWithInfo("WebAfterViewFromSmartChooseStockV3", "code", code);

                } else if (eventFrom.equals("WarrantPopularRank")) {
                    BehaviorUtility.getInstance().addToQueueWithInfo("WebAfterViewWarrantPopularRank", "code", code);
                }

            } else if (functionEvent.equals("StockInfoMenu")) {
                STKItem stkItem = bundle.getParcelable("stkItem");

                if (stkItem != null && stkItem.code != null) {
                    BehaviorUtility.getInstance().addToQueueWithInfo("StockInfoMenu", "stk_id", stkItem.code);

                } else {
                    BehaviorUtility.getInstance().addToQueue("StockInfoMenu");
                }

            } else if (functionEvent.equals("CooperationAreaSubMenu")) {
                String code = bundle.getString("Code");
                // Only the code STOCK_DOG is recorded, using the code itself as the event name;
                // other sub-menu codes are dropped.
                if (code != null && code.equals("STOCK_DOG")) {
                    BehaviorUtility.getInstance().addToQueue("STOCK_DOG");
                }

            } else {
                // Names with no special handling are recorded as they are, and the activity
                // becomes the stored context used by later lookups and toasts.
                BehaviorUtility.getInstance().addToQueue(activity, functionEvent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts urlParameters as a form body and returns the response lines, each followed by '\r' (a
     * one-line "ok" comes back as "ok\r"). Any exception, including getInputStream failing on an
     * HTTP error status, yields null, and callers treat null as a failed send. The call blocks, so
     * it is only used from worker threads.
     */
    public static String excutePost(String targetURL, String urlParameters) {

        HttpURLConnection connection = null;

        try {
            //Create connection
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // URLEncoder leaves letters and '_' unchanged, so the session_e key is still visible
            // in the encoded body; only those end-of-session posts get a 5-second connect timeout,
            // and others keep the default.
            if (urlParameters.contains("session_e")) connection.setConnectTimeout(5000);

            connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.length()));
            connection.setRequestProperty("Content-Language", "UTF-8");

            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            //Send request
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(urlParameters.getBytes());
            wr.flush();
            wr.close();

            //Get Response
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuffer response = new StringBuffer();
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();

            return response.toString();

        } catch (Exception e) {

            e.printStackTrace();
            return null;

        } finally {

            // Runs on both the success path and the null-returning path, so the connection is
            // released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Stores the context, then decides the persisted enable flag. A BAIP address (or DEBUG on a
     * build that is not online) turns it on. The flag is turned off only when telecom() is
     * non-zero, so a true value saved by an earlier run stays true even without BAIP. When the
     * flag ends up on, the periodic sender is started.
     */
    public void init(Context context) {

        try {

            // On builds whose isOnline resource is "1", DEBUG is forced off whatever value it was
            // initialised with.
            if (context.getString(R.string.isOnline).equals("1")) DEBUG = false;

            if (DEBUG) DratetoLogger.log("BUtility", "觸發init");

            this.context = context;

            // The second clause can only be true for a DEBUG build whose isOnline resource is not
            // "1".
            if (NetworkManager.getInstance().getBAIP() != null || (DEBUG && !this.context.getString(R.string.isOnline).equals("1"))) {
                AppState.settings.putBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, true);
            }


            if (AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false) && NetworkManager.getInstance().telecom() == 0) {
                if (DEBUG) {
                    DratetoLogger.log("BUtility", "funCtionEnable = true, 更新頻率:" + AppState.settings.getInt(AppInfoKey.BEHAVIOR_FREQUENCY, defaultFrequency) * 1000);
                    DratetoLogger.log("Bhav:funCtionEnable = true, 更新頻率:" + AppState.settings.getInt(AppInfoKey.BEHAVIOR_FREQUENCY, defaultFrequency) * 1000);
                }
            } else {
                AppState.settings.putBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false);
            }

            // Starts the periodic sender; this is the step that begins regular delivery after
            // init.
            if (AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false)) {
                sendData();
            }

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Persists pending events before they are lost. It stops the sender loop, appends eventsLog to
     * the saved BehaviorList, stores a ready-to-post payload of just these events in
     * BehaviorLastData, empties eventsLog and records the server URL under BehaviorIP. Without a
     * begun session, or with telecom() non-zero, nothing is saved. Sending resumes only after
     * sendData or tryRestart is called again.
     */
    public synchronized void saveBehaviorToDB() {
        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            if (!haveBeginSession) return;

            if (NetworkManager.getInstance().telecom() != 0) {
                return;
            }

            // The loop is killed first so it cannot swap eventsLog out while it is being saved.
            if (sendingRunnable != null) {
                sendingRunnable.kill();
                sendingRunnable = null;
            }

            if (sendingRunnable != null) {
                sendingRunnable.kill();
                sendingRunnable = null;
            }

            if (DEBUG) DratetoLogger.log("BUtility", "觸發儲存 saveBehaviorToDB");
            if (DEBUG) DratetoLogger.log("BUtility", "本次記錄的數量  = " + eventsLog.length());

            // BehaviorList grows across saves: the stored array is extended in place with the
            // current events and written back.
            String oldData = DBUtility.loadData(context, "BehaviorList");

            if (oldData != null && oldData.length() > 0) {
                if (DEBUG) DratetoLogger.log("BUtility", "有前一次存檔資料  = " + oldData);
                JSONArray array = new JSONArray(oldData);
                JSONArray newLog = mergeArrays(array, eventsLog);
                DBUtility.saveData(context, "BehaviorList", newLog.toString());

            } else if (eventsLog.length() > 0) {
                // 儲存本次所有過程
                DBUtility.saveData(context, "BehaviorList", eventsLog.toString());
            }

            if (eventsLog != null && eventsLog.length() > 0) {
                // Payload layout is pid=<app_pid>&org=GPHONE&uid=<hashed id>&log=<URL-encoded
                // JSON>. The JSON here is [{"session_d":30},{"events":[...]}] for a 30-second
                // frequency.
                String logPrefix = "pid=" + context.getString(R.string.app_pid) + "&org=GPHONE&uid=" + getUserId() + "&log=";
                String logData = "";
                JSONArray logsJson = new JSONArray();
                try {
                    JSONObject sessionObj = new JSONObject();
                    // Multiplying by 1000 and dividing again gives back the stored seconds: 30
                    // becomes 30000 and then 30.
                    int delay = AppState.settings.getInt(AppInfoKey.BEHAVIOR_FREQUENCY,
                            defaultFrequency) * 1000;
                    sessionObj.put("session_d", (delay / 1000));
                    logsJson.put(sessionObj);

                    JSONObject events = new JSONObject();
                    events.put("events", eventsLog);
                    logsJson.put(events);

                    if (DEBUG) DratetoLogger.log("BUtility", "物件 =  " + logsJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    logData = logPrefix + URLEncoder.encode(logsJson.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // logData stays empty only when URL encoding failed, and then the previous
                // BehaviorLastData is left untouched. Otherwise it overwrites that key with this
                // save's events alone.
                if (logData != null && logData.length() > 0)
                    DBUtility.saveData(context, "BehaviorLastData", logData);
            }

            // A fresh array means events recorded after the save start a new batch rather than
            // being saved twice.
            eventsLog = new JSONArray();

            //insert url

            DBUtility.saveData(context, "BehaviorIP", getServerUrl());

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * On a background thread, a begun session is closed by clearing haveBeginSession and storing a
     * session_e record with the current time under BehaviorEnd. Nothing is posted here; the next
     * sendBegin delivers the stored record. Clearing the flag makes the sender loop idle, and it
     * makes the next mapped event start a new session.
     */
    public void saveEnd() {
        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            if (NetworkManager.getInstance().telecom() != 0) {
                return;
            }

            if (DEBUG) DratetoLogger.log("BUtility", "儲存saveEnd");

            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (haveBeginSession) {//已開始SESSION才做end
                        haveBeginSession = false;//釋放flag

                        String logPrefix = "pid=" + context.getString(R.string.app_pid) + "&org=GPHONE&uid=" + getUserId() + "&log=";
                        String logData = "";
                        JSONArray logsJson = new JSONArray();

                        try {
                            JSONObject sessionObj = new JSONObject();
                            sessionObj.put("time", getTimestamp());
                            sessionObj.put("session_e", "1");

                            logsJson.put(sessionObj);

                            if (DEBUG) DratetoLogger.log("BUtility", logsJson.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            logData = logPrefix + URLEncoder.encode(logsJson.toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (logData != null && logData.length() > 0)
                            DBUtility.saveData(context, "BehaviorEnd", logData);


                    } else {
                        if (DEBUG) DratetoLogger.log("BUtility", "尚未開始SESSION,不做");
                    }

                }
            }).start();


        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before the thread starts, so repeated calls from the add methods return at
     * the early check instead of spawning more begin posts. The thread first delivers the previous
     * session and then posts this session's begin record.
     */
    public void sendBegin() {
        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            if (NetworkManager.getInstance().telecom() != 0) {
                return;
            }

            if (haveBeginSession) return;
            haveBeginSession = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //先送上次的
                    haveBeginSession = true;

                    try {
                        String oldUrl = DBUtility.loadData(context, "BehaviorIP");
                        String oldData = DBUtility.loadData(context, "BehaviorLastData");
                        String oldEnd = DBUtility.loadData(context, "BehaviorEnd");

                        // Stored data is delivered only when both the saved URL and an end record
                        // exist. A BehaviorLastData without a BehaviorEnd stays stored until a
                        // later save adds one.
                        if (oldUrl != null && oldUrl.length() > 0 && oldEnd != null && oldEnd.length() > 0) {

                            String url = oldUrl;
                            // Stays true when there is no saved batch, so in that case the end
                            // post alone decides whether the stored keys are cleared.
                            boolean lastSent = true;

                            if (oldData != null && oldData.length() > 0) {
                                if (DEBUG) Log.d("BUtility", "last : " + oldData);
                                String send = excutePost(url, oldData);
                                if (DEBUG) Log.d("BUtility", "last return: " + send);
                                if (send == null) lastSent = false;
                            }

                            if (DEBUG) Log.d("BUtility", "last end : " + oldEnd);
                            String send = excutePost(url, oldEnd);
                            if (DEBUG) Log.d("BUtility", "last end return: " + send);

                            // All four keys are deleted only when every post succeeded. After any
                            // failure they stay stored, and the next sendBegin retries them
                            // against the same saved URL.
                            if (send != null && lastSent) {
                                DBUtility.deleteData(context, "BehaviorList");
                                DBUtility.deleteData(context, "BehaviorIP");
                                DBUtility.deleteData(context, "BehaviorLastData");
                                DBUtility.deleteData(context, "BehaviorEnd");
                            }

                        } else {
                            if (DEBUG) Log.d("BUtility", "BU no data.");
                        }

                    } catch (Exception e) {
                        if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
                        e.printStackTrace();
                    }

                    //送出本次的

                    String logPrefix = "pid=" + context.getString(R.string.app_pid) + "&org=GPHONE&uid=" + getUserId() + "&log=";
                    String logData = "";
                    JSONArray logsJson = new JSONArray();

                    try {
                        JSONObject sessionObj = new JSONObject();
                        sessionObj.put("time", getTimestamp());
                        sessionObj.put("session_b", 1);

                        // Metrics are gathered on this worker thread; if gathering fails,
                        // getMetrics returns an empty object and the begin record is still sent.
                        sessionObj.put("metrics", getMetrics(context));
                        // "NO" stands in when no client IP is known, so the field is always
                        // present.
                        sessionObj.put("ip", PhoneInfo.clientIp == null ? "NO" : PhoneInfo.clientIp);
                        logsJson.put(sessionObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        logData = logPrefix + URLEncoder.encode(logsJson.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    String send = excutePost(getServerUrl(), logData);
                    if (DEBUG)
                        DratetoLogger.log("BUtility", "BEGIN_SESSION發送\n" + logsJson.toString() + "\nBEGIN_SESSION回傳\n" + send);
                }
            }).start();
        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Replaces any running sender with a new thread. The old runner's flag is cleared and it exits
     * after its sleep without sending, so only the newest loop posts batches.
     */
    public void sendData() {
        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            if (NetworkManager.getInstance().telecom() != 0) {
                return;
            }

            if (sendingRunnable != null) {
                sendingRunnable.kill();
                sendingRunnable = null;
            }

            sendingRunnable = new SendingRunnable();
            new Thread(sendingRunnable).start();
        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Restarts the sender only once hasCheckEnable is true, which nothing in this class sets, and
     * only while the feature flag is on.
     */
    public void tryRestart() {

        try {

            if (hasCheckEnable && AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false)) {
                if (DEBUG) DratetoLogger.log("BUtility", "tryRestart");
                sendData();
            }
        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Diffs two serialised group lists, where groups are separated by '@' and each group is
     * "id:code1,code2". Groups are paired by position; a pair is compared only when both ids
     * match, and groups beyond the shorter list are ignored. Old "G1:A,B" against new "G1:B,C"
     * gives {"alter":[{"grp_id":"G1","add":["C"],"del":["A"]}]}. The event is queued only when at
     * least one group changed.
     */
    public synchronized void updateCustomStockData(String oldData, String newData) {
        try {

            if (oldData != null && newData != null && oldData.length() != 0 && newData.length() != 0) {
                String[] oldCustomStrList = oldData.split("@");
                String[] newCustomStrList = newData.split("@");

                JSONObject finalObj = new JSONObject();
                JSONArray finalObjArray = new JSONArray();

                for (int i = 0; i < oldCustomStrList.length && i < newCustomStrList.length; i++) {

                    JSONArray add = new JSONArray();
                    JSONArray del = new JSONArray();

                    String oldFid = oldCustomStrList[i].split(":")[0];
                    String newFid = newCustomStrList[i].split(":")[0];

                    if (oldFid.equals(newFid)) {

                        ArrayList<String> oldList = null;
                        // A group with nothing after the colon, such as "G1:", splits to a single
                        // element and is treated as an empty list.
                        if (oldCustomStrList[i].split(":").length > 1)
                            oldList = new ArrayList<String>(Arrays.asList(oldCustomStrList[i]
                                    .split(":")[1].split(",")));
                        else
                            oldList = new ArrayList<String>();

                        ArrayList<String> newList = null;
                        if (newCustomStrList[i].split(":").length > 1)
                            newList = new ArrayList<String>(Arrays.asList(newCustomStrList[i]
                                    .split(":")[1].split(",")));
                        else
                            newList = new ArrayList<String>();

                        ArrayList<String> addStockList = new ArrayList<String>(newList);
                        // Codes present in the new list but not in the old one are additions;
                        // removeAll drops every occurrence of each old code.
                        addStockList.removeAll(oldList);
                        if (addStockList.size() > 0) {
                            String temp = "";
                            for (int j = 0; j < addStockList.size(); j++) {
                                temp += addStockList.get(j) + ",";
                                add.put(addStockList.get(j));
                            }
                        }

                        // wait holds the codes kept in both lists. Removing them from oldList
                        // leaves only deleted codes: old [A,B] and new [B,C] give wait [B] and
                        // deletions [A].
                        ArrayList<String> wait = new ArrayList<String>(newList);
                        wait.retainAll(oldList);

                        oldList.removeAll(wait);

                        if (oldList.size() > 0) {
                            String temp = "";
                            for (int j = 0; j < oldList.size(); j++) {
                                temp += oldList.get(j) + ",";
                                del.put(oldList.get(j));
                            }
                        }

                        if (add.length() > 0 || del.length() > 0) {
                            JSONObject obj = new JSONObject();
                            obj.put("grp_id", oldFid);
                            obj.put("add", add);
                            obj.put("del", del);
                            finalObjArray.put(obj);
                        }

                    }

                }

                finalObj.put("alter", finalObjArray);

                if (finalObjArray.length() > 0) {
                    addToQueueWithInfo("GlobalEventEditCustomList", finalObj);
                }
            }

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Seconds since the epoch, truncated to int for the "time" fields.
     */
    private int getTimestamp() {
        try {
            return (int) (System.currentTimeMillis() / 1000L);

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
            return 1234567890;

        }
    }

    /**
     * Moves the persisted BehaviorList into memory: the saved events come first, the current
     * events are appended after them, and the stored key is deleted. It returns null when the
     * feature is off or telecom() is non-zero, but the sender ignores the return value and reads
     * eventsLog directly. It is only called while holding the instance lock.
     */
    private JSONArray loadBehaviorList() {

        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return null;

            if (NetworkManager.getInstance().telecom() != 0) {
                return null;
            }

            String oldData = DBUtility.loadData(context, "BehaviorList");

            if (oldData != null && oldData.length() > 0) {
                JSONArray array = new JSONArray(oldData);

                DBUtility.deleteData(context, "BehaviorList");
                eventsLog = mergeArrays(array, eventsLog);

            }

        } catch (JSONException e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }

        return eventsLog;
    }

    /**
     * Builds the metrics object sent with the session begin: screen size, OS level, model, app
     * versions, package name, hid, and a nested settings object read from SharePreferenceManager.
     * Any exception returns an empty object so the begin record can still be posted.
     */
    public static JSONObject getMetrics(Context context) {

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // The default display size is formatted as width x height, for example "1080x1920".
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            JSONObject metricsObj = new JSONObject();
            metricsObj.put("_os", "ANDROID");
            metricsObj.put("_os_ver", (String.valueOf(Build.VERSION.SDK_INT) != null ? String.valueOf(Build.VERSION.SDK_INT) : ""));
            metricsObj.put("_device", Build.MODEL != null ? Build.MODEL : "");
            metricsObj.put("_resolution", "" + width + "x" + height);
            // The app version is "G:" followed by prodID and the app_sn resource.
            metricsObj.put("_app_ver", "G:" + CommonInfo.prodID + context.getString(R.string.app_sn));

            metricsObj.put("_store_ver", packageInfo.versionName != null ? packageInfo.versionName : "");
            metricsObj.put("_deploy_ver", String.valueOf(packageInfo.versionCode) != null ? String.valueOf(packageInfo.versionCode) : "");

            metricsObj.put("_app_key", CommonInfo.packageName != null ? CommonInfo.packageName : "");

            metricsObj.put("_hid", PhoneInfo.imei != null ? PhoneInfo.imei : "");
            // Builds whose isOnline resource is not "1" get a "(DEBUG)" suffix on this version
            // string.
            metricsObj.put("_b_version", "3.8.1" + (context.getString(R.string.isOnline).equals("1") ? "" : "(DEBUG)"));

            JSONObject setObj = new JSONObject();

            SharePreferenceManager manager = new SharePreferenceManager(context);
            manager.loadPreference();
            setObj.put("showMode", manager.getInt("ShowMode", 1));
            setObj.put("theme", manager.getInt(SharePreferenceKey.SKIN_SETTING, 0));

            // Stored list modes are compressed for reporting: 0 gives 0, 3 gives 1, 4 gives 2, and
            // any other value gives -1.
            int listMode = manager.getInt("FinanceListMode", 0);
            if (listMode == 0) {
                setObj.put("listMode", 0);
            } else if (listMode == 3) {
                setObj.put("listMode", 1);
            } else if (listMode == 4) {
                setObj.put("listMode", 2);
            } else {
                setObj.put("listMode", -1);
            }

            setObj.put("csCel", manager.getString("SERVICE_TEL", ""));
            setObj.put("orderCell",manager.getString("ORDER_TEL", ""));
            setObj.put("dealerCell", manager.getString("SaleTel", ""));


            PushConfigure pushConfigure = PushConfigure.getInstance();

            if (pushConfigure.openOfflinePush())
                setObj.put("offlinePush", 1);
            else
                setObj.put("offlinePush", 0);

            // pushSetting lists each push type as 1 or 0. The telecom-based dataPlan is only set
            // when push items exist.
            if (pushConfigure.getAllPushItem() != null && pushConfigure.getAllPushItem().size() > 0) {

                ArrayList<PushConfigure.PushItem> pushItems = pushConfigure.getAllPushItem();
                JSONObject pItems = new JSONObject();

                for (int i = 0; i < pushItems.size(); i++) {
                    PushConfigure.PushItem pushItem = pushItems.get(i);
                    if (pushItem.open)
                        pItems.put(pushItem.type, 1);
                    else
                        pItems.put(pushItem.type, 0);
                }

                setObj.put("pushSetting", pItems);

                if (NetworkManager.getInstance().telecom() == 0)
                    setObj.put("dataPlan", "normal");
                else if (NetworkManager.getInstance().telecom() == 1)
                    setObj.put("dataPlan", "cht");
                else if (NetworkManager.getInstance().telecom() == 2)
                    setObj.put("dataPlan", "fet");
            }

            // A stored dataPlan of "0", "1" or "2" overrides any dataPlan set above, using the
            // same mapping; other stored values leave it as it was.
            String oldData = DBUtility.loadData(context, "dataPlan");

            if (oldData != null) {
                if (oldData.equals("0"))
                    setObj.put("dataPlan", "normal");
                else if (oldData.equals("1"))
                    setObj.put("dataPlan", "cht");
                else if (oldData.equals("2"))
                    setObj.put("dataPlan", "fet");
            }

            if (manager.getBoolean("screenOn", false))
                setObj.put("screenOn", 1);
            else
                setObj.put("screenOn", 0);

            if (manager.getBoolean("inOutShowEnable", false))
                setObj.put("inOutBar", 1);
            else
                setObj.put("inOutBar", 0);

            if (manager.getBoolean("kBarShowEnable", false))
                setObj.put("kBar", 1);
            else
                setObj.put("kBar", 0);

            if (manager.getBoolean("StockDescriptionTagSetting", false))
                setObj.put("stockTag", 1);
            else
                setObj.put("stockTag", 0);

            metricsObj.put("settings", setObj);
            return metricsObj;

        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * The server address from NetworkManager takes precedence; the built-in logUrl is used only
     * when BAIP is null.
     */
    private String getServerUrl() {
        if (NetworkManager.getInstance().getBAIP() != null)
            return NetworkManager.getInstance().getBAIP();

        return logUrl;
    }

    private JSONArray mergeArrays(JSONArray nowArray, JSONArray todoArray) {
        if (nowArray != null) {
            if (todoArray != null) {
                try {
                    for (int i = 0; i < todoArray.length(); i++) {
                        nowArray.put(todoArray.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
                    e.printStackTrace();
                    return todoArray;
                }
            }

            return nowArray;
        } else {
            return todoArray;
        }
    }

    // 10碼ID依第二碼使用不同的雜湊前綴
    private String encodeUniqueId(String MainuniqueID) {

        // Only 10-character ids whose second character is "1" or "2" take these branches: MD5 of
        // the id plus a fixed suffix, uppercased, with that digit in front. For example
        // "A123456789" gets prefix "1". Every other id, including null, goes to hashId and gets
        // the "0" prefix.
        if (MainuniqueID != null && MainuniqueID.length() == 10) {

            if (MainuniqueID.substring(1, 2).equals("1")) {

                String id = MainuniqueID;
                String keyInfo = id + "SALT_PLACEHOLDER_1";
                MD5 md5 = new MD5();
                String encodeInfo = md5.getMD5ofStr(keyInfo).toUpperCase();

                encodeInfo = "1" + encodeInfo;

                return encodeInfo;

            } else if (MainuniqueID.substring(1, 2).equals("2")) {
                String id = MainuniqueID;
                String keyInfo = id + "SALT_PLACEHOLDER_2";
                MD5 md5 = new MD5();
                String encodeInfo = md5.getMD5ofStr(keyInfo).toUpperCase();

                encodeInfo = "2" + encodeInfo;

                return encodeInfo;
            }

        }
        return hashId(MainuniqueID);
    }

    /**
     * 記錄行為到queue
     *
     * @param eventName 行為
     */
    public synchronized void addToQueue(String eventName) {

        // Returns when the feature is off or the name is null; there is no telecom check on this
        // path. The event stored is {"key":tag,"time":seconds}.
        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            if (eventName == null) return;

            if (eventsLog == null) {
                if (DEBUG) DratetoLogger.log("BUtility", "eventsLogArray = new JSONArray();");
                eventsLog = new JSONArray();
            }

            // Only names that map to a tag start a session, so an unmapped name neither begins a
            // session nor is queued.
            if (getFormatTag(eventName) != null && getFormatTag(eventName).length() > 0 && !haveBeginSession) {
                sendBegin();
            }

            if (DEBUG)
                DratetoLogger.log("BUtility", "queue新增(" + eventName + "/" + getFormatTag(eventName) + ")");

            if (getFormatTag(eventName) != null && getFormatTag(eventName).length() > 0) {
                try {
                    JSONObject event = new JSONObject();
                    event.put("key", getFormatTag(eventName));
                    event.put("time", getTimestamp());
                    eventsLog.put(event);

                    if (DEBUG) {
                        DratetoLogger.log("BUtility", "清單新增 " + event.toString());
                        Toast.makeText(context, event.toString(), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addToQueue but adds "extra": info. Here eventsLog is created lazily only when
     * the name maps to a tag.
     */
    public synchronized void addToQueueWithInfo(String eventName, JSONObject info) {

        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            if (getFormatTag(eventName) != null && getFormatTag(eventName).length() > 0 && !haveBeginSession) {
                sendBegin();
            }

            if (DEBUG)
                DratetoLogger.log("BUtility", "queue新增(" + eventName + "/" + getFormatTag(eventName) + ") " + info.toString());

            if (getFormatTag(eventName) != null && getFormatTag(eventName).length() > 0) {
                if (DEBUG) DratetoLogger.log("Bhav:" + eventName + "/" + getFormatTag(eventName));
                try {
                    JSONObject event = new JSONObject();
                    event.put("key", getFormatTag(eventName));
                    event.put("time", getTimestamp());
                    event.put("extra", info);

                    if (eventsLog == null) {
                        if (DEBUG) DratetoLogger.log("BUtility", "eventsLogArray = new JSONArray();");
                        eventsLog = new JSONArray();
                    }

                    eventsLog.put(event);
                    if (DEBUG) {
                        DratetoLogger.log("BUtility", "清單新增 " + event.toString());
                        try{
                            // Toast.makeText throws RuntimeException on a thread without a Looper.
                            // The event was already queued on the line above, so swallowing the
                            // exception keeps it.
                            Toast.makeText(context, event.toString(), Toast.LENGTH_SHORT).show();
                        } catch (RuntimeException r) {

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }


    }

    /**
     * Wraps one key/value into the extra object. With org.json, putting a null value removes the
     * key, so a missing value gives "extra":{}.
     */
    public synchronized void addToQueueWithInfo(String eventName, String infoName, String info) {

        try {
            JSONObject obj = new JSONObject();
            obj.put(infoName, info);
            BehaviorUtility.getInstance().addToQueueWithInfo(eventName, obj);

        } catch (JSONException e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }


    }

    /**
     * Reports the two ints unchanged as play and from under the RADIO_PLAY event.
     */
    public synchronized void addRadioPlayBehavior(int play, int from) {

        try {
            JSONObject info = new JSONObject();
            info.put("play", play);
            info.put("from", from);
            BehaviorUtility.getInstance().addToQueueWithInfo("RADIO_PLAY", info);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 記錄行為到queue
     *
     * @param context   from context
     * @param eventName 行為
     */
    public synchronized void addToQueue(Context context, String eventName) {

        try {

            // Replaces the stored context used afterwards by DBUtility, getFormatTag and the debug
            // toasts. The already-cached behaviorProperties is not reloaded.
            this.context = context;
            addToQueue(eventName);

        } catch (Exception e) {

            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    public synchronized void addToQueueWithRequestCode(Context context, String eventName, int extra) {

        try {

            // The int is appended to the name, so ("Buy", 3) becomes "Buy3", and that combined
            // name must itself map to a tag to be recorded.
            addToQueue(context, eventName + extra);

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    public synchronized void addToQueueWithSid(String eventName, String sid) {

        try {

            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            try {
                JSONObject obj = new JSONObject();
                obj.put("sid", sid);
                // The sid goes into the extra object as {"sid":sid}. If building it fails, the
                // event is still recorded without extra.
                addToQueueWithInfo(eventName, obj);

            } catch (JSONException e) {
                e.printStackTrace();
                addToQueue(eventName);
            }


        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }

    }

    /**
     * Returns the mapped tag when it is non-empty. Otherwise it returns the raw name if the config
     * key BEHAVIOR_SEND_UNLISTED_BEHAVIOR is "Y", or "" if not. Errors, for example a context that
     * is not yet set, also give "". Callers treat an empty result as "do not record".
     */
    public String getFormatTag(String func) {

        try {

            if (behaviorProperties == null) {
                behaviorProperties = CommonUtility.getBehaviorProperties(context);
            }

            String value = behaviorProperties.getProperty(func);

            if (value != null && value.length() > 0) {

                return value;
            } else {

                // The config file is read again on every lookup of a name that has no tag.
                boolean isSend = CommonUtility.getConfigProperties(context)
                        .getProperty("BEHAVIOR_SEND_UNLISTED_BEHAVIOR", "N").equals("Y");

                if (isSend) {

                    return func;
                } else {

                    return "";
                }
            }
        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps a known menu code to a two-digit suffix and records the "menuClick" tag followed by
     * that suffix. MENU_I25, for example, gives the tag plus "08". Unknown codes return before
     * anything happens.
     */
    public synchronized void addToQueueWithMenuClicked(String menuCode) {

        try {
            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            String post = "";

            if (menuCode.equals("MENU_I1")) {
                post = "00";
            } else if (menuCode.equals("MENU_I2")) {
                post = "01";
            } else if (menuCode.equals("MENU_I3")) {
                post = "02";
            } else if (menuCode.equals("MENU_I4")) {
                post = "03";
            } else if (menuCode.equals("MENU_I5")) {
                post = "04";
            } else if (menuCode.equals("MENU_I6")) {
                post = "05";
            } else if (menuCode.equals("MENU_I7")) {
                post = "06";
            } else if (menuCode.equals("MENU_I9")) {
                post = "07";
            } else if (menuCode.equals("MENU_I25")) {
                post = "08";
            } else if (menuCode.equals("MENU_I15")) {
                post = "09";
            } else if (menuCode.equals("MENU_I16")) {
                post = "10";
            } else if (menuCode.equals("MENU_I18")) {
                post = "11";
            } else if (menuCode.equals("MENU_I42")) {
                post = "12";
            } else if (menuCode.equals("MENU_I19")) {
                post = "13";
            } else if (menuCode.equals("MENU_I37")) {
                post = "14";
            } else if (menuCode.equals("MENU_I10")) {
                post = "15";
            } else if (menuCode.equals("MENU_I22")) {
                post = "16";
            } else if (menuCode.equals("MENU_I29")) {
                post = "17";
            } else if (menuCode.equals("MENU_I39")) {
                post = "18";
            } else if (menuCode.equals("MENU_I30")) {
                post = "19";
            } else if (menuCode.equals("MENU_I41")) {
                post = "20";
            } else if (menuCode.equals("MENU_I87")) {
                post = "21";
            } else {
                return;
            }


            if (eventsLog == null) {
                if (DEBUG) DratetoLogger.log("BUtility", "eventsLogArray = new JSONArray();");
                eventsLog = new JSONArray();
            }

            // The session starts here before the tag check, so a known menu code begins a session
            // even when "menuClick" maps to nothing.
            if (!haveBeginSession) {
                sendBegin();
            }

            if (getFormatTag("menuClick") != null && getFormatTag("menuClick").length() > 0) {
                String behavior = getFormatTag("menuClick") + post;
                if (DEBUG) DratetoLogger.log("BUtility", "queue新增(" + behavior + ")");
                try {

                    JSONObject event = new JSONObject();
                    event.put("key", behavior);
                    event.put("time", getTimestamp());
                    eventsLog.put(event);

                    if (DEBUG) {
                        DratetoLogger.log("BUtility", "清單新增 " + event.toString());
                        Toast.makeText(context, event.toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    public synchronized void addToQueueWithRightMenuClick(String target) {

        try {

            if (DEBUG) DratetoLogger.log("BUtility", "(尚未實作)addToQueueWithRightMenuClick " + target);

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * The frame shown at position picks the suffix (11–16 or 21–25), and isClickTab picks the
     * prefix name. A tab click on RTDiagram records the tag of "detailFrameDoubleViewExpandTab"
     * followed by "12". An out-of-range position throws and the outer catch drops the event;
     * unknown frame names return.
     */
    public synchronized void addToQueueWithDetailFrameDoubleViewExpand(String[] frameIDList, int position, boolean isClickTab, STKItem stkItem) {

        try {
            if (!AppState.settings.getBoolean(AppInfoKey.BEHAVIOR_FUNCTION_ENABLE, false))
                return;

            String target = frameIDList[position];
            String prefix = "detailFrameDoubleView" + (isClickTab ? "ExpandTab" : "ExpandDoubleClick");
            String post = "";

            if (target.equals("TransactionDetail")) {
                post = "11";
            } else if (target.equals("RTDiagram")) {
                post = "12";
            } else if (target.equals("TechniqueDiagram")) {
                post = "13";
            } else if (target.equals("StockInfoMenu")) {
                post = "14";
            } else if (target.equals("TrendAnalysis")) {
                post = "15";
            } else if (target.equals("FinanceAnalysis")) {
                post = "16";
            } else if (target.equals("DetailQuoteFrame")) {
                post = "21";
            } else if (target.equals("BestFiveFrame")) {
                post = "22";
            } else if (target.equals("DealVolFrame")) {
                post = "23";
            } else if (target.equals("NewsList")) {
                post = "24";
            } else if (target.equals("AlertNotification")) {
                post = "25";
            } else {
                return;
            }

            if (eventsLog == null) {
                if (DEBUG) DratetoLogger.log("BUtility", "eventsLogArray = new JSONArray();");
                eventsLog = new JSONArray();
            }

            if (!haveBeginSession) {
                sendBegin();
            }

            if (getFormatTag(prefix) != null && getFormatTag(prefix).length() > 0) {
                String behavior = getFormatTag(prefix) + post;
                if (DEBUG) DratetoLogger.log("BUtility", "queue新增(" + behavior + ")");

                try {
                    JSONObject event = new JSONObject();
                    event.put("key", behavior);
                    event.put("time", getTimestamp());
                    JSONObject info = new JSONObject();
                    // A null item or field is reported as "", so extra always carries both market
                    // and type.
                    info.put("market", stkItem == null || stkItem.marketType == null ? "" : stkItem.marketType);

                    info.put("type", stkItem == null || stkItem.type == null ? "" : stkItem.type);

                    event.put("extra", info);
                    eventsLog.put(event);

                    if (DEBUG) {
                        DratetoLogger.log("BUtility", "清單新增 " + event.toString());
                        Toast.makeText(context, event.toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
            e.printStackTrace();
        }
    }

    /**
     * Periodic sender. Being an inner class, it reads and swaps the outer instance's eventsLog.
     * Each pass sleeps, stops if killed, idles while no session has begun, and otherwise pulls the
     * persisted list into memory and takes eventsLog as its batch. The batch is posted outside the
     * lock.
     */
    public class SendingRunnable implements Runnable {

        /**
         * volatile so that kill() called from another thread is seen by this loop after its sleep.
         */
        private volatile boolean running = true;

        public void kill() {
            running = false;
        }

        @Override
        public void run() {

            try {
                if (DEBUG) {
                    DratetoLogger.log("BUtility", "定時Thread開跑 " + AppState.settings.getInt(AppInfoKey.BEHAVIOR_FREQUENCY, defaultFrequency) * 1000);
                }

                while (running) {
                    try {
                        // The frequency is re-read on every pass, so a changed setting takes
                        // effect at the next sleep. An interrupt only cuts the sleep short; the
                        // loop stops only through kill().
                        Thread.sleep(AppState.settings.getInt(AppInfoKey.BEHAVIOR_FREQUENCY, defaultFrequency) * 1000);

                    } catch (InterruptedException e1) {
                    }

                    // Checked again after waking so a runner replaced by sendData or
                    // saveBehaviorToDB never sends.
                    if (!running) break;

                    if (!haveBeginSession) {

                        if (DEBUG) {
                            DratetoLogger.log("BUtility", "還沒開始連線 不做SEND_BEHAVIOR");
                        }

                        continue;
                    }

                    if (DEBUG) {
                        DratetoLogger.log("BUtility", "準備發送 讀取內容:\n");
                    }

                    JSONArray batch;
                    // Locks the same monitor as the synchronized add methods. Swapping in an empty
                    // array lets new events collect while the batch is being posted, with no lock
                    // held during the network call.
                    synchronized (BehaviorUtility.this) {
                        loadBehaviorList();
                        batch = eventsLog;
                        eventsLog = new JSONArray();
                    }

                    // batch can be null when nothing has been recorded yet and no saved list
                    // existed.
                    if (batch != null && batch.length() > 0) {

                        String logPrefix = "pid=" + context.getString(R.string.app_pid) + "&org=GPHONE&uid=" + getUserId() + "&log=";
                        String logData = "";
                        JSONArray logsJson = new JSONArray();

                        try {
                            JSONObject sessionObj = new JSONObject();
                            int delay = AppState.settings.getInt(AppInfoKey.BEHAVIOR_FREQUENCY, defaultFrequency) * 1000;
                            sessionObj.put("session_d", (delay / 1000));
                            logsJson.put(sessionObj);

                            JSONObject events = new JSONObject();
                            events.put("events", batch);
                            logsJson.put(events);

                            if (DEBUG) DratetoLogger.log("BUtility", "物件 =  " + logsJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            logData = logPrefix + URLEncoder.encode(logsJson.toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        String url = getServerUrl();

                        String send = excutePost(url, logData);
                        // On failure the batch is placed ahead of events queued during the post,
                        // keeping their order. Batch [a,b] plus a new c gives eventsLog [a,b,c].
                        if (send == null) {
                            synchronized (BehaviorUtility.this) {
                                eventsLog = mergeArrays(batch, eventsLog);
                            }
                        }

                        if (DEBUG)
                            DratetoLogger.log("BUtility", "SEND_BEHAVIOR發送\n" + logData + "\nSEND_BEHAVIOR回傳\n" + send);

                    } else {
                        if (DEBUG) {
                            DratetoLogger.log("BUtility", "無資料 不送內容:");
                        }
                    }
                    dataSent = true;
                }

            } catch (Exception e) {
                if (DEBUG) DratetoLogger.log("BUtility", "Acme BU error!!!!!!!");
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the id in priority order. First comes the unique phone, hashed. Next is
     * CommonInfo.uniqueID, which goes through encodeUniqueId only for productType 100001 and
     * through hashId otherwise. Last is the trade account's input user id, hashed. Any exception
     * returns "saException".
     */
    private String getUserId() {

        try {

            if (MobileAuth.getUniquePhone() != null && MobileAuth.getUniquePhone().length() > 0)
                return hashId(MobileAuth.getUniquePhone());


            if (CommonInfo.uniqueID != null && CommonInfo.uniqueID.length() > 0) {
                if (CommonInfo.productType == 100003) {
                    return hashId(CommonInfo.uniqueID);
                } else if (CommonInfo.productType == 100001) {
                    return encodeUniqueId(CommonInfo.uniqueID);
                } else {
                    return hashId(CommonInfo.uniqueID);
                }

            } else {
                return hashId(TradeImpl.accInfo.getInputUserID());
            }

        } catch (Exception e) {
            return "saException";
        }

    }

    /**
     * MD5 of the input plus a fixed suffix, uppercased and prefixed "0", which keeps it apart from
     * the "1" and "2" prefixes of encodeUniqueId. A null input returns "saFAIL0".
     */
    private String hashId(String input) {
        if (input == null) {
            return "saFAIL0";

        } else {
            String id = input;
            String keyInfo = id + "SALT_PLACEHOLDER_3";
            MD5 md5 = new MD5();
            String encodeInfo = md5.getMD5ofStr(keyInfo).toUpperCase();

            return "0" + encodeInfo;
        }
    }
}
