/*
 * Shows a page built from a local HTML template in a custom WebView, filling template fields from
 * the shared tCONTEXT map. generatePage reads the template from the app's "web" directory and
 * replaces each field wrapped in character 31 with its tCONTEXT value. parseData stores the text
 * after "result=" and the shared info JSON in tCONTEXT, and callBackDataFinish loads the finished
 * HTML. Link clicks are decoded by ItemLinkWebViewClient and passed to the registered
 * IeventListener. A network status of 0 calls sendTelegram with the stored idCode, type and
 * functionID.
 */
package com.drateto.aftermarketinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drateto.base.BaseWebView;
import com.drateto.network.NetworkStatus;
import com.drateto.variable.object.CommonInfo;
import com.drateto.widget.DratetoWebView;

import java.io.File;
import java.io.FileInputStream;

public class WebAfterView extends BaseWebView {

	private DratetoWebView dratetoWebView;

	private IeventListener eventListener = null;

	@Override
	protected void callBackDataFinish(String result) {
		// getFilePath() is the base URL, so relative links and resources in the generated HTML
		// resolve against it.
		dratetoWebView.loadDataWithBaseURL(getFilePath(), result, "text/html", "utf-8", null);

	}

	@Override
	protected String generatePage(String aUrl) {
		int readByte;
		byte[] data = null;

		try {
			File file;
			// aUrl is resolved relative to the app's private "web" directory.
			file = activity.getFileStreamPath("web");
			file = new File(file.getAbsolutePath(), aUrl);
			FileInputStream fis = new FileInputStream(file);
			readByte = fis.available();
			data = new byte[readByte];
			fis.read(data);
			fis.close();

		} catch (Exception e)

		{
			e.printStackTrace();
		}

		// If opening the file fails, data stays null and no page is produced.
		if (data == null) {

			return null;
		} else {

			String[] strArea = null;
			String value = "--";

			StringBuffer sbHtml = new StringBuffer();

			String strHtml = new String(data);
			strHtml = strHtml.replaceAll("#", "");
			// 移除所有#號以便parse資料

			char cEscape = 31;

			int nStartHtml = 0;
			int nStartSubstring = 0;
			int nEndHtml = 0;
			int nEndSubstring = 0;

			// 以字元31包夾的欄位名稱替換為tCONTEXT中的資料
			nEndSubstring = strHtml.indexOf(cEscape, nStartSubstring);

			while (nEndSubstring != -1) {
				nEndHtml = strHtml.indexOf(cEscape, nEndSubstring + 1);
				String key = strHtml.substring(nStartSubstring, nEndSubstring);
				if (nEndHtml != -1) {
					strArea = new String[2];
					strArea[0] = key;
					strArea[1] = strHtml.substring(nEndSubstring + 1, nEndHtml);
					/**
					 * 比對tCONTEXT是否有此欄位,若找不到則顯示"--"
					 */
					if (tCONTEXT.containsKey(strArea[1])) {
						/**
						 * 若找到查此tCONTEXT是否有資料
						 */
						if (tCONTEXT.get(strArea[1]) != null) {
							strArea[1] = tCONTEXT.get(strArea[1]).toString();
						} else {
							strArea[1] = value;
						}
					} else {
						strArea[1] = value;
					}

					sbHtml.append(strArea[0]);

					// Percent signs in substituted values become the full-width ％ character;
					// literal template text is copied unchanged.
					sbHtml.append(strArea[1].replaceAll("%", "％"));

					nStartHtml = nEndHtml + 1;
					nStartSubstring = nEndHtml + 1;
					nEndSubstring = strHtml.indexOf(cEscape, nStartSubstring);
				} else {
					// A marker with no closing partner ends the loop, and nStartHtml points at the
					// text before it. The rest of the template, lone marker included, is copied as
					// is.
					strArea = new String[2];
					strArea[0] = key;
					strArea[1] = strHtml.substring(nEndSubstring + 1);
					nEndSubstring = -1;
					nStartHtml = nStartSubstring;
				}
			}

			if (nStartHtml < strHtml.length()) {
				sbHtml.append(strHtml.substring(nStartHtml));
			}

			strHtml = sbHtml.toString();

			return strHtml;
		}
	}

	@Override
	protected void notifyNetworkStatusChanged(NetworkStatus status) {
		if (status.status == 0) {
			sendTelegram(idCode, type, functionID);
		}
	}

	@Override
	protected void parseData(String result) {

		// Keeps only the trimmed text after the 7-character "result=". Example: "x result= 42 "
		// gives "42". A response containing "result" without "=" is stored whole, while an empty
		// or other response leaves tCONTEXT untouched.
		if (result.length() > 0 && result.indexOf("result=") > -1) {
			result = result.substring(result.indexOf("result=") + 7).trim();
		} else if (result.length() > 0 && result.indexOf("result") > -1) {
		} else {
			return;
		}

		tCONTEXT.put("result", result);
		tCONTEXT.put("info", CommonInfo.marketInfoWebViewJSON);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// In show mode 0, a composite screen hides the action bar.
		if (CommonInfo.showMode == 0 && isComposite) {
			getSupportActionBar().hide();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView runs, so it is already true while the base class builds
		// its view.
		openNetworkListener = true;
		super.onCreateView(inflater, container, savedInstanceState);

		RelativeLayout rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.web_after_layout, null);
		rootLayout.setBackgroundColor(Color.BLACK);

		LinearLayout webViewLayout = (LinearLayout) rootLayout.findViewById(R.id.web_after_webview_layout);

		dratetoWebView = new DratetoWebView(activity);
		dratetoWebView.setBackgroundColor(Color.BLACK);
		
		// Mode "1" turns on zoom controls and both scroll bars; any other value turns them off.
		if(CommonInfo.marketInfoWebViewMode.equals("1")){
			dratetoWebView.getSettings().setBuiltInZoomControls(true);
			dratetoWebView.setVerticalScrollBarEnabled(true);
			dratetoWebView.setHorizontalScrollBarEnabled(true);
		}else{
			dratetoWebView.getSettings().setBuiltInZoomControls(false);
			dratetoWebView.setVerticalScrollBarEnabled(false);
			dratetoWebView.setHorizontalScrollBarEnabled(false);
		}
		
		

		dratetoWebView.getSettings().setJavaScriptEnabled(true);
		dratetoWebView.setWebViewClient(new ItemLinkWebViewClient());
		dratetoWebView.setWebChromeClient(new ProgressWebChromeClient());
		dratetoWebView.getSettings().setDomStorageEnabled(true);

		webViewLayout.addView(dratetoWebView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// A page that is already available in webPageDoc is loaded right away.
		if (webPageDoc != null) {

			dratetoWebView.loadDataWithBaseURL(getFilePath(), webPageDoc, "text/html", "utf-8", null);
		}

		return rootLayout;
	}

	private class ItemLinkWebViewClient extends WebViewClient {

		/**
		 * handlingClick is cleared only after a listener call. With no listener, or with an
		 * unmatched code, it stays true, and later URLs are then returned false and loaded by the
		 * WebView itself.
		 */
		private boolean handlingClick = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (handlingClick) {
				return false;
			} else {
				handlingClick = true;
			}

			// 連結最後一段為 "代碼,參數",依代碼將參數交給點擊事件
			String[] resultArray = url.substring(url.lastIndexOf("/") + 1).split(",");

			// Code "01" passes only the first four characters of the parameter, so
			// ".../01,2330ABC" gives "2330". Codes "02" and "07" pass the parameter whole. Each
			// branch returns true, so the WebView does not navigate.
			if (resultArray[0].equals("02")) {
				if (eventListener != null) {
					eventListener.onItemClick(resultArray[1]);
					handlingClick = false;
				}
				return true;
			} else if (resultArray[0].equals("01")) {
				if (eventListener != null) {
					eventListener.onItemClick(resultArray[1].substring(0, 4));
					handlingClick = false;
				}
				return true;
			} else if (resultArray[0].equals("07")) {
				if (eventListener != null) {
					eventListener.onItemClick(resultArray[1]);
					handlingClick = false;
				}
				return true;
			}
			return true;
		}

	}

	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setEventListener(IeventListener eventListener) {
		this.eventListener = eventListener;
	}

	public interface IeventListener {
		public void onItemClick(String stockId);
	}

	private class ProgressWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
}
