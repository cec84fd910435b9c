/*
 * Shows a paged list of warrants as a table: a fixed name column on the left, and a block of data
 * columns that scrolls sideways together with a header strip. requestWarrants sends a query
 * through RDXTelegram, and telegramCallback parses the reply, sizes the columns from the header
 * labels and fills rows and cellData through buildRows. It then posts message 0 to uiHandler,
 * which builds the list and the header and applies any active sort again. Horizontal scrolling is
 * shared through one ScrollerCompat and the scrollOffset field, which the header and every row
 * data layout follow. Header clicks go through sortByColumn to sortHandler, which reorders
 * warrantList and rebuilds rows before uiHandler message 4 refreshes the adapter, and taps and
 * errors are reported to an IeventListener.
 */
package com.drateto.warrant;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.drateto.base.BaseFragment;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.NetworkStatus;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.WarrantParameter;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceListExpanableListView;
import com.drateto.widget.FinanceListExpanableListView.FinanceListExpandableListViewListener;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.StockWarrantTextView;
import com.drateto.widget.object.StockWarrant;
import com.drateto.widget.object.StockWarrantList;
import com.drateto.widget.object.StockWarrantListRow;

import java.util.ArrayList;

/**
 * Expects its config bundle to hold a WarrantParameter under TAG_PARAMETER. Most view work waits
 * for the first successful reply, because the column sizes come from it.
 */
public class BaseWarrant extends BaseFragment {

	/**
	 * Keys read from the config bundle in onCreate.
	 */
	public static final String TAG_TITLE = "StockOptionListTitle";
	public static final String TAG_PARAMETER = "StockOptionParam";

	/**
	 * Query state sent with each request, including the page number and type; it is replaced by
	 * the saved copy after a restore.
	 */
	protected WarrantParameter warrantParameter;
	/**
	 * Parsed reply; sortHandler sorts it and buildRows then copies it into rows.
	 */
	private StockWarrantList warrantList; // 行資料
	/**
	 * Page total reported by the parser.
	 */
	private int totalCount;
	private String[] columnNames; // 欄資料
	/**
	 * One entry per warrant, rebuilt on every reply and every sort; the adapter's group count is
	 * its length, and the selection flags live on its entries.
	 */
	private StockWarrantListRow[] rows; // 行資料
	/**
	 * Row-major copy of each row's mData, with one more entry per row than columnCount, handed to
	 * each row's StockWarrantTextView.
	 */
	private String[][] cellData;

	/**
	 * Kept only to be written to and read back from the saved-instance bundle.
	 */
	private ArrayList<STKItem> itemSet;
	private Bundle positionBundle;
	private Bundle nameBundle;

	/**
	 * Where the last touch went down, compared in onTouchUp to tell a tap from a drag.
	 */
	private float touchDownX, touchDownY;

	protected View rootView;
	/**
	 * Header strip of column titles; its scrollX is the reference that the row data layouts
	 * follow.
	 */
	private FinanceDataLayout dataLayout;
	private FinanceListExpanableListView listView;
	private RowAdapter listAdapter;

	private enum ListPosition {
		FIRST, MIDDLE, LAST, DEFAULT
	}

	/**
	 * Views of one inflated row, stored as the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	private class RowHolder {
		TextView nameView;
		View nameLine;
		StockWarrantTextView dataView;
	}

	/**
	 * Uses groups only: getChildrenCount is 0, so the expandable list behaves as a flat list with
	 * one group per entry of rows.
	 */
	private class RowAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return childPosition;

		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;

		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			return convertView;

		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return groupPosition;
		}

		@Override
		public int getGroupCount() {

			return rows == null ? 0 : rows.length;

		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;

		}

		/**
		 * Sizes and wires a row only when it is inflated, then binds the data of groupPosition on
		 * every call. Any value that differs by row must therefore be set below the inflate
		 * branch.
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			final RowHolder rowHolder;

			if (convertView == null) {

				rowHolder = new RowHolder();

				convertView = activity.getLayoutInflater().inflate(R.layout.list_item_stock_warrant_list, parent,
						false);
				convertView.setBackgroundResource(R.drawable.item_list_cross_exchange);
				convertView.setBackgroundColor(mBackGroundColor);
				FinanceRowLayout rowLayout = (FinanceRowLayout) convertView
						.findViewById(R.id.list_item_stock_warrant_list_main_title);
				// Set only when the row is inflated, so a recycled row keeps the position it was
				// first built for.
				rowLayout.setContentDescription("Column" + groupPosition);

				rowLayout.setIsTitle(false);

				rowLayout.setHeight();
				rowLayout.setBackgroundColor(mBackGroundColor);

				FinanceDataLayout dataLayout = (FinanceDataLayout) convertView
						.findViewById(R.id.list_item_stock_warrant_list_column_data);

				dataLayout.setScroller(scroller);
				dataLayout.setHeight();

				rowHolder.nameView = (TextView) convertView.findViewById(R.id.list_item_stock_warrant_list_column_name);
				rowHolder.nameView.setGravity(Gravity.CENTER);
				// The row height of 48 ratio units matches the height given to convertView and to
				// the data view below.
				rowHolder.nameView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
				rowHolder.nameView.getLayoutParams().width = productColumnWidth;
				rowHolder.nameView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

				rowHolder.nameLine = convertView.findViewById(R.id.list_item_stock_warrant_list_column_name_line);
				rowHolder.nameLine.getLayoutParams().height = UICalculator.getRatioWidth(activity, 3);
				rowHolder.nameLine.getLayoutParams().width = productColumnWidth - 10;
				rowHolder.nameLine.setBackgroundColor(mLineBackGroundColor);
				rowHolder.nameLine.setVisibility(View.GONE);

				rowHolder.dataView = (StockWarrantTextView) convertView
						.findViewById(R.id.list_item_stock_warrant_list_right_data_textview);
				rowHolder.dataView.setColumnWidth(columnWidths);
				rowHolder.dataView.setColumnPosition(columnPositions);
				rowHolder.dataView.setColumnHeight(UICalculator.getRatioWidth(activity, 48));
				rowHolder.dataView.setGravity(Gravity.RIGHT);
				rowHolder.dataView.setContentValues(cellData[groupPosition]);
				rowHolder.dataView.setProductRow(rows[groupPosition]);
				rowHolder.dataView.setProductCount(columnCount);

				android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) dataLayout
						.getLayoutParams();
				// The data area is as wide as all columns together, so the whole table width is
				// laid out and scrolling reveals the part beyond the screen.
				layoutParams.width = contentWidth;
				dataLayout.setLayoutParams(layoutParams);
				rowHolder.dataView.setLayoutParams(layoutParams);

				convertView.setLayoutParams(
						new AbsListView.LayoutParams((int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, 48)));

				convertView.setTag(rowHolder);

			} else {
				rowHolder = (RowHolder) convertView.getTag();
			}

			// The id carries the position to the touch listener below, which stores it as
			// selectedRowIndex for onTouchUp.
			convertView.setId(groupPosition);

			rowHolder.nameView.setTag(groupPosition);
			rowHolder.nameLine.setTag("line_" + groupPosition + "_");
			rowHolder.dataView.setTag("expandableListView" + groupPosition);
			// Tapping the name marks the row selected and reports the warrant code and name, then
			// message 4 redraws the list.
			rowHolder.nameView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rows[groupPosition].isRowSelected = true;
					String mCode = rows[groupPosition].mCode;
					String mName = rows[groupPosition].mDelar;
					String mProductCode = rows[groupPosition].mProductCode;
					String mProductName = rows[groupPosition].mProductName;
					String[] configDiagnoseFeature = getConfigPropertyByKey("WARRANT_DIAGNOSE_FEATURE");
					boolean showDiagnosisData = configDiagnoseFeature != null && configDiagnoseFeature[0].equals("Y");
					String[] objects = new String[]{mCode, mName, mProductCode, mProductName};
					if (eventListener != null) {
						eventListener.onItemClick(mCode, mName);
					}
					uiHandler.sendEmptyMessage(4);
				}
			});

			// Returns false so the list still receives the touch and its listener's onTouchUp can
			// use the stored index.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					selectedRowIndex = v.getId();
					return false;
				}

			});

			boolean isRowSelected = rows[groupPosition].isRowSelected;

			// mDelar2, when present, replaces mDelar as the displayed name.
			if (rows[groupPosition].mDelar2 != null) {
				UICalculator.setAutoText(rowHolder.nameView, rows[groupPosition].mDelar2, productColumnWidth, UICalculator.getRatioWidth(activity, 18),
						Color.WHITE);
			} else {
				UICalculator.setAutoText(rowHolder.nameView, rows[groupPosition].mDelar, productColumnWidth, UICalculator.getRatioWidth(activity, 18),
						Color.WHITE);
			}

			if (rowHolder.nameLine != null && rowHolder.nameLine.getAnimation() != null) {
				rowHolder.nameLine.clearAnimation();
			}

			// Data is bound on every call because a recycled view may have shown another row.
			rowHolder.dataView.setContentValues(cellData[groupPosition]);
			rowHolder.dataView.setProductRow(rows[groupPosition]);

			rowHolder.dataView.invalidate();

			// A new or recycled row is moved to the current horizontal offset so it lines up with
			// the header. When scrollOffset is 0 during a fling, the scroller's current x is used instead.
			if (scrollOffset != 0 || scroller.isFinished()) {
				convertView.findViewById(R.id.list_item_stock_warrant_list_column_data).scrollTo(scrollOffset, 0);
			} else {
				convertView.findViewById(R.id.list_item_stock_warrant_list_column_data).scrollTo(scroller.getCurrX(), 0);
			}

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
	 * Sort modes; 16 and 17 are also the message codes sortHandler switches on, so they must stay
	 * equal to those case labels.
	 */
	private static final int DEFAULT = 0;
	private static final int SORT_BY_PRODUCT_NAME = 16;
	private static final int SORT_BY_COLUMN = 17;

	/**
	 * Direction flag. sortHandler flips it before sorting, so once a sort message has been handled
	 * it holds the direction actually applied.
	 */
	private boolean sortAscending = true;

	private int sortMode = DEFAULT;

	/**
	 * Header view last clicked for sorting; while it is set, each new reply applies that sort
	 * again.
	 */
	private View selectedView = null;
	private ICallback telegramCallback;
	private Handler sortHandler;
	private Handler uiHandler;

	private int columnCount = 0;
	private int rowCount = 0;
	TextView titleColumnView;
	/**
	 * Horizontal offset shared by the header and the rows, kept between 0 and maxScrollX by
	 * onSliding; getGroupView scrolls new rows to it.
	 */
	private int scrollOffset = 0;

	/**
	 * Largest scroll offset, computed in the reply callback.
	 */
	private int maxScrollX = 0;
	private int contentWidth = 0;
	private int productColumnWidth = 0;
	private int[] columnWidths = null;
	private int[] columnPositions = null;
	/**
	 * Row last touched, taken from the row view's id; -1 means none.
	 */
	private int selectedRowIndex = -1;

	public int mBackGroundColor = Color.BLACK; // Fragment 背景色
	public int mLineBackGroundColor = Color.parseColor("#FFAAAA");

	/**
	 * Created once in setupListView and shared by the header and every row's data layout.
	 */
	private ScrollerCompat scroller;

	private IeventListener eventListener = null;

	/**
	 * Creates both handlers on the constructing thread's looper and builds the network callback.
	 * No views exist yet, so all view work is deferred to uiHandler messages.
	 */
	public BaseWarrant() {

		this.uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Once isExist is set, queued messages are dropped instead of touching views.
				if (isExist) {
					return false;
				}

				switch (msg.what) {

				// Message 0 follows each successful reply: the list and header are built from the
				// new sizes, then any active sort is applied again.
				case 0:
					setupListView();
					setupTitleRow();
					parseTypeNames();
					if (selectedView != null) {
						// Flipped here because sortHandler flips it again before sorting, so the
						// two flips cancel and the new data keeps the previous direction. Example:
						// true becomes false here and true again in the handler, which then sorts
						// with 0.
						sortAscending = !sortAscending;
						sortByColumn(sortMode, selectedView.getId());
					}

					break;

				// Sent from setupListView, so the adapter is attached only after the rest of
				// message 0 has finished.
				case 3:
					listView.setAdapter(listAdapter);
					break;
				// Refreshes the visible rows after a selection or sort change.
				case 4:
					listAdapter.notifyDataSetChanged();
				}

				switch (msg.what) {

				case 0:

					break;

				}

				return false;

			}
		});

		this.telegramCallback = new ICallback() {

			@Override
			public void callback(TelegramData result) {
				String json = result.json;
				final String rc = RDXParser.parserRc(json);

				// Success needs gatewayCode and peterCode both 0 and an rc of "000"; any other
				// reply passes result.message to the listener instead.
				if (result.gatewayCode == 0 && result.peterCode == 0 && rc.equals("000")) {

					if (eventListener != null)
						eventListener.onCallBackEvent("");

					StockWarrantListParser2 optionListParser = new StockWarrantListParser2(json);

					warrantList = optionListParser.getWarrantList();
					totalCount = optionListParser.getTotalPages();

					// The column count comes from StockWarrant.WARRANT_COLUMN, not from the reply,
					// so every row's mData must cover it.
					columnNames = new String[StockWarrant.WARRANT_COLUMN.length];
					columnWidths = new int[StockWarrant.WARRANT_COLUMN.length];
					columnPositions = new int[StockWarrant.WARRANT_COLUMN.length];

					columnCount = StockWarrant.WARRANT_COLUMN.length;
					rowCount = warrantList.getSize();
					contentWidth = 0;

					// Each column starts where the previous one ended and is as wide as its label
					// plus two characters, at 18 ratio units each. Example: if
					// getRatioWidth(activity, 18) is 27, labels of 4 and 2 characters give widths
					// 162 and 108, positions 0 and 162, and a contentWidth of 270.
					for (int col = 0; col < columnCount; col++) {

						columnPositions[col] = contentWidth;

						columnNames[col] = StockWarrant.WARRANT_COLUMN[col];
						columnWidths[col] = UICalculator.getRatioWidth(activity, 18) * (columnNames[col].length() + 2);
						contentWidth = contentWidth + columnWidths[col];

					}

					String productTitle = messageProperties.getProperty("STKOPLIST_PRODUCT", "");
					// The fixed name column fits its label plus one character.
					productColumnWidth = UICalculator.getRatioWidth(activity, 18) * (productTitle.length() + 1);

					// The data block starts after the name column, so the last column is fully
					// shown at content width minus screen width plus name column width. Example: a
					// contentWidth of 2000, a screen of 1080 and a name column of 100 give a
					// maxScrollX of 1020.
					maxScrollX = (int) (contentWidth - UICalculator.getWidth(activity)) + productColumnWidth;

					// Rows are built before message 0 is posted, so the adapter sees complete rows
					// when the list is set up.
					buildRows();

					uiHandler.sendEmptyMessage(0);

				} else {

					if (eventListener != null)
						eventListener.onCallBackEvent(result.message);

				}

			}

			// A timeout reports the configured timeout text and changes nothing else.
			@Override
			public void callbackTimeout() {

				if (eventListener != null)
					eventListener.onCallBackEvent(messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

			}

		};

		// Reorders warrantList and rebuilds rows. sortByColumn posts message 4 to uiHandler right
		// after this message, and both handlers share the constructing thread's looper, so the
		// sort is handled before the refresh.
		this.sortHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// msg.obj must be the Integer column sent by sortByColumn.
				int selectedColumn = (Integer) msg.obj;
				switch (msg.what) {
				case 16:
					sortAscending = !sortAscending;
					// Key 0 sorts by the name column; the second argument is 0 for ascending and 1
					// for descending.
					warrantList.sortWarrantData(0, sortAscending ? 0 : 1);
					break;

				case 17:
					sortAscending = !sortAscending;
					// Data column keys start at 1, so header column i sorts on key i + 1.
					warrantList.sortWarrantData(selectedColumn + 1, sortAscending ? 0 : 1);
					break;
				}
				buildRows();
			}
		};

	}

	/**
	 * Returns a copy one entry longer, with str at index and the later entries moved up by one;
	 * index must lie between 0 and the array length. Example: [A, B] with "" at 0 gives ["", A,
	 * B].
	 */
	private String[] insertString(String[] originalArray, String str, int index) {

		String[] newArray = new String[originalArray.length + 1];

		System.arraycopy(originalArray, 0, newArray, 0, index);

		System.arraycopy(originalArray, index, newArray, index + 1, originalArray.length - index);

		newArray[index] = str;

		return newArray;

	}

	/**
	 * Each of these getters returns the code list configured under its key, as
	 * getConfigPropertyByKey gives it.
	 */
	public String[] getDaysValue() {

		return this.getConfigPropertyByKey("WF_DAY_Code");

	}

	/**
	 * An empty entry is placed first, ahead of the configured codes.
	 */
	public String[] getSelectedProductCodes() {

		return insertString(this.getConfigPropertyByKey("SOT_Code"), "", 0);

	}

	public String[] getLeverageValue() {

		return this.getConfigPropertyByKey("WF_LEVERAGE_Code");

	}

	public String[] getPublishedSecuritiesCode() {

		return insertString(this.getConfigPropertyByKey("SOS_Code"), "", 0);

	}

	public String[] getRationValue() {

		return this.getConfigPropertyByKey("WF_RATIO_Code");

	}

	public String[] getSideValue() {

		return this.getConfigPropertyByKey("WF_SIDE_Code");

	}

	public String[] getTypeValue() {

		return this.getConfigPropertyByKey("WF_TYPE_Code");

	}

	/**
	 * Advances the 0-based page and sends a new request for it.
	 */
	public void nextPage() {

		warrantParameter.setPage(warrantParameter.getPage() + 1);
		this.requestWarrants();

	}

	/**
	 * A status of 0 from the TACO server triggers a fresh request.
	 */
	@Override
	protected void notifyNetworkStatusChanged(NetworkStatus status) {

		if (status.status == 0) {

			if (status.serverName.equals("TACO")) {

				this.requestWarrants();

			}

		}

	}

	/**
	 * Computes the layout size helpers from the screen size, then reads the query from the config
	 * bundle. After a restore, the saved state replaces the query and the other saved fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		float width = UICalculator.getWidth(activity);
		float height = UICalculator.getHeight(activity);

		FinanceRowLayout.calcSize(activity, width, height);
		FinanceDataLayout.calcSize(activity, width, height);

		messageProperties = CommonUtility.getMessageProperties(activity);
		configProperties = CommonUtility.getConfigProperties(activity);

		String title = this.config.getString(TAG_TITLE);
		warrantParameter = (WarrantParameter) this.config.getSerializable(TAG_PARAMETER);

		if (savedInstanceState != null) {

			this.itemSet = savedInstanceState.getParcelableArrayList("ItemSet");

			this.positionBundle = savedInstanceState.getBundle("mPosition");
			this.nameBundle = savedInstanceState.getBundle("mName");

			this.columnCount = savedInstanceState.getInt("count");

			this.warrantParameter = (WarrantParameter) savedInstanceState.getSerializable("parameter");

		}

	}

	/**
	 * Only inflates the layout and finds the header strip and the list; both stay empty until the
	 * first reply posts message 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.openNetworkListener = true;

		super.onCreateView(inflater, container, savedInstanceState);

		float width = UICalculator.getWidth(activity);

		String title = messageProperties.getProperty("WARRANT_TITLE_NAME", "");

		this.inflateRoot(inflater, container);

		dataLayout = (FinanceDataLayout) this.rootView.findViewById(R.id.warrant_list_title_column_data);

		listView = (FinanceListExpanableListView) this.rootView.findViewById(R.id.warrant_list_expanablelistview);

		return this.rootView;

	}

	/**
	 * The panel inside the inflated layout is hidden.
	 */
	private void inflateRoot(LayoutInflater inflater, ViewGroup container) {

		this.rootView = inflater.inflate(R.layout.fragment_warrant_layout_v2, container, false);
		LinearLayout panel = (LinearLayout) this.rootView.findViewById(R.id.panel);
		panel.setVisibility(View.GONE);

	}

	/**
	 * Stops the telegram registration and drops queued uiHandler messages, so no pending setup
	 * runs after the views are gone.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();

		// 停止註冊
		RDXTelegram.deregister();

		uiHandler.removeCallbacksAndMessages(null);

	}

	/**
	 * Back is handed to the activity and reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			this.activity.onBackPressed();
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Each resume sends a fresh request when a query exists.
	 */
	@Override
	public void onResume() {

		super.onResume();

		if (warrantParameter != null) {
			this.requestWarrants();
		}

	}

	/**
	 * The keys here match those read back in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelableArrayList("ItemSet", itemSet);
		outState.putBundle("mPosition", this.positionBundle);

		outState.putBundle("mName", this.nameBundle);

		outState.putInt("count", this.columnCount);

		outState.putSerializable("parameter", this.warrantParameter);

	}

	/**
	 * Splits the configured type names on commas inside a guard that prints any exception.
	 */
	private void parseTypeNames() {
		try {
			String name = configProperties.getProperty("WF_TYPE_Name", "");
			String[] typeNames = name.split(",");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on each message 0. It keeps a single scroller, sizes the header to the full content
	 * width, creates a new adapter and installs the touch and scroll listener, then posts message
	 * 3 to attach the adapter.
	 */
	private void setupListView() {

		if (scroller == null) {
			scroller = ScrollerCompat.create(activity);
		}
		dataLayout.setScroller(scroller);
		dataLayout.setHeight();
		dataLayout.getLayoutParams().width = contentWidth;

		listAdapter = new RowAdapter();

		listView.setOnListener(activity, new FinanceListExpandableListViewListener() {

			@Override
			public void onCloseHeader() {

			}

			@Override
			public void onCloseLeftMenu() {

			}

			@Override
			public void onFling(int currentX, int currentY, int velocityX, int velocityY, int minX, int maxX,
					int minY, int maxY, int overX, int overY) {

				// The fling starts at the header's current offset and is capped at maxScrollX,
				// whatever maxX the list passes in.
				scroller.fling(dataLayout.getScrollX(), currentY, velocityX, velocityY, minX, maxScrollX, minY, maxY,
						overX, overY);

				// The header and each visible row layout are invalidated so they redraw against
				// the shared scroller.
				dataLayout.invalidate();
				for (int i = 0; i < listView.getChildCount(); i++) {

					if (listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data) != null) {
						listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data).invalidate();
					}

				}

				// The offset jumps to the fling's end at once, so rows bound during the fling are
				// placed at its final position.
				scrollOffset = scroller.getFinalX();

			}

			@Override
			public void onOpenLeftMenu() {

			}

			@Override
			public void onPulling(int movB, String moneyA) {

			}

			@Override
			public void onRefreshing(int movB, String moneyA) {

			}

			// Moves the header and the visible rows by distanceX, snapping to 0 or maxScrollX at
			// the ends. Example: with the header at 30, a slide of -50 would reach -20, so
			// everything is set to 0 instead.
			@Override
			public void onSliding(int distanceX) {

				if (dataLayout.getScrollX() + distanceX <= 0 && distanceX < 0) {

					for (int i = 0; i < listView.getChildCount(); i++) {

						if (listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data) != null) {
							listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data)
									.scrollTo(0, 0);
						}

					}

					dataLayout.scrollTo(0, 0);
					scrollOffset = 0;

				} else if (dataLayout.getScrollX() + distanceX >= maxScrollX && distanceX > 0) {

					for (int i = 0; i < listView.getChildCount(); i++) {

						if (listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data) != null) {
							listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data)
									.scrollTo(maxScrollX, 0);
						}

					}

					dataLayout.scrollTo(maxScrollX, 0);
					scrollOffset = maxScrollX;

				} else {

					for (int i = 0; i < listView.getChildCount(); i++) {

						if (listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data) != null) {
							listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data)
									.scrollBy(distanceX, 0);
						}

					}

					dataLayout.scrollBy(distanceX, 0);

					// scrollOffset tracks the slide by adding the same distance passed to
					// scrollBy.
					scrollOffset = scrollOffset + distanceX;

				}

			}

			// A new touch stops any running fling.
			@Override
			public void onTouchDown(float x, float y) {

				touchDownX = x;
				touchDownY = y;

				scroller.abortAnimation();
				dataLayout.invalidate();
				for (int i = 0; i < listView.getChildCount(); i++) {

					if (listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data) != null) {
						listView.getChildAt(i).findViewById(R.id.list_item_stock_warrant_list_column_data).invalidate();
					}

				}

			}

			// Treats the gesture as a tap only if it moved at most 5 ratio units on both axes and
			// a valid row was touched. Once rows exist, every branch clears the index, so the next
			// tap needs a new row touch.
			@Override
			public void onTouchUp(float x, float y) {
				if (rows != null && rows.length != 0) {

					if (Math.abs(touchDownX - x) > UICalculator.getRatioWidth(activity, 5)
							|| Math.abs(touchDownY - y) > UICalculator.getRatioWidth(activity, 5)) {
						selectedRowIndex = -1;
						return;
					}
					if (selectedRowIndex < 0 || selectedRowIndex >= rows.length) {
						selectedRowIndex = -1;
						return;
					}

					rows[selectedRowIndex].isRowAndColSelected = true;

					// Converts the screen x to a position inside the data block by adding the
					// scroll offset and subtracting the name column. Example: x 400, an offset of
					// 300 and a name column of 100 give a dX of 600.
					rows[selectedRowIndex].dX = x + scrollOffset - productColumnWidth;

					// A tap inside column 6 (between the starts of columns 6 and 7) reports the
					// product code and name; any other column reports the warrant code and name.
					// columnPositions must have at least 8 entries.
					if (rows[selectedRowIndex].dX > columnPositions[6]
							&& rows[selectedRowIndex].dX < columnPositions[7]) {

						String mProductName = rows[selectedRowIndex].mProductName;
						String mProductCode = rows[selectedRowIndex].mProductCode;
						String[] configDiagnoseFeature = getConfigPropertyByKey("WARRANT_DIAGNOSE_FEATURE");
						boolean showDiagnosisData = configDiagnoseFeature != null
								&& configDiagnoseFeature[0].equals("Y");
						String[] objects = new String[]{rows[selectedRowIndex].mCode, rows[selectedRowIndex].mDelar,
								mProductCode, mProductName};
						if (eventListener != null) {
							eventListener.onItemClick(mProductCode, mProductName);
						}

					} else {

						String mProductName = rows[selectedRowIndex].mProductName;
						String mProductCode = rows[selectedRowIndex].mProductCode;
						String[] configDiagnoseFeature = getConfigPropertyByKey("WARRANT_DIAGNOSE_FEATURE");
						boolean showDiagnosisData = configDiagnoseFeature != null
								&& configDiagnoseFeature[0].equals("Y");
						String[] objects = new String[]{rows[selectedRowIndex].mCode, rows[selectedRowIndex].mDelar,
								mProductCode, mProductName};
						if (eventListener != null)
							eventListener.onItemClick(rows[selectedRowIndex].mCode, rows[selectedRowIndex].mDelar);

					}
					selectedRowIndex = -1;
					uiHandler.sendEmptyMessage(4);

				}

			}

		});

		// No group indicator and no expand listener, since groups have no children.
		listView.setGroupIndicator(null);
		listView.setCacheColorHint(Color.BLACK);
		listView.setOnGroupExpandListener(null);
		uiHandler.sendEmptyMessage(3);

	}

	/**
	 * Sizes the fixed name header to productColumnWidth and makes it sort by name, then adds the
	 * clickable data column titles.
	 */
	private void setupTitleRow() {

		FinanceRowLayout rowLayout = (FinanceRowLayout) this.rootView.findViewById(R.id.warrant_list_main_title);
		rowLayout.setIsV3Version(true);
		rowLayout.setIsTitle(true);
		rowLayout.setHeight();
		rowLayout.setBackgroundColor(SkinUtility.getColor(SkinKey.A04));
		titleColumnView = (TextView) this.rootView.findViewById(R.id.warrant_list_title_column_name);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleColumnView.getLayoutParams();
		lp.width = this.productColumnWidth;
		lp.gravity = Gravity.CENTER;
		lp.height = UICalculator.getRatioWidth(activity, 48);
		titleColumnView.setLayoutParams(lp);

		try {
			UICalculator.setAutoText(titleColumnView, messageProperties.getProperty("STKOPLIST_PRODUCT", ""),
					productColumnWidth, UICalculator.getRatioWidth(activity, 18));
		} catch (Exception e) {
			e.printStackTrace();
		}

		titleColumnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking a different header, or switching from column sort, starts again in
				// ascending mode; repeated clicks on the same header keep the flag for
				// sortByColumn to use.
				if (view != selectedView || sortMode != BaseWarrant.SORT_BY_PRODUCT_NAME) {
					sortAscending = true;
				}
				selectedView = view;
				sortMode = SORT_BY_PRODUCT_NAME;
				sortByColumn(sortMode, 0);
			}
		});

		// The header titles are built once per header strip.
		if (dataLayout.findViewWithTag("topTitle_0") != null) {
			return;
		}

		for (int i = 0; i < columnNames.length; i++) {

			// Each header cell is a RelativeLayout holding a centred title that is as wide as its
			// column.
			RelativeLayout topTitleRelativeLayout = new RelativeLayout(activity);
			TextView topTitle = new TextView(activity);
			topTitle.setGravity(Gravity.CENTER);
			UICalculator.setAutoText(topTitle, columnNames[i], columnWidths[i], UICalculator.getRatioWidth(activity, 18),
					Color.WHITE);
			// The tag lets resetTitleText and sortByColumn find this title, and the id is the
			// column index passed to sortByColumn.
			topTitle.setTag("topTitle_" + i);
			topTitle.setId(i);
			topTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (view != selectedView || sortMode != BaseWarrant.SORT_BY_COLUMN) {
						sortAscending = true;
					}
					selectedView = view;
					sortMode = SORT_BY_COLUMN;
					sortByColumn(sortMode, view.getId());

				}

			});
			RelativeLayout.LayoutParams props = new RelativeLayout.LayoutParams(columnWidths[i],
					UICalculator.getRatioWidth(activity, 32));
			props.addRule(RelativeLayout.CENTER_IN_PARENT);
			topTitleRelativeLayout.addView(topTitle, props);

			RelativeLayout.LayoutParams linePros = new RelativeLayout.LayoutParams(columnWidths[i] - 10,
					UICalculator.getRatioWidth(activity, 3));
			linePros.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// 水平置中的旗標設定
			linePros.addRule(RelativeLayout.CENTER_HORIZONTAL);

			dataLayout.addView(topTitleRelativeLayout,
					new LinearLayout.LayoutParams(columnWidths[i], UICalculator.getRatioWidth(activity, 32)));

		}

	}

	/**
	 * Rebuilds rows from warrantList in its current order. It copies each field, its display
	 * string into mData and a color into mColor, then fills cellData from mData.
	 */
	@SuppressWarnings("static-access")
	private void buildRows() {

		rows = new StockWarrantListRow[this.rowCount];

		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

			rows[rowIndex] = new StockWarrantListRow();
			rows[rowIndex].mCode = warrantList.get(rowIndex).getmCode();
			rows[rowIndex].mDelar = warrantList.getWarrantNameAtIndex(rowIndex);
			rows[rowIndex].mDelar2 = warrantList.getWarrantName2AtIndex(rowIndex);

			rows[rowIndex].mType = warrantList.getTypeAtIndex(rowIndex);
			rows[rowIndex].mPriceNow = warrantList.get(rowIndex).getmPriceNow();
			rows[rowIndex].mUpDown = warrantList.get(rowIndex).getmUpDown();
			rows[rowIndex].mBuy = warrantList.get(rowIndex).getmBuy();
			rows[rowIndex].mSell = warrantList.get(rowIndex).getmSell();
			rows[rowIndex].mWhole = warrantList.get(rowIndex).getmWhole();

			rows[rowIndex].mProductName = warrantList.get(rowIndex).getmProductName();
			rows[rowIndex].mProductCode = warrantList.get(rowIndex).getmProductCode();
			rows[rowIndex].mProductPriceNow = warrantList.get(rowIndex).getmProductPriceNow();
			rows[rowIndex].mProductUpDown = warrantList.get(rowIndex).getProductUpDown();
			rows[rowIndex].mPriceforContract = warrantList.get(rowIndex).getmPriceforContract();

			rows[rowIndex].mUse = warrantList.get(rowIndex).getmUse();
			rows[rowIndex].mInOutSide = warrantList.get(rowIndex).getmInOutSide();
			rows[rowIndex].mEffect = warrantList.get(rowIndex).getmEffect();
			rows[rowIndex].mIV = warrantList.get(rowIndex).getmIV();
			rows[rowIndex].mFinalDay = warrantList.get(rowIndex).getmFinalDay();
			rows[rowIndex].mLeftDay = warrantList.get(rowIndex).getmLeftDay();
			rows[rowIndex].mLimit = warrantList.get(rowIndex).getmLimit();

			// mData and mColor share indexes, and mData repeats the fields set above in display
			// order.
			rows[rowIndex].mData[0] = warrantList.getWarrantNameAtIndex(rowIndex);
			rows[rowIndex].mData[1] = warrantList.getTypeAtIndex(rowIndex);
			rows[rowIndex].mData[2] = warrantList.get(rowIndex).getmPriceNow();
			rows[rowIndex].mData[3] = warrantList.get(rowIndex).getmUpDown();
			rows[rowIndex].mData[4] = warrantList.get(rowIndex).getmBuy();
			rows[rowIndex].mData[5] = warrantList.get(rowIndex).getmSell();
			rows[rowIndex].mData[6] = warrantList.get(rowIndex).getmWhole();

			rows[rowIndex].mData[7] = warrantList.get(rowIndex).getmProductName();
			rows[rowIndex].mData[8] = warrantList.get(rowIndex).getmProductPriceNow();
			rows[rowIndex].mData[9] = warrantList.get(rowIndex).getProductUpDown();
			rows[rowIndex].mData[10] = warrantList.get(rowIndex).getmPriceforContract();

			rows[rowIndex].mData[11] = warrantList.get(rowIndex).getmUse();
			rows[rowIndex].mData[12] = warrantList.get(rowIndex).getmInOutSide();
			rows[rowIndex].mData[13] = warrantList.get(rowIndex).getmEffect();
			rows[rowIndex].mData[14] = warrantList.get(rowIndex).getmIV();
			rows[rowIndex].mData[15] = warrantList.get(rowIndex).getmFinalDay();
			rows[rowIndex].mData[16] = warrantList.get(rowIndex).getmLeftDay();
			rows[rowIndex].mData[17] = warrantList.get(rowIndex).getmLimit();

			// Each mColor slot passes ColorRules a level one lower than its index, except slot 0,
			// which uses level 17. Slots 2, 4, 5 and 8 use colorForWithReference, so their color
			// follows the sign of the change value, not the cell's own text.
			rows[rowIndex].mColor[0] = ColorRules.colorFor(17, warrantList.getWarrantNameAtIndex(rowIndex));
			rows[rowIndex].mColor[1] = ColorRules.colorFor(0, warrantList.getTypeAtIndex(rowIndex));
			rows[rowIndex].mColor[2] = ColorRules.colorForWithReference(1, warrantList.get(rowIndex).getmPriceNow(), warrantList.get(rowIndex).getmUpDown());
			rows[rowIndex].mColor[3] = ColorRules.colorFor(2, warrantList.get(rowIndex).getmUpDown());

			rows[rowIndex].mColor[4] = ColorRules.colorForWithReference(3, warrantList.get(rowIndex).getmBuy(), warrantList.get(rowIndex).getmUpDown());
			rows[rowIndex].mColor[5] = ColorRules.colorForWithReference(4, warrantList.get(rowIndex).getmSell(), warrantList.get(rowIndex).getmUpDown());

			rows[rowIndex].mColor[6] = ColorRules.colorFor(5, warrantList.get(rowIndex).getmWhole());
			rows[rowIndex].mColor[7] = ColorRules.colorFor(6, warrantList.get(rowIndex).getmProductName());
			rows[rowIndex].mColor[8] = ColorRules.colorForWithReference(7, warrantList.get(rowIndex).getmProductPriceNow(), warrantList.get(rowIndex).getProductUpDown());
			rows[rowIndex].mColor[9] = ColorRules.colorFor(8, warrantList.get(rowIndex).getProductUpDown());

			rows[rowIndex].mColor[10] = ColorRules.colorFor(9, warrantList.get(rowIndex).getmPriceforContract());

			rows[rowIndex].mColor[11] = ColorRules.colorFor(10, warrantList.get(rowIndex).getmUse());

			
			rows[rowIndex].mColor[12] = ColorRules.colorFor(11, warrantList.get(rowIndex).getmInOutSide());
			
			rows[rowIndex].mColor[13] = ColorRules.colorFor(12, warrantList.get(rowIndex).getmEffect());

			rows[rowIndex].mColor[14] = ColorRules.colorFor(13, warrantList.get(rowIndex).getmIV());
			rows[rowIndex].mColor[15] = ColorRules.colorFor(14, warrantList.get(rowIndex).getmFinalDay());
			rows[rowIndex].mColor[16] = ColorRules.colorFor(15, warrantList.get(rowIndex).getmLeftDay());
			rows[rowIndex].mColor[17] = ColorRules.colorFor(16, warrantList.get(rowIndex).getmLimit());

		}

		// Each row takes columnCount + 1 entries from mData, indexes 0 to columnCount, so mData
		// must hold at least that many.
		this.cellData = new String[rowCount][columnCount + 1];

		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

			for (int colIndex = 0; colIndex <= columnCount; colIndex++) {

				cellData[rowIndex][colIndex] = rows[rowIndex].mData[colIndex];
			}

		}

	}

	/**
	 * Maps a level and cell text to a display color. The sign-based rules read a number with
	 * Float.valueOf and treat text that does not parse as 0.
	 */
	private static class ColorRules {

		private static final int colorGold = Color.rgb(0xEE, 0xC9, 0x00);
		private static final int colorGreen = Color.rgb(0, 0x66, 0);

		/**
		 * Shared static state: colorForWithReference sets it just before levels 1, 3, 4 and 7 read
		 * it, so those levels must be reached through that method.
		 */
		private static String referenceValue = "1.0";

		static int noColor() {
			return Color.WHITE;
		}

		/**
		 * Example: a reference of "-0.3" with level 1 gives colorGreen, whatever value holds.
		 */
		static int colorForWithReference(int level, String value, String reference) {
			referenceValue = reference;
			return colorFor(level, value);
		}

		/**
		 * Levels outside 0 to 17 give white.
		 */
		static int colorFor(int level, String value) {
			switch (level) {
				case 0:
					return warrantTypeColor(value);
				case 1:
					return signColorYellow(referenceValue);
				case 2:
					return signColorTrendC(value);
				case 3:
					return signColorGold(referenceValue);
				case 4:
					return signColorTrendB(referenceValue);
				case 5:
					return goldColor();
				case 6:
					return blankColorG();
				case 7:
					return signColorYellowAlt(referenceValue);
				case 8:
					return signColorTrendA(value);
				case 9:
					return blankColorF();
				case 10:
					return blankColorH();
				case 11:
					return inOutColor(value);
				case 12:
					return noColor();
				case 13:
					return blankColorC();
				case 14:
					return blankColor();
				case 15:
					return blankColorD();
				case 16:
					return yellowColor();
				case 17:
					return blankColorG();
				default:
					return Color.WHITE;
			}
		}

		/**
		 * The labels 認購, 上限 and 牛證 map to red; 認售, 下限 and 熊證 map to colorGreen; anything else maps
		 * to white. value must not be null.
		 */
		public static int warrantTypeColor(String value) {
			return value.equals("認購") || value.equals("上限") || value.equals("牛證") ? Color.RED : (value.equals("認售") || value.equals("下限") || value.equals("熊證") ? colorGreen : Color.WHITE);
		}

		static int blankColor() {
			return Color.WHITE;
		}

		/**
		 * Positive is red, negative is green, and zero or unparsable text is gold. Example: "abc"
		 * fails to parse and gives gold.
		 */
		static int signColorGold(String value) {
			float number = 0;
			try {
				number = Float.valueOf(value).floatValue();
			} catch (Exception ex) {

			}

			return (number > 0 ? Color.RED : (number < 0 ? colorGreen : colorGold));
		}

		static int blankColorC() {
			return Color.WHITE;
		}

		/**
		 * Text containing 內 is checked first, so text that contains both characters gets the first
		 * color.
		 */
		static int inOutColor(String value) {
			return (value.contains("內") ? Color.rgb(255, 100, 255) : (value.contains("外") ? Color.rgb(100, 100, 255) : Color.WHITE));
		}

		static int blankColorD() {
			return Color.WHITE;
		}

		/**
		 * Like the gold rule, but zero or unparsable text is yellow.
		 */
		static int signColorYellow(String value) {
			float number = 0;
			try {
				number = Float.valueOf(value).floatValue();
			} catch (Exception ex) {

			}
			return (number > 0 ? Color.RED : (number < 0 ? colorGreen : Color.YELLOW));
		}

		static int yellowColor() {
			return Color.YELLOW;
		}

		static int signColorYellowAlt(String value) {
			float number = 0;
			try {
				number = Float.valueOf(value).floatValue();
			} catch (Exception ex) {

			}
			return (number > 0 ? Color.RED : (number < 0 ? colorGreen : Color.YELLOW));
		}

		static int blankColorF() {
			return Color.WHITE;
		}

		/**
		 * Used for the product change cell on its own value; zero is gold, as in signColorGold.
		 */
		static int signColorTrendA(String value) {
			float number = 0;
			try {
				number = Float.valueOf(value).floatValue();
			} catch (Exception ex) {

			}
			return (number > 0 ? Color.RED : (number < 0 ? colorGreen : colorGold));
		}

		static int blankColorG() {
			return Color.WHITE;
		}

		static int signColorTrendB(String value) {
			float number = 0;
			try {
				number = Float.valueOf(value).floatValue();
			} catch (Exception ex) {

			}
			return (number > 0 ? Color.RED : (number < 0 ? colorGreen : colorGold));
		}

		static int blankColorH() {
			return Color.WHITE;
		}

		static int signColorTrendC(String value) {
			float number = 0;
			try {
				number = Float.valueOf(value).floatValue();
			} catch (Exception ex) {

			}
			return (number > 0 ? Color.RED : (number < 0 ? colorGreen : colorGold));
		}

		static int goldColor() {
			return colorGold;
		}

	}

	/**
	 * Sends a query only while the TACO connection is up. A non-empty stock name uses the AClist
	 * query; otherwise ACfilter is built from the same parameter. The reply arrives in
	 * telegramCallback, and a negative return from getD2Q is shown as a toast.
	 */
	private void requestWarrants() {

		// 要資料
		if (NetworkManager.getInstance().isConnect("TACO")) {
			int d2q;

			// warrantParameter and its query stock name must be non-null here.
			if (!warrantParameter.getQueryStockName().equals("")) {

				// AClist takes a 1-based page (0 or below counts as 1); this table counts from 0.
				warrantParameter.setPage(warrantParameter.getPage() + 1);
				String request = RDXTelegram.AClist(warrantParameter, "2");
				warrantParameter.setPage(warrantParameter.getPage() - 1);
				d2q = RDXTelegram.getD2Q(request, telegramCallback);

			} else {

				d2q = RDXTelegram.getD2Q(RDXTelegram.ACfilter(warrantParameter), telegramCallback);

			}

			if (d2q < 0) {

				ToastUtility.showMessage(activity, String.valueOf(d2q));

			}

		}

	}

	public void refreshPage() {
		this.requestWarrants();
	}

	/**
	 * Moves back one page and requests it; the page is lowered with no bound check here.
	 */
	public void returnPage() {

		warrantParameter.setPage(warrantParameter.getPage() - 1);
		this.requestWarrants();

	}

	/**
	 * Affects only rows inflated afterward, since getGroupView applies the color when it inflates
	 * a row.
	 */
	public void setBackGroundColor(int backGroundColor) {
		this.mBackGroundColor = backGroundColor;
	}

	public void setEventListener(IeventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * A new type starts again at page 0.
	 */
	public void setWarrantType(int type) {

		this.warrantParameter.setType(type);
		this.warrantParameter.setPage(0);
		this.requestWarrants();

	}

	/**
	 * onCallBackEvent gets an empty string on success and the error or timeout text otherwise.
	 * onItemClick gets the warrant's or the product's code and name, depending on where the tap
	 * landed.
	 */
	public interface IeventListener {
		public void onCallBackEvent(String data);

		public void onItemClick(String productCode, String productName);
	}

	/**
	 * Puts back the plain header labels and removes every sort arrow, so sortByColumn can draw a
	 * single arrow on the selected header; the headers must already exist.
	 */
	private void resetTitleText() {
		for (int i = 0; i < columnCount; i++) {
			TextView title = (TextView) dataLayout.findViewWithTag("topTitle_" + i);
			UICalculator.setAutoText(title, StockWarrant.WARRANT_COLUMN[i], columnWidths[i],
					UICalculator.getRatioWidth(activity, 18));
			((TextView) dataLayout.findViewWithTag("topTitle_" + i)).setCompoundDrawables(null, null, null, null);
		}

		UICalculator.setAutoText(titleColumnView,
				messageProperties.getProperty("STKOPLIST_PRODUCT", "商品名稱"), productColumnWidth,
				UICalculator.getRatioWidth(activity, 18));
		titleColumnView.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Clears all three selection flags on every row; rows must be non-null.
	 */
	private void clearRowSelection() {
		for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
			rows[rowIndex].isRowSelected = false;
			(rows[rowIndex]).isColSelected = false;
			(rows[rowIndex]).isRowAndColSelected = false;
		}

	}

	/**
	 * The first argument is the sort mode, not a product code. Nothing happens when no mode,
	 * header or rows are set.
	 */
	private void sortByColumn(int productCode, int column) {

		if (productCode == BaseWarrant.DEFAULT || column < 0 || selectedView == null || rows == null
				|| rows.length == 0) {
			return;
		}

		clearRowSelection();
		resetTitleText();
		// 設定title多了一個文字圖
		int h = UICalculator.getRatioWidth(activity, 48);
		// The arrow is a square one third of a row height. Example: a 48-unit height of 144 px
		// gives a 48 px arrow.
		int ratio = h / 3;

		Handler handler;
		Message message;

		switch (productCode) {
			case BaseWarrant.SORT_BY_PRODUCT_NAME:

				// The arrow is chosen from sortAscending before sortHandler flips it: down while
				// the flag is true, up while it is false.
				Drawable productArrow = sortAscending ? activity.getResources().getDrawable(R.drawable.ic_arrow_toward_down)
						: activity.getResources().getDrawable(R.drawable.ic_arrow_toward_up);
				productArrow.setBounds(0, 0, ratio, ratio);
				titleColumnView.setCompoundDrawables(null, null, productArrow, null);
				handler = sortHandler;

				warrantList.clone();
				message = handler.obtainMessage(16, column);
				break;

			default:
				Drawable columnArrow = sortAscending ? activity.getResources().getDrawable(R.drawable.ic_arrow_toward_down)
						: activity.getResources().getDrawable(R.drawable.ic_arrow_toward_up);
				columnArrow.setBounds(0, 0, ratio, ratio);
				// The arrow goes on the header found through the clicked view's tag.
				TextView tv = (TextView) dataLayout.findViewWithTag(selectedView.getTag());
				tv.setCompoundDrawables(null, null, columnArrow, null);

				warrantList.clone();
				handler = sortHandler;
				message = handler.obtainMessage(17, column);
				break;
		}

		// The sort is queued before the refresh, so the refresh sees the rebuilt rows.
		handler.sendMessage(message);
		uiHandler.sendEmptyMessage(4);
	}

}
