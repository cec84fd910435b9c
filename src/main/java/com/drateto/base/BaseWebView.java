/*
 * Abstract fragment base that fetches data for one function over the "TACO" connection and turns
 * the reply into an HTML document for a subclass to show. onCreate restores the identifying fields
 * from saved state or from config, and onActivityCreated then calls sendTelegram. sendTelegram
 * builds a request string in buildRequest and sends it with RDXTelegram.getD2Q. On a JSON reply
 * the callback runs parseData and then generatePage, stores the result in webPageDoc, sets the
 * file base path and posts to a Handler, which passes webPageDoc to callBackDataFinish. Subclasses
 * supply parsing, page generation and display through the three abstract methods.
 */
package com.drateto.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.utility.ToastUtility;

import java.util.HashMap;

public abstract class BaseWebView extends BaseFragment {
    protected final String mimeType = "text/html";
    protected final String encoding = "utf-8";
    protected String functionItem;
    protected String functionName;
    protected String functionID;
    protected String webPageDoc;
    protected HashMap<String, String> tCONTEXT = new HashMap<>();
    protected String idCode = "";
    protected String type = "";
    private String filePath;
    /**
     * Handler(Callback) binds to the Looper of the thread that builds the fragment, so
     * callBackDataFinish runs on that thread whatever thread the network callback uses. The
     * message carries no data: webPageDoc is read from the field when the message is handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            callBackDataFinish(webPageDoc);
            return true;
        }
    });

    /**
     * Returns null until the first reply that produces a page, because setFilePath is called only
     * on that path.
     */
    protected String getFilePath() {
        return filePath;
    }

    /**
     * Called only through the Handler, and only after generatePage returned a non-null document,
     * so subclasses receive a document plus a base path already readable through getFilePath.
     */
    abstract protected void callBackDataFinish(String webPageDoc);

    /**
     * Fragment lifecycle runs onCreate before this, so functionItem, functionID, idCode and type
     * are already filled in when the request is sent. The request is sent again each time this
     * method runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sendTelegram(idCode, type, functionID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over config so values survive recreation. Both sources use
        // the key "stkID" for idCode, and onSaveInstanceState must write the same keys that are
        // read here.
        if (savedInstanceState != null) {
            functionItem = savedInstanceState.getString("functionItem");
            functionName = savedInstanceState.getString("functionName");
            functionID = savedInstanceState.getString("functionID");
            idCode = savedInstanceState.getString("stkID");
            type = savedInstanceState.getString("type");
        } else {
            // Only the type lookup passes an empty-string fallback, so type keeps a non-null
            // default when config lacks it, while the other fields take whatever config returns.
            functionItem = config.getString("functionItem");
            functionName = config.getString("functionName");
            functionID = config.getString("functionID");
            idCode = config.getString("stkID");
            type = config.getString("type", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("functionItem", functionItem);
        outState.putString("functionName", functionName);
        outState.putString("functionID", functionID);
        outState.putString("stkID", idCode);
        outState.putString("type", type);
    }

    // make Web page's data source
    protected void sendTelegram(String stockID, String type, String functionID) {
        // When the connection check fails, the method returns without sending anything, showing a
        // message or calling back, so the page stays empty.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            // The request depends only on functionItem and the functionID argument. When called
            // from onActivityCreated, that argument is the functionID field.
            String request = buildRequest(functionItem, functionID);
            // getD2Q returns a serial number synchronously. The reply arrives later through
            // callback or callbackTimeout.
            int serialNumber = RDXTelegram.getD2Q(request, new ICallback() {
                @Override
                public void callback(TelegramData data) {
                    final String json = data.json;
                    if (json != null) {
                        parseData(json);
                        // The template name is the function item plus ".lst", for example
                        // "H_5COLS" gives "H_5COLS.lst". parseData must run first so the subclass
                        // has the reply data when it builds the page.
                        webPageDoc = generatePage(functionItem + ".lst");
                        if (webPageDoc == null) {
                            // A null page counts as a missing template. The message text replaces
                            // the "[M0]" placeholder with functionItem, and callBackDataFinish is
                            // not called.
                            ToastUtility.showMessage(activity, messageProperties.getProperty("GetLstError").replace("[M0]", functionItem));
                        } else {
                            setFilePath("file://" + activity.getFilesDir().getPath() + "/web/");
                            handler.sendEmptyMessage(0);
                        }
                    }
                    // 電文解析錯誤
                    else {
                        ToastUtility.showMessage(activity, messageProperties.getProperty("GetStockInfoError"));
                    }
                }

                @Override
                public void callbackTimeout() {
                    // On timeout, webPageDoc and filePath keep their previous values and no
                    // callback reaches the subclass.
                    ToastUtility.showMessage(activity, messageProperties.getProperty("GetStockInfoTimeout"));
                }
            });
            // A negative serial number means the request was not issued. The raw number is shown
            // as the toast text.
            if (serialNumber < 0) {
                ToastUtility.showMessage(activity, String.valueOf(serialNumber));
            }
        }
    }

    private void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Works in two stages: the switch on functionItem sets default values for reserve and T0, then
     * the functionID chain may overwrite them. The result is RDXTelegram.Mesg(reserve, T0), except
     * for four entries that return RDXTelegram.ADCross directly. functionItem must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private String buildRequest(String functionItem, String functionID) {
        final String defaultT0 = "";
        String T0 = defaultT0;
        String reserve;
        // Only "H_5COLS" gets a non-empty default. Any other item starts with reserve and T0 both
        // empty, so an unmatched functionID yields Mesg("", "").
        switch (functionItem) {
            case "H_5COLS":
                reserve = "ACrank";
                // functionID is the receiver of equals here, so a missing property (null) never
                // matches and just falls through. With H_5COLS, for example, a functionID equal to
                // WF_HOT_GROUP_O02 gives reserve "ACrank" and T0 "3", and no match leaves T0
                // empty.
                if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O00")))
                    T0 = "1";
                else if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O01")))
                    T0 = "2";
                else if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O02")))
                    T0 = "3";
                else if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O03")))
                    T0 = "4";
                else if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O04")))
                    T0 = "5";
                else if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O05")))
                    T0 = "6";
                else if (functionID.equals(configProperties.getProperty("WF_HOT_GROUP_O06")))
                    T0 = "7";
                break;
            default:
                reserve = defaultT0;
                break;
        }
        // The chain keeps the first match, so if two properties share a value the earlier branch
        // wins. Its results overwrite the switch's: an H_5COLS item whose functionID equals
        // SMART_H03 ends up with reserve "ABrank1" and T0 "3".
        if (functionID.equals(configProperties.getProperty("SMART_H01"))) {
            T0 = "1";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H02"))) {
            T0 = "2";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H03"))) {
            T0 = "3";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H04"))) {
            T0 = "4";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H05"))) {
            T0 = "5";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H06"))) {
            T0 = "6";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H07"))) {
            T0 = "7";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H08"))) {
            T0 = "8";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H09"))) {
            T0 = "9";
            reserve = "ABrank1";
        } else if (functionID.equals(configProperties.getProperty("SMART_H10"))) {
            // SMART_H10 to SMART_H19 restart the T0 numbering at 1 under "ABrank2", so T0 alone
            // does not identify the entry. It is the pair (reserve, T0) that does, for example
            // ("ABrank2", "10") for SMART_H19.
            T0 = "1";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H11"))) {
            T0 = "2";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H12"))) {
            T0 = "3";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H13"))) {
            T0 = "4";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H14"))) {
            T0 = "5";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H15"))) {
            T0 = "6";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H16"))) {
            T0 = "7";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H17"))) {
            T0 = "8";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H18"))) {
            T0 = "9";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_H19"))) {
            T0 = "10";
            reserve = "ABrank2";
        } else if (functionID.equals(configProperties.getProperty("SMART_W01"))) {
            T0 = "1";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W02"))) {
            T0 = "2";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W03"))) {
            T0 = "3";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W04"))) {
            T0 = "4";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W05"))) {
            T0 = "5";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W06"))) {
            T0 = "6";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W07"))) {
            T0 = "7";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_W18"))) {
            T0 = "8";
            reserve = "ABrank3";
        } else if (functionID.equals(configProperties.getProperty("SMART_V01"))) {
            T0 = "1";
            reserve = "ABrank4";
        } else if (functionID.equals(configProperties.getProperty("SMART_V02"))) {
            T0 = "2";
            reserve = "ABrank4";
        } else if (functionID.equals(configProperties.getProperty("SMART_V03"))) {
            T0 = "3";
            reserve = "ABrank4";
        } else if (functionID.equals(configProperties.getProperty("SMART_V04"))) {
            T0 = "4";
            reserve = "ABrank4";
        } else if (functionID.equals(configProperties.getProperty("SMART_V05"))) {
            T0 = "5";
            reserve = "ABrank4";
        } else if (functionID.equals(configProperties.getProperty("SMART_V06"))) {
            T0 = "6";
            reserve = "ABrank4";
        } else if (functionID.equals(configProperties.getProperty("SMART_W08"))) {
            T0 = "1";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_W09"))) {
            T0 = "2";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_W10"))) {
            T0 = "3";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_W11"))) {
            T0 = "4";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_H20"))) {
            T0 = "5";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_H21"))) {
            T0 = "6";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_H22"))) {
            T0 = "7";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_H23"))) {
            T0 = "8";
            reserve = "ABrank5";
        } else if (functionID.equals(configProperties.getProperty("SMART_W12"))) {
            T0 = "1";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_W13"))) {
            T0 = "2";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_W14"))) {
            T0 = "3";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_H24"))) {
            T0 = "4";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_H25"))) {
            T0 = "5";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_H26"))) {
            T0 = "6";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_H27"))) {
            T0 = "7";
            reserve = "ABrank6";
        } else if (functionID.equals(configProperties.getProperty("SMART_W19"))) {
            // Here reserve is assigned before T0. Order within a branch makes no difference
            // because both are plain local assignments.
            reserve = "ABrank7";
            T0 = "1";
        } else if (functionID.equals(configProperties.getProperty("SMART_W20"))) {
            reserve = "ABrank7";
            T0 = "2";
        } else if (functionID.equals(configProperties.getProperty("SMART_W15"))) {
            T0 = "1";
            reserve = "ABrank8";
        } else if (functionID.equals(configProperties.getProperty("SMART_W16"))) {
            T0 = "2";
            reserve = "ABrank8";
        } else if (functionID.equals(configProperties.getProperty("SMART_W17"))) {
            T0 = "3";
            reserve = "ABrank8";
        } else if (functionID.equals(configProperties.getProperty("SMART_H28"))) {
            T0 = "4";
            reserve = "ABrank8";
        } else if (functionID.equals(configProperties.getProperty("SMART_H29"))) {
            T0 = "5";
            reserve = "ABrank8";
        } else if (functionID.equals(configProperties.getProperty("SMART_E01"))) {
            T0 = "1";
            reserve = "ABrank9";
        } else if (functionID.equals(configProperties.getProperty("SMART_E02"))) {
            T0 = "2";
            reserve = "ABrank9";
        } else if (functionID.equals(configProperties.getProperty("SMART_E03"))) {
            T0 = "3";
            reserve = "ABrank9";
        } else if (functionID.equals(configProperties.getProperty("SMART_H30"))) {
            T0 = "4";
            reserve = "ABrank9";
        } else if (functionID.equals(configProperties.getProperty("SMART_H31"))) {
            T0 = "5";
            reserve = "ABrank9";
        } else if (functionID.equals(configProperties.getProperty("NSW_1_40"))) {
            reserve = "ADCShortBull";
        } else if (functionID.equals(configProperties.getProperty("NSW_1_41"))) {
            reserve = "ADCShortBear";
        } else if (functionID.equals(configProperties.getProperty("NSW_1_42"))) {
            reserve = "ADCBullBack";
        } else if (functionID.equals(configProperties.getProperty("NSW_1_43"))) {
            reserve = "ADCBRebound";
        } else if (functionID.equals(configProperties.getProperty("NSW_1_44"))) {
            reserve = "ADCLongBull";
        } else if (functionID.equals(configProperties.getProperty("NSW_1_45"))) {
            reserve = "ADCLongBear";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_46"))) {
            reserve = "ADCAllBlue";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_47"))) {
            reserve = "ADCMBlue";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_48"))) {
            reserve = "ADCRWarn";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_49"))) {
            reserve = "ADCOBlue";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_50"))) {
            reserve = "ADCOStrong";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_51"))) {
            reserve = "ADCRBlue";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_52"))) {
            reserve = "ADCEpsRank";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_53"))) {
            reserve = "ADCNetRank";
        } else if (functionID.equals(configProperties.getProperty("NSW_2_54"))) {
            reserve = "ADCLowerNet";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_11"))) {
            reserve = "ADTwAnaly";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_12"))) {
            reserve = "ADRank1";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_13"))) {
            reserve = "ADCorpRank";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_14"))) {
            reserve = "ADCorpHold";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_15"))) {
            reserve = "ADLoanMkt";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_16"))) {
            reserve = "ADLoanRank";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_17"))) {
            reserve = "ADCorpPK";
        } else if (functionID.equals(configProperties.getProperty("AHD_1_18"))) {
            reserve = "ADRank10";
        } else if (configProperties.getProperty("AHD_2_19").equals(this.functionID)) {
            // the remaining entries are matched against the fragment's own function ID
            return RDXTelegram.ADCross("1");
        } else if (configProperties.getProperty("AHD_2_20").equals(this.functionID)) {
            // The four ADCross branches bypass Mesg entirely and use only their digit "1" to "4".
            // Any T0 set by the switch is ignored for them.
            return RDXTelegram.ADCross("2");
        } else if (configProperties.getProperty("AHD_2_21").equals(this.functionID)) {
            return RDXTelegram.ADCross("3");
        } else if (configProperties.getProperty("AHD_2_22").equals(this.functionID)) {
            return RDXTelegram.ADCross("4");
        } else if (configProperties.getProperty("AHD_2_23").equals(this.functionID)) {
            // Like the NSW and earlier AHD entries, the rest of the chain sets reserve only and
            // reaches the Mesg call below with the T0 the switch left.
            reserve = "ADPeRatio";
        } else if (configProperties.getProperty("AHD_2_24").equals(this.functionID)) {
            reserve = "ADNetRatio";
        } else if (configProperties.getProperty("AHD_2_25").equals(this.functionID)) {
            reserve = "ADRateRatio";
        } else if (configProperties.getProperty("AHD_2_26").equals(this.functionID)) {
            reserve = "ADToRatio";
        } else if (configProperties.getProperty("AHD_3_35").equals(this.functionID)) {
            reserve = "ADFutCorp";
        } else if (configProperties.getProperty("AHD_3_36").equals(this.functionID)) {
            reserve = "ADFutTrader";
        } else if (configProperties.getProperty("AHD_3_37").equals(this.functionID)) {
            reserve = "ADOptCorp";
        } else if (configProperties.getProperty("AHD_3_38").equals(this.functionID)) {
            reserve = "ADOptTrader";
        } else if (configProperties.getProperty("AHD_3_40").equals(this.functionID)) {
            reserve = "ADFORes";
        } else if (configProperties.getProperty("AHD_3_41").equals(this.functionID)) {
            reserve = "ADPCratio";
        } else if (configProperties.getProperty("AHD_4_27").equals(this.functionID)) {
            reserve = "ADJornal";
        } else if (configProperties.getProperty("AHD_4_28").equals(this.functionID)) {
            reserve = "ADStkRemark";
        } else if (configProperties.getProperty("AHD_4_29").equals(this.functionID)) {
            reserve = "ADShrTribt";
        } else if (configProperties.getProperty("AHD_4_30").equals(this.functionID)) {
            reserve = "ADShrMtg";
        } else if (configProperties.getProperty("AHD_4_31").equals(this.functionID)) {
            reserve = "ADApply";
        } else if (configProperties.getProperty("AHD_4_32").equals(this.functionID)) {
            reserve = "ADTransfer";
        } else if (configProperties.getProperty("AHD_4_33").equals(this.functionID)) {
            reserve = "ADPledge";
        } else if (configProperties.getProperty("AHD_4_34").equals(this.functionID)) {
            reserve = "ADTreasury";
        }

        // With no branch matched and an item other than H_5COLS, both arguments are the empty
        // default.
        return RDXTelegram.Mesg(reserve, T0);
    }

    /**
     * Receives the reply's JSON, which is never null here because a null reply goes to the error
     * toast instead. It runs before generatePage for the same reply, so the parsed results can be
     * kept in fields for the page build.
     */
    abstract protected void parseData(String response);

    /**
     * Gets the template name with ".lst" already appended. Returning null is the way to signal
     * failure: it makes sendTelegram show the GetLstError message and skip callBackDataFinish.
     */
    abstract protected String generatePage(String functionItem);
}
