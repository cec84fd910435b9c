/*
 * Fills a table of quote fields for the stock in viewModel.FocusStockCode from its STKItem
 * LiveData. Each field passes through a helper that parses it as a float, formats it with two
 * decimals, picks a text style and fits the text size. Price fields are coloured by comparison
 * with a reference value, change fields by the upDnFlag character, and the rest use a fixed style.
 * PreChangeStock and ChangeStock must bracket the change of FocusStockCode, because each looks up
 * the LiveData by the current code.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drateto.variable.object.STKItem;

public class ExpTabDetailFragment extends ExpTabFragmentAbstract {
    private StockViewModel viewModel;

    public ExpTabDetailFragment(){
    }

    public ExpTabDetailFragment(ExpFragment expFragment){
        super(expFragment);
    }

    /**
     * Kept as a field so removeObserver receives the same instance that was registered.
     */
    private Observer<STKItem> stkObserver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Fits every TextView under the root to the text it holds at inflation time, before any
        // stock data arrives.
        SetupTextSize(view);
        viewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);

        stkObserver = new Observer<STKItem>() {
            @Override
            public void onChanged(STKItem stkItem) {
                if (stkItem != null){
                    Update(stkItem);
                }
            }
        };

        viewModel.GetSTKItem(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), stkObserver);
    }

    @Override
    public void PreChangeStock() {
        if (!IsViewCreated()) return;
        viewModel.GetSTKItem(viewModel.FocusStockCode).removeObserver(stkObserver);
    }

    @Override
    public void ChangeStock() {
        if (!IsViewCreated()) return;
        // If the new stock has no item yet, the table keeps the previous stock's values until the
        // observer delivers one.
        STKItem stkItem = viewModel.GetSTKItem(viewModel.FocusStockCode).getValue();
        if (stkItem != null){
            Update(stkItem);
        }
        viewModel.GetSTKItem(viewModel.FocusStockCode).observe(getViewLifecycleOwner(), stkObserver);
    }

    /**
     * Walks the view tree depth-first. ViewGroups recurse into their children, and leaf TextViews
     * are sized. Other leaf views are ignored.
     */
    private void SetupTextSize(View v){
        if (v instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)v;
            for (int index = 0; index < vg.getChildCount(); index++){
                View child = vg.getChildAt(index);
                SetupTextSize(child);
            }
        }
        else if (v instanceof TextView){
            TextView textView = (TextView)v;
            String text = textView.getText().toString();
            TextSizeUtility.TextSize(requireContext(), textView, text, textView.getWidth(), 16);
        }
    }

    private void Update(STKItem stkItem){
        // The reference named yClose is parsed from stkItem.open. Deal, average, low and high are
        // coloured against the open price, and the open field itself equals the reference and so
        // always gets the fixed style.
        float yClose = ParseDataUtility.ParseFloat(stkItem.open);

        // current price
        SetTextWithOpenPrice(R.id.fragment_detail_deal, stkItem.deal, yClose);

        // upDnPrice
        SetTextWithSign(R.id.fragment_detail_updnPrice, stkItem.upDnPriceNOSign, stkItem.upDnFlag);

        // upDown percentage
        SetTextPercentWithSign(R.id.fragment_detail_range, stkItem.range, stkItem.upDnFlag);

        // single volume
        SetWithStyleID(R.id.fragment_detail_startDay, ParseDataUtility.GetSingleVolumeString(stkItem, true), R.style.detail_table_content_up);

        // total volume
        SetWithStyleID(R.id.fragment_detail_volume, ParseDataUtility.GetTotalVolumeString(stkItem, true), R.style.detail_table_content_fixed);

        // average price
        SetTextWithOpenPrice(R.id.fragment_detail_advDeal, stkItem.advDeal, yClose);

        // inside volume
        SetWithStyleID(R.id.fragment_detail_insideVolume, stkItem.insideVolume, R.style.detail_table_content_down);

        // outside volume
        SetWithStyleID(R.id.fragment_detail_outsideVolume, stkItem.outsideVolume, R.style.detail_table_content_up);

        // flap
        SetWithStyleID(R.id.fragment_detail_flap, stkItem.flap + "%", R.style.detail_table_content_fixed);

        // down price
        SetFloatWithStyleID(R.id.fragment_detail_downPrice, stkItem.downPrice, R.style.detail_table_content_black);

        // up price
        SetFloatWithStyleID(R.id.fragment_detail_upPrice, stkItem.upPrice, R.style.detail_table_content_black);

        // yclose
        SetFloatWithStyleID(R.id.fragment_detail_yclose, stkItem.yClose, R.style.detail_table_content_black);

        // lo
        SetTextWithOpenPrice(R.id.fragment_detail_low, stkItem.low, yClose);

        // hi
        SetTextWithOpenPrice(R.id.fragment_detail_hi, stkItem.hi, yClose);

        // open
        SetTextWithOpenPrice(R.id.fragment_detail_open, stkItem.open, yClose);
    }

    /**
     * Always uses the given style, whatever the value. The string is parsed and shown with two
     * decimals, for example "25" becomes "25.00".
     */
    private void SetFloatWithStyleID(int textViewId, String value, int styleId){
        TextView textView = (TextView)getView().findViewById(textViewId);
        if (textView != null){
            float data = ParseDataUtility.ParseFloat(value);
            String text = String.format("%.2f", data);
            textView.setText(text);
            textView.setTextAppearance(requireContext(), styleId);
            TextSizeUtility.TextSize(requireContext(), textView, text, textView.getWidth(), 16);
        }
    }

    private void SetWithStyleID(int textViewId, String text, int styleId){
        TextView textView = (TextView)getView().findViewById(textViewId);
        if (textView != null){
            textView.setText(text);
            textView.setTextAppearance(requireContext(), styleId);
            TextSizeUtility.TextSize(requireContext(), textView, text, textView.getWidth(), 16);
        }
    }

    /**
     * Up style when above the reference, down when below, fixed when equal. Example: "101.5" with
     * reference 100 shows "101.50" in the up style. The style is chosen before the null check, but
     * it is used only when the view exists.
     */
    private void SetTextWithOpenPrice(int textViewId, String value, float yClose){
        TextView textView = (TextView)getView().findViewById(textViewId);

        float data = ParseDataUtility.ParseFloat(value);
        int styleId;
        if (data > yClose)
            styleId = R.style.detail_table_content_up;
        else if (data < yClose)
            styleId = R.style.detail_table_content_down;
        else
            styleId = R.style.detail_table_content_fixed;

        if (textView != null){
            String text = String.format("%.2f", data);
            textView.setText(text);
            textView.setTextAppearance(requireContext(), styleId);
            TextSizeUtility.TextSize(requireContext(), textView, text, textView.getWidth(), 16);
        }
    }

    private void SetTextWithSign(int textViewId, String value, String sign){
        TextView textView = (TextView)getView().findViewById(textViewId);
        int styleId = GetStyleBySign(sign);
        if (textView != null){
            float data = ParseDataUtility.ParseFloat(value);
            String text = String.format("%.2f", data);
            textView.setText(text);
            textView.setTextAppearance(requireContext(), styleId);
            TextSizeUtility.TextSize(requireContext(), textView, text, textView.getWidth(), 16);
        }
    }

    /**
     * The doubled percent sign prints a literal "%". For example, 1.234 shows as "1.23%".
     */
    private void SetTextPercentWithSign(int textViewId, String value, String sign){
        TextView textView = (TextView)getView().findViewById(textViewId);
        int styleId = GetStyleBySign(sign);
        if (textView != null){
            float data = ParseDataUtility.ParseFloat(value);
            String text = String.format("%.2f%%", data);
            textView.setText(text);
            textView.setTextAppearance(requireContext(), styleId);
            TextSizeUtility.TextSize(requireContext(), textView, text, textView.getWidth(), 16);
        }
    }

    /**
     * "+" or "*" gives the up style, "-" or "/" gives the down style, and anything else is fixed.
     * sign must not be null, because a switch on a null String throws NullPointerException.
     */
    private int GetStyleBySign(String sign){
        int styleId = R.style.detail_table_content_fixed;
        switch (sign){
            case "+":
            case "*":
                styleId = R.style.detail_table_content_up;
                break;
            case "-":
            case "/":
                styleId = R.style.detail_table_content_down;
                break;
            default:
                styleId = R.style.detail_table_content_fixed;
                break;
        }

        return styleId;
    }
}
