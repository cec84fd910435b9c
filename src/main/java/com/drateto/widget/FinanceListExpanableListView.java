/*
 * An ExpandableListView that sorts each touch gesture into either a horizontal slide or a vertical
 * pull and reports it to a listener, which does the actual view movement. dispatchTouchEvent
 * records where the touch went down and classifies the gesture once movement passes a slop
 * threshold. onInterceptTouchEvent then takes classified moves away from the child rows.
 * onTouchEvent turns those moves into sliding or pulling callbacks, and on release decides between
 * refreshing, closing the header, opening or closing the left menu, or flinging a row. Call
 * setOnListener before any gesture, and set the header layout params before enabling pull, because
 * pull handling reads the header's bottomMargin.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.drateto.variable.utility.UICalculator;

public class FinanceListExpanableListView extends ExpandableListView
{
	private final String TAG = "FinanceListExpanableListView";
	private final boolean DEBUG = false;
	/**
	 * Receives every visual effect; this view only measures gestures and never moves the header,
	 * menu or rows itself.
	 */
	private FinanceListExpandableListViewListener mListener;
	/**
	 * Gesture classification, reset on each down: whichever axis passes its slop first wins, and
	 * the other flag can no longer be set until the next down.
	 */
	private boolean isSliding;
	/**
	 * Set from outside; when true, row sliding and opening the left menu are suppressed, and a
	 * leftward slide closes the left menu instead.
	 */
	private boolean isTouchName;
	/**
	 * X boundary in raw pixels: touches that go down left of it use the left-menu logic, and those
	 * right of it slide the row.
	 */
	private int mColumnNameWidth;
	private float xDown;
	private float xMove;
	private float xUp;
	
	/** 與上一次移動位置相比的Y軸移動距離 */
	private int distanceY;

	/**
	 * 下拉的最大距離，鬆開Touch時若Header的bottomMargin達到此距離，則執行下拉刷新動作
	 */
	private int MAX_PULL_DOWN_DISTANCE = 0;

	/**
	 * 下拉刷新時，回彈回到的距離
	 */
	private int PULL_DOWN_REFRESH_REBOUND_DISTANCE = 0;
	/**
	 * 下拉刷新，显示"松开去刷新"的距离，单进到此距离后，松开会执行下拉刷新的动作
	 */
	private int PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE = 0;

	/** 下拉Header的LayoutParams，依其bottomMargin判斷下拉狀態 */
	private RelativeLayout.LayoutParams headerLayoutParam;
	/** 滑動的前面的XY滑動超過此值，讓Touch指定到橫向滑動Or縱向滑動 */
	private int touchXSlop;
	private int touchYSlop;
	/** 滑動X方向時，Menu回彈距離 */
	private int REBOUND_DISTANCE_X = 50;

	/**
	 * Initial value of these flags is false, so pull-down is off until setPullDownEnable(true).
	 */
	private boolean isPulling;
	private boolean isRefreshing;
	/**
	 * Set true once a release has closed the header without refreshing, and cleared while a pull
	 * is processed; a release only re-evaluates refresh while it is false.
	 */
	private boolean canPullUpDown;
	private boolean enablePullDown;
	/**
	 * Lets the release that closed the left menu skip the row fling in the same pass.
	 */
	private boolean CloseingLeftMenu = false;

	/**
	 * When true, all three touch overrides hand straight to the superclass.
	 */
	private boolean unlockTouch;

	private Activity activity;
	private VelocityTracker mVelocityTracker;
	private float yDown, yMove, yUp;
	public interface FinanceListExpandableListViewListener
	{
		public void onFling(int velocityX, int velocityY, int distanceX, int distanceY, int minX, int maxX, int minY, int maxY, int overScrollX, int overScrollY);
		public void onSliding(int distanceX);
		public void onPulling(int scrollHeight, String dataText);
		public void onRefreshing(int scrollHeight, String dataText);
		public void onCloseHeader();
		public void onCloseLeftMenu();
		public void onOpenLeftMenu();
		public void onTouchDown(float x, float y);
		public void onTouchUp(float x, float y);
	}

	public FinanceListExpanableListView(Context context)
	{
		super(context);
	}

	public FinanceListExpanableListView(Context context, AttributeSet attr)
	{
		super(context, attr);
	}

	public void setOnListener(Activity activity, FinanceListExpandableListViewListener listener)
	{
		// Thresholds scale with screen height; for a height of 1920 they are 128 (max), 64
		// (rebound) and 80 (text change), so release-to-refresh starts at 80.
		MAX_PULL_DOWN_DISTANCE = (int) (UICalculator.getHeight(activity) / 15.F);
		PULL_DOWN_REFRESH_REBOUND_DISTANCE = (int) (UICalculator.getHeight(activity) / 30.F);
		PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE = (int) (UICalculator.getHeight(activity) / 24.F);
		REBOUND_DISTANCE_X = 50;
		this.touchXSlop = 30;
		this.touchYSlop = 30;
		this.mListener = listener;
		enablePullDown = false;
		this.activity = activity;
		isTouchName = false;
	}

	public FinanceListExpandableListViewListener getListener()
	{
		return this.mListener;
	}

	/**
	 * 設定名稱Column的寬度
	 */
	public void setColumnNameWidth(int width)
	{
		mColumnNameWidth = width;
	}

	/**
	 * 設定下拉的功能
	 */
	public void setPullDownEnable(boolean enable)
	{
		enablePullDown = enable;
		if (mListener != null)
		{
			mListener.onCloseHeader();
		}
	}

	/**
	 * 設定現在的刷新情況
	 */
	public void setRefreshingStatus(boolean isReflesh)
	{
		isRefreshing = isReflesh;
	}

	/**
	 * 取得是否正在刷新狀態中
	 */
	public boolean getRefreshingStatus()
	{
		return this.isRefreshing;
	}

	/**
	 * 設定下拉的最大距離
	 */
	public void setMaxPullDownDistance(int height)
	{
		MAX_PULL_DOWN_DISTANCE = height;
	}

	/**
	 * 取得下拉刷新的最大距離
	 */
	public int getMaxPullDownDistance()
	{
		return MAX_PULL_DOWN_DISTANCE;
	}

	/**
	 * 設定文字顯示敘述改變的距離
	 */
	public void setChangeTextDistance(int height)
	{
		PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE = height;
	}

	/**
	 * 取得文字顯示敘述改變的距離
	 */
	public int getChangeTextDistance()
	{
		return PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE;
	}

	/**
	 * 設定刷新時的回彈距離(為最大下拉距離減去給定值)
	 */
	public void setRefreshReboundDistance(int height)
	{
		// Subtracts from the current max, so call this after any setMaxPullDownDistance; for
		// example, max 128 and height 48 give 80.
		PULL_DOWN_REFRESH_REBOUND_DISTANCE = MAX_PULL_DOWN_DISTANCE - height;
	}

	/**
	 * 取得鬆開刷新後，刷新時下拉到的回彈距離
	 */
	public int getRefreshDistance()
	{
		return PULL_DOWN_REFRESH_REBOUND_DISTANCE;
	}

	/**
	 * 設定X軸滑動的判定距離
	 */
	public void setTouchXSlop(int distance)
	{
		touchXSlop = distance;
	}

	/**
	 * 取得在X軸上Touch的判定距離
	 */
	public int getTouchXSlop()
	{
		return touchXSlop;
	}

	/**
	 * 設定左滑右滑後回彈的距離
	 */
	public void setReboundXDistance(int distance)
	{
		REBOUND_DISTANCE_X = distance;
	}

	/**
	 * 取得左滑右滑後回彈的距離
	 */
	public int getReboundXDistance()
	{
		return REBOUND_DISTANCE_X;
	}

	/**
	 * 設定Y軸滑動的判定距離
	 */
	public void setTouchYSlop(int distance)
	{
		touchYSlop = distance;
	}


	/**
	 * 取得Y軸Touch的判定距離
	 */
	public int getTouchYSlop()
	{
		return touchYSlop;
	}

	/**
	 * 設定下拉Header的LayoutParams
	 */
	public void setPullDownHeaderLayoutParams(RelativeLayout.LayoutParams layoutParam)
	{
		headerLayoutParam = layoutParam;
	}

	public void setUnlockTouch(boolean unlockTouch)
	{
		this.unlockTouch = unlockTouch;
	}

	/**
	 * 設置按下按鈕在名稱欄位
	 */
	public void setIsTouchName(boolean isTouchName)
	{
		this.isTouchName = isTouchName;
	}

	/**
	 * Runs before this view's intercept and touch handlers, so the classification made here is
	 * already in place when they read the flags.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(unlockTouch)
			return super.dispatchTouchEvent(ev);

		// Every event is fed to the velocity tracker, including events the list later passes on to
		// its children.
		createVelocityTracker(ev);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates keep the deltas stable while rows scroll; xMove and yMove
				// start equal to the down point so the first move delta is measured from it.
				xMove = xDown = ev.getRawX();
				yMove = yDown = ev.getRawY();
				isSliding = false;
				isPulling = false;
				CloseingLeftMenu = false;
				if (mListener != null)
				{
					mListener.onTouchDown(ev.getX(), ev.getY());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Y is tested first, so with a slop of 30 a single move of dx=40, dy=35 becomes a
				// pull, not a slide.
				if (!isSliding && Math.abs(yDown - ev.getRawY()) >= touchYSlop)
				{
					isSliding = false;
					isPulling = true;
				}
				if (!isPulling && Math.abs(xDown - ev.getRawX()) >= touchXSlop)
				{
					isSliding = true;
					isPulling = false;
				}
				break;
			case MotionEvent.ACTION_UP:
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Once a gesture is classified as one axis only, moves and the release are intercepted so the
	 * rows stop receiving them. Actions other than down, move and up reach the final return and
	 * are intercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if(unlockTouch)
			return super.onInterceptTouchEvent(ev);

		switch (ev.getAction())
		{
			// The down is left to the superclass so children still see the start of the touch.
			case MotionEvent.ACTION_DOWN:
			{
				return super.onInterceptTouchEvent(ev);
			}
			case MotionEvent.ACTION_MOVE:
			{
				if (isSliding && !isPulling)
				{
					return true;
				} else if (isPulling && !isSliding)
				{
					return true;
				}
				return super.onInterceptTouchEvent(ev);
			}
			case MotionEvent.ACTION_UP:
			{
				if (isSliding && !isPulling)
					return true;
				else if (isPulling && !isSliding)
					return true;

				return super.onInterceptTouchEvent(ev);
			}

			default:
			{
				break;
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(unlockTouch)
			return super.onTouchEvent(ev);

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
			{
				// Delta since the previous move, positive when the finger moves left or up; for
				// example, xMove 500 and raw x 480 give 20.
				int moveDistanceX = (int) (xMove - ev.getRawX());
				distanceY = (int) (yMove - ev.getRawY());
				xMove = ev.getRawX();
				yMove = ev.getRawY();

				// Row slides are forwarded only for touches that began right of the name column
				// and not on a name.
				if (mListener != null && isSliding && !isPulling && xDown > mColumnNameWidth && !isTouchName)
				{
				
					mListener.onSliding(moveDistanceX);
					return true;
				}
				if (mListener != null && isPulling && !isSliding)
				{
					/** 禁止下拉的動作 */
					if (!enablePullDown)
					{
						return super.onTouchEvent(ev);
					}

					/** 當正在刷新 & 不是解開狀態 時觸發 */
					if (isRefreshing && !canPullUpDown)
					{
						return super.onTouchEvent(ev);
					}
					// Net displacement since down; a negative value means the finger ended up
					// above its start, so nothing is pulled.
					float pullDiffy = ev.getRawY() - yDown;
					/** 判斷是否是由上而下滑動 */
					if (pullDiffy < 0)
					{
						return super.onTouchEvent(ev);
					}
					// Pull only when the list is scrolled to the very top: the first position is
					// visible and its top edge sits at 0.
					if (getFirstVisiblePosition() != 0 || (getChildCount() > 0 && getChildAt(0).getTop() != 0))
					{
						return super.onTouchEvent(ev);
					}
					// Cleared so the coming release evaluates whether to refresh.
					canPullUpDown = false;
					// Both branches pass the signed step distance and choose the same text: "pull"
					// until bottomMargin reaches the smaller of the two thresholds, then
					// "release".
					if (distanceY >= 0)
					{
						if (headerLayoutParam.bottomMargin < MAX_PULL_DOWN_DISTANCE && headerLayoutParam.bottomMargin < PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE)
						{
							mListener.onPulling(distanceY, getResources().getString(R.string.pull_to_refresh));
						}
						else
						{
							mListener.onPulling(distanceY, getResources().getString(R.string.release_to_refresh));
						}
						/** 放開下拉的Header讓Listener監聽下拉的距離 */
					} else
					{
						/**
						 * 在下拉的狀態
						 */
						if (mListener != null)
						{
							if (headerLayoutParam.bottomMargin < MAX_PULL_DOWN_DISTANCE && headerLayoutParam.bottomMargin < PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE)
								mListener.onPulling(distanceY, getResources().getString(R.string.pull_to_refresh));
							else
								mListener.onPulling(distanceY, getResources().getString(R.string.release_to_refresh));
						}
					}
					return true;
				}
				return super.onTouchEvent(ev);
			}
			case MotionEvent.ACTION_UP:
			{
				// xUp is in raw coordinates and is compared with xDown; yUp is view-local, like
				// the x passed to onTouchUp.
				xUp = ev.getRawX();
				yUp = ev.getY();
				if (mListener != null)
				{
					 mListener.onTouchUp(ev.getX(), yUp);
				}
				// A slide that starts in the name column opens the menu only past half its width;
				// for a width of 200, a down at 50 and an up at 160 move 110, which is more than
				// 100, so the menu opens.
				if (xDown < mColumnNameWidth && !isTouchName)
				{
					if (isSliding && xUp - xDown > mColumnNameWidth / 2)
					{
						if (mListener != null)
							mListener.onOpenLeftMenu();
					}
				}
				else
				{
					// A net leftward move that started on a name and was classified as a slide
					// closes the left menu.
					if ((xUp - xDown) < 0)
					{
						if(mListener != null && isTouchName)
						{
							if(isSliding)
							{
								mListener.onCloseLeftMenu();
							
								CloseingLeftMenu = true;
							}
						}
					}
				}
				break;
			}
			// Cancel and outside fall through to the release evaluation below, like up; any other
			// action returns true at once.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				break;

			default:
				return true;
		}
		// Refresh starts if the header reached either threshold; otherwise the header closes and
		// canPullUpDown blocks repeat evaluation. A null header always leads to closing.
		if (mListener != null && !isRefreshing && !canPullUpDown)
		{
			/** 只要超過Header OR 文字框都有超過即刷新 */
			if (headerLayoutParam != null && (headerLayoutParam.bottomMargin >= MAX_PULL_DOWN_DISTANCE || headerLayoutParam.bottomMargin >= PULL_DOWN_REFRESH_RELEASE_TEXT_SHOW_DISTANCE))
			{
				isRefreshing = true;
			}
			else
			{
				isRefreshing = false;
			}
			if (isRefreshing)
			{
				mListener.onRefreshing(PULL_DOWN_REFRESH_REBOUND_DISTANCE, getResources().getString(R.string.refreshing));
			}
			else
			{
				canPullUpDown = true;
				mListener.onCloseHeader();
			}
		}
		// A row fling is sent as the negated x velocity scaled by 2/3, so -900 px/s becomes 600,
		// with REBOUND_DISTANCE_X as overScrollX. The flags are reset and the tracker is released;
		// the next dispatched event obtains a new one.
		if (mListener != null && isSliding && xDown > mColumnNameWidth && !isTouchName)
		{
			if (CloseingLeftMenu)
			{
				/** 如果是菜單在關閉中, 只想關RowMenu */
				CloseingLeftMenu = false;
				return true;
			}
			else
			{
				mListener.onFling(0, 0, -getScrollVelocity() * 2 / 3, 0, 0, 0, 0, 0, REBOUND_DISTANCE_X, 0);
				isSliding = false;
				isPulling = false;
				recycleVelocityTracker();
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 计算手指滑动速度
	 */
	private void createVelocityTracker(MotionEvent ev)
	{
		// Obtained lazily, so the tracker exists again after recycleVelocityTracker.
		if (mVelocityTracker == null)
		{
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	/**
	 * 回收VelocityTracker
	 */
	private void recycleVelocityTracker()
	{
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在X方向的滑动速度
	 */
	private int getScrollVelocity()
	{
		// Units of 1000 give pixels per second.
		mVelocityTracker.computeCurrentVelocity(1000);
		return (int) mVelocityTracker.getXVelocity();
	}
}
