/*
 * Backs a six-row list of profit and loss calculation results, pairing each row's localized title
 * with the result string at the same index. The constructor loads the six titles once from the
 * message properties, and setResultData swaps in a new results list and redraws. getView inflates
 * one of two row layouts depending on CommonInfo.showMode and caches the row's views in a
 * ViewHolder. It also shrinks long values and colors the last row by the sign of its number. The
 * row count comes from the titles, so a non-empty results list needs at least six entries.
 */
package com.drateto.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drateto.variable.object.CommonInfo;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;

import java.util.ArrayList;
import java.util.Properties;

/**
 * 損益試算Listview專用adapter
 */
public class ProfitLoffResultItemAdapter extends BaseAdapter {
    private String[] mTitles = null;
    private ArrayList<CharSequence> mResults;
    private Context context;
    private int mImageId = R.drawable.forward;
    protected Properties messageProperties;

    public ProfitLoffResultItemAdapter(Context context, ArrayList<CharSequence> resultdata) {
        super();
        mResults = resultdata;
        this.context = context;
        messageProperties = CommonUtility.getMessageProperties(context);
        // The array size fixes the list at six rows whatever the results hold, and a key missing
        // from the properties gives an empty title.
        mTitles = new String[6];

        mTitles[0] = messageProperties.getProperty("FINANCE_TOOL_TOTAL_BUY_COST", "");
        mTitles[1] = messageProperties.getProperty("FINANCE_TOOL_STOCK_AMOUNT", "");
        mTitles[2] = messageProperties.getProperty("FINANCE_TOOL_STOCK_COST", "");
        mTitles[3] = messageProperties.getProperty("FINANCE_TOOL_NET_SELL_PROFIT", "");
        mTitles[4] = messageProperties.getProperty("FINANCE_TOOL_CASH_DIVIDEND_AMOUNT", "");
        mTitles[5] = messageProperties.getProperty("FINANCE_TOOL_PROFIT_LOSS_AMOUNT", "");
    }

    public void setResultData(ArrayList<CharSequence> resultData) {
        mResults = resultData;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return mResults.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (CommonInfo.showMode == 3) {
                convertView = inflater.inflate(R.layout.item_calculating_pl_result_v3, null);
            } else {
                convertView = inflater.inflate(R.layout.item_calculating_pl_result, null);
            }
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.androidcht_ui_calculating_tabcontent2_listitem_title);
            holder.resultView = (TextView) convertView.findViewById(R.id.androidcht_ui_calculating_tabcontent2_listitem_result);
            // This keeps the layout's own result size in pixels, so a recycled row that was shrunk
            // for a long value can be put back to its original size.
            holder.resultTextSize = holder.resultView.getTextSize();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleView.setText(mTitles[position] + "=");

        //當試算結果為空時
        if (mResults == null || mResults.size() <= 0) {
            // With no results, each row still shows its title followed by "=" but leaves the value
            // blank.
            holder.resultView.setText("");
        } else {
            //試算結果顯示邏輯(當位數過多時縮小字體)
            if (mResults.get(position).toString().length() > 14) {
                // Values over 14 characters drop to 12 sp. For example, "12345678901.25" has
                // exactly 14 characters and keeps the normal size, while "123456789012.25" has 15
                // and shrinks.
                holder.resultView.setTextSize(12);
            } else {
                // The size is restored with the pixel unit because getTextSize returned pixels,
                // not sp.
                holder.resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.resultTextSize);
            }
            if (position == 5) {
                // Row 5 holds the profit or loss, and its text is parsed as a double only to pick
                // the sign.
                double profitLos = Double.valueOf(mResults.get(position).toString());
                if (profitLos > 0) {
                    // A positive value gets a leading "+" and red text, so "2300" shows as
                    // "+2300". A negative value keeps its own "-" and turns green.
                    holder.resultView.setText("+" + mResults.get(position));
                    holder.resultView.setTextColor(Color.RED);
                } else if (profitLos < 0) {
                    holder.resultView.setText(mResults.get(position));
                    holder.resultView.setTextColor(Color.GREEN);
                } else {
                    // Zero always shows the literal "0", so "0.00" is shown as "0".
                    holder.resultView.setText("0");
                    //DARK-ON 文字顏色
                    if (CommonInfo.showMode == 3) {
                        holder.resultView.setTextColor(SkinUtility.getColor(SkinKey.Z06));
                    } else {
                        holder.resultView.setTextColor(Color.BLACK);
                    }
                }
            } else {
                holder.resultView.setText(mResults.get(position));
                // Rows 0 to 4 always show their value unchanged, in blue.
                holder.resultView.setTextColor(Color.parseColor("#0000FF"));
            }
        }
        return convertView;
    }

    public int getCount() {
        // The count is taken from the titles, not from mResults, so the list is six rows even when
        // the results are empty.
        return mTitles.length;
    }

    /**
     * 快取列表項目中的元件，避免重複呼叫 findViewById
     */
    static class ViewHolder {
        TextView titleView;
        TextView resultView;
        float resultTextSize;
    }
}
