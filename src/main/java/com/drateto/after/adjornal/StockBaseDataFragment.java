/*
 * Shows a stock's base data in three tabs: company, contact and industry. The tab index is
 * persisted under TAG + "upTabIndex"; onCreate reads it back after an optional "moveTabTo"
 * argument overrides it. refreshData sends a SpNewCompany request. telegramCallback parses the
 * reply into companyData, hands it to the adapter and posts message 0, and the handler then
 * toggles between the content layout and the no-data text. BaseDataAdapter reads the fragment's
 * tabIndex and titles on every call, so each tab switch changes both fields together before
 * notifying the adapter.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.ADCompany;
import com.drateto.variable.object.nativeafter.ADCompanyTypeQuoteItem;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoButton;

public class StockBaseDataFragment extends NativeAfterFragment {

    /**
     * TAG also prefixes the stored tab-index key, so this key belongs to this fragment class.
     */
    private static String TAG = StockBaseDataFragment.class.getSimpleName();
    private static boolean debugEnabled = false;

    private View rootView;

    private DratetoButton companyButton;
    private DratetoButton contactButton;
    private DratetoButton industryButton;
    private LinearLayout contentLayout;

    private ListView listView;
    private BaseDataAdapter adapter;

    private ADCompany companyData;

    private int tabIndex = 0;
    private int defaultTabIndex = 0;
    /**
     * Upper bound passed to loadIntWithMax together with defaultTabIndex when the saved tab is
     * read.
     */
    private int maxTabIndex = 2;

    private String stockId;
    /**
     * Holds one "--" placeholder per title, sized in onCreateView.
     */
    private String[] values;
    private String[] titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation, stkID and the optional tab come from the arguments; after recreation,
        // stkID comes from the bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            // get stkId
            stockId = this.getArguments().getString("stkID", "");
            // get selected tab
            if (this.getArguments().getInt("moveTabTo", -1) != -1) {
                // need to change tab index
                tabIndex = this.getArguments().getInt("moveTabTo", -1);
                // Storing the requested tab before the load below makes a "moveTabTo" argument
                // override the previously saved choice; -1 leaves the saved value alone.
                this.saveInt(TAG + "upTabIndex", tabIndex);
            }
        } else {
            // restore state
            stockId = savedInstanceState.getString("stkID");
        }
        // Runs in both branches, so the tab always comes from storage, using defaultTabIndex and
        // maxTabIndex as its limits.
        tabIndex = this.loadIntWithMax(TAG + "upTabIndex", defaultTabIndex, maxTabIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int cellWidth = (int) UICalculator.getWidth(activity) / 5;

        // get column item
        if (tabIndex == 0) {
            // company info tab
            titles = this.configProperties.getProperty("STOCK_DATABASE_COMPANY_DATA", "").split(",");
        } else if (tabIndex == 1) {
            // communication info tab
            titles = this.configProperties.getProperty("STOCK_DATABASE_CONTACT_INFO", "").split(",");
        } else {
            // industry info tab
            titles = this.configProperties.getProperty("STOCK_DATABASE_INDUSTRY_INFO", "").split(",");
        }

        // For example, five configured titles give five "--" entries.
        this.values = new String[this.titles.length];
        // reset item values
        for (int idx = 0; idx < this.values.length; idx++) {
            this.values[idx] = "--";
        }
        rootView = inflater.inflate(R.layout.native_stockbasedata, container, false);

        LinearLayout tab = (LinearLayout)rootView.findViewById(R.id.tab_layout);
        // The tab row height scales with the screen through getRatioWidth.
        tab.getLayoutParams().height = UICalculator.getRatioWidth(activity, 30);

        companyButton = (DratetoButton) rootView.findViewById(R.id.company_data);
        contactButton = (DratetoButton) rootView.findViewById(R.id.commun_info);
        industryButton = (DratetoButton) rootView.findViewById(R.id.industry_type);

        companyButton.setText("公司資料");
        companyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UICalculator.getRatioWidth(activity, 13));
        companyButton.setTextColor(0xFFE1E1E1);
        companyButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
        // Each tab button highlights itself, dims the other two, switches titles and tabIndex
        // together and persists the index. It then re-feeds cached companyData to the adapter so
        // the list redraws for the new tab.
        companyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                companyButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                companyButton.setTextColor(0xFFE1E1E1);
                contactButton.setTextColor(0xFFA3AEB2);
                contactButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                industryButton.setTextColor(0xFFA3AEB2);
                industryButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                // titles must change along with tabIndex because getView labels rows by position
                // in titles.
                titles = configProperties.getProperty("STOCK_DATABASE_COMPANY_DATA", "").split(",");
                tabIndex = 0;
                saveInt(TAG + "upTabIndex", tabIndex);
                if (null != companyData) {
                    adapter.setData(companyData);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        contactButton.setText("聯絡資訊");
        contactButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UICalculator.getRatioWidth(activity, 13));
        contactButton.setTextColor(0xFFA3AEB2);
        contactButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Same steps as the company tab, for tab 1.
        contactButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contactButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                contactButton.setTextColor(0xFFE1E1E1);
                companyButton.setTextColor(0xFFA3AEB2);
                companyButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                industryButton.setTextColor(0xFFA3AEB2);
                industryButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                titles = configProperties.getProperty("STOCK_DATABASE_CONTACT_INFO", "").split(",");
                tabIndex = 1;
                saveInt(TAG + "upTabIndex", tabIndex);
                if (null != companyData) {
                    adapter.setData(companyData);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        industryButton.setText("產業分類");
        industryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UICalculator.getRatioWidth(activity, 13));
        industryButton.setTextColor(0xFFA3AEB2);
        industryButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        // Same steps as the company tab, for tab 2.
        industryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                industryButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
                industryButton.setTextColor(0xFFE1E1E1);
                companyButton.setTextColor(0xFFA3AEB2);
                companyButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                contactButton.setTextColor(0xFFA3AEB2);
                contactButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
                titles = configProperties.getProperty("STOCK_DATABASE_INDUSTRY_INFO", "").split(",");
                tabIndex = 2;
                saveInt(TAG + "upTabIndex", tabIndex);
                if (null != companyData) {
                    adapter.setData(companyData);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // All three buttons are reset to the unselected look first, then only the one matching the
        // restored tabIndex is highlighted.
        companyButton.setTextColor(0xFFA3AEB2);
        companyButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        industryButton.setTextColor(0xFFA3AEB2);
        industryButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);
        contactButton.setTextColor(0xFFA3AEB2);
        contactButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2);

        // set from previous select
        if (tabIndex == 0) {
            companyButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            companyButton.setTextColor(0xFFE1E1E1);
        } else if (tabIndex == 1) {
            contactButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            contactButton.setTextColor(0xFFE1E1E1);
        } else if (tabIndex == 2) {
            industryButton.setBackgroundResource(R.drawable.btn_system_setting_custom_v2_pressed);
            industryButton.setTextColor(0xFFE1E1E1);
        }

        listView = (ListView) rootView.findViewById(R.id.basedata_listview);
        adapter = new BaseDataAdapter();
        // companyData can already be set when the view is recreated, so the new adapter starts
        // with it instead of waiting for a new reply.
        if (companyData != null) {
            adapter.setData(companyData);
        }
        listView.setAdapter(adapter);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending message 0 so the handler does not update views that belong to a
        // destroyed view hierarchy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads data on resume only when isComposite is false.
        if (!isComposite) {
            refreshData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // hold data
        outState.putString("stkID", stockId);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // The request goes out first; the reply arrives later through telegramCallback, while the
        // steps below refresh the screen immediately with whatever is cached.
        requestCompanyData();
        // select the current tab
        if (tabIndex == 0) {
            // performClick runs the tab's listener synchronously, which reapplies its styling,
            // titles and saved index.
            companyButton.performClick();
        } else if (tabIndex == 1) {
            contactButton.performClick();
        } else if (tabIndex == 2) {
            industryButton.performClick();
        }

        // This repeats the title choice but also covers an index outside 0–2, which the
        // performClick branches skip, by using the industry list.
        if (tabIndex == 0) {
            // company info tab
            titles = this.configProperties.getProperty("STOCK_DATABASE_COMPANY_DATA", "").split(",");
        } else if (tabIndex == 1) {
            // communication info tab
            titles = this.configProperties.getProperty("STOCK_DATABASE_CONTACT_INFO", "").split(",");
        } else {
            // industry info tab
            titles = this.configProperties.getProperty("STOCK_DATABASE_INDUSTRY_INFO", "").split(",");
        }

        if (companyData != null) {
            adapter.setData(companyData);
        }

        // Message 0 shows the cached state right away; while companyData is null and noError
        // holds, the handler leaves visibility unchanged.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);

        if (debugEnabled) {
            Log.d(TAG, "setSTKItem");
        }

        // A null code becomes "", so the request then carries an empty stk value.
        if (stkItem.code != null) {
            stockId = stkItem.code;
        } else {
            stockId = "";
        }

        // Resetting the error flag and clearing cached data for a new stock makes the handler wait
        // for the next reply instead of showing stale rows or the no-data text.
        noError = true;
        companyData = null;
    }

    private void requestCompanyData() {

        // Nothing is sent unless the "TACO" connection reports as connected.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            // A negative return is treated as a send failure: the numeric code is shown as a toast
            // and the progress dialog is closed.
            int result = RDXTelegram.getD2Q("SpNewCompany?stk=" + stockId + "&Type=1", telegramCallback);

            if (result < 0) {
                ToastUtility.showMessage(activity, String.valueOf(result));
                function.dismissProgressDialog();
            }
        }
    }

    private Handler handler = new Handler(new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only what == 0 is handled; any other code returns false.
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();

                    // Null data with no error means the reply has not arrived yet, so the current
                    // visibility is kept.
                    if (companyData == null && noError) {
                        return true;
                    }

                    // Null data after an error switches to the no-data text; otherwise the content
                    // layout is shown.
                    if (companyData == null) {
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                    return true;
            }
            return false;
        }
    });

    private ICallback telegramCallback = new ICallback() {

        @Override
        public void callback(TelegramData telegramData) {

            // function can be null here, so the dismiss call is guarded.
            if (function != null) {
                function.dismissProgressDialog();
            }

            // A reply counts as success only when both codes are 0 and "000" occurs in the JSON at
            // an index greater than 0; a match at index 0 does not count.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0
                    && telegramData.json.indexOf("000") > 0) {

                if (debugEnabled) {
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                }

                // Set up result table
                companyData = RDXParser.parserSpNewCompany(telegramData.json);
                adapter.setData(companyData);

                // Visibility changes happen in the handler rather than directly in this callback.
                handler.sendEmptyMessage(0);
            } else {
                // Clearing noError makes the handler show the no-data text when companyData is
                // null, instead of waiting.
                noError = false;
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {
            // A timeout follows the same path as a failed reply: noError is cleared, a toast is
            // shown and message 0 is posted.
            noError = false;
            // show timeout message
            ToastUtility.showMessage(
                    activity,
                    messageProperties
                            .getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };

    /**
     * Serves rows from the ADCompany list that matches the fragment's current tabIndex, and labels
     * them with the fragment's titles.
     */
    private class BaseDataAdapter extends BaseAdapter {

        private ADCompany data;
        private int itemWidth;

        /**
         * Stores the data and recomputes itemWidth (14 ratio units), which getView uses for text
         * size and column widths.
         */
        public void setData(ADCompany data) {

            this.data = data;
            int m = UICalculator.getRatioWidth(activity, 5);
            itemWidth = UICalculator.getRatioWidth(activity, 14);
            int dataHeight = UICalculator.getRatioWidth(activity, 32);
        }

        @Override
        public int getCount() {
            // Tab 0 counts item_company, tab 1 counts item_communication, and any other tab counts
            // item_type_quote; a null or empty list gives 0 rows.
            if (tabIndex == 0) {
                if (data != null && data.item_company != null
                        && data.item_company.size() != 0) {
                    return data.item_company.size();
                }
            } else if (tabIndex == 1) {

                if (data != null && data.item_communication != null
                        && data.item_communication.size() != 0) {
                    return data.item_communication.size();
                }
            } else {

                if (data != null && data.item_type_quote != null
                        && data.item_type_quote.size() != 0) {
                    return data.item_type_quote.size();
                }
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the current tab's list is missing or empty; otherwise it returns
            // the element at position from the same list that getCount used.
            if (tabIndex == 0) {
                if (data != null && data.item_company != null
                        && data.item_company.size() != 0) {
                    return data.item_company.get(position);
                }
            } else if (tabIndex == 1) {

                if (data != null && data.item_communication != null
                        && data.item_communication.size() != 0) {
                    return data.item_communication.get(position);
                }
            } else {

                if (data != null && data.item_type_quote != null
                        && data.item_type_quote.size() != 0) {
                    return data.item_type_quote
                            .get(position);
                }
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view tag, so every binding must
         * reset anything that differs between tabs.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();

                view = activity.getLayoutInflater().inflate(R.layout.stockbasedata_item, parent, false);
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();

                holder.titleView = (TextView) view
                        .findViewById(R.id.item_title);

                // The title column is 6 × itemWidth. Each content column gets half of the screen
                // width minus 7 × itemWidth; for example, with a width of 1080 and itemWidth 40,
                // that is (1080 − 280) / 2 = 400.
                holder.titleView.getLayoutParams().width = itemWidth * 6;
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWidth);

                holder.contentView = (TextView) view
                        .findViewById(R.id.item_content);

                holder.contentView.setGravity(Gravity.LEFT);
                holder.contentView
                        .getLayoutParams().width = ((int) UICalculator.getWidth(activity) - itemWidth * 7) / 2;
                holder.contentView.setSingleLine(false);

                holder.content2View = (TextView) view
                        .findViewById(R.id.item_content2);

                holder.content2View
                        .getLayoutParams().width = ((int) UICalculator.getWidth(activity) - itemWidth * 7) / 2;

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // set textview
            if (tabIndex == 2) {
                // The industry tab labels each row with its marketName, or "" when that name is
                // missing.
                holder.titleView.setText(getMarketName(position));
            } else {
                // Rows beyond the configured titles get an empty label.
                if (titles.length > position && titles[position] != null) {

                    // getMarketName returns "" outside tab 2, so on these tabs titles[position] is
                    // the label.
                    if (!getMarketName(position).equals("")) {// 若產業歸類有marketName,代表要顯示marketName
                        holder.titleView.setText(getMarketName(position));
                    } else {
                        holder.titleView.setText(titles[position]);
                    }

                    holder.titleView.setTextColor(0xFFA3AEB2);
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            itemWidth);
                } else {
                    holder.titleView.setText("");
                }
            }
            // init view
            if (tabIndex != 2) {
                holder.content2View.setVisibility(View.GONE);
                holder.contentView.getLayoutParams().width = (int) UICalculator.getWidth(activity) - itemWidth * 7;
            } else {
                holder.content2View.setVisibility(View.VISIBLE);
                holder.contentView.getLayoutParams().width = ((int) UICalculator.getWidth(activity) - itemWidth * 7) / 2;
            }

            if (tabIndex != 2) {
                // if not the industry tab, set value
                if ((String) getItem(position) != null) {
                    // Titles containing 總機 or 電話 get a phone icon, an itemWidth-square drawable
                    // placed after the text with a trailing space before it.
                    if (titles.length > position && titles[position] != null
                            && (titles[position].indexOf("總機") >= 0
                            || titles[position].indexOf("電話") >= 0)) {
                        // set phone icon
                        Drawable phoneDrawable = getResources().getDrawable(
                                R.drawable.icon_phone);
                        phoneDrawable.setBounds(0, 0, itemWidth, itemWidth);
                        holder.contentView
                                .setText((String) getItem(position) + " ");

                        holder.contentView.setTextColor(0xFFE1E1E1);
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                itemWidth);
                        holder.contentView.setCompoundDrawables(null, null,
                                phoneDrawable, null);
                    } else {
                        holder.contentView
                                .setText((String) getItem(position) + " ");
                        holder.contentView
                                .setText((String) getItem(position));

                        holder.contentView.setTextColor(0xFFFFFFFF);
                        holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                itemWidth);
                        // Removes any phone icon left from an earlier binding of this recycled
                        // view.
                        holder.contentView.setCompoundDrawables(null, null, null,
                                null);
                    }
                }
            }

            // 產業分類的版面特殊處理
            if (tabIndex == 2) {
                // On the industry tab, items are ADCompanyTypeQuoteItem objects from
                // item_type_quote.
                ADCompanyTypeQuoteItem tempCompanyTypeQuoteItem = (ADCompanyTypeQuoteItem) getItem(position);
                // Row 0 shows only the first type name in a single column. Later rows handle
                // either one or two names. All rows handle null typeNames.
                if (position == 0) {

                    if (tempCompanyTypeQuoteItem.typeNames == null) {
                        holder.contentView.setText(" ");
                    } else {
                        holder.contentView
                                .setText(tempCompanyTypeQuoteItem.typeNames
                                        .get(0) + " ");
                    }
                    holder.content2View.setText(" ");

                    holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            itemWidth);
                    holder.contentView.setCompoundDrawables(null, null, null,
                            null);
                } else {

                    if (tempCompanyTypeQuoteItem.typeNames == null) {
                        holder.contentView.setText(" ");
                        holder.content2View.setText(" ");
                    } else if (tempCompanyTypeQuoteItem.typeNames.size() > 1) {
                        holder.contentView
                                .setText(tempCompanyTypeQuoteItem.typeNames
                                        .get(0) + " ");
                        holder.content2View
                                .setText(tempCompanyTypeQuoteItem.typeNames
                                        .get(1) + " ");
                    } else {
                        holder.contentView
                                .setText(tempCompanyTypeQuoteItem.typeNames
                                        .get(0) + " ");
                        // With exactly one name, the second column is blanked so recycled text
                        // does not remain.
                        holder.content2View.setText(" ");
                    }

                    holder.content2View.setTextColor(0xFF00C0BA);
                    holder.content2View.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            itemWidth);

                    holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            itemWidth);
                    holder.contentView.setCompoundDrawables(null, null, null,
                            null);
                }
                // The first content column on the industry tab uses the accent color in every
                // case.
                holder.contentView.setTextColor(0xFF00C0BA);
            }
            // set click listeners
            if (tabIndex != 2) {
                // Clears a listener that a recycled row may have picked up while showing tab 2.
                holder.content2View.setOnClickListener(null);
                // set row item click
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The clicked row's holder is taken from its tag, the same one set when
                        // the view was inflated.
                        ViewHolder h = (ViewHolder) v.getTag();
                        String content = h.contentView.getText().toString();
                        String title = h.titleView.getText().toString();

                        if (title != null && title.indexOf("總機") >= 0) {
                        } else if (title != null && title.indexOf("電話") >= 0) {
                        }
                    }
                });

                holder.contentView
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(final View v) {

                                // The listener receives the content TextView itself, so its text
                                // can be read directly.
                                TextView content = (TextView) v;
                                String stringContent = content.getText()
                                        .toString();

                                if (tabIndex == 0 && position == 4) {

                                } else if (tabIndex == 1) {

                                }
                            }
                        });
            } else {

                // On the industry tab, both content columns get click listeners.
                holder.contentView
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });

                holder.content2View
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                // The row itself is not clickable on the industry tab.
                view.setOnClickListener(null);
            }
            view.invalidate();
            holder.titleView.invalidate();
            holder.contentView.invalidate();
            holder.content2View.invalidate();

            return view;
        }

        /**
         * Returns "" unless the industry tab is active, position lies within item_type_quote and
         * that item's marketName is non-null.
         */
        public String getMarketName(int position) {
            if (tabIndex == 2) {
                if (data != null && data.item_type_quote != null && data.item_type_quote.size() > position && data.item_type_quote.get(position).marketName != null) {
                    return data.item_type_quote.get(position).marketName;
                }
            }
            return "";
        }
    }

    /**
     * Caches the three text views of a row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView content2View;
    }
}
