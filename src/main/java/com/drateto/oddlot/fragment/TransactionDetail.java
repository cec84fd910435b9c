/*
 * Shows a stock's tick-by-tick transaction list in three modes: real-time (0), all with paging (1)
 * and first entries (2). requestTicks picks the column set and sends a list request whose package
 * number is kept in requestNo. The callback then subscribes to pushes, parses the reply and passes
 * it through the handler to TransactionDetailAdapter. Pushed ticks arrive in batchObserver and are
 * merged by appendTicks and insertTicks, which drop duplicates by Dno and keep at most 101 rows. A
 * second observer feeds an odd-lot summary row that the adapter shows above the ticks. firstIndex,
 * lastIndex, pageIndex, pageTotal and listCount together drive which slice of ticks is requested
 * and how the page label reads.
 */
package com.drateto.oddlot.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.base.BaseFragment;
import com.drateto.exception.DratetoException;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.IBatchObserver;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.odd.OddLotFrame;
import com.drateto.oddlot.utils.BehaviorUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.MarketType;
import com.drateto.variable.object.Oddlot;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.object.TickData;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceTickView;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.utility.DialogUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class TransactionDetail extends BaseFragment implements IObserver
{
	public static boolean DEBUG;
	
	/**
	 * Number of ticks asked for per request and the page size used in every page calculation. It
	 * is 5 in new stock detail mode and the "ListCount" config value otherwise. getCount also caps
	 * the visible rows at this value.
	 */
	private int listCount;

	private STKItem stkItem;

	private boolean isTWIndex;

	private SharePreferenceManager prefManager;

	private ListView listView;

	/**
	 * Scroll position of the list (first visible row and its top offset). Handler message 6
	 * restores it after data arrives, and every tab or page change resets it to 0.
	 */
	private int listPosition = 0;

	private int listY = 0;

	private TransactionDetailAdapter adapter;

	private TickData tickData;

	private Button btnRealTime;
	private Button btnAll;
	private Button btnFirst;
	private View bottomBar;
	// 0: real-time, 1: all, 2: first entries
	private int transactionState = 0;

	private int highlightColor = 0xff006f92;

	private int textColor = Color.WHITE;

	// --------------------NewPageTab Start---------------------//
	private View pageView;

	private Button btnPageUp;

	private Button btnPageDown;

	private DratetoDialog pageDialog;

	/**
	 * Zero-based page shown in mode 1. Page-up lowers it while firstIndex rises, so a higher page
	 * means an older slice of ticks.
	 */
	private int pageIndex = 0;

	/**
	 * Total tick count reported by the server (data.total), not a page count. Pages are derived as
	 * ceil(pageTotal / listCount); for example 45 ticks with listCount 20 give 3 pages.
	 */
	private int pageTotal = 0;

	private RelativeLayout progressBar;

	private RelativeLayout notSupportView;
	
	// Upper bound on the number of rows shown; 0 means no limit
	private int limitCount = 0;

	private View rootView;
	// --------------------NewPageTab End---------------------//

	// --------------------Variable Start---------------------//
	private TextView pageCountLabel;

	private LinearLayout titleLayout;

	private TextView[] titleViews;

	private ListPopupWindow popupWindow;

	private boolean flag = true;

	/**
	 * Start offset sent with each list request. -1 marks "from the newest" and requestTicks clamps
	 * it to 0 before sending. Paging moves it by listCount, and showFirstTab sets it to 100.
	 */
	private int firstIndex;

	/**
	 * Set from data.number of each reply. Page-down uses it to compute the next firstIndex.
	 */
	private int lastIndex;

	private String[] columns;
	
	/**
	 * Odd-lot column sets indexed as [dateIndex][startSpreadIndex], filled from four config keys
	 * in onCreateView. columns is taken from here whenever either index changes.
	 */
	private String[][][] titleColumns;

	private boolean pageForward;

	/**
	 * Package number of the most recent request. Replies with any other packageNo are dropped, so
	 * a slow reply to an earlier request never overwrites a newer one.
	 */
	private int requestNo;
	
	/**
	 * Receives raw pushes and only reacts to content whose text contains "0202". It parses an
	 * Oddlot from it, ignores records whose time is "-", and hands the rest to handler message 12,
	 * which merges them into the adapter's summary row. It is registered in the reply callback at
	 * most once, because hasObserver is checked first.
	 */
	private IObserver observer = new IObserver()
	{
		@Override
		public void pushAlarm(String marketType, String stkCode, byte[] content)
		{
			if (content != null && Tools.readString(content).contains("0202"))
			{
				Oddlot oddlot = RDXParser.parserOddlot(Tools.readString(content));
				if (oddlot.time.equals("-"))
				{
					return;
				}
				Message msg = handler.obtainMessage(12, oddlot);
				handler.sendMessage(msg);
			}
		}

		@Override
		public void pushAlarm(STKItemArray items)
		{
		}

		@Override
		public void pushMessage(String code, String message)
		{
		}

		@Override
		public void updateChange(EnumSet.ObserverType type, Bundle status, Bundle data)
		{
		}
	};

	private boolean oddLotView = false;
	
	/**
	 * Both values are read from shared preferences in onCreate and changed through the popup.
	 * dateIndex selects the push field list and the last request argument; startSpreadIndex
	 * selects the last column (volume or spread).
	 */
	private int dateIndex;
	private int startSpreadIndex;
	// --------------------Variable End---------------------//

	private ICallback callback = new ICallback()
	{

		@Override
		public void callback(TelegramData telegramData)
		{
			responded = true;
			
			// In composite mode the progress overlay is hidden whether or not the reply succeeded.
			if (isComposite && progressBar != null)
			{
				handler.sendEmptyMessage(1);
			}

			// A reply counts as a success only when gatewayCode and peterCode are both 0 and the
			// parsed return code equals "000".
			boolean isError = true;
			String rc = RDXParser.parserRc(telegramData.json);
			if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && rc.equals("000")){
				isError = false;
			}
			if (!isError)
			{
				if (telegramData.packageNo != requestNo)
				{
					return;
				}
	        	// An authority of 0 stops here without subscribing or showing data. An authority
	        	// of 2 switches the push type from 2 to 5 for every publish below.
	        	int authority = RDXTelegram.getAuthorityByIDCode(stkItem.code);
	        	if(authority == 0){
	        		return ;
	        	}
	        	int pushType = 2;
	        	if(authority == 2){
	        		pushType = 5;
	        	}
	        	
	        	// 推波 || 推類股
				if (MarketType.isTWIndexItem(stkItem))
				{
					// Index items use a batch push with their own field list. Other items use
					// either one of two odd-lot field lists, chosen by dateIndex, or the regular
					// batch list.
					RDXTelegram.publish(pushType, RDXTelegram.PushBatch(stkItem.code, "0602,0604,0613,0614,0615,0619,0632,0633,0634,0635,0636,0637"), null, null);
				}
				// 推個股
				else
				{
					if (oddLotView)
					{
						if (dateIndex == 0)
						{
							RDXTelegram.publish(pushType, RDXTelegram.Push(stkItem.code, "1401,1402,1403,1404,1405,1406,1407,1408,1409,1410"), null, null);
						}
						else
						{
							RDXTelegram.publish(pushType, RDXTelegram.Push(stkItem.code, "1501,1502,1503,1504,1505,1506,1507,1508,1509"), null, null);
						}
					}
					else
					{
						RDXTelegram.publish(pushType, RDXTelegram.PushBatch(stkItem.code, "0601,0602,0604,0607,0610,0613,0614,0615,0619,0632"), null, null);
					}
				}
				// 推A帳
				if (!isNewStockDetail && (stkItem.marketType.equals("01") || stkItem.marketType.equals("02")))
				{
					// For markets "01" and "02" outside new stock detail, the extra push fields
					// are subscribed and the odd-lot observer is attached. The only case skipped
					// is odd-lot view with dateIndex 1.
					if(!oddLotView || dateIndex != 1){
						RDXTelegram.publish(pushType, RDXTelegram.Push(stkItem.code, "0201,0202,0203,0204,0205,0206,0207"), null, null);
						if (!NetworkManager.getInstance().hasObserver(observer))
						{
							NetworkManager.getInstance().addObserver(observer);
						}
					}
				}
				
				// lastIndex and pageTotal are taken from the reply. The first tick becomes
				// lastTick, because stored ticks are newest-first and the push parsers need the
				// newest row. Message 4 installs the data, and message 6, sent 500 ms later, shows
				// the list and restores the scroll position.
				TickData data = RDXParser.parseTickData(telegramData.json, stkItem);
				if (data != null && data.tick != null)
				{
					lastIndex = data.number;
					pageTotal = data.total;
					if (data.tick.size() > 0)
					{
						lastTick = data.tick.get(0);
					}
					Message msg = new Message();
					msg.what = 4;
					msg.obj = data;
					handler.sendMessage(msg);
					handler.sendEmptyMessageDelayed(6, 500);
				}
			}
			else
			{
				// Outside composite mode the error text from the telegram is shown as a dialog. In
				// every mode a toast with the text for the return code is shown as well.
				if (!isComposite)
				{
					Message msg = new Message();
					msg.what = 3;
					msg.obj = telegramData.message;
					handler.sendMessage(msg);
				}
				ToastUtility.showMessage(activity, RDXParser.getErrorMsg(rc));
			}
			// Page-up and page-down disable themselves while a request is in flight; they become
			// clickable again here once any reply has been handled.
			if(btnPageUp != null)
				btnPageUp.setClickable(true);
			if(btnPageDown != null)
				btnPageDown.setClickable(true);
		}

		@Override
		public void callbackTimeout()
		{
			responded = true;

			if (isComposite)
			{
				if (progressBar != null)
				{
					handler.sendEmptyMessage(1);
				}
			}
			else
			{
				Message msg = new Message();
				msg.what = 3;
				msg.obj = messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT");
				handler.sendMessage(msg);
			}
			if(btnPageUp != null)
				btnPageUp.setClickable(true);
			if(btnPageDown != null)
				btnPageDown.setClickable(true);
		}

	};

	/**
	 * Chooses the column layout for the current item and mode, shows or hides the not-supported
	 * view, and sends the list request. The reply arrives in callback. The request is not sent
	 * when no service ID exists for the item; in that case a fixed toast is shown instead.
	 */
	private void requestTicks()
	{
		if ((stkItem == null) || (stkItem.error != null))
		{
			((TextView) notSupportView.findViewWithTag("Text"))
					.setText(String.format(messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"), messageProperties.getProperty("TRANSACTION_DETAIL")));
			notSupportView.setVisibility(View.VISIBLE);
			return;
		}

		// A composite child in new stock detail mode shows the not-supported text and stops when
		// config "isSupport" is false. Otherwise that view is hidden.
		if (!isCompositeChild)
		{
			if (notSupportView != null)
			{
				notSupportView.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (notSupportView != null)
			{
				if (isNewStockDetail && !config.getBoolean("isSupport", true))
				{
					notSupportView.setVisibility(View.VISIBLE);
					((TextView) notSupportView.findViewWithTag("Text")).setText(String.format(
							messageProperties.getProperty("FUNCTION_NOT_SUPPORT_1"),
							messageProperties.getProperty("TRANSACTION_DETAIL")));
					return;
				}
				else
				{
					notSupportView.setVisibility(View.GONE);
				}
					
			}
		}

		String marketType = (stkItem.marketType != null) ? stkItem.marketType : "";
		String type = (stkItem != null) ? stkItem.type : "";
		
		if(type == null || marketType == null){
			return;
		}
		
		// Columns are chosen in this order: odd-lot view, new stock detail, type "ZZ" in markets
		// "01"/"02" (index layout), then market "05" with type "02"/"03" or "ZZ" in
		// "07"/"08"/"09", and finally the default config list.
		if(oddLotView){
			columns = titleColumns[dateIndex][startSpreadIndex];
		}
		else if (isNewStockDetail)
		{
			if (type.equals("ZZ") && (marketType.equals("01") || marketType.equals("02")))
			{
				isTWIndex = true;
				columns = new String[] { "DATE", "INDEX_PRICE", "UPDN_PRICE", "SIMPLE_TOTAL_DEAL_MONEY" };
			}
			else
			{
				isTWIndex = false;
				columns = new String[] { "DATE", "DEAL", "STARTDAY", "UPDN_PRICE" };
			}
		}
		else if (type.equals("ZZ") && (marketType.equals("01") || marketType.equals("02")))
		{
			isTWIndex = true;
			columns = CommonUtility.getConfigProperties(activity).getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ZZ", "").split(",");
		}
		else if ((stkItem.marketType.equals("05") && (stkItem.type.equals("02") || stkItem.type.equals("03")))
				|| (stkItem.type.equals("ZZ") && (stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType
						.equals("09"))))
		{
			isTWIndex = false;
			columns = CommonUtility.getConfigProperties(activity).getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ZZ_NOT_TW").split(",");
		}
		else
		{
			isTWIndex = false;
			columns = CommonUtility.getConfigProperties(activity).getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME", "")
					.split(",");
		}
		// Message 11 rebuilds the title row on the handler, so the headers follow the columns
		// chosen here.
		if (titleLayout != null)
			handler.sendEmptyMessage(11);

		if (firstIndex < 0)
			firstIndex = 0;

		// The index branch asks for the "AAlistidx" service and the other branch for "AAlist". A
		// service ID of 0 ends the request with a toast.
		int serviceID = 0;
		
		if (isTWIndex)
		{
			serviceID=RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAlistidx");
			if(serviceID == 0){
				ToastUtility.showMessage(activity, "無此報價權限");
				return ;
			}
			requestNo = RDXTelegram.getD2Q(serviceID, RDXTelegram.AAlistidx(stkItem.code, listCount, firstIndex, 0), callback);
		}
		else
		{
			serviceID=RDXTelegram.getServiceIDByIDCode(stkItem.code, "AAlist");
			if(serviceID == 0){
				ToastUtility.showMessage(activity, "無此報價權限");
				return ;
			}
			// In this branch isTWIndex is false, so the fourth argument is always 1. The last
			// argument is 0 outside odd-lot view, 1 for odd-lot with dateIndex 0 and 2 for
			// dateIndex 1.
			requestNo = RDXTelegram.getD2Q(serviceID, RDXTelegram.AAlist(stkItem.code, listCount, firstIndex, isTWIndex ? 0 : 1, oddLotView ? ( dateIndex == 0 ? 1 : 2) : 0), callback);
		}

		// A negative package number is shown as a toast with its numeric value. requestNo still
		// holds it, so no real reply will match it.
		if (requestNo < 0)
		{
			ToastUtility.showMessage(activity, String.valueOf(requestNo));
		}

	}

	/**
	 * Renders ticks from its own tickData reference, newest first at index 0. When an Oddlot is
	 * set, it can add one summary row ahead of the ticks. Handler message 4 replaces the data,
	 * message 12 replaces the summary and message 14 clears both.
	 */
	private class TransactionDetailAdapter extends BaseAdapter
	{
		private ColorDrawable evenColor;
		private ColorDrawable oddColor;

		/**
		 * Column keys for the summary row, chosen by startSpreadIndex in odd-lot view. The two
		 * sets differ only in their last key.
		 */
		final String[][] columnKeys = {
				new String[]{ "ODDLOT_TITLE", "ODDLOT_BUY", "ODDLOT_SELL", "ODDLOT_DEAL", "ODDLOT_VOLUME" }, 
				new String[]{ "ODDLOT_TITLE", "ODDLOT_BUY", "ODDLOT_SELL", "ODDLOT_DEAL", "ODDLOT_SPREAD" },
		};
		
		private TickData tickData;
		private Oddlot oddlot;
		private String oddLabel;

		public TransactionDetailAdapter()
		{
			if (oddLotView)
			{
				oddLabel = messageProperties.getProperty("CLASSIC_TRANSACTIONDETAIL_ODDLOT_ODD", "盤後");
			}
			else
			{
				oddLabel = messageProperties.getProperty("CLASSIC_TRANSACTIONDETAIL_ODDLOT_ODD_1", "盤後零股");
			}
		}

		/**
		 * Shows min(tick count, listCount) rows, plus one summary row in modes 0 and 1 when an
		 * Oddlot is set, and then applies limitCount. For example, 30 ticks with listCount 20 and
		 * an Oddlot in mode 0 give 21 rows; with limitCount 10 they give 10.
		 */
		@Override
		public int getCount()
		{
			if (tickData != null && tickData.tick != null)
			{
				int count;
				if (oddlot != null && (transactionState == 0 || transactionState == 1))
				{
					count = tickData.tick.size() > listCount ? listCount : tickData.tick.size();
					count++;
				}
				else
				{
					count = tickData.tick.size() > listCount ? listCount : tickData.tick.size();
				}
				
				if(limitCount > 0 && count > limitCount)
					count = limitCount;
				
				return count;
			}
			return 0;
		}

		/**
		 * Mode 2 reads the list backwards so the oldest tick comes first; with 5 ticks, position 0
		 * returns index 4. The other modes shift by one when an Oddlot takes position 0.
		 */
		@Override
		public Object getItem(int position)
		{
			if (transactionState == 2)
			{
				if (oddlot != null)
				{
					return tickData.tick.get(tickData.tick.size() - position - 1);
				}
				return tickData.tick.get(tickData.tick.size() - position - 1);
			}
			else
			{
				if(oddlot != null)
				{
					return tickData.tick.get(position - 1);
				}
				return tickData.tick.get(position);
			}
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			FinanceTickView view;

			// Position 0 in modes 0 and 1 is the summary row when an Oddlot is set. Without one,
			// it is rendered as an ordinary tick row in the inner else branch.
			if (((transactionState != 2) && (position == 0))
					|| (((tickData.tick.size() < listCount) && (transactionState == 2)) && (position == tickData.tick.size())))
			{
				// The summary row is filled from the Oddlot fields under oddLabel. In odd-lot
				// view, startSpreadIndex 1 shows spread instead of volume in the last column.
				if (oddlot != null)
				{
					View rootView = null;
					if (convertView == null)
					{
						rootView = activity.getLayoutInflater().inflate(R.layout.list_transaction_detail_row, parent,
								false);
						// Row height is set only when a row is inflated. It is 32 in odd-lot view,
						// 24 for showMode 2 composite children and showMode 1 composites under
						// BestFiveFrame, 28 in new stock detail and 32 otherwise. Recycled rows
						// keep the height they were created with.
						if (oddLotView)
						{
							rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 32)));
						}
						else if (CommonInfo.showMode == 2 && isCompositeChild)
						{
							rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 24)));
						}
						else if (CommonInfo.showMode == 1 && isComposite && getParentFragment() instanceof BestFiveFrame)
						{
							rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 24)));
						}
						else if (isNewStockDetail)
						{
							rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 28)));
						}
						else
						{
							rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 32)));
						}
					}
					else
					{
						rootView = convertView;
					}
					view = (FinanceTickView) rootView.findViewById(R.id.view_root);
					view.setGravity(Gravity.RIGHT);
					view.setColumnKey(oddLotView ? columnKeys[startSpreadIndex] : columnKeys[0]);
					view.setTickData(oddLotView ? 
							(startSpreadIndex  == 0 ? new String[] { oddLabel, oddlot.buy, oddlot.sell, oddlot.deal, oddlot.vol }
													: new String[] { oddLabel, oddlot.buy, oddlot.sell, oddlot.deal, oddlot.spread })
							: new String[] { oddLabel, oddlot.buy, oddlot.sell, oddlot.deal, oddlot.vol });
					view.setIsTWIndexPoint(isTWIndex);
					view.setSTKItem(stkItem);
					view.setBackgroundResource(R.drawable.oddlot_bg);
					convertView = rootView;
				}
				else
				{
					if (convertView == null)
					{
						convertView = activity.getLayoutInflater().inflate(R.layout.list_transaction_detail_row,
								parent, false);
						if (oddLotView)
						{
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 32)));
						}
						else if (CommonInfo.showMode == 2 && isCompositeChild)
						{
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 24)));
						}
						else if (CommonInfo.showMode == 1 && isComposite && getParentFragment() instanceof BestFiveFrame)
						{
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 24)));
						}
						else if (isNewStockDetail)
						{
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 28)));
						}
						else
						{
							convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 32)));
						}
					}

					view = (FinanceTickView) convertView.findViewById(R.id.view_root);

					view.setGravity(Gravity.RIGHT);
					String[] temp = (String[]) getItem(position);
					view.setColumnKey(columns);
					view.setIsTWIndexPoint(isTWIndex);
					view.setTickData(temp);
					view.setSTKItem(stkItem);
					view.setIsNewStockDetail(isNewStockDetail);

					// setLastVolume receives the volume of the tick just before this one in time,
					// taken from column 4. In mode 2, which is oldest-first, that tick is at
					// position - 1, and the first row gets 0.
					if (transactionState == 2)
					{
						if (position == 0)
						{
							view.setLastVolume(0);
						}
						else
						{
							// Placeholders "--", "-" and "" count as 0. toPlainString expands
							// exponent forms so that "1.5E3" becomes "1500". A decimal such as
							// "12.50" fails parseLong and is cut at the dot to 12 in the catch
							// block.
							String vol = ((String[]) getItem(position - 1))[4];
							if (((String[]) getItem(position - 1))[4].equals("--") || ((String[]) getItem(position - 1))[4].equals("-")
									|| ((String[]) getItem(position - 1))[4].equals(""))
							{
								vol = "0";
							}
							String test = new BigDecimal(vol).toPlainString();
							try
							{
								view.setLastVolume(Long.parseLong(test));
							}
							catch (NumberFormatException e)
							{
								e.printStackTrace();
								view.setLastVolume(Long.parseLong(test.substring(0, test.indexOf("."))));
							}
						}
					}
					else
					{
						// In newest-first modes the earlier tick is at position + 1, after
						// removing the summary-row offset. The last row gets 0 when the list holds
						// no more than listCount ticks; for example, with 5 ticks the row at
						// position 4 has no older tick.
						if (oddlot != null)
						{
							position -= 1;
						}
						
						if (tickData.tick.size() > listCount || position != (tickData.tick.size() - 1))
						{
							String vol = tickData.tick.get(position + 1)[4];
							if (tickData.tick.get(position + 1)[4].equals("--") || tickData.tick.get(position + 1)[4].equals("-")
									|| tickData.tick.get(position + 1)[4].equals(""))
							{
								vol = "0";
							}
							String test = new BigDecimal(vol).toPlainString();
							try
							{
								// Here the decimal part is cut off before parsing, so "12.50"
								// becomes 12 without going through the catch block.
								if(test.contains(".")){
									test = test.substring(0, test.indexOf("."));
								}
								view.setLastVolume(Long.parseLong(test));
							}
							catch (NumberFormatException e)
							{
								e.printStackTrace();
								view.setLastVolume(Long.parseLong(test.substring(0, test.indexOf("."))));
							}
						}
						else
						{
							view.setLastVolume(0);
						}
					}

					// Both stripe drawables are created once per adapter and shared by every row.
					// In showMode 3 the two colors are the same, so rows are not visibly striped.
					if(evenColor == null){
						if (CommonInfo.showMode == 3)
						{
							evenColor = new ColorDrawable(Color.parseColor("#111416"));
						}
						else
						{
							evenColor = new ColorDrawable(Color.parseColor("#0E0E0E"));
						}
					}
					
					if(oddColor == null){
						if (CommonInfo.showMode == 3)
						{
							oddColor = new ColorDrawable(Color.parseColor("#111416"));
						}
						else
						{
							oddColor = new ColorDrawable(Color.parseColor("#161616"));
						}
					}
					
					// Stripes follow the position after the summary-row shift, so the first tick
					// row is always even. setBackground exists only from Jelly Bean, so older
					// devices use setBackgroundDrawable.
					if (position % 2 == 0)
					{
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
							view.setBackgroundDrawable(evenColor);
						} else {
							view.setBackground(evenColor);
						}
					}
					else
					{
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
							view.setBackgroundDrawable(oddColor);
						} else {
							view.setBackground(oddColor);
						}
					}
				}
			}
			else
			{
				// Rows that are neither the summary position nor the special mode-2 case take this
				// path. It sizes, fills, computes the previous volume and stripes them the same
				// way as the ordinary-row branch above.
				if (convertView == null)
				{
					convertView = activity.getLayoutInflater().inflate(R.layout.list_transaction_detail_row, parent,
							false);

					if (oddLotView)
					{
						convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 32)));
					}
					else if (CommonInfo.showMode == 2 && isCompositeChild)
					{
						convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 24)));
					}
					else if (CommonInfo.showMode == 1 && isComposite && getParentFragment() instanceof BestFiveFrame)
					{
						convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 24)));
					}
					else if (isNewStockDetail)
					{
						convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 28)));
					}
					else
					{
						convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UICalculator.getRatioWidth(activity, 32)));
					}
				}

				view = (FinanceTickView) convertView.findViewById(R.id.view_root);

				view.setGravity(Gravity.RIGHT);
				String[] temp = (String[]) getItem(position);
				view.setColumnKey(columns);
				view.setIsTWIndexPoint(isTWIndex);
				view.setTickData(temp);
				view.setSTKItem(stkItem);
				view.setIsNewStockDetail(isNewStockDetail);

				if (transactionState == 2)
				{
					if (position == 0)
					{
						view.setLastVolume(0);
					}
					else
					{
						String vol = ((String[]) getItem(position - 1))[4];
						if (((String[]) getItem(position - 1))[4].equals("--") || ((String[]) getItem(position - 1))[4].equals("-")
								|| ((String[]) getItem(position - 1))[4].equals(""))
						{
							vol = "0";
						}
						String test = new BigDecimal(vol).toPlainString();
						try
						{
							view.setLastVolume(Long.parseLong(test));
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
							view.setLastVolume(Long.parseLong(test.substring(0, test.indexOf("."))));
						}
					}
				}
				else
				{
					// Same newest-first rule as above: after the summary-row shift, the older
					// neighbour is at position + 1.
					if (oddlot != null)
					{
						position -= 1;
					}

					if ((tickData.tick.size() > listCount) || (position != tickData.tick.size() - 1))
					{
						String vol = tickData.tick.get(position + 1)[4];
						if (tickData.tick.get(position + 1)[4].equals("--") || tickData.tick.get(position + 1)[4].equals("-")
								|| tickData.tick.get(position + 1)[4].equals(""))
						{
							vol = "0";
						}
						String test = new BigDecimal(vol).toPlainString();
						try
						{
							if(test.contains(".")){
								test = test.substring(0, test.indexOf("."));
							}
							view.setLastVolume(Long.parseLong(test));
						}
						catch (NumberFormatException e)
						{
							e.printStackTrace();
							view.setLastVolume(Long.parseLong(test.substring(0, test.indexOf("."))));
						}
					}
					else
					{
						view.setLastVolume(0);
					}
				}

				if(evenColor == null){
					if (CommonInfo.showMode == 3)
					{
						evenColor = new ColorDrawable(Color.parseColor("#111416"));
					}
					else
					{
						evenColor = new ColorDrawable(Color.parseColor("#0E0E0E"));
					}
				}
				
				if(oddColor == null){
					if (CommonInfo.showMode == 3)
					{
						oddColor = new ColorDrawable(Color.parseColor("#111416"));
					}
					else
					{
						oddColor = new ColorDrawable(Color.parseColor("#161616"));
					}
				}
				
				if (position % 2 == 0)
				{
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
						view.setBackgroundDrawable(evenColor);
					} else {
						view.setBackground(evenColor);
					}
				}
				else
				{
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
						view.setBackgroundDrawable(oddColor);
					} else {
						view.setBackground(oddColor);
					}
				}
			}
			// Composite children in showMode 2 outside odd-lot view use 14 for the main text.
			// Every other case uses 16. The date text is 13 in all cases.
			if (CommonInfo.showMode == 2 && isCompositeChild && !oddLotView)
			{
				view.setTextSize(UICalculator.getRatioWidth(activity, 14));
				view.setDateTextSize(UICalculator.getRatioWidth(activity, 13));
			}
			else
			{
				if (isNewStockDetail)
					view.setTextSize(UICalculator.getRatioWidth(activity, 16));
				else
					view.setTextSize(UICalculator.getRatioWidth(activity, 16));
				view.setDateTextSize(UICalculator.getRatioWidth(activity, 13));
			}
			view.setIsOddLotView(oddLotView);
			view.invalidate();
			return convertView;
		}

		public void setOddlot(Oddlot oddLot)
		{
			this.oddlot = oddLot;
		}

		public Oddlot getOddlot()
		{
			return oddlot;
		}

		public void setTickData(TickData tickData)
		{
			this.tickData = tickData;
		}
	}

	public TransactionDetail()
	{
		new ColorDrawable(Color.parseColor("#0E0E0E"));
		new ColorDrawable(Color.parseColor("#161616"));
	}

	/**
	 * Newest tick row known so far. It is passed to both push parsers with each payload and
	 * refreshed from each reply and each parsed push batch.
	 */
	private String[] lastTick;

	@Override
	public void changeStock()
	{
		listPosition = 0;
		listY = 0;
		tickData = new TickData();
		firstIndex = -1;
		lastIndex = -1;
		listCount = isNewStockDetail ? 5 : Integer.parseInt(CommonUtility.getConfigProperties(activity).getProperty("ListCount"));
		pageIndex = 0;
		pageTotal = 0;
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void notifyNetworkStatusChanged(NetworkStatus status)
	{
		if (status.status == 0 && status.serverName.equals("TACO"))
		{
			if (AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS) == 2)
			{
				refreshData();
			}
		}
		else if (progressBar != null)
		{
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == BehaviorUtility.requestCode){
			BehaviorUtility.getInstance().addToQueueWithRequestCode(activity, "TransactionDetail",BehaviorUtility.requestCode);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);
		if (savedInstanceState == null)
		{
			tickData = new TickData();
			firstIndex = -1;
			lastIndex = -1;
			if (isNewStockDetail) {
				listCount = 5;
			}else{
				listCount = Integer.parseInt(configProperties.getProperty("ListCount"));
			}
			pageIndex = 0;
			pageTotal = 0;

			stkItem = config.getParcelable("sktItem");
			int tmp = config.getInt("Transactionstate");
			if(tmp >= 0){
				transactionState = tmp;
			}
			oddLotView = config.getBoolean("IsOddLotView", false);
			
			if(config.getInt("LimitCount", 0) > 0){
				limitCount = config.getInt("LimitCount");
			}
		}
		else
		{
			stkItem = savedInstanceState.getParcelable("sktItem");
			listPosition = savedInstanceState.getInt("ListviewPosition",0);
			listY = savedInstanceState.getInt("ListviewY",0);
			transactionState = savedInstanceState.getInt("TransactionState", 0);
			pageIndex = savedInstanceState.getInt("PageCount", 1);
			pageTotal = savedInstanceState.getInt("PageTotal", 0);
			tickData = savedInstanceState.getParcelable("TransactionData");
			flag = isComposite || savedInstanceState.getBoolean("Flag");
			firstIndex = savedInstanceState.getInt("FirstIndex");
			lastIndex = savedInstanceState.getInt("LastIndex");
			listCount = savedInstanceState.getInt("ListCount");
			oddLotView = savedInstanceState.getBoolean("IsOddLotView", false);
			
			if(savedInstanceState.getInt("LimitCount", 0) > 0){
				limitCount = savedInstanceState.getInt("LimitCount");
			}
		}
		
		prefManager = new SharePreferenceManager(activity);
		prefManager.loadPreference();
		dateIndex = prefManager.getInt(SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_DATE_INDEX, 0);
		startSpreadIndex = prefManager.getInt(SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_STARTDAY_SPREAD_INDEX, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);
		isNewStockDetail = config.getBoolean("NewStockDetail");

		// Standalone views enable the network listener before the base view setup. Composites
		// register for WINDOW_CHANGE instead, and WINDOW_TOUCH unless they are a child.
		// onDestroyView undoes each of these registrations under the same conditions.
		if (!isComposite)
		{
			openNetworkListener = true;
			
			super.onCreateView(inflater, container, savedInstanceState);
		}
		else
		{
			AppState.observers.register(this, EnumSet.ObserverType.WINDOW_CHANGE);
			if (!isCompositeChild)
			{
				AppState.observers.register(this, EnumSet.ObserverType.WINDOW_TOUCH);
			}
		}
		
		// Odd-lot view builds the 2x2 column table from config and starts with the entry chosen by
		// the saved preference indexes. The other branches repeat the column choice that
		// requestTicks also makes.
		if (oddLotView)
		{
			titleColumns = new String[2][2][];
			titleColumns[0][0] = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ODD_LOT_DATE_DEAL_STARTDAY").split(",");
			titleColumns[0][1] = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ODD_LOT_DATE_DEAL_SPREAD").split(",");
			titleColumns[1][0] = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ODD_LOT_DATE_TRY_STARTDAY").split(",");
			titleColumns[1][1] = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ODD_LOT_DATE_TRY_SPREAD").split(",");
			columns = titleColumns[dateIndex][startSpreadIndex];
		}
		else if (isNewStockDetail)
		{
			if (stkItem != null && stkItem.marketType != null && stkItem.type != null)
			{
				if (stkItem.type.equals("ZZ"))
				{
					isTWIndex = true;
					columns = new String[] { "DATE", "INDEX_PRICE", "UPDN_PRICE", "SIMPLE_TOTAL_DEAL_MONEY" };
				}
				else
				{
					isTWIndex = false;
					columns = new String[] { "DATE", "DEAL", "STARTDAY", "UPDN_PRICE" };
				}
			}
			else
			{
				isTWIndex = false;
				columns = new String[] { "DATE", "DEAL", "VOLUME", "UPDN_PRICE" };
			}
		}
		else if (stkItem != null && stkItem.marketType != null && stkItem.type != null)
		{
			if (stkItem.type.equals("ZZ") && (stkItem.marketType.equals("01") || stkItem.marketType.equals("02")))
			{
				isTWIndex = true;
				columns = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ZZ").split(",");
			}
			else if ((stkItem.marketType.equals("05") && (stkItem.type.equals("02") || stkItem.type.equals("03")))
					|| (stkItem.type.equals("ZZ") && (stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType
							.equals("09"))))
			{
				isTWIndex = false;
				columns = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME_ZZ_NOT_TW").split(",");
			}
			else
			{
				isTWIndex = false;
				columns = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME").split(",");
			}
		}
		else
		{
			isTWIndex = false;
			columns = configProperties.getProperty("TRANSACTION_DETAIL_TITLE_COLUMN_NAME").split(",");
		}

		if (isCompositeChild)
		{
			if (isNewStockDetail)
			{
				rootView = inflater.inflate(R.layout.fragment_transaction_detail_classical_simple, container, false);
			}
			else
			{
				rootView = inflater.inflate(R.layout.fragment_transaction_detail_simple, container, false);
			}
		}
		else
		{
			rootView = inflater.inflate(R.layout.fragment_transaction_detail, container, false);
		}
		
		if(CommonUtility.isLayoutResponseDebug(activity)){
			CommonUtility.showLayoutResponseTime("TransactionDetail", rootView);
		}

		// The black background applies only when showMode is 3; in every other mode it is replaced
		// at once by the shape drawable.
		rootView.setBackgroundColor(isComposite ? Color.TRANSPARENT : Color.BLACK);
		if (CommonInfo.showMode != 3)
		{
			rootView.setBackgroundResource(R.drawable.shape_black);
		}

		progressBar = (RelativeLayout) rootView.findViewWithTag("ProgressBar");

		notSupportView = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");
		if (notSupportView != null)
		{
			((TextView) notSupportView.findViewWithTag("Text"))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));
		}

		if (CommonInfo.showMode != 3 && isComposite && !isCompositeChild)
		{
			RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
			mainParams.topMargin = UICalculator.getRatioWidth(activity, 5);
			mainParams.bottomMargin = UICalculator.getRatioWidth(activity, 5);
			mainParams.leftMargin = UICalculator.getRatioWidth(activity, 10);
			mainParams.rightMargin = UICalculator.getRatioWidth(activity, 10);
			progressBar.setLayoutParams(mainParams);
		}

		// Button TitleBar Start//
		bottomBar = rootView.findViewById(R.id.viewBottom);
		// Only the full layout is expected to contain the bottom bar. When it exists, all tab
		// buttons, paging buttons and the page label are looked up inside it and used without null
		// checks.
		if (bottomBar != null)
		{
			bottomBar.getLayoutParams().height = UICalculator.getRatioWidth(activity, 35);

			btnRealTime = (Button) bottomBar.findViewWithTag("BtnRealTime");
			btnRealTime.setContentDescription("即時");
			btnRealTime.getLayoutParams().width = UICalculator.getRatioWidth(activity, 50);
			btnRealTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));
			btnRealTime.setText(messageProperties.getProperty("TRANSACTION_DETAIL_REALTIME", ""));
			btnRealTime.setTextColor(SkinUtility.getColor(SkinKey.A04));
			btnRealTime.setBackgroundResource(R.drawable.btn_lgray);
			btnRealTime.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showRealTimeTab();
				}
			});

			btnAll = (Button) bottomBar.findViewWithTag("BtnAll");
			btnAll.setContentDescription("全部");
			btnAll.getLayoutParams().width = UICalculator.getRatioWidth(activity, 50);
			btnAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));
			btnAll.setText(messageProperties.getProperty("TRANSACTION_DETAIL_ALL", ""));
			btnAll.setTextColor(SkinUtility.getColor(SkinKey.A04));
			btnAll.setBackgroundResource(R.drawable.btn_lgray);
			btnAll.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (transactionState != 1)
					{
						showAllTab();
					}
				}
			});

			btnFirst = (Button) bottomBar.findViewById(R.id.btn_first);
			btnFirst.setContentDescription("首筆");
			btnFirst.getLayoutParams().width = UICalculator.getRatioWidth(activity, 50);
			btnFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));
			btnFirst.setText(messageProperties.getProperty("TRANSACTION_DETAIL_FIRST", ""));
			btnFirst.setTextColor(SkinUtility.getColor(SkinKey.A04));
			btnFirst.setBackgroundResource(R.drawable.btn_lgray);
			btnFirst.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showFirstTab();
				}
			});

			pageView = rootView.findViewWithTag("ViewPage");

			// Marks the tab that matches the restored or configured mode before any request is
			// made. Mode 2 uses highlightColor for its text, and the other modes use textColor.
			if (transactionState == 0)
			{
				btnRealTime.setTextColor(textColor);
				btnRealTime.setBackgroundResource(R.drawable.btn_dgray);
			}
			else if (transactionState == 2)
			{
				btnFirst.setTextColor(highlightColor);
				btnFirst.setBackgroundResource(R.drawable.btn_dgray);
			}
			else
			{
				btnAll.setTextColor(textColor);
				btnAll.setBackgroundResource(R.drawable.btn_dgray);
			}

			// Button TitleBar End//

			btnPageUp = (Button) bottomBar.findViewWithTag("BtnPageUp");
			btnPageUp.setContentDescription("PrePageBtn");
			btnPageUp.setBackgroundResource(R.drawable.btn_previous_page);
			btnPageUp.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
			btnPageUp.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
			btnPageUp.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Page-up moves to newer ticks: firstIndex grows by listCount while pageIndex
					// drops by one. Both paging buttons stay unclickable until the reply or the
					// timeout re-enables them.
					listPosition = 0;
					listY = 0;
					firstIndex += listCount;
					progressBar.setVisibility(View.VISIBLE);
					pageIndex--;
					updatePageLabel();
					btnPageUp.setClickable(false);
					btnPageDown.setClickable(false);
					pageForward = false;
					requestTicks();
				}
			});

			btnPageDown = (Button) bottomBar.findViewWithTag("BtnPageDown");
			btnPageDown.setContentDescription("NextPageBtn");
			btnPageDown.setBackgroundResource(R.drawable.btn_next_page);
			btnPageDown.setEnabled(false);
			btnPageDown.getLayoutParams().width = UICalculator.getRatioWidth(activity, 30);
			btnPageDown.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
			btnPageDown.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listPosition = 0;
					listY = 0;
					// Page-down continues from the reply's last number minus one, except when it
					// is 1. For example, lastIndex 26 gives firstIndex 25.
					firstIndex = (lastIndex == 1) ? lastIndex : lastIndex - 1;
					progressBar.setVisibility(View.VISIBLE);
					pageIndex++;
					updatePageLabel();
					btnPageUp.setClickable(false);
					btnPageDown.setClickable(false);
					pageForward = true;
					requestTicks();
				}
			});

			pageCountLabel = (TextView) bottomBar.findViewWithTag("TextPageCount");
			pageCountLabel.setContentDescription("PageCountBtn");
			pageCountLabel.getLayoutParams().width = UICalculator.getRatioWidth(activity, 84);
			pageCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) UICalculator.getRatioWidth(activity, 16));
			pageCountLabel.setTextColor(SkinUtility.getColor(SkinKey.A04));
			pageCountLabel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Ceiling of pageTotal / listCount; 45 ticks with listCount 20 give the menu
					// "1", "2", "3".
					int pageMax = (pageTotal / listCount) + ((pageTotal % listCount == 0) ? 0 : 1);
					String[] menu = new String[pageMax];
					for (int i = 0; i < menu.length; i++)
					{
						menu[i] = String.valueOf(i + 1);
					}
					Bundle bundle = new Bundle();
					bundle.putString("title", messageProperties.getProperty("PAGE_DOALOG_TITLE", ""));
					bundle.putString("back", messageProperties.getProperty("CLOSE", ""));
					bundle.putStringArray("menu", menu);
					pageDialog = DialogUtility.showPageAlertDialog(activity, bundle, new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int pagePosition, long id)
						{
							pageDialog.dismiss();
							listPosition = 0;
							listY = 0;
							progressBar.setVisibility(View.VISIBLE);
							pageIndex = pagePosition;
							// Counts back from the total so that page 0 starts at the newest tick.
							// With pageTotal 45 and listCount 20, choosing the second entry sets
							// firstIndex to 25.
							firstIndex = pageTotal - (listCount * pagePosition);
							updatePageLabel();
							requestTicks();
						}
					}, pageIndex);
					pageDialog.show();
				}
			});
			// The page controls are only visible in mode 1.
			pageView.setVisibility(transactionState == 1 ? View.VISIBLE : View.INVISIBLE);
			updatePageLabel();
		}

		titleLayout = (LinearLayout) rootView.findViewById(R.id.view_transaction_detail_title);
		if (titleLayout != null)
		{
			if (isCompositeChild)
			{
				if (isCompositeChild)
				{
					if (CommonInfo.showMode == 1 && this.getParentFragment() instanceof BestFiveFrame)
					{
						titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 20)));
					}
					else
					{
						titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 24)));
					}
				}
				else
				{
					titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 30)));
				}
			}
			else
			{
				titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 30)));
			}

			// Each title gets an equal weight share of the row. In odd-lot view the first and last
			// titles are wrapped in a clickable layout tagged with their column index, which opens
			// the choice popup.
			titleViews = new TextView[columns.length];
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			RelativeLayout popupLayout;
			ImageView more;
			for (int i = 0; i < columns.length; i++)
			{
				if(oddLotView && (i == columns.length -1 || i == 0)){
					popupLayout = new RelativeLayout(activity);
					popupLayout.setBackgroundColor(0xff2c3235);
					popupLayout.setTag(i);
					popupLayout.setOnClickListener(new View.OnClickListener()
					{
						PopupItemAdapter adapter;
						
						@Override
						public void onClick(View view)
						{
							// Tag 0 offers the two date choices. The last column offers startday
							// and spread. Each adapter starts with the currently saved choice
							// highlighted.
							int index = (Integer)view.getTag();
							if(index == 0){
								adapter = new PopupItemAdapter(new String[]{messageProperties.getProperty("ODD_DATE_DEAL"), messageProperties.getProperty("ODD_DATE_TRY")}, SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_DATE_INDEX, dateIndex);
							} else {
								adapter = new PopupItemAdapter(new String[]{messageProperties.getProperty("ODD_STARTDAY"), messageProperties.getProperty("SPREAD")}, SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_STARTDAY_SPREAD_INDEX, startSpreadIndex);
							}
							popupWindow = new ListPopupWindow(activity);
							popupWindow.setWidth((int)UICalculator.getWidth(activity)/5);
							popupWindow.setModal(true);
							popupWindow.setAnchorView(view);
							popupWindow.setAdapter(adapter);
							popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
							{
								@Override
								public void onDismiss()
								{
								}
							});
							popupWindow.show();
						}
					});
					titleViews[i] = new TextView(activity);
					popupLayout.addView(titleViews[i], new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					more = new ImageView(activity);
					if(i == 0){
						more.setImageResource(R.drawable.b_btn_more_small_p);
					} else {
						more.setImageResource(R.drawable.b_btn_more_small_n);
					}
					RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(UICalculator.getRatioWidthInt(activity, 7), UICalculator.getRatioWidthInt(activity, 7));
					moreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					popupLayout.addView(more, moreParams);
					titleLayout.addView(popupLayout, params);
				} else {
					titleViews[i] = new TextView(activity);
					titleLayout.addView(titleViews[i], params);
				}
			}

			TextView textView;
			for (int i = 0; i < columns.length; i++)
			{
				int textSize;
				if (CommonInfo.showMode == 2 && isCompositeChild)
				{
					textSize = UICalculator.getRatioWidth(activity, 14);
				}
				else if (CommonInfo.showMode == 1 && isComposite && this.getParentFragment() instanceof BestFiveFrame)
				{
					textSize = UICalculator.getRatioWidth(activity, 14);
				}
				else
				{
					textSize = UICalculator.getRatioWidth(activity, 16);
				}
				int color;
				if (CommonInfo.showMode == 3)
				{
					color = Color.parseColor("#ff777E81");
				}
				else if(oddLotView)
				{
					color = 0xffa3aeb2;
				}
				else
				{
					color = Color.WHITE;
				}
				textView = titleViews[i];
				
				// Before layout a view reports width 0, so the width falls back to the screen
				// width split evenly across the titles, minus twice the 7-unit padding.
				int width = textView.getWidth();
				if (width == 0)
					width = (int) (UICalculator.getWidth(activity) / titleViews.length);
				width -= UICalculator.getRatioWidthInt(activity, 7) * 2;

				// The span starts at character 2, so only the rest of the first odd-lot title gets
				// the accent color. The title text must therefore be at least two characters long.
				if(i == 0 && oddLotView){
					SpannableString s = new SpannableString(messageProperties.getProperty(columns[i]));
					s.setSpan(new ForegroundColorSpan(0xff0c8bcf), 2, s.length(), 0);
					UICalculator.setAutoText(textView, s, width, textSize, color);
				} else {
					UICalculator.setAutoText(textView, messageProperties.getProperty(columns[i]), width, textSize, color);
				}
				if(oddLotView){
					if(i == columns.length - 1 || i == 0){
						textView.setBackgroundColor(0xff2c3235);
						textView.setGravity(Gravity.CENTER);
					} else {
						textView.setBackgroundColor(0xff1a2125);
						textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					}
				} else {
					textView.setGravity(Gravity.CENTER);
				}
				textView.invalidate();
			}
		}

		updateBottomBar();

		// The adapter outlives the view and is reused when the view is recreated. Only the first
		// creation starts it with no data.
		if (adapter == null)
		{
			adapter = new TransactionDetailAdapter();
			adapter.setTickData(null);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}

		listView = (ListView) rootView.findViewWithTag("ListView");
		listView.setContentDescription("ListBaseView");
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(listPosition, listY);
		
		if (CommonInfo.showMode == 3)
		{
			listView.setDivider(activity.getApplication().getResources().getDrawable(R.drawable.bg_sepa_hori));
		}
		
		if (!isNewStockDetail)
		{
			// The scroll position is saved only when scrolling stops, which is enough to restore
			// it after a reload or a configuration change.
			listView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					if(scrollState == SCROLL_STATE_IDLE){
						listPosition = listView.getFirstVisiblePosition();
						listY = (listView.getChildAt(0) != null) ? listView.getChildAt(0).getTop() : 0;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
				}
			});
		} else {
			// In new stock detail mode the list is a static preview: it can be neither focused nor
			// touched.
			listView.setFocusable(false);
			listView.setFocusableInTouchMode(false);
			listView.setEnabled(false);
		}
		
		if (CommonInfo.showMode != 3 && isComposite && !isCompositeChild)
		{
			RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) rootView.findViewWithTag("ViewMain")
					.getLayoutParams();
			mainParams.leftMargin = 0;
			mainParams.rightMargin = 0;
			rootView.findViewWithTag("ViewMain").setLayoutParams(mainParams);
			rootView.findViewWithTag("ViewMain").setBackgroundDrawable(null);
		}

		// Composite views hide the bottom bar in showMode 2 while the window status is 2. Double
		// taps on either the root or the list go to GestureWindow.
		if (isComposite)
		{
			if (CommonInfo.showMode == 2)
			{
				if (bottomBar != null)
				{
					if(AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS) == 2){
						bottomBar.setVisibility(View.GONE);
					} else {
						bottomBar.setVisibility(View.VISIBLE);
					}
				}
			}

			final GestureDetector gestureDetector = new GestureDetector(activity, new GestureWindow());
			rootView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					return gestureDetector.onTouchEvent(event);
				}
			});
			listView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View view, MotionEvent event)
				{
					return gestureDetector.onTouchEvent(event);
				}

			});
		}
		else
		{
			bottomBar.setVisibility(View.VISIBLE);
		}
		
		if(isNewStockDetail && titleLayout != null){
			titleLayout.setVisibility(View.GONE);
		}

		return rootView;
	}

	/**
	 * A double tap asks observers to switch windows, using the "FRAME" value from config. Without
	 * that value the tap is still consumed but nothing happens. onDoubleTapEvent also returns true
	 * so the list does not handle the tap.
	 */
	private class GestureWindow extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			String frame = config.getString("FRAME");
			if (frame == null)
			{

				return true;
			}

			Bundle bundle = new Bundle();
			bundle.putString("FRAME", frame);

			AppState.observers.notifyObservers(EnumSet.ObserverType.NOTIFICATION_WINDOW_CHANGE, bundle, null);
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return true;
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (isComposite)
		{
			AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_CHANGE);
			if (!isCompositeChild)
			{
				AppState.observers.unregister(this, EnumSet.ObserverType.WINDOW_TOUCH);
			}
		}
		else
		{
			removeNetworkStatusListener();
		}
		NetworkManager.getInstance().removeObserver(observer);
		NetworkManager.getInstance().removePushObserver(batchObserver);
		rootView.setOnTouchListener(null);
		listView.setOnTouchListener(null);
		listView.setAdapter(null);
		listView.setOnScrollListener(null);
		handler.removeCallbacksAndMessages(null);
		
		Intent data = new Intent();
		data.putExtra("TransactionState", transactionState);
		this.getParentFragment().onActivityResult(1010, 0, data);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (isShowOldMode() || config.getBoolean("Reload"))
		{
			if (config.containsKey("Reload"))
				config.putBoolean("Reload", false);
			if (NetworkManager.getInstance().isConnect("TACO") && !isNewStockDetail)
				requestTicks();
		}
		if(oddLotView){
			this.getParentFragment().onActivityResult(105, 0, null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("ListviewPosition", listPosition);
		savedInstanceState.putInt("ListviewY", listY);
		savedInstanceState.putInt("TransactionState", transactionState);
		savedInstanceState.putInt("PageCount", pageIndex);
		savedInstanceState.putInt("PageTotal", pageTotal);
		savedInstanceState.putParcelable("TransactionData", tickData);
		savedInstanceState.putBoolean("Flag", flag);
		savedInstanceState.putInt("FirstIndex", firstIndex);
		savedInstanceState.putInt("LastIndex", lastIndex);
		savedInstanceState.putInt("ListCount", listCount);
		savedInstanceState.putBoolean("IsOddLotView", oddLotView);
		savedInstanceState.putInt("LimitCount", limitCount);
		
		if (!isComposite)
		{
			savedInstanceState.putParcelable("sktItem", stkItem);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser)
		{
			NetworkManager.getInstance().removePushObserver(batchObserver);
		}
	}

	@Override
	public void pushAlarm(String marketType, String stkCode, byte[] content)
	{
	}
	
	/**
	 * Mode 2 stops growing once 100 ticks are held, and mode 1 accepts pushes only on page 0. A
	 * batch of more than 101 ticks replaces the list with its first 101. Smaller batches go
	 * through insertTicks, which removes duplicates.
	 */
	private void appendTicks(ArrayList<String[]> newTicks){
		if (newTicks != null)
		{
			if (transactionState == 2)
			{
				if (tickData.tick.size() >= 100)
					return;
			}
			else
			{
				if (transactionState == 1 && pageIndex > 0)
					return;

				if (newTicks.size() > 101)
				{
					tickData.tick.clear();
					for (int i = 0; i < 101; i++)
					{
						tickData.tick.add(newTicks.get(i));
					}

					adapter.notifyDataSetChanged();
					return;
				}
			}
			insertTicks(newTicks);
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ignores pushes for market "05", null content and other stock codes. The payload is copied
	 * before decoding, and the index or regular parser is used. The regular parser also receives
	 * the odd-lot flag and whether dateIndex is 0. A non-empty result updates lastTick and goes to
	 * handler message 5.
	 */
	private IBatchObserver batchObserver = new IBatchObserver()
	{

		@Override
		public void pushAlarm(String marketType, String stkCode, byte[] content)
		{
			if (stkItem.marketType != null && !stkItem.marketType.equals("05") && content != null && stkItem.code.equals(stkCode))
			{
				TickData data = null;
				if (MarketType.isTWIndexItem(stkItem))
				{
					data = RDXParser.parsePushTickZZ_V2(Tools.readString(CommonUtility.copyByteArray(content)), lastTick);
				}
				else
				{
					data = RDXParser.parsePushTickMinutePriceV2(Tools.readString(CommonUtility.copyByteArray(content)), lastTick, oddLotView, dateIndex == 0);
				}

				if (data.tick.size() > 0)
				{
					lastTick = data.tick.get(0);
					Message msg = handler.obtainMessage(5, data.tick);
					msg.sendToTarget();
				}
			}
		}

		@Override
		public void pushAlarm(STKItemArray items)
		{
		}
	};

	@Override
	public void pushStockContent(String stkcode)
	{
		// When the push sets the TRADE_DAY flag, the flag is removed and message 13 clears the
		// ticks and paging for the new session.
		RDXParser.parsePushSTK(stkItem, stkcode);
		if (stkItem.pushFlag.getBoolean("TRADE_DAY", false))
		{
			stkItem.pushFlag.remove("TRADE_DAY");
			handler.sendEmptyMessage(13);
		}
	}

	@Override
	public void setSTKItem(STKItem item)
	{
		NetworkManager.getInstance().removePushObserver(batchObserver);
		stkItem = new STKItem();
		STKItemUtility.copyItem(stkItem, item);
		
		pageIndex = 0;
		pageTotal = 0;
		firstIndex = -1;
		lastIndex = -1;
		listPosition = 0;
		listY = 0;
		if (isNewStockDetail)
		{
			if (stkItem != null && stkItem.marketType != null && stkItem.type != null)
			{
				if (stkItem.type.equals("ZZ"))
				{
					isTWIndex = true;
					columns = new String[] { "DATE", "INDEX_PRICE", "UPDN_PRICE", "SIMPLE_TOTAL_DEAL_MONEY" };
				}
				else
				{
					isTWIndex = false;
					columns = new String[] { "DATE", "DEAL", "STARTDAY", "UPDN_PRICE" };
				}
			}
			else
			{
				isTWIndex = false;
				columns = new String[] { "DATE", "DEAL", "VOLUME", "UPDN_PRICE" };
			}
			if (tickData.tick != null)
			{
				tickData.tick.clear();
			}
			if (tickData.tick != null && transactionState != 1 && isComposite){
				if(item != null && item.tick != null && item.tick.size() > 0){
					ArrayList<String[]> newTicks = new ArrayList<String[]>();
					for(int i = 0; i < item.tick.size(); i ++){
						try{
							String[] tickTmp = item.tick.get(i);
							if(stkItem.marketType != null && stkItem.type != null){
								if((stkItem.type.equals("ZZ") && (stkItem.marketType.equals("07") || stkItem.marketType.equals("08") || stkItem.marketType.equals("09")))
										|| (stkItem.marketType.equals("05") && (stkItem.type.equals("02") || stkItem.type.equals("03")))){
									// Swaps fields 1 and 4 for these market and type pairs.
									// tickTmp is the same array object as in item.tick, so the
									// caller's arrays are changed too. A row that throws is
									// skipped.
									String swap = tickTmp[1];
									tickTmp[1] = tickTmp[4];
									tickTmp[4] = swap;
								}
							}
							newTicks.add(tickTmp);
						}catch(Exception e){
							
						}
					}
					appendTicks(newTicks);
				}
					
			}
		}

		refreshView();
	}

	@Override
	public void updateChange(EnumSet.ObserverType type, Bundle status, Bundle data)
	{
		// Window changes become handler message 0 with the before and after statuses. A composite
		// child forwards them only in odd-lot view under OddLotFrame. Touch events become message
		// 10 carrying their data.
		if (type == EnumSet.ObserverType.WINDOW_CHANGE)
		{
			if (isCompositeChild)
			{
				if (oddLotView && getParentFragment() != null && getParentFragment() instanceof OddLotFrame)
				{
					Message msg = new Message();
					msg.what = 0;
					msg.arg1 = status.getInt("BEFORE_STATUS");
					msg.arg2 = status.getInt("AFTER_STATUS");
					handler.sendMessage(msg);
				}
			}
			else
			{
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = status.getInt("BEFORE_STATUS");
				msg.arg2 = status.getInt("AFTER_STATUS");
				handler.sendMessage(msg);
			}
		}
		else if (type == EnumSet.ObserverType.WINDOW_TOUCH)
		{
			Message msg = new Message();
			msg.what = 10;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Drops the summary row, then reapplies the current tab, and each tab sends its own request.
	 * With a bottom bar, market "05" items other than "POW00" are forced into mode 1 with the tab
	 * buttons hidden. Without a bottom bar, the list is hidden and the request is sent directly.
	 */
	private void refreshView()
	{

		updateBottomBar();

		if (adapter != null && adapter.getOddlot() != null)
			adapter.setOddlot(null);

		if (bottomBar != null)
		{
			if (stkItem != null && stkItem.marketType != null && stkItem.marketType.equals("05") && stkItem.code != null && !stkItem.code.equals("POW00"))
			{
				transactionState = 1;

				pageIndex = 0;
				pageTotal = 0;
				firstIndex = -1;
				lastIndex = -1;
				listPosition = 0;
				listY = 0;
				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.INVISIBLE);
				transactionState = 1;
				pageView.setVisibility(View.VISIBLE);

				btnRealTime.setVisibility(View.GONE);
				btnAll.setVisibility(View.GONE);
				btnFirst.setVisibility(View.GONE);
				if (!isNewStockDetail)
				{
					requestTicks();
				}
			}
			else
			{
				switch (transactionState)
				{
					case 0:
						showRealTimeTab();
						break;
					case 1:
						showAllTab();
						break;
					case 2:
						showFirstTab();
						break;
				}
			}
		}
		else
		{
			if (activity != null)
			{
				listView.setVisibility(View.INVISIBLE);
				requestTicks();
			}
		}
		// In showMode 2 the same "05" rule sets mode 1 even without a bottom bar. Outside a
		// composite child, that case returns at once.
		if (CommonInfo.showMode == 2)
		{
			if (isCompositeChild)
			{
				if (stkItem != null && stkItem.marketType != null && stkItem.marketType.equals("05") && stkItem.code != null && !stkItem.code.equals("POW00"))
				{
					this.transactionState = 1;
				}
			}
			else
			{
				if (stkItem != null && stkItem.marketType != null && stkItem.marketType.equals("05") && stkItem.code != null && !stkItem.code.equals("POW00"))
				{
					this.transactionState = 1;
					return;
				}
				AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
			}
		}
	}

	/**
	 * Odd-lot view under OddLotFrame with window status 1 always shows the bar. Otherwise showMode
	 * 1 shows it, except for composite children outside OddLotFrame; showMode 0 shows it only
	 * under OddLotFrame; every other mode hides it.
	 */
	private void updateBottomBar()
	{
		if (oddLotView && AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS) == 1 && getParentFragment() instanceof OddLotFrame)
		{
			if (bottomBar != null)
			{
				bottomBar.setVisibility(View.VISIBLE);
			}
		}
		else if (bottomBar != null)
		{
			if (CommonInfo.showMode == 1)
			{
				if (isCompositeChild)
				{
					if (getParentFragment() != null && getParentFragment() instanceof OddLotFrame)
					{
						bottomBar.setVisibility(View.VISIBLE);
					}
					else
					{
						bottomBar.setVisibility(View.GONE);
					}
				}
				else
				{
					bottomBar.setVisibility(View.VISIBLE);
				}
			}
			else if (CommonInfo.showMode == 0)
			{
				if (getParentFragment() != null && getParentFragment() instanceof OddLotFrame)
				{
					bottomBar.setVisibility(View.VISIBLE);
				}
				else
				{
					bottomBar.setVisibility(View.GONE);
				}
			}
			else
			{
				bottomBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void pushMessage(String code, String message)
	{

	}

	@Override
	public void pushAlarm(STKItemArray pushSTKItem)
	{
	}

	/**
	 * Shows a one-based page number over the page count, so pageIndex 0 with 45 ticks and
	 * listCount 20 reads "001/003". Page-up is off on the first page, and page-down is off on the
	 * last page. Before any total is known the label reads "--/--" and both buttons are off.
	 */
	private void updatePageLabel()
	{
		if (pageTotal > 0)
		{
			pageCountLabel.setText(String.format(Locale.TAIWAN, ("%03d/%03d"), (pageIndex + 1),
					(pageTotal / listCount) + ((pageTotal % listCount == 0) ? 0 : 1)));
			if (pageIndex == 0)
			{
				btnPageUp.setEnabled(false);
				if (pageTotal > listCount)
				{
					btnPageDown.setEnabled(true);
				}
				else
				{
					btnPageDown.setEnabled(false);
				}
			}
			else
			{
				if (pageIndex == (pageTotal / listCount) + ((pageTotal % listCount == 0) ? 0 : 1) - 1)
				{
					btnPageUp.setEnabled(true);
					btnPageDown.setEnabled(false);
				}
				else
				{
					btnPageUp.setEnabled(true);
					btnPageDown.setEnabled(true);
				}
			}
		}
		else
		{
			pageCountLabel.setText("--/--");
			btnPageUp.setEnabled(false);
			btnPageDown.setEnabled(false);
		}
	}

	/**
	 * Mode 2 requests from offset 100 with lastIndex 0, hides the page controls and keeps
	 * pageTotal. The list is not hidden here, so old rows stay visible until the reply arrives.
	 */
	private void showFirstTab()
	{
		lastIndex = 0;
		listPosition = 0;
		listY = 0;
		progressBar.setVisibility(View.VISIBLE);
		pageIndex = 0;
		firstIndex = 100;
		transactionState = 2;
		pageView.setVisibility(View.INVISIBLE);

		btnRealTime.setBackgroundResource(R.drawable.btn_dgray);
		btnFirst.setBackgroundResource(R.drawable.btn_lgray);
		btnAll.setBackgroundResource(R.drawable.btn_dgray);
		btnRealTime.setTextColor(SkinUtility.getColor(SkinKey.A04));
		btnFirst.setTextColor(highlightColor);
		btnAll.setTextColor(SkinUtility.getColor(SkinKey.A04));
		requestTicks();
	}

	/**
	 * Mode 0 starts again from the newest ticks with all paging state cleared. The list stays
	 * hidden until message 6.
	 */
	private void showRealTimeTab()
	{
		pageIndex = 0;
		pageTotal = 0;
		firstIndex = -1;
		lastIndex = -1;
		listPosition = 0;
		listY = 0;
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		transactionState = 0;

		btnRealTime.setBackgroundResource(R.drawable.btn_lgray);
		btnFirst.setBackgroundResource(R.drawable.btn_dgray);
		btnAll.setBackgroundResource(R.drawable.btn_dgray);
		btnRealTime.setTextColor(textColor);
		btnFirst.setTextColor(SkinUtility.getColor(SkinKey.A04));
		btnAll.setTextColor(SkinUtility.getColor(SkinKey.A04));
		pageView.setVisibility(View.INVISIBLE);
		requestTicks();
	}

	/**
	 * pageTotal is reset before updatePageLabel, so the label shows "--/--" until message 4
	 * updates it with the server total.
	 */
	private void showAllTab()
	{
		pageIndex = 0;
		pageTotal = 0;
		firstIndex = -1;
		lastIndex = -1;
		listPosition = 0;
		listY = 0;
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
		transactionState = 1;

		btnAll.setBackgroundResource(R.drawable.btn_lgray);
		btnFirst.setBackgroundResource(R.drawable.btn_dgray);
		btnRealTime.setBackgroundResource(R.drawable.btn_dgray);
		btnRealTime.setTextColor(SkinUtility.getColor(SkinKey.A04));
		btnFirst.setTextColor(SkinUtility.getColor(SkinKey.A04));
		btnAll.setTextColor(textColor);
		btnFirst.setVisibility(View.VISIBLE);
		pageView.setVisibility(View.VISIBLE);
		updatePageLabel();
		requestTicks();
		btnPageUp.setClickable(true);
		btnPageDown.setClickable(true);
	}

	private Handler handler = new Handler(new Handler.Callback()
	{
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					// Only a real change of window status counts. A switch to status 2 reopens the
					// fitting tab (all for "05" items other than "POW00", real-time otherwise) and
					// hides the bar. Any other new status shows the bar.
					if (msg.arg1 != msg.arg2)
					{
						if (msg.arg2 == 2)
						{
							if(stkItem != null && stkItem.marketType != null && stkItem.marketType.equals("05") && stkItem.code != null && !stkItem.code.equals("POW00")){
								btnAll.setBackgroundResource(R.drawable.btn_lgray);
								showAllTab();
							}
							else{
								btnRealTime.setBackgroundResource(R.drawable.btn_lgray);
								showRealTimeTab();
							}
							bottomBar.setVisibility(View.GONE);
						}
						else
						{
							bottomBar.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 1:
					progressBar.setVisibility(View.INVISIBLE);
					break;
				case 2:
					if (!isNewStockDetail)
						progressBar.setVisibility(View.VISIBLE);
					break;
				case 3:
					DialogUtility.showSimpleAlertDialog(activity, (String) msg.obj, null).show();
					break;
				// Installs the parsed reply as the current data and starts merging pushes only
				// after it. Adding the push observer once, after the first reply, keeps pushed
				// ticks from landing on an empty or old list.
				case 4:
					if (!isCompositeChild)
						updatePageLabel();
					tickData = (TickData) msg.obj;
					adapter.setTickData(tickData);

					adapter.notifyDataSetChanged();

					if (!NetworkManager.getInstance().hasPushObserver(batchObserver))
					{
						NetworkManager.getInstance().addPushObserver(batchObserver);
					}

					break;
				case 5:
					appendTicks((ArrayList<String[]>) msg.obj);
					
					break;
				case 6:
					// Sent 500 ms after message 4 so the rows exist before the saved scroll
					// position is applied.
					listView.setVisibility(View.VISIBLE);
					listView.setSelectionFromTop(listPosition, listY);
					break;
				case 7:
					break;
				case 8:
					if (tickData != null && tickData.tick != null)
					{
						tickData.tick.clear();
						adapter.notifyDataSetChanged();
					}
					break;
				case 9:
					if (isComposite)
					{
						((TextView) notSupportView.findViewWithTag("Text"))
								.setText(messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT",
										"與伺服器交換資料逾時!"));
						((TextView) notSupportView.findViewWithTag("Text")).setVisibility(View.VISIBLE);
					}
					else
					{
						DialogUtility.showSimpleAlertDialog(
								activity,
								messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT",
										"與伺服器交換資料逾時!"), null).show();
					}
					break;
				case 10:
					// The "PAGE ", "TOUCH " and "TOUCH_DOWN " keys are used exactly as written,
					// trailing spaces included. Only a view whose configured page differs from the
					// current composite page hides on touch-down and shows again on other touches.
					if (config.getInt("PAGE ") != Utility.getCompositeCurrentPage(config))
					{
						String temp = msg.getData().getString("TOUCH ");
						if (temp.equals("TOUCH_DOWN "))
						{
							rootView.setVisibility(View.GONE);
						}
						else
						{
							rootView.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 11:
					// Titles are rebuilt only when the column count changed. Rebuilt titles are
					// plain TextViews without the odd-lot popup wrappers, and every title then
					// gets its text, size, color and gravity.
					if (columns.length != titleLayout.getChildCount())
					{
						titleLayout.removeAllViews();
						titleViews = new TextView[columns.length];
						for (int i = 0; i < columns.length; i++)
						{
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
							TextView titleCol = new TextView(activity);
							titleViews[i] = titleCol;
							titleLayout.addView(titleCol, params);
						}
					}
					for (int i = 0; i < columns.length; i++)
					{
						TextView textView = titleViews[i];
						int textSize;
						if (CommonInfo.showMode == 1 && isComposite && getParentFragment() instanceof BestFiveFrame)
						{
							textSize = UICalculator.getRatioWidth(activity, 14);
						}
						else
						{
							textSize = UICalculator.getRatioWidth(activity, 16);
						}
						int color;
						if (CommonInfo.showMode == 3)
						{
							color = Color.parseColor("#ff777E81");
						}
						else
						{
							color = Color.WHITE;
						}
						
						if(oddLotView){
							if(i == 0 || i == columns.length - 1){
								textView.setBackgroundColor(0xff2c3235);
								textView.setGravity(Gravity.CENTER);
							} else {
								textView.setBackgroundColor(0xff1a2125);
								textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
							}
						} else {
							textView.setGravity(Gravity.CENTER);
						}
						
						int width = titleViews[i].getWidth();
						if (width == 0)
							width = (int) (UICalculator.getWidth(activity) / titleViews.length);
						width -= UICalculator.getRatioWidthInt(activity, 7) * 2;

						if(i == 0 && oddLotView){
							SpannableString s = new SpannableString(messageProperties.getProperty(columns[i]));
							s.setSpan(new ForegroundColorSpan(0xff0c8bcf), 2, s.length(), 0);
							UICalculator.setAutoText(textView, s, width, textSize, color);
						} else {
							UICalculator.setAutoText(textView, messageProperties.getProperty(columns[i]), width, textSize, color);
						}
						textView.invalidate();
					}
					break;
				case 12:
					// The first odd-lot push becomes the summary row. Later pushes are merged
					// field by field into it, so values missing from a push are kept.
					Oddlot odd = adapter.getOddlot();
					if (odd == null)
					{
						adapter.setOddlot((Oddlot) msg.obj);
					}
					else
					{
						adapter.setOddlot(mergeOddlot(odd, (Oddlot) msg.obj));
					}
					adapter.notifyDataSetChanged();
					break;
				case 13:
					// Clears all ticks and paging for a new trading day. A fresh TickData is given
					// to both the fragment and the adapter so they refer to the same list.
					pageIndex = 0;
					pageTotal = 0;
					firstIndex = -1;
					lastIndex = -1;
					listPosition = 0;
					listY = 0;

					tickData = new TickData();
					adapter.setTickData(tickData);

					adapter.notifyDataSetChanged();
					break;
				case 14:
					// Sent together with a new request from the popup, so rows built with the old
					// columns are dropped while the new data loads.
					adapter.setTickData(null);
					adapter.setOddlot(null);
					adapter.notifyDataSetInvalidated();
					break;
				default:
					return false;
			}
			return true;
		}
	});

	/**
	 * Copies every non-null field of the new record into the previous one and returns the previous
	 * object. For example, a previous buy "10" with a new buy null and a new deal "11" keeps buy
	 * "10" and takes deal "11".
	 */
	private Oddlot mergeOddlot(Oddlot previousOdd, Oddlot newOdd)
	{

		if (newOdd.date != null)
		{
			previousOdd.date = newOdd.date;
		}

		if (newOdd.time != null)
		{
			previousOdd.time = newOdd.time;
		}

		if (newOdd.deal != null)
		{
			previousOdd.deal = newOdd.deal;
		}

		if (newOdd.vol != null)
		{
			previousOdd.vol = newOdd.vol;
		}

		if (newOdd.sell != null)
		{
			previousOdd.sell = newOdd.sell;
		}

		if (newOdd.buy != null)
		{
			previousOdd.buy = newOdd.buy;
		}

		if (newOdd.spread != null)
		{
			previousOdd.spread = newOdd.spread;
		}

		return previousOdd;
	}

	/**
	 * Puts only ticks newer than the newest stored one at the front of the list. Both lists are
	 * newest-first. The newest stored Dno is the threshold, and it is -1 for an empty list in new
	 * stock detail so a Dno of 0 still passes. The scan from the end of newTicks finds the oldest
	 * newer tick, and inserting back to index 0 keeps the order.
	 */
	private void insertTicks(ArrayList<String[]> newTicks)
	{
		int dnoIndex = isTWIndex ? TickData.TICK_POW_Dno : TickData.TICK_Dno;
		long lastDno = 0;

		if (tickData.tick.size() > 0)
		{
			String[] lastData = tickData.tick.get(0);
			if(lastData != null){
				try
				{
					lastDno = Long.parseLong(lastData[dnoIndex]);
				}
				catch (Exception e)
				{
					StringBuilder errorInfoString = new StringBuilder();
					for (String s : lastData)
					{
						errorInfoString.append(s).append(",");
					}
					DratetoException.uncaughtException(e, "Data :" + errorInfoString.toString() + "stk :"
							+ stkItem.toSTKString());
				}
			}
		}
		else if (config.getBoolean("NewStockDetail"))
		{
			lastDno = -1;
		}

		int begin = -1;
		if (newTicks.isEmpty() == false)
		{
			// Example: with a stored Dno of 7 and incoming Dnos [9, 8, 7, 6], the scan stops at 8
			// (begin = 1), so 8 and then 9 are put in front and the list starts 9, 8, 7. Rows
			// whose Dno cannot be parsed are passed over.
			for (int i = newTicks.size() - 1; i >= 0; i--)
			{ // 扣掉重複資料
				try
				{
					if (Long.parseLong(newTicks.get(i)[dnoIndex]) > lastDno)
					{
						begin = i;
						break;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		if (begin >= 0)
		{
			for (int j = begin; j >= 0; j--)
			{
				if (j < newTicks.size())
					tickData.tick.add(0, newTicks.get(j));
			}
		}

		// Trims from the end, which is the oldest side, so at most 101 ticks remain.
		if (tickData.tick.size() > 101)
		{
			for (int i = tickData.tick.size() - 1; i >= 101; i--)
			{
				tickData.tick.remove(i);
			}
		}
	}

	/**
	 * Lists the two choices for one odd-lot title. A new choice saves it under prefKey and updates
	 * dateIndex or startSpreadIndex. It then switches columns, rebuilds the titles (message 11),
	 * clears the rows (message 14) and requests ticks again. Choosing the entry that is already
	 * selected only closes the popup.
	 */
	private class PopupItemAdapter extends BaseAdapter
	{
		String[] items;
		int selectedIndex;
		String prefKey;

		public PopupItemAdapter(String[] items, String prefKey, int selectedIndex)
		{
			this.items = items;
			this.selectedIndex = selectedIndex;
			this.prefKey = prefKey;
		}

		@Override
		public int getCount()
		{
			return items.length;
		}

		@Override
		public Object getItem(int position)
		{
			return items[position];
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
			}
			TextView itemText = (TextView) convertView.findViewById(R.id.textview_item);
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
			itemText.setText(items[position]);
			if (position == selectedIndex)
			{
				convertView.setBackgroundColor(0xff0c8bce);
			}
			else
			{
				convertView.setBackgroundColor(0xff2d3236);
			}
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (selectedIndex != position)
					{
						selectedIndex = position;
						prefManager.putInt(prefKey, selectedIndex);
						if (prefKey.equals(SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_DATE_INDEX))
						{
							dateIndex = selectedIndex;
							prefManager.putInt(SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_DATE_INDEX, dateIndex);
						}
						else if (prefKey.equals(SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_STARTDAY_SPREAD_INDEX))
						{
							startSpreadIndex = selectedIndex;
						}
						columns = titleColumns[dateIndex][startSpreadIndex];
						updateBottomBar();
						handler.sendEmptyMessage(11);
						handler.sendEmptyMessage(14);
						requestTicks();
					}
					popupWindow.dismiss();
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position)
		{
			return 0L;
		}
	}
	
	private boolean responded;
}
