/*
 * Shows a dialog where the user types a stock code or name, sends it as an AAsn2stk query, and
 * hands the matching stocks to a listener supplied by the caller. setOnListener stores the
 * listener and opens the dialog. The confirm button validates the input (only when prodID is
 * "CHS"), trims the market list and calls searchStocksByCode, whose network callback either passes
 * the results on, posts a no-match alert, or reports an error. Alerts, toasts, keyboard toggling
 * and speech results all go through one static Handler keyed by message code. Every field is
 * static, so all later callbacks use the activity, edit text and listener from the most recent
 * call.
 */
package com.drateto.oddlot.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SearchData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoEditText;
import com.drateto.widget.utility.DialogUtility;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 添加自選股的dialog
 */
public class AddCustomDialogUtility {

    /**
     * Static state shared by the handler and the network callbacks. Each showAddCustomDialog call
     * overwrites editText and activity, and searchData keeps the last parsed result.
     */
    private static DratetoEditText editText;
    private static Activity activity;
    private static SearchData searchData;

    /**
     * Implemented by the caller: changeToAddCustomList receives the matched stocks, and
     * dismissProgressBar is called before error and no-match messages.
     */
    public interface AddCustomInteface {
        void changeToAddCustomList(ArrayList<STKItem> result);
        void showProgressBar();
        void dismissProgressBar();
    }

    private static AddCustomInteface listener;

    /**
     * Message codes work as follows. 0 dismisses the progress bar and toasts msg.obj, or empty
     * text if it is null. 1 dismisses the progress bar and shows the no-match alert. 2 toggles the
     * soft keyboard. 17 handles speech-recognition matches. Any other code returns false. The
     * Handler binds to the looper of the thread that initializes this class.
     */
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(listener != null) {
                        listener.dismissProgressBar();
                    }
                    ToastUtility.showMessage(activity, (msg.obj != null?msg.obj.toString():""));
                    break;
                case 1:
                    if(listener != null) {
                        listener.dismissProgressBar();
                    }

                    DialogUtility.showOneButtonAlertDialog(activity, android.R.drawable.ic_dialog_alert, CommonUtility.getMessageProperties(activity).getProperty("MSG_NOTIFICATION", ""),
                            CommonUtility.getMessageProperties(activity).getProperty("ADD_CUSTOM_NO_MATCH_DATA", ""),
                            CommonUtility.getMessageProperties(activity).getProperty("CLOSE", "關閉"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false).show();

                    break;
                case 2:
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE) ;
                    inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
                    break;
                case 17:
                    // 語音輸入結果
                    ArrayList<String> matches = (ArrayList<String>) msg.obj;
                    if(matches != null) {
                        // Only the first match is used and all whitespace is stripped from it, so
                        // "23 30" becomes "2330" in the edit text.
                        String text = matches.get(0);
                        text = text.replaceAll("\\s+","");
                        editText.setText(text);
                    }
                    else {
                        ToastUtility.showMessage(activity, CommonUtility.getMessageProperties(activity).getProperty("SPEECH_TO_TEXT_ERROR"));
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }
    });

    /**
     * Uses a width fraction of 1.0, so the title is fitted to the full screen width.
     */
    public static void setOnListener(Activity activity, AddCustomInteface addCustomInterface) {
        setOnListener(activity, addCustomInterface, 1.0F);
    }

    private static void showAddCustomDialog(final Activity activity, final float WidthPercent) {

        // Stored statically because the handler and the button callbacks read the activity through
        // the class, not through the parameter.
        AddCustomDialogUtility.activity = activity;

        View mView = activity.getLayoutInflater().inflate(R.layout.add_custom_dialog, null);


        TextView title = mView.findViewById(R.id.add_custom_dialog_content_title);

        mView.getWidth();
        // The title text is fitted into the screen width times WidthPercent, e.g. 1080 px × 0.8 =
        // 864 px.
        UICalculator.setAutoText(title, CommonUtility.getMessageProperties(activity).getProperty("ADD_CUSTOM_EDITTEXT_HINT", "請輸入欲查詢的股票代號或名稱:"),
                (int)(UICalculator.getWidth(activity) * WidthPercent),
                UICalculator.getRatioWidth(activity, 16),-1);

        editText = mView.findViewById(R.id.add_custom_dialog_content_edit_text);
        editText.setTextColor(SkinUtility.getColor(SkinKey.Z05));

        NetworkManager.getInstance();

        DialogUtility.showTwoButtonViewDialog(activity,
                -999,
                CommonUtility.getMessageProperties(activity).getProperty("ADD_CUSTOM_LIST_TITLE", "加入自選"),
                mView,
                CommonUtility.getMessageProperties(activity).getProperty("CONFIRM", "確定"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        com.drateto.base.util.Utility.hiddenKeyboard(AddCustomDialogUtility.activity, editText);

                        // toast no text
                        if (editText.getText().toString().length() != 0) {
                            String searchCommand = editText.getText().toString();
                            String marketString = CommonInfo.getMarketString();

                            // When prodID is "CHS" the input is validated first. A rejected input
                            // opens a new dialog with the same width so the user can try again,
                            // and no query is sent.
                            if(CommonInfo.prodID.equals("CHS")) {

                                boolean isValidate = validateInput(activity, editText, searchCommand);
                                if (!isValidate) {
                                    showAddCustomDialog(activity, WidthPercent);
                                    return;
                                }
                            }

                            // Every ",5" in the market list is removed before the query, e.g.
                            // "1,2,5" becomes "1,2".
                            if(marketString.contains(",5")) {
                                marketString = marketString.replace(",5", "");
                            }
                            searchStocksByCode(activity, searchCommand, marketString);
                        }
                        else {
                            ToastUtility.showMessage(activity, CommonUtility.getMessageProperties(activity).getProperty("ADD_CUSTOM_TOAST_MESSAGE", ""));
                        }
                    }
                }
        , CommonUtility.getMessageProperties(activity).getProperty("CANCEL", ""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        com.drateto.base.util.Utility.hiddenKeyboard(AddCustomDialogUtility.activity, editText);
                        dialog.dismiss();
                    }
                }, false).show();
        // Posted instead of called directly, so the keyboard toggle runs in a later pass of the
        // looper, after show() has returned.
        handler.sendEmptyMessage(2);
    }

    /**
     * Replaces any earlier listener, so only the latest caller receives results.
     */
    public static void setOnListener(final Activity activity, AddCustomInteface addCustomInterface, final float WidthPercent) {
        listener = addCustomInterface;
        showAddCustomDialog(activity, WidthPercent);
    }

    private static void searchStocksByCode(final Activity activity, String searchString, String getMarketString) {
        // Queries run only while the "TACO" connection is up; otherwise the method returns without
        // a message to the user.
        if(NetworkManager.getInstance().isConnect("TACO")) {
            // 商品代碼 edit query info
            String asn2stk = RDXTelegram.AAsn2stk(CommonInfo.prodID, searchString, "", getMarketString, 1, 100);

            int callbackIndex = RDXTelegram.getD2Q(asn2stk, new ICallback() {
                @Override
                public void callback(TelegramData telData) {
                    // A non-zero gatewayCode or peterCode shows the server message and stops
                    // there; a null json body is ignored.
                    if (telData.gatewayCode != 0 || telData.peterCode != 0 ) {
                        ToastUtility.showMessage(activity, "AAsn2stk，" + telData.message);
                        return;
                    }
                    if (telData.json != null) {
                        if(searchData == null) {
                            searchData = new SearchData();
                        }
                        searchData = RDXParser.parseAAsn2stk(telData.json);
                        // With at least one match and a listener set, the list is first stored in
                        // CustomStockUtilityV2.searchSTKs and then passed to the listener. Zero
                        // matches post code 1, which shows the no-match alert.
                        if (searchData.count > 0) {

                            if(listener != null) {
                                CustomStockUtilityV2.searchSTKs = searchData.stk;
                                listener.changeToAddCustomList(searchData.stk);
                            }
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }


                }

                @Override
                public void callbackTimeout() {
                    // A timeout goes through the handler as code 0, with the query name and the
                    // timeout text as the toast message.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "AAsn2stk" + "，" + CommonUtility.getMessageProperties(activity).getProperty("QUERY_DATA_TIMEOUT", "");
                    handler.sendMessage(message);
                }
            });
            // A negative callback index is shown to the user as its number.
            if(callbackIndex < 0) {
                ToastUtility.showMessage(activity, String.valueOf(callbackIndex));
            }
        }
    }

    /**
     * Allows digits, ASCII letters, CJK ideographs from U+4E00 to U+9FA5, and the symbols *, . and
     * -. matches() requires the whole input to fit the pattern.
     */
    private static final Pattern namePattern = Pattern.compile("[0-9a-zA-Z\\u4e00-\\u9fa5\\*\\.\\-]+");
    /**
     * Returns false with no message for empty input. It counts the bytes each code point needs by
     * shifting it right 8 bits until it reaches zero, so "2" counts 1 and U+53F0 counts 2. A total
     * above 18 clears the field: 9 CJK characters (18) pass, but 10 (20) are rejected. Input
     * within the limit must then match namePattern.
     */
    private static boolean validateInput(Activity activity, DratetoEditText text, String value) {
        boolean isDataValidate = false;
        if (TextUtils.isEmpty(value))
            return isDataValidate;

        int charLength = 0;
        for (int i = 0; i < value.length(); i++) {
            int codePoint = Character.codePointAt(value, i);
            while (codePoint > 0) {
                codePoint >>= 8;
                charLength++;
            }
        }

        if(charLength > 18) {
            ToastUtility.showMessage(activity,"輸入長度過長請重新輸入!");
            text.setText("");
            return isDataValidate;
        }

        if (namePattern.matcher(value).matches()) {
            isDataValidate = true;
        } else {
            ToastUtility.showMessage(activity,"商品名稱僅可輸入英數中文及符號 . - *");
        }

        return isDataValidate;
    }


}
