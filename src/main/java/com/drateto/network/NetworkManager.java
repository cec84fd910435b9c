/*
 * Keeps one process-wide manager that owns named socket connections, their address lists, saved
 * settings and the observers that receive their data. restoreInfo turns saved service-info JSON
 * into address lists through setServiceIP and into sockets through build, while the MTF and BRAUM
 * sockets are set up on their own by initMTFSocket and initBRAUMSocket. Socket callbacks only
 * enqueue telegrams, push data and status records on three concurrent queues, and three background
 * threads drain these into telegram callbacks, push observers and network listeners. A monitor
 * thread runs registered actions about every 10 ms for echo keep-alive, echo time-outs, request
 * time-outs and the background disconnect. build(Context) or getInstance(Context) must run before
 * any instance method, because init creates every collection and queue; finish stops the threads
 * and clears the singleton.
 */
package com.drateto.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.utility.mtkTLSClient;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkManager {

	/**
	 * Returns the singleton, building it with the given context on the first call. Once an
	 * instance exists, the context passed here is ignored.
	 */
	public static NetworkManager getInstance(final Context context) {

		if (instance == null)
			NetworkManager.build(context);

		return instance;
	}

	/**
	 * Copies each key of the nested "tmpServerIP" bundle into a Hashtable of string lists, giving
	 * an empty table when that bundle is absent or empty. A Hashtable rejects null values, so
	 * every key in that bundle must map to a string ArrayList, and the outer bundle must not be
	 * null.
	 */
	public static Hashtable<String, ArrayList<String>> getHashtableWithinList(Bundle bundle) {

		Hashtable<String, ArrayList<String>> result = new Hashtable<String, ArrayList<String>>();
		Bundle temp = bundle.getBundle("tmpServerIP");
		if (temp != null && !temp.isEmpty()) {
			Set<String> keys = temp.keySet();
			for (String k: keys) {
				result.put(k, temp.getStringArrayList(k));
			}
		}
		return result;
	}

	/**
	 * Gives null before build(Context) has run and again after finish has cleared the instance.
	 */
	public static NetworkManager getInstance() {
		return instance;
	}

	/**
	 * Copies the nested bundle stored under name into an insertion-ordered map, casting each value
	 * with cls.cast, which throws ClassCastException on a value of another type. An absent or
	 * empty nested bundle yields an empty map. restoreBundle casts the result to HashMap, which
	 * works because LinkedHashMap extends HashMap.
	 */
	public static <V> Map<String, V> getPrimitiveHashMap(Bundle bundle, String name, Class<V> cls) {
		Bundle data = bundle.getBundle(name);
		Map<String, V> result = new LinkedHashMap<String, V>();
		if (data != null && data.size() > 0) {
			for (String key: data.keySet()) {
				result.put(key, cls.cast(data.get(key)));
			}
		}
		return result;
	}

	/**
	 * Creates a fresh manager, stores the context, resets isSDK and runs init, which starts the
	 * dispatcher and monitor threads. A second call replaces the static instance with a new one.
	 */
	public static synchronized void build(final Context context) {

		instance = new NetworkManager();
		instance.context = context;
		isSDK = false;
		instance.init();
	}

	/**
	 * Selects which branch PushDispatcher takes: when true, push data is also parsed into
	 * STKItemArray objects for observers. build(Context) resets it to false.
	 */
	public static boolean isSDK;

	public static final	String	PACKAGE_ERROR_NAME = "電文回傳錯誤(詳見錯誤代碼)";

	public static final	String	PARSER_WRONG_NAME	=	"處理資料錯誤";

	public static final	String	TIME_OUT_NAME		=	"請求超時";

	public static final int			PARSER_WRONG		=	-100002;

	public static final int			TIME_OUT_CODE		=	999999;

	/**
	 * Key in networkListeners for the listener that NetworkStatusDispatcher notifies before all
	 * others, and whose presence connect checks when choosing the proxy setting.
	 */
	public static final String		LISTENER_MAIN		=	"MainNetworkListener";

	public static long				datatimeMargin;

	public static String 			serverDateTime;

	/**
	 * Gates most debug logging. getSavedInfoBundle saves it and restoreBundle restores it, so it
	 * survives a saved-state round trip.
	 */
	public boolean DEBUG = true;

	/**
	 * Raw resource that init reads into zstdDictionary; build hands that dictionary to each type-1
	 * RdxConnection.
	 */
	public static final int ZSTD_DICTIONARY_ID = R.raw.zstd170125;

	/**
	 * Fallback address lists. The MTF and BRAUM lists are used when telecomType is 0 and no saved
	 * list file exists; the CHT, FET and QMA lists are chosen directly when telecomType is 1, 2 or
	 * 3.
	 */
	public static final String[] DEFAULT_MTF_IP = new String[]{"http://10.99.0.65:8516"};

	public static final String[] DEFAULT_MTF_SOCKET_IP = new String[]{"10.99.0.65:8531"};

	public static final String[] DEFAULT_BRAUM_SOCKET_IP = new String[]{"10.99.0.65:8531"};

	public static final String[] DEFAULT_CHT_IP = new String [] {"http://auth.telecom.example/AndroidAuthcs3.asp"};

	public static final String[] DEFAULT_FET_IP = new String [] {"http://service.example/istyle/svc1/s9.asp"};

	public static final String[] DEFAULT_QMA_IP = new String[] {"http://service.example/APB/s2.asp"};

	/**
	 * Maps a name to a status listener. appendNetworkListener replaces any listener already
	 * registered under the same name.
	 */
	private Hashtable<String, INetworkListener> 		networkListeners;
	/**
	 * Vectors are used because PushDispatcher enumerates them on its own thread while add and
	 * remove calls arrive from others; each Vector method is synchronized.
	 */
	private Vector<IObserver>								observers;
	private Vector<IBatchObserver>							pushObservers;
	private Vector<INotificationObserver> 					notificationObservers;
	private Vector<IRD2Observer>							rd2Observers;

	/**
	 * Running total of the sizes reported by each socket listener's totalPacket callback,
	 * including the MTF and BRAUM listeners; nothing in this class resets it.
	 */
	private long					totalPacketCount;
	/**
	 * Read from the first byte of file NM-CORE-10005 by init's pool task, or 0 when that file is
	 * missing. It is set on a pool thread, so code running right after build may still see the
	 * initial 0. It picks the proxy rule in connect and the fallback list in each address loader.
	 */
	private byte					telecomType;
	private String					telecomUID;
	private String					telecomPW;
	private boolean					showTelecomPageFlag;
	/**
	 * Filled by init's pool task; build reads the resource again for a type-1 socket when the task
	 * has not yet set it.
	 */
	private byte[]					zstdDictionary;
	/**
	 * Time the app went to the background, or -1 when no background timer is armed. The first
	 * monitor action disconnects everything once it is more than 15000 ms old.
	 */
	private long					lastBackgroundTime = -1;
	/**
	 * Set by disconnectAll, including the automatic background disconnect, and cleared by connect,
	 * connectAll and connectTradeAll; isManualDisconnectAll reports it.
	 */
	private	boolean					manuallyDisconnected;
	/**
	 * Six per-market bytes whose values 0, 1 and 2 are saved as c, r and d by
	 * saveSEAuthorizedInfo. isDelay treats a market as live only when its byte is 1, and build
	 * hands the array to each RdxConnection.
	 */
	private byte[]					seAuthorizedBytes;
	/**
	 * Grown by one slot for each successful build call; name lookups walk it in order and use the
	 * first socket whose name matches.
	 */
	private ISocket[]				sockets;
	/**
	 * Socket callbacks are the producers and the dispatcher threads are the consumers; the
	 * lock-free queues let them run on different threads without extra locking.
	 */
	private ConcurrentLinkedQueue<TelegramData> telegramQueue;
	private ConcurrentLinkedQueue<HttpData2> pushQueue;
	private ConcurrentLinkedQueue<NetworkStatus> statusQueue;
	private IMainListener			mainListener;
	private IReceiver					receiver;
	/**
	 * Loop condition of the three dispatcher threads. init sets it before starting them so their
	 * loops do not exit at once, and finish clears it.
	 */
	private boolean					running;
	public boolean					isUsingSslSocket;


	/**
	 * Each index selects the current entry of its address list: the matching get method returns
	 * that entry and the matching change method advances it round-robin.
	 */
	private	int						cdnIndex = 0;
	private String[]				cdnIPs;
	private	int						infoIndex = 0;
	private String[]				infoIPs;

	private	int						adIndex = 0;
	private String[]				adIPs;
	private	int						smsIndex = 0;
	private String[]				smsIPs;
	private	int						maIndex = 0;
	private String[]				maIPs;
	private	int						baIndex = 0;
	private String[]				baIPs;
	private int						ppIndex = 0;
	private String[]				ppIPs;
	/**
	 * Lists without an index are returned whole by their getters; setServiceIP sets them straight
	 * from the service-info map, so a group the map lacks leaves its list null.
	 */
	private String[]				proxyIPs;
	private String[]				tacoIPs;
	private String[]				usIPs;
	private String[]				cnIPs;
	private String[]				hkIPs;
	private String[]				ifIPs;
	private String[]				ykIPs;
	private String[]				aiIPs;
	private String[]				imIPs;
	private String[]				sksIPs;
	private String[]				sdkIPs;
	private String					rdxToken;

	private	int						mtfIndex = 0;
	private String[]				mtfIPs;
	/**
	 * Each loaded flag makes its loader read files only once per instance; the flag is set before
	 * reading, so a failed read is not retried.
	 */
	private boolean					mtfIPLoaded;
	private boolean					infoIPLoaded;
	private String[]				mtfSocketIPs;
	private boolean					mtfSocketIPLoaded;
	private String[]				braumIPs;
	private boolean					braumIPLoaded;

	/**
	 * Receive the NetworkStatus records of the MTF and BRAUM sockets straight from those sockets'
	 * listeners, not through statusQueue. The remove methods clear them.
	 */
	private MTFSocket.IConnect			mtfConnectListener;
	private BRAUMSocket.IConnect		braumConnectListener;

	/**
	 * The MTF and BRAUM sockets are kept outside the sockets array, so the name lookups,
	 * connectAll, disconnectAll and release do not reach them; the remove methods and the monitor
	 * echo action handle them.
	 */
	private MTFSocket				mtfSocket;
	private BRAUMSocket				braumSocket;

	/**
	 * Trade server name to addresses, in the order the service info listed them; filled by
	 * restoreInfo or setTradeServerIP and read by getTPServerName and hasIPX.
	 */
	private LinkedHashMap<String, String[]> tradeServerMap;

	/**
	 * Rows of [function id, address] appended by setSMAPTag; write(Command) copies the address of
	 * the first case-insensitive match into the command.
	 */
	private String[][]				smapTags;
	/**
	 * Rows of [key, server name] built by setFunMapSocket; write(Command) uses the first
	 * case-insensitive match to change the command's target socket.
	 */
	private String[][]				funMap;
	private HashMap<String, String>	smapMap;
	private HashMap<String, String>	smap1Tags;
	/**
	 * Maps a server name to another socket name; checkServerName returns the mapped name only when
	 * a socket with that name exists.
	 */
	private HashMap<String, String>	redirectCommandMap;
	private MonitorLoop				monitorLoop;
	private boolean					needCheckChtLiteLogin;
	private boolean					chtLiteLogin;
	private boolean					chtLiteMember;

	/**
	 * Chooses TlsSyncSocket over BaseSocket for type-3 sockets, and makes init load the native TLS
	 * library; it is static, so the choice holds for all instances.
	 */
	public static	boolean				isTpUsingTlsConnect	=	true;

	private boolean					tradeTlsServerConnect	=	false;

	private Context					context;

	/**
	 * Keys of the files this class reads and writes through IOUtility; some are prefixed with
	 * CommonInfo.prodID at the call site.
	 */
	public static final 	String	MTF_SOCKET_MANUAL_FILENAME = "NM-CORE-10013";

	public static final 	String	MTF_GETINFO_FILENAME	= "NM-CORE-10011";

	public static final 	String	LOGIN_FILENAME	= "NM-CORE-10010";

	public static final 	String	MTF_SOCKET_IP_LIST	= "NM-CORE-10020";

	public static final 	String	BRAUM_SOCKET_IP_LIST	= "NM-CORE-10014";

	private static NetworkManager instance;

	/**
	 * Only build(Context) creates instances; the constructor leaves all setup to init.
	 */
	private	NetworkManager() {

	}

	/**
	 * Each Count method returns the length of its address list, or 0 while that list is null, as
	 * it is before setServiceIP runs or when the service info lacked the group.
	 */
	public int AICount(){

		if(aiIPs != null){
			return aiIPs.length;
		}

		return 0;
	}

	public int BACount(){

		if(baIPs != null){
			return baIPs.length;
		}

		return 0;
	}

	public int CDNCount(){

		if(cdnIPs != null){
			return cdnIPs.length;
		}

		return 0;
	}

	public int IMCount(){

		if(imIPs != null){
			return imIPs.length;
		}

		return 0;
	}

	public int INFOCount(){

		if(infoIPs != null){
			return infoIPs.length;
		}

		return 0;
	}

	public int MACount(){

		if(maIPs != null){
			return maIPs.length;
		}

		return 0;
	}

	public int MTFCount(){

		if(mtfIPs != null){
			return mtfIPs.length;
		}

		return 0;
	}

	public int PPCount(){

		if(ppIPs != null){
			return ppIPs.length;
		}

		return 0;
	}

	/** The application context the manager was built with. */
	public Context getContext() {
		return context;
	}

	/**
	 * Stores the token for type-1 sockets built later; sockets that already exist keep the token
	 * they were built with. build falls back to CommonInfo.token while this is null.
	 */
	public void RDXToken(String token) {
		this.rdxToken = token;
	}

	/**
	 * marketType must be 0 to 5, the size of the array made in init; the change is only persisted
	 * when saveSEAuthorizedInfo runs.
	 */
	public void SEAuthorized(int marketType, byte status) {
		seAuthorizedBytes[marketType] = status;
	}

	public int SKSCount(){

		if(sksIPs != null){
			return sksIPs.length;
		}

		return 0;
	}

	public int SMARTCount(){

		if(sdkIPs != null){
			return sdkIPs.length;
		}

		return 0;
	}

	public int SMSCount(){

		if(smsIPs != null){
			return smsIPs.length;
		}

		return 0;
	}

	/**
	 * Only one main listener is kept, so a later call replaces the earlier one; notifyAppLifecycle
	 * calls it when an automatic reconnect throws.
	 */
	public void addMainListener(IMainListener listener) {
		mainListener = listener;
	}

	/**
	 * The action runs on the monitor thread on every tick of about 10 ms, after the four actions
	 * that init registers.
	 */
	public void addMonitorListener(IMonitorAction listener){
		if(DEBUG){
			Log.d("NetworkManager", "addMonitorListener==" + listener);
		}

		monitorLoop.addAction(listener);
	}

	public void addNotificationObserver(INotificationObserver observer) {
		notificationObservers.add(observer);
	}

	public void addObserver(IObserver observer) {
		observers.add(observer);
	}

	public void addPushObserver(IBatchObserver observer) {
		pushObservers.add(observer);
	}

	public void addRD2Observer(IRD2Observer rd2Observer) {
		rd2Observers.add(rd2Observer);
	}

	/**
	 * A listener under LISTENER_MAIN is notified before the others and is also checked by connect
	 * when choosing the proxy setting.
	 */
	public void appendNetworkListener(String name, INetworkListener networkListener) {
		networkListeners.put(name, networkListener);
	}

	/**
	 * Drops any current BRAUM socket, then builds a new one whose listener sends status straight
	 * to braumConnectListener and queues results and pushes for the dispatcher threads. It does
	 * not connect, and it always returns 0; initBRAUMSocket connects afterwards.
	 */
	public int buildBRAUMSocket(final BRAUMSocket.INotify notify){

		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "buildBRAUMSocket==" + DEFAULT_BRAUM_SOCKET_IP);
		}

		if(braumSocket != null) {
			braumSocket.disconnect();
			braumSocket = null;
		}

		final ISocketListener iSocketListener = new ISocketListener() {

			@Override
			public void onNetworkStatusChanged(ISocket socket) {

				if(DEBUG || TradeApiHelper.isDebug()){
					Log.d("NetworkManager", "ISocketListener:onNetworkStatusChange(" + socket.serverName() + ":[" + socket.publicIP() + "]" + socket.isConnected() + ")");
				}

				NetworkStatus status = new NetworkStatus();
				status.serverName = socket.serverName();
				status.serverType = socket.serverType();
				// Status codes: 0 when connected, 2 while checkConnected reports a connection in
				// progress, otherwise 1 with the socket's error attached.
				if (socket.isConnected()) {
					status.status = 0;
				}
				else if (socket.checkConnected()) {// 連線建立中
					status.status = 2;
				}
				else {
					status.error = socket.error();
					status.status = 1;
				}

				// Runs on the socket's callback thread; the null check is needed because
				// removeBRAUMSocket clears this listener.
				if (braumConnectListener != null) {
					braumConnectListener.notify(status);
				}
			}


			@Override
			public void event(Object serverName) {

				TelegramData	resultTelegram = (TelegramData) serverName;
			}


			@Override
			public void totalPacket(int size) {
				totalPacketCount += size;
			}


			@Override
			public void result(final TelegramData telegram) {
				// Queued so the callback runs on the ResultDispatcher thread rather than on the
				// socket's thread.
				telegramQueue.offer(telegram);
			}


			@Override
			public void push(HttpData2 pushData) {
				pushQueue.offer(pushData);
			}

		};

		braumSocket = new BRAUMSocket(CommonInfo.prodID, CommonInfo.packageName, CommonInfo.versionCode, CommonInfo.platform, CommonInfo.device, CommonInfo.device, String.valueOf(android.os.Build.VERSION.SDK_INT), iSocketListener);
		braumSocket.serverName = "braum";
		// braumIPs is set only by loadBraumSocketIP, and only when telecomType was 0 on its first
		// call; otherwise it is still null here.
		braumSocket.ip(braumIPs);
		braumSocket.proxyIP(proxyIPs);
		braumSocket.setNotify(notify);

		return 0;
	}

	/**
	 * Same flow as buildBRAUMSocket, but for the MTF socket named "tf": it drops any current one,
	 * builds a new one with mtfSocketIPs and proxyIPs, and does not connect. It always returns 0.
	 */
	public int buildMTFSocket(final MTFSocket.INotify notify){
		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "buildMTFSocket==" + DEFAULT_MTF_SOCKET_IP);
		}

		if(mtfSocket != null) {
			mtfSocket.disconnect();
			mtfSocket = null;
		}

		final ISocketListener iSocketListener = new ISocketListener() {

			@Override
			public void event(Object serverName) {

				TelegramData	resultTelegram = (TelegramData) serverName;
			}

			@Override
			public void onNetworkStatusChanged(ISocket socket) {

				if(DEBUG || TradeApiHelper.isDebug()){
					Log.d("NetworkManager", "ISocketListener:onNetworkStatusChange(" + socket.serverName() + ":[" + socket.publicIP() + "]" + socket.isConnected() + ")");
				}

				NetworkStatus status = new NetworkStatus();
				status.serverName = socket.serverName();
				status.serverType = socket.serverType();
				// Same status mapping as the BRAUM listener: 0 connected, 2 connecting, 1 failed
				// with the socket's error.
				if (socket.isConnected()) {
					status.status = 0;
				}
				else if (socket.checkConnected()) {// 連線建立中
					status.status = 2;
				}
				else {
					status.error = socket.error();
					status.status = 1;
				}

				if (mtfConnectListener != null) {
					mtfConnectListener.notify(status);
				}
			}


			@Override
			public void push(HttpData2 pushData) {
				pushQueue.offer(pushData);
			}


			@Override
			public void result(final TelegramData telegram) {
				telegramQueue.offer(telegram);
			}


			@Override
			public void totalPacket(int size) {
				totalPacketCount += size;
			}

		};

		mtfSocket = new MTFSocket(CommonInfo.prodID, CommonInfo.packageName, CommonInfo.versionCode, CommonInfo.platform, CommonInfo.device, PhoneInfo.imei, String.valueOf(android.os.Build.VERSION.SDK_INT), iSocketListener);
		mtfSocket.serverName = "tf";
		mtfSocket.ip(mtfSocketIPs);
		mtfSocket.proxyIP(proxyIPs);
		mtfSocket.setNotify(notify);

		return 0;
	}

	/**
	 * Cancels the command's package number on the first socket whose name equals
	 * command.serverName; nothing happens when no socket matches or the array is still null.
	 */
	public void cancel(final Command command) {

		if (DEBUG) {
			Log.d("NetworkManager", "cancel==" + command.serverName);
		}

		if(sockets != null) {
			for (ISocket socket: sockets) {
				if (socket.serverName().equals(command.serverName)) {
					socket.cancel(command.packageNo);
					break;
				}
			}
		}
	}

	/**
	 * Advances the index round-robin: with three addresses, index 2 becomes 0. The list must be
	 * non-null and non-empty, and the same holds for every change method below.
	 */
	public void changeADIP(){
		adIndex = (++adIndex) % adIPs.length;
	}

	public void changeBAIP(){
		baIndex = (++baIndex) % baIPs.length;
	}

	public void changeCDNIP(){
		cdnIndex = (++cdnIndex) % cdnIPs.length;
	}

	public void changeINFOIP(){
		infoIndex = (++infoIndex) % infoIPs.length;
	}

	public void changeMAIP(){
		maIndex = (++maIndex) % maIPs.length;
	}

	public void changeMTFIP(){
		mtfIndex = (++mtfIndex) % mtfIPs.length;
	}

	public void changePPIP(){
		ppIndex = (++ppIndex) % ppIPs.length;
	}

	public void changeSMSIP(){
		smsIndex = (++smsIndex) % smsIPs.length;
	}

	/**
	 * Returns the redirect target only when the map has the name and a socket with the target name
	 * exists; in every other case it returns an empty string, never null.
	 */
	public String checkServerName(final String serverName) {

		if (redirectCommandMap != null && redirectCommandMap.size() > 0) {
			if (redirectCommandMap.containsKey(serverName)) {
				String name = redirectCommandMap.get(serverName);
				if (hasSocket(name)) return name;
			}
		}

		return "";
	}

	/**
	 * Clears every listener, the LISTENER_MAIN one too; it returns false only when init has not
	 * created the table.
	 */
	public boolean clearNetworkListener() {

		if (DEBUG) {
			Log.d("NetworkManager", "clearNetworkListener");
		}

		if (networkListeners == null) return false;

		networkListeners.clear();
		return true;
	}

	/**
	 * -3 找不到 Socket；1 已連線；2 開始連線
	 */
	public int connect(final String serverName) {

		if (DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "connect==" + serverName);
		}

		// Any connect attempt clears the manual-disconnect flag, even one that returns -3.
		manuallyDisconnected = false;

		ISocket socket = getSocket(serverName);
		if (socket == null) return -3;

		// A socket that is already connected is left untouched. Otherwise telecomType 0 always
		// connects directly; types 1, 2 and 3 connect directly only when a LISTENER_MAIN listener
		// exists and the device is on Wi-Fi, and through the proxy in every other case. Other
		// values keep the socket's current proxy setting.
		if(socket.isConnected()) return 1; // 如果連線是OK的，就不用再次連線了
		else if(telecomType == 0){
			socket.proxy(false);
		}else if(telecomType == 3){
			INetworkListener listener = networkListeners.get(LISTENER_MAIN);
			if (listener != null && isWifi()) {
				socket.proxy(false);
			} else {
				socket.proxy(true);
			}
		}
		else if(telecomType == 1){
			INetworkListener listener = networkListeners.get(LISTENER_MAIN);
			if (listener != null) {
				if (isWifi()) {
					socket.proxy(false);
				} else {
					socket.proxy(true);
				}
			} else {
				socket.proxy(true);
			}
		}else if (telecomType == 2){
			INetworkListener listener = networkListeners.get(LISTENER_MAIN);
			if (listener != null) {
				if (isWifi()) {
					socket.proxy(false);
				} else {
					socket.proxy(true);
				}
			} else {
				socket.proxy(true);
			}
		}

		// Connecting is asynchronous: 2 only means the attempt started, and the outcome arrives
		// later as a NetworkStatus through statusQueue.
		socket.connect();
		return 2;
	}

	public void connectAll() {

		if (DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "connectAll");
		}

		manuallyDisconnected = false;

		if (sockets != null) {
			for (ISocket socket: sockets) {
				// connect clears the manual flag too, and it returns 1 at once for sockets that
				// are already connected.
				connect(socket.serverName());
			}
		}

	}

	public void connectTradeAll() {

		if (DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "connectTradeAll");
		}

		manuallyDisconnected = false;

		if (sockets != null) {
			for (ISocket socket: sockets) {
				// Only sockets of type 3, the ones build creates for trade servers, are
				// reconnected here.
				if (socket.serverType() == 3) {
					if (!socket.isConnected()) {
						connect(socket.serverName());
					}
				}
			}
		}
	}

	/**
	 * Disconnects only the first socket with that name and leaves the manual-disconnect flag as it
	 * is.
	 */
	public void disconnect(final String serverName) {
		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "disconnect == " + serverName);
		}
		if (sockets != null) {
			for (ISocket socket: sockets) {
				if (socket.serverName().equals(serverName)) {
					socket.disconnect();
					break;
				}
			}
		}
	}

	public void disconnectAll() {

		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "disconnectAll");
		}

		// The background monitor action also calls this method, so isManualDisconnectAll reports
		// true after an automatic disconnect as well.
		manuallyDisconnected = true;

		if (sockets != null) {
			for (ISocket socket: sockets) {
				socket.disconnect();
			}
		}
	}

	/**
	 * Type-3 sockets only, and the manual-disconnect flag is left as it is.
	 */
	public void disconnectTP(){
		if (DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "disconnectTP");
		}
		if (sockets != null) {
			for (ISocket socket: sockets) {
				if (socket.serverType() == 3) {
					socket.disconnect();
				}
			}
		}
	}

	public void finish() {

		if(DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "finish");
		}

		// The order matters: clearing running ends the dispatcher loops, pending telegrams are
		// dropped, sockets are disconnected before release, and the monitor is stopped. Only then
		// is the singleton cleared, so getInstance() returns null afterwards.
		running = false;

		telegramQueue.clear();

		disconnectAll();

		monitorLoop.stop();

		release();
		instance = null;
	}

	/**
	 * Returns the entry at the current index, or null before setServiceIP has set the list.
	 */
	public String getADIP(){

		if(adIPs != null){
			return adIPs[adIndex];
		}

		return null;
	}

	public String[] getAI(){

		if(aiIPs != null){
			return aiIPs;
		}

		return null;
	}

	/**
	 * Returns the live internal array, not a copy, so callers see the sockets that build adds
	 * later only after fetching the array again.
	 */
	public ISocket[] getAllSocket(){

		if(sockets != null){
			return sockets;
		}


		return null;
	}

	public String getBAIP(){

		if(baIPs != null){
			return baIPs[baIndex];
		}

		return null;
	}

	public BRAUMSocket getBraumSocket() {
		return braumSocket;
	}

	public String getCDNIP(){
		if(cdnIPs != null){
			return cdnIPs[cdnIndex];
		}

		return null;
	}

	public String[] getCN(){
		if(cnIPs != null){
			return cnIPs;
		}

		return null;
	}

	public long getDataTimeMargin(){
		return  datatimeMargin;
	}

	/**
	 * Returns the text between the first "FUN=" and the next ';' or ','. For "A=1;FUN=Q01;B=2" the
	 * start is 4+4=8 and the scan stops at the ';' three characters later, so the result is "Q01".
	 * It returns "" when no terminator follows and null when "FUN=" is absent or the input is
	 * empty.
	 */
	public String getFuncId(final String telegram) {

		if (TextUtils.isEmpty(telegram)) return null;

		final int	STARTPOINT = telegram.indexOf("FUN=") + 4;

		int			endPoint = STARTPOINT;

		if (telegram.contains("FUN=")) {

			for (char s: telegram.substring(STARTPOINT).toCharArray()) {

				if (s == ';' || s == ',') {
					return telegram.substring(STARTPOINT, endPoint);
				}

				endPoint ++;
			}

			return "";
		}

		return null;
	}

	public String[] getHK(){

		if(hkIPs != null){
			return hkIPs;
		}

		return null;
	}

	public String[] getIF(){

		if(ifIPs != null){
			return ifIPs;
		}

		return null;
	}

	public String[] getIM(){

		if(imIPs != null){
			return imIPs;
		}

		return null;
	}

	public String getInfoMTFIP(){

		// infoIPLoaded is separate from getMTFIP's flag, so each method loads its own list once.
		if(!infoIPLoaded){
			// A saved single address under prodID plus "NM-CORE-10003" wins over everything.
			// Otherwise telecomType 0 reads the comma-separated list saved by setServiceIP under
			// MTF_GETINFO_FILENAME, or uses DEFAULT_MTF_IP, and types 1 to 3 take their fixed
			// defaults. Any other type leaves infoIPs as it was.
			infoIPLoaded = true;

			byte[]	_file = null;
			String	ip = null;

			_file = IOUtility.loadFile(context, CommonInfo.prodID+"NM-CORE-10003");

			if(_file != null){
				String	tmpIP = null;
				tmpIP = IOUtility.readString(_file);
				ip = tmpIP;
			}

			// The index restarts at 0 because the list may be replaced below.
			infoIndex = 0;

			if(ip != null && !ip.equals("")){
				infoIPs = new String[]{ip};
			}else{

				if(telecomType == 0){

					_file = IOUtility.loadFile(context, MTF_GETINFO_FILENAME);

					if(_file != null){
						String	tmpIP = null;

						tmpIP = IOUtility.readString(_file);
						// A saved value "a,b" gives two addresses; changeINFOIP then rotates
						// between them.
						infoIPs = tmpIP.split(",");
					}else{
						infoIPs = DEFAULT_MTF_IP;
					}
				}else if(telecomType == 1){
					infoIPs = DEFAULT_CHT_IP;
				}else if(telecomType == 2){
					infoIPs = DEFAULT_FET_IP;
				}else if(telecomType == 3){
					infoIPs = DEFAULT_QMA_IP;
				}
			}
		}

		if(infoIPs != null){
			return infoIPs[infoIndex];
		}

		return null;
	}

	public String getMAIP(){
		if(maIPs != null){
			return maIPs[maIndex];
		}

		return null;
	}

	public String getMTFIP(){

		// Same lookup order as getInfoMTFIP, but the telecomType 0 list comes from NM-CORE-10001,
		// which setServiceIP writes, and a saved start index is read from NM-CORE-10002.
		if(!mtfIPLoaded){
			mtfIPLoaded = true;

			byte[]	_file = null;
			String	ip = null;

			_file = IOUtility.loadFile(context, CommonInfo.prodID+"NM-CORE-10003");

			if(_file != null){
				String	tmpIP = null;

				tmpIP = IOUtility.readString(_file);
				ip = tmpIP;
			}

			mtfIndex = 0;

			if(ip != null && !ip.equals("")){
				mtfIPs = new String[]{ip};
			}else{
				if(telecomType == 0){

					_file = IOUtility.loadFile(context, "NM-CORE-10001");

					if(_file != null){
						String	tmpIP = null;

						tmpIP = IOUtility.readString(_file);
						mtfIPs = tmpIP.split(",");
					}else{
						mtfIPs = DEFAULT_MTF_IP;
					}

					_file = IOUtility.loadFile(context, "NM-CORE-10002");

					if(_file != null){
						String	tmpIndex = null;

						tmpIndex = IOUtility.readString(_file);
						// The saved index must be a decimal integer, since parseInt throws on
						// anything else; an index at or past the list length falls back to 0, so 5
						// with three addresses gives 0.
						mtfIndex = Integer.parseInt(tmpIndex);

						if(mtfIndex >= mtfIPs.length){
							mtfIndex = 0;
						}
					}
				}else if(telecomType == 1){
					mtfIPs = DEFAULT_CHT_IP;
				}else if(telecomType == 2){
					mtfIPs = DEFAULT_FET_IP;
				}else if(telecomType == 3){
					mtfIPs = DEFAULT_QMA_IP;
				}
			}
		}

		if(mtfIPs != null){
			return mtfIPs[mtfIndex];
		}

		return null;
	}

	public MTFSocket getMtfSocket() {
		return mtfSocket;
	}

	/**
	 * 返回當前使用中的網路資訊
	 */
	public NetworkInfo getNetworkInfo() {

		// getActiveNetworkInfo returns null when no network is active, so callers must handle a
		// null result.
		ConnectivityManager	manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo			info = manager.getActiveNetworkInfo();

		return info;
	}

	public String getPPIP(){

		if(ppIPs != null){
			return ppIPs[ppIndex];
		}

		return null;
	}

	public String[] getProxy(){

		if(proxyIPs != null){
			return proxyIPs;
		}

		return null;
	}

	public String[] getSKS(){

		if(sksIPs != null){
			return sksIPs;
		}

		return null;
	}

	public String[] getSMART(){

		if(sdkIPs != null){
			return sdkIPs;
		}

		return null;
	}

	public String getSMSIP(){
		if(smsIPs != null){
			return smsIPs[smsIndex];
		}

		return null;
	}

	public Bundle getSavedInfoBundle() {

		// Null maps become empty bundles through toBundle. The keys match the ones restoreBundle
		// reads, and the caller must store this bundle under "NetWorkManager" for restoreBundle to
		// find it.
		Bundle tmp = toBundle(redirectCommandMap);

		Bundle bundle = new Bundle();

		bundle.putBundle("RedirectCommandMap", tmp);

		tmp = toBundle(smapMap);
		bundle.putBundle("SMAP$", tmp);

		tmp = toBundle(smap1Tags);
		bundle.putBundle("SMAP1$", tmp);

		bundle.putBoolean("isUsingSslSocket", isUsingSslSocket);
		bundle.putBoolean("DEBUG", DEBUG);

		return bundle;
	}

	/**
	 * Linear search that returns the first socket whose name matches, or null when none does or no
	 * socket has been built.
	 */
	public ISocket getSocket(final String serverName) {

		if (sockets == null) return null;
		if(DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "getSocket==" + serverName);
		}
		for (ISocket socket: sockets) {
			if (socket.serverName().equals(serverName)) {
				return socket;
			}
		}
		return null;
	}

	public String[] getTACO(){
		if(tacoIPs != null){
			return tacoIPs;
		}

		return null;
	}

	/**
	 * Like getFuncId, but only '|' ends the id: "FUN=T100|X" gives "T100". It returns "" when no
	 * '|' follows and null when "FUN=" is absent. write(Command) uses it for type-3 commands.
	 */
	public String getTPFuncId(final String telegram) {

		if (TextUtils.isEmpty(telegram)) return null;

		final int	STARTPOINT = telegram.indexOf("FUN=") + 4;
		int			endPoint = STARTPOINT;

		if (telegram.contains("FUN=")) {
			for (char s: telegram.substring(STARTPOINT).toCharArray()) {
				if (s == '|') {
					return telegram.substring(STARTPOINT, endPoint);
				}
				endPoint ++;
			}

			return "";
		}

		return null;
	}

	public ArrayList<String> getTPServerName() {

		ArrayList<String> result = new ArrayList<String>();

		// tradeServerMap must have been set by restoreInfo or setTradeServerIP before this runs,
		// since it is iterated without a null check.
		for (Map.Entry<String, String[]> entry: tradeServerMap.entrySet()) {

			ISocket tpSocket = getSocket(entry.getKey());
			// String.matches tests the whole name, so this pattern accepts only three-character
			// names such as "IPA"; a name like "IPX1" must be a type-3 socket to be listed.
			if ((tpSocket != null && tpSocket.serverType() == 3) ||
					entry.getKey().matches("^IP[A-Za-z0-9]")) {
				result.add(entry.getKey());
			}
		}

		return result;
	}

	public LinkedHashMap<String, String[]> getTradeServerIP() {
		return tradeServerMap;
	}

	/**
	 * Splits on dots and joins the third and fourth parts: "w.x.y.z" gives "y.z". The input must
	 * have at least four dot-separated parts; a null input or one without a dot gives "".
	 */
	public String getURLLastTwoNumber(final String url) {

		if (url == null || !url.contains("."))
			return "";

		String numbers[] = url.split("[.]");
		return numbers[2] + "." + numbers[3];
	}

	public String[] getUS(){

		if(usIPs != null){
			return usIPs;
		}

		return null;
	}

	public String[] getYK(){

		if(ykIPs != null)
			return ykIPs;

		return null;
	}

	public boolean hasIPX() {

		// Uses the same whole-name match as getTPServerName, so only three-character names
		// starting with "IP" count; tradeServerMap must be non-null.
		for (Map.Entry<String, String[]> entry: tradeServerMap.entrySet()) {

			if (entry.getKey().matches("^IP[A-Za-z0-9]")) {
				return true;
			}
		}
		return false;
	}

	public boolean hasNotificationObserver(INotificationObserver observer) {
		return notificationObservers != null && notificationObservers.contains(observer);
	}

	public boolean hasObserver(IObserver observer) {
		return observers != null && observers.contains(observer);
	}

	public boolean hasPushObserver(IBatchObserver pushObserver) {
		return pushObservers != null && pushObservers.contains(pushObserver);
	}

	public boolean hasRD2Observer(IRD2Observer rd2Observer) {
		return rd2Observers != null && rd2Observers.contains(rd2Observer);
	}

	public boolean hasSocket(final String serverName) {

		if(DEBUG){
			Log.d("NetworkManager", "hasSocke==" + serverName);
		}

		if(sockets != null){
			for (ISocket socket: sockets) {
				if (socket.serverName().equals(serverName)) return true;
			}
		}

		return false;
	}

	public void init() {

		if (DEBUG) {
			Log.d("NetworkManager", "NetworkManager==" + context);
		}

		// This task runs on a pool thread while init goes on, so telecomType, showTelecomPageFlag
		// and zstdDictionary may still hold their initial values when init returns.
		MyThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				byte[]	_telecomType;
				byte[]	_showTelecomPage;

				String	showTelecomPage;

				try {
					// If the dictionary read throws, the catch skips both file reads below,
					// leaving telecomType at 0 and showTelecomPageFlag at false.
					zstdDictionary = readRawResource(ZSTD_DICTIONARY_ID);
					_telecomType = IOUtility.loadFile(context, "NM-CORE-10005");
					if (_telecomType != null) {
						telecomType = _telecomType[0];
					}
					else {
						telecomType = 0;
					}
					if (DEBUG) {
						Log.d("NetworkManager", "telecom==" + telecomType);
					}
					_showTelecomPage = IOUtility.loadFile(context, "NM-CORE-10004");
					if (_showTelecomPage != null) {
						showTelecomPage = IOUtility.readString(_showTelecomPage);
						// Only the exact text "Y" turns the flag on; a missing file turns it on as
						// well.
						showTelecomPageFlag = showTelecomPage.equals("Y")	?	true	:	false;
					}
					else {
						showTelecomPageFlag = true;
					}
				}
				catch (final IOException e) {
					e.printStackTrace();
				}
			}

		});

		networkListeners = new Hashtable<String, INetworkListener>();

		observers = new Vector<IObserver>();

		pushObservers = new Vector<IBatchObserver>();

		notificationObservers = new Vector<INotificationObserver>();

		rd2Observers = new Vector<IRD2Observer>();

		// Six market slots; restoreInfo and SEAuthorized must use indices 0 to 5.
		seAuthorizedBytes = new byte[6];

		monitorLoop = new MonitorLoop();

		telegramQueue = new ConcurrentLinkedQueue<TelegramData>();
		pushQueue = new ConcurrentLinkedQueue<HttpData2>();
		statusQueue = new ConcurrentLinkedQueue<NetworkStatus>();
		// running must be true before the threads start, or their while loops would exit at once.
		running = true;
		new Thread(new ResultDispatcher()).start();
		new Thread(new PushDispatcher()).start();
		new Thread(new NetworkStatusDispatcher()).start();

		//App在背景超過15秒後，中斷所有連線
		monitorLoop.addAction(new IMonitorAction() {

			@Override
			public void doAction() {
				// Fires only while the timer is armed, more than 15000 ms have passed and
				// CommonInfo.getStatus() is at least 2. Backgrounding at time 0 means disconnect
				// on the first tick after 15000 ms. Resetting to -1 makes it fire once per
				// background period.
				if (lastBackgroundTime > -1 && System.currentTimeMillis() - lastBackgroundTime > 15000 && CommonInfo.getStatus() >= 2) {
					disconnectAll();
					needCheckChtLiteLogin = true;
					lastBackgroundTime = -1;
				}
			}

		});

		//Echo測試
		monitorLoop.addAction(new IMonitorAction() {
			@Override
			public void doAction() {
				if (sockets != null) {
					for (ISocket iSocket: sockets) {
						if (iSocket == null) continue;
						// A connected socket sends an echo once the time since its last echo
						// exceeds its own echoTime, which setEchoTime can change.
						if (iSocket.isConnected() && System.currentTimeMillis() - iSocket.beforeSendEchoTime() > iSocket.echoTime()) {
							iSocket.echo();
						}
					}
				}

				// MTFSocket
				if(mtfSocket != null){
					if(mtfSocket.isConnected()){
						// The MTF and BRAUM sockets are not in the sockets array, so their echoes
						// are timed here from their own lastEchoTime and echoIntervalMs fields.
						if(System.currentTimeMillis() - mtfSocket.lastEchoTime > mtfSocket.echoIntervalMs){
							boolean	result;

							result = mtfSocket.echo();

							Log.d("NetworkManager", mtfSocket.serverName + "==echo==" + result);
						}
					}
				}

				if(braumSocket != null){
					if(braumSocket.isConnected()){
						if(System.currentTimeMillis() - braumSocket.lastEchoTime > braumSocket.echoIntervalMs){

							boolean	result;

							result = braumSocket.echo();

							Log.d("NetworkManager", braumSocket.serverName + "==echo==" + result);
						}
					}
				}
			}
		});

		//檢查Echo返回
		monitorLoop.addAction(new IMonitorAction() {

			@Override
			public void doAction() {
				if (sockets != null) {
					for (ISocket iSocket: sockets) {
						if (iSocket == null) continue;

						if (iSocket.isConnected()) {
							// A connected socket that has had no echo reply for longer than
							// checkConnectStatusTime since its last echo is disconnected.
							if (!iSocket.hasReceiveEcho() && System.currentTimeMillis() - iSocket.beforeSendEchoTime() > iSocket.checkConnectStatusTime()) {

								if (DEBUG || TradeApiHelper.isDebug()) {
									Log.d("NetworkManager", "[" + iSocket.serverName() + "] Echo time-out , disconnect()");
								}

								iSocket.disconnect();
							}
						}
					}
				}
			}

		});

		monitorLoop.addAction(new IMonitorAction() {

			@Override
			public void doAction() {

				if (sockets != null) {
					for (ISocket iSocket: sockets) {
						if (iSocket == null) continue;
						// Called on every tick for each socket in the array.
						iSocket.notifyTimeout();
					}
				}
			}
		});

		if(isTpUsingTlsConnect){
			// Connect to trade server via tls connection

			System.loadLibrary("JNIMbedTLS");
			// Loads the native library and prepares the TLS client that TlsSyncSocket connections
			// use.
			mtkTLSClient tlsClient = mtkTLSClient.getInstance();
			tlsClient.setJNIEnv();
		}

		// The monitor loop keeps a pool thread until finish calls stop.
		MyThreadPool.execute(monitorLoop);
	}

	public void initBRAUMSocket(final BRAUMSocket.IConnect connectListener, final BRAUMSocket.INotify notify) {

		// The order matters: removeBRAUMSocket clears braumConnectListener, so the new listener
		// must be set after it and before buildBRAUMSocket. The address list loads once per
		// instance, and the new socket connects directly without a proxy.
		removeBRAUMSocket();
		this.braumConnectListener = connectListener;
		loadBraumSocketIP();
		buildBRAUMSocket(notify);

		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "connectBRAUMSocket");
		}

		if(braumSocket != null && !braumSocket.isConnected()){
			braumSocket.useProxy = false;
			braumSocket.connect();
		}
	}

	public void initMTFSocket(final MTFSocket.INotify notify) {

		// Default listener: it shows the "TFDC" message only on status 1, a failed connection;
		// statuses 0 and 2 are ignored.
		MTFSocket.IConnect connectListener = new MTFSocket.IConnect() {

			@Override
			public void notify(NetworkStatus status) {

				if (status.status == 1) {
					ToastUtility.showMessage(context, "TFDC");
				}
			}
		};
		initMTFSocket(connectListener, notify);
	}

	public void initMTFSocket(final MTFSocket.IConnect connectListener, final MTFSocket.INotify notify) {

		// Same order as initBRAUMSocket: remove first, because it clears mtfConnectListener, then
		// set the listener, load the addresses, build, and connect without a proxy.
		removeMTFSocket();
		this.mtfConnectListener = connectListener;
		loadMTFSocketIP();
		buildMTFSocket(notify);

		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "connectMTFSocket");
		}

		if(mtfSocket != null && !mtfSocket.isConnected()){
			mtfSocket.useProxy = false;
			mtfSocket.connect();
		}
	}

	public boolean isCHTLiteLogin() {
		return chtLiteLogin;
	}

	public boolean isCHTLiteMember() {
		return chtLiteMember;
	}

	/**
	 * false 未連線；true 已連線
	 */
	public boolean isConnect(String serverName) {
		// Reports the state of the first socket with that name; it returns false when no such
		// socket exists.
		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "isConnect==" + serverName);
		}
		if (sockets != null) {
			for (ISocket socket: sockets) {
				if(socket.serverName().equals(serverName)){
					return socket.isConnected();
				}
			}
		}
		return false;
	}

	public boolean isConnectTradeTlsServer(){
		return tradeTlsServerConnect;
	}

	/**
	 * 判断指定的代码是否延迟.
	 *
	 * @param code 欲判断的代码.
	 */
	public boolean isDelay(final String code) {

		// Codes without a dot are never delayed. The suffix found anywhere in the code picks a
		// market slot: .SH or .SZ use index 2, .HK index 1, .US index 3, .IF or .IO index 4. The
		// code is delayed unless that byte is exactly 1, so "X.HK" with byte 0 or 2 gives true.
		// Slots 0 and 5 are never consulted, and other suffixes give false.
		if (!code.contains(".")) return false;

		if (code.contains(".SH") || code.contains(".SZ")) {
			//上海或深圳
			if (seAuthorizedBytes[2] != 1)
				return true;
			else
				return false;
		} else if(code.contains(".HK")){
			//香港
			if (seAuthorizedBytes[1] != 1)
				return true;
			else
				return false;
		}else if (code.contains(".US")){
			//美国
			if (seAuthorizedBytes[3] != 1)
				return true;
			else
				return false;
		}else if(code.contains(".IF") || code.contains(".IO")){
			//期交所
			if (seAuthorizedBytes[4] != 1)
				return true;
			else
				return false;
		}
		return false;
	}

	public boolean isManualDisconnectAll() {

		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "isManualDisconnectAll==" + manuallyDisconnected);
		}

		return manuallyDisconnected;
	}

	/**
	 * Check whether the current network is available
	 * @return if True, Network is ok, otherwise is ng.
	 */
	public boolean isNetworkAvailable(final Context context) {

		// The active network is checked first and the WiMAX network second. Any exception,
		// including one from a null ConnectivityManager at the second check, ends in the catch and
		// returns false.
		boolean networkStatus = false;

		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivity != null) {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					networkStatus = true;
				}
			}
			if (networkStatus) return networkStatus;

			NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			if (networkInfo != null && networkInfo.isConnected()) {
				networkStatus = true;
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

		return networkStatus;

	}

	/**
	 * 判断当前是否是Wi-Fi連線
	 */
	public boolean isWifi() {
		NetworkInfo info = getNetworkInfo();

		// Type 1 is ConnectivityManager.TYPE_WIFI; the network must also be available and
		// connected.
		boolean ret = info != null && info.isAvailable() && info.isConnected() && 1 == info.getType();

		return ret;
	}

	public void loadBraumSocketIP(){

		// Only telecomType 0 loads a list, and the flag is set regardless, so with any other type
		// braumIPs stays null for this instance. setServiceIP writes the list file but never sets
		// this field, so new addresses take effect only through this loader.
		if(!braumIPLoaded){
			braumIPLoaded = true;

			byte[]	_file = null;

			if(telecomType == 0){

				_file = IOUtility.loadFile(context, BRAUM_SOCKET_IP_LIST);

				if(_file != null){

					String	tmpIP = null;

					tmpIP = IOUtility.readString(_file);
					braumIPs = tmpIP.split(",");
				}else{
					braumIPs = DEFAULT_BRAUM_SOCKET_IP;
				}
			}
		}
	}

	public void loadMTFSocketIP(){

		if(!mtfSocketIPLoaded){
			mtfSocketIPLoaded = true;

			byte[]	_file = null;
			String	ip = null;

			// A saved single address under prodID plus MTF_SOCKET_MANUAL_FILENAME overrides the
			// saved list and the defaults.
			_file = IOUtility.loadFile(context, CommonInfo.prodID+MTF_SOCKET_MANUAL_FILENAME);

			if(_file != null){
				String	tmpIP = null;
				tmpIP = IOUtility.readString(_file);
				ip = tmpIP;
			}

			if(ip != null && !ip.equals("")){
				mtfSocketIPs = new String[]{ip};
			}else{
				// For types 1 to 3 the socket list takes the same fixed defaults that getMTFIP
				// uses.
				if(telecomType == 0){

					_file = IOUtility.loadFile(context, MTF_SOCKET_IP_LIST);

					if(_file != null){
						String	tmpIP = null;
						tmpIP = IOUtility.readString(_file);
						mtfSocketIPs = tmpIP.split(",");
					}else{
						mtfSocketIPs = DEFAULT_MTF_SOCKET_IP;
					}
				}else if(telecomType == 1){
					mtfSocketIPs = DEFAULT_CHT_IP;
				}else if(telecomType == 2){
					mtfSocketIPs = DEFAULT_FET_IP;
				}else if(telecomType == 3){
					mtfSocketIPs = DEFAULT_QMA_IP;
				}
			}
		}
	}

	public boolean needCheckChtLiteLogin() {
		return needCheckChtLiteLogin;
	}

	public void notificationObserver(final Bundle notification) {

		// Observers are called in registration order on the caller's thread, not on a dispatcher
		// thread.
		Enumeration<INotificationObserver> enumeration = notificationObservers.elements();

		while (enumeration.hasMoreElements()) {
			enumeration.nextElement().pushNotification(notification);
		}
	}

	/**
	 * APP在背景15秒後自動中斷連線，回到前景時重新連線。
	 *
	 * @param isForeground		是否返回前景.
	 * @param isAutoConnect		是否進行自動連線.
	 */
	public void notifyAppLifecycle(boolean isForeground, boolean isAutoConnect) {

		if (DEBUG) {
			Log.d("NetworkManager", "notifyAppLifecycle==" + isForeground + "==" + isAutoConnect);
		}

		// Foreground disarms the background timer. With auto-connect every socket is reconnected;
		// if sockets is null or a connect throws, the main listener gets dosomething(0) instead.
		// Without auto-connect only the first type-1 socket is reconnected. Going to the
		// background arms the timer only with auto-connect; otherwise nothing is disconnected.
		if (isForeground) {

			lastBackgroundTime = -1;

			if (isAutoConnect) {
				try {
					for (ISocket socket: sockets) {
						connect(socket.serverName());
					}
				} catch (Exception e) {
					if (mainListener != null) {
						mainListener.dosomething(0);
					}
				}
			}
			else if (sockets != null){
				//只重連第一個類型為 1 的 Socket
				for(int i=0;i<sockets.length;i++){
					if(sockets[i].serverType() == 1){
						connect(sockets[i].serverName());
						break;
					}
				}
			}
		}
		else {
			if (isAutoConnect) {
				lastBackgroundTime = System.currentTimeMillis();
			}
		}
	}

	public final String readString(byte[] data) {

		// A null array gives an empty string; anything else is decoded as UTF-8 and trimmed by the
		// overload below.
		if (data == null) return "";

		return readString(data, 0, data.length);
	}

	/**
	 * Releases each socket but keeps the array, so the released sockets can still be found by
	 * name.
	 */
	public void release() {
		if (sockets != null) {
			for (ISocket socket: sockets) {
				socket.release();
			}
		}
	}

	public void removeAllNotificationObserver() {
		notificationObservers.removeAllElements();
	}

	public void removeAllObserver() {
		observers.removeAllElements();
	}

	public void removeAllPushObserver() {
		pushObservers.removeAllElements();
	}

	public void removeAllRD2Observer() {
		rd2Observers.removeAllElements();
	}

	public void removeBRAUMSocket(){
		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "removeBraumSocket");
		}

		// The listener is cleared first so the disconnect below does not report to it. If
		// disconnect throws, the exception is printed and the reference is kept.
		braumConnectListener = null;
		if(braumSocket != null) {
			try{
				braumSocket.disconnect();
				braumSocket = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void removeMTFSocket() {

		if(DEBUG || TradeApiHelper.isDebug()){
			Log.d("NetworkManager", "removeMTFSocket");
		}

		// Same order as removeBRAUMSocket: the listener is cleared first, and the reference is
		// kept if disconnect throws.
		mtfConnectListener = null;
		if(mtfSocket != null) {
			try{
				mtfSocket.disconnect();
				mtfSocket = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public boolean removeNetworkListener(String name) {

		if (DEBUG) {
			Log.d("NetworkManager", "removeNetworkListener==" + name);
		}

		// Returns true whenever the table exists, even when no listener had that name.
		if (networkListeners == null) return false;

		networkListeners.remove(name);
		return true;
	}

	public void removeNotificationObserver(INotificationObserver observer) {
		notificationObservers.remove(observer);
	}

	public void removeObserver(IObserver observer) {
		observers.remove(observer);
	}

	public void removePushObserver(IBatchObserver observer) {
		pushObservers.remove(observer);
	}

	public void removeRD2Observer(IRD2Observer rd2Observer) {
		rd2Observers.remove(rd2Observer);
	}

	public void restoreBundle(Bundle savedInstanceState) {

		// Expects the bundle from getSavedInfoBundle under the key "NetWorkManager". The three
		// maps are replaced even when their saved bundles are empty, and DEBUG becomes false when
		// it was not saved.
		Bundle data = savedInstanceState.getBundle("NetWorkManager");

		if (DEBUG) {
			Log.d("NetworkManager", "NetworkManager.restoreBundle() == " + data.toString());
		}

		redirectCommandMap = (HashMap<String, String>) getPrimitiveHashMap(data, "RedirectCommandMap", String.class);

		smapMap = (HashMap<String, String>) getPrimitiveHashMap(data, "SMAP$", String.class);

		smap1Tags = (HashMap<String, String>) getPrimitiveHashMap(data, "SMAP1$", String.class);

		isUsingSslSocket = data.getBoolean("isUsingSslSocket", false);

		DEBUG = data.getBoolean("DEBUG");

	}

	public void restoreInfo(){

		byte[]	tmp = null;
		String	info = null;
		String[]	_a = null;

		// Each record has the form "index,letter" with '@' between records, as
		// saveSEAuthorizedInfo writes them: "0,c@1,r@" sets slot 0 to 0 and slot 1 to 1, and any
		// other letter gives 2. String.split drops the trailing empty record, and every index must
		// be 0 to 5.
		tmp = IOUtility.loadFile(context, "NM-CORE-10009");

		if(tmp != null){
			info = IOUtility.readString(tmp);
			_a = info.split("@");

			for(int i=0; i<_a.length; i++){
				String[]	_infoA = _a[i].split(",");

				if(_infoA[1].equals("c")){
					seAuthorizedBytes[Integer.parseInt(_infoA[0])] = 0;
				}else if(_infoA[1].equals("r")){
					seAuthorizedBytes[Integer.parseInt(_infoA[0])] = 1;
				}else{
					seAuthorizedBytes[Integer.parseInt(_infoA[0])] = 2;
				}
			}
		}

		// The file holds the JSON saved by saveServiceInfo. A code other than "00000", with
		// "99999" used when code is missing, or any exception while parsing or building deletes
		// the file.
		tmp = IOUtility.loadFile(context, "NM-CORE-10006");

		try {

			JSONObject messageObject = new JSONObject(IOUtility.readString(tmp));
			String code = messageObject.optString("code", "99999");

			if (code.equalsIgnoreCase("00000")) {
				// Groups are read in this order. Upper-case keys such as TACO, US, CN, HK and IF
				// reach the map only as "name" values of quote entries, while keys missing from
				// this list, such as sdk, braum, yk or sks, never do.
				String group[] = new String[]{
						"tf", "quote", "cdn", "ma", "ad", "ai", "multi_ann", "ba", "pp", "im", "proxy"
				};

				LinkedHashMap<String, String[]> map = new LinkedHashMap<String, String[]>();

				for(int i = 0;i < group.length;i++){
					if(messageObject.has(group[i])){

						JSONArray content = messageObject.getJSONArray(group[i]);

						if(content != null && content.length() > 0){
							if(group[i].equals("quote")){
								for(int j = 0;j < content.length();j++){

									JSONObject quoteObj = content.getJSONObject(j);
									String name = quoteObj.getString("name");

									JSONArray ipArray = quoteObj.getJSONArray("ip");
									String[] ips = new String[ipArray.length()];

									for(int k = 0;k < ipArray.length();k++){
										String tempIP = ipArray.optString(k, "");
										ips[k] = tempIP;
									}

									map.put(name, ips);
								}
							}else if(group[i].equals("tf")){
								ArrayList<String> getInfoList = new ArrayList<String>();

								for(int j = 0;j < content.length();j++) {
									JSONObject tfObj = content.getJSONObject(j);
									String mktType = tfObj.getString("sl");
									String ip = tfObj.getString("ip");

									String[] ipArray;

									getInfoList.add(ip);

									if(map.containsKey(mktType)){
										String[] oldIp = map.get(mktType);

										List<String> tempIPList = new ArrayList<String>(Arrays.asList(oldIp));

										tempIPList.add(ip);

										ipArray = tempIPList.toArray(new String[tempIPList.size()]);

										map.put(mktType, ipArray);
									}else{
										ipArray = new String[]{ip};
										map.put(mktType, ipArray);
									}

									// Rewritten on each pass, so after the loop "tf" holds every
									// tf address in order.
									map.put("tf", getInfoList.toArray(new String[getInfoList.size()]));
								}

								map.put("getinfo", getInfoList.toArray(new String[getInfoList.size()]));
							}else {
								JSONArray ipArray = content;
								String[] ips = new String[ipArray.length()];

								for(int j = 0;j < ipArray.length();j++) {
									String tempIP = ipArray.optString(j, "");
									ips[j] = tempIP;
								}

								map.put(group[i], ips);
							}
						}
					}
				}

				// setServiceIP must run first: it saves the lists to files and fills the fields
				// that the getters and the builds below read.
				setServiceIP(map);

				String[] proxyIP = map.get("proxy");

				// TACO is built even when absent; build then returns -6 and adds no socket. Type 1
				// makes an RdxConnection for each named quote group.
				build("TACO", (byte) 1, map.get("TACO"), proxyIP);

				String[] usIP = map.get("US");
				if (usIP != null) {
					build("US", (byte) 1, usIP, proxyIP);
				}

				String[] cnIP = map.get("CN");
				if (cnIP != null) {
					build("CN", (byte) 1, cnIP, proxyIP);
				}

				String[] hkIP = map.get("HK");
				if (hkIP != null) {
					build("HK", (byte) 1, hkIP, proxyIP);
				}

				String[] ifIP = map.get("IF");
				if (ifIP != null) {
					build("IF", (byte) 1, ifIP, proxyIP);
				}

				// Add AI group list
				String[] aiIP = map.get("ai");
				if (aiIP != null) {
					// Type 2 makes an RD2Socket. The "ai" name also restores the saved session in
					// build, and it must be type 2 because build casts it to RD2Socket.
					build("ai", (byte) 2, aiIP, proxyIP);
				}

				// Add RD2 list
				String[] imIP = map.get("im");
				if (imIP != null) {
					build("im", (byte) 2, imIP, proxyIP);
				}

				if(messageObject.has("trade")){
					JSONArray content = messageObject.getJSONArray("trade");
					if(content != null && content.length() > 0){
						// The trade map is replaced only when the trade array is non-empty.
						// Entries with an empty ip array are skipped, and each remaining name gets
						// its own type-3 socket in listed order.
						tradeServerMap = new LinkedHashMap<String, String[]>();

						for(int i=0;i<content.length();i++){
							JSONObject quoteObj = content.optJSONObject(i);

							String name = quoteObj.optString("name", "");

							JSONArray ipArray = quoteObj.getJSONArray("ip");

							if(ipArray.length() > 0){
								String[] ips = new String[ipArray.length()];

								for(int j=0;j<ipArray.length();j++){
									String tempIP = ipArray.optString(j, "");
									ips[j] = tempIP;
								}

								tradeServerMap.put(name, ips);

							}
						}

						for (Map.Entry<String, String[]> entry: tradeServerMap.entrySet()) {
							build(entry.getKey(), (byte) 3, entry.getValue(), proxyIP);
						}
					}
				}

				JSONObject telecomObj = messageObject.optJSONObject("telecom");

				if(telecomObj != null) {
					// Only a rent value of "1" stores the sno value, which may be null, as the
					// telecom user id.
					if(telecomObj.optString("rent", "0").equals("1")){
						String account = telecomObj.optString("sno", null);
						telecomUID(account);
					}
				}
			}
			else IOUtility.deleteFile(context, "NM-CORE-10006");
		}
		catch (Exception e) {
			IOUtility.deleteFile(context, "NM-CORE-10006");
		}
	}

	public void saveSEAuthorizedInfo(){

		if(seAuthorizedBytes != null){

			StringBuilder	info = new StringBuilder();
			byte[]			enInfo = null;

			// Writes one "index,letter@" record per slot: bytes {0,1,2,0,0,0} give
			// "0,c@1,r@2,d@3,c@4,c@5,c@". Any value other than 0 or 1 is saved as d and comes back
			// from restoreInfo as 2.
			for(int i=0; i<seAuthorizedBytes.length; i++){
				info.append(Integer.toString(i));
				info.append(",");

				if(seAuthorizedBytes[i] == 0){
					info.append("c");
				}else if(seAuthorizedBytes[i] == 1){
					info.append("r");
				}else{
					info.append("d");
				}

				info.append("@");
			}

			enInfo = IOUtility.readBytes(info.toString());
			IOUtility.saveFile(context, "NM-CORE-10009", enInfo);
		}


	}

	public void saveServiceInfo(final String info) {

		final byte[]	enInfo = IOUtility.readBytes(info);

		// Stores the raw JSON unchanged; restoreInfo parses it later and deletes the file if it is
		// not valid.
		IOUtility.saveFile(context, "NM-CORE-10006", enInfo);

	}

	/**
	 * 保存電信頁面狀態.
	 * @param showTelecomPage	電信頁面狀態
	 */
	public void saveShowTelecomPageStatus(boolean showTelecomPage) {

		final byte[]	saveData = IOUtility.readBytes(showTelecomPage	?	"Y"	:	"N");

		IOUtility.saveFile(context, "NM-CORE-10004", saveData);

	}

	/**
	 * 保存電信類型.
	 */
	public boolean saveTelecom() {

		// Stores one byte, which init reads back as the first byte of the same file.
		final byte[]	saveData = { telecomType };

		return IOUtility.saveFile(context, "NM-CORE-10005", saveData);
	}

	/**
	 * true 設定成功；false 設定失敗
	 */
	public boolean setConnectTimeout(String serverName, int millis){

		if(DEBUG){
			Log.d("NetworkManager", "setConnectTimeout==" + serverName + "==" + millis);
		}

		// Only sockets in the array are searched, and only the first name match is changed; false
		// means no socket had that name.
		if (sockets != null) {
			for (ISocket socket: sockets) {
				if (socket.serverName().equals(serverName)) {
					socket.connectTimeout(millis);
					return true;
				}
			}
		}
		return false;
	}

	public void setConnectTradeTlsServer(boolean enabled){

		tradeTlsServerConnect = enabled;
	}

	public boolean setEchoTime(final String serverName, final int echoTime) {

		if (DEBUG) {
			Log.d("NetworkManager", "setEchoTime==" + serverName + "==" + echoTime);
		}

		// The new time decides when the monitor echo action next sends an echo on that socket.
		if (sockets != null) {
			for (ISocket socket: sockets) {
				if (socket.serverName().equals(serverName)) {
					socket.echoTime(echoTime);
					return true;
				}
			}
		}

		return false;
	}

	public void setFunMapSocket(HashMap<String, String> funMapSocket){
		// Rows follow the map's iteration order. A null or empty map keeps the previous rows, and
		// write(Command) uses the first case-insensitive match.
		if(funMapSocket != null && funMapSocket.size() >0){
			funMap = new String[funMapSocket.size()][2];
			int tmpPosition = 0;
			for(String key : funMapSocket.keySet()){
				funMap[tmpPosition][0] = key;
				funMap[tmpPosition][1] = funMapSocket.get(key);
				tmpPosition ++;
			}
		}
	}

	/**
	 * true 設定成功；false 設定失敗.
	 */
	public boolean setReadTimeout(final String serverName, final int millis) {

		if (DEBUG) {
			Log.d("NetworkManager", "setReadTimeout==" + serverName + "==" + millis);
		}

		// Affects only the first socket in the array with that name; false when none matches.
		if (sockets != null) {
			for (ISocket socket: sockets) {

				if (socket.serverName().equals(serverName)) {
					socket.readTimeout(millis);
					return true;
				}
			}
		}

		return false;
	}

	public void setReceiver(IReceiver receiver) {
		this.receiver = receiver;
	}

	public void setRedirectCommandMap(final HashMap<String, String> redirectCommandMap) {
		// The map is stored by reference, so later changes by the caller are visible to
		// checkServerName and getSavedInfoBundle.
		this.redirectCommandMap = redirectCommandMap;
	}

	public void setSMAPTag(final String smapJSON) {

		if (TextUtils.isEmpty(smapJSON)) return;

		try {
			JSONObject j = new JSONObject(smapJSON);
			Iterator<?> keys = j.keys();
			String key, value;

			// Each non-empty key becomes a new row appended after all earlier rows, even when the
			// key is already there; write(Command) stops at the first case-insensitive match, so
			// the oldest row for a key wins. A parse error keeps the rows added before it.
			while(keys.hasNext()){
				key = (String) keys.next();
				value = j.getString(key);

				if (!TextUtils.isEmpty(key)) {
					if (smapTags == null) {
						smapTags = (String[][]) Array.newInstance(String.class, new int[] {1,2});
						smapTags[0][0] = key;
						smapTags[0][1] = value;
					}
					else {
						// 擴充一列後加入新的對照
						String oldSmapTags[][] = smapTags;
						int length = oldSmapTags.length;

						// Grows the table by exactly one row: a new length+1 by 2 array is made
						// and the old row references are copied into it.
						smapTags = (String[][]) Array.newInstance(String.class, new int[] {length + 1,2});
						System.arraycopy(oldSmapTags,0,smapTags,0,length);

						smapTags[length][0] = key;
						smapTags[length][1] = value;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setServiceIP(final LinkedHashMap<String, String[]> map) {

		// "tf" becomes the current MTF list and is saved comma-joined to NM-CORE-10001, the file
		// getMTFIP reads. ["a","b"] builds "a,b," and the delete trims it to "a,b". The index
		// fields are not reset here.
		mtfIPs = map.get("tf");

		if(mtfIPs != null && mtfIPs.length > 0){
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<mtfIPs.length;i++){
				builder.append(mtfIPs[i]);
				builder.append(",");
			}
			builder.delete(builder.length()-1, builder.length());
			IOUtility.saveFile(context, "NM-CORE-10001", IOUtility.readBytes(builder.toString()));
		}

		String[] getinfo = map.get("getinfo");

		if(getinfo != null && getinfo.length > 0){
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<getinfo.length;i++){
				builder.append(getinfo[i]);
				builder.append(",");
			}
			builder.delete(builder.length()-1, builder.length());
			IOUtility.saveFile(context, MTF_GETINFO_FILENAME, IOUtility.readBytes(builder.toString()));

		}

		// Saved for loadMTFSocketIP, which reads it only on its first call for this instance.
		String[] getinfoSocketIPs = map.get("getinfoSocket");

		if(getinfoSocketIPs != null && getinfoSocketIPs.length > 0){
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<getinfoSocketIPs.length;i++){
				builder.append(getinfoSocketIPs[i]);
				builder.append(",");
			}
			builder.delete(builder.length()-1, builder.length());
			IOUtility.saveFile(context, MTF_SOCKET_IP_LIST, IOUtility.readBytes(builder.toString()));

		}

		cdnIPs	= map.get("cdn");

		adIPs	= map.get("ad");

		// smsIPs comes from the "ma" group, and maIPs from "multi_ann".
		smsIPs	= map.get("ma");

		maIPs	= map.get("multi_ann");

		baIPs	= map.get("ba");

		ppIPs	= map.get("pp");

		proxyIPs	= map.get("proxy");

		tacoIPs		= map.get("TACO");
		usIPs		= map.get("US");
		cnIPs		= map.get("CN");
		hkIPs		= map.get("HK");
		ifIPs		= map.get("IF");
		aiIPs		= map.get("ai");
		imIPs		= map.get("im");
		sdkIPs		= map.get("sdk");

		// This local hides the braumIPs field, so only the file is written; loadBraumSocketIP
		// reads it into the field.
		String[] braumIPs = map.get("braum");

		if(braumIPs != null && braumIPs.length > 0){
			StringBuilder builder = new StringBuilder();
			for(int i=0;i<braumIPs.length;i++){
				builder.append(braumIPs[i]);
				builder.append(",");
			}
			builder.delete(builder.length()-1, builder.length());
			IOUtility.saveFile(context, BRAUM_SOCKET_IP_LIST, IOUtility.readBytes(builder.toString()));

		}

		ykIPs		= map.get("yk");
		sksIPs		= map.get("sks");

	}

	public void setTradeServerIP(LinkedHashMap<String, String[]> map) {

		// clone is shallow, so the address arrays are shared with the caller; a null map is
		// ignored. No sockets are built here.
		if (map != null) tradeServerMap = (LinkedHashMap<String, String[]>) map.clone();
	}

	public boolean showTelecomPage() {
		return showTelecomPageFlag;
	}

	public byte telecom() {
		return telecomType;
	}

	public String telecomPW() {
		return telecomPW;
	}

	public String telecomUID() {
		return telecomUID;
	}

	public long totalPacket() {
		return totalPacketCount;
	}

	public boolean write(final String data, final String extra, int millis) {
		// Targets the socket named "p".
		return write(data, extra, "p", millis);
	}

	public boolean write(final String data, final String extra, String serverName, int millis){

		if(TextUtils.isEmpty(serverName)){
			serverName = "p";
		}

		// "IPX" selects the first socket whose whole name is "IP" plus one letter or digit; any
		// other name must match exactly, and an empty name means "p".
		boolean isMatchesIPX = serverName.equals("IPX");

		if (sockets == null) return false;

		for (ISocket socket: sockets) {

			boolean isMatches = isMatchesIPX ? socket.serverName().matches("^IP[A-Za-z0-9]") : socket.serverName().equals(serverName);

			if (isMatches) {
				// The matched socket must be an IpxSocket, because it is cast here before writing.
				return ((IpxSocket) socket).write(data, extra, millis);
			}
		}

		return false;
	}

	public byte SEAuthorized(int marketType) {
		// marketType must be 0 to 5.
		return seAuthorizedBytes[marketType];
	}

	public void isCHTLiteLogin(boolean chtLiteLogin) {
		this.chtLiteLogin = chtLiteLogin;
	}

	public void isCHTLiteMember(boolean chtLiteMember) {
		this.chtLiteMember = chtLiteMember;
	}

	public void needCheckChtLiteLogin(boolean needCheckChtLiteLogin) {
		this.needCheckChtLiteLogin = needCheckChtLiteLogin;
	}

	public final String readString(byte[] data, int offset, int length) {

		String tmpstr = "";

		try {
			// Decodes as UTF-8 and trims. A bad offset or length throws a RuntimeException, which
			// is printed, and an empty string is returned.
			tmpstr = new String(data, offset, length, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		return tmpstr;
	}

	public void showTelecomPage(boolean show) {
		this.showTelecomPageFlag = show;
	}

	public void telecom(byte telecomType) {
		this.telecomType = telecomType;
	}

	public void telecomPW(String telecomPW) {
		this.telecomPW = telecomPW;
	}

	public void telecomUID(String telecomUID) {
		this.telecomUID = telecomUID;
	}


	public void setCRYTag(String tag,String cvlempTag,String empInfTag){

	}

	/**
	 * Reads the raw resource in 1024-byte chunks into memory and returns all of its bytes.
	 */
	private byte[] readRawResource(int resource) throws IOException {

		InputStream in = context.getResources().openRawResource(resource);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int nRead;
		byte[] data = new byte[1024];

		while ((nRead = in.read(data, 0, data.length)) != -1) {
			out.write(data, 0, nRead);
		}

		byte[] array = out.toByteArray();
		out.close();
		in.close();
		return array;
	}

	/**
	 * Appends one socket: it returns 0 on success, -6 when there are no addresses, and -7 for a
	 * type other than 1, 2 or 3. Every call adds a slot, so lookups by name find the earliest
	 * socket with that name.
	 */
	public int build(final String serverName, final byte type, final String[] ips, final String[] proxyIPs) {

		if (DEBUG || TradeApiHelper.isDebug()) {
			Log.d("NetworkManager", "build==" + serverName + "==" + type + "==" + ips + "==" + proxyIPs);
		}

		if (ips == null || ips.length == 0) return -6;

		ISocket[]	_sockets;		// 用來取代 sockets 的暫存陣列
		final int 	index;

		// For the first socket the array type depends on the name "TP" and the TLS flag. Later
		// calls copy the old array into one a slot longer and use the last slot: two sockets give
		// a new length of 3 and index 2.
		if (sockets == null) {

			if(serverName.equals("TP")){
				if(isTpUsingTlsConnect){
					sockets = new TlsSyncSocket[1];
				}else{
					sockets = new BaseSocket[1];
				}
			}
			else {
				sockets = new SocketClient[1];
			}

			index = 0;
		}
		else {
			_sockets			= sockets;
			sockets			= null;
			sockets			= new SocketClient[_sockets.length + 1];

			System.arraycopy(_sockets, 0, sockets, 0, _sockets.length);

			index = _sockets.length;
		}

		ISocketListener iSocketListener = new ISocketListener() {

			@Override
			public void onNetworkStatusChanged(ISocket socket) {

				// Status goes through statusQueue so listeners are called on the
				// NetworkStatusDispatcher thread; the codes are 0 connected, 2 connecting, and 1
				// failed with the socket's error.
				NetworkStatus status = new NetworkStatus();
				status.serverName = socket.serverName();
				status.serverType = socket.serverType();

				if (socket.isConnected()) {
					status.status = 0;

					if(socket.serverName().equals("ai")){
						// Retrieve session information
						RD2Socket	rd2Socket = (RD2Socket) socket;

						rd2Socket.getSessionId();
						rd2Socket.getKeyVersion();
						rd2Socket.getSessionKey();
						rd2Socket.getJsonInfo();
					}else if(socket.serverName().equals("im")){
						// Retrieve session information
						RD2Socket	rd2Socket = (RD2Socket) socket;

						rd2Socket.getSessionId();
						rd2Socket.getKeyVersion();
						rd2Socket.getSessionKey();
						rd2Socket.getJsonInfo();
					}
				}
				else if (socket.checkConnected()) {// 連線建立中
					status.status = 2;
				}
				else {
					status.error = socket.error();
					status.status = 1;
				}

				statusQueue.offer(status);
			}

			@Override
			public void event(Object serverName) {

				// For "ai" events, elements 1 and 2 are saved as "key,version" to NM-CORE-10007
				// and element 3 to NM-CORE-10008; build reads both back when it next creates the
				// "ai" socket.
				String[]	resultArray = (String[]) serverName;

				if(resultArray[0].equals("ai")){

					IOUtility.saveFile(context, "NM-CORE-10007", IOUtility.readBytes(resultArray[1]+","+resultArray[2]));

					IOUtility.saveFile(context, "NM-CORE-10008", IOUtility.readBytes(resultArray[3]));
				}

			}

			@Override
			public void totalPacket(int size) {
				totalPacketCount += size;
			}

			@Override
			public void result(final TelegramData telegram) {
				telegramQueue.offer(telegram);
			}

			@Override
			public void push(HttpData2 pushData) {
				pushQueue.offer(pushData);
			}

		};

		if (type == 1) {

			// The token and dictionary are filled lazily here because init's pool task may not
			// have finished, and RDXToken may never have been called.
			if (rdxToken == null) {
				rdxToken = CommonInfo.token;
			}
			if (zstdDictionary == null) {
				try {
					zstdDictionary = readRawResource(ZSTD_DICTIONARY_ID);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			sockets[index] = new RdxConnection(zstdDictionary, rdxToken, seAuthorizedBytes, iSocketListener);

		}
		else if (type == 2) {

			sockets[index] = new RD2Socket(CommonInfo.prodID, CommonInfo.uniqueID, CommonInfo.platform, CommonInfo.device, CommonInfo.versionCode, iSocketListener);
		}
		else if (type == 3) {

			if(isTpUsingTlsConnect){
				sockets[index] = new TlsSyncSocket(iSocketListener);
			}
			else {
				sockets[index] = new BaseSocket(iSocketListener);
			}

		}
		else {
			return -7;
		}

		sockets[index].serverName(serverName);

		// Restores the session saved by the listener's event method: the first field is the
		// session key and the second must parse as the integer key version.
		if(serverName.equals("ai")){
			RD2Socket	rd2Socket = (RD2Socket) sockets[index];

			byte[]	sessionInfo = IOUtility.loadFile(context, "NM-CORE-10007");

			if(sessionInfo != null){
				String[]	sessionArray = IOUtility.readString(sessionInfo).split(",");

				rd2Socket.setSessionKey(sessionArray[0]);
				rd2Socket.setKeyVersion(Integer.parseInt(sessionArray[1]));
			}

			byte[]	sessionJSON = IOUtility.loadFile(context, "NM-CORE-10008");

			if(sessionJSON != null){
				rd2Socket.setJsonInfo(IOUtility.readString(sessionJSON));
			}
		}

		// Addresses and proxies are set after construction for every socket type; proxyIPs may be
		// null.
		sockets[index].ip(ips);
		sockets[index].proxyIP(proxyIPs);

		return 0;
	}

	private Bundle toBundle(final Map<String, String> source) {

		// A null source becomes an empty map, so the bundle is never null.
		final Map<String, String>	data = (source == null) ? new HashMap<String, String>() : source;
		Bundle						bundle = new Bundle();

		for (Map.Entry<String, String> entry: data.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}

		return bundle;
	}

	public int write(Command command) {

		if (sockets != null) {

			// Only type-3 commands are rerouted, and the command object itself is changed. The
			// function id from getTPFuncId picks an address from smapTags; then, with accountType
			// "2", the key "T100[2]" picks a new server name from funMap.
			if (command.serverType == 3) {

				if(DEBUG || TradeApiHelper.isDebug()){
					Log.d("NetworkManager", "[" + command.serverName + "]" + command.telegram);
				}

				//依 SMAP 與 FUN 對照表決定位址與 Socket
				String	tmpKey = getTPFuncId(command.telegram);
				String	tmpSMAPAddress = null;
				String	tmpFunIPAddress = null;

				if(tmpKey != null){
					if(smapTags != null){
						for(int i=0; i<smapTags.length; i++){
							if(smapTags[i][0].equalsIgnoreCase(tmpKey)){
								tmpSMAPAddress = smapTags[i][1];
								break;
							}
						}
					}

					if(tmpSMAPAddress != null){
						command.address	= tmpSMAPAddress;
					}

				}

				if(tmpKey != null && funMap != null){
					if(!TextUtils.isEmpty(command.accountType)){
						tmpKey = tmpKey+"["+command.accountType+"]";
					}

					for(int i=0; i<funMap.length; i++){
						if(tmpKey.equalsIgnoreCase(funMap[i][0])){
							tmpFunIPAddress = funMap[i][1];
							break;
						}
					}

					if(tmpFunIPAddress != null){
						command.serverName = tmpFunIPAddress;
					}

				}
			}

			// Only a connected socket with the final server name gets the command; -5 means there
			// are no sockets or no connected match.
			for (ISocket socket: sockets) {
				if (socket.isConnected()) {
					if (socket.serverName().equals(command.serverName)) {

						if(DEBUG || TradeApiHelper.isDebug()){
							Log.d("NetworkManager", "[" + socket.serverName() + "]:write() == " + command.toString());
						}

						return socket.write(command);
					}

				}
			}

		}

		return -5;
	}

    //*******************************************************
    //              nested class
    //*******************************************************

	private class NetworkStatusDispatcher implements Runnable {

		@Override
		public void run() {

			// Waits 10 ms when the queue is empty. The main listener is notified first, then the
			// others in key order with the main key skipped. Each call is wrapped in its own try,
			// so one failing listener does not stop the rest.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			while (running) {

				NetworkStatus status = statusQueue.poll();

				if (status == null) {
					try {
						TimeUnit.MILLISECONDS.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				if (networkListeners != null && networkListeners.size() > 0) {

					INetworkListener networkListener;

					networkListener = null;
					add: {

						networkListener = networkListeners.get(LISTENER_MAIN);

						// Leaves the labelled block when there is no main listener, so only the
						// other listeners are notified.
						if (networkListener == null) break add;

						try {
							networkListener.onNetworkStatusChanged(status);
						} catch (Exception e) {
							e.printStackTrace();
						}

						networkListener = null;
					}

					Enumeration<String> enumeration = networkListeners.keys();

					while (enumeration.hasMoreElements()) {

						String key = enumeration.nextElement();

						if (key.equalsIgnoreCase(LISTENER_MAIN)) continue;

						try {
							networkListener = networkListeners.get(key);
							networkListener.onNetworkStatusChanged(status);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the actions in list order on each tick, then sleeps 10 ms. A Throwable from one action
	 * skips the remaining actions for that tick only, and stop ends the loop after the current
	 * tick.
	 */
	private class MonitorLoop implements Runnable{

		private boolean			stopped;
		private ArrayList<IMonitorAction> actions;

		public MonitorLoop() {
			actions = new ArrayList<IMonitorAction>(5);
		}

		public void addAction(IMonitorAction monitor){
			actions.add(monitor);
		}

		@Override
		public void run() {

			while(!stopped) {
				try {
					if(actions != null){
						for(int i=0;i<actions.size();i++){
							IMonitorAction action = actions.get(i);
							if (action != null) action.doAction();
						}
					}

				} catch (Throwable e) {
					e.printStackTrace();
				}

				try {
					TimeUnit.MILLISECONDS.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		public void stop(){
			stopped = true;
		}
	}

	private class ResultDispatcher implements Runnable {

		@Override
		public void run() {

			// Runs each telegram's own callback on this thread; an exception from a callback, or a
			// missing callback, is printed and the loop goes on.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			while (running) {
				try {
					TelegramData data = telegramQueue.poll();
					if (data == null) {
						TimeUnit.MILLISECONDS.sleep(10);
					}
					else {
						data.callback.callback(data);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class PushDispatcher implements Runnable {

		@Override
		public void run() {

			// Routes by flag: 1 goes to batch observers when encoding is "b" and to plain
			// observers otherwise, 2 to RD2 observers, 3 to the receiver, and other flags are
			// dropped.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			while (running) {
				try {
					HttpData2 httpData = pushQueue.poll();
					if (httpData == null) {
						TimeUnit.MILLISECONDS.sleep(10);
					}
					else {
						if (httpData.flag == 1) {
							if(httpData.encoding.equals("b")) {
								if (pushObservers != null) {
									if(isSDK){
										Enumeration<IBatchObserver> enumeration = pushObservers.elements();
										while (enumeration.hasMoreElements()) {
											IBatchObserver observer = enumeration.nextElement();

											// In SDK mode each observer first gets the raw push,
											// then the data is parsed once per observer. The
											// parsed array goes out only when it has items and the
											// tick list parsed, and the ticks are attached to the
											// first item.
											observer.pushAlarm(httpData.key, httpData.contentType, httpData.data);

											STKItemArray stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.PUSH, CommonUtility.copyByteArray(httpData.data));

											DataUtil.bytesToString(CommonUtility.copyByteArray(httpData.data));

											ArrayList<String[]> parerSdkTick = RDXParser.parerSdkTick(DataUtil.bytesToString(CommonUtility.copyByteArray(httpData.data)));

											if(stkItemArray != null){
												if(stkItemArray.list != null && stkItemArray.list.size() > 0){
													if(parerSdkTick != null){
														stkItemArray.list.get(0).newTick = parerSdkTick;

														observer.pushAlarm(stkItemArray);
													}
												}
											}
										}
									}else{
										Enumeration<IBatchObserver> enumeration = pushObservers.elements();
										while (enumeration.hasMoreElements()) {
											IBatchObserver observer = enumeration.nextElement();
											observer.pushAlarm(httpData.key, httpData.contentType, httpData.data);
										}
									}
								}
							}
							else {
								if (observers != null) {
									if(isSDK){
										Enumeration<IObserver> enumeration = observers.elements();
										while (enumeration.hasMoreElements()) {
											IObserver observer = enumeration.nextElement();

											// For plain observers in SDK mode the parsed array is
											// sent whenever parsing returns non-null, with no tick
											// list attached.
											observer.pushAlarm(httpData.key, httpData.contentType, httpData.data);

											STKItemArray stkItemArray = RDXParser.parseSTK(RDXParser.ParserType.PUSH, CommonUtility.copyByteArray(httpData.data));

											if(stkItemArray != null){
												observer.pushAlarm(stkItemArray);
											}
										}
									}else{
										Enumeration<IObserver> enumeration = observers.elements();
										while (enumeration.hasMoreElements()) {
											enumeration.nextElement().pushAlarm(httpData.key, httpData.contentType, httpData.data);
										}
									}
								}
							}
						}
						else if (httpData.flag == 2) {
							if (rd2Observers != null) {
								Enumeration<IRD2Observer>	rd2Observer;

								rd2Observer = rd2Observers.elements();
								while (rd2Observer.hasMoreElements()) {
									// RD2 pushes carry the key, the length and the raw bytes, with
									// no parsing here.
									rd2Observer.nextElement().pushRD2(httpData.key, httpData.length, httpData.data);
								}
							}
						}
						else if(httpData.flag == 3){
							if (receiver != null) {
								receiver.onMessage(httpData.extras);
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
