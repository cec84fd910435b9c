/*
 * Builds a three-column table with a title row above a ListView. The title row holds a left label,
 * a center total and a right label. Each list row shows a FaceWidget on each side and an item name
 * in the middle. The constructor loads the title and row texts from message properties, fills
 * every size and colour with a scaled or skinned default, and then calls init. init inflates the
 * layout, works out column widths from the longest text, and hands sizes, colours and face arrays
 * to a fresh ItemAdapter. The setters only store fields, so nothing they set reaches the screen
 * until refreshAllContent runs init again.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * 調查投資意願控制項&nbsp;&nbsp;&nbsp;<br>
 * <br>
 * 這個Widget是用於顯示調查投資意願之控制項. <br>
 * 其中包含可顯示左右兩方的投資心理等控制項. <br>
 * <br>
 * 可使用的PUBLIC METHOD:<br>
 * 		function2: setTitleText(String[] text) <br>
 * 				[FUNCTION BODY]設定title所顯示的文字(初始值為左中右的標題) <br>
 * 		function3: setRowItemText(String[] text) <br>
 * 				[FUNCTION BODY]設定每筆項目名稱 <br>
 * 		function4: setTitleTextSize(int textSize) <br>
 * 				[FUNCTION BODY]設定TILE列文字大小(初始值為DEFAULT_TITLE_TEXT_SIZE) <br>
 * 		function5: setTitleHeight(int height) <br>
 * 				[FUNCTION BODY]設定TILE列文字高度(初始值為DEFAULT_TITLE_HEIGHT) <br>
 * 		function6: setContentHeight(int height) <br>
 * 				[FUNCTION BODY]設定每個內容部分的高度(初始值為DEFAULT_CONTENT_HEIGHT) <br>
 * 		function7: setLeftRightPadding(int pad) <br>
 * 				[FUNCTION BODY]設定左右兩方彈性項目空間(初始值為DEFAULT_LEFT_RIGHT_PADDING) <br>
 * 		function9: setCenterContentBGColor(int color) <br>
 * 				[FUNCTION BODY]設定左中右，中間部分內容背景色彩(初始值為DEFAULT_CENTER_CONTENT_BG_COLOR) <br>
 * 		function10: setContentBGColor(int color) <br>
 * 				[FUNCTION BODY]設定左中右，程式背景色彩(初始值為SkinUtility.getColor(SkinKey.A03)) <br>
 * 		function11: setLeftRightBGColor(int color) <br>
 * 				[FUNCTION BODY]設定左右，兩方背景色彩(初始值為SkinUtility.getColor(SkinKey.A29)) <br>
 * 		function12: setLeftRightTitleTextColor(int color) <br>
 * 				[FUNCTION BODY]設定title列文字顏色(初始值為SkinUtility.getColor(SkinKey.Z06)) <br>
 * 		function13: setCenterTitleTextColor(int color) <br>
 * 				[FUNCTION BODY]設定CENTER  title列文字顏色(初始值為SkinUtility.getColor(SkinKey.Z06)) <br>
 * 		function14: setCenterTitleBGColor(int color) <br>
 * 				[FUNCTION BODY]設定CENTER   title列BACKGROUND顏色(初始值為SkinUtility.getColor(SkinKey.A15)) <br>
 * 		function15: setTotal(String total) <br>
 * 				[FUNCTION BODY]設定中間總和文字 <br>
 * 		function16: refreshAdapter() <br>
 * 				[FUNCTION BODY]重新繪製listview表格內容 <br>
 * 		function17: getAppraiseListView() <br>
 * 				[FUNCTION BODY]取得viewlist物件 <br>
 * 		function18: setLeftContentDetail(int[] commonFaceNum,boolean[] commonFaceStatus,int[] commonFaceColor,int smileColor,int eachFaceMargin) <br>
 * 				[FUNCTION BODY]設定左方心情詳細資訊<br>
 * 						commonFaceNum:心情圖素個數 <br>
 * 						commonFaceStatus:每一個圖素狀態 <br>
 * 						commonFaceColor:心情數值的顏色 <br>
 * 						smileColor:心情圖素顏色 <br>
 * 						eachFaceMargin:每一個圖素之間間距 <br>
 * 		function19: setRightContentDetail(int[] commonFaceNum,boolean[] commonFaceStatus,int[] commonFaceColor,int smileColor,int eachFaceMargin) <br>
 * 				[FUNCTION BODY]設定右方心情詳細資訊，解釋同上面（左方心情詳細資訊） <br>
 * 		function20: refreshAllContent() <br>
 * 				[FUNCTION BODY]重置基礎內容 <br>
 */
public class AppraiseWidget extends LinearLayout
{
	//----------------
	//-----CONSTANTS--
	//----------------
	private final int DEFAULT_TITLE_TEXT_SIZE = 16;
	private final int DEFAULT_TITLE_HEIGHT = 48;
	private final int DEFAULT_CONTENT_HEIGHT = 48;
	private final int DEFAULT_LEFT_RIGHT_PADDING = 5;
	/**
	 * Default ARGB colour of the center cells, passed to the adapter as its center background.
	 */
	private final int DEFAULT_CENTER_CONTENT_BG_COLOR = -13629382;
	
	//----------------
	//-----MEMBERS----
	//----------------
	private Activity activity;
	/**
	 * Comma-split title texts: init uses index 0 and index 2 for the side titles and index 1 only
	 * to size the center column, so at least three entries are needed.
	 */
	private String[] titleText;
	/**
	 * The number of row names fixes the number of list rows, and every face array must be at least
	 * this long because getView indexes them by row position.
	 */
	private String[] rowItemText;
	private int titleTextSize;
	private int titleHeight;
	private int contentHeight;
	private int leftRightPadding;
	private int centerContentBGColor;
	private int contentBGColor;
	private int leftRightBGColor;
	private int leftRightTitleTextColor;
	private int centerTitleTextColor;
	private int centerTitleBGColor;
	/**
	 * Replaced on each init, so a ListView taken from getAppraiseListView before refreshAllContent
	 * belongs to the layout that was removed.
	 */
	private ListView listview;
	private ItemAdapter adapter;
	//左方資訊
	private int[] leftFaceNum;
	private boolean[] leftFaceStatus;
	private int[] leftFaceColor;
	private int leftSmileColor;
	private int leftEachFaceMargin;
	private boolean leftIsSmile;
	//右方資訊
	private int[] rightFaceNum;
	private boolean[] rightFaceStatus;
	private int[] rightFaceColor;
	private int rightSmileColor;
	private int rightEachFaceMargin;
	private boolean rightIsSmile;
	//中間資訊
	private String totalText;
	
	//------------------
	//--PUBLIC METHOD---
	//------------------
	/**
	 * 此建構子建立AppraiseWidget物件 
	 * @param context 頁面Activity
	 */
	public AppraiseWidget(Context context,AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	/**
	 * 此建構子建立AppraiseWidget物件 
	 * @param context 頁面Activity
	 */
	public AppraiseWidget(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		// The widget must be created with an Activity context, because any other Context throws
		// ClassCastException here; the Activity is later used for its layout inflater.
		this.activity = (Activity)context;
		//抓取之前addPropertie的值
		titleText = CommonUtility.getMessageProperties(activity).getProperty("APPRAISE_WIDGET_TITLE_TEXT").split(",");
		rowItemText = CommonUtility.getMessageProperties(activity).getProperty("APPRAISE_WIDGET_ROW_ITEM_TEXT").split(",");
		
		// Fixed defaults pass through UICalculator.getRatioWidth so they scale with the screen,
		// while colours come from the skin.
		titleTextSize = UICalculator.getRatioWidth(activity,DEFAULT_TITLE_TEXT_SIZE);
		titleHeight = UICalculator.getRatioWidth(activity,DEFAULT_TITLE_HEIGHT);
		contentHeight = UICalculator.getRatioWidth(activity,DEFAULT_CONTENT_HEIGHT);
		leftRightPadding = UICalculator.getRatioWidth(activity,DEFAULT_LEFT_RIGHT_PADDING);
		centerContentBGColor = DEFAULT_CENTER_CONTENT_BG_COLOR;
		contentBGColor = SkinUtility.getColor(SkinKey.A03);
		leftRightBGColor = SkinUtility.getColor(SkinKey.A29);
		leftRightTitleTextColor = SkinUtility.getColor(SkinKey.Z06);
		centerTitleTextColor = SkinUtility.getColor(SkinKey.Z06);
		centerTitleBGColor = SkinUtility.getColor(SkinKey.A15);
		// Face arrays start zero-filled with one slot per row, so rows can be drawn before
		// setLeftContentDetail or setRightContentDetail is ever called.
		leftFaceNum = new int[rowItemText.length];
		leftFaceStatus = new boolean[rowItemText.length];
		leftFaceColor = new int[rowItemText.length];
		leftSmileColor = SkinUtility.getColor(SkinKey.Z05);
		leftEachFaceMargin = UICalculator.getRatioWidth(activity,1);
		leftIsSmile = false;
		rightFaceNum = new int[rowItemText.length];
		rightFaceStatus = new boolean[rowItemText.length];
		rightFaceColor = new int[rowItemText.length];
		rightSmileColor = SkinUtility.getColor(SkinKey.Z05);
		rightEachFaceMargin = UICalculator.getRatioWidth(activity,1);
		rightIsSmile = true;
		// The center title shows this total, not titleText[1], until setTotal and a
		// refreshAllContent replace it.
		totalText = "0";
		
		// Must come last, because init reads every field assigned above.
		init();
	}
	
	/**
	 * 此method建立主列表格式內容
	 */
	private void init()
	{
		this.setOrientation(VERTICAL);
		
		// Inflated without attaching and then added as the only child; refreshAllContent removes
		// all children first, so the layout is never stacked twice.
		View view = activity.getLayoutInflater().inflate(R.layout.appraise_widget_layout,this,false);
		addView(view);
		
		//動態設定左右兩方寬度
		List<String> itemList = new ArrayList<String>();
		itemList.add(titleText[1]);
		int size = rowItemText.length ;
		for (int i = 0 ; i < size ; i++)
		{
			itemList.add(rowItemText[i]);
		}
		int maxSize = 0;
		size = itemList.size();
		for (int i = 0 ; i < size  ;i++)
		{
			if (itemList.get(i).length() > maxSize)
			{
				maxSize = itemList.get(i).length();
			}
		}
		// Treats every character as titleTextSize wide: with a longest text of 4 characters,
		// titleTextSize 16 and leftRightPadding 5, maxSize becomes 4*16+5*2 = 74.
		maxSize = maxSize * titleTextSize + leftRightPadding * 2;
		// Each side column gets half the remaining screen width less one titleTextSize: on a
		// 720-pixel width with the numbers above, (720-74)/2.0-16 = 307. Longer names shrink both
		// side columns, and the result is not clamped.
		int sideColumnWidth = (int) ((UICalculator.getWidth(activity)-maxSize) / 2.0F - titleTextSize);
		
		((LinearLayout)view.findViewById(R.id.title_layout)).getLayoutParams().height = titleHeight;
		
		TextView titleView = (TextView)view.findViewById(R.id.title_left);
		titleView.setBackgroundColor(leftRightBGColor);
		// Side title text is fitted into the column width minus padding on both sides.
		UICalculator.setAutoText(titleView,titleText[0],sideColumnWidth - leftRightPadding * 2,titleTextSize);
		titleView.setTextColor(leftRightTitleTextColor);
		titleView.getLayoutParams().width =  sideColumnWidth;
		titleView = (TextView)view.findViewById(R.id.title_center);
		
		// Fits totalText into the center width minus padding on both sides; unlike the side
		// titles, no width is assigned to this view here.
		UICalculator.setAutoText(titleView,totalText,maxSize - leftRightPadding * 2,titleTextSize);
		titleView.setTextColor(centerTitleTextColor);
		titleView.setBackgroundColor(centerTitleBGColor);
		titleView = (TextView)view.findViewById(R.id.title_right);
		titleView.setBackgroundColor(leftRightBGColor);
		UICalculator.setAutoText(titleView,titleText[2],sideColumnWidth - leftRightPadding * 2,titleTextSize);
		titleView.setTextColor(leftRightTitleTextColor);
		titleView.getLayoutParams().width =  sideColumnWidth;
		listview = (ListView)view.findViewById(R.id.listview);
		// A new adapter on every init, loaded with the field values as they stand at this moment.
		adapter = new ItemAdapter();
		//配置所需的資料
		adapter.setItemTitle(rowItemText);
		// A fixed scaled 16 rather than titleTextSize. It must be set before setTitleWidthHeight,
		// which subtracts this font size from the center width.
		adapter.setContentTextSize(UICalculator.getRatioWidth(activity,16));
		// The adapter keeps maxSize minus the font size as the width for each row's center text,
		// and uses titleHeight as the height of every row.
		adapter.setTitleWidthHeight(maxSize,titleHeight);
		// contentHeight sets only the height of the side face cells, not the height of the row.
		adapter.setLeftRightWidth(sideColumnWidth,contentHeight);
		adapter.setPadding(leftRightPadding);
		adapter.setCenterContentBGColor(centerContentBGColor);
		// The arrays are passed by reference, so later edits inside the same arrays appear after
		// refreshAdapter without a rebuild.
		adapter.setLeftContentDetail(leftFaceNum, leftFaceStatus, leftFaceColor, leftSmileColor, leftEachFaceMargin);
		adapter.setRightContentDetail(rightFaceNum, rightFaceStatus, rightFaceColor, rightSmileColor, rightEachFaceMargin);
		// A transparent cache colour hint lets the list background set just after show through
		// while the list scrolls.
		listview.setCacheColorHint(0);
		listview.setAdapter(adapter);
		listview.setBackgroundColor(contentBGColor);
	}
	
	/**
	 *  設定title所顯示的文字(初始值為左中右的標題)
	 * @param title 
	 */
	public void setTitleText(String title[])
	{
		// Stored only; like the other setters below, it takes effect at the next
		// refreshAllContent.
		this.titleText = title;
	}
	
	/**
	 *  rowItemText:設定每筆項目名稱
	 * @param rowItemText 
	 */
	public void setRowItemText(String[] rowItemText)
	{
		// Does not resize the face arrays made in the constructor; pass face arrays at least this
		// long before refreshAllContent, or getView will index past their end.
		this.rowItemText = rowItemText;
	}
	
	/**
	 *  設定TILE列文字大小(初始值為DEFAULT_TITLE_TEXT_SIZE) 
	 * @param titleTextSize
	 */
	public void setTitleTextSize(int titleTextSize)
	{
		this.titleTextSize  = titleTextSize;
	}
	
	/**
	 * 設定TILE列文字高度(初始值為DEFAULT_TITLE_HEIGHT) 
	 * @param titleHeight
	 */
	public void setTitleHeight(int titleHeight)
	{
		this.titleHeight  = titleHeight;
	}
	
	/**
	 * 設定每個內容部分的高度(初始值為DEFAULT_CONTENT_HEIGHT)
	 * @param contentHeight
	 */
	public void setContentHeight(int contentHeight)
	{
		this.contentHeight = contentHeight;
	}
	
	/**
	 * 設定左右兩方彈性項目空間(初始值為DEFAULT_LEFT_RIGHT_PADDING) 
	 * @param leftRightPadding
	 */
	public void setLeftRightPadding(int leftRightPadding)
	{
		this.leftRightPadding = leftRightPadding;
	}
	
	/**
	 * 設定左中右，中間部分內容背景色彩(初始值為DEFAULT_CENTER_CONTENT_BG_COLOR)
	 * @param centerContentBGColor
	 */
	public void setCenterContentBGColor(int centerContentBGColor)
	{
		this.centerContentBGColor = centerContentBGColor;
	}
	
	/**
	 * 設定左中右，程式背景色彩(初始值為SkinUtility.getColor(SkinKey.A03)) 
	 * @param contentBGColor
	 */
	public void setContentBGColor(int contentBGColor)
	{
		this.contentBGColor = contentBGColor;
	}
	
	/**
	 * 設定左右，兩方背景色彩(初始值為SkinUtility.getColor(SkinKey.A29))
	 * @param leftRightBGColor
	 */
	public void setLeftRightBGColor(int leftRightBGColor)
	{
		this.leftRightBGColor = leftRightBGColor;
	}
	
	/**
	 * 設定title列文字顏色(初始值為SkinUtility.getColor(SkinKey.Z06))
	 * @param leftRightTitleTextColor
	 */
	public void setLeftRightTitleTextColor(int leftRightTitleTextColor)
	{
		this.leftRightTitleTextColor = leftRightTitleTextColor;
	}
	
	/**
	 * 設定CENTER  title列文字顏色(初始值為SkinUtility.getColor(SkinKey.Z06))
	 * @param centerTitleTextColor
	 */
	public void setCenterTitleTextColor(int centerTitleTextColor)
	{
		this.centerTitleTextColor = centerTitleTextColor;
	}
	
	/**
	 * 設定CENTER   title列BACKGROUND顏色(初始值為SkinUtility.getColor(SkinKey.A15))
	 * @param centerTitleBGColor
	 */
	public void setCenterTitleBGColor(int centerTitleBGColor)
	{
		this.centerTitleBGColor = centerTitleBGColor;
	}
	
	/**
	 * 設定中間總和文字 
	 * @param total
	 */
	public void setTotal(String total)
	{
		// Shown in the center title only after refreshAllContent, since init is what writes it to
		// the view.
		this.totalText = total;
	}
	
	/**
	 *  重置基礎內容
	 */
	public void refreshAllContent()
	{
		// Throws away the old layout, list and adapter, then rebuilds all of them from the current
		// fields.
		this.removeAllViews();
		init();
	}
	
	/**
	 * 設定左方心情詳細資訊
	 * @param commonFaceNum 心情圖素個數
	 * @param commonFaceStatus 每一個圖素狀態
	 * @param commonFaceColor 心情數值的顏色
	 * @param smileColor 心情圖素顏色
	 * @param eachFaceMargin 每一個圖素之間間距
	 */
	public void setLeftContentDetail(int[] commonFaceNum,boolean[] commonFaceStatus,int[] commonFaceColor,int smileColor,int eachFaceMargin)
	{
		// Kept by reference and handed to the adapter only by the next init call.
		this.leftFaceNum = commonFaceNum;
		this.leftFaceStatus = commonFaceStatus;
		this.leftFaceColor = commonFaceColor;
		this.leftSmileColor = smileColor;
		this.leftEachFaceMargin = eachFaceMargin;
	}
	
	/**
	 * 設定右方心情詳細資訊
	 * @param commonFaceNum 心情圖素個數
	 * @param commonFaceStatus 每一個圖素狀態
	 * @param commonFaceColor 心情數值的顏色
	 * @param smileColor 心情圖素顏色
	 * @param eachFaceMargin 每一個圖素之間間距
	 */
	public void setRightContentDetail(int[] commonFaceNum,boolean[] commonFaceStatus,int[] commonFaceColor,int smileColor,int eachFaceMargin)
	{
		this.rightFaceNum = commonFaceNum;
		this.rightFaceStatus = commonFaceStatus;
		this.rightFaceColor = commonFaceColor;
		this.rightSmileColor = smileColor;
		this.rightEachFaceMargin = eachFaceMargin;
	}
	
	/**
	 * 重新繪製listview表格內容 
	 */
	public void refreshAdapter()
	{
		// Redraws rows from the arrays and settings the adapter already holds; sizes, colours and
		// texts changed through the setters are not picked up here.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 取得viewlist物件 
	 */
	public ListView getAppraiseListView()
	{
		return listview;
	}
	
	//-----------------
	//----CLASS-ItemAdapter----
	//-----------------
	private class ItemAdapter extends BaseAdapter
	{
		/**
		 * getCount returns this array's length, copied into count by setItemTitle.
		 */
		private String[] itemTitle;
		private int count = 0;
		private int titleWidth = 0;
		/**
		 * Row height; inside this class it shadows the widget's own titleHeight field.
		 */
		private int titleHeight = 0;
		private int leftRightWidth = 0;
		private int leftRightHeight = 0;
		/**
		 * Text size of the center cell; setTitleWidthHeight also subtracts it from titleWidth.
		 */
		private int font = 0;
		private int padding = 0;
		private int bgColor = 0;
		private int leftSmileColor = 0;
		private int rightSmileColor = 0;
		//左方資訊
		private int[] leftFaceNum;
		private boolean[] leftFaceStatus;
		private int[] leftFaceColor;
		private int eachLeftFaceMargin = 0;
		//右方資訊
		private int[] rightFaceNum;
		private boolean[] rightFaceStatus;
		private int[] rightFaceColor;
		private int eachRightFaceMargin = 0;
		
		/**
		 * 設定左方心情詳細資訊
		 * @param commonFaceNum 心情圖素個數
		 * @param commonFaceStatus 每一個圖素狀態
		 * @param commonFaceColor 心情數值的顏色
		 * @param smileColor 心情圖素顏色
		 * @param eachFaceMargin 每一個圖素之間間距
		 */
		public void setLeftContentDetail(int[] commonFaceNum,boolean[] commonFaceStatus,int[] commonFaceColor,int smileColor,int eachFaceMargin)
		{
			this.leftFaceNum = commonFaceNum;
			this.leftFaceStatus = commonFaceStatus;
			this.leftFaceColor = commonFaceColor;
			this.leftSmileColor = smileColor;
			this.eachLeftFaceMargin = eachFaceMargin;
		}
		
		/**
		 * 設定右方心情詳細資訊
		 * @param commonFaceNum 心情圖素個數
		 * @param commonFaceStatus 每一個圖素狀態
		 * @param commonFaceColor 心情數值的顏色
		 * @param smileColor 心情圖素顏色
		 * @param eachFaceMargin 每一個圖素之間間距
		 */
		public void setRightContentDetail(int[] commonFaceNum,boolean[] commonFaceStatus,int[] commonFaceColor,int smileColor,int eachFaceMargin)
		{
			this.rightFaceNum = commonFaceNum;
			this.rightFaceStatus = commonFaceStatus;
			this.rightFaceColor = commonFaceColor;
			this.rightSmileColor = smileColor;
			this.eachRightFaceMargin = eachFaceMargin;
		}
		
		/**
		 * 設定中間BackgroundColor
		 */
		public void setCenterContentBGColor(int bgColor)
		{
			this.bgColor = bgColor;
		}
		
		/**
		 * 設定彈性項目空間
		 */
		public void setPadding(int padding)
		{
			this.padding = padding;
		}
		
		/**
		 * 設定item字體大小
		 */
		public void setContentTextSize(int font)
		{
			this.font = font;
		}
		
		/**
		 * 設定item資料
		 */
		public void setItemTitle(String[] itemTitle)
		{
			this.itemTitle = itemTitle;
			this.count = itemTitle.length;
		}
				
		/**
		 * 設定title寬高
		 */
		public void setTitleWidthHeight(int titleWidth,int titleHeight)
		{
			this.titleWidth = titleWidth;
			// Depends on setContentTextSize having run first: with font still 0, the full width
			// would be kept.
			this.titleWidth -= this.font;
			this.titleHeight = titleHeight;
		}
		
		/**
		 * 設定左右寬高
		 */
		public void setLeftRightWidth(int leftRightWidth,int leftRightHeight)
		{
			this.leftRightWidth = leftRightWidth;
			this.leftRightHeight = leftRightHeight;
		}
		
		@Override
		public int getCount()
		{
			int size = 0;
			
			// The list has zero rows until setItemTitle has been called.
			if (itemTitle != null)
			{
				size = ItemAdapter.this.count;
			}
			return size;
		}
	
		@Override
		public Object getItem(int position)
		{
			// Rows carry no model object, so the position itself serves as both the item and its
			// id.
			return position;
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		@Override
		public View getView(int position, View convertView,ViewGroup parent)
		{
			View v = convertView;
			ViewHolder holder = null;
			
			// Only a freshly inflated row gets its sizes and fixed styling here; recycled rows
			// keep theirs and go straight to the rebinding below.
			if (v == null)
			{
				holder = new ViewHolder();
				v = activity.getLayoutInflater().inflate(R.layout.item_appraise,parent,false);
				// The adapter's titleHeight, which is the widget's title row height, becomes the
				// height of every list row.
				v.getLayoutParams().height = titleHeight;
				v.findViewById(R.id.content_left_layout).getLayoutParams().width = leftRightWidth;
				v.findViewById(R.id.content_left_layout).getLayoutParams().height = leftRightHeight;
				holder.leftContent = (FaceWidget)v.findViewById(R.id.content_left);
				holder.leftContent.getLayoutParams().width = leftRightWidth;
				holder.leftContent.getLayoutParams().height = leftRightHeight;
				// Sets up an initial face with full size, no margin and fixed colours; the
				// rebinding below overwrites it for this position.
				holder.leftContent.setFaceDetail(leftFaceNum[position],Color.GREEN,Color.BLACK,leftRightWidth,leftRightHeight,0,false,true);
				holder.centerContent = (TextView)v.findViewById(R.id.content_center);
				holder.centerContent.getLayoutParams().height = titleHeight;
				holder.centerContent.setBackgroundColor(bgColor);
				holder.centerContent.setTextColor(SkinUtility.getColor(SkinKey.Z06));
				holder.centerContent.setGravity(Gravity.CENTER);
				v.findViewById(R.id.content_right_layout).getLayoutParams().width = leftRightWidth;
				v.findViewById(R.id.content_right_layout).getLayoutParams().height = leftRightHeight;
				
				holder.rightContent = (FaceWidget)v.findViewById(R.id.content_right);
				holder.rightContent.getLayoutParams().width = leftRightWidth;
				holder.rightContent.getLayoutParams().height = leftRightHeight;
				holder.rightContent.setFaceDetail(rightFaceNum[position],Color.RED,Color.BLACK,leftRightWidth,leftRightHeight,0,true,false);
				
				// The holder is cached on the view so that recycled rows skip the findViewById
				// lookups.
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)v.getTag();
			}
			
			//先清空上次紀錄
			holder.leftContent.setFaceDetail(leftFaceNum[position],Color.GREEN,Color.BLACK,0,0,0,false,true);
			holder.centerContent.setText("");
			holder.rightContent.setFaceDetail(rightFaceNum[position],Color.RED,Color.BLACK,0,0,0,true,false);
			//左圖
			holder.leftContent.setFaceDetail(leftFaceNum[position],leftFaceColor[position],leftSmileColor,leftRightWidth,leftRightHeight,eachLeftFaceMargin,leftFaceStatus[position],true);
			//中間
			UICalculator.setAutoText(holder.centerContent,itemTitle[position],titleWidth,font);
			//右圖
			holder.rightContent.setFaceDetail(rightFaceNum[position],rightFaceColor[position],rightSmileColor,leftRightWidth,leftRightHeight,eachRightFaceMargin,rightFaceStatus[position],false);
			
			return v;
		}
		
	}
	
	//------------------------
	//-----CLASS-VIEWHOLDER---
	//------------------------
	private class ViewHolder
	{
		/**
		 * Views of one row, looked up once when the row is inflated.
		 */
		FaceWidget leftContent;
		TextView centerContent;
		FaceWidget rightContent;
	}
}
