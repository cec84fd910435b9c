/*
 * Shows a bubble popup with a two-line description from the message properties, placed beside an
 * anchor view with an arrow pointing at it. A constructor inflates the layout through
 * setRootViewId, which fills the body and keeps the arrows and the scroller. show then measures
 * that content against the screen and picks an x and y position. It may shrink the scroller to
 * fit, shows the matching arrow, picks an animation and opens the window. Dismissal goes through
 * onDismiss to an optional listener set with setOnDismissListener.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

/**
 * 用PopupWindow来实现泡泡对话框
 */
public class PopupDialog extends DratetoPopupWindow implements PopupWindow.OnDismissListener {
	
	/**
	 * Values for mAnimStyle; setAnimationStyle handles only these five, and any other value leaves
	 * the window's animation as it was.
	 */
	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;
	
	private View mRootView;
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private ViewGroup bodyView;
	private OnDismissListener mDismissListener;

	private int mAnimStyle;
	
	private ScrollView scrollView;
	
	/**
	 * Base text size before UICalculator.getRatioWidth scales it to the screen; the constructors
	 * that take a textSize set it before inflating, so the body text uses it.
	 */
	private int textSize = 16;
	
	/**
	 * 设置按钮点击接口
	 */
	public static interface OnActionItemClickListener {
		public abstract void onItemClick(PopupDialog source, int pos, int actionId);
	}
	
	/**
	 * 关闭窗口接口
	 */
	public static interface OnDismissListener {
		public abstract void onDismiss();
	}

	public PopupDialog(Context context) {
		super(context);
		setRootViewId(R.layout.popup_dialog);
		
		mAnimStyle = ANIM_AUTO;
	}

	public PopupDialog(Context context,  int textSize) {
		super(context);
		
		this.textSize = textSize;
		
		setRootViewId(R.layout.popup_dialog);
		
		mAnimStyle = ANIM_AUTO;
	}
	
	/**
	 * rocoed is a layout resource id; that layout needs views with ids body, arrow_down, arrow_up
	 * and scroller, or a later lookup returns null and fails.
	 */
	public PopupDialog(Context context,  int textSize, int rocoed) {
		super(context);
		
		this.textSize = textSize;
		
		setRootViewId(rocoed);
		
		mAnimStyle = ANIM_AUTO;
	}

	/**
	 * Context is cast to Activity below, so building a dialog from any other Context throws
	 * ClassCastException. Each call inflates a fresh root and replaces the content view.
	 */
	public void setRootViewId(int id) {
		mRootView = (ViewGroup) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id,
				null);
		
		bodyView = (ViewGroup) mRootView.findViewById(R.id.body);
		
		// Each item starts with an indent character; a missing property becomes an empty line
		// rather than null.
		String message = "　" + CommonUtility.getMessageProperties(context).getProperty("MOBILE_AUTHORIZE_DESCRIPTION_ITEM1", "") + "\n";
		message += "　" + CommonUtility.getMessageProperties(context).getProperty("MOBILE_AUTHORIZE_DESCRIPTION_ITEM2", "");
		
		TextView t = new TextView(context);
		t.setTextColor(Color.BLACK);
		
		UICalculator.setAutoText(t, "", (int)UICalculator.getWidth((Activity)context), UICalculator.getRatioWidth((Activity)context, textSize));
		t.setText(message);
		t.setPadding(10, 10, 10, 10);
		
		bodyView.addView(t);
		
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		
		scrollView = (ScrollView) mRootView.findViewById(R.id.scroller);

		// WRAP_CONTENT lets the measure pass in show report the content's own size.
		mRootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		setContentView(mRootView);
	}
	
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}
	
	public void show(View anchor) {
		preShow();

		int xPos, yPos, arrowPos;

		int[] location = new int[2];
		
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		// Width is capped at the screen width and height is unbounded, so rootHeight is the full
		// content height that the vertical branch compares with the free space.
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int rootHeight = mRootView.getMeasuredHeight();

		int rootWidth = mRootView.getMeasuredWidth();
		
		
		// The popup would run off the right edge, so its right edge is lined up with the anchor's
		// right edge. If that still goes past the left edge, x is clamped to 0 and the scroller is
		// narrowed to 15/16 of the screen and centred. For example, a 1080 px screen gives a width
		// of 1012 and an x of 34.
		if ((anchorRect.left + rootWidth) > screenWidth) {
			xPos = anchorRect.left - (rootWidth - anchor.getWidth());
			xPos = (xPos < 0) ? 0 : xPos;
			
			if (xPos == 0) {
				int tmpWidth = screenWidth * 15 / 16;
				
				scrollView.getLayoutParams().width = tmpWidth;
				
				xPos = (screenWidth - tmpWidth) / 2;
			}
			
			// The arrow offset is taken from the popup's own left edge, so the arrow sits under
			// the anchor's centre whichever branch set xPos.
			arrowPos = anchorRect.centerX() - xPos;
		} else {
			// A popup narrower than the anchor is centred on it; otherwise it starts at the
			// anchor's left edge.
			if (anchor.getWidth() > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth / 2);
			} else {
				xPos = anchorRect.left;
			}

			arrowPos = anchorRect.centerX() - xPos;
		}
		
		/* 是否顯示於上 */
		boolean onTop = (anchorRect.top > screenHeight - anchorRect.bottom) ? true
				: false;

		// The popup goes above when there is more room above the anchor than below it. If it is
		// too tall for that room, it is pinned 15 px from the top and the scroller is cut to the
		// anchor's top minus the anchor's height.
		if (onTop) {
			if (rootHeight > anchorRect.top) {
				yPos = 15;
				rootHeight = anchorRect.top - anchor.getHeight();

				LayoutParams l = scrollView.getLayoutParams();
				l.height = rootHeight;
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			// Below the anchor the scroller first gets all the room left. Content taller than that
			// room keeps it; shorter content gets min(3 × rootHeight, room). For example, 200 px
			// of content with 900 px free becomes 600.
			yPos = anchorRect.bottom;

			LayoutParams l = scrollView.getLayoutParams();
			l.height = screenHeight - anchorRect.bottom;

			if (rootHeight > l.height) {
				LayoutParams rl = scrollView.getLayoutParams();
				rl.height = screenHeight - anchorRect.bottom;
			} else {
				LayoutParams rl = scrollView.getLayoutParams();
				rl.height = Math.min(rootHeight * 3, screenHeight - anchorRect.bottom);
			}
		}

		// The down arrow is used when the popup sits above the anchor, and the up arrow when it
		// sits below.
		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), arrowPos);

		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
		// The measured widths used here and in showArrow come from the measure call in show, so
		// these methods give sensible values only after it.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;
			
		case ANIM_GROW_FROM_CENTER:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;
			
		case ANIM_REFLECT:
			popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;
			
		case ANIM_AUTO:
			// In auto mode the choice depends on the anchor's centre in screen quarters. On a 1080
			// px screen, 270 or less grows from the left, below 810 from the centre, and anything
			// else from the right.
			if (arrowPos <= screenWidth / 4) {
				popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth / 4 && arrowPos < 3 * (screenWidth / 4)) {
				popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}

			break;
		}
	}

	private void showArrow(int whichArrow, int requestedX) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp
				: mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown
				: mArrowUp;

		// The up arrow's width is used for either arrow, and the margin centres the shown arrow on
		// requestedX. The other arrow is only made invisible, so it still takes up its space in
		// the layout.
		final int arrowWidth = mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();

		param.leftMargin = requestedX - arrowWidth / 2;

		hideArrow.setVisibility(View.INVISIBLE);
	}
	
	public void setOnDismissListener(OnDismissListener listener) {
		// This dialog implements PopupWindow.OnDismissListener, not its own nested interface, so
		// this call goes to the inherited overload and routes dismissals to onDismiss below.
		setOnDismissListener(this);

		mDismissListener = listener;
	}

	@Override
	public void onDismiss() {
		// With no listener set, dismissing does nothing more.
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

}
