/*
 * Shows five buy rows on the left and five sell rows on the right for the stock in
 * viewModel.FocusStockCode. It observes that stock's STKItem LiveData; each value is wrapped in
 * STKItemWrapper, written into the rows, the two volume totals and a guideline placed at the buy
 * share of total volume. Rows are inflated and chained with ConstraintSet once, in AddLayout, and
 * BestFiveViewHolder keeps each row's views. PreChangeStock must run while FocusStockCode still
 * names the old stock, because it detaches the observer from that stock's LiveData. ChangeStock
 * must run after the code names the new stock. The buy and sell areas open the simulation for the
 * focused stock with 0 and 1 respectively.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.variable.object.STKItem;

import java.util.ArrayList;
import java.util.List;

public class ExpTabBestFiveFragment extends ExpTabFragmentTopAbstract {
    private StockViewModel viewModel;

    // List of view for best five data
    private List<BestFiveViewHolder> leftViewList = new ArrayList<>();
    /**
     * Sell rows, index 0 at the top, filled in the same order as the sell price and volume arrays.
     */
    private List<BestFiveViewHolder> rightViewList = new ArrayList<>();

    /**
     * One instance is kept so the same object can be removed by removeObserver; a fresh Observer
     * would not match.
     */
    private Observer<STKItem> observer;

    public ExpTabBestFiveFragment() {
    }

    public ExpTabBestFiveFragment(ExpFragment expFragment){
        super(expFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exp_best_five, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);

        View buyView = view.findViewById(R.id.click_buy);
        if (buyView != null){
            // The second argument of GoToSimulate is 0 here for buy and 1 in the sell handler
            // below.
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expFragment != null){
                        ((AndroidNativeFragment)expFragment.requireParentFragment()).GoToSimulate(viewModel.FocusStockCode, 0);
                    }
                }
            });
        }

        View sellView = view.findViewById(R.id.click_sell);
        if (sellView != null){
            sellView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expFragment != null){
                        ((AndroidNativeFragment)expFragment.requireParentFragment()).GoToSimulate(viewModel.FocusStockCode, 1);
                    }
                }
            });
        }

        AdjustTextSize();
        AddLayout(view);

        observer = new Observer<STKItem>() {
            @Override
            public void onChanged(STKItem item) {
                Update(item);
            }
        };

        // Observing with the view lifecycle owner ties delivery to the view. onDestroyView also
        // detaches it from the LiveData of the current code.
        viewModel.GetSTKItem(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), observer);
    }

    @Override
    protected void OnTouchEvent(MotionEvent event) {

    }

    @Override
    public void PreChangeStock() {
        if (!IsViewCreated()) return;
        viewModel.GetSTKItem(viewModel.FocusStockCode).removeObserver(observer);
    }

    @Override
    public void ChangeStock() {
        if (!IsViewCreated()) return;
        // Draws whatever value the new stock already has. If it has none yet, Update(null) returns
        // and the rows keep the previous stock's numbers until the first item arrives.
        Update();
        viewModel.GetSTKItem(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), observer);
    }

    private void AdjustTextSize(){
        // Set top-left and top-right text size
        TextView textView = (TextView)getView().findViewById(R.id.bestfive_topleft);
        TextSizeUtility.TextSize(requireContext(), textView, getString(R.string.buy), textView.getWidth(), 16);

        textView = (TextView)getView().findViewById(R.id.bestfive_topright);
        TextSizeUtility.TextSize(requireContext(), textView, getString(R.string.sell), textView.getWidth(), 16);
    }

    /**
     * Each side is built in two passes: first all five rows are inflated and added, then they are
     * constrained. Row i's constraints name row i+1's id, which must already be in the layout.
     * Each ConstraintSet clones the current layout, so connections applied in earlier iterations
     * are kept. Buy rows use best_five_one at even indexes and best_five_two at odd ones, and the
     * sell side is the reverse.
     */
    private void AddLayout(View view) {
        LayoutInflater inflater = getLayoutInflater();
        Resources resources = getResources();
        ConstraintLayout layout = view.findViewById(R.id.best_5_root);

        // Add 5 buy items
        for (int i = 0; i < 5; i++){
            View v = inflater.inflate(R.layout.layout_best_five_buy_item, layout, false);
            // The same row layout is inflated five times, so each copy needs its own generated id
            // before it can be referenced in a ConstraintSet.
            v.setId(View.generateViewId());
            leftViewList.add(new BestFiveViewHolder(v));
            layout.addView(v);

            // set background color
            int colorId = (i % 2 == 0) ? R.color.best_five_one : R.color.best_five_two;
            int colorCode = resources.getColor(colorId);
            v.findViewById(R.id.best_five_item_bg).setBackgroundColor(colorCode);
        }

        for (int i = 0; i < 5; i++){
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);

            int id = leftViewList.get(i).GetID();

            // set constraints
            constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            constraintSet.connect(id, ConstraintSet.END, R.id.centerGuideline, ConstraintSet.END, 1);

            // Row 0 hangs below the top header, row 4 sits above best_five_percentage_ref, and
            // middle rows attach to their neighbours, forming one vertical chain of five.
            if (i == 0){
                constraintSet.connect(id, ConstraintSet.TOP, R.id.bestfive_topleft, ConstraintSet.BOTTOM, 1);
                constraintSet.connect(id, ConstraintSet.BOTTOM, leftViewList.get(i + 1).GetID(), ConstraintSet.TOP, 1);
            }
            else if (i == 4){
                constraintSet.connect(id, ConstraintSet.TOP, leftViewList.get(i - 1).GetID(), ConstraintSet.BOTTOM, 1);
                constraintSet.connect(id, ConstraintSet.BOTTOM, R.id.best_five_percentage_ref, ConstraintSet.TOP, 1);
            }
            else{
                constraintSet.connect(id, ConstraintSet.TOP, leftViewList.get(i - 1).GetID(), ConstraintSet.BOTTOM, 1);
                constraintSet.connect(id, ConstraintSet.BOTTOM, leftViewList.get(i + 1).GetID(), ConstraintSet.TOP, 1);
            }

            // The rows are constrained in width and height by their layouts (layout_constrainedWidth/Height).
            constraintSet.applyTo(layout);
        }

        // Add 5 sell items
        for (int i = 0; i < 5; i++){
            View v = inflater.inflate(R.layout.layout_best_five_sell_item, layout, false);
            v.setId(View.generateViewId());
            rightViewList.add(new BestFiveViewHolder(v));
            layout.addView(v);

            // set background color
            int colorId = (i % 2 == 1) ? R.color.best_five_one : R.color.best_five_two;
            int colorCode = resources.getColor(colorId);
            v.findViewById(R.id.best_five_item_bg).setBackgroundColor(colorCode);
        }

        for (int i = 0; i < 5; i++){
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);

            int id = rightViewList.get(i).GetID();

            // set constraints
            constraintSet.connect(id, ConstraintSet.START, R.id.centerGuideline, ConstraintSet.START, 1);
            constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 1);

            if (i == 0){
                constraintSet.connect(id, ConstraintSet.TOP, R.id.bestfive_topright, ConstraintSet.BOTTOM, 1);
                constraintSet.connect(id, ConstraintSet.BOTTOM, rightViewList.get(i + 1).GetID(), ConstraintSet.TOP, 1);
            }
            else if (i == 4){
                constraintSet.connect(id, ConstraintSet.TOP, rightViewList.get(i - 1).GetID(), ConstraintSet.BOTTOM, 1);
                constraintSet.connect(id, ConstraintSet.BOTTOM, R.id.best_five_percentage_ref, ConstraintSet.TOP, 1);
            }
            else{
                constraintSet.connect(id, ConstraintSet.TOP, rightViewList.get(i - 1).GetID(), ConstraintSet.BOTTOM, 1);
                constraintSet.connect(id, ConstraintSet.BOTTOM, rightViewList.get(i + 1).GetID(), ConstraintSet.TOP, 1);
            }

            // The rows are constrained in width and height by their layouts (layout_constrainedWidth/Height).
            constraintSet.applyTo(layout);
        }
    }

    /**
     * Re-reads the latest value of the focused stock's LiveData without waiting for a change
     * event.
     */
    private void Update(){
        if (viewModel != null)
            Update(viewModel.GetSTKItem(viewModel.FocusStockCode).getValue());
    }

    /** Shows item, the value of the stock observed (another page may have moved FocusStockCode to a stock not yet quoted). */
    private void Update(STKItem item){
        if (viewModel == null || item == null)
            return;

        // Get data from view model
        STKItemWrapper itemWrapper = new STKItemWrapper(item);

        float deal = itemWrapper.deal;
        float openPrice = itemWrapper.openPrice;

        // Buy rows receive 0 for hi, low and deal, so H, L or the underline can appear on a buy
        // row only for a price of exactly 0. The high, low and last-deal marks otherwise come from
        // sell prices.
        SetItems(itemWrapper.buyPrice5, itemWrapper.buyVolume5, leftViewList, openPrice, 0, 0, 0);
        SetItems(itemWrapper.sellPrice5, itemWrapper.sellVolume5, rightViewList, openPrice, itemWrapper.hi, itemWrapper.low, deal);

        // Update buy sell percentage total volume
        TextView textView = (TextView)getView().findViewById(R.id.bestfive_botleft);
        if (textView != null) {
            // A buy total of 1200 shows as "(1200)".
            textView.setText(String.format("(%d)", itemWrapper.buyVolumeTotal));
        }

        textView = (TextView)getView().findViewById(R.id.bestfive_botright);
        if (textView != null) {
            textView.setText(String.format("(%d)", itemWrapper.sellVolumeTotal));
        }

        Guideline guideline = (Guideline) getView().findViewById(R.id.bestfive_guideline_percentage);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)guideline.getLayoutParams();
        // Example: buy total 300, sell total 100 gives guidePercent 300 / 400 = 0.75.
        params.guidePercent = GetBestFiveBuyPercentage(itemWrapper);
        guideline.setLayoutParams(params);
    }

    /**
     * Each row is cleared first, so rows beyond the length of prices or volumes, or a null array,
     * stay blank. Only the first row whose price equals hi gets H, and only the first equal to low
     * gets L. If one row matches both, the L call overwrites the H text. Every row whose price
     * equals deal is underlined. Float.compare tests exact equality.
     */
    private void SetItems(float[] prices, int[] volumes, List<BestFiveViewHolder> holderList, float openPrice, float hi, float low, float deal) {
        boolean isHiSet = false;
        boolean isLowSet = false;

        // At most five rows are written, even if the arrays are longer.
        for (int i = 0; i < 5 && i < holderList.size(); i++){
            BestFiveViewHolder holder = holderList.get(i);
            holder.Clear();

            if (prices != null && i < prices.length){
                holder.SetPrice(prices[i], openPrice);

                // check if it is HI
                if (!isHiSet && Float.compare(prices[i], hi) == 0){
                    isHiSet = true;
                    holder.SetMark(getString(R.string.mark_H), R.style.best_five_content_text_red);
                }

                // check if it is LO
                if (!isLowSet && Float.compare(prices[i], low) == 0){
                    isLowSet = true;
                    holder.SetMark(getString(R.string.mark_L), R.style.best_five_content_text_green);
                }

                holder.SetUnderline(Float.compare(prices[i], deal) == 0);
            }

            if (volumes != null && i < volumes.length){
                holder.SetVolume(volumes[i]);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Uses FocusStockCode as it is now, so this detaches only from the LiveData of the current
        // stock.
        viewModel.GetSTKItem(viewModel.FocusStockCode).removeObserver(observer);
        super.onDestroyView();
    }

    /**
     * Holds one row's price, volume, mark and underline views plus the row's generated id. It is
     * read before constraints are applied.
     */
    private class BestFiveViewHolder{
        private View root;
        private TextView price;
        private TextView volume;
        private TextView mark;
        private View underline;

        private int id;

        public BestFiveViewHolder(View v){
            root = v;
            if (root != null) {
                price = (TextView) root.findViewById(R.id.exp_best_five_price);
                volume = (TextView) root.findViewById(R.id.exp_best_five_volume);
                mark = (TextView) root.findViewById(R.id.exp_best_five_mark);
                id = root.getId();
                underline = root.findViewById(R.id.exp_best_five_last_price_underline);
            }
        }

        public int GetID(){
            return id;
        }

        /**
         * Colours currentPrice against lastPrice, which is openPrice in SetItems. Example: 10.5
         * against 10 shows "10.50" in the red style. A negative price shows an empty string, which
         * Clear uses with -1 to blank the row.
         */
        public void SetPrice(float currentPrice, float lastPrice){
            int styleId;
            String text;

            // check the color for the price
            if (currentPrice > lastPrice){
                styleId = R.style.best_five_content_text_red;
            }
            else if (currentPrice < lastPrice){
                styleId = R.style.best_five_content_text_green;
            }
            else{
                styleId = R.style.best_five_content_text_zero;
            }

            // check if the price is invalid
            if ((currentPrice >= 0) && (price != null)){
                text = String.format("%.2f", currentPrice);
            }
            else{
                text = "";
            }

            // set text and color
            if (price != null){
                price.setText(text);
                price.setTextAppearance(requireContext(), styleId);
                TextSizeUtility.TextSize(requireContext(), price, text, price.getWidth(), 16);
            }
        }

        /**
         * A negative value shows as empty. Clear passes -1 to blank the volume.
         */
        public void SetVolume(int value){
            String text;

            // check if the volume is valid
            if ((value >= 0) && (volume != null)){
                text = value + "";
            }
            else{
                text = "";
            }

            // set text
            if (volume != null){
                volume.setText(text);
                TextSizeUtility.TextSize(requireContext(), volume, text, volume.getWidth(), 16);
            }
        }

        public void SetMark(String s, int styleId){
            if (mark != null){
                mark.setText(s);
                mark.setTextAppearance(requireContext(), styleId);
                TextSizeUtility.TextSize(requireContext(), mark, s, mark.getWidth(), 16);
            }
        }

        public void SetUnderline(boolean visible){
            if (underline != null){
                underline.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Resets the row to blank price, volume and mark, with the zero style and no underline,
         * before each refill.
         */
        public void Clear(){
            SetPrice(-1, 0);
            SetVolume(-1);
            SetMark("", R.style.best_five_content_text_zero);
            SetUnderline(false);
        }
    }

    /**
     * Returns 0.5, a centred guideline, when there is no wrapper or both totals sum to less than
     * 1. This also keeps the division below from dividing by zero.
     */
    private float GetBestFiveBuyPercentage(STKItemWrapper itemWrapper){
        if (itemWrapper == null)
            return 0.5f;

        int volumeTotal = itemWrapper.buyVolumeTotal + itemWrapper.sellVolumeTotal;
        if (volumeTotal < 1)
            return 0.5f;

        return itemWrapper.buyVolumeTotal / (float)volumeTotal;
    }
}
