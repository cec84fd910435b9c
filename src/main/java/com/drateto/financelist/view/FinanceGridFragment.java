/*
 * Shows stock quotes as a two-column grid of tiles, with one RecyclerView per ViewPager page, and
 * reports taps, page changes and first layout to financeEvent as numbered events. setStockData
 * copies the incoming items, adds a trailing blank STKItem that becomes the footer row, and
 * rebuilds the per-item push and delay flags. initViewAfterData and refreshView then push that
 * list into the current page's adapter. updateStockItem patches one entry and redraws one tile.
 * When googleAdEnabled is on, adapter position 0 is a full-width header, so adapter positions run
 * one ahead of stockItems indexes. The scroll position is captured in exit or get_position and
 * restored by the next refreshView when resetScroll is set.
 */
package com.drateto.financelist.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drateto.base.util.DiagramUtility;
import com.drateto.financelist.BaseFinanceList;
import com.drateto.financelist.FinanceListUtility;
import com.drateto.financelist.R;
import com.drateto.network.NetworkManager;
import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.GraphView;
import com.drateto.widget.KBar;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;

public class FinanceGridFragment extends AbstractFinanceView{
	/**
	 * Used only in initData's itemHeight formula, which subtracts COLUMN_COUNT + 1 spacings from
	 * gridHeight before dividing by five.
	 */
	private final int COLUMN_COUNT = 5;
	
	private ViewPager pager;
	private PagesAdapter pagerAdapter;
	
	/**
	 * Pixel sizes computed in initData; createView and the view holders read them, so initData
	 * must run before any page is built.
	 */
	private int statusBarHeight, gridHeight;
	private int itemHeight, dividerWidth;
	private float nameTextSize, codeTextSize, priceTextSize,
			changeTextSize, rangeTextSize, errorTextSize, delayTextSize, graphRadius;
	private ArrayList<STKItem> stockItems;
	/**
	 * Runs parallel to stockItems, with one entry per item including the blank footer entry;
	 * updateStockItem sets an entry from its pushFlag and onBindViewHolder reads it to decide
	 * whether to play the push animation.
	 */
	private ArrayList<Boolean> selectedFlags;
	/**
	 * One-shot markers keyed by stock code, filled in setStockData for delayed codes in a custom
	 * list; onBindViewHolder removes each key when it starts that tile's delay animation.
	 */
	private Bundle delayFlags;
	/**
	 * dataReady gates updateStockItem and is cleared on every page selection until fresh data is
	 * bound; groupChanging makes the next onPageSelected skip its event after changeGroup moves
	 * the pager.
	 */
	private boolean dataReady = false, pageSwitching, groupChanging = false;
	private int itemSpacing;
	/**
	 * Saved position is an adapter position, so it includes the header offset when googleAdEnabled
	 * is on; resetScroll asks the next refreshView to scroll there once.
	 */
	private int scrollPosition = 0;
	private boolean resetScroll = false;
	
    protected int currentPage = 0;
	
	private int rowColor = 0xfff0ebe4;
	/**
	 * The three view type values must stay distinct; the footer type is always the adapter's last
	 * position.
	 */
	private int footerViewType = 3;//底部PatentLayout 
	private int itemViewType = 1;
	private int headerViewType = 2;
	
	/**
	 * Builds each page's RecyclerView on demand and tags it "RecyclerView#" plus its page index,
	 * which is how getCurrentRecyclerView later finds the visible page.
	 */
	private class PagesAdapter extends PagerAdapter{
		private Context context;
		private int pageCount;
		
		public PagesAdapter(Context context) {
			this.context = context;
		}
		
		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RecyclerView rvPage = new RecyclerView(context);
			rvPage.setBackgroundColor(0xffcdcac6);
			rvPage.setHasFixedSize(true);
			
			final StockGridAdapter adapter = new StockGridAdapter(activity);
			// A page is preloaded with bare code-only items only when its key is made solely of
			// the digits 1 to 9, for example "123" but not "10" or "default".
			String pageKey = getPageKey(position);
			
			if(pageKey.matches("^[1-9]+$")) {
				final String[] codes = parseStockCodes(pageKey);
				
				if(codes != null && codes.length > 0) {
					ArrayList<STKItem> items = new ArrayList<>();
					
					for(String code : codes) {
						STKItem item = new STKItem();
						item.code = code;
						items.add(item);
					}
					
					items.add(new STKItem());// for patent, don't delete !
					adapter.setItems(items);
				}
			}
			
			// Two spans per row; the span lookup below widens the header and footer to both.
			final GridLayoutManager lm = new GridLayoutManager(activity, 2);
			lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Since && binds tighter than ||, this reads as (header at position 0) or
					// (footer at any position).
					if(googleAdEnabled && position == 0 
							|| adapter.getItemViewType(position) == footerViewType) {
						return 2;
					}
					
					return 1;
				}
			});
			rvPage.setLayoutManager(lm);
			// Item ids equal adapter positions, so an id stays tied to a slot rather than to a
			// particular stock.
			adapter.setHasStableIds(true);
			rvPage.addItemDecoration(new GridItemDecoration());
			
			// disable change animation
			rvPage.setItemAnimator(null);
			rvPage.setAdapter(adapter);
			rvPage.setTag("RecyclerView#" + position);
			container.addView(rvPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// when a child view is detached, hide the delay text and clear its animation
			RecyclerView.OnChildAttachStateChangeListener mListener = 
					new RecyclerView.OnChildAttachStateChangeListener() {
				@Override
				public void onChildViewAttachedToWindow(View view) {}
				
				@Override
				public void onChildViewDetachedFromWindow(View view) {
					// Cast assumes every child with this id is a DratetoTextView; footer views
					// lack the id, so mt is null for them.
					DratetoTextView mt = (DratetoTextView) view.findViewById(R.id.item_finance_grid_delay);
					
					if(mt != null && mt.getAnimation() != null) {
						mt.setVisibility(View.INVISIBLE);
						mt.clearAnimation();
					}
				}
			};
			rvPage.addOnChildAttachStateChangeListener(mListener);
			return rvPage;
		}
		
		/**
		 * Returns null when the current page has not been instantiated; refreshView,
		 * initViewAfterData and updateStockItem check for that, while exit and get_position rely
		 * on their try blocks.
		 */
		public View getCurrentRecyclerView(ViewPager viewPager) {
			return viewPager.findViewWithTag("RecyclerView#" + viewPager.getCurrentItem());
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Binds one page's tiles; setItems copies the list into a new ArrayList, but the STKItem
	 * objects themselves are shared with the caller.
	 */
	private class StockGridAdapter extends RecyclerView.Adapter<GridViewHolder>{
		private Context context;
		private ArrayList<STKItem> items;
		
		public StockGridAdapter(Context context) {
			this.context = context;
		}
		
		public void setItems(ArrayList<STKItem> items) {
			if(items != null) {
				ArrayList<STKItem> newItems = new ArrayList<>();
				
				for(int i = 0; i < items.size(); i++) {
					newItems.add(items.get(i));
				}
				
				this.items = newItems;
			} else {
				this.items = null;
			}
		}
		
		@Override
		public int getItemCount() {
			// With the header on, the count is items plus one; for example 3 stocks plus the blank
			// entry gives 5 positions. With no items the count is 1 (header only), or 0 without
			// the header.
			if(googleAdEnabled) {
				if(items == null) {
					return 1;
				}
				
				return items.size() + 1; // first position is header
			} else {
				if(items == null) {
					return 0;
				}
				
				return items.size();
			}
		}
		
		@Override
		public int getItemViewType(int position) {
			// Example with the header on and 5 positions: 0 is the header, 1 to 3 are stock tiles,
			// and 4 is the footer.
			if(googleAdEnabled && position == 0) {
				return headerViewType;
			}
			
			if(position == getItemCount() - 1) {
				return footerViewType;
			}
			
			return itemViewType;
		}
		
		@Override
		public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = null;
			
			// Only the footer gets its own layout; the header is inflated from the tile layout and
			// left unbound.
			if(viewType == footerViewType){
				view = LayoutInflater.from(activity).inflate(R.layout.finance_diagram_footer, 
						parent, false);
				
				return new GridViewHolder(activity, view, viewType);
			}
			
			view = LayoutInflater.from(activity).inflate(R.layout.item_finance_grid, 
					parent, false);
			// Fixes each tile to itemHeight so the grid row height comes from initData, not from
			// the content.
			view.getLayoutParams().height = itemHeight;
			
			GridViewHolder holder = null;
			holder = new GridViewHolder(context, view, viewType);
			view.setBackgroundColor(0xff928c84);
			
			return holder;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public void onBindViewHolder(GridViewHolder holder, int position) {			
			// Header and footer return before any holder field is touched, which matters because
			// the footer holder leaves those fields null.
			if(getItemViewType(position) == headerViewType) {
				return;
			}
			
			if(getItemViewType(position) == footerViewType) {
				return;
			}
			
			// Shifts past the header so the adapter position maps back to the stockItems index.
			STKItem item = googleAdEnabled ? items.get(position - 1) : items.get(position);
			holder.codeView.setText(item.code);
			
			if(item.name != null) {
				// For market types "11", "12" and "13" the code is shown in place of the name; a
				// missing name also falls back to the code.
				if(item.marketType != null && 
						(item.marketType.equals("11") || 
								item.marketType.equals("12") || 
								item.marketType.equals("13"))){
					holder.nameView.setText(item.code);
				} else {
					holder.nameView.setText(item.name);
				}
			} else {
				holder.nameView.setText(item.code);
			}
			
			// Uses the adapter position, so tile labels include the header offset when the header
			// is on.
			holder.rootView.setContentDescription("SelfGrid"+position);
			holder.nameView.setTextSize(nameTextSize);
			holder.codeView.setTextSize(codeTextSize);
			holder.priceView.setTextSize(priceTextSize);
			holder.changePriceView.setTextSize(changeTextSize);
			holder.rangeView.setTextSize(rangeTextSize);
			holder.errorView.setTextSize(errorTextSize);
			holder.delayView.setTextSize(delayTextSize);
			
			NetworkManager manager = NetworkManager.getInstance();
			
			// A delayed code in a custom list keeps a running delay animation; the label is hidden
			// only when no animation exists or the current one has ended.
			if(customList && manager.isDelay(item.code)){
				if(holder.delayView.getAnimation() != null){
					if(holder.delayView.getAnimation().hasEnded()) {
						holder.delayView.setVisibility(View.INVISIBLE);
						holder.delayView.clearAnimation();
					}
				}else{
					holder.delayView.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.delayView.setVisibility(View.INVISIBLE);
				holder.delayView.clearAnimation();
			}
			
			holder.nameView.setVisibility(View.VISIBLE);
			
			if(item.error == null) {
				// data is correct
				holder.errorView.setVisibility(View.INVISIBLE);
				holder.priceView.setVisibility(View.VISIBLE);
				holder.changeStatusView.setVisibility(View.VISIBLE);
				holder.rangeView.setVisibility(View.VISIBLE);
				holder.changePriceView.setVisibility(View.VISIBLE);
				int defaultColor = 0xffe1e1e1;
				int marketColor = defaultColor;
				int nameColor = defaultColor;
				int colorForFlag;
				boolean isDisposal = false;
				
				// Market type "05" uses skin color A16 and "04" uses Z06; other types keep the
				// light default, which becomes the fallback name color below.
				if(item.marketType != null) {
					if(item.marketType.equals("05")) {
						marketColor = SkinUtility.getColor(SkinKey.A16);
					} else if(item.marketType.equals("04")) {
						marketColor = SkinUtility.getColor(SkinKey.Z06);
					}
				}
				
				// Name color precedence: disposal or warning makes it red; otherwise classes bit 8
				// or 9 (for example "256") makes it red; otherwise bit 12 ("4096") makes it yellow
				// unless CommonInfo.isNewLaw, in which case it stays the default; otherwise it
				// uses the market color.
				if (item.isRealDisposal()
						|| item.isWarning()) {
					isDisposal = true;
					nameColor = 0xffff0000;
				} else {
					// name color follows the flag bits of item.classes
					try {
						long classes = Long.parseLong(item.classes);
						
						if (((classes >> 8) & 1) > 0
								|| ((classes >> 9) & 1) > 0) {
							isDisposal = true;
							nameColor = 0xffff0000;
						} else if (((classes >> 12) & 1) > 0) {
							if (!CommonInfo.isNewLaw) {
								nameColor = 0xffffff00;
							}
						} else {
							nameColor = marketColor;
						}
					} catch (Exception e) {
						nameColor = marketColor;
					}
				}
				
				holder.nameView.setTextColor(nameColor);
				holder.changePriceView.setSTKItem(item);
				holder.changePriceView.setStkItemKey("UPDN_PRICE_LAND_GRID");
				
				// With no flag there is no arrow and no change figures, and the tile keeps the
				// neutral backgrounds.
				if(item.upDnFlag == null){
					holder.changeStatusView.setVisibility(View.INVISIBLE);
					holder.changePriceView.setText("--");
					holder.rangeView.setText("--");
					holder.rootView.setBackgroundColor(0xff928c84);
					holder.titleView.setBackgroundColor(0xff928c84);
					holder.bodyView.setBackgroundColor(rowColor);
					colorForFlag = 0xffffffff;
				}else if(item.upDnFlag.equals("+") 
						|| item.upDnFlag.equals("*")){
					holder.changeStatusView.setVisibility(View.VISIBLE);
					holder.changeStatusView.setType(GraphView.TYPE_TRIANGLE);
					holder.changeStatusView.setDirection(GraphView.DIRECTION_TRIANGLE_UP);
					holder.changePriceView.setText(FinanceFormat.formatPrice(activity, item, item.upDnPrice));
					// Any minus sign causes the first character to be dropped, so "-1.25" shows as
					// "1.25%"; the arrow already carries the direction.
					holder.rangeView.setText((item.range.contains("-") ? item.range.substring(1, item.range.length()) : item.range) + "%");
					holder.rootView.setBackgroundColor(0xff928c84);
					
					// The "*" flag gives a dark red body, and a red title only when the item is
					// not a disposal stock.
					if(item.upDnFlag.equals("*")){
						if(!isDisposal){
							holder.titleView.setBackgroundColor(0xffaf0000);
						}else{
							holder.titleView.setBackgroundColor(0xff928c84);
						}
						holder.bodyView.setBackgroundColor(0xff7b0000);
					}else{
						holder.titleView.setBackgroundColor(0xff928c84);
						holder.bodyView.setBackgroundColor(rowColor);
					}
					
					colorForFlag = 0xffff0000;
				}else if(item.upDnFlag.equals("-") 
						 || item.upDnFlag.equals("/")){
					holder.changeStatusView.setType(GraphView.TYPE_TRIANGLE);
					holder.changeStatusView.setVisibility(View.VISIBLE);
					holder.changeStatusView.setDirection(GraphView.DIRECTION_TRIANGLE_DOWN);
					holder.changePriceView.setText(FinanceFormat.formatPrice(activity, item, item.upDnPrice));
					holder.rangeView.setText((item.range.contains("-") ? item.range.substring(1, item.range.length()) : item.range) + "%");
					holder.rootView.setBackgroundColor(0xff928c84);
					
					// The "/" flag gives green title and body backgrounds; a plain "-" keeps the
					// neutral ones.
					if(item.upDnFlag.equals("/")){
						holder.titleView.setBackgroundColor(0xff008400);
						holder.bodyView.setBackgroundColor(0xff005900);
					}else{
						holder.titleView.setBackgroundColor(0xff928c84);
						holder.bodyView.setBackgroundColor(rowColor);
					}
					
					colorForFlag = 0xff00c800;
				}else if(item.upDnFlag.equals("=")){
					// An unchanged price uses skin color Z06 when deal is "0", otherwise a gold
					// tone.
					if(item.deal != null && item.deal.equals("0")){
						colorForFlag = SkinUtility.getColor(SkinKey.Z06);
					}else{
						colorForFlag = 0xffbb9410;
					}
					
					holder.changeStatusView.setType(GraphView.TYPE_CIRCLE);
					holder.changeStatusView.setVisibility(View.VISIBLE);
					holder.changePriceView.setText("--");
					holder.rangeView.setText("--");
					holder.rootView.setBackgroundColor(0xff928c84);
					holder.titleView.setBackgroundColor(0xff928c84);
					holder.bodyView.setBackgroundColor(rowColor);
				}else{
					colorForFlag = SkinUtility.getColor(SkinKey.Z06);
					holder.changeStatusView.setVisibility(View.INVISIBLE);
					holder.changePriceView.setText("--");
					holder.rangeView.setText("--");
					holder.rootView.setBackgroundColor(0xff928c84);
					holder.titleView.setBackgroundColor(0xff928c84);
					holder.bodyView.setBackgroundColor(rowColor);
				}
				
				// The flag color is applied only when the formatted deal price exists and is not
				// "--"; "*" and "/" tiles use Z06 for the arrow and change figures instead, and a
				// missing price forces Z06 as well.
				String formatPrice = FinanceFormat.formatPrice(activity, item, item.deal);
				
				if(formatPrice != null && !formatPrice.equals("--")){
					if(item.upDnFlag != null){
						if(item.upDnFlag.equals("*") || item.upDnFlag.equals("/")){
							holder.changeStatusView.setColor(SkinUtility.getColor(SkinKey.Z06));
							holder.changePriceView.setTextColor(SkinUtility.getColor(SkinKey.Z06));
							holder.rangeView.setTextColor(SkinUtility.getColor(SkinKey.Z06));
						}else{
							holder.changeStatusView.setColor(colorForFlag);
							holder.changePriceView.setTextColor(colorForFlag);
							holder.rangeView.setTextColor(colorForFlag);
						}
					}else{
						holder.changeStatusView.setColor(colorForFlag);
						holder.changePriceView.setTextColor(colorForFlag);
						holder.rangeView.setTextColor(colorForFlag);
					}
				}else{
					holder.changeStatusView.setColor(SkinUtility.getColor(SkinKey.Z06));
					holder.changePriceView.setTextColor(SkinUtility.getColor(SkinKey.Z06));
					holder.rangeView.setTextColor(SkinUtility.getColor(SkinKey.Z06));
				}
				
				holder.priceView.setSTKItem(item);
				holder.priceView.setStkItemKey("DEAL_LAND_GRID");
				holder.priceView.setText(item.deal);
				// Hidden here and possibly shown again by the sound check below;
				// FinanceListUtility then sets the status layout, K bar and day-trade icon from
				// the item.
				holder.voiceIcon.setVisibility(View.INVISIBLE);
				FinanceListUtility.setkBar_Daytrade(activity, item, holder.statusLayout, holder.kBar,holder.daytradeIcon);
			} else {
				// item has an error
				holder.errorView.setText(item.error);
				holder.errorView.setVisibility(View.VISIBLE);
				holder.rootView.setBackgroundColor(0xff928c84);
				holder.titleView.setBackgroundColor(0xff928c84);
				holder.bodyView.setBackgroundColor(rowColor);
				holder.priceView.setVisibility(View.INVISIBLE);
				holder.changePriceView.setVisibility(View.INVISIBLE);
				holder.changeStatusView.setVisibility(View.INVISIBLE);
				holder.rangeView.setVisibility(View.INVISIBLE);
				holder.voiceIcon.setVisibility(View.INVISIBLE);
				holder.statusLayout.setVisibility(View.INVISIBLE);
				holder.kBar.setVisibility(View.INVISIBLE);
				holder.daytradeIcon.setVisibility(View.INVISIBLE);
			}
			
			// The voice icon shows only when sound play is enabled, this is a custom list, and the
			// code exists in groupName's saved group; its image then reflects whether sound is on.
			if(CommonInfo.isOpenSoundPlay) {
				if(customList) {
					if(CustomStockUtilityV4.isExistItem(context, groupName, item.code)) {
						holder.voiceIcon.setVisibility(View.VISIBLE);
						
						if(CommonInfo.isSoundPlayOn) {
							holder.voiceIcon.setImageResource(R.drawable.ic_voice_on);
						} else {
							holder.voiceIcon.setImageResource(R.drawable.ic_voice_off);
						}
					} else {
						holder.voiceIcon.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.voiceIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.voiceIcon.setVisibility(View.INVISIBLE);
			}
			
			holder.nameView.invalidate();
			holder.codeView.invalidate();
			holder.priceView.invalidate();
			holder.changePriceView.invalidate();
			holder.rangeView.invalidate();
			holder.changeStatusView.invalidate();
			holder.errorView.invalidate();
			holder.daytradeIcon.invalidate();
			holder.kBar.invalidate();
			// The underline is hidden on every bind; only the push animation below makes it
			// appear.
			holder.underlineView.setVisibility(View.INVISIBLE);
			
			boolean triggerPush = false;
			
			// The DEAL key is removed as soon as it is seen, so a single push animates a single
			// bind.
			if(item.pushFlag != null && item.pushFlag.containsKey("DEAL")) {
				item.pushFlag.remove("DEAL");
				triggerPush = true;
			}
			
			int flagIndex = googleAdEnabled ? position - 1 : position;
			// The bound leaves out the last flag entry, which belongs to the blank footer item.
			// For example, with 4 flags only indexes 0 to 2 can animate.
			if(triggerPush && (flagIndex < selectedFlags.size() - 1 && selectedFlags.get(flagIndex).booleanValue())){
				DiagramUtility.doPushAnimation(context, holder.underlineView, R.anim.push_fade_in_out);
			}
			
			// Removing the code first means a later rebind of the same tile will not restart the
			// delay animation.
			if(delayFlags != null && delayFlags.containsKey(item.code)) {
				delayFlags.remove(item.code);
				holder.delayView.clearAnimation();
				DiagramUtility.doPushAnimationV2(context, holder.delayView, R.anim.push_fade_in_out_v2);
			}
		}
	}
	
	/**
	 * Footer holders only make the patent layout transparent and return, leaving every field null;
	 * all other holders wire clicks and style the tile.
	 */
	private class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
		private View rootView, titleView, bodyView, underlineView;
		private DratetoTextView nameView, codeView, changePriceView, 
				rangeView, errorView, delayView;
		private GraphView changeStatusView;
		private ImageView voiceIcon;
		private DratetoTextView priceView;
		private LinearLayout statusLayout;
		private KBar kBar;
		private ImageView daytradeIcon;
		
		public GridViewHolder(final Context context, View view, int viewType) {
			super(view);
			
			if(viewType == footerViewType){
				view.findViewById(R.id.notification_patent_layout).setBackgroundColor(Color.TRANSPARENT);
				return;
			}
			
			rootView = view;
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			
			titleView = view.findViewById(R.id.item_finance_grid_title);
			nameView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_stock_name);
			codeView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_stock_code);
			statusLayout = (LinearLayout) view.findViewById(R.id.item_finance_grid_stock_status);
			TextView beforeMatch = (TextView) view.findViewById(R.id.before_match);
			TextView beforeMatch1 = (TextView) view.findViewById(R.id.before_match1);
			
			priceView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_stock_price);
			changeStatusView = (GraphView) view.findViewById(R.id.item_finance_grid_stock_change_status);
			changePriceView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_stock_change_price);
			rangeView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_stock_range);
			voiceIcon = (ImageView) view.findViewById(R.id.item_finance_grid_stock_voice);
			underlineView = view.findViewById(R.id.item_finance_grid_under_line);
			bodyView = view.findViewById(R.id.item_finance_grid_body);
			errorView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_error);
			delayView = (DratetoTextView) view.findViewById(R.id.item_finance_grid_delay);
			daytradeIcon = view.findViewById(R.id.daytrade_icon);
			// Makes the day-trade icon a square sized by getRatioWidth(activity, 10).
			daytradeIcon.getLayoutParams().width =
			daytradeIcon.getLayoutParams().height = UICalculator.getRatioWidth(activity, 10);
			kBar = view.findViewById(R.id.view_kbar);
			
			// Title and body are inset by dividerWidth on their outer sides; the title has no
			// bottom margin and the body no top margin, so the two meet without a gap.
			ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
			titleParams.setMargins(dividerWidth, dividerWidth, dividerWidth, 0);
			titleView.setLayoutParams(titleParams);
			
			ViewGroup.MarginLayoutParams delayParams = (ViewGroup.MarginLayoutParams) delayView.getLayoutParams();
			delayParams.setMargins(0, dividerWidth, dividerWidth, 0);
			delayView.setLayoutParams(delayParams);
			
			ViewGroup.MarginLayoutParams bodyParams = (ViewGroup.MarginLayoutParams) bodyView.getLayoutParams();
			bodyParams.setMargins(dividerWidth, 0, dividerWidth, dividerWidth);
			bodyView.setLayoutParams(bodyParams);
			
			ViewGroup.MarginLayoutParams errorParams = (ViewGroup.MarginLayoutParams) errorView.getLayoutParams();
			errorParams.setMargins(dividerWidth * 5, 0, dividerWidth * 5, dividerWidth);
			errorView.setLayoutParams(errorParams);
			
			titleView.setBackgroundColor(0xff928c84);
			bodyView.setBackgroundColor(rowColor);
			nameView.setTextColor(0xfffffdf4);
			nameView.setGravity(Gravity.LEFT);
			codeView.setTextColor(0xffe3dad5);
			
			priceView.setGravity(Gravity.CENTER);
			rangeView.setGravity(Gravity.LEFT);
			
			changeStatusView.setRadius(graphRadius);
			// Falls back to the built-in text when the message properties lack ERROR_ITEM;
			// DELAY_TEXT2 below works the same way.
			errorView.setText(CommonUtility.getMessageProperties(context).getProperty("ERROR_ITEM", "無此商品或停止交易"));
			errorView.setTextColor(0xffff0000);
			errorView.setGravity(Gravity.CENTER);
			errorView.setBackgroundColor(0xfff0ebe4);
			delayView.setTextColor(0xffff6200);
			delayView.setText(CommonUtility.getMessageProperties(context).getProperty("DELAY_TEXT2", "延遲15分鐘"));
			delayView.setTextColor(0xffff0000);
			delayView.setGravity(Gravity.CENTER);
		}
		
		/**
		 * Sends event 2 with the stockItems index; for example, with the header on, layout
		 * position 3 reports ItemPosition 2.
		 */
		@Override
		public void onClick(View view) {
			if(financeEvent != null) {
				Bundle data = new Bundle();
				data.putInt("ItemPosition", googleAdEnabled ? getLayoutPosition() - 1 : getLayoutPosition());
				financeEvent.doEvent(2, data, null);
			}
		}

		@Override
		public boolean onLongClick(View view) {
			if(financeEvent != null) {
				Bundle data = new Bundle();
				data.putInt("ItemPosition", googleAdEnabled ? getLayoutPosition() - 1 : getLayoutPosition());
				financeEvent.doEvent(3, data, googleAdEnabled);
				return true;
			}

			return false;
		}
	}
	
	/**
	 * One-shot listener: it unregisters itself on the first global layout, using the pre-API-16
	 * method name on older devices, and then sends event 1; createView registers it only for lists
	 * that are neither custom nor my-stock.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			
			if(financeEvent != null){
				financeEvent.doEvent(1, null, null);
			}
		}
	};
	
	/**
	 * Gives each tile spacing by column and whether it sits on the last row, so that adjacent
	 * tiles do not double the gap.
	 */
	private class GridItemDecoration extends RecyclerView.ItemDecoration {
		/**
		 * Type codes: 1 is a left-column tile and 0 a right-column tile (both without bottom
		 * spacing); 2 is a last right-column tile and 3 a tile with spacing on all sides; 4 is the
		 * header. Without the header, even positions form the left column; with it, odd positions
		 * do.
		 */
		private int getEdgeType(int position, int itemCount) {
			if(googleAdEnabled) {
				// has a header in first position
				if(position == 0) {
					return 4;
				} else {
					if(position % 2 == 1) {
						return position == (itemCount - 1) || position == (itemCount - 2) ? 3 : 1;
					} else {
						// position % 2 == 0
						return position == itemCount - 1 ? 2 : 0;
					}
				}
			}
			
			// Example with no header and 5 positions: 0 and 2 give 1, 1 and 3 give 0, and the
			// footer at 4 gives 3. Position 3 is odd, so being second-to-last does not make it 3.
			if(position % 2 == 0) {
				if(position == itemCount - 1 || position == (itemCount - 2)) {
					// one of the last two positions
					return 3;
				}
				
				return 1;
			} else {
				// position % 2 == 1
				if(position == itemCount - 1) {
					// last position
					return 2;
				}
				
				return 0;
			}
		}
		
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			
			int itemCount = parent.getAdapter().getItemCount();
			int position = parent.getChildAdapterPosition(view);
			
			int edgeType = getEdgeType(position, itemCount);
			
			switch(edgeType) {
			case 0:
				outRect.set(0, itemSpacing, itemSpacing, 0);
				break;
			case 1:
				outRect.set(itemSpacing, itemSpacing, itemSpacing, 0);
				break;
			case 2:
				outRect.set(0, itemSpacing, itemSpacing, itemSpacing);
				break;
			case 3:
				outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
				break;
			case 4:
				// header
				outRect.set(0, 0, 0, 0);
				break;
			}
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			dataReady = false;
			pageSwitching = true;
			pageSwitching = false;
			
			if(financeEvent != null) {
				// A move made by changeGroup is consumed here once, so no event 6 is sent for it.
				if(groupChanging) {
					groupChanging = false;
					
					return;
				}
				
				// Event 6 with PagePosition is sent only for lists that are neither my-stock nor
				// extra-group.
				if(!myStockList && !extraGroupList) {
					Bundle data = new Bundle();
					data.putInt("PagePosition", position);
					financeEvent.doEvent(6, data, null);
				}
			}
		}
	};
	
	@Override
	public boolean changeGroup(int position) {
		groupChanging = pager.getCurrentItem() != position;
		currentPage = position;
		pager.setCurrentItem(position);
		
		return true;
	}
	
	@Override
	public void ImplonCreateView() { 
		
	}

	@Override
	public void ImplonResume() {
		
	}

	@Override
	public void ImplonStop() {
		
	}

	@Override
	public void canSwitch(boolean flag) {
		
	}

	@Override
	public void createView(ViewGroup container) {
		rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_finance_list_manager_grid, 
				container, false);
		pager = (ViewPager) rootView.findViewById(R.id.finance_list_manager_viewpager);
		pagerAdapter = new PagesAdapter(activity);
		pagerAdapter.setPageCount(getPageCount());
		pager.setAdapter(pagerAdapter);
		setupPages();
		pager.setCurrentItem(currentPage);
		pager.addOnPageChangeListener(pageChangeListener);
		
		if(!customList && !myStockList) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
	}

	@Override
	public void exit() {
		RecyclerView rv = (RecyclerView) pagerAdapter.getCurrentRecyclerView(pager);
		
		try{
			GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
			scrollPosition = lm.findFirstCompletelyVisibleItemPosition();
		}catch(Exception e){}
		
		resetScroll = true;
		pager.removeOnPageChangeListener(pageChangeListener);
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		} else {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		}
	}

	@Override
	public ArrayList<STKItem> getStockData() {
		return stockItems;
	}

	@Override
	public void initData(Activity activity, Bundle datas) {
		super.initData(activity, datas);
		statusBarHeight = UICalculator.getStatusBarHeight(activity);
		gridHeight = (int) UICalculator.getHeight(activity) -
				activity.getResources().getDimensionPixelSize(R.dimen.actionbar_height) - 
				activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height) - statusBarHeight;
		itemSpacing = UICalculator.getRatioWidth(activity, 4);
		dividerWidth = UICalculator.getRatioWidth(activity, 1);
		// Keeps at least 1 px of divider on very small ratios.
		dividerWidth = dividerWidth < 1 ? 1 : dividerWidth;
		itemHeight = (gridHeight - (COLUMN_COUNT + 1) * itemSpacing) / 5;
		nameTextSize = UICalculator.getRatioWidth(activity, 17);
		codeTextSize = UICalculator.getRatioWidth(activity, 13);
		UICalculator.getRatioWidth(activity, 12);
		priceTextSize = UICalculator.getRatioWidth(activity, 32);
		changeTextSize = UICalculator.getRatioWidth(activity, 17);
		rangeTextSize = UICalculator.getRatioWidth(activity, 17);
		errorTextSize = UICalculator.getRatioWidth(activity, 17);
		delayTextSize = UICalculator.getRatioWidth(activity, 17);
		graphRadius = UICalculator.getRatioWidth(activity, 5);
		UICalculator.getRatioWidth(activity, 2);
		
		// Without a saved bundle, a position kept from an earlier exit is still restored if it is
		// above 0; with a bundle, the values written by saveData are used.
		if(datas == null) {
			if(scrollPosition > 0) {
				resetScroll = true;
			} else{
				scrollPosition = 0;
				resetScroll = false;
			}
		} else{
			scrollPosition = datas.getInt("scrollYPos");
			resetScroll = datas.getBoolean("ResetY");
		}
	}

	@Override
	public void initViewAfterData() {
		dataReady = true;
		RecyclerView rv = (RecyclerView) pagerAdapter.getCurrentRecyclerView(pager);
		
		if(rv != null) {
			StockGridAdapter adapter = (StockGridAdapter) rv.getAdapter();
			adapter.setItems(stockItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void querySmallDiagram(ArrayList<STKItem> items) {
		
	}

	@Override
	public void refreshView(boolean isVisibleToUser) {
		dataReady = true;
		RecyclerView rv = (RecyclerView) pagerAdapter.getCurrentRecyclerView(pager);
		
		if(rv != null) {
			StockGridAdapter adapter = (StockGridAdapter) rv.getAdapter();
			adapter.setItems(stockItems);
			
			// Restores the scroll only when the list holds more than the blank footer entry, and
			// clears both values so this happens once.
			if(resetScroll && stockItems != null && stockItems.size() > 1) {
				resetScroll = false;
				GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
				lm.scrollToPositionWithOffset(scrollPosition, 0);
				scrollPosition = 0;
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void saveData(Bundle datas) {
		datas.putInt("scrollYPos", scrollPosition);
		datas.putBoolean("ResetY", resetScroll);
	}

	@Override
	public void setAlertData(Bundle datas) {
		
	}

	@Override
	public void setBackGroundColor(int color) {
		mBackGroundColor = color;
	}

	@Override
	public void setCustomColumnData(BaseFinanceList.CustomColumnData data) {
		
	}

	@Override
	public void setPullheaderclose() {
		
	}

	@Override
	public void setRowColor(int color) {
		rowColor = color;
	}
	
	@Override
	public void setStockData(ArrayList<STKItem> items) {
		if(delayFlags == null) {
			delayFlags = new Bundle();
		} else {
			delayFlags.clear();
		}
		
		if(items != null) {
			ArrayList<STKItem> newItems = new ArrayList<>();
			NetworkManager manager = NetworkManager.getInstance();
			
			// keep copies so the caller's items are not changed by later updates
			for(int i = 0; i < items.size(); i++) {
				STKItem oriItem = items.get(i);
				STKItem newItem = new STKItem();
				STKItemUtility.copyItem(newItem, oriItem);
				newItems.add(newItem);
				
				if(customList && manager.isDelay(oriItem.code)) {
					delayFlags.putBoolean(oriItem.code, true);
				}
			}
			
			// A null input still produces a one-entry list, so stockItems is never null after this
			// call.
			newItems.add(new STKItem());// for patent, don't delete !
			stockItems = newItems;
		} else {
			ArrayList<STKItem> newItems = new ArrayList<>();
			newItems.add(new STKItem());// for patent, don't delete !
			stockItems = newItems;
		}
		
		// One false flag per entry, footer included; for example, 3 stocks give 4 entries in both
		// lists.
		selectedFlags = new ArrayList<>();
		int size = stockItems.size();
		
		for(int i = 0; i < size; i++){
			selectedFlags.add(false);
		}
	}
	
	@Override
	public void switchDelay(boolean flag) {
		
	}

	@Override
	public void updateAlertItem(Bundle datas) {
		
	}

	@Override
	public void updateStockItem(int position, STKItem item, boolean pushFlag) {
		if(dataReady){
			RecyclerView rv = (RecyclerView) pagerAdapter.getCurrentRecyclerView(pager);
			
			if(rv != null){
				StockGridAdapter adapter = (StockGridAdapter) rv.getAdapter();
				
				if(stockItems != null) {
					STKItem myStkItem = stockItems.get(position);
					
					if(myStkItem != null && myStkItem.code.equals(item.code)) {
						STKItemUtility.updateItem(myStkItem, item);
						stockItems.set(position, myStkItem);
						selectedFlags.set(position, pushFlag);
						adapter.setItems(stockItems);
						adapter.notifyItemChanged(googleAdEnabled ? position + 1 : position);
					}
				}
			}
		}
	}
	
	@Override
	public void set_position(int position){
		scrollPosition = position;
	}
	
	@Override
	public int get_position(){
		RecyclerView rv = (RecyclerView) pagerAdapter.getCurrentRecyclerView(pager);
		
		try{
			GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
			scrollPosition = lm.findFirstCompletelyVisibleItemPosition();
		}catch(Exception e){
			scrollPosition = 0;
		}
		
		return scrollPosition;
	}
    
    /**
     * Number of pager pages; this default yields none, so getCurrentRecyclerView finds no view and
     * the refresh and update methods do nothing.
     */
    protected int getPageCount() {
		return 0;
	}
    
    /**
     * Called only for page keys of digits 1 to 9; returning null or an empty array leaves that
     * page's adapter without preset items.
     */
    protected String[] parseStockCodes(String pageKey) {
		return null;
	}
    
    /**
     * The default "default" key never matches the digit pattern, so no page is preloaded with
     * codes.
     */
    protected String getPageKey(int position) {
		return "default";
	}
    
    /**
     * Runs in createView after the adapter is attached and before the current page is selected.
     */
    protected void setupPages() {
		
	}
}
