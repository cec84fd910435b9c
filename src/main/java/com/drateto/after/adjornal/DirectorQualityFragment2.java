/*
 * Shows a stock's transfer declarations in an expandable list. Each group is a header line holding
 * a parsed entry's date, and each child is a declaration row that a tap opens into a detail block.
 * setSTKItem stores the stock code and drops the cached list, refreshData sends the request, and
 * the network callback parses the reply into qualityList and posts message 0. The handler is the
 * only place that switches between the list and the no-data text, hands the list to the adapter
 * and expands every group. The stock code survives recreation through the saved-state bundle, and
 * queued handler messages are dropped when the view is destroyed.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeDirectorQualityList;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;
import java.util.HashSet;

public class DirectorQualityFragment2 extends BaseFinanceFragment
{

    private static String logTag = DirectorQualityFragment2.class.getSimpleName();
    /**
     * Gates the debug log in setSTKItem; while false, nothing is logged.
     */
    private static boolean debugEnabled = false;

    private View rootView;
    private ExpandableListView listView;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;

    private DirectorListAdapter adapter;

    /**
     * Code sent with the transfer request; "" when no code is known, so the request is still
     * built.
     */
    private String stockCode;
    /**
     * Last parsed reply, shared by refreshData, the network callback and the handler. null means
     * no reply has been parsed since the last setSTKItem.
     */
    private ArrayList<NativeDirectorQualityList> qualityList;

    @Override
    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
        // A fresh fragment reads the code from its arguments under "stkID", defaulting to "". A
        // recreated one reads it from the bundle that onSaveInstanceState filled under "idCode".
        if (saveInstanceState == null) {
            Bundle bundle = getArguments();
            stockCode = bundle.getString("stkID", "");
        }
        else
            stockCode = saveInstanceState.getString("idCode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);
        int dateWidth = (int) UICalculator.getWidth(activity) / 5;
        String [] tmpDate = configProperties.getProperty("STOCK_ADJORNAL_LISTITEM", "").split(",");
        String [] tmpAccumulate = configProperties.getProperty("STOCK_ADJORNAL_POPVIEW", "").split(",");

        rootView = inflater.inflate(R.layout.native_directiors_quality, container, false);

        headerLayout = (LinearLayout)rootView.findViewById(R.id.teb_layout);
        // The header bar and its four titles share one height of 18 ratio units, so the titles
        // fill the bar vertically.
        headerLayout.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        headerLayout.setBackgroundColor(0xff090a0b);

        TextView textDate = (TextView)rootView.findViewById(R.id.text_change_date);
        textDate.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        // Column widths are 5/18 for the date and 2/9 for each of the other three, together 17/18
        // of the screen. The child rows use the same split, so values line up under their titles.
        textDate.getLayoutParams().width = (int) UICalculator.getWidth(activity) * 5 / 18;
        textDate.setGravity(Gravity.LEFT);
        textDate.setText("申報日期");

        TextView textSetStock = (TextView)rootView.findViewById(R.id.text_set_stock);
        textSetStock.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        textSetStock.getLayoutParams().width = (int) UICalculator.getWidth(activity) * 2 / 9;
        textSetStock.setText("轉讓方式");
        textSetStock.setGravity(Gravity.RIGHT);

        TextView textReversStock = (TextView)rootView.findViewById(R.id.text_revers_stock);
        textReversStock.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        textReversStock.getLayoutParams().width = (int) UICalculator.getWidth(activity) * 2 / 9;
        textReversStock.setText("轉讓股數");
        textReversStock.setGravity(Gravity.RIGHT);

        TextView textDirector = (TextView)rootView.findViewById(R.id.text_reverser);
        textDirector.getLayoutParams().height = UICalculator.getRatioWidth(activity, 18);
        textDirector.getLayoutParams().width = (int) UICalculator.getWidth(activity) * 2 / 9;
        textDirector.setText("申報人");
        textDirector.setGravity(Gravity.RIGHT);

        listView = (ExpandableListView)rootView.findViewById(R.id.adjornal_listview);
        // Without dividers, the row spacing comes only from each child's own divider view.
        listView.setDivider(null);
        listView.setChildDivider(null);

        adapter = new DirectorListAdapter();
        listView.setAdapter(adapter);
        // No built-in indicator is drawn; each child row carries its own arrow view instead.
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(null);
        listView.setOnGroupExpandListener(null);

        contentLayout = (LinearLayout)rootView.findViewById(R.id.content_layout);

        // Hidden or shown only by the handler, which shows it when a request failed and no list is
        // cached.
        noDataText = (TextView)rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xffa3aeb2);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The handler is a field that lives past the view, and its messages touch contentLayout,
        // listView and noDataText. Removing them keeps a late reply from working on destroyed
        // views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the fragment is recreated.
        outState.putString("idCode", stockCode);
    }

    @Override
    public void refreshData()
    {
        super.refreshData();
        // The request is asynchronous; its reply arrives later through callback.
        requestTransfers();

        // Re-showing a cached list passes the same reference, so the adapter keeps its expanded
        // rows.
        if (qualityList != null) {
            adapter.setData(qualityList);
        }
        // After setSTKItem, qualityList is null and noError is true, so this message returns
        // without changing the view until the reply arrives.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setSTKItem(STKItem item)
    {
        super.setSTKItem(item);
        if (debugEnabled) {
            Log.d(logTag, "setSTKItem");
        }
        // A null code becomes "" so that requestTransfers never passes null.
        if (item.code != null) {
            stockCode = item.code;
        }
        else {
            stockCode = "";
        }
        // Reset together with the list so that the handler treats the new stock as still loading
        // rather than as failed.
        noError = true;

        qualityList = null;
    }

    private void requestTransfers()
    {
        // When the "TACO" connection is down, nothing is sent and the callback never fires, so the
        // screen keeps its current state.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String txCode = RDXTelegram.RDXSpStockAfter("SpNewTransStk", stockCode);
            // A negative sequence number means the request was not queued. Its number is toasted
            // and the progress dialog is closed, since no reply will close it.
            int seqNo = RDXTelegram.getD2Q(txCode, callback);
            if (seqNo < 0) {
                ToastUtility.showMessage(activity, String.valueOf(seqNo));
                function.dismissProgressDialog();
            }
        }
    }

    private ICallback callback = new ICallback() {

        @Override
        public void callback(TelegramData data)
        {
            // The dialog is closed on both success and failure.
            if (function != null)
                function.dismissProgressDialog();
            // Success needs both codes at zero and "000" found after the first character of the
            // JSON. indexOf returns 0 when the text starts with "000", so such a reply falls to
            // the error branch.
            if (data.gatewayCode == 0 && data.peterCode == 0 && data.json.indexOf("000") > 0) {
                // A transfer reply lists its declarations like the pledge reply ("date" list, a-g:
                // date, way, shares, declarant, title, shares held after, valid until), which is
                // what the rows below show, so the pledge parser reads it.
                qualityList = RDXParser.parserSpNewPStk(data.json);
                handler.sendEmptyMessage(0);
            }
            else {
                // On failure qualityList is not cleared, so an earlier list stays on screen and
                // the no-data text shows only when nothing was cached.
                noError = false;

                ToastUtility.showMessage(activity, data.message);

                // Like the success branch, view changes go through the handler instead of being
                // made here.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout()
        {
            // A timeout is handled like a failed reply: flag the error, close the dialog, toast,
            // and let the handler decide between the list and the no-data text.
            noError = false;

            if (function != null)
                function.dismissProgressDialog();

            ToastUtility.showMessage(
                    activity,
                    messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }

    };

    /**
     * With no Looper given, the handler runs its messages on the looper of the thread that built
     * the fragment. All view changes for message 0 happen here.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what) {
                case 0:
                    // No list and no error means a request is still pending, so the current view
                    // is left untouched.
                    if (qualityList == null && noError) {
                        return true;
                    }
                    else if (qualityList == null && !noError) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }
                    else {
                        // Any cached list is shown, even after a later error.
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }

                    adapter.setData(qualityList);
                    // Expands every group, from last to first; with 3 groups it expands 2, then 1,
                    // then 0. Groups cannot be collapsed by tapping their headers.
                    for (int i = 0; i < qualityList.size(); i++) {
                        listView.expandGroup(qualityList.size() - i - 1);
                    }
                    adapter.notifyDataSetChanged();

                    return true;
            }
            return false;
        }
    });

    /**
     * Adapter over qualityList. Groups are list entries, and children are the declarations in each
     * entry's item list. Per-row expansion is kept in expandedRows.
     */
    private class DirectorListAdapter extends BaseExpandableListAdapter
    {

        private ArrayList<NativeDirectorQualityList> data;

        /**
         * Packed child positions of the rows whose details are open.
         */
        private HashSet<Long> expandedRows = new HashSet<Long>();

        /**
         * Pixel sizes computed in setData. They are applied when a view is inflated, so a recycled
         * view keeps the sizes from its inflation.
         */
        private int fullWidth;
        private int dateWidth;
        private int numberWidth;
        private int reverserWidth;
        private int textSize;

        public void setData(ArrayList<NativeDirectorQualityList> data)
        {
            // A new list reference clears expansion, because packed positions would point at other
            // rows in the new list. Passing the same list keeps it.
            if (this.data != data) {
                expandedRows.clear();
            }
            this.data = data;
            textSize = UICalculator.getRatioWidth(activity, 14);
            // The declarant column gives up textSize * 0.8 pixels to the arrow view, which is that
            // wide, so both together take the 2/9 header column.
            reverserWidth = (int) (UICalculator.getWidth(activity) * 2 / 9 - textSize * 0.8);
            dateWidth = (int) (UICalculator.getWidth(activity) * 5 / 18);
            numberWidth = (int) (UICalculator.getWidth(activity) * 2 / 9);
            fullWidth = (int) UICalculator.getWidth(activity);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Returns "" for an entry without items. getChildrenCount reports 0 for such entries,
            // so the list does not ask for their children.
            if (data.get(groupPosition).item == null) {
                return "";
            }
            else {
                return data.get(groupPosition).item.get(childPosition);
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            // All ids are 0 and hasStableIds is false, so the list does not use ids to match rows.
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent)
        {
            View v;
            final ChildHolder holder;
            // A new view gets its sizes, gravity and colours once. A recycled view keeps them and
            // is only refilled below.
            if (convertView == null) {
                v = activity.getLayoutInflater().inflate(R.layout.native_holdstock_trans_child_item, parent, false);
                holder = new ChildHolder();
                holder.dateText = (TextView)v.findViewById(R.id.text_date);
                holder.dateText.getLayoutParams().width = dateWidth;
                holder.dateText.setGravity(Gravity.LEFT);
                holder.dateText.setTextColor(0xffe1e1e1);

                holder.setNumberText = (TextView)v.findViewById(R.id.text_set_number);
                holder.setNumberText.getLayoutParams().width = numberWidth;
                holder.setNumberText.setGravity(Gravity.RIGHT);
                holder.setNumberText.setTextColor(0xffe1e1e1);

                holder.reverNumberText = (TextView)v.findViewById(R.id.text_revers_number);
                holder.reverNumberText.getLayoutParams().width = numberWidth;
                holder.reverNumberText.setGravity(Gravity.RIGHT);
                holder.reverNumberText.setTextColor(0xffe1e1e1);

                holder.setManText = (TextView)v.findViewById(R.id.text_reverser);
                holder.setManText.getLayoutParams().width = reverserWidth;
                holder.setManText.setGravity(Gravity.RIGHT);
                holder.setManText.setTextColor(0xffe1e1e1);

                holder.arrowView = v.findViewById(R.id.item_arrow);
                // Arrow size follows textSize; with textSize 40 it is 32 by 40 pixels.
                holder.arrowView.getLayoutParams().width = (int)(textSize  * 0.8);
                holder.arrowView.getLayoutParams().height = textSize;
                holder.arrowView.setVisibility(View.VISIBLE);

                holder.detailLayout = (LinearLayout)v.findViewById(R.id.dn_layout);
                // 4.5 text heights fit three detail lines of 1.5 each.
                holder.detailLayout.getLayoutParams().height = (int)(textSize * 4.5);

                holder.setManIdText = (TextView)v.findViewById(R.id.text_id);
                holder.setManIdText.getLayoutParams().width = fullWidth;
                holder.setManIdText.getLayoutParams().height = (int)(textSize * 1.5);
                holder.validPeriodText = (TextView)v.findViewById(R.id.text_man);
                holder.validPeriodText.getLayoutParams().width = fullWidth;
                holder.validPeriodText.getLayoutParams().height = (int)(textSize * 1.5);
                holder.totalSetText = (TextView) v.findViewById(R.id.text_number);
                holder.totalSetText.getLayoutParams().width = fullWidth;
                holder.totalSetText.getLayoutParams().height = (int)(textSize * 1.5);

                holder.childDivider = v.findViewById(R.id.child_divider);
                holder.childDivider.getLayoutParams().height = UICalculator.getRatioWidth(activity, 1);

                v.setTag(holder);
            }
            else {
                v = convertView;
                holder = (ChildHolder)v.getTag();
            }

            // Shows the date after its first "/": "x/y/z" becomes "y/z". With no "/", indexOf
            // gives -1, so the substring starts at 0 and the whole string is shown.
            holder.dateText.setText(data.get(groupPosition).item.get(childPosition).date.substring(
                    data.get(groupPosition).item.get(childPosition).date.indexOf("/") + 1));
            holder.setNumberText.setText(data.get(groupPosition).item.get(childPosition).setStockNumber);
            holder.reverNumberText.setText(data.get(groupPosition).item.get(childPosition).reverStockNumber);
            holder.setManText.setText(data.get(groupPosition).item.get(childPosition).setStockMan);

            // Expansion is held per data row and copied into the holder on every bind, so it
            // does not travel with convertView when rows are recycled.
            holder.expanded = expandedRows.contains(
                    ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
            if (holder.expanded) {
                holder.arrowView.setBackgroundResource(R.drawable.b_tbar_list_close_p);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.setManIdText.setVisibility(View.VISIBLE);
                holder.validPeriodText.setVisibility(View.VISIBLE);
                holder.totalSetText.setVisibility(View.VISIBLE);

                String idStr = data.get(groupPosition).item.get(childPosition).setStockManID;
                if (idStr == null) {
                    idStr = "";
                }
                String lineHtml = "<font color=#A3AEB2>申報人身分: </font><font color=#E1E1E1>" +
                        idStr + "</font>";
                holder.setManIdText.setText(Html.fromHtml(lineHtml));
                holder.setManIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( textSize * 0.95 ));

                String totalNumberStr = data.get(groupPosition).item.get(childPosition).totalsetStockNumber;
                if (totalNumberStr == null) {
                    totalNumberStr = "";
                }
                lineHtml = "<font color=#A3AEB2>受讓人: </font><font color=#E1E1E1>" +
                        totalNumberStr + "</font>";
                holder.totalSetText.setText(Html.fromHtml(lineHtml));
                holder.totalSetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( textSize * 0.95 ));

                String validPeriodStr = data.get(groupPosition).item.get(childPosition).ManAble;
                if (validPeriodStr == null) {
                    validPeriodStr = "";
                }
                // An empty period hides its line and shrinks the block to two lines. Both branches
                // set the heights again, because a recycled view may carry the other branch's
                // values. With textSize 40, the line is 60 and the block 180 pixels, or 0 and 120
                // pixels.
                if (!"".equals(validPeriodStr)) {
                    holder.validPeriodText.setVisibility(View.VISIBLE);
                    holder.validPeriodText.getLayoutParams().height = (int)(textSize * 1.5);
                    holder.detailLayout.getLayoutParams().height = (int)(textSize * 4.5);

                    validPeriodStr = "<font color=#A3AEB2>有效轉讓期間: </font><font color=#E1E1E1>" +
                            validPeriodStr + "</font>";
                    holder.validPeriodText.setText(Html.fromHtml(validPeriodStr));
                    holder.validPeriodText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( textSize * 0.95 ));
                }
                else {
                    validPeriodStr = "<font color=#A3AEB2>受讓人: </font><font color=#E1E1E1>" +
                            validPeriodStr + "</font>";
                    holder.validPeriodText.setText(Html.fromHtml(validPeriodStr));
                    holder.validPeriodText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)( textSize * 0.95 ));

                    holder.validPeriodText.getLayoutParams().height = 0;
                    holder.detailLayout.getLayoutParams().height = textSize * 3;
                    holder.validPeriodText.setVisibility(View.GONE);
                }
            }
            else {
                // Collapsed rows hide only the detail block; the detail lines keep whatever they
                // last showed, hidden inside it.
                holder.arrowView.setBackgroundResource(R.drawable.b_tbar_list_open_n);
                holder.detailLayout.setVisibility(View.GONE);
            }

            // Asks each refilled view to redraw with its new text and visibility.
            holder.dateText.invalidate();
            holder.setNumberText.invalidate();
            holder.reverNumberText.invalidate();
            holder.setManText.invalidate();
            holder.detailLayout.invalidate();

            holder.setManIdText.invalidate();
            holder.validPeriodText.invalidate();
            holder.totalSetText.invalidate();

            // A tap flips the flag for this data row. The notify call makes the list rebind,
            // so the branch above redraws the arrow and details.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // The listener is replaced on every bind, so a recycled view toggles the row
                    // it now shows, not the one it was built for. remove returns false when the
                    // key was absent, so the key is then added.
                    long key = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
                    if (!expandedRows.remove(key)) {
                        expandedRows.add(key);
                    }
                    adapter.notifyDataSetChanged();
                }

            });

            return v;
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // An entry with a null item list shows its header with no rows.
            if (data.get(groupPosition).item == null) {
                return 0;
            }
            else {
                return data.get(groupPosition).item.size();
            }
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return data.get(groupPosition).date;
        }

        @Override
        public int getGroupCount()
        {
            // Returns 0 until setData has run, so no row is bound before the widths and textSize
            // above are computed.
            if (this.data == null) {
                return 0;
            }
            else {
                return this.data.size();
            }
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            View v;
            GroupHolder holder;
            if (convertView == null) {
                v = activity.getLayoutInflater().inflate(R.layout.native_hold_stock_year_title, parent, false);
                holder = new GroupHolder();
                holder.yearTitle = (TextView)v.findViewById(R.id.text_year_title);
                holder.yearTitle.getLayoutParams().width = (int)(UICalculator.getWidth(activity));
                holder.yearTitle.setGravity(Gravity.LEFT);

                v.setTag(holder);
            }
            else {
                v = convertView;
                holder = (GroupHolder)v.getTag();
            }

            // The group view's id is set to its current group position on each bind.
            v.setId(groupPosition);

            holder.yearTitle.setText(data.get(groupPosition).date);
            holder.yearTitle.setTextColor(0xffffb600);
            holder.yearTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.yearTitle.invalidate();

            // A click listener on the header takes its taps, so they never reach the list and
            // groups stay expanded as the handler left them.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {}
            });

            return v;
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            // Children must be selectable for their rows to take taps.
            return true;
        }

    }

    /**
     * Caches the header's title view so a recycled group view is not searched again.
     */
    private class GroupHolder
    {

        TextView yearTitle;
    }

    /**
     * Caches a child row's views so a recycled row is refilled without new lookups.
     */
    private class ChildHolder
    {

        TextView dateText;
        TextView setNumberText;
        TextView reverNumberText;
        TextView setManText;

        View arrowView;

        LinearLayout detailLayout;
        TextView setManIdText;
        TextView validPeriodText;
        TextView totalSetText;

        View childDivider;

        /**
         * Overwritten from expandedRows on every bind; the set, not this flag, holds the expansion
         * state.
         */
        boolean expanded = false;
    }

}
