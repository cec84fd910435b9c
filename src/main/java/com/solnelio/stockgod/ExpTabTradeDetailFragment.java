/*
 * Shows a live trade-detail table for the stock currently focused in the shared StockViewModel.
 * Three option buttons pick the request mode sent to ExpViewModel.GetTrade. When the view is
 * created, the fragment resets ExpViewModel, observes its trade-detail LiveData and requests mode
 * 0. Each emitted list is copied, sorted by the current mode and handed to TradeDetailAdapter,
 * whose TradeDetailViewHolder rows color prices against the stock's open price. The first emission
 * after a view creation or a stock change also registers the trade push for that stock. A stock
 * switch runs PreChangeStock, which resets the view model, then ChangeStock, which re-observes and
 * re-requests mode 0.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drateto.variable.object.STKItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpTabTradeDetailFragment extends ExpTabFragmentTopAbstract implements ITradeDetailOrderOption {

    /**
     * Row height divisor: each list row is the screen width divided by this, so a 1080-pixel-wide
     * screen gives 98.18, which becomes a 98-pixel row after the int cast in onCreateViewHolder.
     */
    private static final float itemRatio = 11f;
    private ExpViewModel expViewModel;
    private StockViewModel stockViewModel;
    private ImageButton prevBtn;
    private ImageButton nextBtn;
    private TextView pageTextView;
    private List<Button> options;
    private TradeDetailAdapter tradeDetailAdatper;
    private List<TradeDetailViewHolder> viewHolderList = new ArrayList<>();
    /**
     * Set on the first trade-detail emission so the push registration is sent once per stock;
     * onViewCreated and ChangeStock clear it so that a new view or a new stock registers again.
     */
    private boolean hasRegisterPush = false;
    /**
     * Created once in the constructor, so ChangeStock observes with the same instance that
     * onViewCreated registered.
     */
    private Observer<List<TradeDetailWrapper>> tradeDetailObserver;

    /**
     * Delegates with a null parent; a public no-argument constructor is what the fragment
     * framework needs to re-create the fragment.
     */
    public ExpTabTradeDetailFragment() {
        this(null);
    }

    public ExpTabTradeDetailFragment(ExpFragment parent){
        super(parent);
        tradeDetailObserver = new Observer<List<TradeDetailWrapper>>() {
            @Override
            public void onChanged(List<TradeDetailWrapper> tradeDetails) {
                // tradeDetailAdatper is built in InitRecycleView, which onViewCreated runs before
                // it observes; the check only guards emissions that arrive without an adapter.
                if (tradeDetailAdatper != null) {
                    // The open price is re-read on every emission, so price colors follow the
                    // focused stock's current item.
                    STKItemWrapper wrapper = new STKItemWrapper(stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).getValue());
                    float openPrice = wrapper.openPrice;

                    // The list is copied because SetOrder sorts in place, and sorting the
                    // LiveData's own list would reorder the list it holds.
                    List<TradeDetailWrapper> lists = new ArrayList<>(tradeDetails);
                    tradeDetailAdatper.SetData(lists, openPrice);
                    // Sorting follows currentRequestmode: mode 1 uses the order comparator and
                    // every other mode uses the latest comparator.
                    tradeDetailAdatper.SetOrder(expViewModel.currentRequestmode);
                    tradeDetailAdatper.notifyDataSetChanged();
                }
                if (!hasRegisterPush) {
                    hasRegisterPush = true;
                    expViewModel.RegisterTradePushServer(stockViewModel.FocusStockCode);
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int id = R.layout.fragment_trade_detail;
        return inflater.inflate(id, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Headers and option buttons are sized from their own text with base 12 and factor 0.9,
        // the same values the page label uses.
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_title_time), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_title_buy), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_title_sell), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_title_deal), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_title_volume), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_btn_latest), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_btn_order), 12, 0.9f);
        TextSizeUtility.TextSizeByItsText(requireContext(), view.findViewById(R.id.exp_trade_detail_btn_all), 12, 0.9f);

        // Both view models are scoped to the activity, so they are shared beyond this fragment.
        // They must be assigned before InitRecycleView, which reads stockViewModel.
        expViewModel = new ViewModelProvider(requireActivity()).get(ExpViewModel.class);
        stockViewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);

        SetupBtn(view);
        InitRecycleView();

        hasRegisterPush = false;
        // Reset runs before observe and before the first request, so this view starts from the
        // view model's reset state.
        expViewModel.Reset(getViewLifecycleOwner());
        expViewModel.GetTradeDetail().observe(getViewLifecycleOwner(), tradeDetailObserver);

        // Mode 0 matches option button 0, which SetupBtn marks selected. This first request passes
        // page 0, while ClickOption passes page 1.
        expViewModel.currentRequestmode = 0;
        expViewModel.currentPage = 1;
        expViewModel.GetTrade(stockViewModel.FocusStockCode, expViewModel.currentRequestmode, 0);
    }

    @Override
    public void PreChangeStock() {
        // getViewLifecycleOwner throws when there is no view, so calls that arrive before the view
        // exists are ignored.
        if (!IsViewCreated()) return;

        this.expViewModel.Reset(getViewLifecycleOwner());
    }

    @Override
    public void ChangeStock() {
        if (!IsViewCreated()) return;

        // Re-observes after PreChangeStock's Reset, and clears hasRegisterPush so that the first
        // list for the new stock registers its push.
        hasRegisterPush = false;
        expViewModel.GetTradeDetail().observe(getViewLifecycleOwner(), tradeDetailObserver);
        // -1 matches no option index, so ClickOption(0) below passes its same-option check and
        // always re-requests mode 0 for the new stock, even when mode 0 was already showing.
        expViewModel.currentRequestmode = -1;
        expViewModel.currentPage = 1;
        ClickOption(0);
    }

    /**
     * The order of buttons in options defines the mode index: 0 latest, 1 order, 2 all. That index
     * goes to OptionButtonClickLisenter and on to ClickOption.
     */
    private void SetupBtn(View root) {
        options = new ArrayList<>();
        options.add((Button) root.findViewById(R.id.exp_trade_detail_btn_latest));
        options.add((Button) root.findViewById(R.id.exp_trade_detail_btn_order));
        options.add((Button) root.findViewById(R.id.exp_trade_detail_btn_all));

        // Sizes are fractions of the screen: each button is 13.7% of the width by 4.67% of the
        // height, with a start margin of 1.11% of the width.
        int btw = ParseDataUtility.GetPixelWidthByRatio(requireContext(), 0.137f);
        int bth = ParseDataUtility.GetPixelHeightByRatio(requireContext(), 0.0467f);
        int mg1 = ParseDataUtility.GetPixelWidthByRatio(requireContext(), 0.01111f);
        // Padding is derived from the button size; for a button 150 pixels wide and 100 pixels
        // high, pv is 12 and ph is 18 after truncation.
        int pv = (int) (bth * 0.127);
        int ph = (int) (btw * 0.1216);

        for (int i = 0; i < options.size(); i++) {
            Button b = options.get(i);
            // A missing button is skipped, but its null slot stays in options, so
            // UpdateBtnViewGroup also checks for null.
            if (b == null) continue;

            b.setOnClickListener(new OptionButtonClickLisenter(i, this));
            b.setSelected((i == 0));

            // The cast assumes each option button sits directly in a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) b.getLayoutParams();
            params.width = btw;
            params.height = bth;
            params.setMarginStart(mg1);
            b.setLayoutParams(params);

            b.setPadding(ph, pv, ph, pv);
        }

        this.prevBtn = root.findViewById(R.id.exp_trade_detail_prev);
        if (prevBtn != null) {
            ParseDataUtility.SetViewByRatio(requireContext(),
                    this.prevBtn,
                    0.083f,
                    0.0468f,
                    -1f,
                    0.01f,
                    -1f,
                    -1f);
            // Paging controls start hidden; UpdateBtnViewGroup shows them only when option 2 is
            // chosen.
            prevBtn.setVisibility(View.GONE);
            prevBtn.setClickable(true);
            prevBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllPageChange(-1);
                }
            });
        }

        this.nextBtn = root.findViewById(R.id.exp_trade_detail_next);
        if (nextBtn != null) {
            ParseDataUtility.SetViewByRatio(requireContext(),
                    this.nextBtn,
                    0.083f,
                    0.0468f,
                    -1f,
                    0.01f,
                    -1f,
                    -1f);
            nextBtn.setVisibility(View.GONE);
            nextBtn.setClickable(true);
            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AllPageChange(1);
                }
            });
        }

        this.pageTextView = root.findViewById(R.id.exp_trade_detail_page);
        if (pageTextView != null) {
            ParseDataUtility.SetViewByRatio(requireContext(),
                    this.pageTextView,
                    0.2138f,
                    0.0468f,
                    -1f,
                    0.01f,
                    -1f,
                    -1f);
            pageTextView.setPadding(ph, pv, ph, pv);
            pageTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void OnTouchEvent(MotionEvent e) {
        // Forwards touches received by the tab container to the list so it can scroll; getView()
        // is assumed non-null here.
        RecyclerView rv = getView().findViewById(R.id.exp_trade_detail_recycler_view);
        rv.dispatchTouchEvent(e);
    }

    /**
     * Moves only within pages 1 to GetTotalpage, and a step that would leave that range does
     * nothing; on page 1, for example, the previous button computes 0 and returns early.
     */
    private void AllPageChange(int pageOffset) {
        int newpage = expViewModel.currentPage + pageOffset;
        if (newpage <= 0) return;
        if (newpage > expViewModel.GetTotalpage()) return;

        expViewModel.currentPage = newpage;
        if (this.pageTextView != null) {
            // Page numbers are zero-padded to three digits, so page 5 of 12 shows as 005/012.
            String p = String.format("%03d/%03d", expViewModel.currentPage, expViewModel.GetTotalpage());
            this.pageTextView.setText(p);
            TextSizeUtility.TextSize(requireContext(), this.pageTextView, p, this.pageTextView.getWidth(), 12, 0.9f);
        }
        // Mode 2 lists all trades page by page
        expViewModel.GetTrade(stockViewModel.FocusStockCode, 2, expViewModel.currentPage);
    }

    @Override
    public void ClickOption(int index) {
        // Choosing the option that is already active is ignored, so a repeated tap sends no new
        // request.
        if (index == expViewModel.currentRequestmode) return;

        expViewModel.currentRequestmode = index;
        // Any option change restarts paging at page 1.
        expViewModel.currentPage = 1;

        UpdateBtnViewGroup(index);

        expViewModel.GetTrade(stockViewModel.FocusStockCode, expViewModel.currentRequestmode, 1);
    }

    private void UpdateBtnViewGroup(int index) {
        for (int i = 0; i < options.size(); i++) {
            Button b = options.get(i);
            if (b != null) b.setSelected((index == i));

        }

        // Paging controls are shown only for the "all" option
        if (index != 2) {
            if (prevBtn != null) {
                prevBtn.setVisibility(View.GONE);
            }
            if (nextBtn != null) {
                nextBtn.setVisibility(View.GONE);
            }
            if (pageTextView != null) {
                pageTextView.setVisibility(View.GONE);
            }

        } else {
            if (prevBtn != null) {
                prevBtn.setVisibility(View.VISIBLE);
            }
            if (nextBtn != null) {
                nextBtn.setVisibility(View.VISIBLE);
            }
            if (pageTextView != null) {
                pageTextView.setVisibility(View.VISIBLE);

                // UpdatePageView dereferences pageTextView without a check, so it is called only
                // inside this null check.
                UpdatePageView();
            }
        }
    }

    private void UpdatePageView() {
        String p = String.format("%03d/%03d", expViewModel.currentPage, expViewModel.GetTotalpage());
        this.pageTextView.setText(p);
        TextSizeUtility.TextSize(requireContext(), this.pageTextView, p, this.pageTextView.getWidth(), 12, 0.9f);
    }

    private void InitRecycleView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The row height is computed once here and passed to the adapter, which applies it to
        // every row it creates.
        float newHeight = (float) displayMetrics.widthPixels / itemRatio;
        STKItemWrapper wrapper = new STKItemWrapper(stockViewModel.GetSTKItem(stockViewModel.FocusStockCode).getValue());
        float openPrice = wrapper.openPrice;
        // The adapter starts with an empty list; data arrives later through tradeDetailObserver.
        tradeDetailAdatper = new TradeDetailAdapter(new ArrayList<>(), openPrice, requireContext(), newHeight);

        RecyclerView recyclerView = getView().findViewById(R.id.exp_trade_detail_recycler_view);
        recyclerView.setAdapter(tradeDetailAdatper);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new TradeDetailRecyclerViewDecoration(1);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public void onDestroyView() {
        // Reset runs before the superclass teardown, while getViewLifecycleOwner still refers to
        // this view's owner.
        expViewModel.Reset(getViewLifecycleOwner());

        super.onDestroyView();
    }

    /**
     * Holds the list shown in the table and the open price used to color each price cell.
     */
    static class TradeDetailAdapter extends RecyclerView.Adapter<TradeDetailViewHolder> {
        private float openPrice;
        private List<TradeDetailWrapper> tradeDetail;
        private Context context;
        /**
         * Two comparators, built with false and true; SetOrder picks one according to the mode.
         */
        private SortTradeDetail latestSort = new SortTradeDetail(false);
        private SortTradeDetail orderSort = new SortTradeDetail(true);
        private int orderBy = 0;
        private float newHeight;

        public TradeDetailAdapter(final List<TradeDetailWrapper> tradeDetail,
                                  float openPrice,
                                  Context context,
                                  float newHeight) {
            this.tradeDetail = tradeDetail;
            this.openPrice = openPrice;
            this.context = context;
            this.newHeight = newHeight;
        }

        /**
         * Replaces the list reference without sorting or notifying; the observer follows this call
         * with SetOrder and notifyDataSetChanged.
         */
        public void SetData(final List<TradeDetailWrapper> tradeDetail, float openPrice) {
            this.tradeDetail = tradeDetail;
            this.openPrice = openPrice;
        }

        /**
         * Sorts the current list in place, so it must follow SetData and precede
         * notifyDataSetChanged for the new order to show.
         */
        public void SetOrder(int order) {
            this.orderBy = order;
            if (orderBy != 1) {
                Collections.sort(tradeDetail, latestSort);
            } else {
                Collections.sort(tradeDetail, orderSort);
            }
        }

        @NonNull
        @Override
        public TradeDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_trade_detail_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Every row gets the fixed height computed from the screen width, whatever the layout
            // declares.
            params.height = (int) newHeight;
            view.setLayoutParams(params);
            return new TradeDetailViewHolder(view, context);
        }

        @Override
        public void onBindViewHolder(@NonNull TradeDetailViewHolder holder, int position) {
            // Clearing first stops a recycled holder from showing a previous row's values when the
            // item at this position is null.
            holder.Clear();
            try {
                TradeDetailWrapper tradeDetailWrapper = tradeDetail.get(position);
                if (tradeDetailWrapper != null) holder.Set(tradeDetailWrapper, openPrice);
            }
            catch (Exception ex) {
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (this.tradeDetail != null) ? this.tradeDetail.size() : 0;
        }
    }

    static class TradeDetailViewHolder extends RecyclerView.ViewHolder {
        private int id;
        private Context context;
        private TextView tvTime;
        private TextView tvBuy;
        private TextView tvSell;
        private TextView tvDeal;
        private TextView tvVol;

        public int GetID() {
            return id;
        }

        public TradeDetailViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.id = itemView.getId();
            this.tvTime = itemView.findViewById(R.id.trade_detail_time);
            this.tvBuy = itemView.findViewById(R.id.trade_detail_buy);
            this.tvSell = itemView.findViewById(R.id.trade_detail_sell);
            this.tvDeal = itemView.findViewById(R.id.trade_detail_deal);
            this.tvVol = itemView.findViewById(R.id.trade_detail_vol);
        }

        /**
         * -1 is below zero, so SetFloatValue blanks the buy, sell and deal cells.
         */
        public void Clear() {
            SetTime("");
            SetFloatValue(this.tvBuy, -1f, 0f);
            SetFloatValue(this.tvSell, -1f, 0f);
            SetFloatValue(this.tvDeal, -1f, 0f);
            if (this.tvVol != null) {
                this.tvVol.setText("");
            }
        }

        public void Set(final TradeDetailWrapper wrapper,
                        float openPrice) {
            Clear();

            SetTime(wrapper.GetTime());
            SetFloatValue(this.tvBuy, wrapper.GetBuyPrice(), openPrice);
            SetFloatValue(this.tvSell, wrapper.GetSellPrice(), openPrice);
            SetFloatValue(this.tvDeal, wrapper.GetTradePrice(), openPrice);
            if (this.tvVol != null) {
                // A negative trade amount leaves the volume cell blank.
                if (wrapper.GetTradeAmount() >= 0) {
                    int id = R.style.detail_table_content_black;
                    // With buy 10.00 and sell 10.05, a trade at 10.05 meets the sell price and
                    // gets the up style, a trade at 10.00 gets the down style, and one in between
                    // stays black. The sell test runs first, so a price that passes both tests
                    // gets the up style.
                    if (wrapper.GetTradePrice() >= wrapper.GetSellPrice()) {
                        id = R.style.detail_table_content_up;
                    } else if (wrapper.GetTradePrice() <= wrapper.GetBuyPrice()) {
                        id = R.style.detail_table_content_down;
                    }
                    this.tvVol.setTextAppearance(context, id);
                    String vol = "" + wrapper.GetTradeAmount();
                    this.tvVol.setText(vol);
                    TextSizeUtility.TextSize(this.context, this.tvVol, vol, this.tvVol.getWidth(), 12);
                } else {
                    this.tvVol.setText("");
                }
            }

            Resources resources = this.context.getResources();
            // Rows alternate background by adapter position: even positions use best_five_one and
            // odd positions use best_five_two. A holder with no position gets -1, and since -1 % 2
            // is -1 in Java, that row takes best_five_two.
            int color = resources.getColor((this.getAdapterPosition() % 2 == 0) ? R.color.best_five_one : R.color.best_five_two);
            SetBackgroundColor(color);
        }

        public void SetBackgroundColor(int color) {
            SetBackgroundColor(this.tvTime, color);
            SetBackgroundColor(this.tvBuy, color);
            SetBackgroundColor(this.tvSell, color);
            SetBackgroundColor(this.tvDeal, color);
            SetBackgroundColor(this.tvVol, color);
        }

        /**
         * A null time view is skipped; otherwise the text is set and then sized to the view's
         * current width.
         */
        private void SetTime(String time) {
            if (this.tvTime != null) {
                this.tvTime.setText(time);
                TextSizeUtility.TextSize(this.context, this.tvTime, time, this.tvTime.getWidth(), 12);
            }
        }

        private void SetBackgroundColor(TextView tv, int color) {
            if (tv != null) tv.setBackgroundColor(color);
        }

        /**
         * A negative value means no value and blanks the cell. Otherwise the value is shown with
         * two decimals and styled against openPrice: with an open of 50.00, 50.5 shows as 50.50 in
         * the up style, 49.9 shows as 49.90 in the down style, and 50.00 stays black.
         */
        private void SetFloatValue(TextView tv, float value, float openPrice) {
            if (tv != null) {
                if (value >= 0f) {
                    String s = String.format("%.2f", value);
                    tv.setText(s);
                    TextSizeUtility.TextSize(this.context, tv, s, tv.getWidth(), 12);
                    int id = R.style.detail_table_content_black;
                    if (value > openPrice) id = R.style.detail_table_content_up;
                    else if (value < openPrice) id = R.style.detail_table_content_down;
                    tv.setTextAppearance(context, id);
                } else {
                    tv.setText("");
                }
            }
        }
    }
}
