/*
 * Shows a per-price volume table for the focused stock. Each change of the stock's STKItem sends a
 * TCPVStatisticsRequest, and the response is passed through a Handler to Update, which hands its
 * tick data plus the item's deal and yClose to the RecyclerView adapter. The adapter scales each
 * row's progress bar against the largest volume and labels the first row, the last row and the row
 * whose price equals the current deal. As in the other tabs, the observer moves between stocks
 * through PreChangeStock and ChangeStock.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drateto.api.IDataCallback;
import com.drateto.api.quote.request.TCPVStatisticsRequest;
import com.drateto.api.quote.response.TCPVStatisticsResponse;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.TickData;
import com.drateto.variable.object.TickItem;

public class ExpTabSharePriceFragment extends ExpTabFragmentAbstract {
    private StockViewModel stockViewModel;
    private RecyclerView recyclerView;
    /**
     * Every delivered STKItem sends a new request, whatever its content; the request always uses
     * the current FocusStockCode.
     */
    private Observer<STKItem> stkItemObserver = new Observer<STKItem>() {
        @Override
        public void onChanged(@Nullable STKItem content) {
            new TCPVStatisticsRequest().send(stockViewModel.FocusStockCode, "P", new IDataCallback() {
                @Override
                public void callback(Object data) {
                    Message msg = new Message();
                    // The handler has only one message type and treats every message as a
                    // statistics response.
                    msg.what = 0;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }

                @Override
                public void exception(int code, String message) {

                }
            });
        }
    };
    /**
     * The request callback posts here, so the cast, Update and the adapter change run on the
     * handler's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            TCPVStatisticsResponse response = (TCPVStatisticsResponse) message.obj;
            Update(response.tickData);
            return false;
        }
    });

    public ExpTabSharePriceFragment() {
        super();
    }

    public ExpTabSharePriceFragment(ExpFragment expfragment) {
        super(expfragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_price, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is fetched before Init, which reads the focused item from it, and the
        // observer is attached only after the adapter may exist.
        this.stockViewModel = new ViewModelProvider(this.requireActivity()).get(StockViewModel.class);
        Init();
        this.stockViewModel.GetSTKItem(this.stockViewModel.FocusStockCode).observe(getViewLifecycleOwner(), stkItemObserver);
    }

    @Override
    public void PreChangeStock() {
        if (!IsViewCreated()) return;
        this.stockViewModel.GetSTKItem(this.stockViewModel.FocusStockCode).removeObserver(stkItemObserver);
    }

    @Override
    public void ChangeStock() {
        if (!IsViewCreated()) return;
        this.stockViewModel.GetSTKItem(this.stockViewModel.FocusStockCode).observe(getViewLifecycleOwner(), stkItemObserver);
    }

    private void Init() {
        STKItem stkItem = this.stockViewModel.GetSTKItem(this.stockViewModel.FocusStockCode).getValue();
        // Without a current item no adapter is set up yet; a later Update sets it up.
        if (stkItem == null) return;

        // Row height is 0.053125 of the display height in pixels; a 1920-pixel-tall display gives
        // (int)(1920 × 0.053125) = 102.
        int width = this.requireContext().getResources().getDisplayMetrics().heightPixels;
        int newHeight = (int) (width * 0.053125f);
        // The list starts empty. yClose and deal are refreshed on every Update.
        SharePriceRecyclerViewAdapter recyclerViewAdapter = new SharePriceRecyclerViewAdapter(null, ParseDataUtility.ParseFloat(stkItem.deal), ParseDataUtility.ParseFloat(stkItem.yClose), newHeight);


        this.recyclerView = getView().findViewById(R.id.Recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(recyclerViewAdapter);
        this.recyclerView.addItemDecoration(new TradeDetailRecyclerViewDecoration(1));
    }

    private void Update(TickData tickData) {
        // A response with no tick data, or no current STKItem, leaves the table as it was.
        if (tickData == null) return;
        STKItem stkItem = this.stockViewModel.GetSTKItem(this.stockViewModel.FocusStockCode).getValue();
        if (stkItem == null) return;
        // Covers the case where Init returned early because the item was still null; once an item
        // exists, the first response sets up the list.
        if (recyclerView == null && getView() != null) Init();

        if (recyclerView != null) {
            SharePriceRecyclerViewAdapter adapter = (SharePriceRecyclerViewAdapter) this.recyclerView.getAdapter();
            // yClose is written directly while deal goes through Update, which also recomputes
            // maxVolume for the new data.
            adapter.yClose = ParseDataUtility.ParseFloat(stkItem.yClose);
            adapter.Update(tickData, ParseDataUtility.ParseFloat(stkItem.deal));
            // The whole data set is replaced, so every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes responses still queued so Update does not run after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class SharePriceRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {
        private int newHeight;
        private TickData data;
        private float deal;
        /**
         * Never below 1, so the progress bar maximum stays positive even when the data is null or
         * all volumes are 0; with volumes 120, 300 and 45 it becomes 300, and the 120 row fills
         * 120/300 of its bar.
         */
        private int maxVolume;
        private float yClose;

        public SharePriceRecyclerViewAdapter(TickData data, float deal, float yClose, int newHeight) {
            super();
            this.newHeight = newHeight;
            this.yClose = yClose;
            Update(data, deal);
        }

        public void Update(TickData data, float deal) {
            this.data = data;
            this.deal = deal;
            FindMaxVolume();
        }

        private void FindMaxVolume() {
            // Reset on every update, so a smaller data set can lower the maximum.
            this.maxVolume = 1;
            if (this.data == null) return;

            for (int i = 0; i < this.data.TickItems.size(); ++i) {
                int vol = ParseDataUtility.ParseInt(this.data.TickItems.get(i).Vol);
                if (vol > maxVolume) this.maxVolume = vol;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_share_price_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // 設定item的大小
            ViewGroup.LayoutParams param = view.getLayoutParams();
            // Each row gets the fixed height computed in Init, whatever the item layout declares.
            param.height = newHeight;
            view.setLayoutParams(param);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getItemCount returns 0 when data is null, so this is only reached with data present.
            final TickItem item = this.data.TickItems.get(position);
            float price = ParseDataUtility.ParseFloat(item.Deal);
            holder.SetPrice(price, yClose);
            holder.SetProgress(ParseDataUtility.ParseInt(item.Vol), this.maxVolume);
            holder.SetVolume(item.Vol);
            // Row 0 gets type 1 and the last row gets -1; a middle row priced exactly at yClose
            // gets -100, which SetMark has no case for, so that row only gets a label if it also
            // equals the deal. A single row gets type 1 because the first check wins; with three
            // rows, row 0 is 1, row 2 is -1 and row 1 is 0 or -100.
            int type = 0;
            if (position == 0) {
                type = 1;
            } else if (position == this.data.TickItems.size() - 1) {
                type = -1;
            } else if (price == this.yClose) {
                type = -100;
            }
            // Passing deal lets SetMark put the current-price label on top of the high or low
            // label.
            holder.SetMark(type, price, this.deal);
            holder.SetBackground();
        }

        @Override
        public int getItemCount() {
            if (this.data == null || this.data.TickItems == null) return 0;
            else return this.data.TickItems.size();
        }
    }

    /**
     * Inner, not static, so it can use the fragment's requireContext, getResources and getString.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView price;
        private TextView mark;
        private TextView volume;
        private ProgressBar progress;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.price = itemView.findViewById(R.id.textView0);
            this.mark = itemView.findViewById(R.id.textView1);
            this.volume = itemView.findViewById(R.id.textView2);
            this.progress = itemView.findViewById(R.id.progressBar2);
        }

        /**
         * setTextSize with a single argument treats the value as sp.
         */
        public void SetTextHeight(int height) {
            if (this.price != null) {
                this.price.setTextSize(height);
            }

            if (this.mark != null) {
                this.mark.setTextSize(height);
            }

            if (this.volume != null) {
                this.volume.setTextSize(height);
            }
        }

        public void SetBackground() {
            // Rows alternate colours by adapter position: even rows use best_five_one and odd rows
            // best_five_two.
            int color = getResources().getColor(getAdapterPosition() % 2 == 0 ? R.color.best_five_one : R.color.best_five_two);
            this.itemView.setBackgroundColor(color);
        }

        public void SetPrice(float price, float yClose) {
            // Prices below yClose use the green style and the rest use red; with yClose 50.00,
            // 49.90 is green and 50.00 is red.
            int color = R.style.common_color_text_red;
            if (price < yClose) color = R.style.common_color_text_green;

            if (this.price != null) {
                this.price.setTextAppearance(requireContext(), color);
                // Always two decimals, so 12.3 is shown as 12.30.
                String priceStr = String.format("%.2f", price);
                this.price.setText(priceStr);
                TextSizeUtility.TextSize(requireContext(), this.price, priceStr, this.price.getWidth(), 16);
            }
        }

        public void SetMark(int type, float price, float deal) {
            // Types other than 1 and -1 keep an empty label and the zero style.
            int color = R.style.common_color_text_zero;
            String string = "";
            switch (type) {
                case 1:
                    string = getString(R.string.share_price_mark_high);
                    color = R.style.common_color_text_red;
                    break;
                case -1:
                    string = getString(R.string.share_price_mark_low);
                    color = R.style.common_color_text_green;
                    break;
            }

            // Exact float comparison of two values parsed the same way; a match replaces any high
            // or low label with share_price_mark_now.
            if (deal == price) {
                string = getString(R.string.share_price_mark_now);
                color = R.style.common_color_text_zero;
            }

            if (this.mark != null) {
                this.mark.setText(string);
                // An empty label clears the text but leaves the previous text style on the view.
                if (!string.isEmpty()) {
                    this.mark.setTextAppearance(requireContext(), color);
                    TextSizeUtility.TextSize(requireContext(), this.mark, string, this.mark.getWidth(), 16);
                }
            }
        }

        public void SetVolume(String str) {
            if (this.volume != null) {
                this.volume.setTextAppearance(requireContext(), R.style.common_color_text_black);
                this.volume.setText(str);
                TextSizeUtility.TextSize(requireContext(), this.volume, str, this.volume.getWidth(), 16);
            }

        }

        public void SetProgress(int volume, int max) {
            if (this.progress != null) {
                // Max is set before progress because ProgressBar clamps progress to the current
                // max; with an old max of 100, setting 300 first would clamp it to 100 before the
                // max rises to 500.
                this.progress.setMax(max);
                this.progress.setProgress(volume);
            }
        }
    }
}
