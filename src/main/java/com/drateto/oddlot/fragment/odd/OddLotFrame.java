/*
 * Shows the intraday odd-lot quote screen for one stock. It has a header with the stock's name and
 * code, a pop-up list for switching among the items of a composite list, four tabs that each host
 * a child fragment, and a panel shown when the item does not support odd-lot trading. onCreate
 * reads the item, page type, status, list and position from the arguments, and onCreateView builds
 * the views, pop-up and tabs and attaches the first child. Refreshes, window changes and list
 * picks are queued on a Handler as message codes 5, 3 and 4. The listeners, handler and adapter
 * share the fields stkItem, itemPosition and currentFragment.
 */
package com.drateto.oddlot.fragment.odd;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drateto.base.BaseFragment;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.network.IObserver;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.AppInfoKey;
import com.drateto.oddlot.data.object.AppState;
import com.drateto.oddlot.fragment.MinutePrice;
import com.drateto.oddlot.fragment.TransactionDetail;
import com.drateto.oddlot.utils.ClassicalUtility;
import com.drateto.oddlot.utils.Utility;
import com.drateto.oddlot.view.DratetoPopwindow;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.SharePreferenceKey;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;

/**
 * 零股框架
 */
public class OddLotFrame extends BaseFragment implements IObserver {

	/**
	 * The quote being shown. setSTKItem and a pick in the pop-up list replace it, and it is passed
	 * as "sktItem" to every child fragment created here.
	 */
	private STKItem stkItem;
	/**
	 * Window status taken from the "STATUS" argument and forwarded to children; message 3 reloads
	 * it from the WINDOWS_STATUS setting.
	 */
	private int status;
	
	private int titleTextSize;
	
	/**
	 * One TextView per entry of tabTitles; each holds its own index as a tag, which the click
	 * listener reads back to choose the child fragment.
	 */
	private TextView[] tabViews;
	private int tabPadding;
	
	/**
	 * Page to open first: "BestFive" (the default when the argument is missing) or "RTDiagram".
	 * refreshVisibility makes the tab row visible only when the type is not "BestFive".
	 */
	private String type = "";
	
	private View rootView;
	
  	/**
  	 * Order matters: indexes 0 to 3 map to OddLotBestFiveFrame, TransactionDetail,
  	 * OddLotRTDiagramDetailQuoteFrame and MinutePrice in the tab click listener.
  	 */
  	private String[] tabTitles = { "五檔", "明細", "走勢", "分價"};
	
	/**
	 * 目前所選的是第幾個 TAB
	 */
	private int selectedTab = 0;
	
	private RelativeLayout notSupportView;
	private TextView statusText;
	
	/**
	 * Child hosted in R.id.fragment. A tab click refreshes it in place when it already has the
	 * wanted class and replaces it otherwise; pushes and setSTKItem are forwarded to it.
	 */
	private BaseFragment currentFragment;
	
	private LinearLayout fragmentFrame;
	
	/**
	 * Set from stkItem.oddIntraflag by setSTKItem and refreshVisibility; when true,
	 * refreshVisibility skips the status label and the child refresh.
	 */
	protected boolean notSupported = false; // 商品是否不支援盤中零股
	
	private LinearLayout tabLayout;
	private ScrollView scrollView;
	
	private View stockInfoView;
	private TextView stockIdText;
	
	private ImageView menuButton;
	
	private boolean menuOpen = false;
	/**
	 * Index of the shown item in stkItemList. The pop-up paints this row yellow, and message 4
	 * sends it to the parent fragment as the result code.
	 */
	private int itemPosition;
	/**
	 * Composite list from the arguments. It stays null if reading it fails, in which case the
	 * pop-up has no rows and the position search is skipped.
	 */
	private ArrayList<STKItem> stkItemList;
	protected PopupAdapter popupAdapter;
	private ListPopupWindow popupWindow;

	private SharePreferenceManager preferenceManager;
	
	/**
	 * Request code that message 4 sends to the parent's onActivityResult; a result with this code
	 * arriving here is ignored.
	 */
	private static final int CURRENT_INDEX = 104;  //動態更新所在商品頁面的index
	
	/**
	 * Tab row height in UICalculator ratio units; it is subtracted from the stored window height
	 * to get the height given to the scroll view and the children.
	 */
	public static final int tabLayoutHeight = 32;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (isComposite && CommonInfo.showMode != 0) {
			getUserVisibleHint();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// CURRENT_INDEX is ignored; 105 pushes the current stkItem into the child and refreshes
		// it; any other code does nothing beyond the superclass.
		if (requestCode == CURRENT_INDEX) return;
		else if (requestCode == 105) {
			if (currentFragment != null) {
				currentFragment.setSTKItem(stkItem);
				currentFragment.refreshData();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On first creation everything comes from the arguments; after recreation the item and
		// type come from the saved state, while status is still read from the arguments.
		if (savedInstanceState == null) {
			stkItem = (STKItem) config.getParcelable("sktItem");
			type = config.getString("Type", "BestFive");
			status = config.getInt("STATUS");
		} else {
			stkItem = (STKItem) savedInstanceState.getParcelable("sktItem");
			type = savedInstanceState.getString("Type");
			status = config.getInt("STATUS");
		}
		
		// The list and position are optional; a failure here leaves stkItemList null and
		// itemPosition at 0.
		try {
			stkItemList = config.getParcelableArrayList(AppInfoKey.COMPOSITE_ITEM_LIST);
			itemPosition = config.getInt(AppInfoKey.COMPOSITE_ITEM_POSITION);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Loaded here so that onDestroyView can remove the odd-lot transaction title date index
		// key.
		preferenceManager = new SharePreferenceManager(activity);
		preferenceManager.loadPreference();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.odd_lot_layout, container, false);
		
		// The panel and its text are found by tag; sizes from getRatioWidth scale with the screen
		// width.
		notSupportView = (RelativeLayout) rootView.findViewWithTag("ViewNotSupport");
		TextView notSupportedText = (TextView) notSupportView.findViewWithTag("Text");
		notSupportedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		
		statusText = (TextView) rootView.findViewById(R.id.odd_lot_status);
		LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(activity, 16));
		statusText.setLayoutParams(sParams);
		statusText.setGravity(Gravity.CENTER);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidthInt(activity, 10));
		
		stockInfoView = rootView.findViewById(R.id.view_stock_info);
		stockInfoView.setVisibility(View.VISIBLE);
		stockInfoView.getLayoutParams().height = UICalculator.getRatioWidthInt(activity, 28);
		stockIdText = (TextView) stockInfoView.findViewWithTag("TextStockID");
		stockIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
		
		menuButton = (ImageView) rootView.findViewById(R.id.stock_detail_name_code_menu);
		menuButton.setContentDescription("詳細商品列表按鈕");
		
		// The adapter is kept while this fragment instance lives, so a rebuilt view reuses it.
		if (popupAdapter == null) {
			popupAdapter = new PopupAdapter();
			popupAdapter.setItemList(stkItemList);
		}
		popupWindow = new ListPopupWindow(activity);
		popupWindow.setAdapter(popupAdapter);
		popupWindow.setModal(true);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row already shown does nothing and leaves the pop-up open. Otherwise
				// the pop-up is dismissed, which runs the dismiss listener, and the new item is
				// stored. The composite bundle from Utility then gets the new position and item
				// before message 4 is queued.
				if (itemPosition != position) {

					popupWindow.dismiss();
					itemPosition = position;
					stkItem = stkItemList.get(itemPosition);
					Bundle bundle = Utility.getCompositeData();
					bundle.putInt(AppInfoKey.COMPOSITE_ITEM_POSITION, itemPosition);
					STKItem item = stkItemList.get(itemPosition);
					bundle.putParcelable(AppInfoKey.COMPOSITE_ITEM_DATA, item);
					
					// Message 4 updates the header name on the handler and reports the new index
					// to the parent fragment.
					handler.sendEmptyMessage(4);
				}
			}
		});
		// Dark grey background, almost opaque (alpha 0xf0).
		ColorDrawable color = new ColorDrawable(0xf0505050);
		popupWindow.setBackgroundDrawable(color);
		
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// menuOpen flips on each press; the dismiss listener resets it to false, so the
				// next press after a dismiss opens the list again.
				menuOpen = !menuOpen;
				
				if (menuOpen) {
					stockIdText.setTextColor(0xff0c8bcf);
					menuButton.setImageResource(R.drawable.btn_tbar_itemlist_pressed);
					popupAdapter.notifyDataSetChanged();
					
					if (popupWindow != null) {
						
						// The pop-up covers the right third of the screen. For a width of 1080 px
						// the offset is 720 and the width is 360.
						popupWindow.setHorizontalOffset((int)((UICalculator.getWidth(activity) * 2.0f / 3.0f)));
						popupWindow.setWidth((int)(UICalculator.getWidth(activity) / 3.0f));
						popupWindow.setAnchorView(rootView.findViewById(R.id.stock_detail_name_code_menu));
						popupWindow.show();

						// Re-syncs itemPosition to the row whose code equals the shown item's
						// code, since setSTKItem may have changed stkItem; if no code matches, the
						// old position stays.
						for (int i = 0; stkItemList != null && i < stkItemList.size(); i++) {
							if (stkItemList.get(i).code.equals(stkItem.code)) {
								itemPosition = i;
								break;
							}
						}
						
						// The list view is reached only after show(), so styling and scrolling to
						// the selected row come after it.
						popupWindow.getListView().setSelection(itemPosition);
						popupWindow.getListView().setDivider(new ColorDrawable(0xff000000));
						popupWindow.getListView().setDividerHeight(UICalculator.getRatioWidth(activity, 1));
						popupWindow.getListView().setCacheColorHint(0);
						popupWindow.getListView().setPadding(UICalculator.getRatioWidth(activity, 5), 0, UICalculator.getRatioWidth(activity, 5), 0);
						
					}
				} else {
					stockIdText.setTextColor(0xffffffff);
					updateStockName();
					menuButton.setImageResource(R.drawable.btn_tbar_itemlist_normal);
					popupWindow.dismiss();
				}
			}
		});
		
		// Runs on every dismiss, including taps outside the modal pop-up, so the button icon and
		// menuOpen always return to the closed state.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				menuOpen = false;
				updateStockName();
				menuButton.setImageResource(R.drawable.btn_tbar_itemlist_normal);
			}
		});
		
		/*
		 * 設定TAB
		 */
		updateStockName();
		titleTextSize = UICalculator.getRatioWidth(activity, 14);
		tabPadding = UICalculator.getRatioWidth(activity, 5);
		int tabDividerSize = UICalculator.getRatioWidth(activity, 1);
		
		tabLayout = (LinearLayout) rootView.findViewById(R.id.tabs);
		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidthInt(activity, tabLayoutHeight));
		tabLayout.setLayoutParams(tParams);
		// Vertical padding equals the divider size, so a one-unit strip of the row background
		// frames the tabs.
		tabLayout.setPadding(tabPadding, tabDividerSize, tabPadding, tabDividerSize);
		
		tabViews = new TextView[tabTitles.length];
		for (int i = 0; i < tabTitles.length; i++) {
			tabViews[i] = new TextView(activity);
			// Zero width with weight 1 makes the four tabs share equally the width left beside the
			// info icon.
			tabViews[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tabViews[i].setGravity(Gravity.CENTER);
			tabViews[i].setTag(i);
			tabViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			tabViews[i].setText(tabTitles[i]);
			tabViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every tab is reset to the unselected style first, then only the clicked one
					// is highlighted.
					for (int i = 0; i < tabViews.length; i++) {
						tabViews[i].setBackgroundResource(R.drawable.shp_odd_lot_title_middle);
						tabViews[i].setTextColor(0xff777e81);
					}
					
					int index = (Integer) v.getTag();
					selectedTab = index;
					
					tabViews[selectedTab].setBackgroundResource(R.drawable.shp_odd_lot_title_middle_select);
					tabViews[selectedTab].setTextColor(0xfff2f2f2);
					
					// If the child already has this tab's class, it is refreshed and the method
					// returns without a transaction; otherwise a new instance is created and falls
					// through to the replace below.
					if (index == 0) {
						if (currentFragment != null && currentFragment instanceof OddLotBestFiveFrame) {
							((OddLotBestFiveFrame) currentFragment).refreshData();
							return;
						} else {
							currentFragment = new OddLotBestFiveFrame();
							((OddLotBestFiveFrame) currentFragment).setFunctionCode("OddLotBestFiveFrame");
						}
					} else if (index == 1) {
						if (currentFragment != null && currentFragment instanceof TransactionDetail) {
							((TransactionDetail) currentFragment).refreshData();
							return;
						} else currentFragment = new TransactionDetail();
					} else if (index == 2) {
						if (currentFragment != null && currentFragment instanceof OddLotRTDiagramDetailQuoteFrame) {
							((OddLotRTDiagramDetailQuoteFrame) currentFragment).refreshData();
							return;
						} else currentFragment = new OddLotRTDiagramDetailQuoteFrame();
					} else if (index == 3) {
						if (currentFragment != null && currentFragment instanceof MinutePrice) {
							((MinutePrice) currentFragment).refreshData();
							return;
						} else currentFragment = new MinutePrice();
					}
					
					if (currentFragment != null) {
						// Stored window height minus the tab row; 0 means unknown and stays 0. For
						// example, 600 with a tab row of 40 px gives 560.
						int mediumHeight = AppState.settings.getInt(AppInfoKey.WINDOWS_HEIGHT);
						if (mediumHeight != 0) mediumHeight -= UICalculator.getRatioWidthInt(activity, tabLayoutHeight);
						
						// Arguments every child gets: the composite flags, status, item, height,
						// the odd-lot flag, the page index and this fragment's "FRAME" string.
						Bundle b = new Bundle();
						b.putBoolean("Composite", true);
						b.putBoolean("CompositeChild", true);
						b.putInt("STATUS", status);
						b.putParcelable("sktItem", stkItem);
						b.putInt("MEDIUM_HEIGHT", mediumHeight);
						b.putBoolean("IsOddLotView", true);
						b.putInt(com.drateto.oddlot.data.WindowChangeKey.PAGE, itemPosition);
						b.putString("FRAME", config.getString("FRAME"));
						currentFragment.setArguments(b);
						
						// commitAllowingStateLoss lets the switch run even after the state has
						// been saved; such a transaction may then be lost on restore.
						getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment, currentFragment,
								currentFragment.getClass().getName()).commitAllowingStateLoss();
					}
				}
			});
			tabLayout.addView(tabViews[i]);
		}
		
		// 新增教學圖的按鈕
		ImageView questionView = new ImageView (activity);
		LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(
				UICalculator.getRatioWidthInt(activity, 18),
				UICalculator.getRatioWidthInt(activity, 18));
		questionParams.setMargins(tabPadding, tabPadding, 0, tabPadding);
		questionView.setLayoutParams(questionParams);
		questionView.setImageResource(R.drawable.bk_icon_info_20_n);
		questionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int[] guideImg = {R.drawable.odd_trade_rule_hint_1, 
						R.drawable.odd_trade_rule_hint_2, 
						R.drawable.odd_trade_rule_hint_3}; 
				
				DratetoPopwindow.getScrollGuideView(activity, guideImg, "盤中零股交易制度");
			}
		});

		tabLayout.addView(questionView);
		
		// Initial highlight of selectedTab, which is 0 unless it was changed earlier in this
		// fragment's life.
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setBackgroundResource(R.drawable.shp_odd_lot_title_middle);
			tabViews[i].setTextColor(0xff777e81);
		}
		tabViews[selectedTab].setBackgroundResource(R.drawable.shp_odd_lot_title_middle_select);
		tabViews[selectedTab].setTextColor(0xfff2f2f2);
		tabViews[selectedTab].setTextColor(0xfff2f2f2);
		
		//設置高度
		int mediumHeight = AppState.settings.getInt(AppInfoKey.WINDOWS_HEIGHT);
		if (mediumHeight != 0) mediumHeight -= UICalculator.getRatioWidthInt(activity, tabLayoutHeight);

		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		// A zero weight makes the height value the one that counts.
		scrollView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		((LinearLayout.LayoutParams)scrollView.getLayoutParams()).weight = 0f;
		fragmentFrame = (LinearLayout) rootView.findViewById(R.id.fragment_frame);
		
		// Applied only when a height is known; otherwise the scroll view keeps MATCH_PARENT and
		// the frame keeps its layout height.
		if (mediumHeight != 0)  {
			scrollView.getLayoutParams().height = mediumHeight;
			fragmentFrame.getLayoutParams().height = mediumHeight;
		}
		
		// After recreation the child manager has already restored a child into R.id.fragment, so
		// it is reused instead of adding a second one.
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment);
		if (fragment != null)
			currentFragment = (BaseFragment) fragment;
		else {
			// "BestFive" creates the best-five child and refreshes it before it is attached;
			// "RTDiagram" creates the trend child.
			if (type.equalsIgnoreCase("BestFive")) {
				currentFragment = new OddLotBestFiveFrame();
				((OddLotBestFiveFrame) currentFragment).setFunctionCode("OddLotBestFiveFrame");
				((OddLotBestFiveFrame) currentFragment).refreshData();
			} else if (type.equalsIgnoreCase("RTDiagram")) {
				currentFragment = new OddLotRTDiagramDetailQuoteFrame();
			}
			Bundle b = new Bundle();
			b.putBoolean("Composite", true);
			b.putBoolean("CompositeChild", true);
			b.putInt("STATUS", status);
			b.putParcelable("sktItem", stkItem);
			b.putInt("MEDIUM_HEIGHT", mediumHeight);
			b.putBoolean("IsOddLotView", true);
			b.putInt(com.drateto.oddlot.data.WindowChangeKey.PAGE, itemPosition);
			b.putString("FRAME", config.getString("FRAME"));
			currentFragment.setArguments(b);
			getChildFragmentManager()
			.beginTransaction()
			.add(R.id.fragment, currentFragment,
					currentFragment.getClass().getName()).commitAllowingStateLoss();
		}

		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// The pop-up is dismissed before the view goes, so it does not outlive its anchor.
		if (popupWindow != null)
			popupWindow.dismiss();
		super.onDestroyView();
		
		// Teardown clears the shared composite data, stops WINDOW_CHANGE updates and drops the
		// stored transaction title date index.
		Utility.removeCompositeData();
		
		AppState.observers.unregister(OddLotFrame.this, EnumSet.ObserverType.WINDOW_CHANGE);
		
		preferenceManager.remove(SharePreferenceKey.ODD_LOT_TRANSACTION_TITLE_DATE_INDEX);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Tells the parent fragment, with request code 119, each time this fragment resumes.
		if (getParentFragment() != null) {
			getParentFragment().onActivityResult(119, 0, null);
		}
	}
	
	@Override
	public void pushAlarm(STKItemArray data) {}
	@Override
	public void pushAlarm(String stkCodes, String action, byte[] stkItemBuffer) {}
	@Override
	public void pushMessage(String type, String invalidCode) {}

	@Override
	public void pushStockContent(String code) {
		// RDXParser applies the push for this code to stkItem, then the same code goes on to the
		// child.
		RDXParser.parsePushSTK(stkItem, code);
		if (currentFragment != null) currentFragment.pushStockContent(code);
	}
	
	@Override
	public void refreshData() {
		super.refreshData();
		// The work runs later on the handler as message 5, which calls refreshVisibility.
		handler.sendEmptyMessage(5);
	}
	
	@Override
	public void setSTKItem(STKItem item) {
		// notSupportView is used without a null check, so this expects onCreateView to have run.
		stkItem = item;
		
		// oddIntraflag chooses between the normal quote views and the not-supported panel.
		if (stkItem.oddIntraflag) {
			notSupported = false;
			
			notSupportView.setVisibility(View.GONE);
			
			if (currentFragment != null) currentFragment.setSTKItem(stkItem);
			
			if (statusText != null) statusText.setVisibility(View.VISIBLE);
			if (stockInfoView != null) stockInfoView.setVisibility(View.VISIBLE);
			if (scrollView != null) scrollView.setVisibility(View.VISIBLE);
			if (tabLayout != null) tabLayout.setVisibility(View.VISIBLE);

			updateStatusText();
		} else {
			notSupported = true;
			
			if (statusText != null) statusText.setVisibility(View.GONE);
			if (stockInfoView != null) stockInfoView.setVisibility(View.GONE);
			if (scrollView != null) scrollView.setVisibility(View.GONE);
			if (tabLayout != null) tabLayout.setVisibility(View.GONE);
			
			notSupportView.setVisibility(View.VISIBLE);
			
			// With error set, FUNCTION_NOT_SUPPORT_1 is formatted with the odd-lot label;
			// otherwise ERROR_ITEM is followed by the label in parentheses. The label falls back
			// to "零股" when the key is absent.
			if (stkItem.error != null)
				((TextView)notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("FUNCTION_NOT_SUPPORT_1"), getMessageProperties(activity).getProperty("Simple_OddLot","零股")));
			else ((TextView)notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("ERROR_ITEM") + "(%s)", getMessageProperties(activity).getProperty("Simple_OddLot","零股")));
		}
	}
	
	@Override
	public void updateChange(EnumSet.ObserverType type, Bundle old, Bundle news) {
		// Only WINDOW_CHANGE is handled; it becomes message 3, which reloads status on the
		// handler.
		if (type == EnumSet.ObserverType.WINDOW_CHANGE) {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}
	
	private void updateStatusText() {
		// The status string is read as a long of bit flags, with bit 2 tested before bit 4. For
		// "6" both are set and the green text shows; "4" shows the red text; for "1" the label is
		// hidden. A null status leaves the label as it was.
		if (stkItem != null && stkItem.oddIntraProductStatus != null) {
			if ((Long.valueOf(stkItem.oddIntraProductStatus) & 2L) > 0) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("零股緩跌");
				statusText.setTextColor(0xff00af00);
			} else if ((Long.valueOf(stkItem.oddIntraProductStatus) & 4L) > 0) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("零股緩漲");
				statusText.setTextColor(0xffaf0000);
			} else statusText.setVisibility(View.GONE);
		}
	}
	
	private void updateStockName() {
		if (stockIdText != null && stkItem != null) {
			
			// Overseas items and options show only the name; others show name(code), such as
			// "ABC(1234)". The text stays unchanged if the name or code is null, but the color is
			// always reset by product type, which overrides the blue set by the menu button.
			if (STKItem.isOverseasItem(stkItem) || STKItem.isTWOption(stkItem) || STKItem.isOSOption(stkItem)) {
				stockIdText.setText(stkItem.name);
			} else if (stkItem.name != null && stkItem.code != null) {
				stockIdText.setText(stkItem.name + "(" + stkItem.code + ")");
			}
			stockIdText.setTextColor(ClassicalUtility.getProductNameColor(stkItem));	// 還是要依據商品類型決定字體顏色
		}
	}
	
	private void refreshVisibility() {
		// Same switch as setSTKItem, but it does not push the item into the child. When the item
		// is supported, it then updates the status label and refreshes the child.
		if (stkItem.oddIntraflag) {
			notSupported = false;
			
			notSupportView.setVisibility(View.GONE);
			
			if (statusText != null) statusText.setVisibility(View.VISIBLE);
			if (stockInfoView != null) stockInfoView.setVisibility(View.VISIBLE);
			if (scrollView != null) scrollView.setVisibility(View.VISIBLE);
			if (tabLayout != null && !type.equalsIgnoreCase("BestFive")) tabLayout.setVisibility(View.VISIBLE);
		} else {
			notSupported = true;
			
			if (statusText != null) statusText.setVisibility(View.GONE);
			if (stockInfoView != null) stockInfoView.setVisibility(View.GONE);
			if (scrollView != null) scrollView.setVisibility(View.GONE);
			if (tabLayout != null) tabLayout.setVisibility(View.GONE);
			
			notSupportView.setVisibility(View.VISIBLE);
			
			if (stkItem.error != null)
				((TextView)notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("FUNCTION_NOT_SUPPORT_1"), getMessageProperties(activity).getProperty("Simple_OddLot","零股")));
			else ((TextView)notSupportView.findViewWithTag("Text")).setText(String.format(getMessageProperties(activity).getProperty("ERROR_ITEM") + "(%s)", getMessageProperties(activity).getProperty("Simple_OddLot","零股")));
		}
		
		if (notSupported) return;
		updateStatusText();
		if (currentFragment != null) currentFragment.refreshData();
	}
	
	/**
	 * 動盤所套用的Handler
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Pending messages with the same code are dropped, so a burst of requests runs only
			// once.
			OddLotFrame.this.handler.removeMessages(msg.what);
			switch (msg.what) {
				case 3: {
					// Statuses 0, 1 and 2 are reloaded from the WINDOWS_STATUS setting; any other
					// value is kept.
					if (status == 0 || status == 1) {
						status = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
					} else if (status == 2) {
						status = AppState.settings.getInt(AppInfoKey.WINDOWS_STATUS);
					}
					
					return true;
				}
				case 4:
				{
					updateStockName();	//當下更新狀態列文字
					
					//回傳目前頁面與index
					Fragment parentFragment = getParentFragment();
					
					// The result code carries itemPosition, so the parent learns which list entry
					// is now shown.
					if (parentFragment!= null) parentFragment.onActivityResult(CURRENT_INDEX, itemPosition, null);
					
					return true;
				}
				case 5:{
					/*
					 * 當盤中零股商品開啟時，根據該商品是否為盤中零股商品進行重新判斷顯示
					 */
					refreshVisibility();
					
					return true;
				}
			}
			// Codes other than 3, 4 and 5 are left to the Handler's own handleMessage.
			return false;
		}
	});
	
	private class PopupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the enclosing fragment's stkItemList directly, so notifyDataSetChanged shows
			// whatever list that field holds now.
			return stkItemList == null ? 0 : stkItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return stkItemList == null ? null : stkItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderPopup holder;
			
			// Rows are recycled: the holder is made once per inflated view and fetched from its
			// tag afterwards.
			if (convertView == null) {
				holder = new ViewHolderPopup();
				convertView = activity.getLayoutInflater().inflate(R.layout.list_stock_detail_popup, parent, false);
				
				holder.nameView = (DratetoTextView) convertView.findViewWithTag("TextName");
				holder.nameView.setTextSize(UICalculator.getRatioWidth(activity, 16));
				holder.nameView.setGravity(Gravity.CENTER);
				holder.nameView.setStkItemKey("NAME");
				
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UICalculator.getRatioWidth(activity, 48)));
				convertView.setTag(holder);
			} else holder = (ViewHolderPopup)convertView.getTag();
			
			holder.nameView.setStkItemKey("NAME");
			// The row at itemPosition is yellow and every other row is white.
			holder.nameView.setTextColor(position == itemPosition ? 0xffffff00 : 0xffffffff, true);
			
			try {
				// Picks the field to display: a null name or a marketType of "11", "12" or "13"
				// shows the code; otherwise the name shows; any exception, such as a null item,
				// falls back to the code.
				if (((STKItem) getItem(position)).name == null)
					holder.nameView.setStkItemKey("CODE");
				else if (((STKItem) getItem(position)).marketType == null)
					holder.nameView.setStkItemKey("NAME");
				else if (((STKItem) getItem(position)).marketType.equals("11")
						|| ((STKItem) getItem(position)).marketType.equals("12")
						|| ((STKItem) getItem(position)).marketType.equals("13"))
					holder.nameView.setStkItemKey("CODE");
				else holder.nameView.setStkItemKey("NAME");
			} catch (Exception e) {
				holder.nameView.setStkItemKey("CODE");
			}
			
			// The item is set after the key, so the chosen field is the one drawn.
			holder.nameView.setSTKItem((STKItem) getItem(position));
			holder.nameView.invalidate();
			
			return convertView;
		}

		public void setItemList(ArrayList<STKItem> stkItemList) {
		}
	}
	
	private class ViewHolderPopup {
		DratetoTextView nameView;
	}
}
