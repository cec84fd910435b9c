/*
 * Singleton entry point of a trading SDK that prepares the host, runs startup, obtains a
 * registration token and then drives login flows, reporting every outcome through listener
 * callbacks. init picks and persists the server host, builds the single DratetoFinance and runs
 * setup, which fills the global CommonInfo and TradeImpl fields, loads the native libraries, wires
 * the network manager's reconnect and monitor hooks and finally opens the MTF socket. Once the
 * socket reports success, requestToken registers the SDK, decodes the returned token and checks it
 * against the app's signing-key hash, package name and product id before storing it and starting
 * the init login flow. Both login methods refuse to run until checkToken passes. An hourly timer
 * compares the server date with the token date and re-authenticates through
 * connectMtfSocket(true); failures travel through postResultDelayed to SDKHandler on the main
 * looper, which either reports them or retries up to three times.
 */
package com.drateto.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drateto.api.trade.login.LoginAccountInfo;
import com.drateto.api.trade.object.DeviceInfo;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.finance.sqlite.util.PhoneDatabaseUtil;
import com.drateto.jni.RunMain;
import com.drateto.loginflow.FlowState;
import com.drateto.loginflow.IFlowListener;
import com.drateto.loginflow.TwistedFate;
import com.drateto.loginflow.flow.LoginFlow;
import com.drateto.network.ICallback;
import com.drateto.network.IMonitorAction;
import com.drateto.network.INetworkListener;
import com.drateto.network.ISocket;
import com.drateto.network.MTFSocket;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.PacketData;
import com.drateto.network.R;
import com.drateto.network.TelegramData;
import com.drateto.util.Base64;
import com.drateto.util.Lz4;
import com.drateto.util.Zstd;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.mtf.GetDateTime;
import com.drateto.variable.object.mtf.GetSdkReg;
import com.drateto.variable.object.trade.BaseImplAccInfo;
import com.drateto.variable.object.trade.BaseImplChange;
import com.drateto.variable.object.trade.BaseImplLogin;
import com.drateto.variable.object.trade.BaseImplOrder;
import com.drateto.variable.object.trade.BaseImplOther;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.PhoneUtility;

import mobile.network.online.MobileOnlineInit;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-process SDK state in one instance that every init call replaces, so fields such as the
 * token, retry count and listeners never outlive a re-init.
 */
public class DratetoFinance {

    /**
     * Assigned by init before setup runs; setup casts it to Activity when TradeImpl.account is set
     * and inside the network listener, so those paths need an Activity context.
     */
    Context appContext;
    /**
     * Null until the first init; both init overloads overwrite it.
     */
    private static DratetoFinance instance = null;
    /**
     * Result codes handed to the listeners; SUCCESS equals the "00000" success code that the
     * server replies are compared against in connectMtfSocket and requestToken.
     */
    public final static String LOAD_JNI_ERROR = "99998";
    public final static String OTHER_ERROR = "99999";
    public final static String SUCCESS = "00000";
    public final static String NOT_INITIALIZATION = "9901";
    public final static String TOKEN_ERROR = "9902";
    /**
     * Single-element host lists; init compares its mtfIP argument against element 0 of the formal
     * and UAT arrays and falls back to the UAT element when mtfIP is empty.
     */
    public final static String[] FORMAL_MTF_IP = {"https://prod.gateway.example:8516"};
    public final static String[] UAT_MTF_IP = {"http://uat.gateway.example:8516"};
    public final static String[] TEST_MTF_IP = {"http://203.0.113.65:8516"};

    /**
     * initListener gets startup results and flow events, loginListener gets login results, and
     * connectListener gets the give-up-after-disconnect notice and the re-auth token invalidation.
     */
    IInitListener initListener;
    ILoginListener loginListener;
    IConnectListener connectListener;

    /**
     * Replaced by requestToken and by each login call; only the latest flow is kept.
     */
    LoginFlow loginFlow;
    /**
     * Holds the TPResponse from flow message 37 until message 39 reports it, then reset to null.
     */
    TPResponse loginResponse;

    /**
     * Shared by the network listener and the second monitor: disconnectTime marks when an outage
     * with no active network began (0 means no countdown), and disconnected stops automatic
     * reconnects once the 10 s limit has passed.
     */
    boolean disconnected;
    long disconnectTime;

    NetworkManager networkManager;
    /**
     * Throttles the first monitor action so its body runs at most once per 50 ms window.
     */
    long lastMonitorTime = 0;

    /**
     * Set only after a decoded token passes validation and cleared on any failed initial
     * registration or on the third failed re-auth; tokenDate keeps the third '@' field of the
     * decoded token.
     */
    private String accessToken = null;
    private String tokenDate = null;
    /**
     * Bound to the main looper, so delayed token results are always handled on the UI thread.
     */
    private SDKHandler sdkHandler;

    /**
     * Private so that instances come only from init; the context supplies the main looper for
     * sdkHandler.
     */
    private DratetoFinance(Context context) {
        sdkHandler = new SDKHandler(context.getMainLooper());
    }

    /**
     * Returns null before init, so callers must not use it until init has run.
     */
    public static DratetoFinance getInstance() {
        return instance;
    }

    /**
     * Leaves the host as previously set; use the four-argument overload to choose one.
     */
    public synchronized static void init(final Context context, final IInitListener initListener) {
        instance = new DratetoFinance(context);
        instance.initListener = initListener;
        instance.appContext = context;
        instance.setup();
    }

    /**
     * Sets the host, then for the formal or UAT host makes sure the two stored server-list files
     * do not name the other environment's server before the instance is built.
     */
    public synchronized static void init(final Context context, String mtfIP, String mtfMode, final IInitListener initListener) {
        // An empty or null mtfIP selects the UAT host, and the stored files are then left
        // untouched.
        if (TextUtils.isEmpty(mtfIP)) {
            TwistedFate.setHost(UAT_MTF_IP[0]);
        } else {
            TwistedFate.setHost(mtfIP);
            if (mtfIP.equalsIgnoreCase(FORMAL_MTF_IP[0])) {
                // If the first list file is absent, it is seeded with the production server entry
                // alone.
                byte[] serverListByte = IOUtility.loadFile(context,
                        "NM-CORE-10020");
                if (serverListByte == null) {
                    IOUtility.saveFile(context, "NM-CORE-10020", IOUtility.readBytes("prod.gateway.example:8531"));
                } else {
                    String result = IOUtility.readString(serverListByte);
                    // Entries are comma-separated; any entry equal to the UAT server causes the
                    // whole file to be replaced by the single production entry. For example, a
                    // stored list holding the production and UAT entries becomes just the
                    // production entry, and a list without the UAT entry is kept as is.
                    String[] ip = result.split(",");
                    for (String s : ip) {
                        if (s.equalsIgnoreCase("uat.gateway.example:8531")) {
                            IOUtility.deleteFile(context, "NM-CORE-10020");
                            IOUtility.saveFile(context, "NM-CORE-10020", IOUtility.readBytes("prod.gateway.example:8531"));
                        }
                    }
                }

                // Same check for the second stored list, with the same seed and replacement rules.
                byte[] serverByte = IOUtility.loadFile(context,
                        "NM-CORE-10014");
                if (serverByte == null) {
                    IOUtility.saveFile(context, "NM-CORE-10014", IOUtility.readBytes("prod.gateway.example:8531"));
                } else {
                    String result = IOUtility.readString(serverByte);
                    String[] ip = result.split(",");
                    for (String s : ip) {
                        if (s.equalsIgnoreCase("uat.gateway.example:8531")) {
                            IOUtility.deleteFile(context, "NM-CORE-10014");
                            IOUtility.saveFile(context, "NM-CORE-10014", IOUtility.readBytes("prod.gateway.example:8531"));
                        }
                    }
                }

            } else if (mtfIP.equalsIgnoreCase(UAT_MTF_IP[0])) {
                // Mirror image for the UAT host: seed with the UAT entry, and replace a list
                // holding the production entry with the UAT entry alone.
                byte[] serverListByte = IOUtility.loadFile(context,
                        "NM-CORE-10020");
                if (serverListByte == null) {
                    IOUtility.saveFile(context, "NM-CORE-10020", IOUtility.readBytes("uat.gateway.example:8531"));
                } else {
                    String result = IOUtility.readString(serverListByte);
                    String[] ip = result.split(",");
                    for (String s : ip) {
                        if (s.equalsIgnoreCase("prod.gateway.example:8531")) {
                            IOUtility.deleteFile(context, "NM-CORE-10020");
                            IOUtility.saveFile(context, "NM-CORE-10020", IOUtility.readBytes("uat.gateway.example:8531"));
                        }
                    }
                }

                byte[] serverByte = IOUtility.loadFile(context,
                        "NM-CORE-10014");
                if (serverByte == null) {
                    IOUtility.saveFile(context, "NM-CORE-10014", IOUtility.readBytes("uat.gateway.example:8531"));
                } else {
                    String result = IOUtility.readString(serverByte);
                    String[] ip = result.split(",");
                    for (String s : ip) {
                        if (s.equalsIgnoreCase("prod.gateway.example:8531")) {
                            IOUtility.deleteFile(context, "NM-CORE-10014");
                            IOUtility.saveFile(context, "NM-CORE-10014", IOUtility.readBytes("uat.gateway.example:8531"));
                        }
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(mtfMode)) {
            DratetoFinance.FORMAL_MTF_IP[0].equals(mtfIP);
        }

        // The listener and context are assigned before setup because setup both reports through
        // initListener and reads appContext from its first lines.
        instance = new DratetoFinance(context);
        instance.initListener = initListener;
        instance.appContext = context;
        instance.setup();
    }

    /**
     * Writes onto the current singleton rather than this object, and does nothing before init.
     */
    public void addConnectListener(IConnectListener listener) {
        if (instance != null) {
            instance.connectListener = listener;
        }
    }

    /**
     * Returns null when the device check, manifest check and registration lookup succeed,
     * otherwise an error message; requires init and a valid token first. The registration id is
     * kept in CommonInfo.registrationID.
     */
    public String initGCM(Context context) {

        if (instance == null) {
            return "SDK尚未初始化";
        } else {
            if (!instance.checkToken()) {
                return "初始化TOKEN認證失敗";
            }
        }

        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            CommonInfo.registrationID = GCMRegistrar.getRegistrationId(context);

            // Registration with the two sender ids is requested only when no registration id is
            // stored yet.
            if (CommonInfo.registrationID == null || CommonInfo.registrationID.length() < 1) {
                GCMRegistrar.register(context, CommonInfo.senderID1, CommonInfo.senderID2);
            }
            // Cleared so that a null return means success.
            CommonInfo.GCMErrorMessage = null;
        } catch (UnsupportedOperationException e) {
            CommonInfo.GCMErrorMessage = "此裝置不支援GCM服務!";
        } catch (IllegalStateException e) {
            CommonInfo.GCMErrorMessage = e.getMessage();
            CommonInfo.GCMErrorMessage = "Android_Manifest設定GCM服務有誤!";
        }

        return CommonInfo.GCMErrorMessage;
    }

    /**
     * 認證TOKEN 是否存在
     */
    public Boolean checkToken() {
        // True only for a non-null, non-empty access token; this gates initGCM, both login methods
        // and the start of the init login flow in requestToken.
        if (accessToken != null && accessToken != "" && !accessToken.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 認證TOKEN 時間是否应超时
     */
    public Boolean isTokenTimeOverDue(String time) {
        // With no token date every time counts as overdue, which makes the timer start a re-auth.
        if (tokenDate == null || tokenDate == "" || tokenDate.isEmpty()) {  //如果token 没有值，時間就是應超時。
            return true;
        }

        // Any difference, earlier or later, counts as overdue; the timer passes the first 8
        // characters of the server time, so only an exact match with tokenDate keeps the token.
        if (time.equals(tokenDate)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Restarts the hourly (3,600,000 ms) token check from now and tells the network manager the
     * app is in the foreground. The second flag is true only once status reaches 2 or more: status
     * is 1 after init success and 3 after login, so it is false after init alone and true after
     * login. Needs setup to have reached the network manager step.
     */
    public void startService(Context context) {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler.sendEmptyMessageDelayed(0, 3600000);
        }
        this.networkManager.notifyAppLifecycle(true, CommonInfo.getStatus() >= 2);
    }

    /**
     * Cancels the pending token check; none runs again until startService or a new init success
     * schedules one.
     */
    public void stopService(Context context) {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        this.networkManager.notifyAppLifecycle(false, CommonInfo.getStatus() >= 2);
    }

    /**
     * Order matters: the CommonInfo fields and signing-key hash must exist before the token is
     * checked, the native libraries before the encrypted storage is set up, and the network
     * manager before the listeners; the socket connect comes last.
     */
    private void setup() {

        CommonInfo.prodID = "CAYK";
        CommonInfo.platform = "ANDROID";
        CommonInfo.device = appContext.getResources().getString(R.string.device);
        if (TextUtils.isEmpty(CommonInfo.productName)) {
            CommonInfo.productName = appContext.getResources().getString(R.string.productName);
        }
        CommonInfo.productType = Integer.parseInt("100004");
        // A WebView is created only to read its user-agent string, which ties init to the UI
        // thread.
        CommonInfo.userAgent = new WebView(appContext).getSettings()
                .getUserAgentString();

        try {
            PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);

            CommonInfo.packageName = pInfo.packageName;
            CommonInfo.versionName = pInfo.versionName;
            // The version code is fixed at "1" whatever the installed package declares.
            CommonInfo.versionCode = "1";
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is reported as OTHER_ERROR, but setup carries on with the remaining
            // steps.
            if(initListener != null) {
                initListener.onResult(OTHER_ERROR, e.getMessage());
            }
        }

        // The key is the Base64 SHA-1 digest of the signing certificate; with several signatures,
        // the last one wins. requestToken later takes characters 12 to 20 of it as the first token
        // field.
        String key = null;
        try {
            Signature[] sigs = appContext.getPackageManager().getPackageInfo(CommonInfo.packageName, PackageManager
                    .GET_SIGNATURES).signatures;
            for (Signature sig : sigs) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                Base64 base64 = new Base64();
                key = new String(base64.encode(md.digest()));
            }
        } catch (PackageManager.NameNotFoundException e0) {
            Log.e("MSDK", "name not found:" + e0.toString());
        } catch (NoSuchAlgorithmException e1) {
            Log.e("MSDK", "no such an algorithm:" + e1.toString());
        } catch (Exception e2) {
            Log.e("MSDK", "exception:" + e2.toString());
        }
        // Stays null if the signature lookup failed, and later validation then reports the token
        // as invalid.
        CommonInfo.secKey = key;

        CommonInfo.isAppExcuteDefult = true;

        CommonInfo.developShowMode = "0";

        CommonInfo.isNeedChangeNotificationIcon = true;
        CommonInfo.enableAfterService = true;

        // Fresh trade implementations on every init, with login type 3 and the product id set on
        // the account part.
        TradeImpl.accInfo = new BaseImplAccInfo();
        TradeImpl.order = new BaseImplOrder();
        TradeImpl.other = new BaseImplOther();
        TradeImpl.change = new BaseImplChange();
        TradeImpl.login = new BaseImplLogin();

        TradeImpl.accInfo.setTPProdID(CommonInfo.prodID);
        TradeImpl.accInfo.setLoginType(3);

        // An Exception is reported as LOAD_JNI_ERROR and setup continues, while
        // UnsatisfiedLinkError is reported and then rethrown as a RuntimeException out of init.
        try {
            RunMain.Load(appContext);
        } catch (Exception e) {
            if(initListener != null) {
                initListener.onResult(LOAD_JNI_ERROR, e.getMessage());
            }
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            if(initListener != null) {
                initListener.onResult(LOAD_JNI_ERROR, e.getMessage());
            }
            throw new RuntimeException("Load JNI ERROR");
        }
        // Storage encrypts only when the crypto library loaded and the build asks for it.
        PhoneDatabaseUtil.checkDelayTransferEncrypt(appContext,
                RunMain.Load(appContext) && appContext.getResources().getBoolean(R.bool.encrypt));

        // Same reporting and rethrow pattern for the Lz4 native library.
        try {
            Lz4.loadLibrary();
        } catch (Exception e) {
            if(initListener != null) {
                initListener.onResult(LOAD_JNI_ERROR, e.getMessage());
            }
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            if(initListener != null) {
                initListener.onResult(LOAD_JNI_ERROR, e.getMessage());
            }
            throw new RuntimeException("Load Lz4 JNI ERROR");
        }

        try {
            // Same reporting and rethrow pattern for the Zstd native library.
            Zstd.loadLibrary();
        } catch (Exception e) {
            if(initListener != null) {
                initListener.onResult(LOAD_JNI_ERROR, e.getMessage());
            }
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            if(initListener != null) {
                initListener.onResult(LOAD_JNI_ERROR, e.getMessage());
            }
            throw new RuntimeException("Load Zstd JNI ERROR");
        }

        // These properties are cleared and reloaded again when the init flow later emits event 35.
        CommonUtility.getConfigProperties(appContext);
        CommonUtility.getMessageProperties(appContext);
        PhoneUtility.init(appContext);

        if (TradeImpl.account != null)
            TradeImpl.account.setTPLibAdapterActivity((Activity) appContext);

        if (TradeImpl.other != null)
            TradeImpl.other.initFingerprint(appContext);

        // networkManager must be set here before startService or stopService is called.
        NetworkManager.build(appContext);
        NetworkManager.isSDK = true;
        networkManager = NetworkManager.getInstance();

        // Status 0 ends any outage countdown. Status 1 reconnects that server unless the SDK has
        // already given up or the user disconnected by hand, and starts the 10 s countdown only
        // when the device has no active network.
        networkManager.appendNetworkListener("SDKNetworkListener",
                new INetworkListener() {

                    @Override
                    public void onNetworkStatusChanged(NetworkStatus status) {
                        if (status.status == 0) {
                            disconnectTime = 0;
                            disconnected = false;
                        } else {
                            if (status.status == 1
                                    && !disconnected && !networkManager.isManualDisconnectAll()) {
                                if (disconnectTime == 0) {

                                    Activity activity = (Activity) appContext;
                                    ConnectivityManager connectivityManager = (ConnectivityManager)
                                            activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                                    boolean isConnected = info != null && info.isAvailable()
                                            && info.isConnected();

                                    // Example: a status-1 event at t=1000 with no network sets
                                    // disconnectTime to 1000; later status-1 events leave it alone
                                    // because it is no longer 0, and the monitor gives up after
                                    // t=11000. With a usable network the countdown never starts
                                    // and reconnects keep going.
                                    disconnectTime = isConnected ? 0 : System
                                            .currentTimeMillis();
                                }
                                networkManager.connect(status.serverName);
                            }
                        }
                    }

                });

        // Runs only while FlowState.status is 39 and more than 50 ms have passed since its last
        // run; lastMonitorTime is updated only when the body runs.
        networkManager.addMonitorListener(new IMonitorAction() {

            @Override
            public void doAction() {
                if (FlowState.status == 39
                        && System.currentTimeMillis() - lastMonitorTime > 50) {
                    ISocket[] list = networkManager.getAllSocket();

                    if (list != null) {
                        for (int i = 0; i < list.length; i++) {
                            if (list[i].serverType() == 1) {
                                list[i].isConnected();
                            } else if (list[i].serverType() == 2) {
                                list[i].isConnected();
                            } else if (list[i].serverType() == 3) {
                                list[i].isConnected();
                            }
                        }
                    }

                    lastMonitorTime = System.currentTimeMillis();
                }
            }

        });

        // After more than 10,000 ms without a network, drops every connection, sets disconnected
        // so the network listener stops reconnecting, and reports 2 to connectListener;
        // retryConnect or a status-0 event clears the flag.
        networkManager.addMonitorListener(new IMonitorAction() {

            @Override
            public void doAction() {
                if (disconnectTime > 0 && System.currentTimeMillis() - disconnectTime > 10000) {
                    disconnectTime = 0;
                    disconnected = true;
                    NetworkManager.getInstance().disconnectAll();

                    if(null!=connectListener){
                        connectListener.onConnectChanged(2);
                    }
                }
            }

        });

        // Mobile-online init runs only when telecom() is 0 and the isOnline resource is "1".
        if (networkManager.telecom() == 0 &&
                appContext.getString(R.string.isOnline).equals("1")) {
            MobileOnlineInit.init(appContext);
        }
        // Starts the first (non-re-auth) token request chain.
        connectMtfSocket(false);
    }

    /**
     * On a first connect, resets the re-auth counter and sends event 56 to initListener;
     * initListener is used here without a null check, so init must be given one.
     */
    private void connectMtfSocket(final Boolean isReAuth) {
        if (!isReAuth) {
            retryCount = 0;
            Message msg = new Message();
            msg.what = 56;
            initListener.event(msg);
        }
        // A connect status of 1 reports 10006; a notify with code "00000" moves on to
        // requestToken, any other code is passed on as the result, and a missing code reads as "TF
        // ER".
        NetworkManager.getInstance().initMTFSocket((MTFSocket.IConnect) (networkStatus) -> {
            if (networkStatus.status == 1 && initListener != null) { // 連線失敗
                initListener.onResult("10006", "TF連線失敗");
            }
        }, new MTFSocket.INotify() {

            @Override
            public void exception(TelegramData data) {
                initListener.onResult("10006", data.mtfSocketError);
            }

            @Override
            public void notify(TelegramData data) {
                // A socket error is reported, but the JSON is still parsed, so a second result may
                // follow.
                if (data.mtfSocketError != null) {
                    initListener.onResult("10006", data.mtfSocketError);
                }
                try {
                    JSONObject json = new JSONObject(data.json);
                    String result = json.optString("code", "TF ER");
                    if (result.equals("00000")) {
                        requestToken(isReAuth);
                    } else {
                        initListener.onResult("10006", result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    initListener.onResult("10006", "TF JE");
                }
            }
        });
    }

    /**
     * Counts failed re-auth attempts; reset by a first connect and by any successful token
     * validation.
     */
    private int retryCount = 0;

    /**
     * Needs the MTF socket to be connected; otherwise it reports 10006 at once without retrying.
     */
    private void requestToken(Boolean isReAuth) {

        MTFSocket socket = NetworkManager.getInstance().getMtfSocket();

        if (socket.isConnected()) {

            socket.registerSdk(new ICallback() {
                @Override
                public void callback(TelegramData value) {

                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    GetSdkReg info = null;

                    // Gson returns null for a null or empty payload, which sends control to the
                    // fallback below that only extracts code and message and always posts a
                    // failure.
                    info = gson.fromJson(value.json, GetSdkReg.class);

                    if (info == null) {
                        info = gson.fromJson("{}", GetSdkReg.class);

                        if (value.json != null) {
                            try {
                                JSONObject json = new JSONObject(value.json);

                                if (json.has("code")) {
                                    info.code = json.getString("code");
                                }
                                if (json.has("message")) {
                                    info.message = json.getString("message");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                postResultDelayed(isReAuth, info.code + "", info.message);
                            }
                        } else {
                            postResultDelayed(isReAuth, "-10005", "註冊接口異常錯誤");
                        }
                        return;
                    }

                    // optString turns missing fields into "", so a reply without cc ends in the
                    // "token decode type wrong" branch rather than the "type empty" one.
                    if (value.json != null) {
                        try {
                            JSONObject json = new JSONObject(value.json);

                            info.code = json.optString("code");
                            info.message = json.optString("message");
                            info.cc = json.optString("cc");
                            info.ck = json.optString("ck");
                            info.token = json.optString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        postResultDelayed(isReAuth, "-10005", "註冊接口異常錯誤");
                    }

                    if (info.code.equalsIgnoreCase("00000")) { //MTF登入成功，開始做token解碼程序

                        if (info.cc != null) {

                            // cc picks the decoding: "00" uses the token as sent, while "01", "02"
                            // and "03" Base64-decode both token and ck and decrypt with AES, DES
                            // or DESede, using the provider's default mode and padding for the
                            // bare algorithm name.
                            if (info.cc.equals("00") ||
                                    info.cc.equals("01") ||
                                    info.cc.equals("02") ||
                                    info.cc.equals("03")) {

                                Base64 base64 = new Base64();
                                String token = "";

                                try {
                                    switch (info.cc) {
                                        case "00":
                                            token = info.token;
                                            break;
                                        case "01": //AES
                                            byte[] bytesA = base64.decode(info.token);
                                            String keyA = info.ck;
                                            SecretKeySpec sks = new SecretKeySpec(base64
                                                    .decode(keyA), "AES");

                                            Cipher cipher2 = Cipher.getInstance("AES");
                                            cipher2.init(Cipher.DECRYPT_MODE, sks);
                                            byte[] out2 = cipher2.doFinal(bytesA);
                                            token = new String(out2);
                                            break;
                                        case "02": //DES
                                            byte[] bytesD = base64.decode(info.token);
                                            String keyD = info.ck;
                                            SecretKeySpec sksD = new SecretKeySpec(base64
                                                    .decode(keyD), "DES");

                                            Cipher cipherD = Cipher.getInstance("DES");
                                            cipherD.init(Cipher.DECRYPT_MODE, sksD);
                                            byte[] outD = cipherD.doFinal(bytesD);
                                            token = new String(outD);
                                            break;
                                        case "03": //TripleDES
                                            byte[] bytesT = base64.decode(info.token);
                                            String keyT = info.ck;
                                            SecretKeySpec sksT = new SecretKeySpec(base64.decode(keyT), "DESede");

                                            Cipher cipherT = Cipher.getInstance("DESede");
                                            cipherT.init(Cipher.DECRYPT_MODE, sksT);
                                            byte[] outT = cipherT.doFinal(bytesT);
                                            token = new String(outT);
                                            break;
                                    }

                                    // The decoded token is '@'-separated: field 0 must equal
                                    // characters 12 to 20 of the signing-key hash, field 1 the
                                    // package name and field 3 the product id, while field 2
                                    // becomes tokenDate. A token with fewer than four fields
                                    // throws, and the catch reports a decode failure.
                                    String[] tokenArray = token.split("@");

                                    if (tokenArray != null) {
                                        String key = CommonInfo.secKey;
                                        // secKey must be longer than 21 characters; substring(12,
                                        // 21) yields 9 characters, for example indexes 12 through
                                        // 20 of a 28-character hash.
                                        if (key != null && key.length() > 21) {
                                            key = key.substring(12, 21);
                                        } else {
                                            postResultDelayed(isReAuth, "99999", "認證token失效");
                                            return;
                                        }

                                        //驗證 key, package, prodID 是否正確
                                        if (tokenArray[0].equals(key) &&
                                                tokenArray[1].equals(CommonInfo.packageName) &&
                                                tokenArray[3].equals(CommonInfo.prodID)) {
                                            // The value stored is the token as received, not the
                                            // decoded text.
                                            DratetoFinance.getInstance().accessToken = info.token;
                                            DratetoFinance.getInstance().tokenDate = tokenArray[2];

                                            retryCount = 0;

                                            // Builds the init login flow. Event 35 (compared on
                                            // the low byte, so 291 also matches) reloads the
                                            // properties, sets status 1, reports success and
                                            // schedules the hourly check. Event 72 reports success
                                            // and schedules the check without changing status.
                                            if (checkToken()) {

                                                loginFlow = new LoginFlow(appContext, new IFlowListener() {
                                                    @Override
                                                    public boolean event(Message message) {
                                                        if(initListener != null) {
                                                            initListener.event(message);
                                                        }
                                                        int what = message.what;
                                                        if ((byte) what == 35) {
                                                            CommonUtility.clearAll();

                                                            CommonUtility.getConfigProperties(appContext);
                                                            CommonUtility.getMessageProperties(appContext);

                                                            CommonInfo.setStatus(1);
                                                            initListener.onResult(SUCCESS, "Init Success");
                                                            timerHandler.sendEmptyMessageDelayed(0, 3600000); //每小時檢查token時效
                                                        } else if (what == 72) {
                                                            initListener.onResult(SUCCESS, "Init Success");
                                                            timerHandler.sendEmptyMessageDelayed(0, 3600000); //每小時檢查token時效
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onExit(String s) {
                                                        if(initListener != null) {
                                                            initListener.onResult(OTHER_ERROR, s);
                                                        }
                                                    }
                                                });
                                                // A status of 0 starts the flow at 2; otherwise the
                                                // flow resumes from the current FlowState.status, as
                                                // on a re-auth after login.
                                                byte status = FlowState.status;
                                                if (status == 0) {
                                                    status = 2;
                                                }
                                                loginFlow.handleStatus(status);
                                            }

                                        } else {
                                            postResultDelayed(isReAuth, "99999", "認證token失效");
                                        }
                                    }
                                } catch (Exception e) {
                                    postResultDelayed(isReAuth, "99999", "認證token解碼失敗");
                                    e.printStackTrace();
                                }

                            } else {
                                postResultDelayed(isReAuth, "99999", "token解碼型態錯誤");
                            }
                        } else {
                            postResultDelayed(isReAuth, "99999", "token解碼型態為空");
                        }
                    } else {
                        postResultDelayed(isReAuth, info.code, info.message);
                    }
                }

                @Override
                public void callbackTimeout() {
                    Log.d("MTF", "callbackTimeout");
                    initListener.onResult("-100005", "註冊接口異常錯誤");
                }
            });
        } else {
            initListener.onResult("10006", "TF無法建立連線");
        }
    }

    /**
     * Clears the give-up flag so that the network listener reconnects automatically again, then
     * reconnects every socket.
     */
    public void retryConnect() {
        disconnected = false;
        NetworkManager.getInstance().connectAll();
    }

    /**
     * Needs init and a valid token; it starts the flow at status 20, and event 39 reports success
     * with loginResponse, sets status 3 and clears the stored response.
     */
    public void login(final Context context, final ILoginListener loginListener) {
        this.loginListener = loginListener;

        if (instance == null) {
            if (this.loginListener != null) {
                this.loginListener.onResult(NOT_INITIALIZATION, "SDK尚未初始化", null);
            }
            return;
        } else {
            if (!instance.checkToken()) {
                if (this.loginListener != null) {
                    this.loginListener.onResult(TOKEN_ERROR, "初始化TOKEN認證失敗", null);
                }
                return;
            }
        }

        // The flow and its callbacks read the listener through the current singleton, not through
        // this object.
        final DratetoFinance target = DratetoFinance.getInstance();
        target.loginFlow = new LoginFlow(target.appContext, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                if (target.loginListener != null) {
                    target.loginListener.event(message);
                }
                if (message.what == 39) {
                    if (target.loginListener != null) {
                        target.loginListener.onResult(SUCCESS, "Login Success", target.loginResponse);
                    }
                    CommonInfo.setStatus(3);
                    target.loginResponse = null;
                }
                return false;
            }

            @Override
            public void onExit(String s) {
                if (target.loginListener != null) {
                    target.loginListener.onResult(OTHER_ERROR, s, null);
                }
            }
        });
        target.loginFlow.handleStatus((byte) 20);
    }

    /**
     * Needs init and a valid token. The flow starts at 36; event 37 stores its TPResponse and
     * moves the flow to 20, then event 39 reports success with that response, sets status 3 and
     * clears it. For example, a 37 followed by a 39 delivers the response from the 37.
     */
    public void login(final Context context, final LoginAccountInfo mainAccountInfo,
                      final ArrayList<LoginAccountInfo> accountInfoList,
                      final DeviceInfo deviceInfo, final String userID, final String passwd,
                      final String chart, final ILoginListener loginListener) {
        this.loginListener = loginListener;

        if (instance == null) {
            if (this.loginListener != null) {
                this.loginListener.onResult(NOT_INITIALIZATION, "SDK尚未初始化", null);
            }
            return;
        } else {
            if (!instance.checkToken()) {
                if (this.loginListener != null) {
                    this.loginListener.onResult(TOKEN_ERROR, "初始化TOKEN認證失敗", null);
                }
                return;
            }
        }

        final DratetoFinance target = instance;
        target.loginFlow = new LoginFlow(target.appContext, mainAccountInfo, accountInfoList, deviceInfo,
                userID, passwd, chart, new IFlowListener() {
            @Override
            public boolean event(Message message) {
                if (target.loginListener != null) {
                    target.loginListener.event(message);
                }
                if (message.what == 37) {
                    target.loginResponse = (TPResponse) message.obj;
                    target.loginFlow.handleStatus((byte) 20);
                } else if (message.what == 39) {
                    if (target.loginListener != null) {
                        target.loginListener.onResult(SUCCESS, "Login Success",
                                target.loginResponse);
                    }
                    CommonInfo.setStatus(3);
                    target.loginResponse = null;
                }
                return false;
            }

            @Override
            public void onExit(String s) {
                if (target.loginListener != null) {
                    target.loginListener.onResult(OTHER_ERROR, s, null);
                }
            }
        });
        target.loginFlow.handleStatus((byte) 36);
    }


    public void logout(Context context) {

    }

    /**
     * Delivers a token failure 200 ms later on the main looper; SDKHandler uses isReAuth to choose
     * between reporting the failure and retrying.
     */
    private void postResultDelayed(final Boolean isReAuth, final String code, final String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReAuth", isReAuth);
        bundle.putString("code", code);
        bundle.putString("message", message);

        Message msg = new Message();
        msg.what = TF_HANDLER_TOKEN_RESULT;
        msg.obj = bundle;
        sdkHandler.sendMessageDelayed(msg, 200);
    }

    /**
     * Built with no looper argument, so it runs on the thread that constructed the instance. Each
     * tick fetches the server time; if the time has at least 8 characters and its first 8 differ
     * from tokenDate, it re-authenticates. Both the success and the exception callbacks schedule
     * the next tick one hour later.
     */
    Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TwistedFate.fetchDateTime(new TwistedFate.INotify() {
                @Override
                public void notify(PacketData data) {
                    GetDateTime temp = (GetDateTime) data.extra;
                    if (temp != null && temp.time != null && temp.time.length() > 7) {
                        if (isTokenTimeOverDue(temp.time.substring(0, 8))) {
                            connectMtfSocket(true);
                        }
                    }
                    if(timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(0, 3600000);
                    }
                }
                @Override
                public void exception(PacketData data) {
                    if(timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(0, 3600000);
                    }
                }
            });
            return false;
        }
    });

    /**
     * Message code used only between postResultDelayed and SDKHandler.
     */
    static final int TF_HANDLER_TOKEN_RESULT = 153;

    /**
     * Handles the delayed token results on the main looper and owns the re-auth retry decision.
     */
    class SDKHandler extends Handler {

        public SDKHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TF_HANDLER_TOKEN_RESULT:
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        Boolean isReAuth = bundle.getBoolean("isReAuth", false);
                        String code = bundle.getString("code", "");
                        String message = bundle.getString("message", "");

                        // A first-time failure clears the token and reports the code to
                        // initListener. A re-auth failure retries: retryCount goes 0→1 and 1→2
                        // with a reconnect each time, and on 2→3 the token is cleared and
                        // connectListener.onTokenInvalidate is called.
                        if (!isReAuth) {
                            DratetoFinance.getInstance().accessToken = null;
                            DratetoFinance.getInstance().tokenDate = null;

                            if(initListener != null) {
                                initListener.onResult(code, message);
                            }
                        } else {
                            retryCount++;
                            if (retryCount >= 3) {
                                DratetoFinance.getInstance().accessToken = null;
                                DratetoFinance.getInstance().tokenDate = null;

                                if(connectListener != null) {
                                    connectListener.onTokenInvalidate(code, message);
                                }

                            } else {
                                connectMtfSocket(true);
                            }

                        }
                    }
                    break;
            }
        }
    }

}
