/*
 * Shows a list of STKItem quotes in an ExpandableListView. Each item is a group row with a fixed
 * name cell and a data strip that scrolls sideways, and the item's alert bundles are its child
 * rows. initData restores or resets the scroll and column state from a Bundle using the keys that
 * saveData writes, createView inflates and sizes the layout, and initViewAfterData attaches
 * FinanceListAdapter and expands every group. setStockData replaces the row data with copies, and
 * updateStockItem merges one live update into a row and repaints it in place if it is on screen.
 * Header taps cycle the sort state through setTitleStatus and sortData. Slides and flings reported
 * by the list are applied to the title strip and to each visible row's right_data, with scrollX as
 * the shared offset.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.drateto.base.util.DiagramUtility;
import com.drateto.base.util.Utility;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.financelist.BaseFinanceList;
import com.drateto.financelist.FinanceListUtility;
import com.drateto.financelist.R;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.PhoneInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.trade.TradeImpl;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceListExpanableListView;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.FinanceTextView;
import com.drateto.widget.InOutBar;
import com.drateto.widget.KBar;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class FinanceListImpl extends AbstractFinanceView {

	// UI Components
	private FinanceListExpanableListView listView;
	/**
	 * Pull-to-refresh header; onPulling and onRefreshing drive its height and bottomMargin to
	 * follow the drag, and onCloseHeader sets both back to 0.
	 */
	private LinearLayout headerLayout;
	/**
	 * Title strip of data column headers; each child is a TextView tagged with its column key, and
	 * its horizontal scroll follows scrollX.
	 */
	private FinanceDataLayout titleDataLayout;
	private TextView descriptionView;
	private TextView nameTitleView;
	/**
	 * Receives the codes of each setStockData batch joined with commas.
	 */
	private TextView testView;
	private ImageView descriptionArrow;
	private ImageView nameArrow;
	/**
	 * Footer text that handler case 4 shows when any item in the latest batch is delayed and hides
	 * otherwise.
	 */
	private TextView delayMessageView;
	/**
	 * Kept so initTitleLayout can remove the footer it added last time before it adds a new one
	 * when refreshColumn runs.
	 */
	private View listFooterView;

	// Adapter
	private FinanceListAdapter adapter;

	// Scroller
	private ScrollerCompat dataScroller;
	/**
	 * Drives the animated shift between the name/description panel and the data area; the title
	 * row and every row's FinanceRowLayout share it, so they move together.
	 */
	private ScrollerCompat titleScroller;

	// Configuration
	private Properties configProperties;

	// Data State
	private ArrayList<STKItem> stockItems;
	/**
	 * Maps a stock code to a parcelable list of alert Bundles; the adapter turns each list into
	 * the child rows of that code's group.
	 */
	private Bundle alertData;

	// UI State
	private boolean isLeftMenuOpen = false;
	/**
	 * True while the header sits in its refreshing state; onPulling ignores drags then, and
	 * onCloseHeader or onTouchDown clears it.
	 */
	private boolean isRefreshing;
	/**
	 * isBusy and isPaused are reset to false in initData and are checked by both long-press
	 * handlers, which refuse to act while either is set.
	 */
	private boolean isBusy;
	private boolean isPaused;

	// Layout Properties
	private int columnWidth;

	// Scroll and Position State
	private boolean isScrollToEdge = false;
	/**
	 * Sort cycle state read by setTitleStatus: 1 sorts the column descending, 2 sorts it
	 * ascending, and 0 leaves it unsorted.
	 */
	public int titleTapCount;
	/**
	 * Key of the column last passed to setTitleStatus; a tap on the same key advances the cycle,
	 * and a tap on another key starts it again at descending.
	 */
	private String sortKey;
	/**
	 * Whether pull-to-refresh is active; each pull and refresh callback returns at once when it is
	 * false.
	 */
	private boolean isPullDownEnabled = false;
	/**
	 * Lets only one row tap run at a time; it is cleared while a tap is handled and set again when
	 * the handling ends or is rejected; exit() also sets it.
	 */
	private Boolean isItemClickable = true;
	/**
	 * Read from the StockDescriptionTagSetting preference in initData; it decides whether newly
	 * inflated rows show the horn and state icons.
	 */
	private boolean isDescriptionTagShown = true;

	// UI Dimensions
	private int maxPullDistance = 0;
	/**
	 * pullThreshold is screen height / 24 and maxPullDistance screen height / 15; with a 1920 px
	 * screen they are 80 and 128.
	 */
	private int pullThreshold = 0;
	/**
	 * Edge length of the sort arrow drawable, a third of getRatioWidth(48); labels longer than
	 * three characters give up this width to make room for it.
	 */
	private int arrowSize;
	/**
	 * Number of columns the data strip can scroll past, so the largest offset is scrollColumnCount
	 * * columnWidth; with 10 columns in normal mode this is 7, and with columnWidth 270 the limit
	 * is 1890.
	 */
	private int scrollColumnCount = 0;
	/**
	 * Horizontal offset shared by the title strip and the rows; it is saved as scrollXPos, and
	 * getGroupView uses it to place each newly bound row.
	 */
	private int scrollX;
	/**
	 * Adapter position of the first visible row; the scroll listener updates it when scrolling
	 * stops, and refreshView and saveData read it.
	 */
	private int firstVisiblePosition;
	/**
	 * Pixel top of the first visible child, so refreshView can restore the exact vertical offset
	 * through setSelectionFromTop.
	 */
	private int firstVisibleTop;

	// Column Visibility
	private double scrollColumnStart = 0;
	/**
	 * With scrollColumnStart, the range of column indices that animateChangedColumns treats as on
	 * screen; only columns inside it get a change animation.
	 */
	private double scrollColumnEnd = 2;

	// Animation
	private int animationDelay = 0;

	// Static Data
	private String[] originalPositions;
	/**
	 * The arrays are static, so every instance shares them. mColumnKey starts as a clone of
	 * mColumnName; updateItemRow then rewrites its ODD_INTRA_/ODD_TRY_ entries, while mColumnName
	 * keeps the title keys.
	 */
	public static String[] mColumnName;
	public static String[] mColumnKey;
	/**
	 * Set by animateChangedColumns when any column value changed; updateItemRow reads it to post
	 * delayed redraws and then clears it.
	 */
	private boolean hasAnimation = false;

	// Event Listeners
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Removes itself on the first layout so that event 1 is sent only once; releases
			// before JELLY_BEAN have only the older method name.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			FinanceEventListener eventListener = financeEvent;
			if (eventListener != null) {
				eventListener.doEvent(1, null, null);
			}
		}
	};

	// Handler for UI updates
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message codes: 1 redraws one row's data text, 2 applies mBackGroundColor, 3 rebinds
			// all rows after a row color change, and 4 shows or hides the delay footer. Any other
			// code returns false so it is left unhandled.
			switch (msg.what) {
				case 1:
					// Sent with delays by updateItemRow so the data text repaints while its change
					// animation runs.
					RowViewHolder rowHolder = (RowViewHolder) msg.obj;
					rowHolder.dataTextView.invalidate();
					break;
				case 2:
					if (rootView != null) {
						rootView.setBackgroundColor(mBackGroundColor);
					}
					break;
				case 3:
					if (rootView != null && adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				case 4:
					// Case 4 comes from setStockData. Once a delayed item has been seen, pull-down
					// stays enabled here even when later batches have no delay; only the footer is
					// hidden again.
					Boolean isDelayed = (Boolean) msg.obj;
					if (!isPullDownEnabled && isDelayed) {
						isPullDownEnabled = true;
					}
					if (isDelayed) {
						delayMessageView.setVisibility(View.VISIBLE);
					} else {
						delayMessageView.setVisibility(View.GONE);
					}
					listView.setPullDownEnable(isPullDownEnabled);
					break;
				default:
					return false;
			}
			return true;
		}
	});

	@Override
	public void createView(ViewGroup container) {
		// Each column is a quarter of the screen width; with a 1080 px screen that is 270 px, and
		// the header spans four columns, or 1080 px.
		columnWidth = (int) (UICalculator.getWidth(activity) / 4);

		rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_finance_list_manager_v2, container, false);
		testView = rootView.findViewById(R.id.testTV);

		View mainLayout = rootView.findViewById(R.id.finance_list_manager_main_layout);
		mainLayout.getLayoutParams().width = (int) UICalculator.getWidth(activity);
		rootView.setBackgroundColor(mBackGroundColor);

		headerLayout = rootView.findViewById(R.id.finance_list_manager_header);
		// The header is one eighth of the screen height, and its progress bar is a square a
		// quarter column wide.
		headerLayout.getLayoutParams().height = (int) (UICalculator.getHeight(activity) / 8f);
		headerLayout.getLayoutParams().width = columnWidth * 4;

		ProgressBar progressBar = headerLayout.findViewById(R.id.finance_list_maamger_header_progressbar);
		LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
		progressParams.height = progressParams.width = columnWidth / 4;
		progressBar.setLayoutParams(progressParams);

		TextView headerText = headerLayout.findViewById(R.id.finance_list_maamger_header_text);
		UICalculator.setAutoText(headerText, CommonUtility.getMessageProperties(activity).getProperty("PULL_REFRESH_HEADER_PULL_TO_UPDATE", "下拉可刷新"), columnWidth * 2, UICalculator.getRatioWidth(activity, 14));

		// initTitleLayout must run first, because it finds nameTitleView and titleDataLayout,
		// which buildColumnTitles then sizes and fills.
		initTitleLayout();
		buildColumnTitles();

		// Scrolling the title row by three quarters of the screen width hides the description/code
		// panel; 0 shows it. With 1080 px the offset is 810.
		int scrollPos = isLeftMenuOpen ? 0 : (int) (UICalculator.getWidth(activity) * 3f / 4);
		rootView.findViewById(R.id.finance_list_manager_main_title).scrollTo(scrollPos, 0);

		// Restores the saved horizontal offset; after an absolute set at an edge (isScrollToEdge)
		// scrollTo is used, otherwise scrollBy from the fresh layout's 0.
		if (!isScrollToEdge) {
			titleDataLayout.scrollBy(scrollX, 0);
		} else {
			titleDataLayout.scrollTo(scrollX, 0);
		}

		// Passing null clears every header arrow and resets titleTapCount and sortKey.
		setTitleStatus(null);

		// The one-shot first-layout event is sent only when this list is neither customList nor
		// myStockList.
		if (!customList && !myStockList) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	@Override
	public void exit() {
		// Unblocks row taps and detaches the layout listener, in case the view is left before its
		// first layout.
		isItemClickable = true;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
		} else {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	@Override
	public ArrayList<STKItem> getStockData() {
		return stockItems;
	}

	@Override
	public int get_position() {
		// Reads the position from the list instead of the cached value, and stores it so saveData
		// writes the current row.
		firstVisiblePosition = listView.getFirstVisiblePosition();
		return firstVisiblePosition;
	}

	@Override
	public void initData(Activity activity, Bundle bundle) {
		super.initData(activity, bundle);

		// With no saved state, the scroll and panel state starts at zero and closed. Column keys
		// come from the static array if it is already filled, otherwise from STKItemUtility with
		// argument 5 for the odd list and 0 for the others.
		if (bundle == null) {
			isScrollToEdge = false;
			if (firstVisiblePosition <= 0) {
				firstVisiblePosition = 0;
			}
			firstVisibleTop = 0;
			scrollX = 0;
			isLeftMenuOpen = false;
			isPullDownEnabled = false;

			if (oddFinanceList) {
				if (mColumnName != null && mColumnName.length != 0) {
					mColumnName = mColumnName;
				} else {
					mColumnName = STKItemUtility.getCustomColumnNameV3(activity, 5);
				}
			} else {
				if (mColumnName != null && mColumnName.length != 0) {
					mColumnName = mColumnName;
				} else {
					mColumnName = STKItemUtility.getCustomColumnNameV3(activity, 0);
				}
			}
			// The clone lets updateItemRow rewrite mColumnKey entries without changing the title
			// keys in mColumnName.
			mColumnKey = mColumnName.clone();
		} else {
			// These keys must match the ones saveData writes. If the restored ColumnName array is
			// null or empty, mColumnKey keeps its earlier contents.
			isScrollToEdge = bundle.getBoolean("isScrollTo");
			firstVisiblePosition = bundle.getInt("scrollYPos");
			firstVisibleTop = bundle.getInt("scrollYTop");
			scrollX = bundle.getInt("scrollXPos");
			isLeftMenuOpen = bundle.getBoolean("isTouchName");
			isPullDownEnabled = bundle.getBoolean("enablePullDown");
			mColumnName = bundle.getStringArray("ColumnName");

			if (mColumnName != null && mColumnName.length > 0) {
				mColumnKey = mColumnName.clone();
			}
		}

		isRefreshing = false;
		isBusy = false;
		isPaused = false;

		// Both limits depend only on screen height; for 1920 px, maxPullDistance is 128 and
		// pullThreshold is 80.
		maxPullDistance = (int) (UICalculator.getHeight(activity) / 15f);
		pullThreshold = (int) (UICalculator.getHeight(activity) / 24f);

		// In special mode all but one column can scroll away, otherwise all but three; 10 columns
		// give 9 or 7. An empty or null array leaves the earlier count.
		if (mColumnName != null && mColumnName.length > 0) {
			if (specialMode) {
				scrollColumnCount = mColumnName.length - 1;
			} else {
				scrollColumnCount = mColumnName.length - 3;
			}
		}

		arrowSize = UICalculator.getRatioWidth(activity, 48) / 3;

		SharePreferenceManager prefManager = new SharePreferenceManager(activity);
		prefManager.loadPreference();
		isDescriptionTagShown = prefManager.getBoolean("StockDescriptionTagSetting", false);

		configProperties = CommonUtility.getConfigProperties(activity);
		// APP_SET_Code is a comma list; if it lacks FlashingItemNameSetting, row flashing is
		// turned off. This method only ever turns it off.
		List<String> appCodeList = Arrays.asList(configProperties.getProperty("APP_SET_Code", "").split(","));
		if (!appCodeList.contains("FlashingItemNameSetting")) {
			flashingEnabled = false;
		}
	}

	@Override
	public void initViewAfterData() {
		// listView must already exist, so createView (through initTitleLayout) has to run before
		// this. Expanding every group shows the alert children without a tap.
		adapter = new FinanceListAdapter();
		listView.setAdapter(adapter);

		if (listView != null && adapter != null) {
			int groupCount = adapter.getGroupCount();
			for (int i = 0; i < groupCount; ++i) {
				listView.expandGroup(i);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the left panel and consumes the key; when the panel is already closed the
		// key is passed on.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isLeftMenuOpen) {
					isLeftMenuOpen = !isLeftMenuOpen;
					descriptionArrow.setVisibility(View.GONE);
					nameArrow.setVisibility(View.VISIBLE);
					// Scrolls titleScroller from 0 by +3/4 of the screen width over 1500 ms, the
					// closing direction the other toggles use.
					titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
					if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						listView.invalidateViews();
					}
					listView.setIsTouchName(isLeftMenuOpen);
					return true;
				} else {
					listView.setIsTouchName(isLeftMenuOpen);
				}
				return false;
			default:
				return false;
		}
	}

	/**
	 * Rebuilds the header after the column set changes. The old title views are removed first so
	 * findViewWithTag does not find stale duplicates, and then the current sort is applied again.
	 */
	public void refreshColumn() {
		initTitleLayout();
		titleDataLayout.removeAllViews();
		buildColumnTitles();

		int scrollPos = isLeftMenuOpen ? 0 : (int) (UICalculator.getWidth(activity) * 3f / 4);
		rootView.findViewById(R.id.finance_list_manager_main_title).scrollTo(scrollPos, 0);

		if (!isScrollToEdge) {
			titleDataLayout.scrollBy(scrollX, 0);
		} else {
			titleDataLayout.scrollTo(scrollX, 0);
		}

		refreshSort();
	}

	public void refreshSort() {
		// Because sortKey equals the key passed in, setTitleStatus takes its same-key branch and
		// applies the current titleTapCount direction again, without advancing it. Event 7 carries
		// the tap count and the sorted copy, which is null when the list is unsorted.
		ArrayList<STKItem> sortedData = setTitleStatus(sortKey);
		FinanceEventListener eventListener = financeEvent;
		if (eventListener != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("TitleTapCount", titleTapCount);
			eventListener.doEvent(7, bundle, sortedData);
		}
	}

	@Override
	public void refreshView(boolean clearData) {
		// true disables pull-down and jumps to the top; false returns to the saved row and pixel
		// offset. Both rebind the rows.
		if (clearData) {
			isPullDownEnabled = false;
			listView.setPullDownEnable(false);
			listView.setSelection(0);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			listView.setSelectionFromTop(firstVisiblePosition, firstVisibleTop);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void saveData(Bundle bundle) {
		// Writes the keys that initData reads back when it is given a non-null bundle.
		bundle.putBoolean("isScrollTo", isScrollToEdge);
		bundle.putInt("scrollYPos", firstVisiblePosition);
		bundle.putInt("scrollYTop", firstVisibleTop);
		bundle.putInt("scrollXPos", scrollX);
		bundle.putBoolean("isTouchName", isLeftMenuOpen);
		bundle.putBoolean("enablePullDown", isPullDownEnabled);
		bundle.putStringArray("ColumnName", mColumnName);
	}

	@Override
	public void setAlertData(Bundle bundle) {
		// Copies the mappings into a new Bundle, so keys added to or removed from the caller's
		// Bundle later do not reach this list; updateAlertItem instead keeps the caller's Bundle
		// itself.
		alertData = new Bundle();
		alertData.putAll(bundle);
	}

	@Override
	public void setBackGroundColor(int color) {
		// The color is stored first and applied through handler case 2; nothing happens if the
		// handler is null.
		if (uiHandler != null) {
			mBackGroundColor = color;
			uiHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void setCustomColumnData(BaseFinanceList.CustomColumnData data) {
		// adapter is created in initViewAfterData, so this must come after it. The data is passed
		// to a row only when a recycled view is bound again.
		adapter.setColumnData(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setOriginalPositionList(String[] positions) {
		originalPositions = positions;
	}

	@Override
	public void setPullheaderclose() {
		// Calls the same onCloseHeader that initTitleLayout registered, so a refresh can be ended
		// from outside.
		FinanceListExpanableListView.FinanceListExpandableListViewListener listener = listView.getListener();
		listener.onCloseHeader();
	}

	@Override
	public void setRowColor(int color) {
		if (uiHandler != null) {
			mRowColor = color;
			uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void setStockData(ArrayList<STKItem> items) {
		// Each item is copied with copyItem, so later merges in updateItemRow change the copies
		// and not the caller's objects. The loop also joins the codes, so items A and B give
		// "A,B,", and records whether any code is delayed, which handler case 4 then applies.
		if (items != null) {
			ArrayList<STKItem> clonedList = new ArrayList<>();
			String stockCodes = "";
			boolean hasDelay = false;

			for (int i = 0; i < items.size(); ++i) {
				STKItem original = items.get(i);
				STKItem cloned = new STKItem();
				STKItemUtility.copyItem(cloned, original);
				stockCodes = stockCodes + original.code + ",";
				clonedList.add(cloned);
				if (NetworkManager.getInstance().isDelay(original.code)) {
					hasDelay = true;
				}
			}

			testView.setText(stockCodes);
			stockItems = clonedList;
			uiHandler.sendMessage(uiHandler.obtainMessage(4, Boolean.valueOf(hasDelay)));
		} else {
			// With null data the adapter reports 0 groups, or 1 blank group when googleAdEnabled
			// is set.
			stockItems = null;
		}
	}

	@Override
	public void ImplonCreateView() {
		// No implementation needed
	}

	@Override
	public void ImplonResume() {
		// No implementation needed
	}

	@Override
	public void ImplonStop() {
		// No implementation needed
	}

	@Override
	public void canSwitch(boolean canSwitch) {
		// No implementation needed
	}

	@Override
	public ArrayList<STKItem> setTitleStatus(String columnKey) {
		// First clears the arrow from each title view that has a matching tag, so that at most one
		// arrow is shown after the call.
		for (int i = 0; i < titleDataLayout.getChildCount(); i++) {
			if (titleDataLayout == null || titleDataLayout.findViewWithTag(mColumnName[i]) == null) {
				continue;
			}
			((TextView) titleDataLayout.findViewWithTag(mColumnName[i])).setCompoundDrawables(null, null, null, null);
		}

		// A null key resets the sort state and returns null, meaning no sorted list.
		if (columnKey == null) {
			titleTapCount = 0;
			sortKey = null;
			return null;
		}

		// Same key as last time: titleTapCount picks the step. 0 removes the arrow and returns
		// null, 1 shows a down arrow and sorts descending, and anything else shows an up arrow and
		// sorts ascending. A key with no matching title view resets the state.
		if (sortKey != null && sortKey.equals(columnKey)) {
			TextView columnTextView = (TextView) titleDataLayout.findViewWithTag(columnKey);
			TextView taggedView = (TextView) titleDataLayout.findViewWithTag(columnKey);

			if (taggedView == null) {
				titleTapCount = 0;
				sortKey = null;
				return null;
			}

			if (titleTapCount == 0) {
				columnTextView.setCompoundDrawables(null, null, null, null);
				UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				sortKey = columnKey;
				// For keys with this prefix, sorting is left to the event listener, so the
				// unsorted step is reported as event 7 with SortType 0.
				if (columnKey.startsWith("JIHSUN") && financeEvent != null) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("Custom", true);
					bundle.putInt("SortType", 0);
					bundle.putString("ColumnName", columnKey);
					financeEvent.doEvent(7, bundle, null);
				}
				return null;
			} else if (titleTapCount == 1) {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_toward_down);
				if (drawable != null) {
					drawable.setBounds(0, 0, arrowSize, arrowSize);
					((TextView) titleDataLayout.findViewWithTag(columnKey)).setCompoundDrawables(null, null, drawable, null);
				}
				// Labels longer than three characters lose arrowSize of width so the arrow fits;
				// with columnWidth 270 and arrowSize 40, the label gets 230 px.
				if (columnTextView.getText().length() > 3) {
					UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth - arrowSize, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				} else {
					UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				}
				sortKey = columnKey;
				return sortData(columnKey, false);
			} else {
				Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_toward_up);
				if (drawable != null) {
					drawable.setBounds(0, 0, arrowSize, arrowSize);
					columnTextView.setCompoundDrawables(null, null, drawable, null);
				}
				if (columnTextView.getText().length() > 3) {
					UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth - arrowSize, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				} else {
					UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				}
				sortKey = columnKey;
				return sortData(columnKey, true);
			}
		}

		// A different key starts a new cycle at descending whatever titleTapCount was before. So
		// the header click handler's increment gives, for taps on A, A, A: descending, ascending,
		// unsorted.
		titleTapCount = 1;
		Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_arrow_toward_down);
		TextView columnTextView = (TextView) titleDataLayout.findViewWithTag(columnKey);

		if (drawable != null) {
			drawable.setBounds(0, 0, arrowSize, arrowSize);
			((TextView) titleDataLayout.findViewWithTag(columnKey)).setCompoundDrawables(null, null, drawable, null);
		}

		if (columnTextView.getText().length() > 3) {
			UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth - arrowSize, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
		} else {
			UICalculator.setAutoText(columnTextView, columnTextView.getText().toString(), columnWidth, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
		}

		sortKey = columnKey;
		return sortData(columnKey, false);
	}

	@Override
	public void set_position(int position) {
		firstVisiblePosition = position;
	}

	public ArrayList<STKItem> sortData(String columnKey, boolean ascending) {
		// Sorts a copy of stockItems, so the rows shown keep their order until the caller uses the
		// returned list.
		ArrayList<STKItem> sortedData = new ArrayList<>();

		if (stockItems != null) {
			for (int i = 0; i < stockItems.size(); i++) {
				STKItem newItem = new STKItem();
				STKItemUtility.copyItem(newItem, stockItems.get(i));
				sortedData.add(newItem);
			}
		}

		// Prefixed keys are not sorted here: event 7 carries SortType 1 for descending or 2 for
		// ascending, and the unsorted copy is returned.
		if (columnKey.startsWith("JIHSUN") && financeEvent != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("Custom", true);
			if (ascending) {
				bundle.putInt("SortType", 2);
			} else {
				bundle.putInt("SortType", 1);
			}
			bundle.putString("ColumnName", columnKey);
			financeEvent.doEvent(7, bundle, null);
		} else {
			// Collections.sort is stable, so items that compare equal, including every pair under
			// an unknown key, keep their current order.
			Collections.sort(sortedData, new Comparator<STKItem>() {
				@Override
				public int compare(STKItem item1, STKItem item2) {
					int fundFlag;
					// The nested negations check keys from the outside in; DEAL is handled at the
					// end of the outermost branch, ODD_INTRA_DEAL just before it, and the
					// UPDN_PRICE pair before that.
					if (!columnKey.equals("DEAL")) {
						if (!columnKey.equals("ODD_INTRA_DEAL")) {
							if (!columnKey.equals("UPDN_PRICE") && !columnKey.equals("ODD_INTRA_UPDN_PRICE")) {
								if (columnKey.equals("RANGE") || columnKey.equals("ODD_INTRA_RANGE")) {
									String diff1 = "--";
									String diff2 = "--";

									try {
										// Drops the percent suffix so "3.25%" compares as 3.25;
										// "--" and other unparsable text count as 0 in
										// compareValues.
										diff1 = columnKey.equals("RANGE") ? item1.range : item1.oddIntraRange;
										if (diff1.contains("%")) {
											diff1 = diff1.substring(0, diff1.indexOf("%"));
										}
										if (!diff1.equals("--")) {
											String type1 = columnKey.equals("RANGE") ? item1.upDnFlag : item1.oddIntraUpDnFlag;
											if (type1.equals("*") || type1.equals("+") || type1.equals("/") || type1.equals("-")) {
												// Valid range
											}
										} else if (diff1 == null) {
											diff1 = "--";
										}
									} catch (Exception e1) {
										e1.printStackTrace();
										diff1 = "--";
									}

									String range2;
									try {
										range2 = columnKey.equals("RANGE") ? item2.range : item2.oddIntraRange;
										if (range2.contains("%")) {
											range2 = range2.substring(0, range2.indexOf("%"));
										}
									} catch (Exception e2) {
										e2.printStackTrace();
										range2 = "--";
									}

									try {
										if (!range2.equals("--")) {
											String type2 = columnKey.equals("RANGE") ? item2.upDnFlag : item2.oddIntraUpDnFlag;
											if (type2.equals("*") || type2.equals("+") || type2.equals("/") || type2.equals("-")) {
												// Valid range
											}
											diff2 = range2;
										}
									} catch (Exception e2) {
										e2.printStackTrace();
									}

									// compareValues gets unit code 0 here, so no value is scaled.
									return FinanceListImpl.this.compareValues(diff1, diff2, ascending, 0);
								}

								if (columnKey.equals("BUY")) {
									try {
										// If reading a field throws, comparing "0" with "0" gives
										// 0, so the pair is treated as equal.
										return FinanceListImpl.this.compareValues(item1.buy, item2.buy, ascending, 0);
									} catch (Exception e) {
										e.printStackTrace();
										return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
									}
								}

								if (columnKey.equals("SELL")) {
									try {
										return FinanceListImpl.this.compareValues(item1.sell, item2.sell, ascending, 0);
									} catch (Exception e) {
										e.printStackTrace();
										return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
									}
								}

								if (!columnKey.equals("STARTDAY") && !columnKey.equals("ODD_INTRA_STARTDAY")) {
									if (!columnKey.equals("VOLUME") && !columnKey.equals("ODD_INTRA_VOLUME")) {
										// fundFlag is 1 when only item1 has marketType "06", 2
										// when item2 has it, and 3 when both do; compareValues
										// divides the flagged side or sides by 1000. For example,
										// "5000" flagged against "4" unflagged compares 5 with 4.
										if (columnKey.equals("CB_VOLUME")) {
											fundFlag = 0;

											try {
												fundFlag = item1.marketType.equals("06") ? 1 : 0;
												if (item2.marketType.equals("06")) {
													fundFlag = 2;
												}
												if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
													fundFlag = 3;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											return FinanceListImpl.this.compareValues(item1.cBVolume, item2.cBVolume, ascending, fundFlag);
										}

										if (columnKey.equals("CS_VOLUME")) {
											fundFlag = 0;

											try {
												fundFlag = item1.marketType.equals("06") ? 1 : 0;
												if (item2.marketType.equals("06")) {
													fundFlag = 2;
												}
												if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
													fundFlag = 3;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											return FinanceListImpl.this.compareValues(item1.cSVolume, item2.cSVolume, ascending, fundFlag);
										}

										if (columnKey.equals("HI")) {
											try {
												return FinanceListImpl.this.compareValues(item1.hi, item2.hi, ascending, 0);
											} catch (Exception e) {
												e.printStackTrace();
												return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
											}
										}

										if (columnKey.equals("LOW")) {
											try {
												return FinanceListImpl.this.compareValues(item1.low, item2.low, ascending, 0);
											} catch (Exception e) {
												e.printStackTrace();
												return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
											}
										}

										if (columnKey.equals("OPEN")) {
											try {
												return FinanceListImpl.this.compareValues(item1.open, item2.open, ascending, 0);
											} catch (Exception e) {
												e.printStackTrace();
												return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
											}
										}

										if (columnKey.equals("FLAP")) {
											String flap1 = "--";
											String flap2 = "--";

											try {
												// Strips the percent suffix as the range branch
												// does; a throw leaves "--", which compares as 0.
												flap1 = item1.flap.contains("%") ? item1.flap.substring(0, item1.flap.indexOf("%")) : item1.flap;
											} catch (Exception e) {
												e.printStackTrace();
											}

											try {
												flap2 = item2.flap.contains("%") ? item2.flap.substring(0, item2.flap.indexOf("%")) : item2.flap;
											} catch (Exception e) {
												e.printStackTrace();
											}

											return FinanceListImpl.this.compareValues(flap1, flap2, ascending, 0);
										}

										if (columnKey.equals("YCLOSE")) {
											try {
												return FinanceListImpl.this.compareValues(item1.yClose, item2.yClose, ascending, 0);
											} catch (Exception e) {
												e.printStackTrace();
												return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
											}
										}

										// The two date keys are compared as numbers further down;
										// ODD_INTRA_SPREAD and ODD_INTRA_SPREAD_RATE are handled
										// here, and any other key returns 0.
										if (!columnKey.equals("DATE") && !columnKey.equals("ODD_INTRA_DATE")) {
											if (columnKey.equals("ODD_INTRA_SPREAD")) {
												try {
													return FinanceListImpl.this.compareValues(item1.oddIntraSpread, item2.oddIntraSpread, ascending, 0);
												} catch (Exception e) {
													e.printStackTrace();
													return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
												}
											}

											if (columnKey.equals("ODD_INTRA_SPREAD_RATE")) {
												try {
													return FinanceListImpl.this.compareValues(item1.oddIntraSpreadRate, item2.oddIntraSpreadRate, ascending, 0);
												} catch (Exception e) {
													e.printStackTrace();
													return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
												}
											}

											return 0;
										}

										String date1 = columnKey.equals("DATE") ? item1.date : item1.oddIntraDate;
										String date2 = columnKey.equals("DATE") ? item2.date : item2.oddIntraDate;
										return FinanceListImpl.this.compareValues(date1, date2, ascending, 0);
									}

									String vol1 = "--";
									String vol2 = "--";

									// For items whose type is "ZZ" the buy field is compared in
									// place of the volume field.
									try {
										vol1 = item1.type != null && item1.type.equals("ZZ") ? item1.buy
												: (columnKey.equals("VOLUME") ? item1.volume : item1.oddIntraVolume);
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										vol2 = item2.type != null && item2.type.equals("ZZ") ? item2.buy
												: (columnKey.equals("VOLUME") ? item2.volume : item2.oddIntraVolume);
									} catch (Exception e) {
										e.printStackTrace();
									}

									fundFlag = 0;
									try {
										fundFlag = item1.marketType.equals("06") ? 1 : 0;
										if (item2.marketType.equals("06")) {
											fundFlag = 2;
										}
										if (item1.marketType.equals("06") && item2.marketType.equals("06")) {
											fundFlag = 3;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

									return FinanceListImpl.this.compareValues(vol1, vol2, ascending, fundFlag);
								}

								// STARTDAY uses the same unit scaling: 3 when both items are "06",
								// otherwise the flag gathered above.
								fundFlag = 0;

								try {
									fundFlag = item1.marketType.equals("06") ? 1 : 0;
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									if (item2.marketType.equals("06")) {
										fundFlag = 2;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								int units = 3;
								try {
									if (!item1.marketType.equals("06") || !item2.marketType.equals("06")) {
										units = fundFlag;
									}
								} catch (Exception e) {
									e.printStackTrace();
									units = fundFlag;
								}

								String startDay1 = columnKey.equals("STARTDAY") ? item1.startDay : item1.oddIntraStartDay;
								String startDay2 = columnKey.equals("STARTDAY") ? item2.startDay : item2.oddIntraStartDay;
								return FinanceListImpl.this.compareValues(startDay1, startDay2, ascending, units);
							}

							String upDn1 = columnKey.equals("UPDN_PRICE") ? item1.upDnPrice : item1.oddIntraUpDnPrice;
							String upDn2 = columnKey.equals("UPDN_PRICE") ? item2.upDnPrice : item2.oddIntraUpDnPrice;
							return FinanceListImpl.this.compareValues(upDn1, upDn2, ascending, 0);
						}

						try {
							// checkProductState decides, for each item separately, whether its
							// oddTryDeal or oddIntraDeal value is compared.
							String oddDeal1 = FinanceListUtility.checkProductState(item1) ? item1.oddTryDeal : item1.oddIntraDeal;
							String oddDeal2 = FinanceListUtility.checkProductState(item2) ? item2.oddTryDeal : item2.oddIntraDeal;
							return FinanceListImpl.this.compareValues(oddDeal1, oddDeal2, ascending, 0);
						} catch (Exception e) {
							e.printStackTrace();
							return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
						}
					}

					try {
						String deal1 = item1.deal;
						String deal2 = item2.deal;
						return FinanceListImpl.this.compareValues(deal1, deal2, ascending, 0);
					} catch (Exception e) {
						e.printStackTrace();
						return FinanceListImpl.this.compareValues("0", "0", ascending, 0);
					}
				}
			});
		}

		return sortedData;
	}

	@Override
	public void switchDelay(boolean isDelay) {
		// Unlike handler case 4, this can turn pull-down off as well as on.
		isPullDownEnabled = isDelay;
		listView.setPullDownEnable(isPullDownEnabled);
	}

	@Override
	public void updateAlertItem(Bundle bundle) {
		alertData = bundle;
	}

	@Override
	public void updateStockItem(int position, STKItem item, boolean shouldAnimate) {
		// When googleAdEnabled is set, group 0 is an extra blank row, so the data index moves up
		// by one; updateItemRow subtracts it again for stockItems.
		if (googleAdEnabled) {
			++position;
		}
		updateItemRow(position, item, shouldAnimate);
	}

	private void initTitleLayout() {
		// The scrollers are created once and kept across refreshColumn calls, so rows already
		// bound to them stay in step.
		if (dataScroller == null) {
			dataScroller = ScrollerCompat.create(activity);
		}
		((FinanceDataLayout) rootView.findViewById(R.id.title_column_data)).setScroller(dataScroller);

		if (titleScroller == null) {
			titleScroller = ScrollerCompat.create(activity);
		}

		FinanceRowLayout titleRow = rootView.findViewById(R.id.finance_list_manager_main_title);
		titleRow.setScroller(titleScroller);
		titleRow.setIsTitle(true);
		titleRow.setHeight();
		// The title row is as wide as all data columns plus four more for the name, description
		// and code; 10 columns at 270 px give 3780 px.
		titleRow.getLayoutParams().width = columnWidth * (mColumnName.length + 4);
		titleRow.setBackgroundColor(-5792107);

		LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.title_column_name_layout).getLayoutParams();
		nameLayoutParams.width = columnWidth;

		descriptionArrow = rootView.findViewById(R.id.title_column_description_arrow);
		descriptionArrow.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) descriptionArrow.getLayoutParams();
		// The arrow icons are a third of the scaled list_title_height.
		arrowParams.width = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_title_height)) / 3;
		arrowParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_title_height)) / 3;

		descriptionView = rootView.findViewById(R.id.title_column_description);
		// Tapping the description toggles the left panel: opening scrolls from 3/4 of the screen
		// width back to 0, and closing scrolls from 0 by 3/4 of the width, both over 1500 ms. The
		// list is then told the new state and redrawn.
		descriptionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLeftMenuOpen = !isLeftMenuOpen;
				if (isLeftMenuOpen) {
					descriptionArrow.setVisibility(View.VISIBLE);
					nameArrow.setVisibility(View.GONE);
					titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3f / 4), 0, -(int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				} else {
					descriptionArrow.setVisibility(View.GONE);
					nameArrow.setVisibility(View.VISIBLE);
					titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				}
				listView.setIsTouchName(isLeftMenuOpen);
				if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					listView.invalidateViews();
				} else {
					for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); ++i) {
						RelativeLayout rowLayout = (RelativeLayout) listView.getChildAt(i);
						rowLayout.findViewById(R.id.finance_list_item_row_layout).invalidate();
					}
				}
			}
		});

		nameArrow = rootView.findViewById(R.id.title_column_name_arrow);
		nameTitleView = rootView.findViewById(R.id.title_column_name);
		nameArrow.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams nameArrowParams = (RelativeLayout.LayoutParams) nameArrow.getLayoutParams();
		nameArrowParams.width = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_title_height)) / 3;
		nameArrowParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_title_height)) / 3;

		// Tapping the code header does the same panel toggle as the description header.
		rootView.findViewById(R.id.title_column_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLeftMenuOpen = !isLeftMenuOpen;
				if (isLeftMenuOpen) {
					descriptionArrow.setVisibility(View.VISIBLE);
					nameArrow.setVisibility(View.GONE);
					titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3f / 4), 0, -(int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				} else {
					descriptionArrow.setVisibility(View.GONE);
					nameArrow.setVisibility(View.VISIBLE);
					titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				}
				listView.setIsTouchName(isLeftMenuOpen);
				if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					listView.invalidateViews();
				} else {
					for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); ++i) {
						listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout).invalidate();
					}
				}
			}
		});

		// Tapping the name header does the same panel toggle as the description header.
		nameTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLeftMenuOpen = !isLeftMenuOpen;
				if (isLeftMenuOpen) {
					descriptionArrow.setVisibility(View.VISIBLE);
					nameArrow.setVisibility(View.GONE);
					titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3f / 4), 0, -(int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				} else {
					descriptionArrow.setVisibility(View.GONE);
					nameArrow.setVisibility(View.VISIBLE);
					titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				}
				listView.setIsTouchName(isLeftMenuOpen);
				if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					listView.invalidateViews();
				} else {
					for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); ++i) {
						listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout).invalidate();
					}
				}
			}
		});

		// Sets the arrows to match the restored panel state, since the listeners above change them
		// only on a tap.
		if (isLeftMenuOpen) {
			descriptionArrow.setVisibility(View.VISIBLE);
			nameArrow.setVisibility(View.GONE);
		} else {
			descriptionArrow.setVisibility(View.GONE);
			nameArrow.setVisibility(View.VISIBLE);
		}

		titleDataLayout = (FinanceDataLayout) rootView.findViewById(R.id.title_column_data);
		// The title strip shows three data columns at a time; the rest are reached by scrolling.
		titleDataLayout.getLayoutParams().width = columnWidth * 3;
		titleDataLayout.setIsTitle(true);
		titleDataLayout.setHeight();

		listView = (FinanceListExpanableListView) rootView.findViewById(R.id.expanablelistview);
		// The list gets the header's own layout params, so its resizing acts on the header
		// directly.
		listView.setPullDownHeaderLayoutParams((RelativeLayout.LayoutParams) headerLayout.getLayoutParams());

		// Only the delay message of the shared diagram footer is used; the hint and patent texts
		// are hidden.
		View footerView = LayoutInflater.from(activity).inflate(R.layout.finance_diagram_footer, null, false);
		footerView.findViewById(R.id.finance_hint_message).setVisibility(View.GONE);
		footerView.findViewById(R.id.finance_notification_patent_text).setVisibility(View.GONE);

		delayMessageView = footerView.findViewById(R.id.finance_delay_message);
		delayMessageView.setBackgroundColor(0);
		delayMessageView.setText(CommonUtility.getMessageProperties(activity).getProperty("DELAY_MESSAGE", ""));
		delayMessageView.setTextSize(0, UICalculator.getRatioWidth(activity, 12));

		if (listFooterView != null) {
			listView.removeFooterView(listFooterView);
		}
		listFooterView = footerView;
		listView.addFooterView(footerView);
		listView.setColumnNameWidth(columnWidth);
		listView.setOnListener(activity, new FinanceListExpanableListView.FinanceListExpandableListViewListener() {
			@Override
			public void onCloseHeader() {
				if (!isPullDownEnabled) {
					return;
				}
				listView.setRefreshingStatus(false);
				isRefreshing = false;
				headerLayout.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
				params.height = 0;
				params.bottomMargin = 0;
			}

			@Override
			public void onCloseLeftMenu() {
				// Flips the flag and runs the closing scroll, so the list is expected to call it
				// only while the panel is open.
				isLeftMenuOpen = !isLeftMenuOpen;
				descriptionArrow.setVisibility(View.GONE);
				nameArrow.setVisibility(View.VISIBLE);
				titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					listView.invalidateViews();
				}
				listView.setIsTouchName(isLeftMenuOpen);
			}

			@Override
			public void onFling(int startX, int scrollY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
				if (!isLeftMenuOpen) {
					dataScroller.fling(titleDataLayout.getScrollX(), scrollY, velocityX, velocityY, minX, scrollColumnCount * columnWidth, minY, maxY, overX,  overY);
					titleDataLayout.invalidate();
					for (int i = 0; i < listView.getChildCount(); i++) {
						if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
							listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
						}
					}
					scrollX = dataScroller.getFinalX();
				}
			}

			@Override
			public void onOpenLeftMenu() {
				isLeftMenuOpen = !isLeftMenuOpen;
				if (isLeftMenuOpen) {
					descriptionArrow.setVisibility(View.VISIBLE);
					nameArrow.setVisibility(View.GONE);
					titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3f / 4), 0, -(int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				} else {
					descriptionArrow.setVisibility(View.GONE);
					nameArrow.setVisibility(View.VISIBLE);
					titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
				}
				listView.setIsTouchName(isLeftMenuOpen);
				if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					listView.invalidateViews();
				} else {
					for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); ++i) {
						listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout).invalidate();
					}
				}
			}

			@Override
			public void onPulling(int scrollDistance, String statusText) {
				if (!isPullDownEnabled) {
					return;
				}
				if (isRefreshing) {
					return;
				}
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
				params.height = params.bottomMargin + -scrollDistance;
				params.bottomMargin += -scrollDistance;
				updatePullHeader(statusText);
				if (params.bottomMargin > maxPullDistance) {
					params.height = maxPullDistance;
					params.bottomMargin = maxPullDistance;
				} else if (params.bottomMargin <= 0) {
					params.height = 0;
					params.bottomMargin = 0;
				}
			}

			@Override
			public void onRefreshing(int height, String statusText) {
				if (!isPullDownEnabled) {
					return;
				}
				isRefreshing = true;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
				params.height = height;
				params.bottomMargin = height;
				headerLayout.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.VISIBLE);
				TextView textView = headerLayout.findViewById(R.id.finance_list_maamger_header_text);
				textView.setText(statusText);
				FinanceEventListener eventListener = financeEvent;
				if (eventListener != null) {
					eventListener.doEvent(8, null, null);
				}
			}

			@Override
			public void onSliding(int scrollDistance) {
				if (!isLeftMenuOpen) {
					if (titleDataLayout.getScrollX() + scrollDistance <= 0 && scrollDistance < 0) {
						// Only rows currently attached are moved; rows bound later take scrollX in
						// getGroupView.
						for (int i = 0; i < listView.getChildCount(); ++i) {
							if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
								listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(0, 0);
							}
						}
						titleDataLayout.scrollTo(0, 0);
						scrollX = 0;
						isScrollToEdge = true;
					} else if (titleDataLayout.getScrollX() + scrollDistance >= scrollColumnCount * columnWidth && scrollDistance > 0) {
						for (int i = 0; i < listView.getChildCount(); ++i) {
							if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
								listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(scrollColumnCount * columnWidth, 0);
							}
						}
						titleDataLayout.scrollTo(scrollColumnCount * columnWidth, 0);
						scrollX = scrollColumnCount * columnWidth;
						isScrollToEdge = true;
					} else {
						for (int i = 0; i < listView.getChildCount(); ++i) {
							if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
								listView.getChildAt(i).findViewById(R.id.right_data).scrollBy(scrollDistance, 0);
							}
						}
						titleDataLayout.scrollBy(scrollDistance, 0);
						scrollX += scrollDistance;
						isScrollToEdge = false;
					}
				}
			}

			@Override
			public void onTouchDown(float x, float y) {
				isRefreshing = false;
				if (dataScroller.computeScrollOffset()) {
					dataScroller.abortAnimation();
					for (int i = 0; i < listView.getChildCount(); ++i) {
						if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
							listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(dataScroller.getCurrX(), 0);
							listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
						}
					}
					titleDataLayout.scrollTo(dataScroller.getCurrX(), 0);
					titleDataLayout.invalidate();
					listView.setIsTouchName(isLeftMenuOpen);
				}
			}

			@Override
			public void onTouchUp(float x, float y) {
				// Handle touch up event - empty implementation
			}
		});

		listView.setMaxPullDownDistance(maxPullDistance);
		listView.setPullDownEnable(isPullDownEnabled);
		// The position is stored only when scrolling stops, but the top offset on every state
		// change; together they feed refreshView and saveData.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					firstVisiblePosition = listView.getFirstVisiblePosition();
				}
				if (listView != null) {
					View childView = listView.getChildAt(0);
					firstVisibleTop = childView != null ? childView.getTop() : 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// No action needed on scroll
			}
		});

		// Hides the expand arrows and uses a transparent cache hint, 0.
		listView.setGroupIndicator(null);
		listView.setCacheColorHint(0);
		listView.setOnGroupExpandListener(null);
	}

	private void updatePullHeader(String statusText) {
		// Above pullThreshold the status text is shown; at 0 or below the header is hidden and its
		// text cleared. The spinner stays hidden while pulling and is shown only by onRefreshing.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
		if (params.bottomMargin > pullThreshold) {
			headerLayout.setVisibility(View.VISIBLE);
			headerLayout.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.GONE);
			TextView textView = headerLayout.findViewById(R.id.finance_list_maamger_header_text);
			textView.setText(statusText);
		} else if (params.bottomMargin <= 0) {
			headerLayout.setVisibility(View.GONE);
			headerLayout.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.GONE);
			TextView textView = headerLayout.findViewById(R.id.finance_list_maamger_header_text);
			textView.setText("");
		} else {
			headerLayout.setVisibility(View.VISIBLE);
			headerLayout.findViewById(R.id.finance_list_maamger_header_progressbar).setVisibility(View.GONE);
			TextView textView = headerLayout.findViewById(R.id.finance_list_maamger_header_text);
			textView.setText(statusText);
		}
	}

	private void buildColumnTitles() {
		// Labels come from the message properties with built-in fallbacks, and each is sized to
		// the column width with setAutoText.
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameTitleView.getLayoutParams();
		nameParams.width = columnWidth;
		nameTitleView.setLayoutParams(nameParams);
		UICalculator.setAutoText(nameTitleView, CommonUtility.getMessageProperties(activity).getProperty("STKITEM_PRODUCT", "商品"), columnWidth, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)), -1);

		LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.title_column_description_layout).getLayoutParams();
		descParams.width = columnWidth * 2;

		((TextView) rootView.findViewById(R.id.title_column_description)).setText(CommonUtility.getMessageProperties(activity).getProperty("DESCRIPTION", "說明"));
		TextView descTextView = rootView.findViewById(R.id.title_column_description);
		descTextView.setTextSize(0, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));

		LinearLayout.LayoutParams codeParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.title_column_code).getLayoutParams();
		codeParams.width = columnWidth;

		((TextView) rootView.findViewById(R.id.title_column_code)).setText(CommonUtility.getMessageProperties(activity).getProperty("STKITEM_CODE", "股號"));
		TextView codeTextView = rootView.findViewById(R.id.title_column_code);
		codeTextView.setTextSize(0, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));

		// The row height is the one that setHeight gave titleDataLayout in initTitleLayout.
		int rowHeight = titleDataLayout.getLayoutParams().height;

		for (int i = 0; i < mColumnName.length; ++i) {
			TextView columnTextView = new TextView(activity);
			columnTextView.setTextColor(-1);
			// -1 is opaque white as an ARGB int, and 17 equals Gravity.CENTER.
			columnTextView.setGravity(17);

			// RECOMMEND_NOTE gets three column widths; every other column gets one.
			if (mColumnName[i].equals("RECOMMEND_NOTE")) {
				String columnText = CommonUtility.getMessageProperties(activity).getProperty(mColumnName[i], "");
				UICalculator.setAutoText(columnTextView, columnText, columnWidth * 3, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				columnTextView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth * 3, rowHeight));
			} else {
				String columnText = CommonUtility.getMessageProperties(activity).getProperty(mColumnName[i], "");
				UICalculator.setAutoText(columnTextView, columnText, columnWidth, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				columnTextView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, rowHeight));
			}

			// The tag is the column key, which setTitleStatus looks up with findViewWithTag.
			columnTextView.setTag(mColumnName[i]);
			columnTextView.setCompoundDrawables(null, null, null, null);
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Advances the cycle 0→1→2→0 before setTitleStatus reads it. Event 7 is sent
					// here only for keys without the prefix, because setTitleStatus and sortData
					// send their own event 7 for prefixed keys.
					titleTapCount++;
					if (titleTapCount > 2) {
						titleTapCount = 0;
					}
					ArrayList<STKItem> sortedData = setTitleStatus(v.getTag().toString());
					if (financeEvent != null) {
						Bundle bundle = new Bundle();
						if (!v.getTag().toString().startsWith("JIHSUN")) {
							bundle.putInt("TitleTapCount", titleTapCount);
							financeEvent.doEvent(7, bundle, sortedData);
						}
					}
				}
			});

			titleDataLayout.addView(columnTextView);
		}
	}

	private void updateItemRow(int position, STKItem newItem, boolean shouldAnimate) {
		// position is the group position, which already includes the googleAdEnabled shift; the
		// try block prints any exception and drops that update.
		SharePreferenceManager prefManager = new SharePreferenceManager(activity);
		prefManager.loadPreference();
		try {
			int flatListPosition = listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position));
			// Marks the new item's sound flag when the sound setting has changed and the code
			// belongs to this custom group.
			if (customList && CommonInfo.isSoundSettingChanged && CustomStockUtilityV4.isExistItem(activity, groupName, newItem.code)) {
				newItem.soundOn = true;
			}

			// Only a row that is currently attached is repainted; an off-screen row only has its
			// data merged, at the else branch.
			if (flatListPosition >= listView.getFirstVisiblePosition() && flatListPosition < listView.getFirstVisiblePosition() + listView.getChildCount()) {
				int visibleIndex = flatListPosition - listView.getFirstVisiblePosition();
				final RowViewHolder holder = (RowViewHolder) listView.getChildAt(visibleIndex).getTag();
				STKItem currentItem = stockItems.get(googleAdEnabled ? position - 1 : position);
				STKItemUtility.calDnUp(newItem);

				// The animation compares the incoming values with the current ones, so it has to
				// run before updateItem merges them.
				if (shouldAnimate) {
					animateChangedColumns(holder, newItem, currentItem);
				}

				// Merges into the existing object and stores it back, so getGroup keeps returning
				// the same updated item.
				STKItemUtility.updateItem(currentItem, newItem);
				stockItems.set(googleAdEnabled ? position - 1 : position, currentItem);

				// Each sub-view's tag holds the group position it was last bound to; a check fails
				// when a recycled view now shows another row, and then that part is skipped.
				if (((Integer) holder.descriptionView.getTag()).intValue() == position) {
					if (oddFinanceList) {
						if (currentItem.oddIntraflag) {
							holder.descriptionView.setText(Utility.getDescriptionText(activity, currentItem, true));
						} else {
							holder.descriptionView.setText("");
						}
					} else {
						holder.descriptionView.setText(Utility.getDescriptionText(activity, currentItem));
					}
					holder.descriptionView.setTextSize(0, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_two_line_font_size)));
					holder.descriptionView.invalidate();
				}

				if (flashingEnabled && shouldAnimate) {
					DiagramUtility.doPushAnimation(activity, holder.backgroundView, R.anim.push_fade_in_out);
				}

				if (((Integer) holder.nameView.getTag()).intValue() == position && ((Integer) holder.nameSub1View.getTag()).intValue() == position && ((Integer) holder.nameSub2View.getTag()).intValue() == position) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							holder.nameView.setSTKItem(currentItem);
							holder.nameView.invalidate();
						}
					});
				}

				if (!oddFinanceList && ((Integer) holder.inOutBar.getTag()).intValue() == position) {
					FinanceListUtility.setupInOutBar(activity, holder.inOutBar, currentItem);
				}

				if (((Integer) holder.kBar.getTag()).intValue() == position && ((Integer) holder.nameView.getTag()).intValue() == position && ((Integer) holder.nameSub1View.getTag()).intValue() == position && ((Integer) holder.nameSub1View.getTag()).intValue() == position && ((Integer) holder.productState1Icon.getTag()).intValue() == position && ((Integer) holder.productState2Icon.getTag()).intValue() == position) {
					// Switches each ODD_INTRA_ key to its ODD_TRY_ form when checkProductState
					// holds for this item, and back when it does not. mColumnKey is static, and
					// rows bound in getGroupView hold the array itself, so the change reaches them
					// as well.
					if (CommonInfo.enableOddQuote) {
						boolean productState = FinanceListUtility.checkProductState(currentItem);
						for (int i = 0; i < mColumnKey.length; ++i) {
							if (productState) {
								if (mColumnKey[i].equals("ODD_INTRA_DEAL")) {
									mColumnKey[i] = "ODD_TRY_DEAL";
								} else if (mColumnKey[i].equals("ODD_INTRA_UPDN_PRICE")) {
									mColumnKey[i] = "ODD_TRY_UPDN_PRICE";
								} else if (mColumnKey[i].equals("ODD_INTRA_RANGE")) {
									mColumnKey[i] = "ODD_TRY_RANGE";
								} else if (mColumnKey[i].equals("ODD_INTRA_STARTDAY")) {
									mColumnKey[i] = "ODD_TRY_STARTDAY";
								} else if (mColumnKey[i].equals("ODD_INTRA_SPREAD")) {
									mColumnKey[i] = "ODD_TRY_SPREAD";
								} else if (mColumnKey[i].equals("ODD_INTRA_SPREAD_RATE")) {
									mColumnKey[i] = "ODD_TRY_SPREAD_RATE";
								} else if (mColumnKey[i].equals("ODD_INTRA_TIME")) {
									mColumnKey[i] = "ODD_TRY_TIME";
								}
							} else if (mColumnKey[i].equals("ODD_TRY_DEAL")) {
								mColumnKey[i] = "ODD_INTRA_DEAL";
							} else if (mColumnKey[i].equals("ODD_TRY_UPDN_PRICE")) {
								mColumnKey[i] = "ODD_INTRA_UPDN_PRICE";
							} else if (mColumnKey[i].equals("ODD_TRY_RANGE")) {
								mColumnKey[i] = "ODD_INTRA_RANGE";
							} else if (mColumnKey[i].equals("ODD_TRY_STARTDAY")) {
								mColumnKey[i] = "ODD_INTRA_STARTDAY";
							} else if (mColumnKey[i].equals("ODD_TRY_SPREAD")) {
								mColumnKey[i] = "ODD_INTRA_SPREAD";
							} else if (mColumnKey[i].equals("ODD_TRY_SPREAD_RATE")) {
								mColumnKey[i] = "ODD_INTRA_SPREAD_RATE";
							} else if (mColumnKey[i].equals("ODD_TRY_TIME")) {
								mColumnKey[i] = "ODD_INTRA_TIME";
							}
						}
						if (oddFinanceList) {
							holder.inOutBar.setVisibility(View.INVISIBLE);
							FinanceListUtility.setProductState(activity, currentItem, holder.kBar, holder.beforeMatchLayout, holder.nameView, holder.nameSub1View, holder.nameSub1View, holder.productState2Icon, oddFinanceList);
						} else {
							FinanceListUtility.setProductState(activity, currentItem, holder.kBar, holder.beforeMatchLayout, holder.nameView, holder.nameSub1View, holder.nameSub1View, holder.productState2Icon);
						}
					} else {
						FinanceListUtility.setProductState(activity, currentItem, holder.kBar, holder.beforeMatchLayout, holder.nameView, holder.nameSub1View, holder.nameSub1View, holder.productState2Icon);
					}
				}

				if (((Integer) holder.leftNameBar.getTag()).intValue() == position && (holder.kBar.getVisibility() != View.GONE || holder.beforeMatchLayout.getVisibility() != View.GONE)) {
					holder.leftNameBar.setVisibility(View.VISIBLE);
				}

				if (((Integer) holder.dataTextView.getTag()).intValue() == position) {
					// Gives this row a clone of the rewritten keys, so later rewrites do not
					// change what it shows.
					holder.dataTextView.setColumnKey(mColumnKey.clone());
					holder.dataTextView.setStkItem(currentItem);
					holder.dataTextView.invalidate();
				}

				if (((Integer) holder.errorView.getTag()).intValue() == position) {
					// An item error replaces the data and delay bubble with the error text, three
					// quarters of the screen wide.
					if (currentItem.error != null) {
						holder.dataTextView.setVisibility(View.GONE);
						holder.delayBubbleView.setVisibility(View.GONE);
						UICalculator.setAutoText(holder.errorView, currentItem.error, (int) UICalculator.getWidth(activity) * 3 / 4, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
						holder.errorView.setVisibility(View.VISIBLE);
					} else {
						holder.dataTextView.setVisibility(View.VISIBLE);
						holder.dataTextView.setStkItem(currentItem);
						holder.dataTextView.invalidate();
						holder.errorView.setVisibility(View.GONE);
						if (NetworkManager.getInstance().isDelay(currentItem.code) && customList) {
							if (!currentItem.isDelayTagShown && holder.delayBubbleView.getAnimation() == null) {
								FinanceListUtility.doHKUSDelayAnimation(currentItem, holder.delayBubbleView, CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT", ""), 3000);
							}
						} else {
							holder.delayBubbleView.setVisibility(View.GONE);
						}
					}
				}

				if (((Integer) holder.delayBubbleView.getTag()).intValue() == position) {
					if (NetworkManager.getInstance().isDelay(currentItem.code) && customList) {
						if (!currentItem.isDelayTagShown && holder.delayBubbleView.getAnimation() == null) {
							FinanceListUtility.doHKUSDelayAnimation(currentItem, holder.delayBubbleView, CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT", "延遲"), 3000);
						}
					} else {
						holder.delayBubbleView.setVisibility(View.GONE);
					}
				}

				if (holder != null) {
					// When values changed, posts six redraws at 0, 250, …, 1250 ms, which covers
					// the 1500 ms animation time set on each row's data text.
					animationDelay = 0;
					while (hasAnimation && animationDelay < 1500) {
						holder.dataTextView.setStkItem(stockItems.get(googleAdEnabled ? position - 1 : position));
						Message message = Message.obtain();
						message.what = 1;
						message.obj = holder;
						uiHandler.sendMessageDelayed(message, animationDelay);
						animationDelay += 250;
					}
					hasAnimation = false;
				}
			} else {
				// Off-screen rows only get the new values, which show when the row is bound again.
				STKItem currentItem = stockItems.get(googleAdEnabled ? position - 1 : position);
				STKItemUtility.calDnUp(newItem);
				STKItemUtility.updateItem(currentItem, newItem);
				stockItems.set(googleAdEnabled ? position - 1 : position, currentItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
     * 以數值比較兩個值，無法轉換為數值時視為0
     * @param str1   值1
     * @param str2   值2
     * @param isAscending   是否排序由小到大
     * @param units     1:值1除以1000 , 2:值2除以1000 , 3:兩者皆除以1000
     * @return      比較結果
     */
	private int compareValues(String str1, String str2, boolean isAscending, int units) {
        // Text that cannot be parsed becomes 0, so "--" against "12.5" compares 0 with 12.5. Unit
        // codes divide the first, second or both values by 1000. Descending order swaps the
        // operands of compareTo.
        Double v1 = 0D;
        Double v2 = 0D;
        try {
            v1 = Double.parseDouble(str1);
        } catch (Exception ex) {

        }
        try {
            v2 = Double.parseDouble(str2);
        } catch (Exception ex) {

        }
        try {
            if (units == 1) {
                v1 = v1 / 1000;
            }
            if (units == 2) {
                v2 = v2 / 1000;
            }
            if (units == 3) {
                v1 = v1 / 1000;
                v2 = v2 / 1000;
            }

            if (isAscending)
                return v1.compareTo(v2);
            else
                return v2.compareTo(v1);
        } catch (Exception ex) {
            return 0;
        }
    }
	
	private void animateChangedColumns(RowViewHolder rowHolder, STKItem incomingItem, STKItem currentItem) {
		// The on-screen column range starts at scrollX / columnWidth; with scrollX 540 and
		// columnWidth 270, columns 2 through 5 count as visible.
		float scrollPosition = scrollX / columnWidth;
		boolean isScrolledPartially = scrollPosition != (int) scrollPosition;
		if (isScrolledPartially) {
			scrollColumnStart = scrollX / columnWidth;
			scrollColumnEnd = (scrollX / columnWidth) + 2;
		} else {
			scrollColumnStart = scrollX / columnWidth;
			scrollColumnEnd = (scrollX / columnWidth) + 3;
		}
		for (int i = 0; i < mColumnKey.length; i++) {
			String incomingValue = STKItemUtility.getSTKItemColumn(incomingItem, mColumnKey[i]);
			String currentValue = STKItemUtility.getSTKItemColumn(currentItem, mColumnKey[i]);
			// Any changed column sets hasAnimation even when it is off screen, but only columns
			// inside the range are marked for animation. For "ZZ" items, BUY and SELL are not
			// marked.
			if (incomingValue != null && !incomingValue.equals(currentValue)) {
				hasAnimation = true;
				if (i >= scrollColumnStart && i <= scrollColumnEnd) {
					if (currentItem.type != null && currentItem.type.equals("ZZ")) {
						if (!mColumnKey[i].equals("BUY") && !mColumnKey[i].equals("SELL")) {
							rowHolder.dataTextView.setAnimationPosition(incomingItem.code, mColumnKey[i]);
						}
					} else {
						rowHolder.dataTextView.setAnimationPosition(incomingItem.code, mColumnKey[i]);
					}
				}
			}
		}
	}

	@Override
	public void querySmallDiagram(ArrayList<STKItem> items) {
		
	}

	/**
	 * Group positions map to stockItems, shifted by one when googleAdEnabled adds a blank first
	 * group; each group's children are the alert Bundles stored under its code.
	 */
	private class FinanceListAdapter extends BaseExpandableListAdapter {
		private BaseFinanceList.CustomColumnData columnData;
		private FinanceDataLayout titleLayout;

        public void setColumnData(BaseFinanceList.CustomColumnData columnData) {
            this.columnData = columnData;
        }
		
		@Override
		public Object getGroup(int position) {
			// Null data gives a blank item, so binding still has an object to read.
			if (stockItems == null)
				return new STKItem();
			
			STKItem result = null;				
			if (googleAdEnabled)
				result = position == 0 ? new STKItem() : stockItems.get(position - 1);
			else
				result = stockItems.get(position);
			return result;
		}
		
		@Override
		public int getGroupCount() {
			if (stockItems == null) {
				if (googleAdEnabled)
					return 1;
				return 0;
			}
			
			int result = 0;
			if (googleAdEnabled)
				result = stockItems.size() + 1;
			else
				result = stockItems.size();
			return result;
		}
		
		@Override
		public long getGroupId(int position) {
			// Every id is 0 and hasStableIds returns false, so the list does not rely on ids.
			return 0;
		}
		
		@Override
		public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {
			final STKItem stockItem = (STKItem) getGroup(position);
			final RowViewHolder rowHolder;
			
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.list_item_v2, parent, false);
				convertView.getLayoutParams().height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2));
				convertView.setBackgroundResource(android.R.drawable.list_selector_background);
				
				FinanceRowLayout rowLayout = (FinanceRowLayout) convertView.findViewById(R.id.finance_list_item_row_layout);
				rowLayout.setScroller(titleScroller);
				rowLayout.setIsTitle(false);
				rowLayout.setHeight();
				// Rows are as wide as the title row, so the shared titleScroller moves both by the
				// same offset.
				rowLayout.getLayoutParams().width = columnWidth * (mColumnName.length + 4);
				convertView.getLayoutParams().width = rowLayout.getLayoutParams().width;
				convertView.getLayoutParams().height = rowLayout.getLayoutParams().height;
				
				rowHolder = new RowViewHolder();
				rowHolder.descriptionView = (TextView) convertView.findViewById(R.id.finance_list_item_description);
				rowHolder.descriptionView.setTextColor(SkinUtility.getColor(SkinKey.A08));
				rowHolder.descriptionView.setTextSize(0, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_two_line_font_size)));
				rowHolder.descriptionView.setPadding(UICalculator.getRatioWidth(activity, 5), 0, UICalculator.getRatioWidth(activity, 5), 0);
				rowHolder.codeView = (DratetoTextView) convertView.findViewById(R.id.finance_list_item_code);
				rowHolder.codeView.setStkItemKey("CODE");
				rowHolder.codeView.setGravity(Gravity.CENTER);
				rowHolder.codeView.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				rowHolder.codeView.setTextMargin(UICalculator.getRatioWidth(activity, 10));
				rowHolder.codeView.setTextColor(-11580084);
				
				rowHolder.beforeMatchLayout = (LinearLayout) convertView.findViewById(R.id.view_before_match);
				rowHolder.kBar = (KBar) convertView.findViewById(R.id.view_kbar);
				rowHolder.inOutBar = (InOutBar) convertView.findViewById(R.id.view_inoutbar);
				rowHolder.backgroundView = (TextView) convertView.findViewById(R.id.text_bg);
				rowHolder.nameView = (DratetoTextView) convertView.findViewById(R.id.text_name);
				rowHolder.nameView.setContentDescription("NameColumn" + position);
				rowHolder.nameView.setStkItemKey("NAME", "GetPortfolio");
				rowHolder.nameView.setGravity(Gravity.CENTER);
				rowHolder.nameView.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				rowHolder.nameSub1View = (TextView) convertView.findViewById(R.id.text_name_sub_1);
				rowHolder.nameSub2View = (TextView) convertView.findViewById(R.id.text_name_sub_2);
				rowHolder.hornIcon = (ImageView) convertView.findViewById(R.id.image_horn);
				rowHolder.productState1Icon = (ImageView) convertView.findViewById(R.id.image_product_states_1);
				rowHolder.productState2Icon = (ImageView) convertView.findViewById(R.id.image_product_states_2);
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowHolder.descriptionView.getLayoutParams();
				layoutParams.width = columnWidth * 2;
				rowHolder.descriptionView.setLayoutParams(layoutParams);

				layoutParams = (LinearLayout.LayoutParams) rowHolder.codeView.getLayoutParams();
				layoutParams.width = columnWidth;
				rowHolder.codeView.setLayoutParams(layoutParams);

				RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) rowHolder.hornIcon.getLayoutParams();
				rlLayoutParams.width = UICalculator.getRatioWidth(activity, 12);
				rlLayoutParams.height = UICalculator.getRatioWidth(activity, 12);
				rowHolder.hornIcon.setLayoutParams(rlLayoutParams);

				rlLayoutParams = (RelativeLayout.LayoutParams) rowHolder.productState1Icon.getLayoutParams();
				rlLayoutParams.width = UICalculator.getRatioWidth(activity, 12);
				rlLayoutParams.height = UICalculator.getRatioWidth(activity, 12);
				rowHolder.productState1Icon.setLayoutParams(rlLayoutParams);

				rlLayoutParams = (RelativeLayout.LayoutParams) rowHolder.productState2Icon.getLayoutParams();
				rlLayoutParams.width = UICalculator.getRatioWidth(activity, 12);
				rlLayoutParams.height = UICalculator.getRatioWidth(activity, 12);
				rowHolder.productState2Icon.setLayoutParams(rlLayoutParams);
				
				if (isDescriptionTagShown) {
					rowHolder.hornIcon.setVisibility(View.VISIBLE);
					rowHolder.productState1Icon.setVisibility(View.VISIBLE);
					rowHolder.productState2Icon.setVisibility(View.VISIBLE);
				} else {
					rowHolder.hornIcon.setVisibility(View.INVISIBLE);
					rowHolder.productState1Icon.setVisibility(View.INVISIBLE);
					rowHolder.productState2Icon.setVisibility(View.INVISIBLE);
				}

				rowLayout = (FinanceRowLayout) convertView.findViewById(R.id.finance_list_item_row_layout);
				rowLayout.setBackgroundColor(mRowColor);
				
				RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) rowHolder.nameView.getLayoutParams();
				rLayoutParams.width = columnWidth - UICalculator.getRatioWidth(activity, 12);
				rLayoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity, 3);
				rowHolder.nameView.setLayoutParams(rLayoutParams);
				
				rLayoutParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.view_name).getLayoutParams();
				rLayoutParams.width = columnWidth - UICalculator.getRatioWidth(activity, 12);
				rLayoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity, 3);
				convertView.findViewById(R.id.view_name).setLayoutParams(rLayoutParams);
				
				rLayoutParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.text_name_sub_layout).getLayoutParams();
				rLayoutParams.width = columnWidth - UICalculator.getRatioWidth(activity, 12);
				rLayoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) - UICalculator.getRatioWidth(activity, 3);
				convertView.findViewById(R.id.text_name_sub_layout).setLayoutParams(rLayoutParams);
				
				rLayoutParams = (RelativeLayout.LayoutParams) rowHolder.inOutBar.getLayoutParams();
				rLayoutParams.width = columnWidth - UICalculator.getRatioWidth(activity, 12);
				rowHolder.inOutBar.setLayoutParams(rLayoutParams);

				titleLayout = (FinanceDataLayout) convertView.findViewById(R.id.right_data);
				titleLayout.setContentDescription("Column" + position);
				titleLayout.setScroller(dataScroller);
				titleLayout.setHeight();
				rowHolder.dataTextView = (FinanceTextView) titleLayout.findViewById(R.id.right_data_textview);
				rowHolder.dataTextView.setOddlotlist(oddFinanceList);
				rowHolder.dataTextView.setStkItem(stockItem);
				rowHolder.dataTextView.setUsingSpecialMode(specialMode);
                rowHolder.dataTextView.setColumnWidth(columnWidth);
				rowHolder.dataTextView.setStkCode(originalPositions);
				// Passes the shared static array itself, so rewrites in updateItemRow reach this
				// row.
				rowHolder.dataTextView.setColumnKey(mColumnKey);
				// 1500 ms matches the span of the delayed redraws that updateItemRow posts.
				rowHolder.dataTextView.setTotalAnimationTime(1500);
				rowHolder.dataTextView.setAnimationLineHeight(2);

				LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
				// Special mode adds two columns of width: (n − 1 + 3) * w; with 10 columns at 270
				// px that is 3240 px, against 2700 px in normal mode.
				if (specialMode) {
					llLayoutParams.width = (columnWidth * (mColumnName.length - 1)) + (columnWidth * 3);
				} else {
					llLayoutParams.width = columnWidth * mColumnName.length;
				}
				titleLayout.setLayoutParams(llLayoutParams);

				LinearLayout.LayoutParams llLayoutParams2 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.left_name).getLayoutParams();
				llLayoutParams2.width = columnWidth;
				convertView.findViewById(R.id.left_name).setLayoutParams(llLayoutParams2);
				
				rowHolder.delayBubbleView = (TextView) convertView.findViewById(R.id.text_delay_bubble);
				RelativeLayout.LayoutParams rLayoutParamsNew = (RelativeLayout.LayoutParams) rowHolder.delayBubbleView.getLayoutParams();
				// The delay bubble is 3/4 of a column wide and placed 3.25 columns from the left;
				// at 270 px that is 202 px wide at 877 px.
				rLayoutParamsNew.width = columnWidth * 3 / 4;
				rLayoutParamsNew.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2)) * 3 / 4;
				rLayoutParamsNew.leftMargin = (columnWidth * 3) + (columnWidth / 4);
				rowHolder.delayBubbleView.setLayoutParams(rLayoutParamsNew);
				
				rowHolder.errorView = (TextView) convertView.findViewById(R.id.text_error);
				llLayoutParams = (LinearLayout.LayoutParams) rowHolder.errorView.getLayoutParams();
				llLayoutParams.width = columnWidth * 3;
				rowHolder.errorView.setLayoutParams(llLayoutParams);
				
				rowHolder.leftNameBar = convertView.findViewById(R.id.left_name_bar);
				rowHolder.leftNameBar.getLayoutParams().width = UICalculator.getRatioWidthInt(activity, 11);
				
				convertView.setTag(rowHolder);
			} else {
				rowHolder = (RowViewHolder) convertView.getTag();
				
				if (columnData != null) {
                    rowHolder.dataTextView.setCustomColumnData(columnData.tag, columnData.value, columnData.color);	
                }
			}
			
			FinanceRowLayout rowLayout = (FinanceRowLayout) convertView.findViewById(R.id.finance_list_item_row_layout);
			rowLayout.setScroller(titleScroller);
			rowLayout.setBackgroundColor(mRowColor);

			// Outside trade mode, a long press on the name reports the row. A tap closes the open
			// panel, or else handles one row at a time: error rows are ignored, marketType "05"
			// sends event 2, and other items go to TradeImpl.order.order.
			if (!CommonInfo.isTrade) {
				convertView.findViewById(R.id.left_name).setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (isLeftMenuOpen || isBusy || isPaused || !titleScroller.isFinished()) {
							return false;
						}
						
						ImageView hornIcon = null;
						// The horn view of this row is sent when its position falls in the visible
						// range; otherwise a detached ImageView is sent, so the event payload is
						// not null.
						if (position >= listView.getFirstVisiblePosition() && position < listView.getFirstVisiblePosition() + listView.getChildCount()) {
							hornIcon = rowHolder.hornIcon;
						} else {
							hornIcon = new ImageView(activity);
						}
						
						STKItem item = (STKItem) adapter.getGroup(position);
						RowLongClickListener longClickListener = new RowLongClickListener(item, hornIcon, position);
						longClickListener.onLongClick(v);
						return true;
					}
				});
				
				convertView.findViewById(R.id.left_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isLeftMenuOpen) {
							isLeftMenuOpen = !isLeftMenuOpen;
							descriptionArrow.setVisibility(View.GONE);
							nameArrow.setVisibility(View.VISIBLE);
							titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
							if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
								listView.invalidateViews();
							}
						} else {
							if (!isItemClickable) {
								listView.setIsTouchName(isLeftMenuOpen);
								return;
							}
							isItemClickable = false;
							STKItem item = (STKItem) adapter.getGroup(position);
							if (item.error != null) {
								isItemClickable = true;
								return;
							}
							
							if (!stockItem.marketType.isEmpty() && "05".equals(stockItem.marketType)) {
								Bundle bundle = new Bundle();
								bundle.putInt("ItemPosition", position);
								financeEvent.doEvent(2, bundle, null);
							} else if (!TradeImpl.order.order(stockItem, 0, "")) {
								isItemClickable = true;
								return;
							}
						}
						listView.setIsTouchName(isLeftMenuOpen);
					}
				});
			} else if (AbstractFinanceView.hasCustomColumns) {
				convertView.findViewById(R.id.left_name).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isLeftMenuOpen = !isLeftMenuOpen;
						if (isLeftMenuOpen) {
							descriptionArrow.setVisibility(View.VISIBLE);
							nameArrow.setVisibility(View.GONE);
							titleScroller.startScroll((int) (UICalculator.getWidth(activity) * 3f / 4), 0, -(int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
						} else {
							descriptionArrow.setVisibility(View.GONE);
							nameArrow.setVisibility(View.VISIBLE);
							titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
						}
						listView.setIsTouchName(isLeftMenuOpen);
						if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							listView.invalidateViews();
						} else {
							for (int i = listView.getFirstVisiblePosition(); i < listView.getChildCount(); ++i) {
								listView.getChildAt(i).findViewById(R.id.finance_list_item_row_layout).invalidate();
							}
						}
					}
				});
			}
			
			// Sends event 9 with the data index of the row whose name cell was tapped.
			convertView.findViewById(R.id.left_name).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FinanceEventListener eventListener = financeEvent;
					if (eventListener != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("ItemPosition", googleAdEnabled ? position - 1 : position);
						financeEvent.doEvent(9, bundle, null);
					}
				}
			});
			
			// Taps are ignored while the panel scroll animates. An open panel is closed; otherwise
			// event 2 carries the data index, plus the OddLot shortcut for the odd list.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!titleScroller.isFinished()) {
						return;
					}
					
					if (isLeftMenuOpen) {
						isLeftMenuOpen = !isLeftMenuOpen;
						descriptionArrow.setVisibility(View.GONE);
						nameArrow.setVisibility(View.VISIBLE);
						titleScroller.startScroll(0, 0, (int) (UICalculator.getWidth(activity) * 3f / 4), 0, 1500);
						if (PhoneInfo.sdkVersionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							listView.invalidateViews();
						}
					} else {
						if (!isItemClickable) {
							listView.setIsTouchName(isLeftMenuOpen);
							return;
						}
						
						isItemClickable = false;
						STKItem item = (STKItem) adapter.getGroup(position);
						if (item.error != null) {
							isItemClickable = true;
							return;
						}
						
						if (financeEvent != null) {
							Bundle bundle = new Bundle();
							bundle.putInt("ItemPosition", googleAdEnabled ? position - 1 : position);
							if (oddFinanceList) {
								bundle.putString("DetailFunctionShortCut", "OddLot");
							}
							financeEvent.doEvent(2, bundle, null);
						}
						
						isItemClickable = true;
					}
					
					listView.setIsTouchName(isLeftMenuOpen);
				}
			});
			
			final FinanceRowLayout columnDataView = (FinanceRowLayout) convertView.findViewById(R.id.finance_list_item_row_layout);
			columnDataView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press on the data area sends event 3 with the data index and the
					// first column key.
					String columnKey = mColumnName[0];
					FinanceEventListener eventListener = financeEvent;
					if (eventListener != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("ItemPosition", googleAdEnabled ? position - 1 : position);
						bundle.putString("ColumnName", columnKey);
						financeEvent.doEvent(3, bundle, null);
					}
					return true;
				}
			});
			
			// A tap on the data area sends event 2 with the data index and the first column key.
			columnDataView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String columnKey = mColumnName[0];
					FinanceEventListener eventListener = financeEvent;
					if (eventListener != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("ItemPosition", googleAdEnabled ? position - 1 : position);
						bundle.putString("ColumnName", columnKey);
						financeEvent.doEvent(2, bundle, null);
					}
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The guard matches the name long-press: nothing happens while the panel is
					// open, the view is busy or paused, or the panel scroll is running.
					if (isLeftMenuOpen || isBusy || isPaused || !titleScroller.isFinished()) {
						return false;
					}
					
					ImageView hornIcon = null;
					if (position >= listView.getFirstVisiblePosition() && position < listView.getFirstVisiblePosition() + listView.getChildCount()) {
						hornIcon = ((RowViewHolder) v.getTag()).hornIcon;
					} else {
						hornIcon = new ImageView(activity);
					}
					
					STKItem item = (STKItem) adapter.getGroup(position);
					RowLongClickListener longClickListener = new RowLongClickListener(item, hornIcon, position);
					longClickListener.onLongClick(v);
					return true;
				}
			});
			
			// Puts the recycled row at the current panel position: 0 when the panel is open,
			// otherwise 3/4 of the screen width.
			convertView.findViewById(R.id.finance_list_item_row_layout).scrollTo((isLeftMenuOpen ? 0 : (int) (UICalculator.getWidth(activity) * 3f / 4)), 0);
			
			// Each sub-view records the position it is bound to; updateItemRow compares these tags
			// to skip views that now show another row.
			rowHolder.beforeMatchLayout.setTag(Integer.valueOf(position));
			rowHolder.descriptionView.setTag(Integer.valueOf(position));
			rowHolder.codeView.setTag(Integer.valueOf(position));
			rowHolder.kBar.setTag(Integer.valueOf(position));
			rowHolder.inOutBar.setTag(Integer.valueOf(position));
			rowHolder.backgroundView.setTag(Integer.valueOf(position));
			rowHolder.nameView.setTag(Integer.valueOf(position));
			rowHolder.nameSub1View.setTag(Integer.valueOf(position));
			rowHolder.nameSub2View.setTag(Integer.valueOf(position));
			rowHolder.productState1Icon.setTag(Integer.valueOf(position));
			rowHolder.productState2Icon.setTag(Integer.valueOf(position));
			rowHolder.delayBubbleView.setTag(Integer.valueOf(position));
			rowHolder.errorView.setTag(Integer.valueOf(position));
			rowHolder.dataTextView.setTag(Integer.valueOf(position));
			rowHolder.leftNameBar.setTag(Integer.valueOf(position));

			// Clears text, icons, bubble and flashing background left over from the row this view
			// showed before.
			convertView.findViewById(R.id.right_data_textview).setVisibility(View.VISIBLE);
			rowHolder.errorView.setText("");
			rowHolder.errorView.setVisibility(View.GONE);
			rowHolder.descriptionView.setText("");
			rowHolder.descriptionView.invalidate();
			rowHolder.codeView.setText("");
			rowHolder.codeView.invalidate();
			rowHolder.delayBubbleView.setVisibility(View.GONE);
			rowHolder.productState1Icon.setVisibility(View.INVISIBLE);
			rowHolder.productState2Icon.setVisibility(View.INVISIBLE);
			rowHolder.beforeMatchLayout.setVisibility(View.GONE);
			if (rowHolder.backgroundView.getAnimation () != null) 
			{
				rowHolder.backgroundView.clearAnimation();
			}
			rowHolder.backgroundView.setVisibility(View.INVISIBLE);

			// Codes containing ".US" show the code in the name cell instead of the name.
			if (stockItem != null && stockItem.code != null && stockItem.code.contains(".US")) 
			{
				rowHolder.nameView.setStkItemKey("CODE");
			} else {
				rowHolder.nameView.setStkItemKey("NAME");
			}

			convertView.findViewById(R.id.left_name_bar).setVisibility(View.VISIBLE);

			// With isNewLaw, setProductState sets up the bars and state; otherwise the K bar,
			// before-match layout and state icons are set up separately.
			if (CommonInfo.isNewLaw) {
				if (oddFinanceList) {
					rowHolder.inOutBar.setVisibility(View.INVISIBLE);
					FinanceListUtility.setProductState(activity, stockItem, rowHolder.kBar, rowHolder.beforeMatchLayout, rowHolder.nameView, rowHolder.nameSub1View, rowHolder.nameSub1View, rowHolder.productState2Icon, oddFinanceList);
				} else
					FinanceListUtility.setProductState(activity, stockItem, rowHolder.kBar, rowHolder.beforeMatchLayout, rowHolder.nameView, rowHolder.nameSub1View, rowHolder.nameSub1View, rowHolder.productState2Icon);
			} else {
				FinanceListUtility.setupKBar_BeforeMatch(activity, stockItem, rowHolder.kBar, rowHolder.beforeMatchLayout);
				FinanceListUtility.setProductStateIcon(activity, stockItem, rowHolder.nameView, rowHolder.nameSub1View, rowHolder.nameSub1View, rowHolder.productState1Icon, rowHolder.productState2Icon, isDescriptionTagShown);
			}

			rowHolder.nameView.setSTKItem(stockItem);
			rowHolder.nameView.invalidate();

			if (rowHolder.kBar.getVisibility() != View.GONE || rowHolder.beforeMatchLayout.getVisibility() != View.GONE) {
			}
			
			if (!oddFinanceList) {
				FinanceListUtility.setupInOutBar(activity, rowHolder.inOutBar, stockItem);
			} 
			
			// The horn shows only when sound playing is enabled, this is a custom list and the
			// code is in its group; the image follows isSoundPlayOn.
			if (CommonInfo.isOpenSoundPlay) {
				if (customList) {
					if (CustomStockUtilityV4.isExistItem(activity, groupName, stockItem.code)) {
						rowHolder.hornIcon.setVisibility(View.VISIBLE);
						rowHolder.hornIcon.setImageResource(CommonInfo.isSoundPlayOn ? R.drawable.ic_voice_on : R.drawable.ic_voice_off);
					} else {
						rowHolder.hornIcon.setVisibility(View.INVISIBLE);
					}
				} else {
					rowHolder.hornIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				rowHolder.hornIcon.setVisibility(View.INVISIBLE);
			}

			rowHolder.codeView.setSTKItem(stockItem);
			rowHolder.codeView.invalidate();
			
			// The odd list shows a description only for items with oddIntraflag; a non-null
			// currencyName then replaces any description.
			if (oddFinanceList) {
				if (stockItem.oddIntraflag) {
	    			rowHolder.descriptionView.setText(Utility.getDescriptionText(activity, stockItem, true));	
	    		}
			 } else {
				rowHolder.descriptionView.setText(Utility.getDescriptionText(activity, stockItem));
			 }
			rowHolder.descriptionView.setTextSize(0, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_two_line_font_size)));
			rowHolder.descriptionView.invalidate();

			if (stockItem.currencyName != null) {
				rowHolder.descriptionView.setText(stockItem.currencyName);
				rowHolder.descriptionView.setTextSize(0, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_two_line_font_size)));
				rowHolder.descriptionView.invalidate();
			}

			if (stockItem != null && stockItem.error == null) {
				rowHolder.dataTextView.setStkItem(stockItem);
				rowHolder.dataTextView.invalidate();
				
				NetworkManager networkManager = NetworkManager.getInstance();
				// Clears a leftover bubble animation when this code is no longer delayed.
				if (rowHolder.delayBubbleView != null && !networkManager.isDelay(stockItem.code))
				{
					if (rowHolder.delayBubbleView.getAnimation() != null)
					{
						rowHolder.delayBubbleView.clearAnimation();
					}
				}
				
				if (NetworkManager.getInstance().isDelay(stockItem.code) && customList) {
					if (!stockItem.isDelayTagShown && rowHolder.delayBubbleView.getAnimation() == null) {
						FinanceListUtility.doHKUSDelayAnimation(stockItem, rowHolder.delayBubbleView, CommonUtility.getMessageProperties(activity).getProperty("DELAY_TEXT", ""), 3000);
					}
				} else {
					rowHolder.delayBubbleView.setVisibility(View.GONE);
				}
			} else {
				convertView.findViewById(R.id.right_data_textview).setVisibility(View.GONE);
				rowHolder.delayBubbleView.setVisibility(View.GONE);
				UICalculator.setAutoText(rowHolder.errorView, stockItem.error, (int) UICalculator.getWidth(activity) * 3 / 4, UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				rowHolder.errorView.setVisibility(View.VISIBLE);
			}
			
			// Marked after the first bind, so the delay bubble animation does not start again for
			// this same item object.
			stockItem.isDelayTagShown = true;	
			
			// During a fling the rows follow dataScroller's current x; otherwise they use the
			// stored scrollX. This keeps new rows aligned with the title.
			if (!dataScroller.isFinished()) {
				convertView.findViewById(R.id.right_data).scrollTo(dataScroller.getCurrX(), 0);
			} else {
				convertView.findViewById(R.id.right_data).scrollTo(scrollX, 0);
			}
			return convertView;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (googleAdEnabled) {
				if (groupPosition == 0)
					return 0;
				if (alertData == null)
					return 0;
				ArrayList<Bundle> alertList = alertData.getParcelableArrayList(stockItems.get(groupPosition - 1).code);
				return alertList != null ? alertList.get(childPosition) : null;
			} else {
				if (alertData == null)
					return 0;
				ArrayList<Bundle> alertList = alertData.getParcelableArrayList(stockItems.get(groupPosition).code);
				return alertList != null ? alertList.get(childPosition) : null;
			}
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			if (googleAdEnabled) {
				if (groupPosition == 0) {
					return 0;
				}
				if (alertData == null) {
					return 0;
				}
				ArrayList<Bundle> alertList = alertData.getParcelableArrayList(stockItems.get(groupPosition - 1).code);
				return alertList != null ? alertList.size() : 0;
			} else {
				if (alertData == null) {
					return 0;
				}
				ArrayList<Bundle> alertList = alertData.getParcelableArrayList(stockItems.get(groupPosition).code);
				return alertList != null ? alertList.size() : 0;
			}
		}
		
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			Bundle alertBundle = (Bundle) getChild(groupPosition, childPosition);
			
			final AlertViewHolder alertHolder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.list_item_alert_v2, parent, false);
				convertView.setBackgroundResource(android.R.drawable.list_selector_background);
				alertHolder = new AlertViewHolder();
				alertHolder.nameView = (DratetoTextView) convertView.findViewById(R.id.text_alert_name);
				alertHolder.nameView.setGravity(Gravity.CENTER);
				alertHolder.nameView.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				alertHolder.nameView.setTextColor(-8383872);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alertHolder.nameView.getLayoutParams();
				// The name takes 1.25 columns less the alert icon size, and the status and date
				// take 2.75 columns.
				layoutParams.width = (int) (columnWidth * 1.25 - UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_Alert_Pic_size)));
				layoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2));  
				alertHolder.nameView.setLayoutParams(layoutParams);
				
				layoutParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.ic_alert_delete).getLayoutParams();
				layoutParams.width = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_Alert_Pic_size));
				layoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_Alert_Pic_size)); 
				convertView.findViewById(R.id.ic_alert_delete).setLayoutParams(layoutParams);
				alertHolder.statusView = (DratetoTextView) convertView.findViewById(R.id.text_alert_status);
				alertHolder.statusView.setGravity(Gravity.LEFT);
				alertHolder.statusView.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				alertHolder.statusView.setTextColor(SkinUtility.getColor(SkinKey.Z16));
				
				LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams) alertHolder.statusView.getLayoutParams();
				llayoutParams.width = (int)(columnWidth * 2.75);
				llayoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2));
				alertHolder.statusView.setLayoutParams(llayoutParams);
				
				alertHolder.dateView = (DratetoTextView) convertView.findViewById(R.id.text_alert_date);
				alertHolder.dateView.setGravity(Gravity.LEFT);
				alertHolder.dateView.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
				alertHolder.dateView.setTextColor(SkinUtility.getColor(SkinKey.Z16));
				llayoutParams = (LinearLayout.LayoutParams) alertHolder.statusView.getLayoutParams();
				llayoutParams.width = (int)(columnWidth * 2.75);
				llayoutParams.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2));
				alertHolder.dateView.setLayoutParams(llayoutParams);
				
				convertView.setLayoutParams(new AbsListView.LayoutParams((int) UICalculator.getWidth(activity),
						UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2))));
				convertView.setTag(alertHolder);
			} else {
				alertHolder = (AlertViewHolder) convertView.getTag();
			}
			
			alertHolder.nameView.setTag(groupPosition + "_" + childPosition);
			alertHolder.statusView.setTag(groupPosition + "_" + childPosition);
			alertHolder.nameView.setText("");
			alertHolder.nameView.invalidate();
			alertHolder.statusView.setText("");
			alertHolder.statusView.invalidate();
			alertHolder.nameView.setText(DiagramUtility.getCATName(activity, alertBundle.getString("TYPE")));
			alertHolder.nameView.invalidate();
			convertView.findViewById(R.id.alert_name_layout).setBackgroundResource(android.R.drawable.list_selector_background);
			// Tapping the name area sends event 5 and tapping the text area sends event 4; both
			// carry the data index and the alert index.
			convertView.findViewById(R.id.alert_name_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (financeEvent != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("ItemPosition", googleAdEnabled ? groupPosition - 1 : groupPosition);
						bundle.putInt("AlertPosition", childPosition);
						financeEvent.doEvent(5, bundle, null);
					}
				}
			});
			convertView.findViewById(R.id.text_alert).setBackgroundResource(android.R.drawable.list_selector_background);
			alertHolder.statusView.setText(String.format("%s", alertBundle.getString("MESSAGE")));
			alertHolder.dateView.setText(String.format("%s/%s %s:%s:%s", alertBundle.getString("MONTH"), alertBundle.getString("DAY"), alertBundle.getString("HOUR"),
					alertBundle.getString("MINUTE"), alertBundle.getString("SECOND")));
			convertView.findViewById(R.id.text_alert).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (financeEvent != null) {
						Bundle bundle = new Bundle();
						bundle.putInt("ItemPosition", googleAdEnabled ? groupPosition - 1 : groupPosition);
						bundle.putInt("AlertPosition", childPosition);
						financeEvent.doEvent(4, bundle, null);
					}
				}
			});
			alertHolder.statusView.invalidate();
			return convertView;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Reports a long press as event 3 with the data index and the horn view as payload, and
	 * returns false when no listener is set.
	 */
	class RowLongClickListener implements View.OnLongClickListener {
		ImageView horn;
		private int groupPosition;

		public RowLongClickListener(STKItem item, ImageView horn, int groupPosition) {
			this.horn = horn;
			this.groupPosition = groupPosition;
		}
		
		@Override
		public boolean onLongClick(View v) {
			if (financeEvent != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("ItemPosition", googleAdEnabled ? groupPosition - 1 : groupPosition);
				financeEvent.doEvent(3, bundle, horn);
				return true;
			}
			return false;
		}
	}

	/**
	 * Holds one row's sub-views, found once at inflation; each is tagged with the bound group
	 * position in getGroupView.
	 */
	private class RowViewHolder {
		TextView descriptionView;
		LinearLayout beforeMatchLayout;
		DratetoTextView codeView;
		KBar kBar;
		InOutBar inOutBar;
		TextView backgroundView;
		DratetoTextView nameView;
		TextView nameSub1View;
		TextView nameSub2View;
		ImageView hornIcon;
		ImageView productState1Icon;
		ImageView productState2Icon;
		FinanceTextView dataTextView;
		TextView delayBubbleView;
		TextView errorView;
		View leftNameBar;
	}

	/**
	 * Holds the three text views of an alert row, found once at inflation.
	 */
	private class AlertViewHolder {
		DratetoTextView nameView;
		DratetoTextView statusView;
		DratetoTextView dateView;
	}
}
