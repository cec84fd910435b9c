package com.drateto.oddlot.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.base.util.Utility;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.OnSTKItemClickListener;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.PopWindowDialog;
import com.drateto.widget.utility.DialogUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ShowWebView extends BaseFragment {

    /**
     * Secondary WebView (id 101) for pages opened in place by a $URL command; it is created hidden
     * and is only shown by showUrl.
     */
    private WebView urlWebView;
    /**
     * Primary WebView (id 100) that holds the page or HTML passed in WEB_URL; both WebViews stay
     * null when the URL argument is empty.
     */
    private WebView webView;
    /**
     * Argument keys read from config in onAttach; other screens also use them to build the bundle
     * for a new page of this kind.
     */
    public static final String WEB_TITLE = "webviewtitle";
    public static final String WEB_URL = "webviewrul";
    public static final String WEB_ONLY_URL = "webviewonlyrul";
    private String filesUrl;
    private String url;
    private String title;
    /**
     * Screen height in inches divided by three, passed to the stock popup dialog.
     */
    private float scale;
    private TextView titleView;
    private View bodyView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built from the package name, so the prefix matches the URLs a WebView reports for links
        // relative to the files directory.
        filesUrl = "file:///data/data/" + activity.getPackageName() + "/files/";
        messageProperties = CommonUtility.getMessageProperties(activity);
        url = config.getString(WEB_URL);
        title = config.getString(WEB_TITLE);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel height divided by density times 160 gives inches; for example 1920 px at
        // density 3 is 1920 / 480 = 4 inches, and 4 / 3 gives a scale of about 1.33.
        scale = dm.heightPixels/(dm.density * 160) / 3;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_show_webview, container, false);

        bodyView = root.findViewById(R.id.layoutBody);

        View alterView = inflater.inflate(R.layout.actionbar_normal, container, false);
        // Show mode 3 swaps in an alternate action bar layout; both layouts must contain views
        // tagged Text, BtnLeft and BtnRight.
        if(CommonInfo.showMode == 3)
            alterView = inflater.inflate(R.layout.actionbar_normal_v3, container, false);
        titleView = (TextView) alterView.findViewWithTag("Text");
        titleView.setText(title);
        Button backBtn = (Button) alterView.findViewWithTag("BtnLeft");
        backBtn.setText(messageProperties.getProperty("BACK", ""));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        Button hideBtn = (Button) alterView.findViewWithTag("BtnRight");
        // INVISIBLE rather than GONE, so the right button still takes up its space and the title
        // stays in place.
        hideBtn.setVisibility(View.INVISIBLE);

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.getSupportActionBar().setBackgroundDrawable(null);
        this.getSupportActionBar().setCustomView(alterView);

        // An empty URL argument shows only a fixed text message, and neither WebView is created,
        // so goBack then goes straight to the activity's back handling.
        if (!url.equals("")) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new DataWebViewClient());
            webView.setWebChromeClient(new MyWebChromeClient());
            webView.setVerticalScrollBarEnabled(false);
            webView.requestFocus();
            // These fixed ids are how showUrl later finds the two WebViews inside bodyView, so
            // they must stay distinct and match the ids used there.
            webView.setId(100);

            // With WEB_ONLY_URL set, the argument is fetched as a URL; otherwise the argument
            // itself is the HTML markup, loaded against filesUrl with root as its history URL.
            if(config.getBoolean(WEB_ONLY_URL)) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(filesUrl, url, "text/html", "utf-8", "root");
            }

            ((LinearLayout) bodyView.findViewById(R.id.layoutBody)).addView(webView, params);

            // Both WebViews share the same weighted layout params, so whichever one is visible
            // fills the body.
            urlWebView = new WebView(activity);
            urlWebView.getSettings().setJavaScriptEnabled(true);
            urlWebView.setWebViewClient(new UrlWebViewClient());
            urlWebView.setWebChromeClient(new MyWebChromeClient());
            urlWebView.setVerticalScrollBarEnabled(false);
            urlWebView.requestFocus();
            urlWebView.setId(101);

            urlWebView.setVisibility(View.GONE);
            ((LinearLayout) bodyView.findViewById(R.id.layoutBody)).addView(urlWebView, params);

        } else {

            TextView txtView = new TextView(activity);
            txtView.setText("查無資料!!");
            txtView.setTextSize(UICalculator.getRatioWidth(activity, 16));
            txtView.setGravity(Gravity.CENTER_VERTICAL);
            txtView.setPadding(0, UICalculator.getRatioWidth(activity, 20), 0, UICalculator.getRatioWidth(activity, 20));
            ((LinearLayout) bodyView.findViewById(R.id.layoutBody)).addView(txtView);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable in touch mode to receive key events; without this the back
        // key would skip goBack and leave the fragment at once.
        getView().setFocusableInTouchMode(true);
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and up events of the back key are consumed, and only the up event
                // acts, so one press runs goBack once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        goBack();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns false when there is no active network at all, so in that state URLs that are not
     * free still ask for confirmation.
     */
    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType();
    }

    /**
     * Returning false lets every link in the secondary WebView load inside it, so its history
     * grows and goBack can step through it.
     */
    private class UrlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /**
     * Link handler for the primary WebView; returning true stops the WebView from loading the link
     * itself.
     */
    private class DataWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                // For a link such as tel: 0212345678, this takes everything after the scheme,
                // trims spaces and opens the dialer with that number; it does not place a call.
                String phoneNo = url.substring(url.indexOf("tel:") + 4).trim();

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
                activity.startActivity(intent);

                return true;
            } else if (url.indexOf("file://") == 0) {
                return executeCommand(url.replace(filesUrl, ""), view);
            }
            return false;
        }
    }

    /**
     * Runs one link command and returns true when the text starts with $, so the WebView does not
     * try to load it; any other text returns false and loads normally.
     */
    private boolean executeCommand(String str, WebView view) {
        boolean success = false;

        if (str.charAt(0) == '$') {
            success = true;

            // The command name is the text before the first parenthesis, and the arguments are the
            // text between that parenthesis and the last closing one. For $INFO(Title,Body), the
            // name is $INFO and the arguments are Title and Body. The limit of 50 keeps trailing
            // empty fields, so $URL(N,1,,x) still yields four values.
            String cmd = str.substring(0, str.indexOf("("));
            String[] values = (str.substring(str.indexOf("(") + 1, str.lastIndexOf(")"))).split(",", 50);

            int setAuth;
            // Enum valueOf throws IllegalArgumentException for a name that is not in StrList;
            // names that exist but have no case ($SO, $SY, $FO, $GO, $EO) still return true and do
            // nothing.
            switch (StrList.valueOf(cmd)) {
                case $STOCK:
                    // 判斷權限
                    setAuth = RDXTelegram.getAuthorityByIDCode(values[0]);

                    // Authority 0 shows a no-permission message and still sends the query at level
                    // 3; authority 2 maps to level 5, and any other value maps to level 2.
                    if(setAuth == 0) {
                        ToastUtility.showMessage(activity, "無此報價權限");
                        setAuth = 3;
                    } else if(setAuth == 2) {
                        setAuth = 5;
                    } else {
                        setAuth = 2;
                    }

                    // Asynchronous stock query for the code in the first argument; the callback
                    // below runs when the reply arrives or when the request times out.
                    int result = RDXTelegram.publish(setAuth,
                            RDXTelegram.STK(values[0], null),
                            null,
                            new ICallback() {
                                @Override
                                public void callback(final TelegramData data) {

                                    // Both the gateway code and the server code must be zero
                                    // before the reply content is parsed; otherwise the telegram
                                    // error text is shown.
                                    if (data.gatewayCode == 0 && data.peterCode == 0) {
                                        STKItem foundItem;
                                        ArrayList<STKItem> stockList = RDXParser.parseSTK(RDXParser.ParserType.QUERY, data.content).list;

                                        if ((stockList != null) && (stockList.size() != 0)) {
                                            foundItem = stockList.get(0);
                                        } else {
                                            foundItem = null;
                                        }

                                        // Only the first parsed item is used, and it needs a
                                        // market type and type and no error before the popup is
                                        // shown. An item with an error shows that error, and an
                                        // empty list shows ERROR_ITEM.
                                        if ((foundItem != null) && (foundItem.error == null) && (foundItem.marketType != null) && (foundItem.type != null)) {

                                            final STKItem selectedItem = foundItem;
                                            final String[] strArray = new String[]{selectedItem.code, selectedItem.name, selectedItem.marketType};

                                            // The dialog is built on the UI thread; the popup
                                            // receives code, name and market type in that order,
                                            // and OnSTKItemClickListener attaches the actions for
                                            // the selected item.
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    PopWindowDialog dialog = new PopWindowDialog(activity, strArray, false);
                                                    dialog.setScale(scale);

                                                    OnSTKItemClickListener onSTKItemClickListener = new OnSTKItemClickListener(activity, function);
                                                    onSTKItemClickListener.setDialogListener(dialog, selectedItem.name, selectedItem.code, selectedItem.marketType);

                                                    dialog.showDialog();
                                                }
                                            });

                                        } else if ((foundItem != null) && (foundItem.error != null)) {
                                            ToastUtility.showMessage(activity, foundItem.error);
                                        } else {
                                            ToastUtility.showMessage(activity, messageProperties.getProperty("ERROR_ITEM"));
                                        }

                                    } else {
                                        ToastUtility.showMessage(activity, Utility.getTelegramErrorMessage(data));
                                    }
                                }

                                @Override
                                public void callbackTimeout() {
                                    ToastUtility.showMessage(activity, "STK : " + messageProperties.getProperty("QUERY_DATA_TIMEOUT"));
                                }
                            });
                    // A negative return from publish means the query was not sent, and the raw
                    // number is shown as the message.
                    if(result < 0) {
                        ToastUtility.showMessage(activity,  String.valueOf(result));
                    }
                    break;
                // Steps back in the WebView that raised the command, and does nothing when its
                // history is empty.
                case $UPPAGE:
                    if (view.canGoBack()) {
                        view.goBack();
                    }
                    break;
                // Expects at least two arguments: the alert title, then the message.
                case $INFO:
                    Bundle bundle = new Bundle();
                    bundle.putString("title", values[0]);
                    bundle.putString("message", values[1]);

                    DialogUtility.showNormalAlertDialog(activity, bundle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                    break;
                case $URL:
                    String tTitle = null;
                    try {
                        // $URL expects at least four arguments: a Y flag for a new page, a title
                        // mode, a URL-encoded title, and the URL. The null check below covers a
                        // failed decode.
                        tTitle = URLDecoder.decode(values[2], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // 無title值時以空字串代替
                    if(tTitle==null)
                    	tTitle = "";
                    
                    // Y opens the URL as a new page through the ShowWebUrl function event, and any
                    // other value loads it in place in the secondary WebView.
                    if(true == values[0].equalsIgnoreCase("Y")){
                        String tUrl = values[3];
                        
                        int nFreeFlag = 0;
                        if( (tUrl.length() > 5) && (tUrl.indexOf("free;") > -1) ){
                        	nFreeFlag = 1;
                        	tUrl = tUrl.substring(tUrl.indexOf("free;")+5);
                        }
                        
                        NetworkManager tManager = NetworkManager.getInstance();
                        // A non-zero telecom value without Wi-Fi asks the user to confirm a
                        // possible charge before the new page opens, and cancel only closes the
                        // dialog.
                        if( (nFreeFlag == 0) && (tManager.telecom()!=0) && (!isWifiConnected()) ){
                        	final String[] urlArgs = new String[2];
                            // In this branch no free; marker was found, so the raw argument equals
                            // tUrl.
                            urlArgs[0] = values[3];
                            urlArgs[1] = tTitle;

                        	DialogUtility.showTwoButtonAlertDialog(activity, android.R.drawable.ic_dialog_alert,
			                                messageProperties.getProperty("MSG_NOTIFICATION"),
			                                messageProperties.getProperty("TO_SAY_CHARGE"),
			                                messageProperties.getProperty("OK"), new DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int which) {
			                            	Bundle tBundle = new Bundle();
			                            	tBundle.putString("FunctionType", "EventManager");
			                            	tBundle.putString("FunctionEvent", "ShowWebUrl");
			                            	
			                            	Bundle tBundle2 = new Bundle();
			                            	tBundle2.putString(ShowWebView.WEB_TITLE, urlArgs[1]);
			                            	tBundle2.putString(ShowWebView.WEB_URL, urlArgs[0]);
			                            	
			                            	tBundle.putBundle("Config", tBundle2);
			    							
			                            	function.doFunctionEvent(tBundle);
			                            }
			                        }, messageProperties.getProperty("CANCEL"), new DialogInterface.OnClickListener() {
			                            @Override
			                            public void onClick(DialogInterface dialog, int which) {
			                                dialog.dismiss();
			                            }
			                        }, true).show();
                        	
                        }else{
                        	// The new page receives title and URL only, nested under Config in the
                        	// event bundle.
                        	final String[] pageArgs = new String[2];
                            pageArgs[0] = tUrl;
                            pageArgs[1] = tTitle;
                            
                            Bundle tBundle =  new Bundle();
                            tBundle.putString("FunctionType", "EventManager");
                            tBundle.putString("FunctionEvent", "ShowWebUrl");
                            
                            Bundle tBundle2 = new Bundle();
                            tBundle2.putString(WEB_TITLE, pageArgs[1]);
                            tBundle2.putString(WEB_URL, pageArgs[0]);
                            
                            tBundle.putBundle("Config", tBundle2);
                            
                            function.doFunctionEvent(tBundle);
                        } 
                    }else{
                    	 // 處理直接切換title的需求
                        if( (true == values[1].equalsIgnoreCase("2")) || (true == values[1].equalsIgnoreCase("3")) ){
                       	 	// Title modes 2 and 3 replace the action bar title with the decoded
                       	 	// title; goBack restores the original title when it returns to the
                       	 	// primary WebView.
                       	 	titleView.setText(tTitle);
                       	}
                    
                        // The raw argument is passed here, because showUrl does its own free;
                        // stripping.
                        showUrl(values[3]);
                    }
                    break;
            }

        }
        return success;
    }

    /**
     * Loads a URL into the secondary WebView and hides the primary one; it follows the same free;
     * and charge-confirmation rules as the $URL new-page path. Nothing changes on screen until the
     * user confirms.
     */
    private void showUrl(String url) {
        int nFreeFlag = 0;
        if( (url.length() > 5) && (url.indexOf("free;") > -1) ){
        	nFreeFlag = 1;
        	url = url.substring(url.indexOf("free;")+5);
        }
    	NetworkManager tManager = NetworkManager.getInstance();
    	if( (nFreeFlag == 0) && (tManager.telecom()!=0) && (!isWifiConnected()) ){
	    	final String cmd = url;
	    	DialogUtility.showTwoButtonAlertDialog(activity, android.R.drawable.ic_dialog_alert,
		                messageProperties.getProperty("MSG_NOTIFICATION"),
		                messageProperties.getProperty("TO_SAY_CHARGE"),
		                messageProperties.getProperty("OK"), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	bodyView.findViewById(100).setVisibility(View.GONE);
		                bodyView.findViewById(101).setVisibility(View.VISIBLE);
		                urlWebView.loadUrl(cmd);
		                
		            }
		        }, messageProperties.getProperty("CANCEL"), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        }, true).show();
    	}else{
    		bodyView.findViewById(100).setVisibility(View.GONE);
	        bodyView.findViewById(101).setVisibility(View.VISIBLE);
	        urlWebView.loadUrl(url);
    	}
    }
    
    /**
     * Back behaviour in order: the secondary WebView's history while it is visible, then returning
     * to the primary WebView with the original title, then the primary WebView's history, and
     * finally the activity's own back handling.
     */
    private void goBack() {
        if ((urlWebView != null) && (urlWebView.getVisibility() == View.VISIBLE)) {
            if (true == urlWebView.canGoBack()) {
                urlWebView.goBack();
            } else {
                titleView.setText(title);
                urlWebView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        } else {
            if ((webView != null) && (webView.canGoBack())) {
                webView.goBack();
            } else {
                activity.onBackPressed();
            }
        }
    }

    /**
     * 依載入進度顯示或關閉進度對話框
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100; any value below 100 shows the progress dialog and 100
            // dismisses it, for both WebViews.
            if(progress < 100) {
                function.showProgressDialog();
            } else if(progress >= 100) {
                function.dismissProgressDialog();
            }

            super.onProgressChanged(view, progress);
        }
    }

    /**
     * Command names must match the text before the parenthesis exactly, including the leading $,
     * because executeCommand looks them up with valueOf.
     */
    enum StrList {
        $SO,
        $SY,
        $FO,
        $GO,
        $EO,
        $STOCK,
        $UPPAGE,
        $INFO,
        $URL
    }
}
