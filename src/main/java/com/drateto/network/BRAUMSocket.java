/*
 * Client for server type 5 that runs a reader thread, frames outgoing telegrams with sequence
 * numbers, and routes replies back to pending commands. connect starts ConnectTask, which opens
 * the socket, optionally tunnels through a SOCKS4 proxy, then sets state 2 and calls onStateReady.
 * With loginState 64, onStateReady derives a session key from an MD5 digest and sends key request
 * 1, and onReceive turns its reply into loginState 65 or 66. write keeps callback-bearing commands
 * in commandMap until onReceive removes them. close clears that map and the write queue, and
 * onStateReady then resets loginState to 64.
 */
package com.drateto.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.drateto.api.DratetoFinance;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.finance.sqlite.util.Logger;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.loginflow.DataUtil;
import com.drateto.loginflow.TwistedFate;
import com.drateto.telegram.TelegramPacketBuilder;
import com.drateto.util.ByteCipher;
import com.drateto.util.Zstd;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.mtf.BigPortfolio;
import com.drateto.variable.object.mtf.GetLogin;
import com.drateto.variable.object.mtf.PutLogin;
import com.drateto.variable.object.mtf.PutPortfolio;
import com.drateto.variable.object.mtf.PutRobotPortfolio;
import com.drateto.variable.utility.DBUtility;
import com.drateto.variable.utility.MD5;

import com.drateto.util.MessageBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BRAUMSocket extends SocketClient {
    /**
     * These identity strings are set once in the constructor and read in onStateReady, both for
     * TelegramPacketBuilder.setCredentials and as input to the session-key digest.
     */
    private String agentId;
    private String branchId;
    private String channelId;
    private String deviceId;
    /**
     * Derived in onStateReady and used by onReceive to decrypt bodies whose encrypt flag is 3; it
     * stays null until the first key request is built.
     */
    private byte[] sessionKey;
    /**
     * A value of 64 makes onStateReady send the key request on a ready connection. A key reply
     * with code 00000 sets it to 65 and an unparsable one to 66. The constructor and every close
     * put it back to 64.
     */
    private byte loginState;
    /**
     * Handed to the key request's callback in onStateReady and then cleared, so setNotify must be
     * called again before each connection reaches state 2 for that callback to get one.
     */
    private INotify notifier;
    private String terminalId;
    private TlsSocketFactory socketFactory;
    private String token;
    private String userId;

    public interface IConnect {
        void notify(NetworkStatus networkStatus);
    }

    /**
     * Receives login outcomes from sendLogin: notify for a live or cached reply, exception when a
     * timeout finds no usable cache.
     */
    public interface INotify {
        void exception(TelegramData telegramData);

        void notify(TelegramData telegramData);
    }

    /**
     * Runs on its own thread started by connect and owns the socket and both streams. Its close is
     * the shared teardown path for failures while connecting, reading or sending.
     */
    protected class ConnectTask extends ConnectionTask {
        private Socket socket;
        private InputStream input;
        private OutputStream ous;

        protected ConnectTask() {
            super();
        }

        @Override
        public void run() {
            // Value 10 is Android's background thread priority, applied to this reader thread.
            android.os.Process.setThreadPriority(10);
            String strIpPort = BRAUMSocket.this.ip();
            String[] ssIpPort = strIpPort.split(":");
            // Built even when a proxy is used, because its resolved IPv4 bytes and port become the
            // SOCKS destination.
            InetSocketAddress address = new InetSocketAddress(ssIpPort[0], Integer.parseInt(ssIpPort[1]));
            Log.d("BRAUMSocket", BRAUMSocket.this.serverName + "==" + strIpPort);

            try {
                // Only hosts equal to the first UAT or TEST entry get a plain Socket; every other
                // host uses socketFactory.
                if (TwistedFate.getHost().equals(DratetoFinance.UAT_MTF_IP[0]) || TwistedFate.getHost().equals(DratetoFinance.TEST_MTF_IP[0])) {
                    socket = new Socket();
                } else {
                    socket = BRAUMSocket.this.socketFactory.createSocket();
                }

                // With a proxy, the TCP connection goes to proxyIP(), and publicIp holds the proxy
                // address until the tunnel is granted.
                if (BRAUMSocket.this.useProxy) {
                    String strProxyIpPort = BRAUMSocket.this.proxyIP();
                    Log.d("BRAUMSocket", "-----(" + BRAUMSocket.this.serverName + ")\u4f3a\u670d\u5668\u958b\u59cb\u9023\u7d50ProxyIP==" + strProxyIpPort);
                    String[] ssProxyIpPort = strProxyIpPort.split(":");
                    BRAUMSocket.this.publicIp = strProxyIpPort;
                    socket.connect(new InetSocketAddress(ssProxyIpPort[0], Integer.parseInt(ssProxyIpPort[1])), BRAUMSocket.this.connectTimeoutMs);

                } else {
                    Log.d("BRAUMSocket", "-----(" + BRAUMSocket.this.serverName + ")\u4f3a\u670d\u5668\u9023\u7d50IP==" + strIpPort);

                    BRAUMSocket.this.publicIp = strIpPort;
                    socket.connect(address, BRAUMSocket.this.connectTimeoutMs);
                }
                this.input = socket.getInputStream();
                this.ous = socket.getOutputStream();

                if (BRAUMSocket.this.useProxy) {
                    // The SOCKS4 CONNECT to the real server is sent only after the proxy
                    // connection is up, and the proxy's fixed 8-byte reply is read back before
                    // anything else.
                    byte[] ab = this.buildSocksRequest(address);

                    this.ous.write(ab);
                    this.ous.flush();

                    byte[] bb = BRAUMSocket.this.readFully(this.input, 8);

                    // SOCKS4 reply code 90: request granted
                    if (bb[1] != (byte) 90) {
                        throw new Exception("Bad SOCKS Package");
                    }
                    // Once the tunnel is granted, publicIp switches to the real server address.
                    BRAUMSocket.this.publicIp = strIpPort;
                    Log.d("BRAUMSocket", "-----(" + BRAUMSocket.this.serverName + ")\u4f3a\u670d\u5668\u9023\u7d50Proxy Server\u5b8c\u6210");
                }
                // State 2 must be set before onStateReady, which sends the key request only in
                // that state; the listener hears of the change afterwards.
                BRAUMSocket.this.state = 2;
                BRAUMSocket.this.onStateReady();
                BRAUMSocket.this.listener.onNetworkStatusChanged(BRAUMSocket.this);

                // Reads one frame per pass, blocking inside onReceive. The loop stops when close
                // nulls these fields or a read throws.
                while (socket != null && input != null && ous != null) {
                    BRAUMSocket.this.onReceive(input);
                }
            } catch (Exception info) {
                info.printStackTrace();
                Log.d("BRAUMSocket", String.valueOf(info.getMessage()));
                close();
            }
        }


        private byte[] buildSocksRequest(InetSocketAddress dstAddr) {
            //request format
            //VN:       1byte
            //CD:       1byte
            //DSTPORT:  2bytes
            //DSTIP:    4bytes
            //USERID:   variable length and default 0x00
            byte[] request = new byte[9];

            request[0] = 4; //VN
            request[1] = 1; //CD
            byte[] buf = DataUtil.intToBytes(dstAddr.getPort());
            request[2] = buf[1]; //DSTPORT high byte
            request[3] = buf[0]; //DSTPORT low byte

            byte[] address = dstAddr.getAddress().getAddress();
            int pos = 4; //starting offset of DSTIP

            for (byte b : address) {
                request[pos++] = b; //DSTIP
            }

            // This is the empty USERID terminator; with four address bytes, pos stops at 8, which
            // is exactly this slot.
            request[request.length - 1] = 0;

            return request;
        }

        /**
         * The state-1 guard makes repeated calls return at once, for example when sendBytes fails
         * after run has already closed. Pending commands and queued writes are dropped, and
         * onStateReady resets loginState to 64. Input, output and socket are then shut down in
         * that order, each step's failure ignored, before the listener is told.
         */
        @Override
        public void close() {
            if (BRAUMSocket.this.state == 1) {
                return;
            } else {
                BRAUMSocket.this.state = 1;

                if (BRAUMSocket.this.commandMap != null) {
                    BRAUMSocket.this.commandMap.clear();
                }

                if (BRAUMSocket.this.writeQueue != null) {
                    BRAUMSocket.this.writeQueue.clear();
                }

                BRAUMSocket.this.onStateReady();
                Log.d("BRAUMSocket", BRAUMSocket.this.serverName + "\u9023\u7dda\u5df2\u505c\u6b62!");

                //InputStream
                try {
                    // Each resource is nulled in a finally, so a throwing shutdown still leaves
                    // the field cleared, which also makes run's loop condition false.
                    if (this.input != null) {
                        this.socket.shutdownInput();
                        this.input = null;
                    }
                } catch (Exception e) {
                    Log.d("BRAUMSocket", BRAUMSocket.this.serverName + " InputStream \u9023\u7dda\u5df2\u505c\u6b62!");
                } finally {
                    this.input = null;
                }

                //OutputStream
                try {
                    if (this.ous != null) {
                        this.socket.shutdownOutput();
                        this.ous = null;
                    }
                } catch (Exception e) {
                    Log.d("BRAUMSocket", BRAUMSocket.this.serverName + " OutputStream \u9023\u7dda\u5df2\u505c\u6b62!");
                } finally {
                    this.ous = null;
                }

                //Socket
                try {
                    if (this.socket != null) {
                        this.socket.close();
                        this.socket = null;
                    }
                } catch (Exception e) {
                    Log.d("BRAUMSocket", BRAUMSocket.this.serverName + " Socket \u9023\u7dda\u5df2\u505c\u6b62!");
                } finally {
                    this.socket = null;
                }
                // The listener hears of the closed state last, after every resource has been
                // released.
                BRAUMSocket.this.listener.onNetworkStatusChanged(BRAUMSocket.this);
            }
        }

        /**
         * Writes and flushes a whole frame on the caller's thread, and a null frame is ignored.
         * After close, ous is null, so the write throws, and the state-1 guard turns the resulting
         * close into a no-op.
         */
        @Override
        public void sendBytes(byte[] data) {
            // Concatenating the array logs its identity, not its bytes.
            Log.d("BRAUMSocket", BRAUMSocket.this.serverName + "==send==" + data);

            if (data != null) {
                try {
                    this.ous.write(data);
                    this.ous.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    close();
                }
            }
        }
    }


    /**
     * Server type 5 goes to SocketClient and also matches serverType on every Command built in
     * this class. If TlsSocketFactory fails to construct, socketFactory stays null. loginState
     * starts at 64 so the first ready connection sends the key request.
     */
    public BRAUMSocket(String userId, String token, String agentId, String branchId, String channelId, String terminalId, String deviceId, ISocketListener listener) {
        super((byte) 5, listener);

        this.userId = userId;
        this.token = token;
        this.agentId = agentId;
        this.branchId = branchId;
        this.channelId = channelId;
        this.terminalId = terminalId;
        this.deviceId = deviceId;

        try {
            this.socketFactory = new TlsSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.loginState = (byte) 64;
    }

    /**
     * Resets state to 0 and errorCode to -1, then starts a fresh ConnectTask thread. The previous
     * task reference is replaced without calling its close.
     */
    @Override
    public void connect() {
        this.state = 0;
        this.errorCode = -1;
        this.connectionTask = null;
        this.connectionTask = new ConnectTask();
        new Thread(this.connectionTask).start();
    }

    /**
     * Sends request 2 as package 0 with no Command, so onReceive recognises the reply only by
     * sequence 0. echoReceived is cleared before the write and set again when that reply arrives.
     * Returns false if the packet could not be built or written.
     */
    @Override
    public boolean echo() {
        boolean isSuccess = false;
        this.lastEchoTime = System.currentTimeMillis();
        this.echoReceived = false;
        MessageBuilder.appendAndLog(MessageBuilder.start("BRAUM echo==").append(this.lastEchoTime).append("=="), this.serverName, "BRAUMSocket");
        byte[] telegram = TelegramPacketBuilder.buildPacket(2, 1, "body", 0, (byte) 0, (byte) 0);
        if (telegram != null && writePacket(telegram)) {
            this.listener.totalPacket(telegram.length);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Assigns the next sequence number, builds the frame, and returns that number, or -2 when the
     * frame is null or writePacket fails. Commands without a callback are sent but never tracked,
     * so their replies reach onReceive with no Command and are dropped unless the sequence is 0.
     */
    @Override
    public int write(Command cmd) {
        int sequence;
        // For request 104, the body, which carries sendLogin's acc field, is left out of the log.
        MessageBuilder.appendAndLog(MessageBuilder.start("send==").append(cmd.requestInfo.id).append("=="), cmd.requestInfo.id == 104 ? "" : cmd.requestInfo.request, "BRAUMSocket");
        cmd.packageNo = nextSequence();

        Command.RequestInfo ri = cmd.requestInfo;
        byte[] telegram = TelegramPacketBuilder.buildPacket(ri.id, ri.version, ri.request, cmd.packageNo, (byte) 0, (byte) 0);

        // stored before sending, since the reply can arrive on the reader thread first
        if (cmd.callback != null) {
            cmd.sendCommandTime = System.currentTimeMillis();
            this.commandMap.put(Integer.toString(cmd.packageNo), cmd);
        }
        // On failure the entry added above is removed, so commandMap holds only commands that were
        // actually written.
        if (telegram == null || !writePacket(telegram)) {
            this.commandMap.remove(Integer.toString(cmd.packageNo));
            sequence = -2;
            return sequence;
        }
        this.listener.totalPacket(telegram.length);
        sequence = cmd.packageNo;
        return sequence;
    }

    public void setNotify(INotify notify) {
        this.notifier = notify;
    }

    /**
     * Reads one frame: four fixed header bytes, ten bytes of sequence, flags and length, then the
     * body. A mismatched header byte returns after consuming it, so successive calls scan forward
     * one byte at a time until a valid header lines up. Dispatch is by the request id of the
     * matching Command, not by anything in the frame.
     */
    @Override
    protected void onReceive(InputStream input) throws Exception {
        if (BRAUMSocket.this.readFully(input, 1)[0] != (byte) -120) { // start try
            return;
        }

        if (BRAUMSocket.this.readFully(input, 1)[0] != (byte) 2) { // translate
            return;
        }

        if (BRAUMSocket.this.readFully(input, 1)[0] != (byte) 82) { // request = 'R'
            return;
        }

        if (BRAUMSocket.this.readFully(input, 1)[0] != (byte) 82) { // response = 'R'
            return;
        }
        // The ten bytes are read big-endian, ByteBuffer's default. For example, 00 00 00 07, 01,
        // 03, 00 00 01 00 is sequence 7, gzip, encrypt flag 3 and a 256-byte body. The buffer has
        // room for 14 bytes, but only 10 are filled.
        ByteBuffer bb = ByteBuffer.allocate(14).put(BRAUMSocket.this.readFully(input, 10));

        ((Buffer) bb).flip();

        int requestSeq = bb.getInt();
        byte compress = bb.get();
        byte encrypt = bb.get();
        int bodyLen = bb.getInt();

        ((Buffer) bb).clear();

        byte[] body = readBody(input, bodyLen);

        // An empty body returns before commandMap is touched, so a pending command stays in the
        // map.
        if (body.length == 0) {
            return;
        }

        this.listener.totalPacket(body.length);

        Command cmd = null;

        String key = Integer.toString(requestSeq);

        // The command is removed as soon as it matches, so a duplicate reply for the same nonzero
        // sequence finds no Command and is dropped.
        if (this.commandMap.containsKey(key)) {
            cmd = this.commandMap.get(key);
            this.commandMap.remove(key);
        }

        // Decompression runs before decryption, so a body that is both compressed and encrypted
        // must have been encrypted first and then compressed.
        if (compress == (byte) 1) {
            body = DataUtil.gunzip(body);
        } else if (compress == (byte) 2) {
            body = Zstd.decompress(body);
        }

        // Only flag 3 is decrypted, using the sessionKey derived in onStateReady; the key
        // request's reply is read after that derivation.
        if (encrypt == (byte) 1) {
        } else if (encrypt == (byte) 2) {
        } else if (encrypt == (byte) 3) {
            body = ByteCipher.decrypt(this.sessionKey, body);
        }
        String data = IOUtility.readString(body);
        Log.d("BRAUMSocket", this.serverName + "==" + body);

        // funcID -1 matches no case, so untracked replies other than sequence 0 are ignored.
        int funcID = -1;
        if (cmd != null) {
            funcID = cmd.requestInfo.id;
        } else if (requestSeq == 0) { // echo() sends request 2 as package 0 and keeps no command for it
            funcID = 2;
        }

        try {
            Log.d("BRAUMSocket", "receive==" + funcID + "==" + data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (funcID) {
            // Echo replies (id 0 or 2) set echoReceived, which echo() cleared before sending.
            case 0:
            case 2:
                this.echoReceived = true;
                String reply = IOUtility.readString(body);
                try {
                    new JSONObject(reply).optString("code", "MTFS");
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            // Key reply handling. Code "00000" sets loginState 65, and onStateReady then moves
            // state to 3. Any other code leaves loginState at 64. Unparsable JSON sets 66, which
            // also moves state to 3. If a Command matched, the reply then goes to listener.result
            // with that Command's callback.
            case 1:
                try {
                    if (new JSONObject(data).optString("code", "MTFS").equals("00000")) {
                        this.loginState = (byte) 65;
                        this.onStateReady();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.loginState = (byte) 66;
                    this.onStateReady();
                }
                if (cmd != null) {
                    TelegramData ttdata = new TelegramData();
                    ttdata.packageNo = requestSeq;
                    ttdata.json = data;
                    ttdata.callback = cmd.callback;
                    this.listener.result(ttdata);
                    break;
                }
                break;
            // Data replies go to listener.result with their sequence, JSON and the Command's
            // callback; tracked ids not listed in this switch are dropped.
            case 102:
            case 103:
            case 104:
            case 106:
            case 108:
                if (cmd != null) {
                    TelegramData ttdata = new TelegramData();
                    ttdata.packageNo = requestSeq;
                    ttdata.json = data;
                    ttdata.callback = cmd.callback;
                    this.listener.result(ttdata);
                    break;
                }
                break;
        }
    }

    /**
     * Reads the body in chunks of at most 8192 bytes, so a 20000-byte body takes reads of 8192,
     * 8192 and 3616. A negative length throws, which ends run through close. An empty chunk stops
     * the loop early and the shorter array is returned, which onReceive's empty check catches only
     * when nothing was read.
     */
    private byte[] readBody(InputStream input, int length) throws Exception {
        if (length < 0) {
            throw new Exception("Bad packet length");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        int remaining = length;
        while (remaining > 0) {
            byte[] chunk = readFully(input, Math.min(remaining, 8192));
            if (chunk.length == 0) {
                break;
            }
            out.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    /**
     * Member login (104) for uid; password travels in the request's acc field and may be null
     * when the member signs in with a stored uid.
     */
    public int sendLogin(final Context context, String uid, String password, final INotify notify) {
        PutLogin putlogin = new PutLogin();
        final Gson gson = new Gson();
        putlogin.pid = CommonInfo.prodID;
        putlogin.app_key = CommonInfo.packageName;
        putlogin.app_ver = CommonInfo.versionCode;
        putlogin.platform = CommonInfo.platform;
        putlogin.device = CommonInfo.device;
        putlogin.hid = PhoneInfo.imei;

        // Trade builds send the given uid with type SEC. Otherwise a null or empty uid falls back
        // to PhoneInfo.imei with type HW, and any other uid is sent as MOB.
        if (CommonInfo.isTrade) {
            putlogin.uid = uid;

            putlogin.type = "SEC";
        } else {
            if (uid == null || uid.length() == 0) {
                putlogin.uid = PhoneInfo.imei;

                putlogin.type = "HW";
            } else {
                putlogin.uid = uid;

                putlogin.type = "MOB";
            }
        }

        putlogin.acc = password;

        putlogin.platform_os = String.valueOf(Build.VERSION.SDK_INT);

        putlogin.conn_type = PhoneInfo.networkType;

        putlogin.device_mode = PhoneInfo.model;

        putlogin.app_ver_name = CommonInfo.versionName;
        // The cached portfolio file is keyed by pid and the resolved uid, so it must be read after
        // putlogin.uid is set. gsn falls back to fourteen zeros when the file, the parsed object,
        // its portfolio or its gsn is missing or empty.
        byte[] portfolioData = DataUtil.loadEncryptedFile(context, MessageBuilder.start("MTFPortfolioV2_").append(putlogin.pid).append("_").append(putlogin.uid).toString());
        String str = "";
        if (portfolioData != null) {
            str = IOUtility.readString(portfolioData);
            BigPortfolio bigPortfolio = gson.fromJson(str, BigPortfolio.class);
            if (bigPortfolio != null) {
                PutPortfolio portfolio = bigPortfolio.portfolio;
                if (portfolio != null) {
                    String gsn = portfolio.gsn;
                    if (gsn == null || gsn.length() == 0) {
                        putlogin.gsn = "00000000000000";
                    } else {
                        putlogin.gsn = bigPortfolio.portfolio.gsn;
                    }
                } else {
                    putlogin.gsn = "00000000000000";
                }
            } else {
                putlogin.gsn = "00000000000000";
            }
        } else {
            putlogin.gsn = "00000000000000";
        }

        // rsn uses the same fourteen-zero fallback when the robot portfolio file is absent or its
        // rsn is null or empty.
        byte[] robotDate = DataUtil.loadEncryptedFile(context, CryptUtil.encryptString("MTFRobotPortfolio"));

        if (robotDate == null) {
            putlogin.rsn = "00000000000000";
        } else {
            String roopot = IOUtility.readString(robotDate);
            PutRobotPortfolio rootDate = gson.fromJson(roopot, PutRobotPortfolio.class);
            if (rootDate.rsn == null || rootDate.rsn.length() == 0) {
                putlogin.rsn = "00000000000000";
            } else {
                putlogin.rsn = rootDate.rsn;
            }
        }

        // Request 104, version 4. loginUid is captured because both callbacks compare it with the
        // uid cached alongside a successful reply.
        Command.RequestInfo ri = new Command.RequestInfo(104, 4);

        ri.request = gson.toJson(putlogin);
        final String loginUid = putlogin.uid;

        Command cmd = new Command();
        cmd.serverName = this.serverName;
        cmd.serverType = (byte) 5;
        cmd.requestInfo = ri;

        // On code "00000" the raw reply and its uid are cached, today's yyyyMMdd date is stored as
        // CheckMember, and TwistedFate.applyLoginResult applies the result. The GID marker is
        // written only if missing, whatever the code. notify then receives the parsed GetLogin in
        // reserved.
        cmd.callback = new ICallback() {

            @Override
            public void callback(TelegramData telegramData) {
                GetLogin getTFSbasic = gson.fromJson(telegramData.json, GetLogin.class);
                if (getTFSbasic.code.equalsIgnoreCase("00000")) {
                    IOUtility.saveFile(context, "NM-CORE-10010", IOUtility.readBytes(telegramData.json));
                    IOUtility.saveFile(context, "NM-CORE-10010-UID", IOUtility.readBytes(String.valueOf(loginUid)));
                    SimpleDateFormat simpdf = new SimpleDateFormat("yyyyMMdd", Locale.TAIWAN);
                    String checkTFS = simpdf.format(new Date());

                    SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(context);
                    sharePreferenceManager.loadPreference();
                    sharePreferenceManager.putString("CheckMember", checkTFS);
                    TwistedFate.applyLoginResult(context, getTFSbasic);
                }
                if (DBUtility.loadData(context,
                        MessageBuilder.start("GID_").append(CommonInfo.prodID).append("_").append(CommonInfo.uniqueID).toString()) == null) {
                    DBUtility.saveData(context,
                            MessageBuilder.start("GID_").append(CommonInfo.prodID).append("_").append(CommonInfo.uniqueID).toString(), "1");
                }
                telegramData.reserved = getTFSbasic;
                notify.notify(telegramData);
            }

            // The cached reply is reused only when both files exist and the stored uid equals
            // loginUid. For example, a cache saved for uid A is refused for uid B, and
            // notify.exception gets reserved -10003. A reused reply goes through applyLoginResult
            // and the GID marker like a live one, but CheckMember is not updated.
            @Override
            public void callbackTimeout() {
                TelegramData telegramData = new TelegramData();

                Logger.d("BRAUMSocket", "TFS TimeOut    restore save date");
                byte[] json = IOUtility.loadFile(context, "NM-CORE-10010");
                byte[] cachedUid = IOUtility.loadFile(context, "NM-CORE-10010-UID");

                if (json == null || cachedUid == null || !String.valueOf(loginUid).equals(IOUtility.readString(cachedUid))) {
                    telegramData.reserved = -10003;
                    notify.exception(telegramData);
                } else {
                    GetLogin getTFSbasic = gson.fromJson(IOUtility.readString(json), GetLogin.class);
                    TwistedFate.applyLoginResult(context, getTFSbasic);
                    if (DBUtility.loadData(context,
                            MessageBuilder.start("GID_").append(CommonInfo.prodID).append("_").append(CommonInfo.uniqueID).toString()) == null) {
                        DBUtility.saveData(context,
                                MessageBuilder.start("GID_").append(CommonInfo.prodID).append("_").append(CommonInfo.uniqueID).toString(), "1");
                    }
                    telegramData.reserved = getTFSbasic;
                    notify.notify(telegramData);
                }

            }
        };

        return write(cmd);
    }


    /**
     * Called on every state change. At state 2 with loginState 64 it sends key request 1; at state
     * 2 otherwise it sets state 3; at state 1, set by close, it resets loginState to 64. Other
     * states do nothing.
     */
    @Override
    protected void onStateReady() {
        if (this.state == (byte) 2) {
            if (this.loginState == (byte) 64) {
                INotify notify = this.notifier;
                Log.d("BRAUMSocket", MessageBuilder.start("BRAUM getKey==").append(this.serverName).toString());
                Command.RequestInfo ri = new Command.RequestInfo(1, 1);
                // Credentials are pushed into TelegramPacketBuilder before the key request body is
                // built.
                TelegramPacketBuilder.setCredentials(this.userId, this.token, this.agentId, this.branchId, this.channelId, this.terminalId, this.deviceId);
                // The formatter uses the default locale and time zone, and the same strTS feeds
                // the digest, the key split and buildKeyRequest, so all three agree.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                long timestamp = System.currentTimeMillis();
                String strTS = sdf.format(Long.valueOf(timestamp));
                // The digest input is assembled from userId, agentId, deviceId, the timestamp and
                // token, with @ separators in the pieces passed here.
                String authSource = MessageBuilder.join(new StringBuilder().append(this.userId).append("@").append(this.agentId).append("@"), this.deviceId, "@", strTS, "@").append(this.token).toString();
                MD5 md5 = new MD5();
                String md5Authcode = md5.getMD5ofStr(authSource);
                int startIdx = 0;
                // the last digit of the timestamp decides how the digest is rotated into the session key
                int endIdx = Integer.parseInt(strTS.substring(strTS.length() - 1));
                // For a timestamp ending in 3, key2 is the digest's first three characters, key1
                // its last three, and key3 whatever MessageBuilder.slice returns at index 3. The
                // key is key1 + key3 + key2. A timestamp ending in 0 leaves key1 and key2 empty.
                String key2 = md5Authcode.substring(startIdx, endIdx);
                String key3 = MessageBuilder.slice(md5Authcode, endIdx, endIdx);
                String key1 = md5Authcode.substring(md5Authcode.length() - endIdx, md5Authcode.length());
                this.sessionKey = (key1 + key3 + key2).getBytes();
                ri.request = TelegramPacketBuilder.buildKeyRequest(strTS);
                Command cmd = new Command();
                cmd.serverName = this.serverName;
                cmd.serverType = (byte) 5;
                cmd.requestInfo = ri;
                // The callback gets the notifier read above; since the field is cleared after the
                // write, that notifier serves only this one key request.
                cmd.callback = new BraumSocketCallback(this, notify);

                for (int i = 0; i < 5; i++) {
                    if (isConnected()) {
                        break;
                    }
                }
                // This runs from run before its read loop starts, and the command is already in
                // commandMap, so the reply is read and matched once onStateReady returns.
                write(cmd);
                this.notifier = null;
            } else if (this.loginState == (byte) 65) {
                // A connection that already has a key reply, loginState 65 or 66, moves to state
                // 3.
                this.state = 3;
            } else {
                this.state = 3;
            }
        } else if (this.state == (byte) 1) {
            this.loginState = (byte) 64;
        }

    }

}
