/*
 * A title bar whose name strip (the child tagged "ViewName") can be dragged sideways, with
 * optional left and right arrow buttons and a list icon, all found by tag after inflating
 * R.layout.merge_sliding_view. Drags move the strip's left margin through setPosition. On release,
 * setOnUp compares that margin with the centred position: a shift of more than 10dp reports
 * onNextItem or onPreviousItem, and the strip then snaps back to centre. A confirmed single tap
 * runs switchSlidingView, which toggles mIsClickTitleName, restyles the children and tells the
 * listener. The first onMeasure sets the strip's starting margin.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SlidingView extends RelativeLayout{

	private static final String TAG = "SlidingView";
	private static final boolean DEBUG = false;

	private Context context;
	private GestureDetector mGesture;
	/**
	 * Raw screen X of the last touch event. It is set on down and updated after every scroll step,
	 * so each step moves the strip only by the change since the previous event.
	 */
	private float quoteDownX;

	private DratetoTextView textName;
	private View viewName; //滑動範圍
	private OnSlidingViewListener listener;

	private ImageView imageLeft;
	private ImageView imageRight;
	private ImageView imageList; //List符號
	/**
	 * While true, the arrows are hidden, the strip and the list icon use their selected drawables,
	 * and the name text is black.
	 */
	private boolean mIsClickTitleName = false; //視圖切換狀態
	/**
	 * Lets onMeasure set the strip's starting margin only once, so later layout passes keep the
	 * margin that dragging or setOnUp left.
	 */
	private boolean mIsInitLayout = false; //第一次初始化
	/**
	 * When false, the touch listener returns false without feeding the gesture detector, so
	 * neither dragging nor tapping the name has any effect.
	 */
	private boolean mEnableSliding = true;

	public interface OnSlidingViewListener {
		public void onNextItem();

		public void onPreviousItem();

		public void clickName(boolean clickName);
	}

	public SlidingView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Called by every constructor. A child missing for a tag leaves its field null, and the
	 * null-checked steps below then skip it.
	 */
	private void init() {
		LayoutInflater.from(context).inflate(R.layout.merge_sliding_view, this);

		//顯示視圖滑動範圍底圖
		setBackgroundResource(R.drawable.img_bg_title);
		viewName = findViewWithTag("ViewName");
		viewName.setContentDescription("ViewName");
		try {
			imageList = (ImageView)findViewWithTag("ImageList");
			imageList.setContentDescription("ImageList");
		}catch(NullPointerException npe) {
			imageList = null;

		}finally {
			// mIsClickTitleName is still false here, so the view starts in the normal state with
			// the arrows visible and white text.
			if(imageList != null) {
				imageList.setImageResource( (mIsClickTitleName == true)
												? R.drawable.icon_list_v_selected
												: R.drawable.icon_list_v_normal);

			}
		}
		try {
			imageLeft = (ImageView)findViewWithTag("ImageLeft");
			imageLeft.setContentDescription("ImageLeft");
		}catch(NullPointerException npe) {
			imageLeft = null;
		}finally {
			if(imageLeft != null) {
				imageLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onPreviousItem();
						}
					}
				});

				imageLeft.setVisibility( (mIsClickTitleName == true) ? View.INVISIBLE : View.VISIBLE);
			}
		}

		try {
			imageRight = (ImageView)findViewWithTag("ImageRight");;
			imageRight.setContentDescription("ImageRight");
		}catch(NullPointerException npe) {
			imageRight = null;
		}finally {
			if(imageRight != null) {
				imageRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener != null) {
							listener.onNextItem();
						}
					}
				});

				imageRight.setVisibility( (mIsClickTitleName == true) ? View.INVISIBLE : View.VISIBLE);
			}
		}

		try {
			textName = (DratetoTextView)findViewWithTag("TextName");
			textName.setContentDescription("TextName");
		}catch(NullPointerException npe) {
			textName = null;
		}finally {
			if(textName != null) {
				textName.setTextColor( (mIsClickTitleName) ? Color.BLACK : Color.WHITE);
				textName.setGravity(Gravity.CENTER);
				textName.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.actionbar_stock_name_text_size));
			}
		}


		mGesture = new GestureDetector(context, new GestureTitleName());

		if (viewName != null) {
			viewName.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(mEnableSliding == false) {
						return false;
					}else {
						switch (event.getAction()) {
							// Release, cancel or outside ends a drag, and setOnUp runs before the
							// detector sees the event. A plain tap also passes through here, but
							// the strip is still centred, so the margin difference is zero and no
							// item callback fires.
							case MotionEvent.ACTION_UP:
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_OUTSIDE:
								setOnUp();
								break;
						}
					}
					// Because onDown returns true, the DOWN event is consumed and the view keeps
					// receiving the rest of the gesture.
					return mGesture.onTouchEvent(event);
				}
			});
		}
	}

	private class GestureTitleName extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Only the raw X of the current event matters; setPosition works out its own step from
			// quoteDownX and ignores the distance arguments.
			setPosition(e2.getRawX(), e2.getRawY());
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			setDownX(e.getRawX());
			return true;
		}


		//Tapping the name switches the view state
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			// Confirmed only when the double-tap timeout passes with no second tap, so a scroll or
			// a double tap does not toggle the state.
			switchSlidingView();
			return true;
		}

	}


	public void setDownX(float downX) {
		this.quoteDownX = downX;
	}

	/**
	 * Only the first argument is used. The margin moves by the change in raw X since quoteDownX,
	 * clamped to the range 0 to maxRightMargin. A move toward a limit the strip already sits at
	 * changes nothing.
	 */
	public void setPosition(float right, float bottom) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		View moveLayout = findViewWithTag("ViewName");
		if (moveLayout == null) {
			return;
		}


		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) moveLayout
				.getLayoutParams();
		if (param == null) {
			return;
		}

		// The strip may shift right until 150dp of the bar's width remains. For example, density 2
		// and a width of 720px give 720 - 300 = 420px.
		int maxRightMargin =  (int)(this.getWidth() - (50 * 3 * dm.density));

		if (right > quoteDownX && param.leftMargin < maxRightMargin)
		{
			// Example: quoteDownX 100, right 130 and a margin of 202 give 232.
			param.leftMargin += (int) (right - quoteDownX);

			//the step may overshoot, so clamp it to maxRightMargin
			if(param.leftMargin > maxRightMargin) {
				param.leftMargin = maxRightMargin;
			}

			moveLayout.setLayoutParams(param);
		}
		else if (right < quoteDownX && param.leftMargin > 0)
		{
			param.leftMargin -= (int) (quoteDownX - right);
			if(param.leftMargin < 0)
				param.leftMargin = 0;

			moveLayout.setLayoutParams(param);
		}

		// Updated even when the margin sat at a limit, so the next step is measured from this
		// event.
		quoteDownX = right;
	}

	public void setOnUp()
	{
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewName.getLayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Centred margin for a 158dp strip, the same formula onMeasure uses for wide bars. Density
		// 2 and a width of 720px give (720 - 316) / 2 = 202px.
		int centerMargin = (int)(this.getWidth() - (158 * dm.density)) / 2;

		//(param.leftMargin	- centerMargin) > 0，with dragging the right
		//(param.leftMargin	- centerMargin) < 0，with dragging the left
		if ((param.leftMargin - centerMargin) > 0 && (param.leftMargin - centerMargin) > (dm.density * 10))
		{
			// Reached when the strip sits more than 10dp right of centre. With density 2 and a
			// centre of 202, a margin of 223 is 21px past, beyond the 20px threshold.
			if(this.listener != null) {
				this.listener.onNextItem();
			}
		}
		else if ((param.leftMargin - centerMargin) < 0 && Math.abs((param.leftMargin - centerMargin)) > (dm.density * 10))
		{
			// The mirror case: a margin of 180 is 22px left of 202 and selects the previous item.
			if(this.listener != null) {
				this.listener.onPreviousItem();
			}
		}

		// Whatever was reported, every release leaves the strip centred again.
		param.leftMargin = centerMargin;
		viewName.setLayoutParams(param);
	}

	/**
	 * 設定 Listener
	 * @param listener
	 */
	public void setOnSlidingViewListener(OnSlidingViewListener listener)
	{
		this.listener = listener;
	}

	public void setTextName(String name)
	{
		if(textName != null)
		{
			textName.setText(name);
			textName.setTextColor( (mIsClickTitleName) ? Color.BLACK : Color.WHITE);
			textName.invalidate();
		}
	}

	/**
	 * 隱藏名稱文字
	 * @param subName 副標題(未使用)
	 */
	public void setTextSubName(String name, String subName)
	{
		// Hides the name view; setTextName later changes the text but does not make the view
		// visible again.
		if(textName != null) {
			textName.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * click名稱時，切換狀態
	 * 並改變背景圖片以及Left/Right的按鈕狀態
	 */
	public void switchSlidingView()
	{
		// Each call flips the state, so calls alternate. All dependent views are restyled from the
		// new value before the listener receives it.
		mIsClickTitleName = !mIsClickTitleName;

		if (viewName != null)
		{
			viewName.setBackgroundResource( (mIsClickTitleName == true)
										   ? R.drawable.img_btn_title_selected
										   : R.drawable.img_btn_title_normal);
		}
		if (imageList != null)
		{
			imageList.setImageResource( (mIsClickTitleName == true)
									  	? R.drawable.icon_list_v_selected
									  	: R.drawable.icon_list_v_normal);
		}
		if (imageLeft != null)
		{
			imageLeft.setVisibility( (mIsClickTitleName == true)	? View.INVISIBLE : View.VISIBLE);
		}
		if (imageRight != null)
		{
			imageRight.setVisibility( (mIsClickTitleName == true) ? View.INVISIBLE : View.VISIBLE);
		}
		if (textName != null)
		{
			textName.setTextColor( (mIsClickTitleName) ? Color.BLACK : Color.WHITE);
			textName.invalidate();
		}
		if (listener != null) {
			listener.clickName(mIsClickTitleName);
		}
	}

	public void setEnableSliding(boolean enable) {
		mEnableSliding = enable;
		// Enabling sets the strip's normal background and shows all three icons whatever
		// mIsClickTitleName holds. Disabling clears the strip's background and hides them, leaving
		// the bar's own background in place.
		if(enable) {
			viewName.setBackgroundResource(R.drawable.img_btn_title_normal);
			if (imageList != null) {
				imageList.setVisibility(View.VISIBLE);
			}
			if (imageLeft != null) {
				imageLeft.setVisibility(View.VISIBLE);
			}
			if (imageRight != null) {
				imageRight.setVisibility(View.VISIBLE);
			}

		}else {
			viewName.setBackgroundResource(0);
			if (imageList != null) {
				imageList.setVisibility(View.INVISIBLE);
			}
			if (imageLeft != null) {
				imageLeft.setVisibility(View.INVISIBLE);
			}
			if (imageRight != null) {
				imageRight.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 同setEnableSliding，停用時另外移除本身背景
	 * @param enable
	 */
	public void setSmartEnableSliding(boolean enable) {
		mEnableSliding = enable;
		if(enable == true) {
			// If title sliding viable, setting these widget to visible.
			viewName.setBackgroundResource(R.drawable.img_btn_title_normal);
			if (imageList != null) {
				imageList.setVisibility(View.VISIBLE);
			}
			if (imageLeft != null) {
				imageLeft.setVisibility(View.VISIBLE);
			}
			if (imageRight != null) {
				imageRight.setVisibility(View.VISIBLE);
			}

		}else {
			// If title sliding unviable, setting these widget to invisible, and the background remove.
			setBackgroundResource(0);

			viewName.setBackgroundResource(0);
			if (imageList != null) {
				imageList.setVisibility(View.INVISIBLE);
			}
			if (imageLeft != null) {
				imageLeft.setVisibility(View.INVISIBLE);
			}
			if (imageRight != null) {
				imageRight.setVisibility(View.INVISIBLE);
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if(mIsInitLayout == false) {
			mIsInitLayout = true;
			// If measured width less than 200dp, using 200dp to measured, and set viewName.leftMarign
			// otherwise set viewName.leftMargin = (View Width - 158dp) / 2
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The width is read from the spec's size, so in AT_MOST mode it is the space available
			// rather than the width super measured.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) viewName.getLayoutParams();

			if(width < (200 * dm.density)) {
				this.setMeasuredDimension( (int)(200 * dm.density), MeasureSpec.getSize(heightMeasureSpec));

				if (viewName != null && param != null) {
					param.leftMargin = ((int)(50 * dm.density)) / 2;
					viewName.setLayoutParams(param);
				}

			}else {
				if (viewName != null && param != null) {
					// Example: a width of 1080px at density 3 gives (1080 - 474) / 2 = 303px.
					param.leftMargin = (width - ((int)(158 * dm.density))) / 2;
					viewName.setLayoutParams(param);
				}
			}
		}
	}
}
