/*
 * Sends packets for this socket type through the shared TLS client. write gives a command the next
 * sequence number and, when key, account and branch are all set, wraps its telegram in an
 * encrypted envelope. It then builds the packet, registers the command in commandMap, sends it and
 * reports the byte count to the listener. echo resets the echo tracking fields and sends an echo
 * packet the same way. Both go through sendPacket.
 */
package com.drateto.network;

import android.util.Log;

import com.drateto.api.trade.TradeApiHelper;
import com.drateto.loginflow.DataUtil;
import com.drateto.util.ByteCipher;
import com.drateto.utility.mtkTLSClient;

public class DratetoSocket extends BaseSocket {
    public DratetoSocket(ISocketListener listener) {
        super(listener);
    }

    //TLS
    private boolean sendPacket(int packageNo, byte[] packet) {
        //-------------------------TLS------------------------------
        boolean success = true;
        // Succeeds only when the client reports connected and cliSend returns 0; packageNo is used
        // only in the debug log.
        if (mtkTLSClient.a().cliIsConnected()) {
            int iret = mtkTLSClient.a().cliSend(packet, packet.length);
            if (TradeApiHelper.isDebug()) {
                Log.d("DratetoSocket", "[jniMbedTLSlog]:cliSend(), sn = " + packageNo + ", len = " + packet.length);
            }
            if (iret != 0) {
                success = false;
            }
        } else {
            success = false;
        }
        return success;
        //-------------------------TLS------------------------------
    }

    @Override
    public boolean echo() {
        // Records when this echo went out and clears the received flag, so a reply can be matched
        // against this echo.
        lastEchoTime = System.currentTimeMillis();
        echoReceived = false;

        if (TradeApiHelper.isDebug()) {
            Log.d("DratetoSocket", "TP serverName send echo==" + lastEchoTime + "==" + serverName);
        }
        // Echoes use package number -1 and are never registered in commandMap.
        byte[] data = buildEchoPacket(-1);
        boolean success;
        success = sendPacket(-1, data);
        if (success) {
            listener.totalPacket(data.length);
        }
        return success;
    }

    /**
     * Returns the assigned package number on success, or a negative code: -4 encryption failed, -1
     * packet build failed, -2 send failed. It is synchronized, so numbering, registering and
     * sending happen one command at a time on each socket.
     */
    @Override
    public synchronized int write(Command command) {
        command.packageNo = nextSequence();
        // The telegram becomes "%ETH" + branchNo + accountNo + ciphertext; an encryption failure
        // returns before anything is built, registered or sent.
        if (cipherKey != null && accountNo != null && branchNo != null) {
            String encrypted;
            try {
                encrypted = ByteCipher.encrypt(cipherKey, command.telegram);
                command.telegram = new StringBuffer().append("%ETH").append(branchNo).append(accountNo).append(encrypted).toString();
            } catch (Exception e) {
                return -4;
            }
        }
        byte[] buffer;
        try {
            buffer = DataUtil.buildPacket(command, packetFlag);
        } catch (Exception e) {
            return -1;
        }

        // The key is the decimal package number. The command is stored before sending, since the
        // reply can arrive on the reader thread before cliSend returns; a failed send removes it.
        command.sendCommandTime = System.currentTimeMillis();
        commandMap.put(Integer.toString(command.packageNo), command);
        boolean success = sendPacket(command.packageNo, buffer);
        //TLS
        if (success) {
            listener.totalPacket(buffer.length);
            return command.packageNo;
        } else {
            commandMap.remove(Integer.toString(command.packageNo));
            return -2;
        }
    }
}
