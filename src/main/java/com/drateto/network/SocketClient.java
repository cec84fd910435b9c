/*
 * Base for a framed TCP client that opens its socket on a connection thread, optionally through a
 * SOCKS4 proxy, and sends outgoing packets from a separate background loop. writePacket only
 * queues bytes; WriteLoop drains the queue onto the current ConnectionTask once state is above 1.
 * ConnectionTask.run calls the subclass's onReceive until close tears the socket down. state (0
 * new, 1 closed, 2 socket open, 3 ready) is shared by these threads and the subclass, which sets 3
 * itself after its own handshake. commandMap holds sent commands awaiting replies, which replies
 * remove and notifyTimeout expires.
 */
package com.drateto.network;

import android.os.Process;
import android.util.Log;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.DataUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SocketClient implements ISocket {
    protected ISocketListener listener;
    protected String serverName;
    protected byte serverType;
    protected boolean useProxy;
    protected String publicIp;

    /**
     * Keyed by the package number as a decimal string. Entries are added by subclass writes and
     * removed by replies, cancel, timeouts and close.
     */
    protected ConcurrentHashMap<String, Command> commandMap;
    protected ConcurrentLinkedQueue<byte[]> writeQueue;
    protected int errorCode;
    // 0: 初始, 1: 已斷線, 2: Socket 已連線, 3: 連線完成
    protected byte state;
    /**
     * Cleared only by release, which ends the write loop.
     */
    protected volatile boolean running;
    protected Thread writeThread;
    protected ConnectionTask connectionTask;

    // echo() 發送後紀錄發送的時間，收到 1997 回應後，會將 true 值設置給 echoReceived 成員變數。
    protected long lastEchoTime;
    protected boolean echoReceived;
    /**
     * Counts up from 1; nextSequence hands each command its package number.
     */
    protected AtomicInteger sequence;
    protected int connectTimeoutMs;
    protected int readTimeoutMs;
    protected int echoIntervalMs;
    protected int checkIntervalMs;

    protected HashMap<String, String> extras;

    // Connection Info
    private String ipList[];
    private String proxyIpList[];
    /**
     * Set to a random start by ip(String[]); ip() advances it before reading.
     */
    private int ipIndex;
    private int proxyIndex;

    /**
     * Starts the write thread at once, so every instance keeps a background thread until release.
     * echoReceived starts true, so hasReceiveEcho reports true before any echo is sent.
     */
    public SocketClient(byte serverType, ISocketListener listener) {
        this.serverType = serverType;
        this.listener = listener;
        this.sequence = new AtomicInteger();
        this.lastEchoTime = System.currentTimeMillis();
        this.state = 0;
        this.echoReceived = true;
        this.connectTimeoutMs = 3000;
        this.readTimeoutMs = 30000;
        this.echoIntervalMs = 30000;
        this.checkIntervalMs = 3000;
        this.writeQueue = new ConcurrentLinkedQueue<>();
        this.commandMap = new ConcurrentHashMap<>();
        this.extras = new HashMap<>();
        this.running = true;

        if (running) {
            writeThread = new Thread(new WriteLoop());
            writeThread.start();
        }
    }

    /**
     * Polls the queue and sleeps 10 ms when idle, so packets written before the socket opens wait
     * and go out once state reaches 2. A packet polled while connectionTask is null is discarded.
     */
    class WriteLoop implements Runnable {
        private long lastLogTime;

        @Override
        public void run() {
            lastLogTime = System.currentTimeMillis();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while (running) {
                // Reading the field on each pass lets release end the loop by nulling writeQueue,
                // even before the interrupt lands.
                ConcurrentLinkedQueue<byte[]> queue = writeQueue;
                if (queue == null) break;
                // Packets wait in the queue until the socket streams are open (state 2 or 3).
                byte[] writePackage = state > 1 ? queue.poll() : null;

                // 每 5 分鐘輸出一次存活訊息
                if (System.currentTimeMillis() - lastLogTime > 1000 * 60 * 5) {
                    Log.d("CoreSocket", serverName + "==WritePackage alive==" + writePackage);
                    lastLogTime = System.currentTimeMillis();
                }

                if (writePackage != null) {
                    ConnectionTask task = connectionTask;
                    if (task != null) {
                        task.sendBytes(writePackage);
                    }
                } else {
                    try {
                        TimeUnit.MILLISECONDS.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Refuses bytes only in state 1 (closed). In state 0 they are queued and held by WriteLoop
     * until the socket opens. close clears the queue, so packets queued for a dropped connection
     * are not replayed on the next one.
     */
    public boolean writePacket(byte[] bytes) {
        if (TradeApiHelper.isDebug()) {
            Log.d("CoreSocket", serverName + "==write==" + bytes.length + "==" + state);
        }
        if (state != 1) {
            return writeQueue.offer(bytes);
        }

        return false;
    }

    public String[] allIP() {
        return ipList;
    }

    public String[] allProxyIP() {
        return proxyIpList;
    }

    protected int nextSequence() {
        return sequence.incrementAndGet();
    }

    public long beforeSendEchoTime() {
        return lastEchoTime;
    }

    public void cancel(int packageNo) {
        if (commandMap != null) {
            commandMap.remove(Integer.toString(packageNo));
        }
    }

    public int checkConnectStatusTime() {
        return checkIntervalMs;
    }

    /**
     * True only in state 2, when the socket is open but the subclass has not finished its
     * handshake; isConnected checks for state 3.
     */
    public boolean checkConnected() {
        return state == 2;
    }

    public void connect() {
        // A connection still being set up (or up) is left alone: a second task would share its
        // state and streams and break its handshake.
        if (connectionTask != null && state != 1) return;
        // State 0 lets writePacket queue again, while WriteLoop holds the packets back until the
        // new socket reaches state 2.
        state = 0;
        errorCode = -1;
        // a heartbeat the dropped connection left unanswered is not held against the new one
        echoReceived = true;
        connectionTask = null;
        connectionTask = new ConnectionTask();
        Thread thread = new Thread(connectionTask);
        thread.start();
    }

    /**
     * Order matters: onStateReady runs first, so a subclass can send its first handshake packet or
     * change state before the listener hears of the change.
     */
    protected void setState(byte state) {
        this.state = state;
        onStateReady();
        listener.onNetworkStatusChanged(this);
    }

    /**
     * Subclasses must override this and onReceive; the base versions throw.
     */
    protected void onStateReady() {
        throw new NullPointerException();
    }

    protected void onReceive(InputStream inputStream) throws Exception {
        throw new NullPointerException();
    }

    public int connectTimeout() {
        return connectTimeoutMs;
    }

    /**
     * close sets state 1 and notifies the listener. Dropping the task reference afterwards lets
     * connect start a fresh one.
     */
    public void disconnect() {
        if (connectionTask != null) {
            connectionTask.close();
            connectionTask = null;
        }
    }

    public int echoTime() {
        return echoIntervalMs;
    }

    public int error() {
        return errorCode;
    }

    public boolean hasReceiveEcho() {
        return echoReceived;
    }

    /**
     * Picks a random starting index. For example, with three addresses ipIndex may start at 1, and
     * the next ip() call then returns index 2.
     */
    public void ip(String[] ip) {
        if (ip != null) {
            for (String ip1 : ip) {
                LogUtil.log("CoreSocket", null, serverName + "==加入IP==" + ip1);
            }

            ipIndex = (int) (Math.random() * ip.length);
        }

        this.ipList = ip;
    }

    /**
     * Advances before reading and wraps. With three addresses and ipIndex 2 it returns index 0 and
     * leaves ipIndex at 0. It needs a non-empty list set by ip(String[]).
     */
    public String ip() {
        ipIndex++;
        String ip = ipList[ipIndex % ipList.length];
        ipIndex = ipIndex % ipList.length;
        return ip;
    }

    public boolean isConnected() {
        return state == 3;
    }

    /**
     * Runs only while the connection is ready (state 3). Each entry older than readTimeoutMs is
     * removed before its callbackTimeout fires, so a late reply finds nothing to match. With the
     * default 30000 ms, a command sent 31 s ago expires and one sent 29 s ago waits for a later
     * call. The 10 ms sleep per entry makes a pass take at least 10 ms times the number of
     * entries.
     */
    public void notifyTimeout() {
        if (state != 3)
            return;

        if (commandMap != null) {
            for (Map.Entry<String, Command> entry : commandMap.entrySet()) {
                Command command = entry.getValue();
                long dt = System.currentTimeMillis() - command.sendCommandTime;
                if (dt > readTimeoutMs) {
                    commandMap.remove(Integer.toString(command.packageNo));

                    if (TradeApiHelper.isDebug()) {
                        Log.d("CoreSocket", serverName + "==callback timeout");
                    }

                    if (command.callback != null) {
                        command.callback.callbackTimeout();
                    }
                }

                try {
                    TimeUnit.MILLISECONDS.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean proxy() {
        return useProxy;
    }

    public void proxyIP(String[] ip) {
        if (TradeApiHelper.isDebug() && ip != null) {
            for (String ip1 : ip) {
                Log.d("CoreSocket", serverName + "==加入Proxy IP==" + ip1);
            }
        }

        this.proxyIpList = ip;
    }

    /**
     * Returns the current entry and then advances, starting from index 0; unlike ip() there is no
     * random start.
     */
    public String proxyIP() {
        String ip = proxyIpList[proxyIndex];
        proxyIndex++;
        proxyIndex = proxyIndex % proxyIpList.length;
        return ip;
    }

    public String publicIP() {
        return publicIp;
    }

    public int readTimeout() {
        return readTimeoutMs;
    }

    /**
     * Disconnects first, so close can still notify the listener. Clearing running and nulling the
     * queue then both end WriteLoop.
     */
    public void release() {
        disconnect();

        if (commandMap != null) {
            commandMap.clear();
        }
        commandMap = null;

        if (writeQueue != null) {
            writeQueue.clear();
        }
        writeQueue = null;

        if (writeThread != null) {
            running = false;
            writeThread.interrupt();
        }

        writeThread = null;

        listener = null;
    }

    public String serverName() {
        return serverName;
    }

    public byte serverType() {
        return serverType;
    }

    public void connectTimeout(int timeout) {
        this.connectTimeoutMs = timeout;
    }

    public void echoTime(int ms) {
        this.echoIntervalMs = ms;
    }

    public void proxy(boolean proxyFlag) {
        this.useProxy = proxyFlag;
    }

    public void readTimeout(int ms) {
        this.readTimeoutMs = ms;
    }

    public void serverName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Owns one socket and its streams. close is the teardown path, reached from disconnect, a read
     * failure or a write failure. Its body runs once per connection because it checks for state 1
     * first.
     */
    protected class ConnectionTask implements Runnable {
        private Socket socket;
        private InputStream inputStream;
        private OutputStream outputStream;

        public void close() {
            if (state != 1) {
                state = 1;

                if (commandMap != null)
                    commandMap.clear();

                if (writeQueue != null)
                    writeQueue.clear();

                // Runs with state 1, so the subclass can rewind its handshake before the socket is
                // shut.
                onStateReady();

                if (TradeApiHelper.isDebug()) {
                    Log.d("CoreSocket", serverName + "連線已停止!");
                }

                try {
                    if (inputStream != null)
                        socket.shutdownInput();
                } catch (Exception ex) {
                    Log.d("CoreSocket", serverName + " InputStream 連線已停止!");
                } finally {
                    inputStream = null;
                }

                try {
                    if (outputStream != null) {
                        socket.shutdownOutput();
                    }
                } catch (Exception ex) {
                    Log.d("CoreSocket", serverName + " OutputStream 連線已停止!");
                } finally {
                    outputStream = null;
                }

                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception ex) {
                    Log.d("CoreSocket", serverName + " Socket 連線已停止!");
                } finally {
                    socket = null;
                }

                listener.onNetworkStatusChanged(SocketClient.this);
            }
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            InetSocketAddress address;

            // Each attempt takes the next address from ip(); entries must be in host:port form.
            String ip = ip();
            String[] info = ip.split(":");
            // The target is resolved here even when a proxy is used, because its IPv4 bytes go
            // into the SOCKS4 request.
            address = new InetSocketAddress(info[0], Integer.parseInt(info[1]));

            if (TradeApiHelper.isDebug()) {
                Log.d("CoreSocket", serverName + "==" + ip);
            }

            socket = new Socket();

            try {
                if (useProxy) {
                    String proxyIP = proxyIP();

                    if (TradeApiHelper.isDebug()) {
                        Log.d("CoreSocket", "-----(" + serverName + ")伺服器開始連結ProxyIP==" + proxyIP);
                    }

                    String[] proxyInfo = proxyIP.split(":");
                    // publicIp records the proxy until the proxy grants the request, then switches
                    // to the target address.
                    publicIp = proxyIP;
                    socket.connect(new InetSocketAddress(proxyInfo[0], Integer.parseInt(proxyInfo[1])), connectTimeoutMs);
                } else {
                    if (TradeApiHelper.isDebug()) {
                        Log.d("CoreSocket", "-----(" + serverName + ")伺服器連結IP==" + ip);
                    }
                    publicIp = ip;
                    socket.connect(address, connectTimeoutMs);
                }

                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                if (useProxy) {
                    // SOCKS4 CONNECT 請求
                    byte[] proxyPackage = new byte[9];
                    proxyPackage[0] = 0x04;
                    proxyPackage[1] = 0x01;
                    byte[] dst = DataUtil.intToBytes(address.getPort());
                    proxyPackage[2] = dst[1];
                    proxyPackage[3] = dst[0];
                    dst = address.getAddress().getAddress();
                    int pos = 4;
                    for (byte b : dst) {
                        proxyPackage[pos] = b;
                        pos++;
                    }

                    proxyPackage[proxyPackage.length - 1] = 0x00;
                    outputStream.write(proxyPackage);
                    outputStream.flush();

                    // A SOCKS4 reply is 8 bytes. 0x5A in its second byte means the request was
                    // granted; anything else ends the attempt through close.
                    byte[] readBuffer = readFully(inputStream, 8);

                    if (readBuffer[1] == 0x5A) {
                        publicIp = ip;

                        if (TradeApiHelper.isDebug()) {
                            Log.d("CoreSocket", "-----(" + serverName + ")伺服器連結Proxy Server完成");
                        }
                    } else {
                        throw new Exception("Bad SOCKS Package");
                    }
                }

                // setState(2) lets the subclass send its first packet. The loop then keeps calling
                // onReceive until close nulls the socket or a stream.
                setState((byte) 2);
                while (socket != null && inputStream != null && outputStream != null) {
                    onReceive(inputStream);
                }
            } catch (Exception e) {
                if (TradeApiHelper.isDebug()) {
                    e.printStackTrace();
                }

                close();
            }
        }

        /**
         * Runs on the write thread. A failed write closes the connection, which also clears the
         * queue and the pending commands.
         */
        public void sendBytes(byte[] bytes) {
            if (TradeApiHelper.isDebug()) {
                Log.d("CoreSocket", serverName + "==send==" + IOUtility.readString(bytes));
            }

            try {
                if (bytes != null) {
                    outputStream.write(bytes);
                    outputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                close();
            }
        }
    }

    /**
     * Loops until exactly length bytes are read, since one read may return fewer. End of stream
     * throws, which ConnectionTask.run turns into close. A length of 0 returns an empty array
     * without reading.
     */
    protected byte[] readFully(InputStream stream, int length) throws Exception {
        byte[] buffer = new byte[length];

        int receive;
        for (int offset = 0; offset != length; offset += receive) {
            receive = stream.read(buffer, offset, length - offset);

            if (receive == -1)
                throw new Exception(serverName + "==InputStream is close!");
        }

        return buffer;
    }
}
