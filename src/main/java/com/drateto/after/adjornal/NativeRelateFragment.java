/*
 * Shows three tabs of products related to one stock: warrants, futures and options. A SpNewStock
 * query (fetchSpNewStock) returns the warrant list together with the futures and option codes. The
 * futures and options tabs then publish their own PJsubject requests of type "1" and "2". Every
 * reply updates the shared list fields and posts to uiHandler. Message 0 of that handler chooses
 * between no-data text, per-tab not-supported text and the list for selectedTab, and message 1
 * re-clicks the current tab. Futures codes are registered for pushes, which reach pushHandler
 * through networkObserver and patch featureItems at the index kept in codeIndexMap.
 */
package com.drateto.after.adjornal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.IObserver;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.parser.STKItemArray;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.OptionData;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeRelateOption;
import com.drateto.variable.object.nativeafter.NativeRelateWarrants;
import com.drateto.variable.object.nativeafter.NativeRelateWarrantsList;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.STKItemUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;

import java.util.ArrayList;

public class NativeRelateFragment extends BaseFinanceFragment {
    private static String TAG = NativeRelateFragment.class.getSimpleName();
    private static boolean DEBUG = false;

    private View rootView;
    private ListView warrantsListView;
    private ListView featuresListView;
    private ListView optionsListView;

    private WarrantsAdapter warrantsAdapter;
    private FeatureAdapter featureAdapter;
    private NativeRelateOptionAdapter optionAdapter;

    private DratetoButton warrantsButton;
    private DratetoButton featuresButton;
    private DratetoButton optionsButton;

    private TextView nameHeader;
    private TextView typeHeader;
    private TextView priceHeader;
    private TextView dateHeader;

    private LinearLayout contentView;
    private LinearLayout headerLayout;
    private LinearLayout contentLayout;

    private TextView notSupportText;

    /**
     * Code of the stock whose related products are shown. It comes from the "stkID" argument, from
     * saved state, or from setSTKItem, which stores "" when the item has no code.
     */
    private String stkId;

    /**
     * Set only when SpNewStock returns no warrant list and both the futures and option codes are
     * "0". uiHandler then hides all content and shows the no-data text.
     */
    private boolean noData = false;
    /**
     * The current tab has nothing to show. Every tab click clears this first and sets it again
     * only when that tab's code is missing or "0".
     */
    private boolean noDataForCode = false;
    /**
     * Tab index: 0 is warrants, 1 is futures, 2 is options. tabIndexMin and tabIndexMax bound the
     * value read back from storage in onCreate.
     */
    private int selectedTab = 0;
    private int tabIndexMin = 0;
    private int tabIndexMax = 2;

    /**
     * Parsed SpNewStock reply. featureCode and optCode are copied from it: null means the reply
     * has not arrived yet, and "0" means this stock has none of that product.
     */
    private NativeRelateWarrantsList relateWarrantsList;
    private ArrayList<NativeRelateWarrants> warrantsList;
    private ArrayList<STKItem> featureItems;
    private ArrayList<NativeRelateOption> optionList;
    private String featureCode;
    private String optCode;
    /**
     * Category id from the options reply. A month row passes it on as CAT_ID.
     */
    private String optCatId;

    /**
     * True until the first futures reply fills itemCodes. onDestroyView sets it back to true, so a
     * new view rebuilds itemCodes.
     */
    private boolean firstLoad = true;
    private String[] itemCodes;
    private ArrayList<STKItem> stkItems;
    /**
     * Maps each futures code to its index in featureItems. Pushes for codes that are not in it are
     * dropped, and pushHandler receives the index as message.what.
     */
    private Bundle codeIndexMap;
    /**
     * Set to true when any futures code is reported as delayed. Nothing in this class sets it back
     * to false.
     */
    private boolean hasDelay = false;
    /**
     * pushHandler ignores pushes while this is false. requestFeatures sets it after registering
     * codes, and setSTKItem clears it when the stock changes.
     */
    private boolean isListening = false;
    /**
     * Set by refreshData, but each tab listener clears it. performClick runs the listener at once,
     * so the flag stays set only when no listener ran. onResume reruns refreshData when it is
     * still set.
     */
    private boolean needRefresh = false;
    /**
     * Comma-terminated list of registered futures codes, for example "A,B,". onDestroyView uses it
     * to deregister them.
     */
    private String subscribedKeys = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On first creation, stkId comes from the arguments. If a "moveTabTo" argument is present,
        // it is stored as the selected index so that the read at the end of this method picks it
        // up. On recreation, stkId comes from the saved Bundle and the tab comes from the stored
        // index.
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            stkId = getArguments().getString("stkID", "");
            // -1 is the default that means the argument was not passed, so an existing stored tab
            // is kept.
            if (getArguments().getInt("moveTabTo", -1) != -1)
                saveInt(TAG + "select_index", getArguments().getInt("moveTabTo", -1));
        } else {
            stkId = savedInstanceState.getString("stkID");
        }
        // Reads the stored tab within tabIndexMin..tabIndexMax. Every tab click writes the same
        // key, so the last tab a user chose is restored here.
        selectedTab = this.loadIntWithMax(TAG + "select_index", tabIndexMin, tabIndexMax);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The message and config properties supply the localized texts that the tabs, the
        // not-supported view and the callbacks show.
        messageProperties = CommonUtility.getMessageProperties(activity);
        this.configProperties = CommonUtility.getConfigProperties(activity);

        int textSize = (int)(UICalculator.getWidth(activity) / 4);
        rootView = inflater.inflate(R.layout.native_relate_purduct, container, false);

        LinearLayout tabBtnView = ((LinearLayout)this.rootView.findViewById(R.id.tab_layout));
        // Sizes are computed from screen width through UICalculator ratios, so the tab strip
        // scales with the device.
        tabBtnView.getLayoutParams().height = UICalculator.getRatioWidth(activity ,30);

        warrantsButton = (DratetoButton)rootView.findViewById(R.id.btn_warrants);
        featuresButton = (DratetoButton)rootView.findViewById(R.id.btn_features);
        optionsButton = (DratetoButton)rootView.findViewById(R.id.btn_options);
        // The warrants button starts highlighted here, but the block after the three listeners
        // resets all buttons and highlights the one for selectedTab.
        warrantsButton.setText("權證");
        warrantsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity, 13));
        warrantsButton.setTextColor(0xFFE1E1E1);
        warrantsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);

        // Warrants tab: clears the flags, highlights this button and resets the other two. It
        // fetches SpNewStock only when no warrant list is held. With a list in hand, it rebinds
        // the adapter and posts render message 0.
        warrantsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = false;
                noDataForCode = false;

                warrantsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                warrantsButton.setTextColor(0xFFE1E1E1);
                featuresButton.setTextColor(0xFFA3AEB2);
                featuresButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                optionsButton.setTextColor(0xFFA3AEB2);
                optionsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

                if (warrantsList == null) {
                    // The reply renders on its own: when it arrives after selectedTab has been set
                    // to 0 below, spStockCallback posts message 0 instead of re-clicking.
                    fetchSpNewStock();
                }

                selectedTab = 0;
                saveInt(TAG + "select_index", selectedTab);
                if (warrantsList != null) {
                    warrantsAdapter.setWarrants(warrantsList);
                    warrantsAdapter.notifyDataSetChanged();
                    uiHandler.sendEmptyMessage(0);
                }
            }
        });

        featuresButton.setText("期貨");
        featuresButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity, 13));
        featuresButton.setTextColor(0xFFA3AEB2);
        featuresButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

        // Futures tab. A null featureCode means SpNewStock has not been parsed. If warrant data is
        // already loaded, there is no futures code and the tab shows the not-supported text.
        // Otherwise it fetches SpNewStock, and the reply's message 1 clicks this tab again with
        // featureCode set. Example of a first open on tab 1: click, fetch, reply, message 1,
        // click, then requestFeatures.
        featuresButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = false;
                noDataForCode = false;

                featuresButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                featuresButton.setTextColor(0xFFE1E1E1);
                warrantsButton.setTextColor(0xFFA3AEB2);
                warrantsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                optionsButton.setTextColor(0xFFA3AEB2);
                optionsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

                if (featureCode == null) {
                    if (warrantsList != null && relateWarrantsList != null) {
                        noDataForCode = true;
                        uiHandler.sendEmptyMessage(0);
                    } else
                        fetchSpNewStock();
                } else if (featureCode.equals("0")) {
                    noDataForCode = true;
                    uiHandler.sendEmptyMessage(0);
                } else {
                    // selectedTab still holds the previous tab at this point. Re-clicking the
                    // active futures tab while items are loaded therefore does not publish and
                    // register again.
                    if (selectedTab != 1 || featureItems == null)
                    requestFeatures();
                }
                selectedTab = 1;
                saveInt(TAG + "select_index", selectedTab);
                if (featureItems != null) {
                    featureAdapter.setItems(featureItems);
                    featureAdapter.notifyDataSetChanged();
                }
                // Posted in every branch, so the header and list visibility switch to futures at
                // once even while a request is pending.
                uiHandler.sendEmptyMessage(0);
            }
        });

        optionsButton.setText("選擇權");
        optionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity, 13));
        optionsButton.setTextColor(0xFFA3AEB2);
        optionsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

        // Options tab. It follows the futures tab's rules, using optCode and requestOptions, and
        // first takes optCode from the parsed reply when the field is null but the reply holds
        // one.
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needRefresh = false;
                noDataForCode = false;

                optionsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                optionsButton.setTextColor(0xFFE1E1E1);
                warrantsButton.setTextColor(0xFFA3AEB2);
                warrantsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                featuresButton.setTextColor(0xFFA3AEB2);
                featuresButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                if (optCode == null && relateWarrantsList != null &&  relateWarrantsList.Opt_code!= null)
                    optCode = relateWarrantsList.Opt_code;
                if (optCode == null) {
                    if (warrantsList != null && relateWarrantsList != null) {
                        noDataForCode = true;
                        uiHandler.sendEmptyMessage(0);
                    } else {
                        // Renders before fetching: with warrantsList still null, message 0 shows
                        // the no-data text while the reply is pending.
                        uiHandler.sendEmptyMessage(0);
                        fetchSpNewStock();
                    }
                } else if (optCode.equals("0")) {
                    noDataForCode = true;
                    uiHandler.sendEmptyMessage(0);
                } else {
                    // selectedTab is still the previous tab here, so options are requested when
                    // the user arrives from another tab or when no month list is held yet.
                    if (selectedTab != 2 || optionList == null)
                        requestOptions();
                }
                selectedTab = 2;
                saveInt(TAG + "select_index", selectedTab);
                if (optionList != null) {
                    optionAdapter.setOptions(optionList);
                    optionAdapter.notifyDataSetChanged();
                    uiHandler.sendEmptyMessage(0);
                }
                uiHandler.sendEmptyMessage(0);
            }
        });

        // Resets all three buttons to the normal look, then highlights the one for the tab
        // restored in onCreate.
        warrantsButton.setTextColor(0xFFA3AEB2);
        warrantsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        featuresButton.setTextColor(0xFFA3AEB2);
        featuresButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        optionsButton.setTextColor(0xFFA3AEB2);
        optionsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        if (selectedTab == 0){
            warrantsButton.setTextColor(0xFFE1E1E1);
            warrantsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        } else if (selectedTab == 1) {
            featuresButton.setTextColor(0xFFE1E1E1);
            featuresButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        } else if (selectedTab == 2) {
            optionsButton.setTextColor(0xFFE1E1E1);
            optionsButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        }

        contentView = (LinearLayout)this.rootView.findViewById(R.id.content_view);
        // Column header row shared by warrants and futures. Its four texts change with the tab.
        headerLayout = (LinearLayout)this.rootView.findViewById(R.id.list_item);
        headerLayout.setBackgroundColor(0xFF090A0B);
        nameHeader = (TextView)this.rootView.findViewById(R.id.item_name);
        nameHeader.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        priceHeader = (TextView)this.rootView.findViewById(R.id.item_price_updn);
        priceHeader.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        priceHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        dateHeader = (TextView)this.rootView.findViewById(R.id.item_date_range);
        dateHeader.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        dateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        typeHeader = (TextView)this.rootView.findViewById(R.id.item_type_price);
        typeHeader.getLayoutParams().height = UICalculator.getRatioWidth(activity, 20);
        typeHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));

        warrantsListView = (ListView)this.rootView.findViewById(R.id.warrants_listview);
        featuresListView = (ListView)this.rootView.findViewById(R.id.features_listview);
        optionsListView = (ListView)this.rootView.findViewById(R.id.options_listview);

        warrantsAdapter = new WarrantsAdapter();
        featureAdapter = new FeatureAdapter();
        optionAdapter = new NativeRelateOptionAdapter();

        // warrantsList is a field and outlives the view, so a recreated view binds it at once.
        // Futures and options are bound when message 0 runs.
        if (warrantsList != null)
            warrantsAdapter.setWarrants(warrantsList);
        warrantsListView.setAdapter(warrantsAdapter);
        featuresListView.setAdapter(featureAdapter);
        optionsListView.setAdapter(optionAdapter);

        contentLayout = (LinearLayout)this.rootView.findViewById(R.id.content_layout);
        noDataText = (TextView)this.rootView.findViewById(R.id.no_data_text);
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(this.activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);

        notSupportText = (TextView)this.rootView.findViewById(R.id.not_support_view);
        // Default text. For message 0 with noDataForCode, uiHandler replaces it with the current
        // tab's message.
        notSupportText.setText(messageProperties.getProperty("AFTER_NOT_SUPPORT"));
        notSupportText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        // Same tab layout choice as uiHandler message 0. The options tab hides the header because
        // its rows show only a month.
        if(selectedTab == 0) {
            this.nameHeader.setText("權證名稱");
            typeHeader.setText("類型");
            priceHeader.setText("履約價");
            dateHeader.setText("最後交易日");
            warrantsListView.setVisibility(View.VISIBLE);
            featuresListView.setVisibility(View.GONE);
            optionsListView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        } else if(selectedTab == 1) {
            nameHeader.setText("商品");
            typeHeader.setText("成交");
            priceHeader.setText("漲跌");
            dateHeader.setText("幅度");
            warrantsListView.setVisibility(View.GONE);
            featuresListView.setVisibility(View.VISIBLE);
            optionsListView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            warrantsListView.setVisibility(View.GONE);
            featuresListView.setVisibility(View.GONE);
            optionsListView.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pending uiHandler messages touch views of this layout, so they are removed. Subscribed
        // codes are deregistered and the observer is removed, so no further pushes reach
        // pushHandler.
        super.onDestroyView();

        uiHandler.removeCallbacksAndMessages(null);
        // The next futures reply after a new view rebuilds itemCodes.
        firstLoad = true;
        unregisterCodes();
        NetworkManager.getInstance().removeObserver(networkObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The properties may be null when the fragment resumes without onCreateView having run in
        // this instance, so they are loaded again.
        if (this.messageProperties == null)
            this.messageProperties = CommonUtility.getMessageProperties(this.activity);
        if (this.configProperties == null)
            this.configProperties = CommonUtility.getConfigProperties(this.activity);

        if (this.needRefresh) {
            this.needRefresh = false;
            refreshData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the stock code is saved. The selected tab is restored from the stored index, and
        // the lists are fetched again.
        outState.putString("stkID", stkId);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        this.needRefresh = true;

        if (selectedTab == 0)
            warrantsButton.performClick();
        else if (selectedTab == 1)
            featuresButton.performClick();
        else if (selectedTab == 2)
            if (optionsButton.hasOnClickListeners())
                optionsButton.performClick();
            else
                optionsButton.performClick();
    }



    @Override
    public void setSTKItem(STKItem items) {
        // Switching stocks clears every cached result, so the next tab click fetches SpNewStock
        // again for the new code. It does not start a fetch itself. isListening=false makes
        // pushHandler drop pushes for the old futures. items must not be null, since its code is
        // read directly.
        super.setSTKItem(items);

            if (DEBUG) Log.d(TAG, "setSTKItem");
            if (items.code != null) {
                stkId = items.code;
                String name = items.name;
            } else
                stkId = "";
            warrantsList = null;
            relateWarrantsList = null;
            featureCode = null;
            optCode = null;
            featureItems = null;
            optionList = null;
            noData = false;
            isListening = false;
    }

    private void fetchSpNewStock() {
        // Sends nothing while the connection is down, and then no message is posted either. A
        // negative result means the request was not sent: the number is shown as a toast and the
        // progress dialog is closed.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            int result = RDXTelegram.getD2Q((RDXTelegram.RDXSpStockAfter("SpNewStock", stkId)), spStockCallback);
            if (result < 0) {
                ToastUtility.showMessage(this.activity, String.valueOf(result));
                if (this.function != null)
                    function.dismissProgressDialog();
            }
        }
    }

    /**
     * Reply to SpNewStock. It counts as success only when both codes are 0 and "000" appears in
     * the JSON after index 0. A match at index 0 does not count.
     */
    private ICallback spStockCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {
            // The dialog is closed first, so it closes on success and on failure alike.
            if (function != null)
                function.dismissProgressDialog();

            if(telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                if (DEBUG)
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                // featureCode and optCode are taken from the reply even when it has no warrant
                // list, so the other tabs can still use them.
                relateWarrantsList = RDXParser.parserSpNewStock(telegramData.json);
                featureCode = relateWarrantsList.feature_code;
                optCode = relateWarrantsList.Opt_code;
                if (relateWarrantsList.list != null) {
                    warrantsList = (ArrayList<NativeRelateWarrants>) relateWarrantsList.list.clone();
                    // The warrants are grouped by type into warrantsList. The ungrouped list bound
                    // just below is replaced by the grouped warrantsList when message 0 runs.
                    groupWarrantsByType();
                    warrantsAdapter.setWarrants(relateWarrantsList.list);
                } else if ("0".equals(featureCode) && "0".equals(optCode)) {
                    noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
                    noData = true;
                } else
                    noDataForCode = true;

                // On another tab, message 1 clicks that tab again so it can use the codes it just
                // received. The warrants tab only needs rendering.
                if (selectedTab != 0)
                    uiHandler.sendEmptyMessage(1);
                else
                    uiHandler.sendEmptyMessage(0);
            } else {
                // Failure: the server's message is shown and the view is rendered with whatever is
                // held. With warrantsList still null, that is the no-data text.
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = uiHandler.obtainMessage();
                msg.what = 0;
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {

            // On timeout the view is rendered with whatever is held, as on failure.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message msg = uiHandler.obtainMessage();
            msg.what = 0;
            uiHandler.sendMessage(msg);
        }

    };

    private class WarrantsAdapter extends BaseAdapter {
        private ArrayList<NativeRelateWarrants> warrants;
        private int textSize;
        private int tabWidth;
        /**
         * Text colors as ARGB: 認購 uses index 0, 認售 uses 1, any other type uses 2, and the strike
         * price always uses 3.
         */
        private final int colors[] = {0xFFFF0000, 0xFF00FF00, 0xFFFFFFFF, 0xFFFFB600};

        public void setWarrants(ArrayList<NativeRelateWarrants> lists) {
            // The rows work on a shallow copy. Later changes to the list itself show only after
            // the next setWarrants call. lists must not be null, and message 0 reaches this call
            // only after its null check on warrantsList.
            this.warrants = (ArrayList<NativeRelateWarrants>)lists.clone();
            textSize = UICalculator.getRatioWidth(activity, 14);
            tabWidth = (int)(UICalculator.getWidth(activity) / 3);
            UICalculator.getWidth(activity);
            UICalculator.getRatioWidth(activity, 48);
        }

        @Override
        public int getCount() {
            // A null or empty list gives no rows, so the adapter can be attached before any data
            // arrives.
            if (warrants != null && warrants != null && warrants.size() != 0) {
                return warrants.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // No row object is returned. Rows read warrants by position directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;

            if (convertView == null) {
                holder = new ItemViewHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.native_relate_w_f_item, parent, false);

                ListView.LayoutParams param = (ListView.LayoutParams) convertView.getLayoutParams();

                holder.nameText = (TextView)convertView.findViewById(R.id.item_name);
                holder.typeText = (TextView)convertView.findViewById(R.id.item_type_price);
                holder.priceText = (TextView)convertView.findViewById(R.id.item_updn_price);
                holder.dateText = (TextView)convertView.findViewById(R.id.item_range_date);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (warrants.get(position) != null) {
                holder.nameText.setText(warrants.get(position).stock_name);
                holder.nameText.setTextColor(0xFFE1E1E1);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.typeText.setText(warrants.get(position).type);
                // Row colors depend on the type string exactly. 認購 is red, 認售 is green and other
                // values are white.
                if ("認購".equals(warrants.get(position).type))
                    holder.typeText.setTextColor(colors[0]);
                else if ("認售".equals(warrants.get(position).type))
                    holder.typeText.setTextColor(colors[1]);
                else
                    holder.typeText.setTextColor(colors[2]);
                holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.priceText.setText(warrants.get(position).price);
                holder.priceText.setTextColor(colors[3]);
                holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                holder.dateText.setText(warrants.get(position).expire_date);
                holder.dateText.setTextColor(0xFFE1E1E1);
                holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // The listener is set on every bind because views are recycled and position changes.
            // It reads warrants when clicked, not when bound.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A warrant row opens that warrant's detail, as the stock links of the warrant
                    // pages do.
                    STKItem warrant = new STKItem();
                    // Only the code and name are filled in. The detail page receives a one-item
                    // list at position 0.
                    warrant.code = warrants.get(position).stock_code;
                    warrant.name = warrants.get(position).stock_name;
                    ArrayList<STKItem> itemSet = new ArrayList<>();
                    itemSet.add(warrant);
                    openStockDetail(itemSet, 0);
                }
            });

            return convertView;
        }
    }

    /**
     * Rows for futures quotes. items shares featureItems, so the push and query handlers change
     * these objects in place.
     */
    private class FeatureAdapter extends BaseAdapter {
        private ArrayList<STKItem> items;
        private int textSize;
        /**
         * Index 0 is for a rise (no minus sign), 1 is for a fall (a "-" anywhere), and 2 is for no
         * value.
         */
        private final int colors[] = {0xFFFF0000, 0xFF00FF00, 0xFFFFB600};

        public void setItems(ArrayList<STKItem> lists) {
            this.items = lists;
            textSize = UICalculator.getRatioWidth(activity, 14);
            UICalculator.getWidth(activity);
            UICalculator.getWidth(activity);
            UICalculator.getRatioWidth(activity, 32);
        }

        @Override
        public int getCount() {
            if (items != null && items != null && items.size() != 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;

            if (convertView == null) {
                holder = new ItemViewHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.native_relate_w_f_item, parent, false);

                ListView.LayoutParams param = (ListView.LayoutParams) convertView.getLayoutParams();

                holder.nameText = (TextView)convertView.findViewById(R.id.item_name);
                holder.typeText = (TextView)convertView.findViewById(R.id.item_type_price);
                holder.priceText = (TextView)convertView.findViewById(R.id.item_updn_price);
                holder.dateText = (TextView)convertView.findViewById(R.id.item_range_date);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (items.get(position) != null) {
                // The name is fitted into a quarter of the screen width minus 10 px. For example,
                // a width of 1080 gives 270 - 10 = 260 px.
                UICalculator.setAutoText(holder.nameText, items.get(position).name, (int)UICalculator.getWidth(activity) / 4 - 10, textSize, 0xFFE1E1E1);

                holder.priceText.setText(items.get(position).upDnPrice);
                // The change column shows "-" in the neutral color for null, "--" or "0".
                // Otherwise the sign chooses the color: "1.5" uses colors[0] and "-0.8" uses
                // colors[1].
                if (items.get(position).upDnPrice == null || "--".equals(items.get(position).upDnPrice) || "0".equals(items.get(position).upDnPrice)) {
                    holder.priceText.setTextColor(colors[2]);
                    holder.priceText.setText("-");
                } else if (items.get(position).upDnPrice.indexOf("-") < 0)
                    holder.priceText.setTextColor(colors[0]);
                else
                    holder.priceText.setTextColor(colors[1]);

                // The deal price sits in the type column. Only null and "0" count as empty here,
                // so "--" contains "-" and takes colors[1].
                holder.typeText.setText(items.get(position).deal);
                if (items.get(position).deal == null || "0".equals(items.get(position).deal)) {
                    holder.typeText.setTextColor(colors[2]);
                    holder.typeText.setText("-");
                } else if (items.get(position).deal.indexOf("-") < 0)
                    holder.typeText.setTextColor(colors[0]);
                else
                    holder.typeText.setTextColor(colors[1]);

                // The range sits in the date column, with the same rule as the deal price.
                holder.dateText.setText(items.get(position).range);
                if (items.get(position).range == null || "0".equals(items.get(position).range)) {
                    holder.dateText.setTextColor(colors[2]);
                    holder.dateText.setText("-");
                } else if (items.get(position).range.indexOf("-") < 0)
                    holder.dateText.setTextColor(colors[0]);
                else
                    holder.dateText.setTextColor(colors[1]);

                holder.typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The whole futures list is passed along with the row's position, so the
                    // detail page opens on that item within the set.
                    openStockDetail(items, position);
                }
            });

            return convertView;
        }
    }

    /**
     * One row per option month, each with a month label and an arrow.
     */
    private class NativeRelateOptionAdapter extends BaseAdapter {

        private ArrayList<NativeRelateOption> options;
        private int textSize;
        private int width;
        private int height;

        public void setOptions(ArrayList<NativeRelateOption> lists) {
            this.options = lists;

            textSize = UICalculator.getRatioWidth(activity, 14);
            // Sizes are taken when options are set and applied only when a row view is first
            // inflated. The month label is 9/10 of the screen width and the row height is ratio
            // 32.
            width = (int)(UICalculator.getWidth(activity) * 9 / 10);
            height = UICalculator.getRatioWidth(activity, 32);
        }

        @Override
        public int getCount() {
            if (options != null && options != null && options.size() != 0) {
                return options.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final OptionViewHolder holder;

            if (convertView == null) {
                holder = new OptionViewHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.native_relate_option_item, parent, false);

                ListView.LayoutParams param = (ListView.LayoutParams) convertView.getLayoutParams();

                holder.monthText = (TextView) convertView.findViewById(R.id.item_month);
                holder.monthText.getLayoutParams().width = width;

                holder.arrowView = convertView.findViewById(R.id.item_arrow);
                // The arrow is two thirds of the text size wide and one text size tall. For
                // example, 42 px text gives a 28×42 arrow.
                holder.arrowView.getLayoutParams().width = 2  * textSize / 3;
                holder.arrowView.getLayoutParams().height = textSize;

                convertView.getLayoutParams().height = height;

                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }

            if (options.get(position) != null) {
                holder.monthText.setText(options.get(position).month);
                holder.monthText.setTextColor(0xFFE1E1E1);
                holder.monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A month row opens the option board of this stock's options for that month.
                    Bundle functionHead = new Bundle();
                    Bundle functionData = new Bundle();
                    functionHead.putString("FunctionType", "EventManager");
                    functionHead.putString("FunctionEvent", "StockOption");
                    functionData.putString("CAT_ID", optCatId);
                    // Removes the MONTH_NAME text that requestOptions appended, so the option
                    // board receives the month alone.
                    functionData.putString("Month", options.get(position).month.replace(messageProperties.getProperty("MONTH_NAME", ""), ""));
                    functionData.putBoolean("isReleateProduct", true);
                    functionHead.putBundle("Config", functionData);
                    // function must not be null when a row is clicked.
                    function.doFunctionEvent(functionHead);
                }
            });

            return convertView;
        }
    }

    /**
     * Holder shared by warrant and futures rows, which inflate the same layout. The columns show
     * type, strike and expiry for warrants, and deal, change and range for futures.
     */
    private class ItemViewHolder {
        TextView nameText;
        TextView typeText;
        TextView priceText;
        TextView dateText;
    }

    private class OptionViewHolder {
        TextView monthText;
        View arrowView;
    }

    /**
     * Reorders warrantsList so that all 認購 come first, then 認售, then 牛證, then every other type,
     * keeping the input order inside each group. For example, types [認售, X, 認購] become [認購, 認售,
     * X]. Each kept entry is copied field by field into a new object.
     */
    private void groupWarrantsByType() {
        String type[] = {"認購", "認售", "牛證"};
        // temp supplies the field values and temp2 marks what has been taken. Both are shallow
        // copies and share their element objects with warrantsList.
        ArrayList<NativeRelateWarrants> temp = (ArrayList<NativeRelateWarrants>)warrantsList.clone();
        ArrayList<NativeRelateWarrants> temp2 = (ArrayList<NativeRelateWarrants>)warrantsList.clone();
        ArrayList<NativeRelateWarrants> group = new ArrayList<NativeRelateWarrants>();
        ArrayList<TextView> head = new ArrayList<TextView>();
        for (int i = 0; i < type.length + 1; i++) {
            for (int j = 0; j < warrantsList.size(); j++) {
                // Passes 0 to 2 collect one known type each. The extra pass i == 3 collects
                // whatever has not been marked.
                if (i < type.length) {
                    if (type[i].equals(temp2.get(j).type)) {
                        NativeRelateWarrants ii = new NativeRelateWarrants();
                        ii.price = temp.get(j).price;
                        ii.stock_name = temp.get(j).stock_name;
                        ii.stock_code = temp.get(j).stock_code;
                        ii.expire_date = temp.get(j).expire_date;
                        ii.type = temp.get(j).type;
                        group.add(ii);
                        // Marks the entry as taken so the last pass skips it. Because the copy is
                        // shallow, this blanks type on the shared element object. The copy added
                        // above keeps the type, since it was read first.
                        temp2.get(j).type = "";
                    }
                } else {
                    // Entries whose type was empty before grouping are also skipped by this test,
                    // so they do not appear in the result.
                    if (!"".equals(temp2.get(j).type)) {
                        NativeRelateWarrants ii = new NativeRelateWarrants();
                        ii.price = temp.get(j).price;
                        ii.stock_name = temp.get(j).stock_name;
                        ii.stock_code = temp.get(j).stock_code;
                        ii.expire_date = temp.get(j).expire_date;
                        ii.type = temp.get(j).type;
                        group.add(ii);
                    }
                }
            }
        }

        // warrantsList now points at new objects, separate from the elements of
        // relateWarrantsList.list.
        warrantsList = (ArrayList<NativeRelateWarrants>)group.clone();
    }

    /**
     * Applies a futures query reply. For each returned item, it finds the index, may convert the
     * deal to fraction format, then overwrites name, change, deal and range on every entry in
     * featureItems with that code. Afterwards it rebinds the futures adapter and renders.
     * message.obj must be an STKItemArray.
     */
    private Handler queryHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            STKItemArray stkItemArray = (STKItemArray)message.obj;

            for (STKItem item : stkItemArray.list) {
                // Bundle.getInt gives 0 for a code that is not in the map. requestFeatures fills
                // the map with every code of the reply before posting here.
                int index = codeIndexMap.getInt(item.code);
                String priceWithFraction = item.deal;

                // Fraction conversion applies only when that item is shown as a fraction and the
                // new data does not carry the I_E3 tag.
                if (CommonUtility.isShowFraction(activity, featureItems.get(index))) {
                    if (item.specialTag == null || !item.specialTag.containsKey("I_E3"))
                        STKItemUtility.convertFractionFormat(featureItems.get(index).specialTag, item.deal);
                }

                // 避免element本身value有改變(例: A:1 B:1變成A:1 B:2)，要再將新拿到的資料與原本資料比對，假如value不同就進行置換
                STKItem after = new STKItem();
                STKItem before = new STKItem();
                STKItemUtility.copyItem(after, item);
                STKItemUtility.copyItem(before, featureItems.get(index));
                STKItemUtility.updateItem(before, after);

                for (int i = 0; i < featureItems.size(); i++) {
                    if (featureItems.get(i).code.equals(item.code)) {
                        if (item.name != null)
                            featureItems.get(i).name = item.name;

                        String price = item.upDnPrice;
                        String deal = item.deal;
                        String range = item.range;

                        // With neither change nor range in the update, this code's entry is left
                        // as it was, deal included, and the scan moves on to the next returned
                        // item.
                        if (price == null && range == null)
                            break;

                        if (price != null)
                            featureItems.get(i).upDnPrice = price;

                        if (deal != null)
                            featureItems.get(i).deal = deal;

                        if (range != null)
                            featureItems.get(i).range = range;
                    }
                }
            }

            featureAdapter.setItems(featureItems);
            uiHandler.sendEmptyMessage(0);
            return true;
        }
    });

    /**
     * Applies one pushed futures quote. message.what is its index from codeIndexMap and
     * message.obj is the STKItem. The update rules are those of queryHandler. Pushes arriving
     * while isListening is false are dropped.
     */
    private Handler pushHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (!isListening)
                return true;
            int index = message.what;
            STKItem item = (STKItem) message.obj;
            String priceWithFraction = item.deal;

            if (CommonUtility.isShowFraction(activity, featureItems.get(index))) {
                if (item.specialTag == null || !item.specialTag.containsKey("I_E3"))
                    STKItemUtility.convertFractionFormat(featureItems.get(index).specialTag, item.deal);
            }

            // 避免element本身value有改變(例: A:1 B:1變成A:1 B:2)，要再將新拿到的資料與原本資料比對，假如value不同就進行置換
            STKItem after = new STKItem();
            STKItem before = new STKItem();
            STKItemUtility.copyItem(after, item);
            STKItemUtility.copyItem(before, featureItems.get(index));
            STKItemUtility.updateItem(before, after);

            for (int i = 0; i < featureItems.size(); i++) {
                if (featureItems.get(i).code.equals(item.code)) {
                    if (item.name != null)
                        featureItems.get(i).name = item.name;

                    String price = item.upDnPrice;
                    String deal = item.deal;
                    String range = item.range;

                    // Here the whole push is dropped, so the adapter is not rebound for an update
                    // without change or range.
                    if (price == null && range == null)
                        return true;

                    if (price != null)
                        featureItems.get(i).upDnPrice = price;

                    if (deal != null)
                        featureItems.get(i).deal = deal;

                    if (range != null)
                        featureItems.get(i).range = range;
                }
            }

            featureAdapter.setItems(featureItems);
            uiHandler.sendEmptyMessage(0);
            return true;
        }
    });

    /**
     * Runs only while connected. It clears stkItems and codeIndexMap, then either fetches
     * SpNewStock when no futures code is known yet, or publishes PJsubject(stkId, "1"). A reply
     * with at least one item becomes featureItems, rebuilds the index map and subscriptions, and
     * is handed to queryHandler. A reply with zero items changes nothing.
     */
    private void requestFeatures() {
        if (NetworkManager.getInstance().isConnect("TACO")) {
            if (stkItems == null)
                stkItems = new ArrayList<>();
            else
                stkItems.clear();
            // From now until the reply, codeIndexMap is empty, so pushes for the previous codes
            // are dropped.
            codeIndexMap = new Bundle();

            if (featureCode == null) {
                if (warrantsList == null || featureItems == null)
                    fetchSpNewStock();
            } else {
                int result = RDXTelegram.publish(RDXTelegram.PJsubject(stkId, "1"), new ICallback() {
                    @Override
                    public void callback(TelegramData telegramData) {
                        // The byte content is copied before parsing, and the result goes to
                        // queryHandler rather than being drawn here.
                        STKItemArray arry = RDXParser.parseSTK(RDXParser.ParserType.QUERY, CommonUtility.copyByteArray(telegramData.content));

                        if (arry.count > 0) {
                            featureItems = arry.list;

                            String[] keys = new String[featureItems.size()];
                            codeIndexMap.clear();
                            // itemCodes gets a new array on first load, or when none exists. It is
                            // filled only on first load, so a later reply leaves the stored codes
                            // as they were.
                            if (firstLoad || itemCodes == null)
                                itemCodes = new String[featureItems.size()];

                            stkItems = new ArrayList<STKItem>();
                            for (int i = 0; i < featureItems.size(); i++) {
                                stkItems.add(featureItems.get(i));

                                if (NetworkManager.getInstance().isDelay(featureItems.get(i).code))
                                    hasDelay = true;

                                keys[i] = featureItems.get(i).code;
                                // The index in this map is the position in featureItems. pushAlarm
                                // passes it to pushHandler as message.what.
                                codeIndexMap.putInt(featureItems.get(i).code, i);

                                if (firstLoad)
                                    itemCodes[i] = featureItems.get(i).code;
                            }


                            //設立訂閱項目
                            firstLoad = false;

                            // One observer is shared across replies. The check keeps it from being
                            // added twice.
                            if (!NetworkManager.getInstance().hasObserver(networkObserver))
                                NetworkManager.getInstance().addObserver(networkObserver);

                            RDXTelegram.register(keys);
                            // Adds each new key once. For example, with "A," held and key "B",
                            // ",A," does not contain ",B,", so the list becomes "A,B,". A repeated
                            // "A" is found as ",A," and skipped.
                            for (String key : keys)
                                if (!("," + subscribedKeys).contains("," + key + ","))
                                    subscribedKeys += key + ",";
                            isListening = true;

                            Message message = new Message();
                            message.what = 0;
                            message.obj = arry;
                            // Update and render happen on the queryHandler thread, not in the
                            // network callback.
                            queryHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void callbackTimeout() {

                    }
                });
                if (result < 0) {
                    ToastUtility.showMessage(this.activity, String.valueOf(result));
                }
            }
        }
    }

    /**
     * Runs only while connected. It publishes PJsubject(stkId, "2"). A successful reply whose
     * parse is not null becomes optionList, with one row per month, and its category id is kept
     * for the month rows. A failed reply shows the server message, and a timeout shows the timeout
     * text.
     */
    private void requestOptions () {
        if (NetworkManager.getInstance().isConnect("TACO")) {
            // Drops render messages posted before this request. The options click posts its own
            // message 0 after this call returns.
            uiHandler.removeCallbacksAndMessages(null);

            int result = RDXTelegram.publish(RDXTelegram.PJsubject(stkId, "2"), new ICallback() {
                @Override
                public void callback(TelegramData telegramData) {
                    if(telegramData.peterCode == 0 && telegramData.gatewayCode == 0) {
                        OptionData data = RDXParser.parseOptEX(telegramData.json);
                        if (data != null) {
                            String[] monthList = data.getMonthList();
                            optionList = new ArrayList<NativeRelateOption>();
                            optCatId = data.getCatID();

                            for (int i = 0; i < monthList.length; i++) {
                                NativeRelateOption ii = new NativeRelateOption();
                                // Each row label is the month with the MONTH_NAME suffix. The
                                // click handler strips the suffix again before opening the board.
                                ii.month = monthList[i] + messageProperties.getProperty("MONTH_NAME");
                                optionList.add(ii);
                            }

                            optionAdapter.setOptions(optionList);
                            uiHandler.sendEmptyMessage(0);
                        }
                    } else {
                        ToastUtility.showMessage(activity, telegramData.message);
                    }
                }

                @Override
                public void callbackTimeout() {
                    ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
                }
            });

            // A negative result means nothing was sent. The number is shown and the progress
            // dialog is closed.
            if (result < 0) {
                ToastUtility.showMessage(this.activity, String.valueOf(result));
                if (this.function != null)
                    function.dismissProgressDialog();
            }
        }
    }

    /**
     * Message 0 renders the current state, and message 1 re-clicks the current tab. Message 0
     * checks in order: a null warrantsList shows only the no-data text, then noData, then
     * noDataForCode, and otherwise the lists are shown.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    // This check comes first on every tab, so futures and options stay hidden
                    // until SpNewStock has filled warrantsList.
                    if(warrantsList == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                        return true;
                    }
                    if (noData) {
                        contentLayout.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        notSupportText.setVisibility(View.GONE);
                        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
                        noDataText.setVisibility(View.VISIBLE);
                    } else if (noDataForCode) {
                        contentLayout.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                        // Each tab has its own empty message. Any other index falls back to the
                        // generic not-supported text.
                        if (selectedTab == 0)
                            notSupportText.setText(messageProperties.getProperty("AFTER_WARRENT_NO_DATA"));
                        else if (selectedTab == 1)
                            notSupportText.setText(messageProperties.getProperty("AFTER_FUTURE_NO_DATA"));
                        else if (selectedTab == 2)
                            notSupportText.setText(messageProperties.getProperty("AFTER_OPTION_NO_DATA"));
                        else
                            notSupportText.setText(messageProperties.getProperty("AFTER_NOT_SUPPORT"));
                        notSupportText.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.VISIBLE);
                        notSupportText.setVisibility(View.GONE);
                        noDataText.setVisibility(View.GONE);
                    }
                    // All three adapters are rebound on every render. setWarrants must get a
                    // non-null list, which the first check ensures. A null featureItems or
                    // optionList just gives an empty list.
                    warrantsAdapter.setWarrants(warrantsList);
                    featureAdapter.setItems(featureItems);
                    optionAdapter.setOptions(optionList);
                    warrantsAdapter.notifyDataSetChanged();
                    featureAdapter.notifyDataSetChanged();
                    optionAdapter.notifyDataSetChanged();
                    // Same header and list choice as in onCreateView, so the view matches
                    // selectedTab after every render.
                    if(selectedTab == 0) {
                        nameHeader.setText("權證名稱");
                        typeHeader.setText("類型");
                        priceHeader.setText("履約價");
                        dateHeader.setText("最後交易日");
                        warrantsListView.setVisibility(View.VISIBLE);
                        featuresListView.setVisibility(View.GONE);
                        optionsListView.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);
                    } else if(selectedTab == 1) {
                        nameHeader.setText("商品");
                        typeHeader.setText("成交");
                        priceHeader.setText("漲跌");
                        dateHeader.setText("幅度");
                        warrantsListView.setVisibility(View.GONE);
                        featuresListView.setVisibility(View.VISIBLE);
                        optionsListView.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        warrantsListView.setVisibility(View.GONE);
                        featuresListView.setVisibility(View.GONE);
                        optionsListView.setVisibility(View.VISIBLE);
                        headerLayout.setVisibility(View.GONE);
                    }

                    return true;

                case 1:
                    // Posted by spStockCallback when a tab other than warrants is selected, so
                    // that tab runs its fetch rules again with the received codes.
                    if (selectedTab == 0)
                        warrantsButton.performClick();
                    else if (selectedTab == 1)
                        featuresButton.performClick();
                    else if (selectedTab == 2)
                        optionsButton.performClick();
                    return true;

                default:
                    // Other message codes are not handled by this handler.
                    return false;
            }
        }
    });

    private IObserver networkObserver = new IObserver() {
        @Override
        public void updateChange(EnumSet.ObserverType type, Bundle userInfo, Bundle networkInfo) {
        }

        @Override
        public void pushAlarm(String topic, String sessionId, byte[] data) {
            // A push is parsed and only its first item is used. Codes that are not in the current
            // futures list are ignored.
            STKItem stkItem = RDXParser.parseSTK(RDXParser.ParserType.PUSH, CommonUtility.copyByteArray(data)).list.get(0);
            if (codeIndexMap.containsKey(stkItem.code)) {
                Message message = new Message();
                // The index sent along here lets pushHandler find the entry without scanning for
                // it.
                message.what = codeIndexMap.getInt(stkItem.code);
                message.obj = stkItem;
                pushHandler.sendMessage(message);
            }
        }

        @Override
        public void pushMessage(String subject, String dataPath) {
            // The push is forwarded to the function host first. The path is then split on ";" and
            // its second part on "@@", and field 6 is read as a code. For example,
            // "a;f0@@f1@@f2@@f3@@f4@@f5@@C" gives "C". A path that is too short throws, and the
            // exception is printed and ignored.
            function.setPushMessage(activity, dataPath);

            try {
                String pathParts[] = dataPath.split(";");
                String[] itemArray = pathParts[1].split("@@");
                // Re-renders only when the pushed code is one of the current futures codes.
                if (codeIndexMap != null && codeIndexMap.containsKey(itemArray[6])) {
                    featureAdapter.setItems(featureItems);
                    uiHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void pushAlarm(STKItemArray stkItemArray) {

        }
    };

    private void unregisterCodes () {
        // Splits the stored list on commas and skips empty pieces. Each key is deregistered with a
        // trailing comma: "A,B," gives deregister("A,") and then deregister("B,").
        if (subscribedKeys != null) {
            String[] keys = subscribedKeys.split(",");
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].length() > 0) {
                    String code = "";
                    if (keys.length > 0)
                        for (int j = 0; j < keys.length; j++)
                            code = keys[i] + ",";

                    RDXTelegram.deregister(code);
                }
            }
        }
    }

    /** Opens the stock detail page on itemSet at position, the StockDetail event of the program's function host. */
    private void openStockDetail(ArrayList<STKItem> itemSet, int position) {
        Bundle functionHead = new Bundle();
        Bundle functionData = new Bundle();
        functionHead.putString("FunctionType", "EventManager");
        functionHead.putString("FunctionEvent", "StockDetail");
        // The detail page receives the full list and a start position. function must not be null.
        functionData.putParcelableArrayList("ItemSet", itemSet);
        functionData.putInt("ItemPosition", position);
        functionHead.putBundle("Config", functionData);
        function.doFunctionEvent(functionHead);
    }
}
