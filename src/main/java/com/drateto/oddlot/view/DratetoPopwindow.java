/*
 * Builds and shows the app's popup windows from static helpers: full-screen guide pages (a
 * scrolling image list, or a swipeable pager whose last page closes it), the long-press action
 * menu for a stock item, and the add-to-custom-group panel, each with odd-lot variants. Each menu
 * builder picks its row codes from config properties chosen by Bundle flags, the item's error
 * state and alert support. It then builds a menu view, sizes and shows the window, and wires the
 * close, add-custom and row-click handlers. Static fields hold shared state: actionPopup points at
 * the window most recently built by a menu or add-custom builder so dismissPopup can close it,
 * menuCodes maps list rows to codes, and customMode persists between calls. The menu and
 * add-custom windows link to each other: add-custom opens the add panel, whose back button
 * rebuilds the menu.
 */
package com.drateto.oddlot.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.drateto.base.object.DratetoPopupwindowInterface;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.listener.CodeCallback;
import com.drateto.oddlot.view.menu.BasicMenuView;
import com.drateto.oddlot.view.menu.CustomBottomMenuView;
import com.drateto.oddlot.view.menu.CustomMenuView;
import com.drateto.oddlot.view.menu.OddLotMenuView;
import com.drateto.oddlot.view.menu.PlainMenuView;
import com.drateto.util.Tools;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.mtf.GetAlert;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.UICalculator;

public class DratetoPopwindow extends PopupWindow
{

	/**
	 * Single guide pager window reused by getMultiGuideView; the last page's button dismisses it
	 * and sets it back to null, so the next call builds a fresh one.
	 */
	private static PopupWindow		guidePopup;
	/**
	 * Newest window from any menu or add-custom builder; dismissPopup closes only this one, so an
	 * earlier window still showing is not reached through it.
	 */
	private static PopupWindow		actionPopup;
	/**
	 * Called by dismissPopup after the action window is closed, together with searchListener when
	 * both are set.
	 */
	private static DratetoPopupwindowInterface	popupListener;
	private static DratetoPopupwindowInterface	searchListener;
	/**
	 * Receives the chosen code and row position when a getCommonMenu row is tapped;
	 * getOddListActionMenu uses its own callback instead.
	 */
	private static CodeCallback		menuItemListener;
	/**
	 * Codes for the rows of the latest getCommonMenu list, in row order. The row listener reads
	 * this field at click time, so a newer getCommonMenu call replaces the codes for any earlier
	 * window too.
	 */
	private static String[]			menuCodes;
	/**
	 * Content view of the latest getCommonMenu window; its dismiss listener reads this field when
	 * the dismiss happens, not when the window was built.
	 */
	private static View				menuView;
	/**
	 * Content view of the latest add-custom panel, read the same way by that panel's dismiss
	 * listener.
	 */
	private static View				addCustomView;
	/**
	 * Set only by the five-argument getCommonMenu and kept for all later calls; when true the
	 * custom-group key set is skipped and BasicMenuView receives the flag.
	 */
	private static boolean			customMode	= false;

	public static void setCommonMenuListener(CodeCallback codeListener)
	{
		menuItemListener = codeListener;
	}

	public static void setListener(DratetoPopupwindowInterface listener)
	{
		popupListener = listener;
	}

	public static void setSearchListener(DratetoPopupwindowInterface listener)
	{
		searchListener = listener;
	}

	/**
	 * 顯示指標說明頁面
	 * 
	 * @param activity
	 * @param title
	 *            說明頁標題
	 * @param resIds
	 *            顯示的說明頁面圖片
	 * @return PopupWindow
	 */
	public static PopupWindow getScrollGuideView(Activity activity, int[] resIds, String title)
	{
		final Activity mActivity = activity;
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.guide_scroll_view, null);
		// Full-screen and focusable so it takes key input; outside touches are not set to dismiss
		// it, and the close image is wired to dismiss it.
		final PopupWindow mPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(false);

		// 標題
		RelativeLayout titleLayout = (RelativeLayout) popupView.findViewById(R.id.title_layout);
		LayoutParams titleParam = titleLayout.getLayoutParams();
		titleParam.height = UICalculator.getRatioWidthInt(mActivity, 36);

		// 關閉鍵
		ImageView closeImg = (ImageView) popupView.findViewById(R.id.close_btn);
		RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeImg
				.getLayoutParams();
		closeParams.width = UICalculator.getRatioWidthInt(mActivity, 20);
		closeParams.height = UICalculator.getRatioWidthInt(mActivity, 20);
		closeImg.setLayoutParams(closeParams);
		closeImg.setImageResource(R.drawable.bk_navibar_close_normal);
		closeImg.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (mPopup != null)
				{
					mPopup.dismiss();
				}
			}
		});

		// 標題文字
		TextView titleInfo = (TextView) popupView.findViewById(R.id.title);
		RelativeLayout.LayoutParams titleInfoParams = (RelativeLayout.LayoutParams) titleInfo
				.getLayoutParams();
		titleInfoParams.height = UICalculator.getRatioWidthInt(mActivity, 17);
		titleInfo.setLayoutParams(titleInfoParams);
		titleInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				UICalculator.getRatioWidth(mActivity, 14));
		titleInfo.setText(title);

		LinearLayout mLayout = (LinearLayout) popupView.findViewById(R.id.guide_layout);
		// Adds one ImageView per resource id, in order, each matching the parent width and keeping
		// its aspect ratio through adjustViewBounds, so the guide images stack vertically; an
		// empty array leaves guide_layout empty.
		for (int i = 0; i < resIds.length; i++)
		{
			ImageView imageV = new ImageView(mActivity);
			LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageV.setLayoutParams(clp);
			imageV.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageV.setAdjustViewBounds(true);

			// Glide loads the resource asynchronously and ties the request to the activity's
			// lifecycle.
			Glide.with(mActivity).load(resIds[i]).into(imageV);

			mLayout.addView(imageV);
		}
		// Shown at the top-left before being returned, so callers get a window already on screen
		// and may dismiss it themselves.
		mPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
		return mPopup;
	}

	/**
	 * 引導頁面，點擊後可消失，點完按鍵可顯示其他的引導頁
	 * 
	 * @param activity
	 * @param resIds
	 *            多張引導頁面
	 * @param parent
	 *            顯示位置
	 * @param finishListener
	 *            結束引導頁面後，執行此動作
	 * @return
	 */
	public static PopupWindow getMultiGuideView(Activity activity, int[] resIds, View parent,
			final OnClickListener finishListener)
	{
		// A popup already built for this activity is shown again as built. The new resIds and
		// finishListener are ignored until the last page's button resets guidePopup.
		if (guidePopup == null || guidePopup.getContentView().getContext() != activity)
		{
			final ViewPager view = new ViewPager(activity);
			view.setBackgroundColor(Color.WHITE);
			view.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			PagerAdapter adapter = new HintAdapter(activity, resIds,
					finishListener);
			view.setAdapter(adapter);
			// Height is the screen height less the status bar, so when anchored at the bottom the
			// pager fills the area below the status bar.
			guidePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					(int) UICalculator.getHeight(activity)
							- UICalculator.getStatusBarHeight(activity));

			// A transparent drawable is set as the window background; the ViewPager itself paints
			// white.
			guidePopup.setBackgroundDrawable(new ColorDrawable(0));
			guidePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
		else
		{
			guidePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
		return guidePopup;
	}

	/**
	 * Pager adapter for getMultiGuideView: every image but the last is a full-page picture, and
	 * the last page adds a button that ends the guide.
	 */
	private static class HintAdapter extends PagerAdapter
	{
		private int[]	imageIds	= {};
		private int		pageCount	= 0;

		private Activity	activity;
		private OnClickListener finishListener;

		public HintAdapter(Activity activity, int[] imageIds, OnClickListener finishListener)
		{
			this.activity = activity;
			this.imageIds = imageIds;
			// A null id array gives zero pages instead of failing on its length.
			if (this.imageIds != null)
				pageCount = this.imageIds.length;
			this.finishListener = finishListener;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page's key is its own view, so instantiateItem returns the view it added and
			// destroyItem removes that same object.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getCount()
		{
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// With three ids, positions 0 and 1 are plain FIT_XY images and position 2 is the
			// inflated hint page with the button; any position past the last gets an empty View.
			if (position < pageCount - 1)
			{
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(this.imageIds[position]);
				container.addView(imageView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				return imageView;
			}
			else if (position == pageCount - 1)
			{
				// 這頁是最後一頁，上面是圖，下面是按鈕
				View view = LayoutInflater.from(activity).inflate(R.layout.stock_detail_hint_page,
						null);
				// 圖片
				ImageView iv = (ImageView) view.findViewById(R.id.hint_img);
				iv.setImageResource(this.imageIds[position]);
				// 按鈕
				Button startBtn = (Button) view.findViewById(R.id.stock_detail_hint_button);
				// Button height is a width ratio of 30 and its width a quarter of the screen
				// width.
				startBtn.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);
				startBtn.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 4;
				

				startBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Dismisses and clears the shared guidePopup so the next getMultiGuideView
						// call builds a new pager with its own ids and listener; finishListener
						// runs only if a guide window was still set.
						if (guidePopup != null)
						{
							guidePopup.dismiss();
							guidePopup = null;

							if(finishListener != null)
							{
								finishListener.onClick(v);
							}
						}
					}
				});

				container.addView(view, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				return view;
			}
			else
			{
				View view = new View(activity);
				container.addView(view, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				return view;
			}
		}
	}

	/**
	 * RecyclerView adapter that shows each resource id as a full-width ImageView keeping its
	 * aspect ratio; a null id array gives no items.
	 */
	private static class OddLotGuideAdapter extends RecyclerView.Adapter<OddLotGuideAdapter.ViewHolder>
	{
		private Activity activity;
		private int[] resourceIds;

		public OddLotGuideAdapter(Activity activity, int[] resourceIds)
		{
			this.activity = activity;
			this.resourceIds = resourceIds;
		}

		public class ViewHolder extends RecyclerView.ViewHolder
		{
			public ViewHolder(View view)
			{
				super(view);
				// The item view is the ImageView built in onCreateViewHolder, so this cast holds
				// for every holder.
				ImageView imageView = (ImageView) view;
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setAdjustViewBounds(true);
			}
		}

		@Override
		public int getItemCount()
		{
			return resourceIds != null ? resourceIds.length : 0;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position)
		{
			ImageView imageView = (ImageView) viewHolder.itemView;
			// The drawable is resolved from resources first and then handed to Glide, whose
			// thumbnail(0.1f) shows a tenth-size version while the full image loads.
			Drawable drawable = activity.getResources().getDrawable(resourceIds[position]);
			Glide.with(activity)
					.load(drawable)
					.thumbnail(0.1f)
					.into(imageView);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			Context context = parent.getContext();
			ImageView imageView = new ImageView(context);
			return new ViewHolder(imageView);
		}
	}

	public static PopupWindow getCommonMenu(final Activity activity, final STKItem item,
			final IFunction function, final Bundle bundle)
	{
		// Bundle.getBoolean gives false for a missing key, so an empty bundle leads to the
		// non-custom, non-delay key set.
		boolean isDelay = bundle.getBoolean("isDelay");
		boolean isSupport = false;

		// Alert support is looked up only for an item without an error and only when the saved
		// AlertContent file exists; the file is parsed from JSON with Gson and asked about the
		// item's market type, and otherwise isSupport stays false.
		if (item.error == null)
		{
			byte[] content = CommonUtility.loadFile(activity, "AlertContent");
			if (content != null)
			{
				String response = Tools.readString(content);
				Gson gson = new Gson();
				GetAlert ga = gson.fromJson(response, GetAlert.class);
				isSupport = ga.isSupport(item.marketType);
			}
		}

		// Picks the config key whose comma-separated codes line up with the menu's rows.
		// Custom-group menus, used only while customMode is off, choose by error, then isSmart,
		// then alert support, then delay; other menus choose by alert support and delay. For
		// example, Custom set, no error, not smart, alert supported, productType other than 100003
		// and isDelay set selects FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE_DELAY.
		if (bundle.getBoolean("Custom") && !customMode)
		{
			if (item.error != null)
			{
				if (isDelay)
				{
					// A missing key gives the empty default, and split on it yields a one-element
					// array holding an empty string.
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty(
									"FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_CODE_DELAY", "")
							.split(",");
				}
				else
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_CODE", "")
							.split(",");
				}
			}
			else if (bundle.getBoolean("isSmart"))
			{
				// The smart branch has no delay variant.
				if (isSupport && CommonInfo.productType != 100003)
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty(
									"SMART_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE", "")
							.split(",");
				}
				else
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty(
									"SMART_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_CODE",
									"").split(",");
				}
			}
			else
			{
				if (isSupport && CommonInfo.productType != 100003)
				{
					if (isDelay)
					{
						menuCodes = CommonUtility
								.getConfigProperties(activity)
								.getProperty(
										"FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE_DELAY",
										"").split(",");
					}
					else
					{
						menuCodes = CommonUtility
								.getConfigProperties(activity)
								.getProperty(
										"FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE", "")
								.split(",");
					}
				}
				else
				{
					if (isDelay)
					{
						menuCodes = CommonUtility
								.getConfigProperties(activity)
								.getProperty(
										"FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_CODE_DELAY",
										"").split(",");
					}
					else
					{
						menuCodes = CommonUtility
								.getConfigProperties(activity)
								.getProperty(
										"FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_NO_ALERM_CODE",
										"").split(",");
					}
				}
			}
		}
		else
		{
			// An item with an error reaches here with isSupport still false, so it takes a
			// NO_ALERM key.
			if (isSupport && CommonInfo.productType != 100003)
			{
				if (isDelay)
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_CODE_DELAY", "")
							.split(",");
				}
				else
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_CODE", "").split(
									",");
				}
			}
			else
			{
				if (isDelay)
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty(
									"FINANCE_LIST_MANAGER_LONG_CLICK_MENU_NO_ALERM_CODE_DELAY", "")
							.split(",");
				}
				else
				{
					menuCodes = CommonUtility
							.getConfigProperties(activity)
							.getProperty("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_NO_ALERM_CODE", "")
							.split(",");
				}
			}
		}

		final PopupWindow mPopup = new PopupWindow(activity);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(false);
		// The shared menuView is cleared before the new view is built, and actionPopup now points
		// at this window so dismissPopup reaches it.
		menuView = null;
		actionPopup = mPopup;

		// showMode 3 uses PlainMenuView, sliding up from the bottom with an animation; other modes
		// use a centered BasicMenuView that also receives customMode.
		if (CommonInfo.showMode == 3)
		{
			menuView = new PlainMenuView(activity, item, function, bundle).getView();
		}
		else
		{
			menuView = new BasicMenuView(activity, item, function, bundle, customMode)
					.getView();
		}

		// Width is the screen width less a width ratio of 20; height wraps the content.
		mPopup.setWidth((int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(
				activity, 20)));
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setContentView(menuView);

		if (CommonInfo.showMode == 3)
		{
			mPopup.setAnimationStyle(R.style.phone_Animation_Dialog_BottomIn300);
			mPopup.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
		}
		else
		{
			mPopup.showAtLocation(menuView, Gravity.CENTER, 0, 0);
		}

		// The keyboard is hidden for whatever view the shared menuView field holds when the
		// dismiss happens.
		mPopup.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				CommonUtility.hiddenKeyboard(activity, menuView);
			}
		});

		menuView.findViewById(R.id.head_close_button).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopup.dismiss();
			}
		});

		// Switches to the add-custom panel with its back button on; that button rebuilds this menu
		// through the four-argument form.
		menuView.findViewById(R.id.head_add_custom).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopup.dismiss();

				DratetoPopwindow.getCommonAddCustom(activity, function, bundle, item, true);
			}
		});

		((ListView) menuView.findViewById(R.id.listview))
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
					{
						// Row positions are taken to line up with menuCodes: with codes A,B,C a
						// tap on row 1 sends B and 1. The listener is optional, and the window is
						// dismissed either way.
						if (menuItemListener != null)
						{
							menuItemListener.onCodeChanged(menuCodes[position], position);
						}
						mPopup.dismiss();
					}
				});

		return mPopup;
	}

	/**
	 * 一般個股選單
	 * @param activity
	 * @param item
	 * @param function
	 * @param bundle
	 * @param customMode 是否為新增自選群組使用
	 * @return
	 */
	public static PopupWindow getCommonMenu(final Activity activity, final STKItem item,
			final IFunction function, final Bundle bundle, boolean customMode)
	{
		// Stores the flag in the shared field, so it also applies to later four-argument calls,
		// including the add-custom panel's back button, until this overload runs again.
		DratetoPopwindow.customMode = customMode;
		return getCommonMenu(activity, item, function, bundle);
	}

	public static PopupWindow getCommonAddCustom(final Activity activity,
			final IFunction function, final Bundle bundle, final STKItem item,
			final boolean GoBackFlag)
	{
		// Builds the add-to-custom-group panel, shown centered at the same width as the menu, and
		// makes it the current actionPopup.
		final PopupWindow mPopup = new PopupWindow(activity);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(false);
		actionPopup = mPopup;

		addCustomView = new CustomMenuView(activity, function, bundle, item).getView();

		mPopup.setWidth((int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(
				activity, 20)));
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setContentView(addCustomView);
		mPopup.showAtLocation(addCustomView, Gravity.CENTER, 0, 0);

		mPopup.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				CommonUtility.hiddenKeyboard(activity, addCustomView);
			}
		});

		// Both the header and the bottom close buttons only dismiss the panel.
		addCustomView.findViewById(R.id.head_close_button).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopup.dismiss();
					}
				});

		addCustomView.findViewById(R.id.bottom_close_button).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopup.dismiss();
					}
				});

		// With GoBackFlag the back button dismisses this panel and reopens the common menu for the
		// same item; otherwise the button is GONE and takes no space.
		if (GoBackFlag)
		{
			addCustomView.findViewById(R.id.head_back_button).setVisibility(View.VISIBLE);
			addCustomView.findViewById(R.id.head_back_button).setOnClickListener(
					new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							mPopup.dismiss();
							getCommonMenu(activity, item, function, bundle);
						}
					});
		}
		else
		{
			addCustomView.findViewById(R.id.head_back_button).setVisibility(View.GONE);
		}

		return mPopup;

	}

	public static PopupWindow getSmartCommonAddCustom(final Activity activity,
			final IFunction function, final Bundle bundle, final STKItem item,
			final boolean GoBackFlag)
	{
		final PopupWindow mPopup = new PopupWindow(activity);
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(false);

		actionPopup = mPopup;
		addCustomView = null;
		addCustomView = new CustomMenuView(activity, function, bundle, item).getView();

		mPopup.setWidth((int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(
				activity, 20)));
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setContentView(addCustomView);
		mPopup.showAtLocation(addCustomView, Gravity.CENTER, 0, 0);

		mPopup.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				CommonUtility.hiddenKeyboard(activity, addCustomView);
			}
		});

		addCustomView.findViewById(R.id.head_close_button).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopup.dismiss();
					}
				});

		addCustomView.findViewById(R.id.bottom_close_button).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mPopup.dismiss();
					}
				});

		// Same panel as getCommonAddCustom but with no way back; INVISIBLE keeps the button's
		// space in the header, unlike the GONE used elsewhere.
		addCustomView.findViewById(R.id.head_back_button).setVisibility(View.INVISIBLE);

		return mPopup;

	}

	public static void dismissPopup()
	{
		// Closes only the newest action window, then notifies both listeners whether or not a
		// window was set or showing.
		if (actionPopup != null)
		{
			actionPopup.dismiss();
		}

		if (popupListener != null)
		{
			popupListener.onDismissPopupwindow();
		}

		if (searchListener != null)
		{
			searchListener.onDismissPopupwindow();
		}
	}

	public static PopupWindow getOddListActionMenu(final Activity activity, final STKItem item,
			final IFunction function, final Bundle bundle, final CodeCallback codeCallback)
	{
		final String[] menuCode;

		// Error items use the custom error key and others the odd-lot key; isOtherGroup overrides
		// both with the plain menu key. These local codes serve only this window's row listener,
		// and the shared menuCodes field is left untouched.
		if (item.error != null)
			menuCode = CommonUtility.getConfigProperties(activity)
					.getProperty
							("FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_ERROR_CODE", "")
					.split(",");
		else
			menuCode = CommonUtility.getConfigProperties(activity)
					.getProperty
							("ODD_FINANCE_LIST_MANAGER_LONG_CLICK_CUSTOM_MENU_CODE", "")
					.split(",");

		final String[] menuCodes;
		if (bundle.containsKey("isOtherGroup") && bundle.getBoolean("isOtherGroup"))
			menuCodes = CommonUtility.getConfigProperties(activity)
					.getProperty
							("FINANCE_LIST_MANAGER_LONG_CLICK_MENU_CODE", "")
					.split(",");
		else
			menuCodes = menuCode;

		final android.widget.PopupWindow window = new android.widget.PopupWindow(activity);
		window.setFocusable(true);
		window.setOutsideTouchable(false);

		actionPopup = window;
		final OddLotMenuView menuView = new OddLotMenuView(activity, item, function, bundle, false);
		View contentView = menuView.getView();

		// In showMode 3 the window spans the full screen width and slides in from the bottom;
		// otherwise it is narrowed by a width ratio of 20 and centered.
		if (CommonInfo.showMode == 3)
			window.setWidth((int) UICalculator.getWidth(activity));
		else
			window.setWidth((int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 20)));
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setContentView(contentView);

		if (CommonInfo.showMode == 3)
		{
			window.setAnimationStyle(R.style.phone_Animation_Dialog_BottomIn300);
			window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		} else {
			window.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}

		contentView.setFocusable(true);
		contentView.requestFocus();

		window.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				// Unlike getCommonMenu, the keyboard is hidden against this window's own content
				// view rather than a shared field.
				CommonUtility.hiddenKeyboard(activity, contentView);
			}
		});

		contentView.findViewById(R.id.head_close_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				window.dismiss();
			}
		});

		// Opens the odd-lot add panel with a back button and passes codeCallback along, so the
		// back path can rebuild this menu with the same callback.
		contentView.findViewById(R.id.head_add_custom).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				window.dismiss();

				// 新增或刪除自選
				DratetoPopwindow.getOddLotCommonAddCustom(activity, function, bundle, item, codeCallback, true);
			}
		});


		((ListView)contentView.findViewById(R.id.listview)).setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows map to the local menuCodes by position; the window closes even when no
				// callback is given.
				if (codeCallback != null)
					codeCallback.onCodeChanged(menuCodes[position], position);

				window.dismiss();
			}

		});

		return window;
	}

	/**
	 * 零股新增自選
	 * @param activity
	 * @param function
	 * @param bundle
	 * @param item
	 * @param codeCallback
	 * @param GoBackFlag
	 * @return
	 */
	public static PopupWindow getOddLotCommonAddCustom(final Activity activity, final IFunction
			function, final Bundle bundle, final STKItem item, final CodeCallback codeCallback,
													   final boolean GoBackFlag)
	{
		// Builds the odd-lot add-custom panel, makes it the current actionPopup, and clears the
		// shared addCustomView before building the new one.
		final android.widget.PopupWindow window = new android.widget.PopupWindow(activity);
		window.setFocusable(true);
		window.setOutsideTouchable(false);

		actionPopup = window;
		addCustomView = null;

		// showMode 3 takes CustomBottomMenuView and other modes CustomMenuView; both get the same
		// width and are shown centered.
		if (CommonInfo.showMode == 3)
		{
			addCustomView = new CustomBottomMenuView(activity, function, bundle, item).getView();
		} else {
			addCustomView = new CustomMenuView(activity, function, bundle, item).getView();
		}

		window.setWidth((int) (UICalculator.getWidth(activity) - UICalculator.getRatioWidth(activity, 20)));
		window.setHeight(LayoutParams.WRAP_CONTENT);
		window.setContentView(addCustomView);
		addCustomView.setFocusable(true);
		addCustomView.requestFocus();
		window.showAtLocation(addCustomView, Gravity.CENTER, 0, 0);

		window.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				CommonUtility.hiddenKeyboard(activity, addCustomView);
			}
		});

		addCustomView.findViewById(R.id.head_close_button).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						window.dismiss();
					}
				});

		addCustomView.findViewById(R.id.bottom_close_button).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						window.dismiss();
					}
				});

		if (GoBackFlag)
		{
			addCustomView.findViewById(R.id.head_back_button).setVisibility(View.VISIBLE);
			addCustomView.findViewById(R.id.head_back_button).setOnClickListener(
					new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							window.dismiss();

							// Back returns to the menu it came from: the odd-lot list menu when
							// isOddFinanceList is set (a missing key counts as false), otherwise
							// the common menu, which does not receive codeCallback.
							if(bundle.getBoolean("isOddFinanceList", false)) {
								getOddListActionMenu(activity, item, function, bundle, codeCallback);
							} else {
								getCommonMenu(activity, item, function, bundle);
							}

						}
					});
		} else {
			addCustomView.findViewById(R.id.head_back_button).setVisibility(View.GONE);
		}

		return window;

	}
}
