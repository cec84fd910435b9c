package com.drateto.api.quote.request;

import android.content.Context;

import com.drateto.api.IDataCallback;
import com.drateto.loginflow.flow.LoginNotice;
import com.drateto.loginflow.flow.SettingEntry;
import com.drateto.loginflow.flow.SettingRow;
import com.drateto.loginflow.flow.SettingTable;
import com.drateto.network.ICallback;
import com.drateto.network.MTFSocket;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shared path of the MTF download requests: the connected MTF socket, the reply read as the
 * login flow reads it, and the result handed to the caller's callback. Code "00000" (sent) and
 * "80009" (the client's copy is current) reach callback, any other code reaches exception.
 */
final class MTFReply {

    /** Reads a reply into the response; returns its code, or null when it cannot be read. */
    interface Reader {
        String read(String json) throws Exception;
    }

    private MTFReply() {
    }

    /** The connected MTF socket, or null after reporting -5 (or 999 for an invalid token). */
    static MTFSocket socket(boolean tokenValid, IDataCallback callback) {
        if (!tokenValid) {
            if (callback != null) callback.exception(999, "token失效");
            return null;
        }
        MTFSocket socket = NetworkManager.getInstance() == null ? null : NetworkManager.getInstance().getMtfSocket();
        if (socket == null || !socket.isConnected()) {
            if (callback != null) callback.exception(-5, "TF無法建立連線");
            return null;
        }
        return socket;
    }

    /** The application context the SDK was started with (the versions of the downloads live there). */
    static Context context() {
        return NetworkManager.getInstance().getContext();
    }

    static ICallback callback(final Object response, final Reader reader, final IDataCallback callback) {
        return new ICallback() {
            @Override
            public void callback(TelegramData data) {
                String code;
                try {
                    code = data.json == null || data.json.length() == 0 ? null : reader.read(data.json);
                } catch (Exception e) {
                    code = null;
                }
                if (callback == null) return;
                if (code == null) callback.exception(-100002, "處理資料錯誤");
                else if (code.equals("00000") || code.equals("80009")) callback.callback(response);
                else callback.exception(Integer.parseInt(code), message(data.json));
            }

            @Override
            public void callbackTimeout() {
                if (callback != null) callback.exception(999999, "請求超時");
            }
        };
    }

    static void report(int result, IDataCallback callback) {
        if (result < 0 && callback != null) callback.exception(result, "電文回傳錯誤(詳見錯誤代碼)");
    }

    /** The message of a refused reply, "" when it has none. */
    private static String message(String json) {
        try {
            return new JSONObject(json).optString("message", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** File list (203) as the login flow reads it: title = code, message = ver, url = path, rows {ver, name}. */
    static LoginNotice fileList(String json) throws Exception {
        LoginNotice notice = new LoginNotice();
        JSONObject root = new JSONObject(json);
        notice.title = root.optString("code", "99999");
        if (notice.title.equalsIgnoreCase("00000")) {
            notice.message = root.optString("ver", "");
            notice.url = root.optString("path", "");
            JSONArray list = root.getJSONArray("list");
            notice.rows = new String[list.length()][2];
            for (int i = 0; i < list.length(); i++) {
                notice.rows[i][0] = list.optJSONObject(i).optString("ver");
                notice.rows[i][1] = list.optJSONObject(i).optString("name");
            }
        }
        return notice;
    }

    /** Sound map (124): key = code, value = ver, rows {text, fn}. */
    static SettingTable soundMap(String json) throws Exception {
        SettingTable table = new SettingTable();
        JSONObject root = new JSONObject(json);
        table.key = root.optString("code", "99999");
        if (table.key.equalsIgnoreCase("00000")) {
            table.value = root.optString("ver", "");
            JSONArray list = root.getJSONArray("data");
            table.rows = new String[list.length()][2];
            for (int i = 0; i < list.length(); i++) {
                table.rows[i][0] = list.optJSONObject(i).optString("text");
                table.rows[i][1] = list.optJSONObject(i).optString("fn");
            }
        }
        return table;
    }

    /** Parameter list (201): name = code, value = ver, rows {ver, key, "N"}. */
    static SettingEntry paramList(String json) throws Exception {
        SettingEntry entry = new SettingEntry();
        JSONObject root = new JSONObject(json);
        entry.name = root.optString("code", "99999");
        if (entry.name.equalsIgnoreCase("00000")) {
            entry.value = root.optString("ver", "0");
            JSONArray list = root.getJSONArray("list");
            entry.rows = new String[list.length()][3];
            for (int i = 0; i < list.length(); i++) {
                entry.rows[i][0] = list.optJSONObject(i).optString("ver");
                entry.rows[i][1] = list.optJSONObject(i).optString("key");
                entry.rows[i][2] = "N";
            }
        }
        return entry;
    }

    /** Parameters (202): key = code, rows {ver, key, data}. */
    static SettingRow params(String json) throws Exception {
        SettingRow row = new SettingRow();
        JSONObject root = new JSONObject(json);
        row.key = root.optString("code", "99999");
        if (row.key.equalsIgnoreCase("00000")) {
            JSONArray list = root.getJSONArray("list");
            row.rows = new String[list.length()][3];
            for (int i = 0; i < list.length(); i++) {
                row.rows[i][0] = list.optJSONObject(i).optString("ver");
                row.rows[i][1] = list.optJSONObject(i).optString("key");
                row.rows[i][2] = list.optJSONObject(i).optString("data");
            }
        }
        return row;
    }
}
