package com.drateto.api.trade.request;

import android.content.Context;

import com.drateto.api.IDataCallback;
import com.drateto.api.trade.TradeApiHelper;
import com.drateto.api.trade.exception.TradeApiNotInitialException;
import com.drateto.api.trade.object.AppInfo;
import com.drateto.api.trade.object.DeviceInfo;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.user.UserInfo;
import com.drateto.network.Command;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <pre>
 * 下單、查詢請求的「抽象」類別。
 * 子類別提供功能別(getFuncId)與電文內容(createRequestString)，send 將電文交給交易主機
 * (NetworkManager, server type 3)，回應文字填入建構時給的回應物件後解析，再交給 IDataCallback。
 * </pre>
 *
 * @param <T> 回應物件
 */
public abstract class TPRequest<T extends TPResponse> {

    /** Error code given to the callback when the trade server does not answer in time. */
    public static final int ERROR_TIMEOUT = 999999;

    private static final String TRADE_SERVER_NAME = "TP";

    protected Context context;
    protected UserInfo userInfo;
    protected DeviceInfo deviceInfo;
    protected T response;
    /** Server clock as yyyyMMddHHmmss (phone clock corrected by the measured server margin). */
    protected String serverTime;

    /** Set by a RequestError made while the request was built; send reports it and sends nothing. */
    private RequestError requestError;

    /**
     * @throws TradeApiNotInitialException when TradeApiHelper.setup has not run
     */
    public TPRequest(Context context, UserInfo userInfo, T response) {
        if (!TradeApiHelper.hasSetup()) {
            throw new TradeApiNotInitialException();
        }
        this.context = context;
        this.userInfo = userInfo;
        this.response = response;
        this.deviceInfo = TradeApiHelper.getDeviceInfo();
        this.serverTime = formatTime("yyyyMMddHHmmss", System.currentTimeMillis() + NetworkManager.datatimeMargin);
    }

    /**
     * 電文內容，"|&gt;KEY=value" 欄位串接而成
     */
    public abstract String createRequestString();

    /**
     * 功能別
     */
    public abstract String getFuncId();

    /**
     * 電文序號: user id, function id and the current time.
     */
    public String getSNO() {
        String id = (userInfo == null || userInfo.id == null) ? "" : userInfo.id;
        String funcId = (getFuncId() == null) ? "" : getFuncId();
        return id + funcId + getCurrentDateTime();
    }

    /**
     * True for push registration requests (regPush / deRegMsg), which the trade socket frames
     * with the push header.
     */
    public boolean isActiveMsg() {
        return false;
    }

    /**
     * Hook run with the parsed response before it is handed to the callback.
     */
    protected void onTransferRequestData(T response) {
    }

    /**
     * Account type used to pick the trade server for the function; null when the request is not
     * tied to an account.
     */
    protected String getAccountType() {
        return null;
    }

    /**
     * Phone time to the millisecond, yyyyMMddHHmmssSSS.
     */
    public static String getCurrentDateTime() {
        return formatTime("yyyyMMddHHmmssSSS", System.currentTimeMillis());
    }

    private static String formatTime(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(millis));
    }

    /**
     * Sends the request to the trade server. The callback gets the parsed response whatever its
     * return code, or exception(code, message) when the request could not be built or sent, or
     * ERROR_TIMEOUT when no answer came.
     */
    public void send(final IDataCallback dataCallback) {
        if (requestError != null) {
            if (dataCallback != null) {
                dataCallback.exception(requestError.code, requestError.message);
            }
            return;
        }

        Command command = new Command();
        command.serverName = TRADE_SERVER_NAME;
        command.serverType = (byte) 3;
        command.telegram = createRequestString();
        command.accountType = getAccountType();

        AppInfo appInfo = TradeApiHelper.getAppInfo();
        if (appInfo != null) {
            if (appInfo.encryptMode != null) {
                command.encryptMode = appInfo.encryptMode;
            }
            if (appInfo.zipMode != null) {
                command.zipMode = appInfo.zipMode;
            }
        }

        if (isActiveMsg()) {
            // 1 registers the accounts for push, 3 removes them.
            command.command = "regPush".equals(getFuncId()) ? 1 : 3;
            if (userInfo != null) {
                command.password = userInfo.getPin();
                command.token = userInfo.key;
            }
        }

        command.callback = new ICallback() {
            @Override
            public void callback(TelegramData data) {
                String text = getResponseText(data);
                if (text == null) {
                    if (dataCallback != null) {
                        dataCallback.exception(data.gatewayCode, data.message);
                    }
                    return;
                }
                response.setResponseData(text);
                response.onStartParser();
                response.parser();
                response.onFinishParser();
                onTransferRequestData(response);
                if (dataCallback != null) {
                    dataCallback.callback(response);
                }
            }

            @Override
            public void callbackTimeout() {
                if (dataCallback != null) {
                    dataCallback.exception(ERROR_TIMEOUT, "");
                }
            }
        };

        int result = NetworkManager.getInstance().write(command);
        if (result < 0 && dataCallback != null) {
            dataCallback.exception(result, "");
        }
    }

    private static String getResponseText(TelegramData data) {
        if (data.message != null) {
            return data.message;
        }
        if (data.json != null) {
            return data.json;
        }
        if (data.content != null) {
            return new String(data.content, Charset.forName("UTF-8"));
        }
        return null;
    }

    /**
     * 請求建立時的錯誤. Making one marks the request as failed: send then passes code and message
     * to the callback instead of sending.
     */
    protected class RequestError {
        public final int code;
        public final String message;

        public RequestError(int code, String message) {
            this.code = code;
            this.message = message;
            requestError = this;
        }
    }
}
