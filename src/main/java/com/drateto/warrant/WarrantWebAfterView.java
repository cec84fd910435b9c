/*
 * Shows a warrant page in a WebView built from a local template filled with key=value data, and
 * reports link taps to a listener. parseData fills the shared tCONTEXT map from response text and
 * may request stock quotes; generatePage replaces delimited markers in the template with those
 * values; callBackDataFinish loads the resulting HTML. UrlOverrideClient intercepts links, saves
 * the scroll position and forwards a command, and ProgressChromeClient restores that position when
 * the next load completes. getWarrantHotRank separately builds function groups from configuration,
 * which the getFunction methods flatten.
 */
package com.drateto.warrant;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drateto.base.BaseWebView;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.widget.DratetoWebView;

import java.util.ArrayList;
import java.util.List;

public class WarrantWebAfterView extends BaseWebView {
	/**
	 * Replaced by each STK reply in parseData that holds at least one item; null until then.
	 */
	ArrayList<STKItem> stockItems;

	private IeventListener itemClickListener = null;

	/**
	 * Set by each intercepted link and cleared by scrollRestoreHandler after it scrolls back.
	 */
	private boolean restoreScroll = false;
	private int savedScrollX = 0;
	private int savedScrollY = 0;

	/**
	 * Filled by getWarrantHotRank; null before its first full run, and left as it was when that
	 * method returns null early.
	 */
	private List<FunctionGroup> functionGroups;

	private DratetoWebView webView;

	/**
	 * Scrolls back to the position saved at the last link tap, then clears the flag and offsets so
	 * later loads do not scroll again.
	 */
	private Handler scrollRestoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			restoreScroll = false;

			webView.scrollTo(savedScrollX, savedScrollY);
			savedScrollX = 0;
			savedScrollY = 0;

			return true;
		}
	});
		
	/**
	 * Returns a new array keeping, in order, only entries without a "$"; null or empty input is
	 * returned as is, and elements must be non-null since each is searched.
	 */
	private String[] removeDollarEntries(String[] orignalItems){
        if(orignalItems != null && orignalItems.length != 0) {
            ArrayList<String> removeEntryList = new ArrayList<String>();

            for (int i = 0; i < orignalItems.length; i++) {
                String removeItem = orignalItems[i];
                if(!removeItem.contains("$")){
                    removeEntryList.add(removeItem);
                }
            }

            orignalItems = removeEntryList.toArray(new String[removeEntryList.size()]);
        }

		return orignalItems;
	}

	@Override
	protected void callBackDataFinish(String strHTML) {
		// getFilePath() is the base URL, so relative references in the HTML resolve against it.
		webView.loadDataWithBaseURL(getFilePath(), strHTML, "text/html", "utf-8", null);
	}

	@Override
	protected String generatePage(String page) {
		byte[] body, CSS;
		String output = "";

		// Returns null when the template file cannot be loaded.
		body = CommonUtility.loadFile(activity, page);
		if (body == null) {
			return null;
		}

		// Remove every #
		String strInput = new String(body);
		// Only the template loses its # characters; values substituted below are added afterwards
		// and keep theirs.
		strInput = strInput.replaceAll("#", "");

		// For parsing the page
		StringBuilder strBuilder = new StringBuilder();
		int headerIndex = 0;
		// Markers are key names with character 31 on both sides. Example: template A, 31, X, 31, B
		// with tCONTEXT X = 1% gives A1％B, and the trailing B is copied after the loop.
		String tDelimiter = String.valueOf((char) 31);
		String[] items = new String[2];
		int startLetter = strInput.indexOf(tDelimiter);
		while (startLetter != -1) {
			startLetter = startLetter + 1;// skip tDelimiter
			int endLetter = strInput.indexOf(tDelimiter, startLetter);
			String tTmpLabel = strInput.substring(headerIndex, startLetter - 1);
			if (endLetter != -1) {
				items[0] = tTmpLabel;
				items[1] = strInput.substring(startLetter, endLetter);

				// Unknown keys and null values become empty text; known values are HTML-encoded so
				// their characters appear as text, not markup.
				if (tCONTEXT.containsKey(items[1]) && tCONTEXT.get(items[1]) != null) {
					items[1] = TextUtils.htmlEncode(tCONTEXT.get(items[1]));
				} else {
					items[1] = "";
				}
				strBuilder.append(items[0]);
				// Percent signs become the full-width ％ after encoding.
				items[1] = items[1].replaceAll("%", "％");// fix char
				strBuilder.append(items[1]);

				headerIndex = endLetter + 1;
				startLetter = strInput.indexOf(tDelimiter, headerIndex);
			} else {
				// for example:
				// there is one string all 31 in head.
				// it will not find the second label and to reach the buf end.
				items[0] = tTmpLabel;
				// An unpaired delimiter is dropped and everything after it is copied raw, without
				// lookup or encoding.
				items[1] = strInput.substring(startLetter);
				strBuilder.append(items[0]);
				strBuilder.append(items[1]);
				headerIndex = strInput.length();
				startLetter = -1;
			}
		}

		// Copies whatever follows the last complete marker.
		if (headerIndex < strInput.length()) {
			String strResult = strInput.substring(headerIndex);

			strBuilder.append(strResult);
		}

		strInput = strBuilder.toString();
		CSS = CommonUtility.loadFile(activity, "CSS.lst");
		if (CSS != null)
			output = new String(CSS);
		// The page is built as <html>, then the CSS.lst text (empty if that file is missing), then
		// the filled template, then closing body and html tags.
		output = "<html>" + output + strInput + "</body></html>";
		return output;
	}

	/**
	 * These three getters flatten each group's arrays in group order; ids and items always line
	 * up, names only where a group's names and codes keep the same length after $ filtering. Each
	 * returns an empty list while functionGroups is null.
	 */
	public List<String> getFunctionIDs() {
		List<String> functionIDs = new ArrayList<String>();

		if (functionGroups != null && functionGroups.size() > 0) {
			for (int i = 0; i < functionGroups.size(); i++) {
				FunctionGroup functionGroup = functionGroups.get(i);
				for (int j = 0; j < functionGroup.ids.length; j++) {
					functionIDs.add(functionGroup.ids[j]);
				}
			}
		}

		return functionIDs;
	}

	public List<String> getFunctionItems() {
		List<String> functionItems = new ArrayList<String>();

		if (functionGroups != null && functionGroups.size() > 0) {
			for (int i = 0; i < functionGroups.size(); i++) {
				FunctionGroup functionGroup = functionGroups.get(i);
				for (int j = 0; j < functionGroup.items.length; j++) {
					functionItems.add(functionGroup.items[j]);
				}
			}
		}

		return functionItems;
	}

	public List<String> getFunctionNames() {
		List<String> functionNames = new ArrayList<String>();

		if (functionGroups != null && functionGroups.size() > 0) {
			for (int i = 0; i < functionGroups.size(); i++) {
				FunctionGroup functionGroup = functionGroups.get(i);
				for (int j = 0; j < functionGroup.names.length; j++) {
					functionNames.add(functionGroup.names[j]);
				}
			}
		}

		return functionNames;
	}

	/**
	 * Reads WARRANT_HOT_Name and WARRANT_HOT_Code, then for each group code reads <code>_Name and
	 * <code>_Code from configuration; returns null, leaving functionGroups untouched, when
	 * WARRANT_HOT_Code is missing.
	 */
	public List<FunctionGroup> getWarrantHotRank() {
		String[] groupNames = getConfigPropertyByKey("WARRANT_HOT_Name");
		String[] groupCodes = getConfigPropertyByKey("WARRANT_HOT_Code");
	
	
		if (groupCodes == null) {
			return null;
		}
	
		functionGroups = new ArrayList<FunctionGroup>();
	
		for (int m = 0; m < groupCodes.length; m++) {
			String[] names = getConfigPropertyByKey(groupCodes[m] + "_Name");
			String[] codes = getConfigPropertyByKey(groupCodes[m] + "_Code");
	
			FunctionGroup functionGroup = new FunctionGroup();
			// groupNames is indexed by group position, so it needs at least as many entries as
			// groupCodes.
			String groupName = groupNames[m];
			names = removeDollarEntries(names);
	
			 codes = removeDollarEntries(codes);
			String[] ids = new String[codes.length];
			String[] items = new String[codes.length];
	
			if (codes.length > 0) {
				for (int i = 0; i < codes.length; i++) {
					String str = codes[i];
	
					// Each code entry must have the form item@id and is split at its first @:
					// ABC@123 gives item ABC and id 123.
					int index = str.indexOf("@");
						items[i] = codes[i].substring(0, index);
					ids[i] = codes[i].substring(index + 1);
					}
				}
	
			functionGroup.names = names;
			functionGroup.ids = ids;
			functionGroup.items = items;
			functionGroups.add(functionGroup);
			}
		return functionGroups;
		}
	@Override
	protected void notifyNetworkStatusChanged(NetworkStatus networkStatus) {
		// Status 0 re-sends the request with the current idCode, type and functionID; other
		// statuses do nothing.
		if (networkStatus.status == 0) {
			this.sendTelegram(idCode, type, functionID);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The action bar is hidden only in show mode 0 for a composite view.
		if (CommonInfo.showMode == 0 && isComposite == true) {
			getSupportActionBar().hide();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView, so the flag is already true while the base method runs.
		openNetworkListener = true;

		super.onCreateView(inflater, container, savedInstanceState);
		RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.web_after_layout, null);
		layout.setBackgroundColor(Color.BLACK);

		LinearLayout webViewLayout = (LinearLayout) layout.findViewById(R.id.web_after_webview_layout);
		webView = new DratetoWebView(activity);
		webView.setBackgroundColor(Color.BLACK);

		// From API level 17, software rendering is forced for this WebView.
		if (PhoneInfo.sdkVersionCode >= 17) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Mode "1" turns on zoom controls and both scroll bars; every other value turns them off.
		if (CommonInfo.marketInfoWebViewMode.equals("1")) {
			// 支援縮放鈕
			webView.getSettings().setBuiltInZoomControls(true);
			// 支援scroll bar
			webView.setVerticalScrollBarEnabled(true);
			// 支援scroll bar
			webView.setHorizontalScrollBarEnabled(true);
		} else {
			webView.getSettings().setBuiltInZoomControls(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
		}

		webView.setWebViewClient(new UrlOverrideClient());
		webView.setWebChromeClient(new ProgressChromeClient());

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		webViewLayout.addView(webView, param);

		// If webPageDoc is already set, it is shown right away with the same base URL that
		// callBackDataFinish uses.
		if (webPageDoc != null) {
			webView.loadDataWithBaseURL(getFilePath(), webPageDoc, "text/html", "utf-8", null);
		}

		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only a finished load that follows a link tap schedules the scroll restore, 100 ms
			// later.
			if (newProgress >= 100) {
				if (restoreScroll == true) {
					scrollRestoreHandler.sendEmptyMessageDelayed(0, 100);
				}
			}
		}

	}

	@Override
	protected void parseData(String content)

	{
		// Splits on character 10, the line feed; text up to the last NUL character of a line is
		// dropped before trimming.
		String[] lines = content.split(String.valueOf((char) 10));
		// Each line has mnemonic pair.
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].lastIndexOf((char) 0) != -1) {
				lines[i] = lines[i].substring(lines[i].lastIndexOf((char) 0) + 1);
			}
			lines[i] = lines[i].trim();
			// Split at the first = only: a=b=c stores key a with value b=c; a line without =
			// stores the whole line as key with --, and an empty value also becomes --.
			String[] items = lines[i].split("=", 2);
			if (items.length < 2) {
				tCONTEXT.put(items[0], "--");
			} else {
				if (items[1].equals("")) {
					items[1] = "--";
				}
				tCONTEXT.put(items[0], items[1]);
			}
		}
		if (lines.length > 0) {
			// expose the market info JSON as the "info" mnemonic
			tCONTEXT.put("info", CommonInfo.marketInfoWebViewJSON);
		}

		// When STKS is present, quotes for those codes are requested asynchronously with the
		// argument 0000,0001; the reply only updates stockItems and does not rebuild the page.
		if (tCONTEXT.containsKey("STKS")) {
			int ret = RDXTelegram.publish(RDXTelegram.STK(tCONTEXT.get("STKS"), "0000,0001"), new ICallback() {
				@Override
				public void callback(TelegramData result) {
					STKItemArray stockItemArray = RDXParser.parseSTK(RDXParser.ParserType.QUERY,
							CommonUtility.copyByteArray(result.content));
					if (stockItemArray != null && stockItemArray.count > 0) {
						// The old list is cleared before the reference is replaced; an empty or
						// failed parse keeps the previous items.
						if (stockItems != null) {
							stockItems.clear();
						}

						stockItems = stockItemArray.list;
					}
				}

				@Override
				public void callbackTimeout() {
								
				}
			});
			// A negative result from publish is shown in a toast as its numeric code.
			if (ret < 0) {
				ToastUtility.showMessage(activity, String.valueOf(ret));
			}
		}

	}


	/**
	 * ids and items are parallel arrays, both cut from the same code entries.
	 */
	private class FunctionGroup {
		public String[] names;
		public String[] ids;
		public String[] items;
	}

	public void setItemClickListener(IeventListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private class UrlOverrideClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Always true, so the WebView never navigates by itself and every link becomes a
			// command.
			boolean ret = true;

			restoreScroll = true;
			savedScrollX = WarrantWebAfterView.this.webView.getScrollX();
			savedScrollY = WarrantWebAfterView.this.webView.getScrollY();

			// Only the last path segment is used, split on commas: .../01,2330XYZ hands 2330 to
			// the listener, .../02,ABC hands ABC whole, and other first parts are ignored. A
			// second part must exist, and for 01 it needs at least four characters.
			String urlTmp = url.substring(url.lastIndexOf("/") + 1);

			String[] splitString = urlTmp.split(",");

			switch (splitString[0]) {
			case "01":	
				if (itemClickListener != null) {
					itemClickListener.onItemClick(splitString[1].substring(0,4));

				}
				break;
			case "02":
				if (itemClickListener != null) {
					itemClickListener.onItemClick(splitString[1]);
				}
				break;

			} // switch

			return ret;
		}

	}
	/**
	 * Receives the command cut from a tapped link.
	 */
	public interface IeventListener {
		public abstract void onItemClick(String command);

	}

}
