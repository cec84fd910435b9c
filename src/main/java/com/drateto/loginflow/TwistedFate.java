/*
 * Applies a login reply to the app's shared state and sends requests to the MTF server.
 * applyLoginResult copies the user's identity and token into static holders, turns each authority
 * entry into a market push setting, and merges the server's custom and robot stock groups with the
 * copies kept on the device. It records the authority state only after every SEAuthorized call has
 * been made. The request helpers queue GET or POST tasks on a shared thread pool and pass each
 * outcome to an INotify or IHttpCallback. getHost returns the host given to setHost, or the
 * network manager's MTF address when none was set.
 */
package com.drateto.loginflow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drateto.finance.sqlite.util.CryptUtil;
import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.IHttpCallback;
import com.drateto.network.MyThreadPool;
import com.drateto.network.NetworkManager;
import com.drateto.network.PacketData;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.mtf.BigPortfolio;
import com.drateto.variable.object.mtf.GetLogin;
import com.drateto.variable.object.mtf.PortfolioItem;
import com.drateto.variable.object.mtf.PutPortfolio;
import com.drateto.variable.object.mtf.PutRobotPortfolio;
import com.drateto.variable.object.mtf.Quoteformat;
import com.drateto.variable.object.mtf.RobotPortfolioItem;
import com.drateto.variable.object.trade.IDratetoLoginListener;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TwistedFate {
    /**
     * Starts empty; getHost treats null or empty as unset and falls back to the network manager.
     */
    private static String host = "";

    // IPv4 位址格式
    private static Pattern p = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    public static void setHost(String host) {
        TwistedFate.host = host;
    }

    /**
     * Receives the outcome of the requests below: notify on a response and exception on failure,
     * each with the PacketData the task produced.
     */
    public interface INotify {
        void notify(PacketData data);
        void exception(PacketData data);
    }

    /**
     * Parses "id:stk,stk@id:stk" into items. For example, "1:2330,2317@2:" gives item 1 with two
     * stocks and item 2 with none. Null or empty input gives an empty array.
     */
    private static PortfolioItem[]  parsePortfolioItems(String stks) {
        if (TextUtils.isEmpty(stks)) {
            return new PortfolioItem[0];
        } else {
            // String.split drops trailing empty strings, so "1:@2:@" gives two groups, not three.
            // The same rule makes "1:" split into just ["1"], which takes the empty-stocks branch.
            String[] groups = stks.split("@");
            PortfolioItem[] pgroups = new PortfolioItem[groups.length];
            int temp = 0;
            for(String g : groups) {
                PortfolioItem pg = new PortfolioItem();
                try {
                    String[] pg_sub = g.split(":");
                    pg.id = pg_sub[0];
                    if (pg_sub.length > 1 && pg_sub[1] != null && pg_sub[1].length() > 0) {
                        pg.stks = pg_sub[1].split(",");
                    } else {
                        pg.stks = new String[0];
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                pgroups[temp++] = pg;
            }
            return pgroups;
        }
    }

    /**
     * result.authority and each entry's push and mid are read without null checks, so they must be
     * present. The portfolio and robotPortfolio blocks run only when those parts are non-null.
     */
    public static void applyLoginResult(Context context, GetLogin result) {
        final Gson gson = new Gson();

        CommonInfo.uniqueID = result.uid;
        CommonInfo.mem = result.mem;
        CommonInfo.token = result.token;
        TradeImpl.accInfo.setTPUniqueID(CommonInfo.uniqueID);
        NetworkManager.getInstance().RDXToken(CommonInfo.token);

        SharePreferenceManager mng = new SharePreferenceManager(context);
        mng.loadPreference();
        mng.putString("PROD_ID", CommonInfo.prodID);
        mng.putString("UNIQUE_ID", CommonInfo.uniqueID);
        StringBuilder sb = new StringBuilder();
        // push "R" becomes 1, "D" becomes 2, and anything else becomes 0. Mids 1–4 and 6 map to
        // market 0, 9 to 1, 7–8 to 2, 11–13 to 3, 10 to 4 and 5 to 5. Other mids are skipped
        // entirely.
        for (int i = 0; i < result.authority.length; i++) {
            int push = 0;
            if (result.authority[i].push.equals("R")) {
                push = 1;
            } else if (result.authority[i].push.equals("D")) {
                push = 2;
            }

            if (result.authority[i].mid.equals("1")
                    || result.authority[i].mid.equals("2")
                    || result.authority[i].mid.equals("3")
                    || result.authority[i].mid.equals("4")
                    || result.authority[i].mid.equals("6")) {
                NetworkManager.getInstance().SEAuthorized(0, (byte) push);
                if (push != 0) {
                    sb.append(result.authority[i].mid + ",");
                }
            } else if (result.authority[i].mid.equals("5")) {
                NetworkManager.getInstance().SEAuthorized(5, (byte) push);
                if (push != 0) {
                    sb.append(result.authority[i].mid + ",");
                }
            } else if (result.authority[i].mid.equals("7")
                    || result.authority[i].mid.equals("8")) {
                NetworkManager.getInstance().SEAuthorized(2, (byte) push);
                if (push != 0) {
                    sb.append(result.authority[i].mid + ",");
                }
            } else if (result.authority[i].mid.equals("9")) {
                NetworkManager.getInstance().SEAuthorized(1, (byte) push);
                if (push != 0) {
                    sb.append(result.authority[i].mid + ",");
                }
            } else if (result.authority[i].mid.equals("10")) {
                NetworkManager.getInstance().SEAuthorized(4, (byte) push);
                if (push != 0) {
                    sb.append(result.authority[i].mid + ",");
                }
            } else if (result.authority[i].mid.equals("11")
                    || result.authority[i].mid.equals("12")
                    || result.authority[i].mid.equals("13")) {
                NetworkManager.getInstance().SEAuthorized(3, (byte) push);
                if (push != 0) {
                    sb.append(result.authority[i].mid + ",");
                }
            }
        }

        // Only mids with a push mode are listed. For example, mid 1 with R, mid 5 with no push and
        // mid 9 with D give "1,9,".
        CommonInfo.setMarket(sb.toString());
        // Code "00000" means the server sent a portfolio to merge. Code "90040" only refreshes the
        // member field of the stored copy.
        if (result.portfolio != null && result.portfolio.code.equals("00000")) {
            byte[] data = DataUtil.loadEncryptedFile(context, CryptUtil.encryptString("MTFPortfolioV2"));
            BigPortfolio lPort = null;
            PutPortfolio pPort = null;
            if (data == null) {
                // The older per-user file is consulted only when nothing is stored locally and the
                // server list is empty.
                if (result.portfolio != null
                        && (result.portfolio.list == null || result.portfolio.list.length == 0)) {
                    String fileName = CommonInfo.prodID + "_" + CommonInfo.uniqueID;
                    byte[] oldData = null;
                    try {
                        // Any read or decrypt failure is swallowed and leaves oldData null, which
                        // falls through to an empty portfolio.
                        FileInputStream fs = context.openFileInput(CryptUtil.encryptString(fileName));
                        byte[] inBuffer = new byte[fs.available()];
                        fs.read(inBuffer);
                        fs.close();
                        oldData = CryptUtil.decryptByte(inBuffer);

                    } catch (Exception e) {
                    }
                    if (oldData != null) {
                        //沒有MTF的自選股資料，要判斷是否要直接同步既有資料，都沒有則初始五個
                        lPort = new BigPortfolio();
                        pPort = new PutPortfolio();

                        String s = DataUtil.bytesToString(oldData);

                        // The older data is "\r\n"-separated "KEY;value" lines: GSN gives the
                        // sequence number and Gstk gives the groups. Other keys are ignored.
                        String[] palrs = s.split("\r\n");

                        for(int i = 0; i < palrs.length; i++) {
                            String[] p = palrs[i].split(";");
                            if (p[0].equals("GSN")) {
                                if (p.length > 1) {
                                    pPort.gsn = p[1];
                                }
                            } else if (p[0].equals("Gstk")) {
                                if (p.length > 1) {
                                    pPort.list = parsePortfolioItems(p[1]);
                                } else {
                                    //給五組
                                    pPort.list = parsePortfolioItems("1:@2:@3:@4:@5:@");
                                }
                            }
                        }

                        lPort.portfolio = pPort;
                    }
                }

                // Guarantees lPort and pPort are non-null from here on, even when no local or
                // older data exists.
                if (lPort == null) {
                    pPort = new PutPortfolio();
                    lPort = new BigPortfolio();
                    lPort.portfolio = pPort;
                } else {
                    pPort = lPort.portfolio;
                }

            } else {
                // Local data is read with the custom deserializer, not the plain Gson instance
                // used for the 90040 branch.
                lPort = CustomStockUtilityV4.createDeserializerGson().fromJson(
                        IOUtility.readString(data), BigPortfolio.class);
                pPort = lPort.portfolio;
            }

            BigPortfolio cPort = null;
            boolean changeTokenSuccess = false;
            // A listener may return its own portfolio, built from the server portfolio and the
            // local one, to replace the local one. Returning null keeps the local one.
            if (context instanceof IDratetoLoginListener) {         //當context實作IDratetoLoginListener時，向監聽器詢問自選股。若有客製化自選股資料，使用客製化的
                cPort = ((IDratetoLoginListener) context).onStartUserFinanceListAction(result.portfolio, lPort);
                // Records that the context is a listener, so it also gets
                // onFinishUserFinanceListAction with the final portfolio.
                changeTokenSuccess = true;
            }

            //使用客製化自選股，或原自選股
            if (cPort != null) {
                lPort = cPort;
                pPort = lPort.portfolio;
            }
            //檢查客製自選是否需要儲存/取代
            if (pPort.gsn != null && result.portfolio.gsn.compareToIgnoreCase(pPort.gsn) <= 0) {
                pPort.mem = result.mem;
            } else {
                pPort.mem = result.mem;
                // A null server list becomes an empty array, so the naming loop below can run
                // safely.
                pPort.list = result.portfolio.list != null ? result.portfolio.list : new PortfolioItem[0];
                //為MTF新增的公版自選的屬性
                if (pPort.gsn == null) {
                    Bundle bundle = new Bundle();
                    try {
                        // DefaultName holds a JSON object mapping group id to display name. Bad or
                        // missing config leaves the bundle empty, so market groups get the generic
                        // name.
                        JSONObject jsonObject = new JSONObject(CommonUtility.getConfigProperties(context).getProperty("DefaultName"));
                        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                            String key = it.next();
                            String value = jsonObject.optString(key);
                            bundle.putString(key, value);
                        }
                    } catch (Exception e) {
                    }
                    //使MTF自選股能夠客製化自選群組的名字
                    String securitiesNames = CommonUtility.getConfigProperties(context).getProperty("NEW_SECURITIES_CUSTOM_LIST_NAME", null);
                    // Securities groups take names from this comma-separated list in the order
                    // they appear in pList.
                    String[] names = new String[0];
                    if (!TextUtils.isEmpty(securitiesNames)) {
                        names = securitiesNames.split(",");
                    }
                    // temp counts only securities groups, so market groups in between do not use
                    // up a name.
                    int temp = 0;
                    for (int i = 0; i < pPort.list.length; i++) {
                        PortfolioItem item = pPort.list[i];
                        if (TextUtils.isEmpty(item.name)) {
                            if (item.isMtkGroup()) {
                                item.name = bundle.getString(item.id, "自選群組");
                                if (item.type == -1) {
                                    item.type = 0;
                                }
                            } else if (item.isSecuritiesGroup()) {
                                if (names == null || names.length <= 0) {
                                    item.name = "雲端自選";
                                } else {
                                    // When more securities groups exist than configured names, the
                                    // out-of-range index is caught and the group gets the generic
                                    // cloud name.
                                    try {
                                        item.name = names[temp++];
                                    } catch (Exception ex) {
                                        item.name = "雲端自選";
                                    }
                                }
                                if (item.type == -1) {
                                    item.type = 1;
                                }
                            }
                        }
                    }
                }

                // The server's sequence number is stored only when the server list was adopted, so
                // the next login compares against it.
                pPort.gsn = result.portfolio.gsn;
                CustomStockUtilityV4.deletBigPortfolio();
            }

            if (changeTokenSuccess) {
                ((IDratetoLoginListener) context).onFinishUserFinanceListAction(lPort);
            }
            // The merged portfolio is saved under a name that includes the member value, whichever
            // list won.
            DataUtil.saveEncryptedFile(context, "MTFPortfolioV2_DEMO_" + result.mem, CustomStockUtilityV4.createSerializerGson().toJson(lPort));
        } else if (result.portfolio != null && result.portfolio.code.equals("90040")) {
            // Changes only mem and saves through savePortfolioV2. Nothing happens when no local
            // copy exists.
            byte[] data = DataUtil.loadEncryptedFile(context, CryptUtil.encryptString("MTFPortfolioV2"));
            if (data != null) {
                BigPortfolio bport = gson.fromJson(IOUtility.readString(data), BigPortfolio.class);
                bport.portfolio.mem = result.mem;
                DataUtil.savePortfolioV2(context, gson.toJson(bport));
            }
        }

        // Follows the same rule as the custom groups: the robot list is replaced only when the
        // server's rsn sorts after the local one or none is stored.
        if (result.robotPortfolio != null && result.robotPortfolio.code.equals("00000")) {
            byte[] data = DataUtil.loadEncryptedFile(context, CryptUtil.encryptString("MTFRobotPortfolio"));
            // With no stored copy, a fresh object has a null rsn, which forces adoption of the
            // server list.
            PutRobotPortfolio port = data == null ? new PutRobotPortfolio() : gson.fromJson(IOUtility.readString(data), PutRobotPortfolio.class);

            if (port.rsn == null || result.robotPortfolio.rsn.compareToIgnoreCase(port.rsn) > 0) {
                //比對資料後，要用server的
                port.mem = result.mem;
                port.rsn = result.robotPortfolio.rsn;
                port.list = result.robotPortfolio.list != null ? result.robotPortfolio.list : new RobotPortfolioItem[0];
                //沒有名稱的群組給預設名稱
                for (int i = 0; i < port.list.length; i++) {
                    RobotPortfolioItem item = port.list[i];
                    if (item.name == null || item.name.equals("")) {
                        item.name = "選股群組";
                    }
                }
                //將選股群組同步到偏好設定
                try {
                    StringBuilder groupsText = new StringBuilder();
                    for (int i = 0; i < port.list.length; i++) {
                        RobotPortfolioItem item = port.list[i];
                        groupsText.append(item.name).append(":").append(item.code).append("@");
                    }
                    // The preference format is "name:code" joined by "@" with no trailing "@". For
                    // example, groups A with code 3 and B with code 5 give "A:3@B:5" and a count of 2.
                    // An empty list stores "" and 0. A failure here is logged and does not stop
                    // the save below.
                    mng.putString("SmartSelfChooseGroup", groupsText.toString().endsWith("@") ? groupsText.toString().substring(0, groupsText.toString().length() - 1) : groupsText.toString());
                    mng.putInt("SmartSelfGroupCount", port.list.length);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                DataUtil.saveRobotPortfolio(context, gson.toJson(port));
            } else {
                // The local list is kept, but it is saved again so that mem matches this login.
                port.mem = result.mem;
                DataUtil.saveRobotPortfolio(context, gson.toJson(port));
            }
        }

        // Runs after all authority entries have been applied, so the saved state covers every
        // market set above.
        NetworkManager.getInstance().saveSEAuthorizedInfo();
    }

    public static String getHost() {
        // A null or empty host counts as unset.
        if (!TextUtils.isEmpty(host)) {
            return host;
        } else {
            return NetworkManager.getInstance().getMTFIP();
        }
    }

    /**
     * Sends a GET to api and extracts the text between the code and message tags. For example,
     * "<code>00000</code><message>OK</message>" sets extra to {"00000","OK"}.
     */
    public static void requestWithCodeMessage(final String api, final INotify notify) {
        IHttpCallback callback = new IHttpCallback() {
            @Override
            public void callback(PacketData data) {
                String cstart = "<code>";
                String cend = "</code>";

                String mstart = "<message>";
                String mend = "</message>";

                // Both tag pairs must be present in data.message. If one is missing, indexOf
                // returns -1 and substring throws before notify is called.
                data.extra = new String[]{data.message.substring(data.message.indexOf(cstart) + cstart.length(), data.message.indexOf(cend)),
                        data.message.substring(data.message.indexOf(mstart) + mstart.length(), data.message.indexOf(mend))};
                notify.notify(data);
            }

            @Override
            public void exception(PacketData data) {
                notify.exception(data);
            }
        };
        MyThreadPool.execute(new MtfGetTask(api, callback));
    }

    /**
     * Asks the server for the quote display format, sending the product id and the locally stored
     * format version.
     */
    public static void fetchQuoteFormat(final Context context, final INotify notify) {
        JSONObject json = new JSONObject();
        try {
            json.put("pid", CommonInfo.prodID);
            byte[] buffer = CommonUtility.loadFile(context, "FormatVersion");

            if (buffer == null) {
                // With no stored version, fourteen zeros are sent as the version.
                json.put("ver", "00000000000000");
            } else {
                json.put("ver", IOUtility.readString(buffer));
            }

            String q = json.toString();

            IHttpCallback callback = new IHttpCallback() {
                @Override
                public void callback(PacketData data) {
                    final Quoteformat newItem = DataUtil.parseQuoteFormat(data.message);
                    // Saves only a successful reply whose version sorts after the stored one,
                    // ignoring case, or when none is stored. Content and version are written
                    // together so they stay matched.
                    if (newItem != null && newItem.code.equals("00000")) {

                        byte[] b = IOUtility.loadFile(context, "FormatVersion");
                        if (b == null || newItem.ver.compareToIgnoreCase(IOUtility.readString(b)) > 0) {
                            IOUtility.saveFile(context, "FormatContent", IOUtility.readBytes(data.message));
                            IOUtility.saveFile(context, "FormatVersion", IOUtility.readBytes(newItem.ver));
                        }
                    }
                    // extra is set even when parsing failed, so notify may receive a null
                    // Quoteformat and must check it.
                    data.extra = newItem;
                    notify.notify(data);
                }

                @Override
                public void exception(PacketData data) {
                    notify.exception(data);
                }
            };

            MyThreadPool.execute(new MtfPostTask("/v1/getQuoteFormat", q, callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void fetchDateTime(final INotify notify) {
        // The reply is handled by DateTimeCallback, which wraps notify.
        IHttpCallback callback = new DateTimeCallback(notify);
        MyThreadPool.execute(new MtfGetTask("/v1/getDateTime", callback));
    }

    public static void postRequest(final String api, final String payload, final IHttpCallback callback) {
        // Runs the POST on the shared pool; callback receives the task's outcome.
        MyThreadPool.execute(new MtfPostTask(api, payload, callback));
    }

    /** Saves the user's custom groups (JSON "list" of id, name and stks) on the member server. */
    public static void setPortfolio(final String portfolio, final INotify notify) {
        // Passes both outcomes unchanged to notify, without parsing the reply.
        postRequest("/v1/setPortfolio", portfolio, new IHttpCallback() {
            @Override
            public void callback(PacketData data) {
                notify.notify(data);
            }

            @Override
            public void exception(PacketData data) {
                notify.exception(data);
            }
        });
    }
}
