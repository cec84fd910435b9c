/*
 * Connects this socket to a server through the shared TLS client and sends queued data from its
 * own polling thread. connect starts a ConnectTask thread that reads ip(), initializes the client
 * with three listeners if needed, and connects to host and port. A failed connect finishes the
 * client, clears commandMap and writeQueue, and notifies the listener. Incoming bytes reach
 * onReceiveData through RecvListener, and status 1 from the client triggers a reconnect. SendLoop
 * polls writeQueue every 10 ms while the private running flag is true; a failed send runs
 * doTlsDisconnect2, which clears that flag and ends the loop.
 */
package com.drateto.network;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.utility.mtkTLSClient;

import java.util.concurrent.TimeUnit;

public class TlsSyncSocket extends DratetoSocket {
    //-------------------------TLS------------------------------
    private Thread senderThread;
    /**
     * Expected as "host:port"; connectServer splits it on ':' and parses the second part as the
     * port.
     */
    private String serverIp;
    /**
     * Shadows the inherited running flag. This one controls SendLoop and restartSender, while the
     * constructor clears the inherited one.
     */
    private boolean running;

    public TlsSyncSocket(ISocketListener listener) {
        super(listener);
        // SendLoop drains writeQueue here. The inherited WriteLoop has no connection task to send
        // through and would drop what it takes, so it is stopped.
        super.running = false;
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", "TPTLSSyncSocket: constructor()");
        }
        state = 2;
    }

    /**
     * Runs on a ConnectTask thread. An uninitialized client is initialized first, then connected.
     * An empty address returns without connecting or notifying the listener.
     */
    private void connectByTls() {
        //-------------------------TLS------------------------------
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", "TPTLSSyncSocket: connectByTLS()");
        }
        serverIp = ip();
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", "CurrentServerIp ==" + serverIp);
        }
        // Set before the address check; restartSender below starts a SendLoop only while this is
        // true.
        running = true;
        if (TextUtils.isEmpty(serverIp)) {
            return;
        }

        // Three paths: already connected only restarts the sender and reports state 2; initialized
        // but disconnected reconnects; uninitialized is initialized with "\r\n" and the three
        // listeners. It connects only if cliInitialize returns 0; any other result returns with no
        // notification.
        if (mtkTLSClient.a().cliIsInitialized()) {
            if (mtkTLSClient.a().cliIsConnected()) {
                restartSender();
                setState((byte) 2);
            } else {
                connectServer();
            }
        } else{
            if (mtkTLSClient.a().cliInitialize(
                    "\r\n",
                    new SendListener(),
                    new RecvListener(),
                    new StatusListener()
            ) == 0) {
                connectServer();
            }
        }
        //-------------------------TLS------------------------------
    }

    private void connectServer() {
        //-------------------------TLS------------------------------
        String[] addr = serverIp.split(":");

        // addr[0] is the host and addr[1] the port.
        int iret = mtkTLSClient.a().cliConnect(addr[0], Integer.parseInt(addr[1]));
        if (iret == 0) {
            if (TradeApiHelper.isDebug()) {
                Log.d("TPTLSSyncSocket", "[jniMbedTLSlog]:mtkTLSClient.getInstance().cliConnect() successfully, iret = " + iret);
            }
            state = 3;
            setState((byte) 2);
        } else {
            mtkTLSClient.a().cliFinish();
            if (TradeApiHelper.isDebug()) {
                Log.d("TPTLSSyncSocket", "[jniMbedTLSlog]:mtkTLSClient.getInstance().cliConnect() failed, iret = " + iret);
            }
            // Success sets state 3, so the first failure tears down and notifies. Later failures
            // while state is already 1 only finish the client, so repeated reconnect failures
            // notify the listener once.
            if (state != 1) {
                state = 1;
                if (commandMap != null) {
                    commandMap.clear();
                }
                if (writeQueue != null) {
                    writeQueue.clear();
                }
                connected = false;
                onStateReady();
                if (TradeApiHelper.isDebug()) {
                    Log.d("TPTLSSyncSocket", serverName + "連線已停止!");
                }
                listener.onNetworkStatusChanged(TlsSyncSocket.this);
            }
        }
        //-------------------------TLS------------------------------
    }

    @Override
    public void connect() {
        // Returns at once; the connect work runs on a new thread at background priority.
        new Thread(new ConnectTask()).start();
    }

    @Override
    public void disconnect() {
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", "TPTLSSyncSocket: disconnect()");
        }

        // Passes false, so the TLS client is disconnected as well as the local state being reset.
        doTlsDisconnect2(false);
    }

    @Override
    public void release() {
        //-------------------------TLS------------------------------
        if (mtkTLSClient.a().cliIsConnected()) {
            mtkTLSClient.a().cliDisconnect();
        }
        mtkTLSClient.a().cliFinish();
        //-------------------------TLS------------------------------
    }

    private class SendListener implements mtkTLSClient.OnSubSendProgressListener {

        @Override
        public int onProgressSendCallback(byte[] data, int length) {
            // Only logs the outgoing bytes, decoded with the platform default charset; 0 is
            // returned to the client.
            String msg = new String(data);
            if (TradeApiHelper.isDebug()) {
                Log.d("TPTLSSyncSocket", "[jniMbedTLSlog]:onProgressSendCallback(), data = " + msg + ", len = " + length);
            }
            return 0;
        }
    }

    private class RecvListener implements mtkTLSClient.OnSubRecvProgressListener {

        @Override
        public int onProgressRecvCallback(byte[] data, int length) {
            if (TradeApiHelper.isDebug()) {
                Log.d("TPTLSSyncSocket", "[jniMbedTLSlog]:onProgressRecvCallback(), len = " + length);
            }
            try {
                // The whole array goes to the inherited onReceiveData, and length is only logged.
                // An exception is printed and reported to the client as -1 instead of propagating.
                onReceiveData(data);
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    private class StatusListener implements mtkTLSClient.OnSubStatusProgressListener {

        @Override
        public int onProgressStatusCallback(int sno, int status, int value) {
            if (TradeApiHelper.isDebug()) {
                Log.d("TPTLSSyncSocket",
                        "[jniMbedTLSlog]:client===>onProgressStatusCallback(), sno = " +
                        sno +
                        ", status = " +
                        status +
                        ", value = " +
                        value
                );
            }
            // status 1: connection lost, reconnect
            if (status == 1) {
                // A failed reconnect runs connectServer's teardown branch, which clears the queues
                // and notifies the listener.
                connectServer();
            }
            // Any status other than 1 is only logged.
            return 0;
        }
    }

    @Override
    protected void restartSender() {
        // The interrupt wakes a loop sleeping in its 10 ms poll delay and makes that loop exit.
        if (senderThread != null) {
            running = false;
            senderThread.interrupt();
            senderThread = null;
            running = true;
        }

        // If there was no previous thread, a loop starts only when running is true.
        // doTlsDisconnect2 clears the flag, so after a disconnect no sender starts until
        // connectByTls sets it again.
        if (running) {
            senderThread = new Thread(new SendLoop());
            senderThread.start();
        }
    }

    private class ConnectTask implements Runnable {

        @Override
        public void run() {
            // Connecting runs at background priority, off the caller's thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            connectByTls();
        }
    }

    //TLS
    private void doTlsDisconnect2(boolean force) {
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", "TPTLSSyncSocket: doTlsDisconnect(" + force + ")");
        }
        //TLS
        running = false;
        // The same teardown as connectServer's failure branch, but unconditional. Pending commands
        // and queued data are dropped, and the sender reference is dropped without an interrupt.
        // The cleared running flag makes that loop exit at its next check.
        state = 1;
        if (commandMap != null) {
            commandMap.clear();
        }
        if (writeQueue != null) {
            writeQueue.clear();
        }
        senderThread = null;
        onStateReady();
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", serverName + "連線已停止!");
        }
        // force=true skips cliDisconnect; each caller here passes false.
        if (!force) {
            mtkTLSClient.a().cliDisconnect();
        }
        listener.onNetworkStatusChanged(TlsSyncSocket.this);
    }

    //TLS
    private class SendLoop implements Runnable {
        /**
         * Polls writeQueue while running. While the client is not connected, data stays in the
         * queue until it is connected again.
         */
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (running && !Thread.currentThread().isInterrupted()) {
                byte[] writeData;
                try {
                    writeData = mtkTLSClient.a().cliIsConnected() ? writeQueue.poll() : null;
                    if (writeData == null) {
                        TimeUnit.MILLISECONDS.sleep(10);
                        continue;
                    }

                    if (mtkTLSClient.a().cliIsConnected()) {
                        boolean writeSuccess = sendData(writeData);
                        // A failed send drops the polled data without requeuing it and tears down
                        // the connection; the loop then ends because running is now false.
                        if (!writeSuccess) {
                            doTlsDisconnect2(false);
                        }
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    // Any other exception is printed, and the loop keeps going while running is
                    // true.
                    e.printStackTrace();
                }
            }
        }
    }

    //TLS
    private boolean sendData(byte[] data) {
        //-------------------------TLS------------------------------
        if (!mtkTLSClient.a().cliIsConnected()) {
            if (TradeApiHelper.isDebug()) {
                Log.d("TPTLSSyncSocket", "[jniMbedTLSlog]:cliSend() failed, remote socket disconnected!");
            }
            doTlsDisconnect2(false);
            return false;
        }
        int iret = mtkTLSClient.a().cliSend(data, data.length);
        if (TradeApiHelper.isDebug()) {
            Log.d("TPTLSSyncSocket", "[jniMbedTLSlog]:cliSend() result=" + iret + ", len = " + data.length);
        }

        // Only a cliSend result of 0 counts as success.
        return iret == 0;
        //-------------------------TLS------------------------------
    }
}
