/*
 * Lists a stock's treasury-stock records in an expandable list, one group per date, with key and
 * content pairs as the child rows. setSTKItem stores the code, clears the held list and sets
 * noError. refreshData sends a SpNewTreasStk request and at once redraws from any list already
 * held. telegramCallback either stores a parsed reply or sets noError to false, and each path
 * posts message 0 to handler. The handler reads treasuryList and noError together to keep the
 * current view, show the no-data text, or load the adapter and expand all groups.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeBuyTreasuryStockObject;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

public class TreasuryStockFragment extends BaseFinanceFragment{
    private static String TAG = TreasuryStockFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    private View rootView;

    private String stkId;
    /**
     * Holds the parse result. Null means either still waiting or failed, and noError tells which.
     * It is passed to the adapter in refreshData and in the handler.
     */
    private ArrayList<NativeBuyTreasuryStockObject> treasuryList;

    // ui
    private LinearLayout contentLayout;
    private ExpandableListView expandableListView;
    private TreasuryAdapter adapter;

    public TreasuryStockFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the code as "stkID"; the saved state keeps it under "idCode", the
        // key onSaveInstanceState writes.
        if(savedInstanceState == null){
            stkId = getArguments().getString("stkID", "");
        }else{
            stkId = savedInstanceState.getString("idCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both property sets are loaded here, before the no-data text below reads LISTVIEW_NO_DATA
        // and before callbackTimeout reads its message.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int contentWidth = (int) UICalculator.getWidth(activity);
        int rowW = contentWidth / 5;

        configProperties.getProperty("STOCK_ADJORNAL_LISTITEM", "").split(",");
        configProperties.getProperty("STOCK_ADJORNAL_POPVIEW", "").split(",");

        rootView = inflater.inflate(R.layout.native_buy_treasurystock_object, container, false);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.adjornal_listview);
        adapter = new TreasuryAdapter();
        expandableListView.setAdapter(adapter);
        // A null indicator removes the default group indicator drawn beside each group header.
        expandableListView.setGroupIndicator(null);

        // Null listeners leave the list's default group handling in place.
        expandableListView.setOnGroupClickListener(null);
        expandableListView.setOnGroupExpandListener(null);
        expandableListView.setOnChildClickListener(null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(-6050126);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any queued message 0 so the handler does not touch contentLayout or the list after
        // the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("idCode", stkId);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestData();
        // A list held from an earlier reply is shown right away while the new request is in
        // flight; with no list and noError still true, message 0 changes nothing.
        if (treasuryList != null)
            adapter.setData(treasuryList);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setSTKItem(STKItem item) {
        super.setSTKItem(item);
        if (DEBUG)
            Log.d(TAG, "setSTKItem");
        if (item.code != null)
            stkId = item.code;
        else
            stkId = "";
        // A null list with noError true puts the handler in its waiting state. The adapter still
        // holds the old stock's rows, so they stay visible until a reply or an error arrives.
        noError = true;
        treasuryList = null;
    }

    private class TreasuryAdapter extends BaseExpandableListAdapter {

        private ArrayList<NativeBuyTreasuryStockObject> treasuryList;
        private int textSize;
        /**
         * Also recomputes the pixel text size used by both row types; getGroupCount stays zero
         * until this gives a list, so no row is bound before textSize is set.
         */
        public void setData(ArrayList<NativeBuyTreasuryStockObject> treasuryList) {
            this.treasuryList = treasuryList;
            textSize = UICalculator.getRatioWidth(activity, 14);
            int thirdWidth = (int) UICalculator.getWidth(activity) * 1 / 3;
            int twoThirdsWidth = (int) UICalculator.getWidth(activity) * 2 / 3;
        }
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A group without an item list yields an empty string instead of a child object.
            if (treasuryList.get(groupPosition).item == null)
                return "";
            else
                return treasuryList.get(groupPosition).item.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder2 holder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.native_stock_adjornal_item, parent, false);
                holder = new ChildViewHolder2();
                holder.titleView = (TextView) convertView.findViewById(R.id.text_jornal_title);

                // The title takes a third of the screen width and the value two thirds; at 1080 px
                // wide that is 360 px and 720 px.
                holder.titleView.getLayoutParams().width = (int) UICalculator.getWidth(activity) / 3;
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                holder.contentView = (TextView) convertView.findViewById(R.id.text_jornal_value);
                holder.contentView.getLayoutParams().width = (int) UICalculator.getWidth(activity) * 2/3;
                holder.contentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                ImageView ivArrow = (ImageView) convertView.findViewById(R.id.item_arrow);
                ivArrow.setVisibility(View.GONE);
                // Child row height is fixed at twice the text size, set once when the row is
                // inflated.
                convertView.getLayoutParams().height = textSize * 2;
                convertView.setTag(holder);

            }else {
                holder = (ChildViewHolder2) convertView.getTag();
            }

            // Reached only for groups whose item list is non-null, because getChildrenCount
            // reports zero children otherwise.
            holder.titleView.setText(treasuryList.get(groupPosition).item.get(childPosition).key);
            holder.contentView.setText(treasuryList.get(groupPosition).item.get(childPosition).content);

            holder.titleView.setTextColor(-1973791);
            holder.contentView.setTextColor(-1973791);

            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            holder.contentView.invalidate();
            holder.titleView.invalidate();

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int count = 0;
            if (treasuryList.get(groupPosition).item == null)
                count = 0;
            else
                count = treasuryList.get(groupPosition).item.size();
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return treasuryList.get(groupPosition).date;
        }

        @Override
        public int getGroupCount() {
            return treasuryList == null ? 0 : treasuryList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.native_stock_adjornal_item, parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.text_jornal_title);

                // The group title spans the full screen width and the value view is hidden, so the
                // header is a single line of text.
                holder.titleView.getLayoutParams().width = (int) UICalculator.getWidth(activity);
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                TextView contentView = (TextView) convertView.findViewById(R.id.text_jornal_value);
                contentView.setVisibility(View.GONE);

                ImageView ivArrow = (ImageView) convertView.findViewById(R.id.item_arrow);
                ivArrow.setVisibility(View.GONE);

                convertView.setBackgroundColor(-16777216);
                convertView.setTag(holder);
            }else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // The row id is reset on every bind because recycled rows move between groups.
            convertView.setId(groupPosition);

            // The header is a fixed label, two spaces, then the group's date from getGroup.
            holder.titleView.setText("決議日期" + "  " + getGroup(groupPosition));
            holder.titleView.getLayoutParams().height = textSize * 2;
            holder.titleView.setTextColor(-15954993);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            holder.titleView.invalidate();

            // The listener makes the header row clickable, so a tap is handled by the row itself,
            // where it does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are not stable and both id methods return 0, so the list cannot tell groups or
            // children apart by id.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private class GroupViewHolder {
        TextView titleView;
    }

    private class ChildViewHolder2 {
        TextView titleView;
        TextView contentView;
    }

    private void requestData() {
        // Nothing is sent unless NetworkManager reports the TACO connection is up. A negative id
        // means the request was not queued, so the id is shown and the progress dialog dismissed
        // here.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            int requestID = RDXTelegram.getD2Q(
                    RDXTelegram.RDXSpStockAfter("SpNewTreasStk", stkId), telegramCallback);
            if (requestID < 0) {
                ToastUtility.showMessage(activity, String.valueOf(requestID));
                if (function != null)
                    function.dismissProgressDialog();
            }
        }
    }

    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {
            if (function != null)
                function.dismissProgressDialog();
            // A reply counts as good when both codes are zero and "000" occurs in the JSON at an
            // index above zero; on a good reply noError is left as it was.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 &&
                    telegramData.json.indexOf("000") > 0) {
                if (DEBUG)
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                // This only stores the list; the adapter receives it when the handler runs message
                // 0.
                treasuryList = RDXParser.parserSpNewTreasStk(telegramData.json);
                handler.sendEmptyMessage(0);
            } else {
                // noError false tells the handler to show the no-data text when no list is held; a
                // list held from before stays on screen.
                noError = false;
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {
            noError = false;
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace: after setSTKItem the list is null and noError is true, so a refresh
                    // posts a message that returns here; a timeout then sets noError false, and
                    // the next message shows the no-data text.
                    if (treasuryList == null && noError) {
                        return true;
                    }

                    if (treasuryList == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }

                    contentLayout.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);

                    // Data is handed over on each redraw, which also refreshes textSize before the
                    // groups are bound.
                    adapter.setData(treasuryList);
                    // expand every group, last one first
                    for (int j = 0; j < treasuryList.size(); j++) {
                        // With three groups, j = 0, 1, 2 expands groups 2, 1 and 0.
                        expandableListView.expandGroup(treasuryList.size() - j - 1);
                    }
                    adapter.notifyDataSetChanged();
                    return true;
            }
            return false;
        }
    });

}
