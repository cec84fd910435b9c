/*
 * Shows a popup menu next to an anchor view, either as a list driven by a ListAdapter or as a
 * vertical column of TextViews built from strings. A constructor or setContentView loads a layout
 * that holds both containers, and the style flags decide which one is visible. On show, the
 * anchor's screen rectangle goes to onMeasureAndLayout, which must report the popup's position
 * through setWidgetSpecs. That result picks the drop offset and the animation style, and item
 * click handlers are attached after the window is shown. Clicks go to one
 * OnQuickActionClickListener with an item index, or -1 when the handler is on an action bar item.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/*
 * 以PopupWindow為基礎的增強型類別
 * 允許可以在OverFlow的動作按鈕下面顯示PopupMenu
 */
public class ActionMenuListWidget extends PopupWindow {
	private Context mContext;

	/**
	 * Reused on every show to hold the anchor's screen position and bounds; prepareAnimationStyle
	 * reads mRect afterwards to choose the horizontal side.
	 */
	private final int[] mLocation = new int[2];
	private final Rect mRect = new Rect();
	/**
	 * The constructors set one of these two flags; setActionBarItem clears both, and
	 * setActionBarItemClickListener checks list, then text, then the action bar item.
	 */
	private boolean mUseListViewStyle = false;
	private boolean mUseTextViewStyle = false;
	private LinearLayout mLinearLayout;
	private int mArrowOffsetY;
	private boolean mDismissOnClick;
	private int mScreenWidth;
	private int mScreenHeight;
	private View mActionBarItem;
	/**
	 * Bit in mPrivateFlags set by setWidgetSpecs; show throws if it is not set after
	 * onMeasureAndLayout, so an override must call setWidgetSpecs.
	 */
	private static final int MEASURE_AND_LAYOUT_DONE = 0x00000002;
	private int mPrivateFlags;
	/**
	 * Screen y of the popup's top edge, and whether the popup goes above the anchor; both are
	 * written only by setWidgetSpecs.
	 */
	private int mPopupY;
	private boolean mIsOnTop;
	private TextView[] textViews;
	private boolean mPopup;
	private ListAdapter mAdapter;
	private boolean isShowAtLocation;

	private ListView mListView;
	private OnQuickActionClickListener mOnQuickActionClickListener;

	/**
	 * 以預設的版面建立選單
	 *
	 * @param context
	 * @param isListView true 使用ListView樣式，false 使用TextView樣式
	 */
	public ActionMenuListWidget(Context context, boolean isListView) {
		super(context);
		if (isListView) {
			mUseListViewStyle = true;
		} else {
			mUseTextViewStyle = true;
		}
		mContext = context;

		// The style flags must be set before this call, because initializeDefault uses them to
		// choose which container is visible.
		initializeDefault();
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}

	public ActionMenuListWidget(Context context, boolean isListView, View contentView, int width, int height) {
		// The last argument makes the window focusable. The given view must contain both container
		// ids, since they are looked up below and used without a null check.
		super(contentView, width, height, true);
		mContext = context;
		mDismissOnClick = true;
		mArrowOffsetY = 0;

		setTouchable(true);
		setOutsideTouchable(true);

		// Calculate screen size
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Display size in pixels, used to choose above or below, to pick the animation side and to
		// size the text menu.
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		mActionBarItem = null;
		if (isListView) {
			mUseListViewStyle = true;
		} else {
			mUseTextViewStyle = true;
		}
		isShowAtLocation = false;
		// obtain the listView and linearLayout object
		mListView = (ListView) contentView.findViewById(R.id.action_menu_listview1);
		mLinearLayout = (LinearLayout) contentView.findViewById(R.id.action_menu_linearlayout);
		if (isListView) {
			mListView.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
		} else if (mUseTextViewStyle) {
			mListView.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates the layout with no parent and installs it as the popup content, then looks up both
	 * containers again. If neither style flag is set, both containers keep the visibility given in
	 * the layout.
	 */
	public void setContentView(int menuLayoutRes) {
		View contentView = LayoutInflater.from(mContext).inflate(menuLayoutRes, null);
		setContentView(contentView);
		mListView = (ListView) contentView.findViewById(R.id.action_menu_listview1);
		mLinearLayout = (LinearLayout) contentView.findViewById(R.id.action_menu_linearlayout);
		if (mUseListViewStyle) {
			mListView.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
		} else if (mUseTextViewStyle) {
			mListView.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化預設參數
	 */
	private void initializeDefault() {
		// Create action list
		setContentView(R.layout.action_menu_list);
		mDismissOnClick = true;
		mArrowOffsetY = 0;

		// Calculate screen size
		WindowManager wm = (WindowManager)
				mContext.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		mActionBarItem = null;
		isShowAtLocation = false;
		// obtain the listView and linearLayout object
		mListView = (ListView) getContentView().findViewById(R.id.action_menu_listview1);
		mLinearLayout = (LinearLayout) getContentView().findViewById(R.id.action_menu_linearlayout);
		if (mUseListViewStyle) {
			mListView.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
		} else if (mUseTextViewStyle) {
			mListView.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Y方向的偏移量
	 *
	 * @return 垂直偏移量
	 */
	public int getArrowOffsetY() {
		return mArrowOffsetY;
	}

	/**
	 * 設定Y方向的偏移量
	 */
	public void setArrowOffsetY(int offset) {
		mArrowOffsetY = offset;
	}

	protected int getScreenWidth() {
		return mScreenWidth;
	}

	protected int getScreenHeight() {
		return mScreenHeight;
	}

	public void setDismissOnClick(boolean dismiss) {
		mDismissOnClick = dismiss;
	}

	public boolean getDismissOnClick() {
		return mDismissOnClick;
	}

	public void show(View anchor) {
		// Get the content view
		final View contentView = getContentView();

		if (contentView == null) {
			throw new IllegalStateException("You need to set the content view using the setContentView method");
		}

		// Keep popup style
		super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The default path measures the anchor and places the popup. With isShowAtLocation set,
		// this is skipped, and mPopupY, mIsOnTop and mRect keep their values from an earlier show.
		if (!isShowAtLocation) {
			// Calculate the location of the popup window
			anchor.getLocationOnScreen(mLocation);
			// Anchor rectangle in screen coordinates
			mRect.set(mLocation[0], mLocation[1],
					mLocation[0] + anchor.getWidth(),
					mLocation[1] + anchor.getHeight());
			// Measure the size ourselves so we can center align
			onMeasureAndLayout(mRect, contentView);
			if ((mPrivateFlags & MEASURE_AND_LAYOUT_DONE) != MEASURE_AND_LAYOUT_DONE) {
				throw new IllegalStateException("onMeasureAndLayout() did not set the widget specification by calling setWidgetSpecs()");
			}
		}

		// Select animation style
		prepareAnimationStyle();

		// Show popup window
		if (!isShowAtLocation) {
			// mPopupY is a screen position; as an offset from the anchor's bottom it places the
			// popup above or below the anchor as onMeasureAndLayout chose.
			showAsDropDown(anchor, 0, mPopupY - mRect.bottom);
		} else {
			// Puts the popup's top-left corner at the anchor's top-left corner in window
			// coordinates, so the popup covers the anchor instead of dropping below it.
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, location[0], location[1]);
		}
		mPopup = true;
		// Handlers are attached again on every show. A listener must be set before the first
		// click, because the handlers call it directly.
		setActionBarItemClickListener();
	}

	/**
	 * 設定顯示位置
	 */
	protected void setWidgetSpecs(int yPos, boolean onTop) {
		mPopupY = yPos;
		mIsOnTop = onTop;
		mPrivateFlags |= MEASURE_AND_LAYOUT_DONE;
	}

	/**
	 * 重新指定大小
	 *
	 * @param anchorRect   Rectangle of the anchor view
	 * @param contentView  Content view to measure
	 */
	protected void onMeasureAndLayout(Rect anchorRect, View contentView) {

		// Measures the content at exactly the screen width only to learn its height.
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(View.MeasureSpec.makeMeasureSpec(getScreenWidth(), View.MeasureSpec.EXACTLY),
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final int contentHeight = contentView.getMeasuredHeight();
		int offsetY = getArrowOffsetY();
		// The popup goes above when there is more room above the anchor than below. Example:
		// screen height 1920, anchor top 1700 and bottom 1800, so 1700 > 120 and it goes above;
		// with content height 400 and offset 0, popupY is 1300. Show then drops by 1300 - 1800 =
		// -500, so the popup's bottom meets the anchor's top.
		final boolean onTop = anchorRect.top > (getScreenHeight() - anchorRect.bottom);
		// A positive offset moves the popup toward the anchor in both cases: down when it is
		// above, up when it is below.
		final int popupY = (onTop) ? anchorRect.top - contentHeight + offsetY : anchorRect.bottom - offsetY;

		setWidgetSpecs(popupY, onTop);
	}

	/**
	 * 依照錨點的位置來配置顯示的動畫
	 */
	private void prepareAnimationStyle() {
		final int screenWidth = mScreenWidth;
		final boolean onTop = mIsOnTop;
		// Example: for a screen width of 1080, a centre x at or below 270 counts as left and one
		// at or above 810 counts as right; anything between uses the centre animations.
		final boolean onLeft = mRect.centerX() <= screenWidth / 4;
		final boolean onRight = mRect.centerX() >= screenWidth * 3 / 4;

		int animStyle;

		if (onLeft) {
			animStyle = (onTop ? R.style.Drateto_Animation_PopUp_Left : R.style.Drateto_Animation_PopDown_Left);
		} else if (onRight) {
			animStyle = (onTop ? R.style.Drateto_Animation_PopUp_Right : R.style.Drateto_Animation_PopDown_Right);
		} else {
			animStyle = (onTop ? R.style.Drateto_Animation_PopUp_Center : R.style.Drateto_Animation_PopDown_Center);
		}
		setAnimationStyle(animStyle);
	}

	protected Context getContext() {
		return mContext;
	}

	protected OnQuickActionClickListener getOnQuickActionClickListener() {
		return mOnQuickActionClickListener;
	}

	/**
	 * Sizes the window to 1.5 times the widest item. It sets the list flag without clearing the
	 * text flag, but the list style still wins when handlers are attached because it is checked
	 * first.
	 */
	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
		setWidth(calculateWidth(mListView));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mUseListViewStyle = true;
	}

	public void setMenu(String[] menus) {
		// Each TextView's id is its array index, and that id is the value reported to the
		// listener.
		textViews = new TextView[menus.length];
		for (int i = 0; i < menus.length; i++) {
			textViews[i] = new TextView(getContext());
			textViews[i].setText(menus[i]);
			textViews[i].setId(i);
			textViews[i].setTextSize(16);
			textViews[i].setTextColor(Color.BLACK);
			textViews[i].setPadding(0, 30, 0, 30);
			textViews[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mLinearLayout.addView(textViews[i]);
			//the last one should not attach the spliter, Or it will have a duplicate spliter.
			if (i != menus.length - 1) {
				ImageView divider = new ImageView(getContext());
				divider.setBackgroundResource(android.R.drawable.divider_horizontal_bright);
				mLinearLayout.addView(divider);
			}
		}
		// Integer division comes first: a 1080-pixel screen gives 1080 / 100 = 10, then 10 * 35 =
		// 350 pixels.
		setWidth(mScreenWidth / 100 * 35);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mUseTextViewStyle = true;
	}

	public boolean isPopup() {
		return mPopup;
	}

	/**
	 * Set listener for action item clicked.
	 *
	 * @param listener Listener
	 */
	public void setOnQuickActionClickListener(OnQuickActionClickListener listener) {
		mOnQuickActionClickListener = listener;
	}

	private void setActionBarItemClickListener() {
		if (mUseListViewStyle) {
			// For a list, the reported index is the adapter position.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mOnQuickActionClickListener.onQuickActionClicked(ActionMenuListWidget.this, position);
				}
			});
		} else if (mUseTextViewStyle) {
			for (int i = 0;i < textViews.length; i++) {
				// The loop index is copied into a final local so each anonymous handler keeps its
				// own value.
				final int index = i;
				textViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnQuickActionClickListener.onQuickActionClicked(ActionMenuListWidget.this, textViews[index].getId());
					}
				});
			}
		} else if (mActionBarItem != null) {
			mActionBarItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnQuickActionClickListener.onQuickActionClicked(ActionMenuListWidget.this, -1);
				}
			});
		}
	}

	public void setUseistViewStyle(boolean userListViewStyle) {
		mUseListViewStyle = userListViewStyle;
	}

	public boolean isUseListViewStyle() {
		return mUseListViewStyle;
	}

	public boolean isUseeTextViewStyle() {
		return mUseTextViewStyle;
	}

	/**
	 * Switches to action-bar-item mode: with both style flags cleared, the next show puts the
	 * click handler on this view and reports -1.
	 */
	public void setActionBarItem(View anchor) {
		mUseListViewStyle = false;
		mUseTextViewStyle = false;
		mActionBarItem = anchor;
	}

	public View getActionBarItem() {
		return mActionBarItem;
	}

	/**
	 * When true, show places the popup over the anchor's window position instead of measuring and
	 * dropping it below or above.
	 */
	public void isShowAtLocation(boolean showAtLocation) {
		isShowAtLocation = showAtLocation;
	}

	/**
	 * 回傳ListView最寬的item寬度的1.5倍，作為整個ListView的寬度
	 */
	private int calculateWidth(ListView list) {
		// Each item view is built fresh from the adapter, with no recycled view, and measured
		// without limits. An empty adapter gives 0, and a widest item of 200 gives 200 + 100 =
		// 300.
		int maxWidth = 0;
		for (int i = 0; i < list.getCount(); i++) {
			View listItem = list.getAdapter().getView(i, null, list);
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			if (maxWidth < listItem.getMeasuredWidth()) {
				maxWidth = listItem.getMeasuredWidth();
			}
		}

		return maxWidth + (maxWidth / 2);
	}

	/**
	 * Listener for item click
	 */
	public interface OnQuickActionClickListener {
		/**
		 * 此事件會傳回被點選item的編號，點選ActionBarItem時為-1
		 *
		 * @param source   ActionMenuListWidget
		 * @param userId   被點選item的編號
		 */
		void onQuickActionClicked(ActionMenuListWidget source, int userId);
	}
}
