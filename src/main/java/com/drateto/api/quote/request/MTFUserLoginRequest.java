/*
 * Sends a member login over the BRAUM socket: the caller's PutLogin is serialised to JSON, wrapped
 * in a Command and written directly, and the reply JSON is parsed into GetLogin. A reply that
 * fails to parse or lacks a code gives -100002. A code equal to GetLogin.OK yields an
 * MTFUserLoginResponse; any other code becomes an exception numbered by that code.
 */
package com.drateto.api.quote.request;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.response.MTFUserLoginResponse;
import com.drateto.network.BRAUMSocket;
import com.drateto.network.Command;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.variable.object.mtf.GetLogin;
import com.drateto.variable.object.mtf.PutLogin;
import com.google.gson.Gson;

public class MTFUserLoginRequest extends BaseRequest{
    /**
     * 登入
     *
     * @param callback 回傳callback
     *         <slot></slot>
     * 			<avs></avs>
     * 			<user></user>
     * 			<pswd></pswd>
     * 			<gopcode></gopcode>
     * 			<tradecode></tradecode>
     *
     */
    public void send(String tab,PutLogin login,final IDataCallback callback){
        if (!isTokenValid()) {
            if (callback != null) callback.exception(999, "token失效");
            return;
        }
        // NetworkManager.getInstance is checked for null before the socket is requested, so an
        // absent manager reports -5 just like a disconnected socket.
        BRAUMSocket socket = NetworkManager.getInstance() == null ? null : NetworkManager.getInstance().getBraumSocket();
        if (socket == null || !socket.isConnected()) {
            if (callback != null) callback.exception(-5, "TF無法建立連線");
            return;
        }
        // The member login (104) that BRAUMSocket.sendLogin sends, with the caller's PutLogin.
        Command.RequestInfo ri = new Command.RequestInfo(104, 4);
        // Gson serialises the login, so the keys of the request body follow PutLogin's field
        // names.
        ri.request = new Gson().toJson(login);
        Command cmd = new Command();
        cmd.serverName = socket.serverName();
        // The command takes its serverName from the connected socket and a fixed serverType of 5,
        // so the login goes to the server this socket is bound to.
        cmd.serverType = (byte) 5;
        cmd.requestInfo = ri;
        cmd.callback = new ICallback() {
            @Override
            public void callback(TelegramData data) {
                MTFUserLoginResponse response = new MTFUserLoginResponse();
                try {
                    // Runtime parse errors from Gson are caught, so malformed reply JSON takes the
                    // -100002 path instead of throwing out of the callback.
                    response.info = new Gson().fromJson(data.json, GetLogin.class);
                } catch (RuntimeException e) {
                    response.info = null;
                }
                if (response.info == null || response.info.code == null) {
                    if (callback != null) callback.exception(-100002, "處理資料錯誤");
                    return;
                }
                response.rc = response.info.code;
                response.message = response.info.message;
                if (callback == null) return;
                // For example, a code of "00003" becomes exception 3 carrying the reply's message.
                if (response.rc.equals(GetLogin.OK)) callback.callback(response);
                else callback.exception(Integer.parseInt(response.rc), response.message);
            }

            @Override
            public void callbackTimeout() {
                if (callback != null) callback.exception(999999, "請求超時");
            }
        };
        // A negative result from socket.write is reported directly as the error code.
        int result = socket.write(cmd);
        if (result < 0 && callback != null) callback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
    }
}
