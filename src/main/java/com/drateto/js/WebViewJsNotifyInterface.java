/*
 * Bridges calls from a web page's script layer to native Android work, and sends JSON replies back
 * into the WebView. Most bridge methods build a reply holding cmd, code and desc plus data, with
 * code "0" for success and codes such as A999 for failure, and hand it with a callback name to
 * callAppNotify. callAppNotify wraps the reply as a javascript: call and posts it to a Handler on
 * the main looper, which evaluates or loads it in the WebView. The same handler shows dialogs,
 * forwards pages and toggles the filter button through abstract hooks that subclasses implement.
 * Shared state covers the user identity read at construction, the filter string, the reset keys,
 * the result map used across the filter calls, and the certificate used for signing.
 */
package com.drateto.js;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.user.Account;
import com.drateto.api.trade.user.UserGroup;
import com.drateto.api.trade.user.UserInfo;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.finance.sqlite.util.Logger;
import com.drateto.util.Base64;
import com.drateto.variable.utility.MD5;
import com.welnotix.crypto.twcalib;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewJsNotifyInterface implements JsNotifyInterface {

    /**
     * Message codes for MessageHandler. Each value selects one case in handleMessage, so a new
     * code needs a matching case there or it is silently ignored.
     */
    private static final int LOAD_URL = 0;
    private static final int SHOW_DIALOG = 1;
    private static final int FORWARD_PAGE = 2;
    private static final int EVALUATE_JAVASCRIPT = 3;
    private static final int SHOW_FILTER_BUTTON = 4;
    /**
     * Public constants that share the 0 to 4 range with the private message codes but form a
     * separate set; handleMessage does not switch on them.
     */
    public static final int TYPE = 0;
    public static final int TITLE = 1;
    public static final int TITLE_LONG = 2;
    public static final int DATA = 3;
    public static final int DEFAULT = 4;

    /**
     * Identity values sent in the init reply; os is read once, when the object is created.
     */
    protected String org = "GPHONE";
    protected String os = android.os.Build.VERSION.RELEASE;
    protected String apname = "";
    protected String idno = "";
    /**
     * pwd holds the MD5 hex of the login pin. bid and ac take the user's login branch and account
     * only when initialVariable finds an account list.
     */
    private String pwd = "";
    private String uid = "";
    private String bid = "";
    private String ac = "";
    /**
     * Set to a fixed value in initialVariable; it goes into the init reply and is passed to
     * twCaSignIn.
     */
    private String pid;
    /**
     * filterData is the raw filter spec from the page, filterKey holds the reset key names, and
     * filterResult maps each filter key to its current value in insertion order.
     */
    protected String filterData;
    protected String[] filterKey;
    protected LinkedHashMap<String, String> filterResult;
    /**
     * One-shot flag: dratetoLibResetfilter sets it and isResetFilter() clears it when read.
     */
    protected boolean isResetFilter = false;
    protected WebView mWebView;
    protected Handler handler;
    private Context mContext;

    /**
     * Cleared when sign options carry checkpwd "1".
     */
    private boolean isCAPwdChecked = false;

    // 取得憑證資訊
    private CACertificate caCertificate;

    /**
     * The handler is bound to the main looper, so WebView calls and dialogs run on the UI thread
     * whatever thread calls the bridge methods. initialVariable runs last because it reads the
     * package name from mContext. Since it is protected and called here, an override runs before
     * the subclass constructor body.
     */
    public WebViewJsNotifyInterface(Context context, WebView webview, CACertificate cert) {
        this.mContext = context;
        this.mWebView = webview;
        this.caCertificate = cert;
        handler = new MessageHandler(context.getMainLooper());
        initialVariable();
    }

    /**
     * 執行Java Scirpt
     */
    private void execJs(String cmd) {
        // Passes cmd as the argument of a page function named execJS, so the page must define that
        // global function.
        callAppNotify("execJS", cmd);
    }

    /**
     * 取得預設日期時間字串
     */
    private String getDefaultDateTimeString(JSONObject json) {
        // Gives "" both for a null object and for a missing "default" key.
        if (json == null)
            return "";

        return json.optString("default", "");
    }

    /**
     * 執行javascript
     */
    private void loadJavascript(String url) {
        // Posting instead of calling the WebView directly moves the work onto the main thread.
        handler.sendMessage(handler.obtainMessage(EVALUATE_JAVASCRIPT, url));
    }

    /**
     * 跳轉url
     */
    private void loadUrlSafty(String url) {
        // Same main-thread hand-off as loadJavascript, for the loadUrl path used on older API
        // levels.
        handler.sendMessage(handler.obtainMessage(LOAD_URL, url));
    }

    /**
     * 日期格式轉換
     */
    private String parseingCADate(String dateStr) {

        // Joins characters 0-4, 4-6 and 6-8 with empty separators, so the result is just the first
        // eight characters. For example, a 14-character value becomes its first 8 characters. A
        // null or shorter input makes substring throw, and the catch then returns the fixed
        // no-expiry-date message.
        StringBuffer sb = new StringBuffer();
        try {

            return sb.append(dateStr.substring(0, 4)).append("").append(dateStr.substring(4, 6)).append("").append(dateStr.substring(6, 8))
                    .append("").toString();
        } catch (Exception e) {
            if (dateStr == null || dateStr.endsWith(""))
                return "無憑證到期日期資料";
            else
                return dateStr;
        }
    }

    /**
     * Builds "javascript:" + callback + "('" + message + "')". For example, callback execJS with
     * message {"cmd":"close"} gives javascript:execJS('{"cmd":"close"}'). API 19 and up uses
     * evaluateJavascript; older devices load it as a URL. An empty callback instead shows a dialog
     * with arg1 0, so it is not an exit message.
     */
    public void callAppNotify(String callback, String message) {
        if (!TextUtils.isEmpty(callback)) {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                loadJavascript("javascript:" + callback + "('" + message + "')");
            } else {
                loadUrlSafty("javascript:" + callback + "('" + message + "')");
            }
        } else {
            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, 0, -1, "Empty javascript callback , can't pass message " + message));
        }
    }

    @Override
    public String getFilterData() {
        return filterData;
    }

    @Override
    public LinkedHashMap<String, String> getFilterResult() {
        // Created lazily and kept in the field, so callers never get null and later puts land in
        // the same map.
        if (filterResult == null) {
            filterResult = new LinkedHashMap<String, String>();
        }
        return filterResult;
    }

    @Override
    public boolean onJavascriptInterfaceCall(String javascript) {
        // Base behaviour reports the script as not handled; subclasses may override.
        return false;
    }

    /**
     * Takes the first non-null account list, trying keys S, F and G in that order. bid and ac come
     * from the user's login fields, not from that list; the list only decides whether they are
     * filled. With no logged-in user, idno and pwd keep their previous values and bid and ac are
     * cleared.
     */
    protected void initialVariable() {
        apname = mContext.getPackageName();
        UserInfo user = UserGroup.getInstance().getMainLoginUser();
        List<Account> accountList = null;
        if (user != null) {
            accountList = user.accountMap.get("S");
            if (accountList == null)
                accountList = user.accountMap.get("F");
            if (accountList == null)
                accountList = user.accountMap.get("G");
            idno = user.id;
            // 密碼以MD5加密
            pwd = new MD5().getMD5ofStr(user.getPin());
        }
        if (accountList == null) {
            bid = "";
            ac = "";
        } else {
            bid = user.loginBid;
            ac = user.loginAc;
        }
        pid = "ESUN";
    }

    @Override
    public boolean isResetFilter() {
        // Read-and-clear, so each reset is reported only once.
        boolean isReset = isResetFilter;
        isResetFilter = false;
        return isReset;
    }

    @Override
    public void dratetoGetCAInfo(String param1, String param2, CACertificate cert, String callback) {
        // Uses the cert argument, not the caCertificate field. Both dates go through
        // parseingCADate. Any exception, such as a null cert, sends a hand-built reply with code
        // A999, the exception message as desc, and all certificate fields empty.
        try {
            JSONObject json = new JSONObject();
            String startDate = cert.notBeforeDate;
            String endDate = cert.notAfterDate;
            String data = cert.sCert;

            json.put("cmd", "getcainfo");
            json.put("code", "0");
            json.put("desc", "成功");
            json.put("casno", cert.serialNumber);
            json.put("cacn", cert.CN);
            json.put("caissuer", "");
            json.put("casubject", data);
            json.put("casdt", parseingCADate(startDate));
            json.put("caedt", parseingCADate(endDate));

            callAppNotify(callback, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callAppNotify(
                    callback,
                    new StringBuilder().append("{\"cmd\":\"getcainfo\",\"code\":\"").append("A999").append("\",\"desc\":\"")
                            .append(e.getMessage()).append("\",\"casno\":\"\"").append(",\"cacn\":\"\"").append(",\"caissuer\":\"\"")
                            .append(",\"casubject\":\"\"").append(",\"casdt\":\"\"").append(",\"caedt\":\"\"").append("}").toString());
        }
    }

    @Override
    public void dratetoLibAlert(String param1, String param2, String param3) {
        // The dialog text is param3 when it is non-empty, otherwise param2. arg1 becomes 1 only
        // when param3 is present, which showDialog receives as isExitMsg true.
        Message message = handler.obtainMessage(SHOW_DIALOG, !TextUtils.isEmpty(param3) ? param3 : param2);
        message.arg1 = !TextUtils.isEmpty(param3) ? 1 : 0;
        handler.sendMessage(message);
    }

    @Override
    public void dratetoLibClose() {
        execJs("{\"cmd\":\"close\"}");
    }

    @Override
    public void dratetoLibError(String param1, String message, String callback) {
        // Forwards the message unchanged to the given callback.
        callAppNotify(callback, message);
    }

    @Override
    public void dratetoLibFilter(String param1, String param2, String callback) {
        // Entries are split on ';', brackets are stripped, and fields are split on ','. Field 0 is
        // the key and field 3 is a type such as L(AB). For example, "[k1,Name,x,L(AB)]" stores
        // k1="A", and a C(...) type stores "". An entry with fewer than four fields, no
        // parentheses, or an empty L parameter throws out of this method. Existing map entries are
        // kept unless overwritten.
        filterData = param2;

        filterResult = getFilterResult();
        String[] filter = param2.split(";");

        for (int i = 0; i < filter.length; i++) {
            filter[i] = filter[i].replace("[", "");
            filter[i] = filter[i].replace("]", "");
            if (!TextUtils.isEmpty(filter[i])) {
                String[] tmp = filter[i].split(",");
                String key = tmp[0];
                String title = tmp[1];
                String type = tmp[3];
                String defType = type.substring(0, type.indexOf("("));
                String defParam = type.substring(type.indexOf("(") + 1, type.indexOf(")"));

                // L: 取括號內參數的第一個字元
                // C: 重置為空白字串

                if (defType.equals("L")) {
                    filterResult.put(key, defParam.substring(0, 1));
                } else if (defType.equals("C")) {
                    filterResult.put(key, "");
                }
            }
        }

        JSONObject json = new JSONObject();
        // The setfilter notice always goes to execJS; the callback argument is not used.
        try {
            json.put("cmd", "billing.setfilter");
        } catch (Exception e) {
        }
        callAppNotify("execJS", json.toString());

        // MessageHandler shows the button only when filterData is non-empty at the time it handles
        // the message.
        handler.sendMessage(handler.obtainMessage(SHOW_FILTER_BUTTON));
    }

    @Override
    public void dratetoLibFocus(String param1, String state, String callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "focus");
            json.put("state", state);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to execJS when the page gives no callback.
        if (TextUtils.isEmpty(callback)) {
            callback = "execJS";
        }
        callAppNotify(callback, json.toString());
    }

    @Override
    public void dratetoLibGetCookies(String param1, String domain, String callback) {
        Logger.debug("dratetoLibGetCookies(" + domain + ")");

        // An empty domain sets A601 and skips the lookup. A bare host name gets the http scheme
        // prefixed, because CookieManager looks cookies up by URL.
        JSONArray cookies = new JSONArray();
        String code = "0";
        String desc = "成功";
        if (TextUtils.isEmpty(domain)) {
            code = "A601";
            desc = "網域名稱錯誤!";
        }
        if (domain != null && !(domain.startsWith("http://") || domain.startsWith("https://"))) {
            domain = "http://" + domain;
        }

        if (code.equals("0")) {
            // The cookie string has the form "a=1; b=2". Splitting on ';' leaves a leading space
            // on every name after the first. Each pair becomes its own single-key object in the
            // array, and a value is only the text between the first and second '='.
            String str = CookieManager.getInstance().getCookie(domain);

            if (TextUtils.isEmpty(str)) {
                code = "A601";
                desc = "查無此網域";
            } else {
                for (String cookie : str.split(";")) {
                    String[] tmp = cookie.split("=");
                    JSONObject data = new JSONObject();
                    String key = tmp[0];
                    String value = tmp.length > 1 ? tmp[1] : "";

                    try {
                        data.put(key, value);
                        cookies.put(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        cookies.put(new StringBuilder().append("{\"").append(key).append("\",\"").append(value).append("\"}").toString());
                    }
                }
            }
        }

        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "getcookies");
            json.put("code", code);
            json.put("desc", desc);
            json.put("cookies", cookies);
            callAppNotify(callback, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Used only when building the reply throws: sends A999, the exception message, and an
            // empty cookie array.
            callAppNotify(
                    callback,
                    new StringBuilder().append("{\"cmd\":\"getcookie\",\"code\":\"").append("A999").append("\",\"desc\":\"")
                            .append(e.getMessage()).append("\",\"cookies\":").append("[]").append("}").toString());
        }
    }

    @Override
    public void dratetoLibGetId(String param1, String code, String desc, String idNumber, String callback) {
        // getExtra must return JSON object text or an empty string. Invalid text only logs and
        // leaves json null, and org.json drops a key put with a null value, so "extra" is then
        // missing from the success reply. code must not be null. On success, pwd is the MD5 of an
        // empty string and bid and acc are empty, whatever the stored login values are.
        Logger.debug("dratetoLibGetId == " + param1);
        String extra = getExtra();
        if (idno == null)
            idno = "";
        JSONObject json = null;

        try {
            if (!TextUtils.isEmpty(extra)) {
                json = new JSONObject(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (code.equals("0")) {
            JSONObject data = new JSONObject();
            try {
                data.put("cmd", "getid");
                data.put("code", "0");
                data.put("desc", desc);
                data.put("idno", idNumber);
                data.put("pwd", new MD5().getMD5ofStr(""));
                data.put("bid", "");
                data.put("acc", "");
                data.put("extra", json);

                callAppNotify(callback, data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that cannot be built shows a non-exit dialog rather than calling back.
                onJsError("A102", "ERROR_GET_ID", false);
            }
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("cmd", "getid");
                data.put("code", code);
                data.put("desc", desc);
                data.put("idno", idNumber);
                data.put("bid", "");
                data.put("acc", "");
                data.put("extra", "");

                callAppNotify(callback, data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                onJsError(code, desc, false);
            }
        }
    }

    @Override
    public void dratetoLibGetOrderId(String param1, String callback) {
        try {
            JSONObject orderId = new JSONObject();
            UserInfo user = UserGroup.getInstance().getMainLoginUser();
            List<Account> accountList = null;
            Base64 encoder = new Base64();

            JSONArray stk = new JSONArray();
            JSONArray fut = new JSONArray();
            JSONArray osb = new JSONArray();
            JSONArray osf = new JSONArray();

            if (user != null) {
                accountList = user.accountMap.get("S");
                if (accountList != null && accountList.size() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("id", user.id);
                    data.put("pwd", encoder.encode(user.getPin().getBytes()));
                    data.put("bid", accountList.get(0).branchId);
                    data.put("acc", accountList.get(0).accountNum);
                    data.put("agno", accountList.get(0).brokerCode);

                    stk.put(data);
                }
                accountList = user.accountMap.get("F");
                if (accountList != null && accountList.size() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("id", user.id);
                    data.put("pwd", encoder.encode(user.getPin().getBytes()));
                    data.put("bid", accountList.get(0).branchId);
                    data.put("acc", accountList.get(0).accountNum);
                    data.put("agno", accountList.get(0).brokerCode);

                    fut.put(data);
                }
                accountList = user.accountMap.get("G");
                if (accountList != null && accountList.size() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("id", user.id);
                    data.put("pwd", encoder.encode(user.getPin().getBytes()));
                    data.put("bid", accountList.get(0).branchId);
                    data.put("acc", accountList.get(0).accountNum);
                    data.put("agno", accountList.get(0).brokerCode);

                    osb.put(data);
                }
                accountList = user.accountMap.get("E");
                if (accountList != null && accountList.size() > 0) {
                    JSONObject data = new JSONObject();
                    data.put("id", user.id);
                    data.put("pwd", encoder.encode(user.getPin().getBytes()));
                    data.put("bid", accountList.get(0).branchId);
                    data.put("acc", accountList.get(0).accountNum);
                    data.put("agno", accountList.get(0).brokerCode);

                    osb.put(data);
                }
            }

            orderId.put("STK", stk);
            orderId.put("FUT", fut);
            orderId.put("OSB", osb);
            orderId.put("OSF", osf);

            JSONObject json = new JSONObject();
            json.put("cmd", "getorderid");
            json.put("code", "0");
            json.put("desc", "成功");
            json.put("data", orderId);
            callAppNotify(callback, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback for any exception: A999, the exception message, and an empty data array.
            callAppNotify(
                    callback,
                    new StringBuilder().append("{\"cmd\":\"getorderid \",\"code\":\"").append("A999").append("\",\"desc\":\"")
                            .append(e.getMessage()).append("\",\"data\":").append("[]").append("}").toString());
        }
    }

    @Override
    public void dratetoLibGetProps(String cmd, String prop, String callback) {
        // Replies only when the result map has entries; otherwise the callback is never called.
        // prop must be JSON array text such as ["k1","k2"], which gives props {"k1":…,"k2":…}.
        // Names missing from the map are dropped, since org.json skips null values. If parsing
        // fails, a reply holding only cmd is still sent.
        Map<String, String> results = getFilterResult();

        if (results != null && results.size() > 0) {

            JSONObject json = new JSONObject();
            try {
                json.put("cmd", "billing.getprops");

                JSONArray names = new JSONArray(prop);
                JSONObject data = new JSONObject();
                for (int i = 0; i < names.length(); i++) {
                    String key = names.optString(i);
                    data.put(key, results.get(key));
                }
                json.put("props", data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callAppNotify(callback, json.toString());
        }
    }

    @Override
    public void dratetoLibGoto(String cmd, String page, String callback) {
        // An empty page is ignored. A non-empty cmd travels in the message Bundle under "source"
        // and reaches forwardPage as functionName; otherwise functionName is null.
        Logger.debug("dratetoLibGoto == " + cmd);
        if (!TextUtils.isEmpty(page)) {
            Message message = new Message();
            message.what = FORWARD_PAGE;
            message.obj = page;
            if (!TextUtils.isEmpty(cmd)) {
                Bundle bundle = new Bundle();
                bundle.putString("source", cmd);
                message.setData(bundle);
            }
            handler.sendMessage(message);
        }
    }

    @Override
    public void dratetoLibInitial() {
        // The device and app values come from the abstract getters. If a getter or put throws, the
        // partly filled object is still sent through execJS.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "init");
            json.put("org", org);
            json.put("pid", pid);
            json.put("piddesc", getPidDesc());
            json.put("hid", getHid());
            json.put("os", os);
            json.put("ver", getVer());
            json.put("apname", apname);
            json.put("apver", getApVer());
            json.put("idno", idno);
            json.put("clientip", "");
            json.put("servertime", getServerTime());
            json.put("binddata", "");
            json.put("key", URLUtil.decode("".getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        execJs(json.toString());
    }

    @Override
    public void dratetoLibReadFile(String param1, String fileName, String callback) {
        Logger.debug("dratetoLibReadFile(" + fileName + ")");

        String code = "0";
        String desc = "成功";
        String data = "";

        try {

            if (TextUtils.isEmpty(fileName)) {
                code = "A802";
                desc = "檔案名稱未定義!";
            }

            if (code.equals("0")) {
                byte[] fileData = IOUtility.loadFile(mContext, fileName);

                if (fileData == null) {
                    code = "A801";
                    desc = "檔案讀取失敗!";
                } else {
                    data = IOUtility.readString(fileData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "A999";
            desc = e.getLocalizedMessage();
        }

        callAppNotify(callback, new StringBuilder().append("{\"cmd\":\"readfile\",\"code\":\"").append(code).append("\",\"desc\":\"").append(desc)
                .append("\",\"data\":\"").append(data).append("\"}").toString());
    }

    @Override
    public void dratetoLibReload() {
        // Sends the reload command to execJS.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "reload");
        } catch (JSONException e) {
            e.printStackTrace();
            callAppNotify("execJs", "{\"cmd\":\"reload\"}");
            return;
        }
        execJs(json.toString());
    }

    @Override
    public void dratetoLibReportNotify(String data, String pid, String callback) {
        // The callback argument is not used; the notice always goes to execJS. The pid parameter
        // hides the field of the same name.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "report.notify");
            json.put("data", data);
            json.put("pid", pid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callAppNotify("execJS", json.toString());
    }

    @Override
    public void dratetoLibReportShowDialog(String param1, String param2, String callback) {
        // Only the command name is sent; param1 and param2 are not used.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "report.showdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(callback)) {
            callback = "execJS";
        }
        callAppNotify(callback, json.toString());
    }

    @Override
    public void dratetoLibReportShowIcon(String param1, String param2, String param3, String param4, String param5,
                                        String param6, String callback) {
        // As with the show-dialog report, the six parameters are not used and only the command
        // name is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "report.showicon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(callback)) {
            callback = "execJS";
        }
        callAppNotify(callback, json.toString());
    }

    @Override
    public void dratetoLibResetfilter(String param1, String callback) {
        // Sets the one-shot reset flag, then restores defaults. Each filterData entry's last comma
        // field, with ']' removed, is matched by position to filterKey, whose part before ':'
        // becomes the map key. For example, "[k1,A,x,L(1),v1];[k2,B,x,C(),v2]" with keys
        // "k1:…","k2:…" stores k1=v1 and k2=v2. setFilterResetData must have been called before,
        // with no more keys than there are entries.
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "billing.resetfilter");
        } catch (Exception e) {
            e.printStackTrace();
        }

        isResetFilter = true;
        if (!TextUtils.isEmpty(filterData)) {

            String[] filter = filterData.split(";");
            String[] keys = new String[filter.length];

            for (int i = 0; i < filter.length; i++) {

                String[] tmp = filter[i].split(",");

                if (!TextUtils.isEmpty(tmp[tmp.length - 1]))
                    keys[i] = tmp[tmp.length - 1].replace("]", "");
            }

            if (filterResult != null) {
                for (int i = 0; i < filterKey.length; i++) {
                    String[] tmp = filterKey[i].split(":");

                    filterResult.put(tmp[0], keys[i]);
                }
            }
        }

        callAppNotify("execJS", json.toString());
    }

    @Override
    public void dratetoLibSendTo(String param1, String command, String data, String callback) {
        // An empty command is dropped without any reply; everything else goes to the subclass.
        Logger.debug("dratetoLibSendTo == " + param1);
        if (TextUtils.isEmpty(command)) {
            return;
        }
        sendCommand(command, data, callback);
    }

    @Override
    public void dratetoLibSign(String options, String resultCode, String resultDesc, String signData, boolean byteArray, CACertificate cert, String callback) {
        // Signing runs only when resultCode is "0". options is JSON carrying idno, method and
        // preproc, and preproc is passed on as bundleId. In byteArray mode, data must be JSON
        // array text, and signResult gets one entry for each element. Without byteArray, a method
        // is required; otherwise no signature is made and the empty result becomes A203.
        Logger.debug("dratetoLibSign == " + options);

        String data = signData;

        JSONArray signResult = new JSONArray();
        String idno = "";

        Object toSignB64Data = data;

        String code = resultCode;
        String desc = resultDesc;
        String signResultData = "";

        try {
            // idno取自options，未提供時為空字串
            if (code.equals("0")) {
                JSONObject json = new JSONObject(options);
                idno = json.optString("idno", "");
                String method = json.optString("method", "");
                String bundleId = json.optString("preproc", "");
                if (byteArray) {
                    JSONArray t = new JSONArray(data);

                    for (int i = 0; i < t.length(); i++) {
                        if (TextUtils.isEmpty(method))
                            signResultData = twCaSignIn(mContext, pid, idno, data, bundleId , true);
                        else
                            signResultData = twCaSignIn(mContext, pid, idno, data, bundleId , method.equalsIgnoreCase("P7"));

                        signResult.put(signResultData);
                    }
                } else if (!TextUtils.isEmpty(method)) {
                    // PKCS7 : b64encode(signdata)
                    // PKCS1 : b64encode(md5(signdata))
                    boolean isMethodP7 = method.equalsIgnoreCase("P7");

                    // checkpwd為1時須重新檢查pin碼
                    String needPwd = json.optString("checkpwd", "");
                    // checkpwd "1" clears the checked flag.
                    if (!TextUtils.isEmpty(needPwd) && "1".equals(needPwd))
                        isCAPwdChecked = false;

                    signResultData = twCaSignIn(mContext, pid, idno, data, bundleId,  isMethodP7);

                    Base64 encoder = new Base64();
                    // tosign is reported as the Base64 of the UTF-16LE bytes, whatever preproc
                    // selects for the signing itself.
                    toSignB64Data = encoder.encode(data.getBytes("UTF-16LE"));

                }

                if (TextUtils.isEmpty(signResultData)) {
                    code = "A203";
                    desc = "ERROR_SIGN_FAIL";
                    signResultData = "";
                }
            }

        } catch (Exception e) {
            // Any exception, such as bad options JSON or a failing library step, is turned into
            // A203 with no signature.
            signResultData = "";
            code = "A203";
            desc = "ERROR_SIGN_FAIL";
            e.printStackTrace();
        }

        // The success reply takes casno and cacn from the cert argument. In byteArray mode, tosign
        // is the original data parsed back into a JSON array and signed is the array; otherwise
        // both are strings.
        if (code.equals("0")) {
            try {
                JSONObject json = new JSONObject();
                json.put("cmd", "sign");
                json.put("code", code);
                json.put("desc", "成功");
                json.put("idno", idno);
                json.put("casno", cert.serialNumber);
                json.put("cacn", cert.CN);
                json.put("caissuer", "");
                json.put("casubject", "");
                json.put("casdt", "");
                json.put("caedt", "");
                if (byteArray) {
                    json.put("tosign", new JSONArray((String) toSignB64Data));
                } else {
                    json.put("tosign", toSignB64Data);
                }
                if (!byteArray)
                    json.put("signed", signResultData);
                else {
                    json.put("signed", signResult);
                }

                json.put("clientip", "");
                callAppNotify(callback, json.toString());
            } catch (Exception e) {
                // If building the reply fails, for example because cert is null, a non-exit dialog
                // is shown instead of calling back.
                onJsError("A101", "ERROR_SIGN_FAIL", false);
            }
        } else {
            {
                // The failure reply carries the final code and desc with an empty signed field.
                try {
                    JSONObject json = new JSONObject();
                    json.put("cmd", "sign");
                    json.put("code", code);
                    json.put("desc", desc);
                    json.put("signed", "");
                    json.put("clientip", "");
                    callAppNotify(callback, json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    onJsError("A999", e.getLocalizedMessage(), false);
                }
            }
        }
    }

    @Override
    public void dratetoLibWriteFile(String param1, String fileName, String content, String callback) {
        // An empty file name or a failed save gives A701, and an exception gives A999. A null
        // content is written as an empty file.
        Logger.debug("dratetoLibWriteFile(" + fileName + ") == " + content);

        String code = "0";
        String desc = "成功";
        JSONObject json = new JSONObject();

        try {
            json.put("cmd", "writefile");

            if (TextUtils.isEmpty(fileName)) {
                desc = "檔案名稱未定義!";
                code = "A701";
            }
            if (content == null)
                content = "";

            if (code.equals("0")) {
                byte[] fileData = IOUtility.readBytes(content);

                if (!IOUtility.saveFile(mContext, fileName, fileData)) {
                    desc = "檔案儲存失敗!";
                    code = "A701";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = "A999";
            desc = e.getLocalizedMessage();
        }

        callAppNotify(callback, new StringBuilder().append("{\"cmd\":\"writefile\",\"code\":\"").append(code).append("\",\"desc\":\"").append(desc).append("\"}")
                .toString());
    }

    @SuppressWarnings("deprecation")
    protected void onWebViewEvaluateJavascript(String url) {
        // callAppNotify routes here only on API 19 and up; older devices use onWebViewLoadUrl
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript(url, null);
        }
    }

    protected void onWebViewLoadUrl(String url) {
        // Ignores the call when no WebView was given.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Steps run in this order: load the native library, load the RSA key from the caCertificate
     * field's pfx and pin, then sign. Each step returns 0 on success, and any other status throws
     * a bare Exception, which dratetoLibSign maps to A203. With bundleId "1", the data is signed
     * as UTF-16LE bytes. Otherwise PKCS7 signs the default-charset bytes, and PKCS1 signs their
     * MD5 digest.
     */
    protected String twCaSignIn(Context context, String pid, String idno, String signData, String bundleId , boolean isPKCS7) throws Exception {
        // 調用SDK API以產生數位簽章
        twcalib lib = new twcalib();

        int loadLibrary = lib.loadLibrary();
        if (loadLibrary != 0) throw new Exception();

        // 將憑證(pfx and pin code)內容載入
        int LoadKey = lib.LoadRSAKey(IOUtility.readString(caCertificate.pfx), caCertificate.pin);

        if (LoadKey != 0) throw new Exception();

        // 利用SDK 方式取得signature
        if (isPKCS7) {

            if (!TextUtils.isEmpty(bundleId) && "1".equals(bundleId)) {

                byte[] signDataBytes = signData.getBytes("UTF-16LE");

                if (lib.PKCS7Sign(signDataBytes, 0) != 0) throw new Exception();

            } else {
                byte[] signDataBytes = signData.getBytes();

                if (lib.PKCS7Sign(signDataBytes, 0) != 0) throw new Exception();

            }
            // PKCS7 mode returns the P7 signature; PKCS1 mode returns the plain signature below.
            return lib.getP7Signature();
        } else {
            if (!TextUtils.isEmpty(bundleId) && "1".equals(bundleId)) {

                byte[] signDataBytes = signData.getBytes("UTF-16LE");
                if (lib.PKCS1Sign(signDataBytes) != 0) throw new Exception();

            } else {
                byte[] hashSignData = lib.md5(signData.getBytes());
                if (lib.PKCS1Sign(hashSignData) != 0) throw new Exception();
            }
            return lib.getSignature();
        }
    }

    @Override
    public void setFilterData(String filterData) {
        this.filterData = filterData;
    }

    @Override
    public void setFilterResetData(String[] filterResetKey) {
        // Each key has the form "name:…" and lines up by position with the filterData entries that
        // dratetoLibResetfilter reads.
        this.filterKey = filterResetKey;
    }

    @Override
    public void setFilterResult(LinkedHashMap<String, String> filterResult) {
        // Passing null is allowed; getFilterResult then creates a fresh map.
        this.filterResult = filterResult;
    }

    @Override
    public void onJsError(String code, String message, boolean exit) {
        // code is not used. A non-exit error shows the message in a dialog with arg1 0; an exit
        // error calls notifyExitMessage directly on the caller's thread with a fixed text instead
        // of message.
        if (!exit) {
            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG, 0, 0, message));
        } else {
            notifyExitMessage("PARSE_JSON_ERROR");
        }
    }

    /**
     * Called from dratetoLibSendTo on the bridge caller's thread. forwardPage, showDialog and
     * showFilterButton are called from MessageHandler on the main thread.
     */
    public abstract void sendCommand(String command, String data, String callback);

    public abstract void forwardPage(String page, String functionName);

    public abstract void showDialog(String message, boolean isExitMsg);

    public abstract void showFilterButton(boolean isShow);

    public abstract void notifyExitMessage(String message);

    /**
     * getApVer, getPidDesc, getServerTime, getHid and getVer fill the init reply; getExtra feeds
     * the getid reply and must return JSON object text or an empty string.
     */
    public abstract String getApVer();

    public abstract String getPidDesc();

    public abstract long getServerTime();

    public abstract String getHid();

    public abstract String getVer();

    public abstract String getExtra();

    /**
     * Runs on the main looper given at construction; message codes without a case are ignored.
     */
    private class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LOAD_URL:
                    String url = (String) msg.obj;
                    onWebViewLoadUrl(url);
                    break;

                case SHOW_DIALOG:
                    // A positive arg1 marks an exit message; the error and empty-callback paths
                    // send 0.
                    showDialog((String) msg.obj, msg.arg1 > 0);
                    break;

                case FORWARD_PAGE:
                    String page = (String) msg.obj;
                    String functionName = null;
                    // functionName stays null unless dratetoLibGoto stored a source string.
                    if (msg.getData() != null && msg.getData().containsKey("source")) {
                        functionName = msg.getData().getString("source");
                    }
                    forwardPage(page, functionName);
                    break;

                case EVALUATE_JAVASCRIPT:
                    String javascript = (String) msg.obj;
                    onWebViewEvaluateJavascript(javascript);
                    break;

                case SHOW_FILTER_BUTTON:
                    // Reads filterData when the message is handled, so a change made after posting
                    // affects which choice is shown.
                    if (TextUtils.isEmpty(filterData)) {
                        showFilterButton(false);
                    } else {
                        showFilterButton(true);
                    }
                    break;
            }
        }
    }
}
