/*
 * Shows a stock's investments in other companies as a list, with a date line and two header
 * buttons that each open a popup for choosing which figure a column shows. refreshData sends an
 * SpNewInvest telegram for the current stock ID. The callback stores the parsed result in
 * investInfo and posts message 0 to the handler, which switches between the content layout and the
 * no-data text and rebinds the list adapter. The popups and the list adapter share
 * moneySelectedIndex and valueSelectedIndex: a popup click changes an index, saves it with
 * saveInt, and posts the same message 0 so the rows are redrawn. onCreateView must run before
 * setSTKItem or any response, since those use the views and the adapter it creates.
 */
package com.drateto.after.adjornal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.NativeInvestInfo;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.FinanceFormat;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

/* 轉投資 */
public class InvestInfoFragment extends NativeAfterFragment {
    /* Constants */
    private static String TAG = InvestInfoFragment.class.getSimpleName();
    /**
     * Guards the Log.d calls below; while false, nothing is logged.
     */
    private static boolean DEBUG = false;
    
    /* Variables */
    // view
    private View rootView;
    private TextView dateText;
    private TextView moneyText;
    private TextView valueText;
    private LinearLayout contentLayout;
    private ListView listView;
    private InvestListAdapter listAdapter;
    
    // data
    private String stkId;
    /**
     * Null until a response is parsed, and reset to null by setSTKItem; the handler reads null as
     * "show the no-data text".
     */
    private NativeInvestInfo investInfo;
    
    // button
    private Drawable moneyOpenIcon;
    private Drawable moneyCloseIcon;
    private ListPopupWindow moneyPopup;
    /**
     * Picks the money column field in InvestListAdapter.getView: 0 is this_invest_money, 1 is
     * total_invest_money, any other value is surface_money.
     */
    private int moneySelectedIndex = 0;
    private int moneyIndexDefault = 0;
    /**
     * Passed as the cap to loadIntWithMax, matching the three money choices at indexes 0 to 2.
     */
    private int moneyIndexLimit = 2;
    private Drawable valueOpenIcon;
    private Drawable valueCloseIcon;
    private ListPopupWindow valuePopup;
    /**
     * Picks the share column field: 0 is stock_value, anything else is stock_rate.
     */
    private int valueSelectedIndex = 0;
    private int valueIndexDefault = 0;
    /**
     * Cap for the restored value index, matching the two choices at indexes 0 and 1.
     */
    private int valueIndexLimit = 1;    


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // stock ID
        if (savedInstanceState == null) {
            // On a fresh start the ID comes from the fragment arguments, or "" if the key is
            // absent. After recreation it comes from the key written in onSaveInstanceState.
            this.stkId = this.getArguments().getString("stkID", "");
        } else {
            this.stkId = savedInstanceState.getString("stkID");
        }
        
        // init button state
        this.moneySelectedIndex = loadIntWithMax(TAG + "indexSelectMoney", moneyIndexDefault, moneyIndexLimit);
        this.valueSelectedIndex = loadIntWithMax(TAG + "indexSelectValue", valueIndexDefault, valueIndexLimit);        
    }  
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.messageProperties = CommonUtility.getMessageProperties(activity);
        this.configProperties = CommonUtility.getConfigProperties(activity);
        int sizeButtonWidthScale = (int) (UICalculator.getWidth(activity) - UICalculator.getWidth(activity) / 6 - UICalculator.getWidth(activity) / 5 - 20) / 2;
        
        this.rootView = inflater.inflate(R.layout.native_invest_info_layout, container, false);    
        
        // One scaled text size is shared by the date and all four header cells so the header stays
        // uniform.
        int size = UICalculator.getRatioWidth(activity, 12);
        // init view:date
        this.dateText = (TextView) this.rootView.findViewById(R.id.text_date);
        this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size); 
        this.dateText.setTextColor(0xFFE4A90A);          

        // init view:button
        TextView companyText = (TextView) this.rootView.findViewById(R.id.trans_invest_company);
        this.moneyText = (TextView) this.rootView.findViewById(R.id.text_money);
        this.valueText = (TextView) this.rootView.findViewById(R.id.text_value);
        TextView lowText = (TextView) this.rootView.findViewById(R.id.text_law);
        // Each config value is a comma-separated list of labels. Its order must match the index
        // meanings used in getView, because a popup position becomes the selected index.
        final String[] moneyItems = configProperties.getProperty("INVEST_INFO_MONEY", "").split(",");
        final String[] valueItems = configProperties.getProperty("INVEST_INFO_VALUE", "").split(",");
        
        companyText.setTextColor(0xFFA3AEB2);
        companyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        companyText.setText("轉投資公司");
        companyText.setBackgroundColor(0xFF090A0C);
        
        this.moneyText.setTextColor(0xFFA3AEB2);
        this.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        this.moneyText.setBackgroundColor(0xFF182125);
        if (moneyItems != null) {
            // The saved index chooses the starting label, so the header matches the column the
            // rows will show.
            this.moneyText.setText(moneyItems[moneySelectedIndex]);
        } else {
            this.moneyText.setText("本期認列(千元)");
        }
        
        this.valueText.setTextColor(0xFFA3AEB2);
        this.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        this.valueText.setBackgroundColor(0xFF182125);
        if (valueItems != null) {
            this.valueText.setText(valueItems[valueSelectedIndex]);
        } else {
            this.valueText.setText("持股數(千股)");
        }
        
        lowText.setTextColor(0xFFA3AEB2);
        lowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        lowText.setText("評價法");
        lowText.setBackgroundColor(0xFF090A0C);           
        

        this.moneyOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        this.moneyOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        this.moneyCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        this.moneyCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        this.valueOpenIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        this.valueOpenIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));
        this.valueCloseIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        this.valueCloseIcon.setBounds(0, 0, UICalculator.getRatioWidth(activity, 15), UICalculator.getRatioWidth(activity, 12));        
        this.moneyText.setCompoundDrawables(null, null, this.moneyOpenIcon, null);
        this.moneyText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 1)); 
        // moneyPopup is created further down in this method. The listener reads the field only
        // when clicked, after onCreateView has returned, so the order is fine.
        this.moneyText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The button icon switches to the close form while the popup is open. The dismiss
                // listener below switches it back.
                moneyPopup.show();
                moneyText.setCompoundDrawables(null, null, moneyCloseIcon, null);
            }
        });
        this.valueText.setCompoundDrawables(null, null, this.valueOpenIcon, null);
        this.valueText.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 1));
        this.valueText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                valuePopup.show();
                valueText.setCompoundDrawables(null, null, valueCloseIcon, null);
            }
        });
        
        // init popup:money
        this.moneyPopup = new ListPopupWindow(activity);
        // The int cast applies to the width before the multiply and divide, so this is integer
        // division; a width of 1080 gives 360.
        this.moneyPopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 3);// 螢幕的三分之一
        // The height is eight rows of a scaled unit of 14, fixed whatever the item count, so a
        // longer list scrolls inside the popup.
        this.moneyPopup.setHeight(UICalculator.getRatioWidth(activity, 14) * 8);// 固定高度
        this.moneyPopup.setModal(true);
        this.moneyPopup.setAnchorView(this.moneyText);
        this.moneyPopup.setHorizontalOffset(UICalculator.getRatioWidth(activity, 12));
        // The true flag makes this adapter read and write the money index. The value popup below
        // passes false.
        if (moneyItems == null) {
            this.moneyPopup.setAdapter(new PopupAdapter(new String[] { "本期認列(千元)" }, true));
        } else {
            this.moneyPopup.setAdapter(new PopupAdapter(moneyItems, true));
        }
        
        // Dismissal happens both on an outside tap (the popup is modal) and when PopupAdapter
        // calls dismiss, so both paths restore the open icon.
        this.moneyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                moneyText.setCompoundDrawables(null, null, moneyOpenIcon, null);
            }
        });

        // init popup:value
        this.valuePopup = new ListPopupWindow(activity);
        this.valuePopup.setWidth((int) UICalculator.getWidth(activity) * 1 / 3);
        this.valuePopup.setHeight(UICalculator.getRatioWidth(activity, 14) * 6);
        this.valuePopup.setModal(true);
        this.valuePopup.setAnchorView(this.valueText);
        // Offset by a third of the screen width, unlike the money popup's small scaled offset.
        this.valuePopup.setHorizontalOffset((int) UICalculator.getWidth(activity) / 3);
        if (valueItems == null) {
            this.valuePopup.setAdapter(new PopupAdapter(new String[] { "持股數(千股)" }, false));
        } else {
            this.valuePopup.setAdapter(new PopupAdapter(valueItems, false));
        }
        
        this.valuePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                valueText.setCompoundDrawables(null, null, valueOpenIcon, null);                
            }
        });        
        
        // list view
        this.listView = (ListView) this.rootView.findViewById(R.id.basedata_listview);
        this.listAdapter = new InvestListAdapter();
        // If data already arrived, for example before the view was recreated, the new adapter gets
        // it right away instead of waiting for another response.
        if(investInfo != null) {
            this.listAdapter.setInfo(investInfo);
        }
        
        // adapter
        this.listView.setAdapter(this.listAdapter);
         // content layout
        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.content_layout);

        // noDataText is declared outside this file and is filled here. The handler toggles it
        // against contentLayout.
        this.noDataText = (TextView) this.rootView.findViewById(R.id.no_data_text);
        this.noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        this.noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        this.noDataText.setTextColor(0xFFA3AEB2);  
        
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending message 0, so the handler does not touch views that no longer belong
        // to a live layout.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when savedInstanceState is not null.
        outState.putString("stkID", this.stkId);
    }
    
    @Override
    public void refreshData() {
        super.refreshData();
        // Each refresh triggers a new network request. The view changes only when the callback
        // posts to the handler.
        this.requestInvestInfo();
    }
    
    @Override
    public void setSTKItem(STKItem item) {
        super.setSTKItem(item);
        if (DEBUG) {
            Log.d(TAG, "setSTKItem");
        }
        
        // A null code becomes "", so requestInvestInfo never builds a request from null.
        if (item.code != null) {
            this.stkId = item.code;
        } else {
            this.stkId = "";
        }
        
        // Clears the previous stock's rows at once; getCount returns 0 for null info. This needs
        // listAdapter, so it must follow onCreateView.
        this.investInfo = null;
        this.listAdapter.setInfo(this.investInfo);
        this.listAdapter.notifyDataSetChanged();
    }    
    
    private void requestInvestInfo() {
        // When not connected nothing is sent, and no callback or handler message follows.
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String request = RDXTelegram.RDXSpStockAfter("SpNewInvest", stkId);
            // A negative return means the request was not queued, so no callback will come. The
            // numeric code is shown as a toast and the progress dialog is closed here instead.
            int result = RDXTelegram.getD2Q(request, this.telegramCallback);

            if (result < 0) {
                ToastUtility.showMessage(activity, String.valueOf(result));
                function.dismissProgressDialog();
            }
        }
        
    }
    
    /* Call Back */
    private ICallback telegramCallback = new ICallback() {
        
        @Override
        public void callback(TelegramData telegramData) {
            // Closes the progress dialog first on every reply, success or error.
            if (function != null) {
                function.dismissProgressDialog();
            }
            
            // Success needs both codes at zero and the text "000" somewhere after the first
            // character. A body without it, or one that starts with it, falls to the error branch.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                if (DEBUG) {
                    Log.d(TAG, "telegramData.content=" + telegramData.json);
                }
                // This callback's thread is not shown, so it only stores the result and leaves all
                // view work to the handler.
                investInfo = RDXParser.parserSpNewInvest(telegramData.json);
                handler.sendEmptyMessage(0);
            } else {
                // On error investInfo keeps its value. Message 0 then shows the no-data text if it
                // is null, or redraws the previous data otherwise.
                ToastUtility.showMessage(activity, telegramData.message);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
        
        // Timeout follows the same path as an error. The toast text comes from local properties,
        // since the server gave no message.
        @Override
        public void callbackTimeout() {
            /* 直接顯示文字, 不透過server */
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };
    
    /* Handler */
    private Handler handler = new Handler(new Handler.Callback() {
        
        // The handler is bound to the looper of the thread that builds the fragment. Message 0,
        // sent by both callback branches and by popup clicks, is the single point where the list
        // and header are redrawn; other what values return false.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A response that parsed to null shows the no-data text instead of an empty
                    // list.
                    if (investInfo == null) {
                        // no data
                        contentLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        // show data
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                        dateText.setText(investInfo.date);
                        listAdapter.setInfo(investInfo);
                        listAdapter.notifyDataSetChanged();
                        // Resets both icons to the open form in case a popup closed without its
                        // dismiss listener running.
                        valueText.setCompoundDrawables(null, null, valueOpenIcon, null);
                        moneyText.setCompoundDrawables(null, null, moneyOpenIcon, null);
                    }
                    return true;
            }
            return false;
        }
    });    
    
    /* Adapter */
    private class ItemViewHolder {
        TextView nameView;
        TextView moneyView;
        TextView stockView;
        TextView evaluationView;
    }   
    
    /**
     * Binds each entry of info.item to one row. The money and share columns are chosen by the
     * fragment's two selected indexes, read again every time a row is drawn.
     */
    private class InvestListAdapter extends BaseAdapter  {
        private NativeInvestInfo info;
        
        private int textSize;
        private int column1Width;
        private int column2Width;
        
        /**
         * Sizes are recomputed here from the activity's width. getCount is 0 until this has run
         * with data, so getView never uses an unset textSize.
         */
        public void setInfo(NativeInvestInfo info) {
            this.info = info;
            this.textSize = UICalculator.getRatioWidth(activity, 14);
            this.column1Width = (int) (UICalculator.getWidth(activity)/5);
            this.column2Width = (int) (UICalculator.getWidth(activity)/6);
            UICalculator.getWidth(activity);
        }
        
        @Override
        public int getCount() {
            
            // Null info, a null item list and an empty list all give zero rows.
            if(this.info == null || this.info.item == null || this.info.item.size() == 0){
                return 0;
                
            }else{
                return this.info.item.size();
            }       
            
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            View rowView = null;

            // New rows are inflated once and keep their views in a holder tag; recycled rows reuse
            // the holder and are fully rebound below.
            if (convertView == null) {
                holder = new ItemViewHolder();
                rowView = activity.getLayoutInflater().inflate(R.layout.native_trans_invest_item, parent, false);
                AbsListView.LayoutParams param = (AbsListView.LayoutParams) rowView.getLayoutParams();
             
                
                holder.nameView = (TextView) rowView.findViewById(R.id.iten_name);
                holder.moneyView = (TextView) rowView.findViewById(R.id.item_seltab1);
                holder.stockView = (TextView) rowView.findViewById(R.id.item_seltab2);
                holder.evaluationView = (TextView) rowView.findViewById(R.id.item_evaluation);    

                rowView.setTag(holder);      
            } else {
                rowView = convertView;
                holder = (ItemViewHolder) convertView.getTag();
            }
            
            // position is always below getCount, so get(position) stays in range. A null entry
            // leaves a recycled row showing its old text.
            if(info.item != null && info.item.get(position) != null) {
                holder.nameView.setText(info.item.get(position).name);           
                holder.nameView.setTextColor(0xFFE1E1E1);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if(moneySelectedIndex == 0){
                    holder.moneyView.setText(info.item.get(position).this_invest_money);           
                }else if(moneySelectedIndex == 1){
                    holder.moneyView.setText(info.item.get(position).total_invest_money);                   
                }else{
                    holder.moneyView.setText(info.item.get(position).surface_money);                  
                }
                // Indexes 0 and 2 color the figure by comparing it with "0" after removing commas,
                // so "-1,234" is checked as "-1234". Index 1 uses a fixed color.
                if(moneySelectedIndex == 0 || moneySelectedIndex == 2){
                    holder.moneyView.setTextColor(FinanceFormat.getFinanceColor("0", holder.moneyView.getText().toString().replaceAll(",", "")));
                }else{
                	holder.moneyView.setTextColor(0xFFE1E1E1);
                }
               
  
                holder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // Any valueSelectedIndex other than 0 shows stock_rate, so an index above 1
                // behaves like 1.
                if(valueSelectedIndex == 0){
                    holder.stockView.setText(info.item.get(position).stock_value);
                }else{
                    holder.stockView.setText(info.item.get(position).stock_rate);                   
                }               
                holder.stockView.setTextColor(0xFFE1E1E1);
                holder.stockView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.evaluationView.setText(info.item.get(position).evaluation);               
                holder.evaluationView.setTextColor(0xFFE1E1E1);
                holder.evaluationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
               
                
            }
            rowView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    ItemViewHolder clickHolder = (ItemViewHolder) view.getTag();
                }
            });
            return rowView;
        }
    } 
    
    /**
     * Draws one popup's choices and handles a pick. isMoneyList selects which fragment index,
     * label, saved key and popup it works with.
     */
    private class PopupAdapter extends BaseAdapter {
        String[] items;
        int selectedIndex;
        boolean isMoneyList;

        /**
         * items is used as given; getView indexes it directly.
         */
        public PopupAdapter(String[] items, boolean isMoneyList) {
            this.items = items;
            this.isMoneyList = isMoneyList;
        }

        @Override
        public int getCount() {
            // The length of the split config list, at least 1, since split on "" yields one empty
            // label.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = null;
            if (convertView == null) {
                rowView = activity.getLayoutInflater().inflate(R.layout.listpopup_item, parent, false);
            } else {
                rowView = convertView;
            }
            TextView textItem = (TextView) rowView.findViewById(R.id.textview_item);
            textItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            textItem.setText(items[position]);
            // selectedIndex is reloaded from the fragment on every draw, so the highlight follows
            // the choice even after a restore or a pick in another session.
            this.selectedIndex = valueSelectedIndex;
            if (this.isMoneyList) {
                this.selectedIndex = moneySelectedIndex;
            }
            // Only the row at the current index gets the highlight background; recycled rows are
            // always reset to the other color.
            if (position == this.selectedIndex) {
                textItem.setBackgroundColor(0xFF0C8BCE);
            } else {
                textItem.setBackgroundColor(0xFF2D3236);
            }
            
            textItem.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already chosen does nothing and leaves the popup
                    // open.
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        
                        Message handlerMsg = handler.obtainMessage();
                        handlerMsg.what = 0;
                        handlerMsg.obj = 0;
                        // The fragment index changes before the handler message is sent, so the
                        // redrawn rows use the new choice.
                        if(isMoneyList){
                            moneyText.setText(items[selectedIndex]);
                            moneySelectedIndex = position;
                            saveInt(TAG + "indexSelectMoney", moneySelectedIndex);
                            moneyPopup.dismiss();
                        }else{
                            valueText.setText(items[selectedIndex]);
                            valueSelectedIndex = position;
                            saveInt(TAG + "indexSelectValue", valueSelectedIndex);
                            valuePopup.dismiss();
                        }
                       
                        // Sent last, after the popup is dismissed. If investInfo is null the
                        // handler only shows the no-data text.
                        handler.sendMessage(handlerMsg);
                    }                  
                             
                }
            });
            
            return rowView;
        }
        
    }
}
