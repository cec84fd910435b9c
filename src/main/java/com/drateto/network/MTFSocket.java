/*
 * Keeps one connection to an MTF server, logs in over it, and exchanges JSON request and reply
 * packets. connect starts a ConnectTask thread that opens a plain or TLS socket, directly or
 * through a SOCKS4 proxy, sets state 2, and then loops on onReceive. When onStateReady sees state
 * 2 with loginState 0x40, it derives a session key from the credentials and a timestamp and writes
 * the login command; the reply to that command sets loginState. Each get* method builds a JSON
 * body and calls write, which numbers the Command and registers it in commandMap so that onReceive
 * can match the reply by package number. close drops pending commands and, through onStateReady,
 * puts loginState back to 0x40 for the next connection.
 */
package com.drateto.network;

import android.content.Context;
import android.util.Log;

import com.drateto.api.DratetoFinance;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;
import com.drateto.loginflow.TwistedFate;
import com.drateto.loginflow.flow.FlowConfig;
import com.drateto.telegram.TelegramPacketBuilder;
import com.drateto.util.ByteCipher;
import com.drateto.util.Zstd;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.mtf.PutSdkReg;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.MD5;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MTFSocket extends BaseSocket {
    /**
     * Set to 0x40 at construction and whenever state becomes 1. onStateReady sends the login
     * command only while it is 0x40. A login reply with code "00000" sets it to 0x41, and an
     * unparsable login reply sets it to 0x42.
     */
    private byte loginState;
    /**
     * Built in onStateReady before the login command is written. onReceive uses it to decrypt
     * every body whose ret byte is 0x03, so such replies rely on login having run on this
     * connection.
     */
    private byte[] sessionKey;

    /**
     * The credential fields below are used on every transition to state 2: they go to
     * TelegramPacketBuilder.setCredentials and into the digest source string that onStateReady
     * builds the session key from.
     */
    private String loginId;
	private String password;
	private String branchId;
	private String clientType;
	private String clientVersion;
	private String deviceType;
    private String serverSecret;

	/**
	 * Supplies TLS sockets for hosts that are not treated as plain. If its constructor throws, the
	 * field stays null.
	 */
	private TlsSocketFactory socketFactory;
    
    public MTFSocket(String loginId, String password, String branchId, String clientType, String clientVersion,
                     String deviceType, String serverSecret, ISocketListener serviceListerner) {
        // Passes 4 as the server type, which is the same value every Command built here carries in
        // serverType.
        super((byte)4, serviceListerner);
        this.loginId = loginId;
		this.password = password;
		this.branchId = branchId;
		this.clientType = clientType;
		this.clientVersion = clientVersion;
		this.deviceType = deviceType;
        this.serverSecret = serverSecret;

        // A failure here is only printed, and construction carries on with socketFactory left
        // null.
        try {
			socketFactory = new TlsSocketFactory();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
        // This starting value makes the first time the socket reaches state 2 trigger the login in
        // onStateReady.
        loginState = 0x40;
    }
    
    /**
     * Sends the app and device identity. The 101 here matches the case in onReceive that parses
     * the reply into a FlowConfig and pushes server addresses into NetworkManager. Returns the
     * result of write: the package number, or -2 when sending failed.
     */
    public int getInfo(ICallback callback) {
        Log.d("MTFSocket", "MTF getInfo==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(101, 4);

        String request = null;
        // A JSONException is only printed. request then stays null and is still handed to write.
        try {
        	JSONObject jsonObject = new JSONObject();
        	jsonObject.put("pid", TelegramPacketBuilder.pid);
        	jsonObject.put("app_key", TelegramPacketBuilder.appKey);
        	jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
        	jsonObject.put("platform", TelegramPacketBuilder.platform);
        	jsonObject.put("device", TelegramPacketBuilder.device);
        	jsonObject.put("hid", TelegramPacketBuilder.hid);
        	jsonObject.put("platform_os", TelegramPacketBuilder.platformOs);
        	// conn_type is read from NetworkManager at call time, so it reflects the network as it
        	// is when the request is built.
        	jsonObject.put("conn_type", NetworkManager.getInstance().getNetworkInfo());
        	request = jsonObject.toString();
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        requestInfo.request = request;
        
        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;
        
        return write(command);
    }

    @Override
    public void connect() {
        // Resets state and errorCode before the new thread starts, so a stale state 1 from an
        // earlier close does not block the next close call.
        state = 0;
        errorCode = -1;
        connectionTask = null;
        // The task runs on its own thread, so connect returns at once. The outcome is reported
        // later through listener.onNetworkStatusChanged, or by close on failure.
        connectionTask = new ConnectTask();
        new Thread(connectionTask).start();
    }
    
    /**
     * Reports the locally saved parameter-list version, read from the file "ParamsList_Version".
     * When no file is saved, it sends fourteen zero characters instead. The reply reaches the
     * callback through the shared forwarding case in onReceive.
     */
    public int getParamList(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Param List==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(201, 2);
        
        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("app_key", TelegramPacketBuilder.appKey);
            jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
            byte[] flag = IOUtility.loadFile(context, "ParamsList_Version");
            if(flag != null)
                jsonObject.put("param_ver", IOUtility.readString(flag));
            else
                jsonObject.put("param_ver", "00000000000000");
            jsonObject.put("platform", TelegramPacketBuilder.platform);
            jsonObject.put("device", TelegramPacketBuilder.device);
            jsonObject.put("hid", TelegramPacketBuilder.hid);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;
        
        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;
        
        return write(command);
    }

    /**
     * Sends only pid and the saved quote-format version. Unlike most siblings, it reads that
     * version through CommonUtility.loadFile, and falls back to fourteen zeros when nothing is
     * saved.
     */
    public int getQuoteFormat(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Get Quote Format ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(212, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);

            byte[] ver = CommonUtility.loadFile(context, "FormatVersion");
            if(ver==null){
                jsonObject.put("ver", "00000000000000");
            }else{
                jsonObject.put("ver", IOUtility.readString(ver));
            }

            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }

    @Override
    public boolean echo() {
        lastEchoTime = System.currentTimeMillis();
        boolean sent = false;
        echoReceived = false;
        Log.d("MTFSocket", "MTF echo==" + lastEchoTime + "==" + serverName);
        byte[] data = TelegramPacketBuilder.buildPacket(2, 1, "body", 0, (byte) 0, (byte) 0);
        if (data != null && writePacket(data)) {
            // Outgoing bytes are counted only after a successful write.
            listener.totalPacket(data.length);
            sent = true;
        }
        return sent;
    }

    /**
     * Same pattern as getParamList, using the file "SoundMap_Version" for the version and putting
     * it under the key "ver".
     */
    public int getSoundMap(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Get Sound Map ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(124, 3);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("app_key", TelegramPacketBuilder.appKey);
            jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
            byte[] flag = IOUtility.loadFile(context, "SoundMap_Version");
            if(flag != null)
                jsonObject.put("ver", IOUtility.readString(flag));
            else
                jsonObject.put("ver", "00000000000000");
            jsonObject.put("platform", TelegramPacketBuilder.platform);
            jsonObject.put("device", TelegramPacketBuilder.device);
            jsonObject.put("hid", TelegramPacketBuilder.hid);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }

    /**
     * Sends the saved tree version from "TreeVersion", or fourteen zeros when none is saved. It
     * also sets uid to the same hid value sent under hid.
     */
    public int getTree(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Get Tree ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(207, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("app_key", TelegramPacketBuilder.appKey);
            jsonObject.put("app_ver", TelegramPacketBuilder.appVer);

            byte[] ver = CommonUtility.loadFile(context, "TreeVersion");
            if(ver!=null)
                jsonObject.put("tree_ver", IOUtility.readString(ver));
            else
                jsonObject.put("tree_ver", "00000000000000");

            jsonObject.put("platform", TelegramPacketBuilder.platform);
            jsonObject.put("device", TelegramPacketBuilder.device);
            jsonObject.put("hid", TelegramPacketBuilder.hid);
            jsonObject.put("uid", TelegramPacketBuilder.hid);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }

    /**
     * The version is read from DBUtility under a key prefixed with the product id; for example,
     * prodID "A1" gives "A1_MarketType_Version". When that lookup returns null, fourteen zeros are
     * sent.
     */
    public int getMarketType(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Get Market Type ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(217, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            String key = CommonInfo.prodID+"_MarketType_Version";
            String ver = (DBUtility.loadData(context, key)!=null)?DBUtility.loadData(context, key):"00000000000000";
            jsonObject.put("ver", ver);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }
    
    /**
     * Same version pattern, reading "FileList_Version" and sending the value under "file_ver".
     */
    public int getFileList(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Get File List ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(203, 2);
        
        String request = null;
        try {
        	JSONObject jsonObject = new JSONObject();
        	jsonObject.put("pid", TelegramPacketBuilder.pid);
        	jsonObject.put("app_key", TelegramPacketBuilder.appKey);
        	jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
            byte[] flag = IOUtility.loadFile(context, "FileList_Version");
            if(flag==null){
                jsonObject.put("file_ver", "00000000000000");
            }else{
                jsonObject.put("file_ver", IOUtility.readString(flag));
            }
        	jsonObject.put("platform", TelegramPacketBuilder.platform);
        	jsonObject.put("device", TelegramPacketBuilder.device);
        	jsonObject.put("hid", TelegramPacketBuilder.hid);
            request = jsonObject.toString();
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        requestInfo.request = request;
        
        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;
        
        return write(command);
    }
    
    /**
     * Always sends the fixed zero version, so no locally saved warrant version is consulted.
     */
    public int getWarrantDealer(ICallback callback) {
        Log.d("MTFSocket", "MTF Get Warrant Dealer ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(210, 2);
        
        String request = null;
        try {
        	JSONObject jsonObject = new JSONObject();
        	jsonObject.put("pid", TelegramPacketBuilder.pid);
        	jsonObject.put("warrant_ver", "00000000000000");
            request = jsonObject.toString();
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        requestInfo.request = request;
        
        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;
        
        return write(command);
    }
    
    /**
     * Sends only the identity fields. Its reply is forwarded unchanged by onReceive.
     */
    public int getSecInfo(ICallback callback) {
        Log.d("MTFSocket", "MTF Get Sec Info ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(214, 2);
        
        String request = null;
        try {
        	JSONObject jsonObject = new JSONObject();
        	jsonObject.put("pid", TelegramPacketBuilder.pid);
        	jsonObject.put("app_key", TelegramPacketBuilder.appKey);
        	jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
        	jsonObject.put("platform", TelegramPacketBuilder.platform);
        	jsonObject.put("device", TelegramPacketBuilder.device);
        	jsonObject.put("hid", TelegramPacketBuilder.hid);
            request = jsonObject.toString();
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        requestInfo.request = request;
        
        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;
        
        return write(command);
    }
    
    /**
     * Registers the app with the server, including the model, version name and CommonInfo.secKey
     * as ca_hash.
     */
    public int registerSdk(ICallback callback) {
        Log.d("MTFSocket", "MTF SDK_REG==" + serverName);
        
        Command.RequestInfo requestInfo = new Command.RequestInfo(125, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
        	new PutSdkReg();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("app_key", TelegramPacketBuilder.appKey);
            jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
            jsonObject.put("platform", TelegramPacketBuilder.platform);
            jsonObject.put("device", TelegramPacketBuilder.device);
            jsonObject.put("hid", TelegramPacketBuilder.hid);
        	jsonObject.put("platform_os", TelegramPacketBuilder.platformOs);
        	jsonObject.put("conn_type", NetworkManager.getInstance().getNetworkInfo());
            jsonObject.put("device_mode", PhoneInfo.model);
            jsonObject.put("app_ver_name", CommonInfo.versionName);
            jsonObject.put("ca_hash", CommonInfo.secKey);
            
            // Without secKey, the request body is this fixed text instead of the JSON, and the
            // command is still sent with it.
            if(CommonInfo.secKey == null){
            	request = "未獲取到包版憑證";
            } else {
            	request = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;
        
        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;
        
        return write(command);
    }

    /**
     * Requests parameter values for the rows of updateList. Each row needs at least three entries,
     * with a non-null third entry. Only rows whose third entry is "Y" (any case) are included, as
     * {ver: row[0], key: row[1]}. For example, {{"v1","a","Y"},{"v2","b","n"}} gives list
     * [{"ver":"v1","key":"a"}]. A null updateList sends an empty list.
     */
    public int getParam(String[][] updateList, ICallback callback) {
        Log.d("MTFSocket", "MTF Get Param ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(202, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("app_key", TelegramPacketBuilder.appKey);
            jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
            jsonObject.put("platform", TelegramPacketBuilder.platform);
            jsonObject.put("device", TelegramPacketBuilder.device);
            jsonObject.put("hid", TelegramPacketBuilder.hid);
            JSONArray array = new JSONArray();
            if(updateList!=null)
                for(int i=0;i<updateList.length;i++){
                    // Only JSONException is caught, so a row shorter than three entries or a null
                    // flag throws out of getParam.
                    if(updateList[i][2].equalsIgnoreCase("Y")) {
                        JSONObject obj = new JSONObject();
                        obj.put("ver", updateList[i][0]);
                        obj.put("key", updateList[i][1]);
                        array.put(obj);
                    }
                }
            jsonObject.put("list", array);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }

    /**
     * Sends pid and the alert version saved in "AlertVersion", or fourteen zeros when none is
     * saved.
     */
    public int getAlert(Context context, ICallback callback) {
        Log.d("MTFSocket", "MTF Get Alert ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(206, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            byte[] flag = IOUtility.loadFile(context, "AlertVersion");
            if(flag==null){
                jsonObject.put("ver", "00000000000000");
            }else{
                jsonObject.put("ver", IOUtility.readString(flag));
            }
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }

    /**
     * Sends a fixed type "S" and the zero version, so the request never varies.
     */
    public int getJumpPoint(ICallback callback) {
        Log.d("MTFSocket", "MTF Get Jump Point ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(208, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("type", "S");
            jsonObject.put("ver", "00000000000000");
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }

    /**
     * The 108 reply gets its own case in onReceive, which forwards the raw JSON to the callback.
     */
    public int getServerState(ICallback callback) {
        Log.d("MTFSocket", "MTF Get Server State ==" + serverName);
        Command.RequestInfo requestInfo = new Command.RequestInfo(108, 2);

        String request = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", TelegramPacketBuilder.pid);
            jsonObject.put("app_key", TelegramPacketBuilder.appKey);
            jsonObject.put("app_ver", TelegramPacketBuilder.appVer);
            jsonObject.put("platform", TelegramPacketBuilder.platform);
            jsonObject.put("device", TelegramPacketBuilder.device);
            jsonObject.put("hid", TelegramPacketBuilder.hid);
            request = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestInfo.request = request;

        Command command = new Command();
        command.serverName = serverName;
        command.serverType = (byte)4;
        command.requestInfo = requestInfo;
        command.callback = callback;

        return write(command);
    }
    
    @Override
    public int write(Command command) {
        Log.d("MTFSocket", "send==" + command.requestInfo.id + "==" + command.requestInfo.request);
        // Each call takes a new sequence number. That number keys commandMap and is written into
        // the packet header that the server echoes back.
        command.packageNo = nextSequence();
        byte[] data = TelegramPacketBuilder.buildPacket(
                command.requestInfo.id, command.requestInfo.version,
                command.requestInfo.request, command.packageNo,
                (byte) 0, (byte) 0);

        // stored before sending, since the reply can arrive on the reader thread first
        if (command.callback != null) {
            command.sendCommandTime = System.currentTimeMillis();
            commandMap.put(Integer.toString(command.packageNo), command);
        }
        // On failure the entry is removed again. remove is harmless when nothing was stored
        // because there was no callback.
        if (data == null || writePacket(data) == false) {
            commandMap.remove(Integer.toString(command.packageNo));
            return -2;
        }

        // Outgoing bytes go to the same listener.totalPacket counter that onReceive feeds with
        // incoming sizes.
        this.listener.totalPacket(data.length);
        
        return command.packageNo;
    }

    /**
     * onStateReady reads this listener once per login, passes it to the login callback, and then
     * clears it. To reach the next login, it must be set again before the connection reaches state
     * 2.
     */
    public void setNotify(INotify notify) {
        notifyListener = notify;
    }
    
    /**
     * Owns the socket and both streams for one connection attempt. run blocks in the receive loop
     * until close nulls those fields or an exception ends it.
     */
    protected class ConnectTask extends ConnectionTask {
        private InputStream inputStream;
        private OutputStream outputStream;
        private Socket socket;

        protected ConnectTask() {
            super();
        }
        
        @Override
        public void run() {
        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        	
            // ip() must yield "host:port". These lines run before the try block, so a malformed
            // value throws without close being called.
            String serverIp = ip();
            String[] ip = serverIp.split(":");
            InetSocketAddress socketAddress = new InetSocketAddress(ip[0], Integer.parseInt(ip[1]));
            
            Log.d("MTFSocket", serverName + "==" + serverIp);

            try {

                // When the current host equals the first UAT or TEST MTF address, the connection
                // stays plain TCP, both directly and through the proxy.
                boolean plainHost = TwistedFate.getHost().equals(DratetoFinance.UAT_MTF_IP[0]) || TwistedFate.getHost().equals(DratetoFinance.TEST_MTF_IP[0]);
                // Through a proxy the SOCKS handshake goes in plain text; TLS is layered on after it.
                if (useProxy || plainHost) {
                    socket = new Socket();
                } else {
                    // The no-argument createSocket returns an unconnected socket, which the
                    // connect call below connects with the same timeout as the plain case.
                    socket = socketFactory.createSocket();
                }

                if (useProxy) {
                    String proxyIp = proxyIP();

                    Log.d("MTFSocket", "-----(" + serverName + ")伺服器開始連結ProxyIP==" + proxyIp);
                    String[] proxyIpArray = proxyIp.split(":");
                    // publicIp holds the proxy address while connecting and is switched to the
                    // server address once the SOCKS reply succeeds.
                    publicIp = proxyIp;
                    socket.connect(new InetSocketAddress(proxyIpArray[0], Integer.parseInt(proxyIpArray[1])), connectTimeoutMs);

                } else {
                    Log.d("MTFSocket", "-----(" + serverName + ")伺服器連結IP==" + serverIp);
                    publicIp = serverIp;
                    socket.connect(socketAddress, connectTimeoutMs);
                }

                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                // SOCKS Handshake
                if (useProxy) {
                    // Asks the proxy to open a connection to the target server's resolved address
                    // and port.
                    byte[] socksRequest = buildSocksRequest(socketAddress);

                    outputStream.write(socksRequest);
                    outputStream.flush();
                    // A SOCKS4 reply is 8 bytes, and byte 1 is the status, where 0x5a means
                    // granted. Any other status is thrown, caught below, and ends in close.
                    byte[] socksReply = readFully(inputStream, 8);
                    if (socksReply[1] != 0x5a) {
                        throw new Exception("Bad SOCKS Package");
                    }

                    publicIp = serverIp;
                    if (!plainHost) {
                        // Layers TLS over the already proxied socket, naming the target host and
                        // port rather than the proxy's. The streams are re-read because the old
                        // ones belong to the raw socket.
                        socket = socketFactory.createSocket(socket, ip[0], Integer.parseInt(ip[1]), true);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                    }
                    Log.d("MTFSocket", "-----(" + serverName + ")伺服器連結Proxy Server完成");
                }

                // connected
                state = 2;
                // state must already be 2 here, because onStateReady only sends the login command
                // in that state.
                onStateReady();
                listener.onNetworkStatusChanged(MTFSocket.this);

                // Each pass reads at most one frame. close nulls these fields, which ends the
                // loop, and a read failure such as end of stream jumps to the catch.
                while (socket != null && inputStream != null && outputStream != null) {
                    onReceive(inputStream);
                }
            } catch(Exception e) {
                e.printStackTrace();
                Log.d("MTFSocket", String.valueOf(e.getMessage()));
                close();
            }
        }

        /**
         * Builds the 9-byte SOCKS4 connect request: version, command, 2-byte port, 4-byte address,
         * and the terminator of an empty user id. For example, port 443 (0x01BB) must occupy bytes
         * 2–3 as 0x01, 0xBB. Only a 4-byte IPv4 address fits; a 16-byte address would run past the
         * array.
         */
        private byte[] buildSocksRequest(InetSocketAddress socketAddress) {
            byte[] socksRequest = new byte[9];

            socksRequest[0] = 0x04; // VN: SOCKS Protocol version number, always 4.
            socksRequest[1] = 0x01; // CD: Command Code: connect 0x01

            // bytes 2~3: port, 4~7: destination address, last: empty user id terminator

            // port
            byte[] port = DataUtil.intToBytes(socketAddress.getPort());

            // Only two bytes of the converted port are used, because a TCP port fits in 16 bits.
            socksRequest[2] = port[1];
            socksRequest[3] = port[0];

            // destination ip
            int index = 4;
            // This requires a resolved address; an unresolved InetSocketAddress has no InetAddress
            // to read.
            byte[] ip = socketAddress.getAddress().getAddress();

            for (byte b : ip) {
                socksRequest[index++] = b;
            }

            // null terminator of the empty user id
            socksRequest[socksRequest.length-1] = 0x00;

            return socksRequest;
        }

        @Override
        public void sendBytes(byte[] bytes) {
            Log.d("MTFSocket", serverName + "==send==" + IOUtility.readString(bytes));
            if(bytes!=null) {
                try {
                    outputStream.write(bytes);
                    outputStream.flush();
                } catch(Exception e) {
                    e.printStackTrace();
                    close();
                }
            }
        }

        @Override
        public void close() {
            // 1: disconnected
            if(state != 1) {
                state = 1;

                if(commandMap != null)
                    commandMap.clear();

                if(writeQueue != null)
                    writeQueue.clear();

                onStateReady();
                Log.d("MTFSocket", serverName + "連線已停止!");
                
                try{
                	// Each shutdown or close failure is only logged, and the finally still nulls
                	// the field. The nulled streams and socket are what stop the receive loop in
                	// run.
                	if(inputStream!=null)
                		socket.shutdownInput();
                } catch(Exception e) {
                    Log.d("MTFSocket", serverName + " InputStream 連線已停止!");
                } finally{
                	inputStream = null;
                }
                
                try{
                	if(outputStream!=null)
                		socket.shutdownOutput();
                } catch(Exception e) {
                    Log.d("MTFSocket", serverName + " OutputStream 連線已停止!");
                } finally{
                	outputStream = null;
                }
                try{
                	if(socket!=null)
                		socket.close();
                } catch(Exception e) {
                    Log.d("MTFSocket", serverName + " Socket 連線已停止!");
                } finally{
                	socket = null;
                }
               
                // Listeners are told about the disconnect only after every resource has been
                // released.
                listener.onNetworkStatusChanged(MTFSocket.this);
            }
        }
    }
    
    /**
     * callback interface
     *
     */
    public interface IConnect{
        public void notify(NetworkStatus networkStatus);
    }
    
    /**
     * callback interface
     *
     */
    public interface INotify{
        /**
         * The login callback receives this listener through onStateReady.
         */
        public void notify(TelegramData telegramData);
        public void exception(TelegramData telegramData);
    }
    
    private INotify notifyListener;

	@Override
	protected void onReceive(InputStream inputStream) throws Exception {
		byte b = readFully(inputStream, 1)[0];
		if (b != (byte)0x88)
			return;
		

		b = readFully(inputStream, 1)[0];
		if (b != (byte)0x02)
			return;
		
		b = readFully(inputStream, 1)[0];
		if (b != (byte)'R')
			return;
		
		b = readFully(inputStream, 1)[0];
		if (b != (byte)'R')
			return;

		// The header is read as big-endian, ByteBuffer's default. For example, 00 00 00 07 | 01 |
		// 03 | 00 00 01 00 means package 7, gzip, encrypted, body size 256. flip limits reads to
		// the 10 bytes actually put.
		ByteBuffer buffer = ByteBuffer.allocate(14).put(//packageNo(4) + op(1) + ret(1) + packageSize(4)
			readFully(inputStream, 10));
		((Buffer) buffer).flip();
		int packageNo = buffer.getInt();
		byte op = buffer.get();
		byte ret = buffer.get();
		int packageSize = buffer.getInt();
		((Buffer) buffer).clear();

		// A zero-length body returns here, before the commandMap lookup, so the matching command
		// stays registered.
		final byte[] total = readPackage(inputStream, packageSize);
		if(total.length == 0)
			return;

		listener.totalPacket(total.length);

		String key = Integer.toString(packageNo);
		Command command = null;
		// Removing the entry delivers each reply once. A later frame with the same package number
		// finds no command.
		if(commandMap.containsKey(key)){
			command = commandMap.get(key);
			commandMap.remove(key);
		}

		byte[] body = total;
		// Decompression runs before decryption, so the wire body is the compressed form of the
		// encrypted data. An op other than 1 or 2 leaves the body unchanged.
		if(op == 0x01)
			body = DataUtil.gunzip(body);
		else if(op == 0x02)
			body = Zstd.decompress(body);

		// ret 1 and 2 leave the body as it is. Only ret 3 is decrypted, with the key derived at
		// login.
		if(ret == 0x01) {
		} else if(ret == 0x02) {
		} else if(ret == 0x03) {
			body = ByteCipher.decrypt(sessionKey, body);
		}

		final String ack = IOUtility.readString(body);

		Log.d("MTFSocket", serverName + "==" + body);

		// The handler is chosen from the sent command's id. A package 0 frame with no command is
		// the echo reply, and anything else without a command maps to -1 and is ignored.
		int id = -1;
		if(command != null){
			id = command.requestInfo.id;
		} else if(packageNo == 0) { // echo() sends request 2 as package 0 and keeps no command for it
			id = 2;
		}

		try{
			Log.d("MTFSocket", "receive==" + id + "==" + ack);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		switch(id) {
			case -1: {
				break;
			}
			case 0:
			case 2: {
				// Only this flag records the heartbeat.
				echoReceived = true;
				String reply = IOUtility.readString(body);
				try {
					new JSONObject(reply).optString("code", "MTFS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            break;
	        }
			case 1: {
				try {
					// A reply without a code field yields "MTFS", which is not "00000". In that
					// case loginState stays 0x40 and state stays 2. On "00000", onStateReady moves
					// state to 3.
					if(new JSONObject(ack).optString("code", "MTFS").equals("00000")) {
						loginState = 0x41;
						onStateReady();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparsable login reply sets 0x42, and onStateReady then moves state to 3
					// as well.
					loginState = 0x42;
					onStateReady();
				}
				
				// command is the login command, whose callback onStateReady set to
				// MtfSocketCallback.
				if(command != null) {
		            TelegramData telegramData = new TelegramData();
		            telegramData.packageNo = packageNo;
		            telegramData.json = ack;
		            telegramData.callback = command.callback;
		            listener.result(telegramData);
		        }
				
				break;
			}
            // Each of these ids forwards the raw JSON to listener.result with the caller's
            // callback. packageNo lets the caller match it to the value returned by the get*
            // method.
            case 124:
            case 210:
            case 212:
            case 214:
            case 217:
			case 125:
			case 201:
			case 202:
			case 203:
			case 206:
			case 207:
			case 208: {
				if(command != null) {
					TelegramData telegramData = new TelegramData();
					telegramData.packageNo = packageNo;
					telegramData.json = ack;
					telegramData.callback = command.callback;
					listener.result(telegramData);
				}
				break;
			}
			case 108: {
				if(command != null) {
					TelegramData telegramData = new TelegramData();
					telegramData.packageNo = packageNo;
					telegramData.json = ack;
					telegramData.callback = command.callback;
					listener.result(telegramData);
		        }
				break;
			}
			// Parses the getInfo reply into a FlowConfig. Only when its serverIp field equals
			// "00000" does it save the reply and push addresses into NetworkManager. For example,
			// retryCount 120 with versionCode "115" sets forceUpdate. A failure after parsing
			// leaves serverConfig set but skips the remaining steps.
			case 101: {
				FlowConfig serverConfig = null;
				try {
				    serverConfig = DataUtil.parseServerConfig(ack);
					if(serverConfig.serverIp.equalsIgnoreCase("00000")){
						NetworkManager networkManager = NetworkManager.getInstance();
						networkManager.saveServiceInfo(ack);
						if(serverConfig.retryCount > Integer.parseInt(CommonInfo.versionCode))
							serverConfig.forceUpdate = true;
						if(serverConfig.maintenance){
							networkManager.telecomUID(serverConfig.version);
						}
						networkManager.setServiceIP(serverConfig.messageMap);
						networkManager.setTradeServerIP(serverConfig.errorMap);
					}
			    } catch (Exception exception) {
			    	exception.printStackTrace();
			    }
			    
			    if(command != null) {
					TelegramData telegramData = new TelegramData();
					telegramData.packageNo = packageNo;
					telegramData.json = ack;
					telegramData.callback = command.callback;
					// reserved carries the parsed config to the callback. It is null when parsing
					// itself threw.
					telegramData.reserved = serverConfig;
					listener.result(telegramData);
			    }
			    
			    break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Reads exactly size bytes in chunks of up to 8192. A negative size throws IOException, end of
	 * stream mid-body throws EOFException, and a size of 0 returns an empty array. The initial
	 * buffer is capped at one chunk, so a large declared size does not reserve that memory up
	 * front. For example, a size of 20000 needs at least three reads, such as 8192, 8192 and 3616.
	 */
	private static byte[] readPackage(InputStream in, int size) throws IOException {
		if (size < 0)
			throw new IOException("Bad package size: " + size);
		byte[] chunk = new byte[8192];
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, chunk.length));
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0)
				throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	protected void onStateReady() {
		// 2: connected, 1: disconnected
		if(state == 2) {
	        if(loginState == 0x40) {
	            // The listener is captured locally so that clearing the field after the write does
	            // not take it away from the login callback.
	            INotify notifyListener = this.notifyListener;

	            String key = "";
	            Log.d("MTFSocket", "MTF getKey==" + serverName);
	            Command.RequestInfo requestInfo = new Command.RequestInfo(1, 1);
	            // The credentials are stored in TelegramPacketBuilder before buildKeyRequest runs
	            // below.
	            TelegramPacketBuilder.setCredentials(loginId, password, branchId, clientType, clientVersion, deviceType, serverSecret);
	            
	            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	            long currentTime = System.currentTimeMillis();
	            // The key is the local time as yyyyMMddHHmmss. Its last character, a seconds digit
	            // from 0 to 9, drives the rotation below.
	            key =  dateFormat.format(currentTime);

	            String src = loginId + "@" + branchId + "@" + serverSecret + "@" + key + "@" + password;
	            MD5 md5 = new MD5();
	            String md5Str = md5.getMD5ofStr(src);
	            // head is the first startInt characters of the digest, tail the last startInt, and
	            // middle everything between. For example, digest "abcdefghij" with digit 3 gives
	            // head "abc", middle "defg", tail "hij", so the key is "hijdefgabc". Digit 0
	            // leaves the digest unchanged.
	            int startInt = Integer.parseInt(key.substring(key.length() - 1));
	            String head = md5Str.substring(0, startInt);
	            String middle = md5Str.substring(startInt, md5Str.length() - startInt);
	            String tail = md5Str.substring(md5Str.length() - startInt, md5Str.length());
	            // session key: the digest rotated by the last digit of the timestamp
	            String sessionKeyString = tail + middle + head;
	            sessionKey = sessionKeyString.getBytes();

	            // The same timestamp used in the digest is passed here, and the result becomes the
	            // login command's body.
	            String encryptKey = TelegramPacketBuilder.buildKeyRequest(key);
	            requestInfo.request = encryptKey;

	            Command command = new Command();
	            command.serverName = serverName;
	            command.serverType = (byte)4;
	            command.requestInfo = requestInfo;
	            // A callback is required for write to register the command. Without it, case 1 in
	            // onReceive would see no command and could not forward the reply.
	            command.callback = new MtfSocketCallback(this, notifyListener);


	            /** 執行登入 **/
	            for (int i = 0; i < 5; i++) {
	                if (this.isConnected()) {
	                    break;
	                }
	            }
	            this.write(command);

	            // After this, a later login gets a null listener unless setNotify is called again.
	            this.notifyListener = null;
	            
	        } else if(loginState == 0x41) {
	        	// State 3 follows both a successful login and the 0x42 outcome. onReceive only
	        	// drives this path after the login reply.
	        	state = 3;
	        } else {
	        	state = 3;
	        }
		} else if(state == 1) {
			// Resets loginState so that the next time this socket reaches state 2 it logs in again
			// with a fresh session key.
			loginState = 0x40;
		}
	}
}
