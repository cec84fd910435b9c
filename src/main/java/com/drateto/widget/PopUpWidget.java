/*
 * Builds a centered popup window that lists string items as rows, plus a second page of five group
 * rows that the add button slides in and out. A constructor sizes the window. init then sets the
 * height from the item count, inflates the layout, builds both pages, and wires the title and
 * close button. showPopupOn must follow init, because init supplies the content view. Callers
 * attach row handlers through setListenerByEachBtn or the getters, which read the arrays the
 * builders leave in fields.
 */
package com.drateto.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateto.variable.utility.UICalculator;

public class PopUpWidget {

	PopupWindow popup;
	View contentView;
	Context context;
	Button add_button, close_button;
	/**
	 * Holds whichever array the last item builder stored: drawItemsView stores Button[] and
	 * drawItemsView2 stores RelativeLayout[]. getItemButtons and getItemButtons2 each cast to one
	 * of these.
	 */
	Object buttonAsObject;
	/**
	 * Sized to the five group rows that drawGroupsButtonView builds; setGroupMaxAndDisable indexes
	 * into it.
	 */
	FrameLayout[] groupCountFL = new FrameLayout[5];
	FrameLayout[] groupButtons;
	LinearLayout content_ll;
	int popupWidth;
	String[] items;
	boolean isVocalOn; // true = 語音設定打開 ； false = 語音設定關閉
	/**
	 * Set by makeButtonFL only for the row that shows the horn icon. It stays null when no item
	 * matches, and setVocalSettingEnabled then does nothing.
	 */
	ImageView VocalSettingImage;

	public PopUpWidget(Context context) {
		this.context = context;
		popup = new PopupWindow(context);
		// widthPixels divided by xdpi is the screen width in inches. On a 1080-pixel-wide display,
		// 3.5 inches or more gives 1080*4/7 = 617 pixels; anything narrower gives 1080*5/6 = 900.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// wider screens get a narrower popup
		if ((context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().xdpi) >= 3.5)
			popupWidth = display.getWidth() * 4 / 7;
		else
			popupWidth = display.getWidth() * 5 / 6;

		popup.setWidth(popupWidth);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * popupWidth is set to width here, so a later init() sets the height from this width and the
	 * item count rather than from the ratio.
	 */
	public PopUpWidget(Context context, int width, float ratio) {
		this.context = context;
		popup = new PopupWindow(context);
		popupWidth = width;
		popup.setWidth(width);
		popup.setHeight((int)((float)width * ratio));
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setFocusable(true);
	}

	/**
	 * Shorthand for the VIEW1 layout.
	 */
	public void init(String title, String[] items, boolean isVocalOn) {
		init(popType.VIEW1, title, items, isVocalOn);
	}

	public void init(popType pType, String title, final String[] items,
			boolean isVocalOn) {

		// Height is derived from the popup width and the item count. At width 600, five items give
		// 600*5*0.21 = 630, one item gives 252, and two, three or zero items give 504.
		if (items.length >= 4)
			popup.setHeight((int) (popupWidth * (((double) items.length) * 0.21)));
		else if (items.length == 1)
			popup.setHeight((int) (popupWidth * 0.42));
		else
			popup.setHeight((int) (popupWidth * 0.84));

		this.items = items;
		// Allocated before drawGroupsButtonView runs below, because that method fills it.
		groupButtons = new FrameLayout[5];
		// Must be stored before drawItemsView2 runs, since that method reads it when it reaches
		// the voice-setting row.
		this.isVocalOn = isVocalOn;

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.popup_type01, null);

		content_ll = (LinearLayout) contentView
				.findViewById(R.id.content_layout);
		// Both pages are built up front, but only one is attached to content_ll at a time. The
		// click handlers capture both views so switchViewType can swap them.
		final View itemsView = drawItemsView2(items);
		final View groupsView = drawGroupsButtonView();
		add_button = (Button) contentView.findViewById(R.id.btn_add);
		switch (pType) {
		case VIEW1:
			content_ll.addView(itemsView);
			add_button.setVisibility(View.VISIBLE);
			add_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchViewType(itemsView, groupsView);
				}
			});
			break;
		case VIEW2:
			content_ll.addView(groupsView);
			add_button.setVisibility(View.GONE);
			break;
		// Shows the items page with no add handler. INVISIBLE keeps the button's space in the
		// layout, whereas VIEW2 uses GONE and removes it.
		case VIEW_ERROR:
			content_ll.addView(itemsView);
			add_button.setVisibility(View.INVISIBLE);
			break;
		default:
			content_ll.addView(itemsView);
			add_button.setVisibility(View.VISIBLE);
			add_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchViewType(itemsView, groupsView);
				}
			});
			break;
		}
		close_button = (Button) contentView.findViewById(R.id.btn_close);
		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		DratetoTextView titleTV = (DratetoTextView) contentView
				.findViewById(R.id.tv_title);
		titleTV.setGravity(Gravity.CENTER);
		// Casting context to Activity means init needs an Activity context. The title margin and
		// text size come from UICalculator ratio widths for 5 and 14.
		int topMargin = UICalculator.getRatioWidth((Activity) context, 5);
		titleTV.setTextMargin(topMargin);
		titleTV.setTextSize(UICalculator.getRatioWidth((Activity) context, 14));
		titleTV.setText(title);
		// Padding is in raw pixels, not dp.
		contentView.setPadding(10, 10, 10, 10);
		popup.setContentView(contentView);

	}

	/**
	 * Builds the items page from plain Buttons and stores Button[] in buttonAsObject. Each row has
	 * zero height and weight 1, so all rows share the height equally, and only the last row has no
	 * bottom margin.
	 */
	private View drawItemsView(String[] items) {
		LinearLayout.LayoutParams params_buttons = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1f);
		params_buttons.bottomMargin = 10;
		LinearLayout.LayoutParams params_litem = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1f);
		params_litem.bottomMargin = 0;

		LinearLayout llayout = new LinearLayout(context);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		Button[] btn = new Button[items.length];

		for (int i = 0; i < items.length; i++) {
			btn[i] = new Button(context);
			btn[i].setText(items[i]);
			btn[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			btn[i].setBackgroundResource(R.drawable.selector_btn_ios_white);

			// the last item has no bottom margin
			if (i == items.length - 1)
				llayout.addView(btn[i], params_litem);
			else
				llayout.addView(btn[i], params_buttons);
		}

		buttonAsObject = btn;

		return llayout;
	}

	/**
	 * Uses the same equal-height layout as drawItemsView, but each row is an inflated template.
	 * The row whose text equals "語音設定" gets the horn icon. setVocalSettingEnabled runs right after
	 * makeButtonFL because that call is what sets VocalSettingImage.
	 */
	private View drawItemsView2(String[] items) {
		LinearLayout.LayoutParams params_buttons = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1f);
		params_buttons.bottomMargin = 10;
		LinearLayout.LayoutParams params_litem = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1f);
		params_litem.bottomMargin = 0;

		LinearLayout llayout = new LinearLayout(context);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		RelativeLayout[] btn = new RelativeLayout[items.length];
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals("語音設定")) {
				btn[i] = makeButtonFL(items[i], true);
				setVocalSettingEnabled(isVocalOn);
			}
			else
				btn[i] = makeButtonFL(items[i], false);

			// the last item has no bottom margin
			if (i == items.length - 1)
				llayout.addView(btn[i], params_litem);
			else
				llayout.addView(btn[i], params_buttons);
		}

		buttonAsObject = btn;

		return llayout;
	}

	/**
	 * Inflates one row from the item template and sets its title. When the flag is set, it shows
	 * the horn image and keeps a reference in VocalSettingImage, so a later flagged row replaces
	 * an earlier one.
	 */
	private RelativeLayout makeButtonFL(final String title, boolean isHaveHornIcon) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout fl = (RelativeLayout) inflater.inflate(
				R.layout.popup_item_button_template, null);
		if (isHaveHornIcon) {
			fl.findViewById(R.id.horn_img).setVisibility(View.VISIBLE);
			VocalSettingImage = (ImageView) fl.findViewById(R.id.horn_img);
		}
		TextView tv = (TextView) fl.findViewById(R.id.button_title_tv);
		tv.setText(title);

		return fl;

	}

	private View drawGroupsButtonView() {
		LinearLayout llayout = new LinearLayout(context);
		llayout.setOrientation(LinearLayout.VERTICAL);
		llayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout.LayoutParams params_buttons = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		// 36dp converted to pixels. At density 2 this is 72 px, which gives each count badge 96 by
		// 72 px and 36 px side margins.
		final int count_margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 36f, context.getResources()
						.getDisplayMetrics());

		for (int i = 0; i < 5; i++) {
			FrameLayout fl = new FrameLayout(context);

			TextView tv = new TextView(context);
			tv.setTextColor(Color.DKGRAY);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			tv.setGravity(Gravity.CENTER);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			params.leftMargin = count_margin / 2;
			fl.addView(tv, params);

			// count badge on the right side
			TextView count_tv = new TextView(context);
			count_tv.setGravity(Gravity.CENTER);
			count_tv.setTextColor(Color.WHITE);
			count_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

			// Kept in groupCountFL so setGroupMaxAndDisable can change this badge's background
			// later.
			groupCountFL[i] = new FrameLayout(context);
			groupCountFL[i].setBackgroundResource(R.drawable.phone_alarm_n);
			FrameLayout.LayoutParams count_params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			count_params.gravity = Gravity.CENTER;
			groupCountFL[i].addView(count_tv, count_params);

			params = new FrameLayout.LayoutParams(count_margin * 4 / 3,
					count_margin);
			params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			params.rightMargin = count_margin / 2;
			fl.addView(groupCountFL[i], params);

			fl.setClickable(true);
			fl.setBackgroundResource(R.drawable.selector_btn_ios_white_groups);
			groupButtons[i] = fl;

			llayout.addView(fl, params_buttons);
		}

		return llayout;
	}

	/**
	 * Picks the direction by checking whether v1 is the current first child. From the items page,
	 * it relabels the add button and slides v2 in from the right edge. Otherwise it restores the
	 * other label and slides v1 up from the bottom. Each slide lasts 600 ms.
	 */
	public void switchViewType(View v1, View v2) {
		if (content_ll.getChildAt(0) == v1) {
			add_button.setText("返    回");
			content_ll.removeAllViews();
			content_ll.addView(v2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			TranslateAnimation ta = new TranslateAnimation(
					content_ll.getWidth(), 0, 0, 0);
			ta.setDuration(600);
			v2.startAnimation(ta);
		} else {
			add_button.setText("加入自選");
			content_ll.removeAllViews();
			content_ll.addView(v1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			TranslateAnimation ta = new TranslateAnimation(0, 0,
					content_ll.getHeight(), 0);
			ta.setDuration(600);
			v1.startAnimation(ta);
		}
	}

	public void addStkToGroup(String stk_code, int index) {

	}

	/**
	 * index must be 0 to 4. Only the badge background changes; nothing else about the row does.
	 */
	public void setGroupMaxAndDisable(int index) {
		groupCountFL[index].setBackgroundResource(R.drawable.phone_alarm_d);
	}
	
	/**
	 * Has no effect until a horn row exists; otherwise it picks the on or off drawable.
	 */
	public void setVocalSettingEnabled(boolean enabled) {
		if (VocalSettingImage != null) {
			if (enabled)
				VocalSettingImage.setBackgroundResource(R.drawable.horn_on);
			else
				VocalSettingImage.setBackgroundResource(R.drawable.horn_off);
		}
	}

	/**
	 * Centers the popup in the window that holds the given view.
	 */
	public void showPopupOn(View _v) {
		popup.showAtLocation(_v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Returns the width given to the PopupWindow by the constructor; the height below comes from
	 * init or from the ratio constructor.
	 */
	public int getPopupWidth() {
		return popup.getWidth();
	}

	public int getPopupHeight() {
		return popup.getHeight();
	}

	public Button[] getItemButtons() {
		return (Button[]) buttonAsObject;
	}
	
	public RelativeLayout[] getItemButtons2() {
		return (RelativeLayout[]) buttonAsObject;
	}

	public FrameLayout[] getGroupButtons() {
		return groupButtons;
	}

	/**
	 * Casts buttonAsObject to the RelativeLayout[] from drawItemsView2, so init must run first and
	 * which must be a valid item index.
	 */
	public void setListenerByEachBtn(int which, ItemsListener itemsListener) {
		getItemButtons2()[which].setOnClickListener(itemsListener);
	}
	
	public void dismissPopup() {
		popup.dismiss();
	}

	/**
	 * A non-static inner class, so instances are created through a PopUpWidget instance. The
	 * stored position lets one subclass tell rows apart in onClick.
	 */
	public abstract class ItemsListener implements View.OnClickListener {
		private int position;

		public ItemsListener(int pos) {
			position = pos;
		}

		public int getPosition() {
			return position;
		}

		@Override
		public abstract void onClick(View v);
	}

	public enum popType {
		VIEW1, VIEW2, VIEW_ERROR
	}

	/**
	 * Adapter over a fixed string array. The count is taken once at construction, and each getView
	 * call builds a new 20 sp TextView rather than reusing convertView.
	 */
	public class ItemsAdapter extends BaseAdapter {

		int itemsCount;
		String[] items;

		public ItemsAdapter(String[] _items) {
			items = _items;
			itemsCount = items.length;
		}

		@Override
		public boolean isEmpty() {
			return items.length <= 0;
		}

		@Override
		public int getCount() {
			return itemsCount;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt = new TextView(context);
			txt.setText(items[position]);
			txt.setTextSize(20);

			return txt;

		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Observers are not stored, so no registered observer is told about data changes.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}

	}

}
