/*
 * Shows a stock's journal entries as a two-column list and opens a detail popup when a row is
 * tapped. refreshData calls requestJornals, which sends a telegram for stockCode. telegramCallback
 * parses the reply into jornals and posts message 0 to handler. The handler's callback then
 * chooses between the list and the no-data text and hands jornals to JornalAdapter. setSTKItem
 * switches stockCode and clears jornals, so the next render shows no data until a reply arrives;
 * the views built in onCreateView must exist before message 0 is handled.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.after.R;
import com.drateto.after.popup.StockPopups;
import com.drateto.network.ICallback;
import com.drateto.network.NetworkManager;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.object.nativeafter.ADJornal;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;

import java.util.ArrayList;

/**
 * activity, function, config, messageProperties, configProperties and noDataText are used here but
 * not declared in this class, so they come from NativeAfterFragment.
 */
public class AdJornalFragment extends NativeAfterFragment {
    private static String TAG = AdJornalFragment.class.getSimpleName();
    private static boolean DEBUG = false;
    private View rootView;
    private ListView listView;
    private JornalAdapter adapter;
    private String stockCode;
    /**
     * Latest parsed journal list; null means no data, and the handler then shows noDataText
     * instead of the list.
     */
    private ArrayList<ADJornal> jornals;
    private TextView hintView;
    /**
     * Receives the journal telegram reply; every outcome, success, error or timeout, posts message
     * 0 so the views are redrawn from the current jornals.
     */
    private ICallback telegramCallback = new ICallback() {
        @Override
        public void callback(TelegramData telegramData) {
            //隱藏進度條
            if (function != null) {
                function.dismissProgressDialog();
            }

            // Accepts the reply only when both gateway and peter codes are zero and "000" occurs
            // in the JSON at some index above 0; a match at index 0 is rejected.
            if (telegramData.gatewayCode == 0 && telegramData.peterCode == 0 && telegramData.json.indexOf("000") > 0) {
                if (DEBUG) Log.d(TAG, "telegramData.content=" + telegramData.json);

                // The parser's result replaces jornals outright, and may be null, which the
                // handler renders as no data.
                jornals = RDXParser.parserSpNewMJornalStk(telegramData.json);

                handler.sendEmptyMessage(0);
            } else {
                // On failure jornals keeps its previous value, so the redraw shows whatever was
                // loaded before.
                ToastUtility.showMessage(activity, telegramData.message);

                Message msg = handler.obtainMessage();
                msg.what = 0;

                handler.sendMessage(msg);
            }
        }

        @Override
        public void callbackTimeout() {
            // The timeout text comes from messageProperties, so that property set must be loaded
            // first, which onCreateView does.
            ToastUtility.showMessage(activity, messageProperties.getProperty("WITH_SERVER_EXCHANGE_DATA_TIMEOUT"));

            Message msg = handler.obtainMessage();
            msg.what = 0;

            handler.sendMessage(msg);
        }
    };

    /**
     * Built at field initialization, so it is bound to the looper of the thread that creates the
     * fragment, and all view changes run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Null hides both the list and the hint; a non-null but empty list still shows
                    // the list (with zero rows) and the hint.
                    if (jornals == null) {
                        listView.setVisibility(View.GONE);
                        hintView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        hintView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);

                        adapter.setJornals(jornals);
                        adapter.notifyDataSetChanged();
                    }

                    return true;
            }

            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the code comes from the "stkID" argument, defaulting to "". The
        // arguments bundle must be set.
        if (savedInstanceState == null) {
            stockCode = getArguments().getString("stkID", "");
        } else {
            // On re-creation the code comes back from the "idCode" entry written by
            // onSaveInstanceState.
            stockCode = savedInstanceState.getString("idCode");
            jornals = (ArrayList) savedInstanceState.getParcelable("ADJornal");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both property sets are loaded here before any view text is set, since the hint and
        // no-data text read from them.
        messageProperties = CommonUtility.getMessageProperties(activity);
        configProperties = CommonUtility.getConfigProperties(activity);

        int columnWidth = (int) UICalculator.getWidth(activity) / 5;
        String[] listItemNames = configProperties.getProperty("STOCK_ADJORNAL_LISTITEM", "").split(",");
        String[] popupItemNames = configProperties.getProperty("STOCK_ADJORNAL_POPVIEW", "").split(",");

        rootView = inflater.inflate(R.layout.native_stock_adjornal_layout, container, false);

        listView = (ListView) rootView.findViewById(R.id.adjornal_listview);
        adapter = new JornalAdapter();

        // A list restored in onCreate is handed to the fresh adapter so rows can appear before a
        // new request finishes.
        if (jornals != null) {
            adapter.setJornals(jornals);
        }

        listView.setAdapter(adapter);
        listView.setDivider(null);

        hintView = (TextView) rootView.findViewById(R.id.hint_message);
        hintView.setText(configProperties.getProperty("STOCK_ADJORNAL_HINT"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 10));
        hintView.setTextColor(0xFFFFFFFF);
        // Stays hidden until the handler finds a non-null jornals.
        hintView.setVisibility(View.GONE);

        noDataText = (TextView) rootView.findViewById(R.id.no_data_text);
        noDataText.setText(messageProperties.getProperty("LISTVIEW_NO_DATA"));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 16));
        noDataText.setTextColor(0xFFA3AEB2);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages so a late reply cannot redraw views that no longer belong to a
        // live layout.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("idCode", stockCode);
    }

    @Override
    public void refreshData() {
        // The request is asynchronous, so the redraw below renders the current jornals at once,
        // and the reply posts a second redraw later.
        super.refreshData();

        requestJornals();

        if (jornals != null) {
            adapter.setJornals(jornals);
        }

        handler.sendEmptyMessage(0);
    }

    @Override
    public void setSTKItem(STKItem stkItem) {
        super.setSTKItem(stkItem);
        if (DEBUG) Log.d(TAG, "setSTKItem");

        if (stkItem.code != null) {
            stockCode = stkItem.code;
        } else {
            stockCode = "";
        }

        jornals = null;
    }

    /**
     * Sends nothing when the "TACO" connection is down, so no callback fires and the view keeps
     * its last state.
     */
    private void requestJornals() {
        if (NetworkManager.getInstance().isConnect("TACO")) {
            String rdx = RDXTelegram.RDXSpStockAfter("SpNewMJornalStk", stockCode, "1");
            int errorCode = RDXTelegram.getD2Q(rdx, telegramCallback);

            // A negative code means the request was not sent; the raw number is shown as a toast
            // and the progress dialog is closed because no callback will do it.
            if (errorCode < 0) {
                ToastUtility.showMessage(activity, String.valueOf(errorCode));
                function.dismissProgressDialog();
            }
        }
    }

    /**
     * position is rewritten on every bind, so the click handler reads the row's current index, not
     * the one it was inflated for.
     */
    private class ViewHolder {
        TextView titleView;
        TextView valueView;
        int position;
    }

    /**
     * Holds its own reference to the list, set only through setJornals, which also computes the
     * sizes used when rows are inflated.
     */
    private class JornalAdapter extends BaseAdapter {

        /**
         * These sizes stay zero until setJornals runs; getView runs only when getCount is above
         * zero, which needs setJornals first, so rows always see computed sizes.
         */
        private int textSize;
        private int titleWidth;
        private int valueWidth;
        private int arrowWidth;
        private ArrayList<ADJornal> jornals;

        @Override
        public int getCount() {
            // Null and empty lists both give zero rows.
            if (jornals != null && jornals.size() != 0) {
                return jornals.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Widths and height are applied only when a row is inflated; recycled rows keep the
            // sizes they were built with.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.native_stock_adjornal_item, parent, false);
                AbsListView.LayoutParams param = (AbsListView.LayoutParams) convertView.getLayoutParams();
                param.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(
                        R.integer.list_data_height2));

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.text_jornal_title);
                viewHolder.titleView.getLayoutParams().width = titleWidth;
                viewHolder.valueView = (TextView) convertView.findViewById(R.id.text_jornal_value);
                viewHolder.valueView.setGravity(Gravity.LEFT);
                viewHolder.valueView.getLayoutParams().width = valueWidth;
                viewHolder.valueView.setSingleLine(false);
                ImageView arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
                arrow.getLayoutParams().width = arrowWidth;

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A null entry returns the row unchanged, so a recycled view keeps the text of the
            // entry it last showed.
            if (jornals.get(position) == null) {
                return convertView;
            }


            if (jornals.get(position).date != null) {
                // An empty date shows the "NO_DATE" text, defaulting to "暫無", and hides the arrow.
                // The click handler ignores rows whose value text is that NO_DATE text.
                if (jornals.get(position).date.isEmpty()) {
                    viewHolder.valueView.setText(messageProperties.getProperty("NO_DATE", "暫無"));
                    convertView.findViewById(R.id.item_arrow).setVisibility(View.GONE);
                } else {
                    viewHolder.valueView.setText(jornals.get(position).date);
                    convertView.findViewById(R.id.item_arrow).setVisibility(View.VISIBLE);
                }
                viewHolder.valueView.setTextColor(0xFFFFFFFF);
                viewHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                viewHolder.valueView.invalidate();
            } else {
                // A null date gives blank text; unlike the NO_DATE case, such a row still opens
                // the detail popup when tapped.
                viewHolder.valueView.setText("");
                convertView.findViewById(R.id.item_arrow).setVisibility(View.GONE);
            }

            if (jornals.get(position).event != null) {
                viewHolder.titleView.setText(jornals.get(position).event);
                viewHolder.titleView.setTextColor(0xFFFFFFFF);
                viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                viewHolder.titleView.setText("");
            }

            viewHolder.position = position;
            // A new listener is set on each bind; it reads the holder from the tag rather than
            // capturing position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // Rows showing the NO_DATE text have no detail to open.
                    if (messageProperties.getProperty("NO_DATE", "暫無").equals(holder.valueView.getText().toString())) {
                        return;
                    }
                    int position = holder.position;
                    StockPopups.showJornalDetail(AdJornalFragment.this.activity, AdJornalFragment.this.function, AdJornalFragment.this.config, jornals.get(position));
                }
            });


            return convertView;
        }

        public void setJornals(ArrayList<ADJornal> jornals) {
            this.jornals = jornals;

            // Column widths are fractions of the screen width: with width 1080, title 1080*3/10 =
            // 324, value 648 and arrow (int)(108.0*0.4) = 43, totalling 9.4 tenths of the width.
            textSize = UICalculator.getRatioWidth(activity, 14);
            titleWidth = (int) UICalculator.getWidth(activity) * 3 / 10;
            valueWidth = (int) UICalculator.getWidth(activity) * 6 / 10;
            arrowWidth = (int) (UICalculator.getWidth(activity) * 0.4 / 10);
        }
    }
}
