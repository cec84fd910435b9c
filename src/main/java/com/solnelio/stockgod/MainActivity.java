/*
 * Start screen that brings up the finance SDK, logs in, and then hands off to MainUnityActivity,
 * printing each stage as a line of text. onCreate gates startup on the phone-state permission.
 * Init then runs doInit, whose success callback sets up trade info and calls doLogin, and
 * doNetworkInit, which registers this activity and a reconnect listener on the shared
 * NetworkManager. SDK and network callbacks post Messages to the single Handler, which does all
 * appending to the log view. A successful login queues a delayed message that opens the next
 * screen and finishes this one.
 */
package com.solnelio.stockgod;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drateto.api.IConnectListener;
import com.drateto.api.IInitListener;
import com.drateto.api.ILoginListener;
import com.drateto.api.DratetoFinance;
import com.drateto.api.trade.TradeApiHelper;
import com.drateto.api.trade.login.TPLoginResponse;
import com.drateto.api.trade.object.AppInfo;
import com.drateto.api.trade.object.DeviceInfo;
import com.drateto.api.trade.object.DeviceType;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.FlowState;
import com.drateto.network.IMainListener;
import com.drateto.network.IMonitorAction;
import com.drateto.network.INetworkListener;
import com.drateto.network.INotificationObserver;
import com.drateto.network.ISocket;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.util.Base64;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.widget.utility.DialogUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

public class MainActivity extends AppCompatActivity implements IMainListener, INotificationObserver {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other request code falls through that switch untouched.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    private TextView logTextView = null;

    /**
     * Message codes for the handler: SHOW_LOG carries a String in obj, SHOW_LOG_BY_STATUS carries
     * a boxed Integer status, and INTO_FUNCTION_LIST_PAGE carries nothing.
     */
    private final int SHOW_LOG = 1;
    private final int SHOW_LOG_BY_STATUS = 2;
    private final int INTO_FUNCTION_LIST_PAGE = 3;
    /**
     * Millisecond timestamp of when every socket was first seen down, or 0 while no such outage is
     * being timed; it stays null until the first network status change creates it.
     */
    private AtomicLong allDisconnectTime;
    private NetworkManager nm;

    TPLoginResponse loginResponse = null;
    /**
     * Time of the last connection check made by the monitor listener; starting at 0 lets the first
     * check pass the 5-second throttle at once.
     */
    private long showConnectStatusBarTime = 0;

    /**
     * The Handler is built during activity construction on the main thread, so its callback runs
     * on the main looper; callbacks from any other thread reach the views only by posting here,
     * and they are handled in the order posted.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //  動作階段
                case SHOW_LOG: {
                    // Appends the text with a trailing newline, so every SHOW_LOG message becomes
                    // one line of the on-screen log.
                    logTextView.append((String)msg.obj + "\n");
                    break;
                }
                //  訊息階段
                case SHOW_LOG_BY_STATUS: {
                    // The status is the what field of the SDK event Message, forwarded by the
                    // event callbacks below; codes not listed in this switch append nothing.
                    int statusItem = (Integer)msg.obj;
                    if(logTextView != null) {
                        switch (statusItem) {
                            case 16: {
                                logTextView.append("取得檔案中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 7: {
                                logTextView.append("取得參數清單中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 2: {
                                logTextView.append("檢查網路狀態..");
                                logTextView.append("\n");
                                break;
                            }
                            case 3: {
                                logTextView.append("取得報價資訊中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 9:{
                                logTextView.append("取得檔案清單中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 17: {
                                logTextView.append("取得語音對應檔..");
                                logTextView.append("\n");
                                break;
                            }
                            case 18: {
                                logTextView.append("主機連線中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 19: {
                                logTextView.append("券商主機連線中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 20: {
                                logTextView.append("內部登入中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 48: {
                                logTextView.append("機器人選股連線中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 49: {
                                logTextView.append("IM連線中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 50: {
                                logTextView.append("取得警示條件設定中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 51: {
                                logTextView.append("取得商品樹中..");
                                logTextView.append("\n");
                                break;
                            }
                            case 56: {
                                logTextView.append("註冊SDK中...");
                                logTextView.append("\n");
                                break;
                            }

                        }
                    }
                    break;
                }

                case INTO_FUNCTION_LIST_PAGE: {
                    // The activity is finished right after starting the next screen, so pressing
                    // back there does not return to this start screen.
                    Intent intent = new Intent(MainActivity.this,MainUnityActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
            }
            // Returning false hands the message on to Handler.handleMessage, which does nothing
            // for a plain Handler, so every message is handled only here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("MainActivity","onCreate");
        setContentView(R.layout.activity_main);
        // logTextView must be set before Init can post anything, which the order in onCreate
        // guarantees.
        logTextView = (TextView)findViewById(R.id.init_log);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Logs the Base64 SHA hash of the app's signing certificate, computed by getKeyStore
        // below.
        Log.e("KeyStore", getKeyStore(this));
        // READ_PHONE_STATE is requested at runtime only on API 23 and above; older devices go
        // straight to Init(). Init() never runs before the permission is granted on those newer
        // devices.
        if(CheckSDK()) {
            //手機狀態權限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } else {
                Init();
            }
        }else{
            Init();
        }
    }

    private boolean CheckSDK(){
        // 23 is Android 6.0 (API level M), where runtime permissions begin.
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M);
    }

    /**
     * doNetworkInit runs right after doInit returns, whether or not the SDK init callback has
     * fired yet.
     */
    private void Init(){
        doInit();
        doNetworkInit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    {
                        // Startup on newer devices continues here only once the user grants the
                        // permission.
                        Init();

                    }
                } else {
                    // Permission denied: tell the user and close the activity.
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.permission_deny_message)
                            .setTitle(R.string.permission_deny_title)
                            .setCancelable(false)
                            .setPositiveButton(R.string.permission_deny_confirm,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            MainActivity.this.finish();
                                        }
                                    })
                            .show();
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is a singleton: pushes no longer go to this finished screen. Its network and
        // main listeners stay, as they carry the reconnect and error handling after login.
        if (nm != null) {
            nm.removeNotificationObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void doInit(){
        Log.e("UAT_NTF_IP",DratetoFinance.UAT_MTF_IP[0]);
        // Starts SDK init against the first entry of UAT_MTF_IP with an empty second argument; the
        // listener reports the final result once and progress events any number of times.
        DratetoFinance.init(this, DratetoFinance.UAT_MTF_IP[0], "", new IInitListener() {
            @Override
            public void onResult(String status, String msg) {
                // "00000" is the only status treated as success; any other status logs the code
                // and message and stops there, with no login and no retry.
                if (status.equals("00000")) {
                    Message uiMsg = Message.obtain();
                    uiMsg.what = SHOW_LOG;
                    uiMsg.obj = "--------SDK初始化完成--------";
                    handler.sendMessage(uiMsg);

                    // This connect listener only logs connection states 0, 1 and 2 and token
                    // invalidation; it does not reconnect or log in again.
                    DratetoFinance.getInstance().addConnectListener(new IConnectListener() {
                        @Override
                        public void onConnectChanged(int status) {
                            switch (status) {
                                case 0: {
                                    Log.e("onConnectChanged", "CONNECTED");
                                    break;
                                }
                                case 1: {
                                    Log.e("onConnectChanged", "DISCONNECT");
                                    break;
                                }
                                case 2: {
                                    Log.e("onConnectChanged", "CHECK_CONNECT");
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onTokenInvalidate(String exMessage, String dratetoMessage) {
                            Log.e("onTokenInvalidate", "token失效:" + dratetoMessage + "(" + exMessage + ")");
                        }
                    });

                    // App and device info are handed to TradeApiHelper.setup before doLogin is
                    // called, so the trade helper already has them when login starts.
                    AppInfo info = new AppInfo();
                    DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext(), DeviceType.GPHONE);
                    info.init(MainActivity.this);
                    TradeApiHelper.setup(MainActivity.this, info, deviceInfo);
                    doLogin();
                } else {
                    Message uiMsg = Message.obtain();
                    uiMsg.what = SHOW_LOG;
                    uiMsg.obj = "--------SDK初始化失敗(" + status + ":" + msg + ")--------";
                    handler.sendMessage(uiMsg);
                }
            }

            @Override
            public void event(Message msg) {
                // Only the event's what code is forwarded; the handler turns known codes into a
                // progress line.
                Message uiMsg = Message.obtain();
                uiMsg.what = SHOW_LOG_BY_STATUS;
                uiMsg.obj = msg.what;
                handler.sendMessage(uiMsg);
            }
        });
    }
    private void doLogin(){
            // Runs only from the init success callback, so login never starts before the SDK has
            // reported "00000".
            DratetoFinance.getInstance().login(MainActivity.this, new ILoginListener() {
                @Override
                public void onResult(String status, String msg, Object obj) {
                    if (status.equals("00000")) {
                        Message uiMsg = Message.obtain();
                        uiMsg.what = SHOW_LOG;
                        uiMsg.obj = "--------SDK登入成功--------";
                        handler.sendMessage(uiMsg);

                        uiMsg = Message.obtain();
                        uiMsg.what = SHOW_LOG;
                        uiMsg.obj = "進入功能選單中...";
                        // Delays count from this moment: the success line shows at once, the menu
                        // line after 500 ms, and the screen switch after 1800 ms, giving the user
                        // time to read the log.
                        handler.sendMessageDelayed(uiMsg,500);
                        //  時間緩衝
                        uiMsg = Message.obtain();
                        uiMsg.what = INTO_FUNCTION_LIST_PAGE;
                        handler.sendMessageDelayed(uiMsg,1800);



                    } else {
                        // On failure no INTO_FUNCTION_LIST_PAGE message is sent, so the app stays
                        // on this screen showing the error.
                        Message uiMsg = Message.obtain();
                        uiMsg.what = SHOW_LOG;
                        uiMsg.obj = "--------SDK登入失敗(" + status + ":" + msg + ")--------";
                        handler.sendMessage(uiMsg);
                    }
                }

                @Override
                public void event(Message msg) {
                    Message uiMsg = Message.obtain();
                    uiMsg.what = SHOW_LOG_BY_STATUS;
                    uiMsg.obj = msg.what;
                    handler.sendMessage(uiMsg);
                }
            });
    }

    /**
     * Time of the last back press that showed the exit toast; with 0 the first press always shows
     * the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2 seconds of the toast finishes the activity and ends the
        // process; returning true consumes every back press so the default handling never closes
        // the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) { // 如果兩次按鍵時間差大於2秒，則不退出
                Toast.makeText(getApplicationContext(), "再按一次離開", Toast.LENGTH_SHORT).show();
                // 將系統時間賦值給exitTime
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);// 否則退出程式
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hashes each signing certificate with SHA (SHA-1 in the Java standard algorithm names) and
     * Base64-encodes it; the loop overwrites key, so the last signature wins, and null comes back
     * if there are none or any exception is caught and logged.
     */
    private static String getKeyStore(Context context){
        String key = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sign = packageInfo.signatures;
            for (Signature signature : sign) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                Base64 encoder = new Base64();
                key = new String(encoder.encode(messageDigest.digest()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("MSDK", "name not found:" + e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("MSDK", "no such an algorithm:" + e.toString());
        } catch (Exception e) {
            Log.e("MSDK", "exception:" + e.toString());
        }
        return key;
    }

    private void doNetworkInit() {
        // NetworkManager is a shared singleton; addMainListener routes its events to dosomething
        // below.
        nm = NetworkManager.getInstance();
        nm.addMainListener(this);
        // Push messages (FCM and GCM services) arrive here.
        nm.addNotificationObserver(this);

        // Registered under a fixed name; status 0 clears the outage timer, status 1 runs the error
        // and reconnect handling, and any other status is ignored.
        nm.appendNetworkListener("MainNetworkListener", new INetworkListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatus ns) {
                if (ns.status == 0) {

                    if (allDisconnectTime == null) {

                        allDisconnectTime = new AtomicLong(0);
                    } else {
                        allDisconnectTime.set(0);
                    }
                } else if (ns.status == 1) {
                    // Makes sure the timer exists before it is read in the reconnect logic below.
                    if (allDisconnectTime == null) {

                        allDisconnectTime = new AtomicLong(0);
                    }
                    // Error 3 shows an alert with the text of message property 10029; its button
                    // shuts the manager down and exits the process, with no reconnect attempt.
                    if (ns.error == 3) {
                        Properties pt = CommonUtility.getMessageProperties(MainActivity.this);


                        // Status changes arrive on the dispatcher thread; dialogs need the UI thread.
                        runOnUiThread(() ->
                        DialogUtility.showSimpleAlertDialog(MainActivity.this, pt.getProperty("10029"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                nm.finish();

                                MainActivity.this.finish();
                                System.exit(0);
                            }
                        }, false).show());
                    } else {
                        // Automatic recovery runs only when the disconnect was not requested by
                        // the app; the loop marks isAllDc false if any single socket is still
                        // connected.
                        if (!nm.isManualDisconnectAll()) {
                            ISocket[] iss = nm.getAllSocket();
                            boolean isAllDc = true;
                            for (ISocket is : iss) {
                                if (is.isConnected()) {
                                    isAllDc = false;
                                }
                            }



                            // Reconnect everything once all sockets have been down for more than 10 seconds
                            if (isAllDc) {
                                // Example: the first all-down report at t=1000 sets the timer to
                                // 1000; a later all-down report at t=12,500 sees 11,500 > 10,000,
                                // clears the timer and reconnects everything, while a report at
                                // t=8000 does nothing here.
                                if (allDisconnectTime.get() > 0) {

                                    if (System.currentTimeMillis() - allDisconnectTime.get()>10000) {
                                        allDisconnectTime.set(0);
                                        nm.disconnectAll();
                                        // If sockets are available after disconnectAll, they are
                                        // reconnected; otherwise a refresh flag is set, the stored
                                        // NM-CORE-10011 file is deleted and SDK init runs again
                                        // from the start.
                                        if(nm.getAllSocket()!=null){
                                            nm.connectAll();
                                        }
                                        else{
                                            CommonInfo.ForceRefreshMTF = true;
                                            IOUtility.deleteFile(MainActivity.this,"NM-CORE-10011");
                                            // Re-running doInit also repeats login on success,
                                            // which again queues the switch to the function list
                                            // screen.
                                            doInit();
                                        }
                                    }
                                } else if (allDisconnectTime.get() == 0) {
                                    allDisconnectTime.set(System.currentTimeMillis());

                                }
                            }

                            // Besides the outage timer, every non-fatal status-1 report retries
                            // the server that reported it, checked again after any disconnectAll
                            // above.
                            if(!nm.isManualDisconnectAll()) {
                                nm.connect(ns.serverName);
                            }

                        }
                    }
                }
            }
        });

        nm.addMonitorListener(new IMonitorAction() {
            @Override
            public void doAction() {
                // While FlowState.status is 39, TACO and TP are checked at most once every 5
                // seconds, however often the monitor calls doAction.
                if(FlowState.status== 39&&System.currentTimeMillis()-showConnectStatusBarTime>5000){
                    nm.isConnect("TACO");
                    nm.isConnect("TP");
                    showConnectStatusBarTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * An incoming push message: its text and stock code, each if any, are shown on the start screen.
     */
    @Override
    public void pushNotification(Bundle data) {
        // The message goes through the handler because push callbacks may arrive off the main
        // thread.
        Message uiMsg = Message.obtain();
        uiMsg.what = SHOW_LOG;
        String text = data.getString("MESSAGE");
        String code = data.getString("ITEM_CODE");
        // Example: text "A" with code "B" gives "推播: A (B)"; with both missing or empty only "推播:"
        // is shown.
        uiMsg.obj = "推播:" + (text == null || text.isEmpty() ? "" : " " + text) + (code == null || code.isEmpty() ? "" : " (" + code + ")");
        handler.sendMessage(uiMsg);
    }

    @Override
    public void dosomething(int event) {
        // Only event 0 shows an error toast; all other events are ignored.
        if(event ==0){
            ToastUtility.showMessage(this,"Error!!");
        }
    }
}
