/*
 * Shows the user's custom stock groups as a list so the given stock can be added to one of them.
 * Subclasses supply the title, header, group names and colours, and the constructor builds
 * everything in a fixed order: group ids, then subclass data, then messages, then views. Tapping a
 * group that is not full runs these steps: a market check, a duplicate check, a local append of
 * the stock code, and an upload of the whole portfolio as JSON through TwistedFate.setPortfolio. A
 * successful reply saves local data and posts message 0 to the handler. The handler toasts,
 * informs the static listener, syncs with the cloud and refreshes the list.
 */
package com.drateto.oddlot.view.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drateto.base.util.Utility;
import com.drateto.loginflow.TwistedFate;
import com.drateto.network.PacketData;
import com.drateto.network.NetworkManager;
import com.drateto.oddlot.R;
import com.drateto.oddlot.data.listener.ItemActionListener;
import com.drateto.oddlot.utils.CustomStockUtilityV2;
import com.drateto.oddlot.utils.MainUtility;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.mtf.PortfolioItem;
import com.drateto.variable.object.mtf.PutPortfolio;
import com.drateto.variable.object.trade.ICloudSyncListener;
import com.drateto.variable.object.trade.ITradeCloud;
import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.CustomStockUtilityV4;
import com.drateto.variable.utility.SkinUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AddCustomPopup extends View {
    protected Activity activity;

    protected Properties messages;

    /**
     * The adapter reads this list by the same index as groupIds, up to groupIds.size(), so it must
     * hold one name per group id, in the same order.
     */
    protected ArrayList<String> names;//畫面上的群組名稱

    protected ArrayList<String> groupIds;//群組ID

    private GroupListAdapter adapter;

    protected View popupView;

    private ListView listView;

    protected Button backButton;

    protected Button leftButton;

    protected Button rightButton;

    private DratetoTextView titleView;

    /**
     * Static, so it is shared by every popup instance; the last listener passed to
     * setOnAddCustomListener receives the add events of all of them.
     */
    private static ItemActionListener customListListener;

    protected STKItem stockItem;

    /**
     * Set to the tapped row's position on each click; the click handler then reads the group's
     * existing codes through it, so it always equals the position being added to.
     */
    private int selectedIndex = 0;

    /**
     * Timestamp taken at click time; it is written into the local portfolio update and put into
     * the success message's bundle under "GSN".
     */
    private String dateTime;

    /**
     * Handler eventHandler
     */
    private Handler handler = new Handler(new Handler.Callback() {
        // The handler is bound to the looper of the thread that constructs the popup, so network
        // callbacks reach UI work through messages posted here.
        @Override
        public boolean handleMessage(Message msg) {

            // The array is {stock name, unused, group id}; index 0 fills the toast and index 2
            // identifies the group throughout.
            String[] _id = (String[]) msg.obj;

            // the request is success
            if (msg.what == 0) {
                // The message template takes two arguments: the stock name and the group name
                // looked up from the group id.
                ToastUtility.showMessage(activity, String.format(messages.getProperty("ADD_PRODUCT_TO_GROUP_COMPLETE"), _id[0], CustomStockUtilityV4.getCustomGroupNameById(activity, _id[2])));

                if (customListListener != null) {

                    String groupID = _id[2];
                    // Gives -1 when the id is not among the groups loaded at construction; that
                    // value is passed to the listener unchanged.
                    int groupIndex = groupIds.indexOf(groupID);
                    int maxCount = CustomStockUtilityV2.getGroupMaxCounts(groupID);

                    // The group's new size and its limit are both passed as strings, e.g. "12" and
                    // "50".
                    customListListener.onItemAction(groupID, groupIndex, stockItem,
                            String.valueOf(CustomStockUtilityV4.getCustomListSize(activity, _id[2])), Integer.toString(maxCount));
                }

                // Sync runs after the listener so the list refresh reflects the new count either
                // way.
                syncCloudData(_id[2]);
            }
            else if (msg.what == 1) {
                // sync the group carried in the message
                syncCloudData(_id[2]);
            }
            else {
                // Returning false for any other what code lets the message go unhandled by this
                // callback.
                return false;
            }

            return true;
        }
    });

    protected abstract String getTitle();

    protected abstract void initData();

    protected abstract void initHeader();

    protected abstract void loadListData();

    protected abstract int getPopupBackground();

    protected abstract int getBackButtonBackground();

    protected abstract int getListBackground();

    protected abstract int getItemBackground();

    protected abstract int getCountVisibility();

    protected abstract int getItemTextColor();

    protected abstract int getNormalTextColor();

    /**
     * 構造子
     *
     * @param context
     * @param stockItem
     * @param item
     * @param bundle
     */
    public AddCustomPopup(Activity context, IFunction item, Bundle bundle, STKItem stockItem) {
        // groupIds is loaded before initData, and initData runs before loadProperties, so messages
        // is not yet loaded by this class when the subclass's initData executes.
        super(context);
        activity = context;
        this.stockItem = stockItem;

        EnumSet.CustomListType type;
        if (STKItem.isOverseasItem(stockItem)
                && !TextUtils.isEmpty(CommonUtility.getConfigProperties(activity).getProperty("CUSTOM_LIST_OSF_A_CODE", null))) {
            type = EnumSet.CustomListType.OSF;
        } else {
            type = EnumSet.CustomListType.DRATETO_SECURITIES;
        }

        groupIds = CustomStockUtilityV4.getGidArray(activity);

        initData();
        // Must come before initViews, which reads messages for the back button label.
        loadProperties();
        initViews();
    }

    private void loadProperties() {

        CommonUtility.getConfigProperties(activity);
        messages = CommonUtility.getMessageProperties(activity);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so popupView is a detached content view that a caller must
        // place; this View itself shows nothing.
        popupView = inflater.inflate(R.layout.popupwindow_common_add_custom_view, null);

        popupView.setBackgroundResource(getPopupBackground());

        titleView = (DratetoTextView) popupView.findViewById(R.id.head_text);
        titleView.setText(getTitle());
        titleView.setTextSize(UICalculator.getRatioWidth(activity, 18));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(SkinUtility.getColor(SkinKey.Z06));
        // Height is set through the existing layout params, scaled by UICalculator.getRatioWidth
        // from a base of 48.
        titleView.getLayoutParams().height = UICalculator.getRatioWidth(activity, 48);
        titleView.invalidate();

        backButton = (Button) popupView.findViewById(R.id.head_back_button);
        backButton.setContentDescription("返回");
        backButton.getLayoutParams().height = UICalculator.getRatioWidth(activity, 40);
        backButton.setBackgroundResource(getBackButtonBackground());

        // The back label may use up to a quarter of the screen width at a ratio-scaled size of 14.
        UICalculator.setAutoText(backButton, messages.getProperty("BACK"), (int) UICalculator.getWidth(activity) / 4, UICalculator
                .getRatioWidth(activity, 14), SkinUtility.getColor(SkinKey.Z06));

        // The header is set up after the shared back button exists, and loadListData runs before
        // the adapter is created so names is filled before any row is drawn.
        initHeader();
        listView = (ListView) popupView.findViewById(R.id.listview);
        loadListData();

        adapter = new GroupListAdapter();

        listView.setBackgroundResource(getListBackground());
        listView.setDividerHeight(1);
        // A transparent cache background prevents a solid colour from showing behind the rows
        // while scrolling.
        listView.setDrawingCacheBackgroundColor(0x00000000);
        listView.setAdapter(adapter);
    }

    /**
     * Produces one row per group id, and each row's look and clickability depend on whether the
     * group has reached its limit.
     */
    private class GroupListAdapter extends BaseAdapter {
        private int getStockCount(int position) {

            // Reads the current size from CustomStockUtilityV4 on every call rather than caching
            // it, so a refresh after an add shows the new count.
            return CustomStockUtilityV4.getCustomListSize(activity, groupIds.get(position));
        }

        @Override
        public int getCount() {
            // A null groupIds yields an empty list instead of failing.
            return groupIds != null ? groupIds.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shared holder field, reassigned on every getView call from the new or recycled row's
         * tag.
         */
        private ItemHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated and configured only when no recycled view is given; the layout
            // choice made here stays with the view, because getCountVisibility is fixed per
            // subclass.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.item_common_add_custom, parent, false);

                convertView.getLayoutParams().height = UICalculator.getRatioWidth(
                        activity, 48);
                convertView.setBackgroundResource(getItemBackground());

                holder = new ItemHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.text);

                // With the count badge shown, the name stays beside it; with it hidden, the name
                // takes the full width with a left margin and the count moves into the name text.
                if(getCountVisibility() == View.VISIBLE){
                    holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
                }
                else{
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.nameView.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.leftMargin = UICalculator.getRatioWidth(activity , 10);
                    holder.nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }

                holder.countButton = (Button) convertView.findViewById(R.id.count);
                holder.countButton.setBackgroundResource(R.drawable.phone_alarm_n);
                holder.countButton.getLayoutParams().width = UICalculator.getRatioWidth(
                        activity, 56);
                holder.countButton.setVisibility(getCountVisibility());
                holder.countButton.setFocusable(false);
                // The badge is neither focusable nor clickable, so taps fall through to the row.
                holder.countButton.setClickable(false);

                convertView.setTag(holder);
            }
            else {
                holder = (ItemHolder) convertView.getTag();
            }

            // Each row gets a description that includes its position.
            convertView.setContentDescription("PopupwindowList" + position);

            // Recycled rows keep their old text, background and listeners, so everything is reset
            // before the row is filled again.
            holder.nameView.setText("");
            holder.countButton.setText("");
            holder.countButton.setBackgroundResource(R.drawable.phone_alarm_n);

            // A listener that returns false lets touches through, which undoes the
            // touch-swallowing listener a recycled full row may still carry.
            convertView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });

            UICalculator.setAutoText(holder.countButton, String.valueOf(getStockCount(position)),
                    (int) (UICalculator.getWidth(activity) / 5f),
                    UICalculator.getRatioWidth(activity, 16), getNormalTextColor());

            int maxCount = CustomStockUtilityV2.getGroupMaxCounts(groupIds.get(position));

            // A group counts as full when its size reaches or exceeds its limit, e.g. 50 codes
            // with a limit of 50.
            if (getStockCount(position) >= maxCount) {
                if(getCountVisibility() == View.VISIBLE){
                    holder.countButton.setBackgroundResource(R.drawable.phone_alarm_d);

                    UICalculator.setAutoText(holder.nameView, names.get(position),
                            (int) (UICalculator.getWidth(activity) - UICalculator.getWidth(activity) / 5.0f),
                            UICalculator.getRatioWidth(activity, 20), getItemTextColor());
                }
                else{
                    String groupName = names.get(position);
                    // With the badge hidden, a group named Tech with 50 of 50 codes shows as
                    // "Tech(50/50)".
                    String formatName = groupName + "(" + String.valueOf(getStockCount(position)) + "/" + maxCount + ")";
                    UICalculator.setAutoText(holder.nameView, formatName,
                            (int) (UICalculator.getWidth(activity) - UICalculator.getWidth(activity) / 5.0f),
                            UICalculator.getRatioWidth(activity, 20), getItemTextColor());
                }

                // a full group swallows touches so it cannot be selected
                convertView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
            }
            else {
                if(getCountVisibility() == View.VISIBLE){
                    holder.countButton.setBackgroundResource(R.drawable.phone_alarm_n);

                    UICalculator.setAutoText(holder.nameView, names.get(position),
                            (int) (UICalculator.getWidth(activity) - UICalculator.getWidth(activity) / 5.0f),
                            UICalculator.getRatioWidth(activity, 20), getNormalTextColor());
                }
                else{
                    //添加商品-加上單類別數量限制
                    String groupName = names.get(position);
                    // A group with 3 of 50 codes shows as "Tech(3/50)", in the normal text colour.
                    String formatName = groupName + "(" + String.valueOf(getStockCount(position)) + "/" + maxCount + ")";
                    UICalculator.setAutoText(holder.nameView, formatName,
                            (int) (UICalculator.getWidth(activity) - UICalculator.getWidth(activity) / 5.0f),
                            UICalculator.getRatioWidth(activity, 20), getNormalTextColor());
                }

                // A click listener is attached only in this branch, so only groups below their
                // limit can receive the stock.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedIndex = position;

                        final String id = groupIds.get(position);

                        // Codes ending in .IF or .IO, or market type "10", must pass
                        // MainUtility.canAdd2CustomListGroup before joining a group whose id is a
                        // single capital letter A–Z; otherwise the tap ends with no message here.
                        if (stockItem.code.endsWith(".IF")
                                || stockItem.code.endsWith(".IO")
                                || (stockItem.marketType != null && stockItem.marketType.equals("10"))) {

                            if (id.matches("[A-Z]")) {//目前只有A~Z類別限制

                                if (!MainUtility.canAdd2CustomListGroup(activity, stockItem)) {
                                    return;
                                }
                            }
                        }

                        // Any nonzero result is treated as the code already being in this group,
                        // so nothing is changed or sent.
                        int result = CustomStockUtilityV4.checkCustomListData(activity, id, stockItem.code);

                        if(result != 0){
                            Toast.makeText(activity, messages.getProperty("FINANCE_LIST_MANAGER_HAS_ITEM"), Toast.LENGTH_LONG).show();
                            return;
                        }

                        NetworkManager.getInstance();
                        // The timestamp is the phone time adjusted by
                        // NetworkManager.datatimeMargin.
                        dateTime = Utility.getPhoneDateTime(NetworkManager.datatimeMargin);

                        // Existing codes are copied in order and the new code is appended last; a
                        // null array yields a group holding only the new code.
                        final String[] oldCore = CustomStockUtilityV4.getStockCodeArray(activity, groupIds.get(selectedIndex));
                        final ArrayList<String> newCore = new ArrayList<String>();

                        if(oldCore != null){
                            for(int i = 0 ; i < oldCore.length ; i++){
                                newCore.add(oldCore[i]);
                            }
                        }

                        newCore.add(stockItem.code);
                        // Local data is updated before the upload; on a failed upload,
                        // CustomStockUtilityV4.init is called to reload it.
                        CustomStockUtilityV4.updataData(activity, dateTime, id, newCore.toArray(new String[newCore.size()]), null);
                        // The full portfolio, with every group, is sent rather than just the
                        // changed one.
                        final PutPortfolio putPortfolio = CustomStockUtilityV4.getCustomStockData(activity);

                        // The body has the form {"mem":…, "gsn":…, "list":[{"id":…, "name":…,
                        // "stks":[codes]}]}; "list" is left out when the portfolio has no groups.
                        JSONObject portfolio = new JSONObject();

                        try {
                            portfolio.put("mem", putPortfolio.mem);
                            portfolio.put("gsn", putPortfolio.gsn);

                            PortfolioItem[] outpiArray = putPortfolio.list;

                            if(outpiArray != null){
                                JSONArray inpiArray = new JSONArray();

                                for(int i = 0 ; i < outpiArray.length ; i++){
                                    JSONObject item = new JSONObject();
                                    item.put("id", outpiArray[i].id);
                                    item.put("name", outpiArray[i].name);

                                    JSONArray stks = new JSONArray();

                                    for(int k = 0 ; k < outpiArray[i].stks.length; k++){
                                        String code = outpiArray[i].stks[k];
                                        stks.put(code);
                                    }

                                    item.put("stks", stks);
                                    inpiArray.put(item);
                                }

                                portfolio.put("list", inpiArray);
                            }
                        }
                        catch (JSONException e) {
                            // A serialization error stops the add before any request is sent,
                            // while the local update made above remains.
                            e.printStackTrace();

                            return;
                        }

                        // The callbacks handle the three outcomes: a transport failure, a reply
                        // whose code is not "00000", and an unparsable reply all reinitialise the
                        // local data.
                        TwistedFate.setPortfolio(portfolio.toString(), new TwistedFate.INotify() {
                            @Override
                            public void exception(PacketData httpData) {
                                //失敗時
                                CustomStockUtilityV4.init(activity);
                                ToastUtility.showMessage(activity, httpData.message);
                            }

                            @Override
                            public void notify(PacketData httpData) {
                                try{
                                    JSONObject object = new JSONObject(httpData.message);

                                    // Only "00000" counts as success; local data is then saved and
                                    // a what-0 message is posted so the toast, listener and sync
                                    // run through the handler.
                                    if (object.getString("code").equals("00000")) {
                                        //成功時

                                        CustomStockUtilityV4.save(activity);

                                        String[] tag = new String[3];
                                        tag[0] = stockItem.name;
                                        tag[1] = "";
                                        tag[2] = id;

                                        Message msg = new Message();
                                        msg.what = 0;
                                        msg.obj = tag;

                                        Bundle bundle = new Bundle();
                                        bundle.putString("GSN", dateTime);
                                        msg.setData(bundle);

                                        handler.sendMessage(msg);
                                    }
                                    else{
                                        // Other codes show the server's message before the local
                                        // data is reloaded.
                                        if(object.getString("message") != null){
                                            ToastUtility.showMessage(activity, object.getString("message"));
                                        }

                                        CustomStockUtilityV4.init(activity);
                                    }

                                }
                                catch (JSONException e){
                                    // A reply that is not valid JSON, or lacks the expected keys,
                                    // also reloads local data without any toast.
                                    CustomStockUtilityV4.init(activity);
                                }
                            }
                        });
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Caches a row's two views so recycled rows skip the findViewById lookups.
     */
    class ItemHolder {
        private TextView nameView;
        private Button countButton;
    }

    //-------------------------------
    // Cloud Sync

    private void syncCloudData(final String gid) {
        // An activity implementing ITradeCloud is asked to sync the edited group, and the list
        // refreshes on the UI thread when the sync ends, whether or not it succeeded.
        if (activity instanceof ITradeCloud) {
            boolean hasSync = ((ITradeCloud) activity).doExtraAction(gid, ICloudSyncListener.ActionType.Edit, new ICloudSyncListener() {
                @Override
                public void onSyncComplete(ICloudSyncListener.ActionType actionType, boolean success) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });

            // A false return means no sync was started and no callback will come, so the list
            // refreshes at once.
            if (!hasSync) {
                adapter.notifyDataSetChanged();
            }

        }
        else {

            // Without cloud support the list is simply redrawn, which rereads counts so a group
            // that has just filled becomes unselectable.
            adapter.notifyDataSetChanged();
        }
    }

    //-------------------------------

    public static void setOnAddCustomListener(ItemActionListener listener) {
        // Replaces any listener set earlier; the listener is stored statically, so it also applies
        // to popups created later.
        customListListener = listener;
    }

}
