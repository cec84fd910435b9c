package com.drateto.oddlot.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.widget.utility.DialogUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

public class UrlWebViewClient extends WebViewClient {

	/**
	 * filesUrl comes from the activity's files directory, and messages supplies the dialog texts
	 * by key.
	 */
	Activity activity;
	private String filesUrl;
	private float scale;
	private IFunction function;
	private Properties messages;
	/**
	 * Used without a null check in the $URL and $STOCK paths, so setClientCallback must be called
	 * before pages can issue those commands.
	 */
	private WebViewClientCallback callback;
	
	public UrlWebViewClient(Activity activity,IFunction function,Properties messages){
		this.scale = 1;
		this.activity = activity;
		// Starts at 1 and follows the WebView's zoom through onScaleChanged, so getScale reports
		// the current zoom to the host.
		filesUrl = "file://" + this.activity.getFilesDir().getPath() + "/";
		this.function = function;
		this.messages = messages;
	}
	
	public float getScale(){
		return scale;
	}
	
	@Override
    public void onPageFinished(WebView view, String url) {
        if (view != null) {
            view.invalidate();
        }
    }
	
	 @Override
	 public void onScaleChanged(WebView view, float oldScale, float newScale) {
		 super.onScaleChanged(view, oldScale, newScale);	
		 this.scale = newScale;
	 }

	public void setClientCallback(WebViewClientCallback callback)
	{
		this.callback = callback;
	}
	 
	
	public void setScale(float scale){
		this.scale = scale;
	}
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        if (url.indexOf("tel:") == 0) {
            String phoneNo = url.substring(url.indexOf("tel:") + 4).trim();
            
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNo));
            activity.startActivity(intent);
            return true;
        } else if (url.indexOf("file://") == 0) {
        	return executeCommand(url.substring(url.indexOf("/files/")+7).replace(filesUrl, ""), view);
        }
        return false;  
    }
    private boolean executeCommand(String str, WebView view) {
    	boolean success = false;

        if (str.charAt(0) == '$') {
            success = true;

            String cmd = str.substring(0, str.indexOf("("));
            String[] values = (str.substring(str.indexOf("(") + 1, str.lastIndexOf(")"))).split(",", 50);

            switch (StrList.valueOf(cmd)) {
            case $STOCK:
                queryStock(values[0]);
                break;
            case $UPPAGE:
                if (view.canGoBack()) {
                    view.goBack();
                }
                break;
            case $INFO:
            	Bundle bundle = new Bundle();
                bundle.putString("title", values[0]);
                bundle.putString("message", values[1]);

                DialogUtility.showNormalAlertDialog(activity, bundle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case $URL: 
	            	String tTitle = null;
	                try {
	    				tTitle = URLDecoder.decode(values[2], "UTF-8");
	    			} catch (UnsupportedEncodingException e) {
	    				e.printStackTrace();
	    			}
	    			// 無title值時以空字串代替
	    			if(tTitle==null)
	    				tTitle = "";
					
	    			// In the free path, the page bundle sets WEB_ONLY_URL so the new page fetches
	    			// the URL. The bundle built after the charge confirmation carries only title
	    			// and URL.
	    			if(true == values[0].equalsIgnoreCase("Y")){
					    String tUrl = values[3];
					        
	    				int nFreeFlag = 0;
	    				if( (tUrl.length() > 5) && (tUrl.indexOf("free;") > -1) ){
	    					nFreeFlag = 1;
	    					tUrl = tUrl.substring(tUrl.indexOf("free;")+5);
	    				}
	    				        
	    				NetworkManager tManager = NetworkManager.getInstance();  
	    				if( (nFreeFlag == 0) && (tManager.telecom()!=0) && (!isWifiConnected()) ){
	    					final String[] urlArgs = new String[2];
						    urlArgs[0] = values[3];
						    urlArgs[1] = tTitle;
						
						    DialogUtility.showTwoButtonAlertDialog(activity, android.R.drawable.ic_dialog_alert,
							                messages.getProperty("MSG_NOTIFICATION"),
							                messages.getProperty("TO_SAY_CHARGE"),
							                messages.getProperty("OK"), new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							            	Bundle tBundle =  new Bundle();
							            	tBundle.putString(ShowWebView.WEB_TITLE, urlArgs[1]);
							                tBundle.putString(ShowWebView.WEB_URL, urlArgs[0]);
							            	callback.msetNewFragment("ShowWebUrl", tBundle);
							            }
							        }, messages.getProperty("CANCEL"), new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							                dialog.dismiss();
							            }
							        }, true).show();
					    }else{
					    	final String[] pageArgs = new String[2];
							pageArgs[0] = tUrl;
							pageArgs[1] = tTitle;
	    					Bundle tBundle =  new Bundle();
				            tBundle.putString(ShowWebView.WEB_TITLE, pageArgs[1]);
				            tBundle.putString(ShowWebView.WEB_URL, pageArgs[0]);
				            tBundle.putBoolean(ShowWebView.WEB_ONLY_URL, true);
				            callback.msetNewFragment("ShowWebUrl", tBundle);
					    }
	            }else{
						// Any flag other than Y hands all arguments and the decoded title to the
						// host, which decides how to show the page.
						callback.settitleView(values,tTitle);
	            }
                break;
            }

        }
        return success;
    }
	
    /**
     * Sends a stock query at a level mapped from the code's authority; authority 0 shows a
     * message, closes the progress dialog and sends nothing.
     */
    private void queryStock(final String stockCode) {
        // 判斷權限
        int setAuth = RDXTelegram.getAuthorityByIDCode(stockCode);

        if(setAuth == 0) {
            ToastUtility.showMessage(activity, "無此報價權限");
            function.dismissProgressDialog();
            return;
        } else if(setAuth == 2) {
            setAuth = 5;
        } else {
            setAuth = 2;
        }

        int result = RDXTelegram.publish(setAuth,
                RDXTelegram.STK(stockCode, null),
                    null, new ICallback() {
            @Override
            public void callback(TelegramData data) {
                // Only the first parsed item is read, and it is forwarded only when its code
                // matches the requested one, so replies for other codes are ignored.
                STKItem stockItem = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(data.content)).list.get(0);
                String code = stockItem.code;

                if(code != null && code.equals(stockCode)) {
                    UrlWebViewClient.this.callback.handleSTK(stockItem);
                }
            }

            @Override
            public void callbackTimeout() {}
        });

        // A negative return means the query was not sent; the host turns the code into the message
        // shown.
        if(result < 0) {
            ToastUtility.showMessage(activity, callback.SendTelegramError(result));
            function.dismissProgressDialog();
        }
    }
	
	 private boolean isWifiConnected() {
	        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

	        if (activeNetworkInfo != null) {
	            int type = activeNetworkInfo.getType();

	            if (ConnectivityManager.TYPE_WIFI == type) {
	                return true;
	            }
	        }

	        return false;
	    }
	
	 private enum StrList {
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
	
	 public interface  WebViewClientCallback
	  {
		void msetNewFragment(String fragmentName,Bundle tBundle);
		void settitleView(String[] values,String tTitle);
	    void handleSTK(STKItem stockItem);  
	    String SendTelegramError(int GWResutl);   
	  }
	
}
