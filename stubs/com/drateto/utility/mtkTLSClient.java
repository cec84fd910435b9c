// Stands in for com.drateto.utility.mtkTLSClient, the JNI binding of the native "JNIMbedTLS"
// TLS client library, which is not available. Same members, implemented with the JDK's
// SSLSocket.
package com.drateto.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One process-wide TLS client connection. cliInitialize registers the three listeners; after
 * cliConnect a reader thread hands every block of decrypted bytes to the receive listener, in the
 * order received. When the connection drops by itself the status listener gets status 1.
 * Integer results follow the native library: 0 is success, anything else a failure.
 */
public class mtkTLSClient {

    /** Called with every block of plain bytes passed to cliSend once it has been written. */
    public interface OnSubSendProgressListener {
        int onProgressSendCallback(byte[] data, int length);
    }

    /** Called with every block of decrypted bytes read from the server. */
    public interface OnSubRecvProgressListener {
        int onProgressRecvCallback(byte[] data, int length);
    }

    /** Connection status: status 0 connected, 1 connection lost, 2 closed by the client. */
    public interface OnSubStatusProgressListener {
        int onProgressStatusCallback(int sno, int status, int value);
    }

    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_LOST = 1;
    public static final int STATUS_CLOSED = 2;

    private static final int CONNECT_TIMEOUT_MS = 10000;

    private static final mtkTLSClient INSTANCE = new mtkTLSClient();

    private String delimiter;
    private OnSubSendProgressListener sendListener;
    private OnSubRecvProgressListener recvListener;
    private OnSubStatusProgressListener statusListener;
    private boolean initialized;

    private SSLSocket socket;
    private OutputStream output;
    private Thread reader;
    private int sequence;

    private mtkTLSClient() {
    }

    public static mtkTLSClient getInstance() {
        return INSTANCE;
    }

    /** Same as getInstance. */
    public static mtkTLSClient a() {
        return INSTANCE;
    }

    /** Binds the client to the calling environment; nothing to bind for the JDK transport. */
    public void setJNIEnv() {
    }

    public synchronized boolean cliIsInitialized() {
        return initialized;
    }

    /**
     * Registers the listeners. delimiter is the message terminator of the trade protocol; it is
     * kept for reference, and bytes are delivered as they arrive.
     */
    public synchronized int cliInitialize(String delimiter, OnSubSendProgressListener sendListener,
                                          OnSubRecvProgressListener recvListener,
                                          OnSubStatusProgressListener statusListener) {
        this.delimiter = delimiter;
        this.sendListener = sendListener;
        this.recvListener = recvListener;
        this.statusListener = statusListener;
        this.initialized = true;
        return 0;
    }

    /**
     * Opens the TLS connection and completes the handshake. Returns 0 on success, -1 when not
     * initialized and -2 when the connection or handshake fails.
     */
    public int cliConnect(String host, int port) {
        synchronized (this) {
            if (!initialized) {
                return -1;
            }
            closeSocket();
        }
        SSLSocket sslSocket = null;
        try {
            sslSocket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
            sslSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            sslSocket.startHandshake();
            final int sno;
            synchronized (this) {
                socket = sslSocket;
                output = sslSocket.getOutputStream();
                sno = ++sequence;
                reader = new Thread(new ReadLoop(sslSocket, sno), "mtkTLSClient-" + sno);
                reader.start();
            }
            notifyStatus(sno, STATUS_CONNECTED, 0);
            return 0;
        } catch (IOException e) {
            if (sslSocket != null) {
                try {
                    sslSocket.close();
                } catch (IOException ignored) {
                }
            }
            return -2;
        }
    }

    public synchronized boolean cliIsConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Writes length bytes of data. Returns 0 when written, -1 when not connected and -2 when the
     * write fails.
     */
    public int cliSend(byte[] data, int length) {
        OutputStream out;
        OnSubSendProgressListener listener;
        synchronized (this) {
            if (socket == null || output == null) {
                return -1;
            }
            out = output;
            listener = sendListener;
        }
        try {
            synchronized (out) {
                out.write(data, 0, length);
                out.flush();
            }
        } catch (IOException e) {
            return -2;
        }
        if (listener != null) {
            listener.onProgressSendCallback(data, length);
        }
        return 0;
    }

    /** Closes the connection; the status listener gets status 2. */
    public int cliDisconnect() {
        int sno;
        synchronized (this) {
            if (socket == null) {
                return 0;
            }
            sno = sequence;
            closeSocket();
        }
        notifyStatus(sno, STATUS_CLOSED, 0);
        return 0;
    }

    /** Closes any connection and forgets the listeners; cliInitialize is needed again. */
    public synchronized int cliFinish() {
        closeSocket();
        initialized = false;
        sendListener = null;
        recvListener = null;
        statusListener = null;
        return 0;
    }

    private void closeSocket() {
        SSLSocket current = socket;
        socket = null;
        output = null;
        reader = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void notifyStatus(int sno, int status, int value) {
        OnSubStatusProgressListener listener;
        synchronized (this) {
            listener = statusListener;
        }
        if (listener != null) {
            listener.onProgressStatusCallback(sno, status, value);
        }
    }

    private class ReadLoop implements Runnable {
        private final SSLSocket source;
        private final int sno;

        ReadLoop(SSLSocket source, int sno) {
            this.source = source;
            this.sno = sno;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[16384];
            try {
                InputStream in = source.getInputStream();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    OnSubRecvProgressListener listener;
                    synchronized (mtkTLSClient.this) {
                        listener = recvListener;
                    }
                    if (listener != null && n > 0) {
                        byte[] block = new byte[n];
                        System.arraycopy(buffer, 0, block, 0, n);
                        listener.onProgressRecvCallback(block, n);
                    }
                }
            } catch (IOException ignored) {
                // handled below as a lost connection unless the client closed it
            }
            boolean lost;
            synchronized (mtkTLSClient.this) {
                lost = socket == source;
                if (lost) {
                    closeSocket();
                }
            }
            if (lost) {
                notifyStatus(sno, STATUS_LOST, 0);
            }
        }
    }
}
