/*
 * Renders a horizontally scrollable financial table: a fixed name column on the left and, to its
 * right, one column per reporting item, with a header strip kept in step with the visible rows.
 * The constructor sizes columns to a quarter of the screen, inflates the layout, sets up the menu
 * label and wires the list. refresh sends a request whose callback posts the parsed items to a
 * handler; the handler rebuilds the header through fillColumns and hands the data to a fresh
 * FinancialAdapter. Horizontal drags and flings move the header and each visible row's right_data
 * together through one shared scroller, and scrollX records the offset that rows drawn later
 * adopt. Subclasses supply the command, header, row titles, menu items and rowKeys.
 */
package com.drateto.after;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ScrollerCompat;

import com.drateto.network.ICallback;
import com.drateto.network.TelegramData;
import com.drateto.parser.RDXParser;
import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.object.nativeafter.StockinfoFinancialObject;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.ToastUtility;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.FinanceDataLayout;
import com.drateto.widget.FinanceListExpanableListView;
import com.drateto.widget.FinanceRowLayout;
import com.drateto.widget.FinanceTextViewV2;
import com.drateto.widget.FinanceTextViewV3;
import com.drateto.widget.DratetoButton;
import com.drateto.widget.DratetoDialog;
import com.drateto.widget.utility.DialogUtility;

import java.util.ArrayList;
import java.util.Properties;

public class StockinfoFinancialView extends View {
    protected Activity activity;

    /**
     * Shared by the header strip and every row's data layout, so one fling drives them all.
     */
    protected ScrollerCompat scroller;
    protected String stockCode;
    protected Properties configProps;

    protected Properties messageProps;
    protected Drawable openIcon;
    protected Drawable closeIcon;

    protected View rootView;
    protected TextView titleNameView;
    protected FinanceDataLayout dataLayout;
    private FinanceListExpanableListView listView;

    protected FinancialAdapter adapter;

    protected DratetoDialog menuDialog;
    protected String[] menuItems;
    private TextView spinnerText;
    /**
     * Header column labels. Subclasses must fill this before calling fillColumns, which reads its
     * length.
     */
    protected String[] rowKeys;

    /**
     * Counts the columns beyond the three shown at once; multiplied by columnWidth it gives the
     * largest horizontal scroll offset.
     */
    protected int maxScrollOffset = 0;
    /**
     * Horizontal offset a row takes when it is drawn while no fling is running; the scroll
     * listener keeps it in step with the header.
     */
    protected int scrollX = 0;
    /**
     * A quarter of the screen width, set in initSizes; for example, a 1080 px screen gives 270.
     */
    protected int columnWidth;

    /**
     * Items typed "A" and all other items, as split by the handler; the menu selection chooses
     * which list the adapter shows.
     */
    protected FinancialItem[] commonItems;
    protected FinancialItem[] otherItems;

    /**
     * While true, drags and flings are ignored; onTouchDown also passes this value to the list
     * view.
     */
    private boolean locked = false;
    /**
     * The menu choice is kept across refreshes, so a new response shows the same list as before.
     */
    private int selectedIndex = 0;
    /**
     * Moves the header and every visible row's data strip horizontally as one, clamped between 0
     * and maxScrollOffset * columnWidth.
     */
    private FinanceListExpanableListView.FinanceListExpandableListViewListener scrollListener = new FinanceListExpanableListView.FinanceListExpandableListViewListener() {
        @Override
        public void onSliding(int distance)
        {
            int j = 0;
            if (locked) {
                return;
            }
            // A leftward drag that would reach or pass the start: snap everything to 0 so no
            // row drifts before the first column.
            if ((dataLayout.getScrollX() + distance <= 0) && (distance < 0)) {

                for (int i = 0; i < listView.getChildCount(); i++)
                {
                    if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                        listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(0, 0);
                    }
                }
                dataLayout.scrollTo(0, 0);
                scrollX = 0;
            } else if ((dataLayout.getScrollX() + distance >= maxScrollOffset * columnWidth) && (distance > 0)) {
                for (int i = j; i < listView.getChildCount(); i++)
                {
                    if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                        listView.getChildAt(i).findViewById(R.id.right_data).scrollTo(maxScrollOffset * columnWidth, 0);
                    }
                }
                dataLayout.scrollTo(maxScrollOffset * columnWidth, 0);
                scrollX = (maxScrollOffset * columnWidth);
            } else {
                // Inside the range every strip scrolls by the same distance, and scrollX follows
                // so that rows drawn later match.
                for (int i = j; i < listView.getChildCount(); i++)
                {
                    if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                        listView.getChildAt(i).findViewById(R.id.right_data).scrollBy(distance, 0);
                    }
                }
                dataLayout.scrollBy(distance, 0);
                scrollX += distance;
            }
        }

        public void onRefreshing(int state, String text) {}

        public void onPulling(int state, String text) {}

        public void onOpenLeftMenu() {}

        public void onCloseLeftMenu() {}

        public void onCloseHeader() {}

        public void onTouchUp(float x, float y) {}

        // A touch during a fling stops it and pins the header and the rows at the scroller's
        // current x, so they don't drift apart.
        public void onTouchDown(float x, float y)
        {
            if (!scroller.computeScrollOffset()) {
                return;
            }
            scroller.abortAnimation();
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                    View rowData = listView.getChildAt(i).findViewById(R.id.right_data);
                    rowData.scrollTo(scroller.getCurrX(), 0);
                    rowData.invalidate();
                }
            }
            dataLayout.scrollTo(scroller.getCurrX(), 0);
            dataLayout.invalidate();

            listView.setIsTouchName(locked);
        }

        public void onFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY)
        {
            if (locked) {
                return;
            }
            // The fling starts from the header's current offset and is capped at the far end.
            // scrollX takes the end position ahead of time, so rows drawn after the fling line up.
            scroller.fling(dataLayout.getScrollX(), startY, velocityX, velocityY, minX, maxScrollOffset * columnWidth, minY, maxY, overX, overY);
            dataLayout.invalidate();
            for (int i = 0; i < listView.getChildCount(); i++) {
                if (listView.getChildAt(i).findViewById(R.id.right_data) != null) {
                    listView.getChildAt(i).findViewById(R.id.right_data).invalidate();
                }
            }
            scrollX = scroller.getFinalX();
        }
    };

    protected ICallback callback = new ICallback()
    {
        // Success requires a zero gatewayCode, a zero peterCode and rc "000". The parsed items
        // then go to the handler as message 1, so views change on the thread that built this view;
        // any other result shows the message text instead.
        public void callback(TelegramData objData)
        {
            String rc = RDXParser.parserRc(objData.json);
            if ((objData.gatewayCode == 0) && (objData.peterCode == 0) && (rc.equals("000")))
            {
                StockinfoFinancialObject financialObject = RDXParser.parserStockinfo_Data(objData.json);
                Message msg = handler.obtainMessage();
                msg.obj = financialObject.item;
                msg.what = 1;
                handler.sendMessage(msg);
            }
            else
            {
                ToastUtility.showMessage(activity, objData.message);
            }
        }

        public void callbackTimeout() {}
    };

    /**
     * Builds a fresh adapter for each response. The header is rebuilt by fillColumns before
     * setItems, so a subclass can change the adapter's keys in between. Message codes other than 1
     * are left unhandled.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        public boolean handleMessage(Message message)
        {
            if (message.what != 1) {
                return false;
            }
            FinancialItem[] items = (FinancialItem[]) message.obj;
            adapter = getAdapter();
            if (items != null)
            {
                ArrayList<FinancialItem> commonList = new ArrayList<FinancialItem>();
                ArrayList<FinancialItem> otherList = new ArrayList<FinancialItem>();
                // When items carry a type, split them into type "A" and the rest
                if (items[0].t != null)
                {
                    for (int i = 0; i < items.length; i++)
                    {
                        if (items[i].t.equals("A")) {
                            commonList.add(items[i]);
                        } else {
                            otherList.add(items[i]);
                        }
                    }
                    commonItems = new FinancialItem[commonList.size()];
                    commonItems = commonList.toArray(commonItems);
                    otherItems = new FinancialItem[otherList.size()];
                    otherItems = otherList.toArray(otherItems);
                    // selectedIndex decides both the header columns and the rows, so a refresh
                    // keeps the chosen list.
                    if (selectedIndex == 0) {
                        fillColumns(commonItems);
                        adapter.setItems(commonItems);
                    } else {
                        fillColumns(otherItems);
                        adapter.setItems(otherItems);
                    }
                }
                else
                {
                    // Untyped items are shown as one list with no split.
                    fillColumns(items);
                    adapter.setItems(items);
                }
            }
            else
            {
                ToastUtility.showMessage(activity, "沒有資料");
            }
            // Every group is expanded after the adapter is set. Groups have no children, so each
            // row is drawn by getGroupView alone.
            listView.setAdapter(adapter);
            listView.setOnGroupClickListener(null);
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
            // Groups stay expanded: consume group clicks
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
            {
                public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id)
                {
                    clickedView.setClickable(true);
                    return true;
                }
            });
            return true;
        }
    });

    /**
     * The context must be an Activity. The properties load before initViews because a subclass's
     * setupSpinner reads configProps, and initSizes runs first because bindViews needs
     * columnWidth.
     */
    public StockinfoFinancialView(Context context, String stockCode)
    {
        super(context);
        this.activity = ((Activity)context);
        this.stockCode = stockCode;
        this.configProps = CommonUtility.getConfigProperties(context);
        this.messageProps = CommonUtility.getMessageProperties(context);
        initSizes();
        initViews();
    }

    /**
     * Needs columnWidth and rootView. The header strip spans three columns, so together with the
     * name column four columns fill the screen: at 270 px each, 810 px of data sit beside a 270 px
     * name column.
     */
    private void bindViews() {
        if (scroller == null) {
            scroller = ScrollerCompat.create(activity);
        }
        ((FinanceDataLayout)rootView.findViewById(R.id.title_column_data)).setScroller(scroller);
        titleNameView = ((TextView)rootView.findViewById(R.id.title_column_name));
        dataLayout = ((FinanceDataLayout)rootView.findViewById(R.id.title_column_data));
        dataLayout.getLayoutParams().width = (3 * columnWidth);
        dataLayout.getLayoutParams().height = (UICalculator.getRatioWidth(activity, 20));
        listView = ((FinanceListExpanableListView)rootView.findViewById(R.id.expanablelistview));
        listView.setColumnNameWidth(columnWidth);
        listView.setOnListener(activity, scrollListener);
        listView.setSelected(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listView != null) {
                    listView.getChildAt(0);
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        listView.setMaxPullDownDistance(0);
        listView.setPullDownEnable(false);
        listView.setGroupIndicator(null);
        listView.setCacheColorHint(0);
        listView.setOnGroupExpandListener(null);
    }

    protected FinancialAdapter getAdapter()
    {
        return new FinancialAdapter();
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * The row, header and text widgets compute their sizes from the screen size before any view is
     * built.
     */
    public void initSizes() {
        float width = UICalculator.getWidth(this.activity);
        float height = UICalculator.getHeight(this.activity);
        FinanceRowLayout.calcSize(this.activity, width, height);
        FinanceDataLayout.calcSize(this.activity, width, height);
        FinanceTextViewV2.calcSize(this.activity, width, height);
        this.columnWidth = ((int)(UICalculator.getWidth(this.activity) / 4.0F));
    }

    /**
     * The icons loaded here get 15x12 bounds, and setupSpinner then reloads them with 12x12
     * bounds. spinnerText must be looked up before setupSpinner runs, and bindViews comes last.
     */
    public void initViews()
    {
        this.rootView = this.activity.getLayoutInflater().inflate(R.layout.stockinfo_financial_base, null);
        ((DratetoButton)this.rootView.findViewById(R.id.BtnRight)).setText(this.messageProps.getProperty("CLOSE"));
        ((TextView)this.rootView.findViewById(R.id.headerName)).setText(get_header());
        this.spinnerText = ((TextView)this.rootView.findViewById(R.id.spinner_item_text));
        this.openIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        this.openIcon.setBounds(0, 0, UICalculator.getRatioWidth(this.activity, 15), UICalculator.getRatioWidth(this.activity, 12));
        this.closeIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        this.closeIcon.setBounds(0, 0, UICalculator.getRatioWidth(this.activity, 15), UICalculator.getRatioWidth(this.activity, 12));
        setupSpinner();
        bindViews();
    }

    public void refresh()
    {
        requestData();
    }

    /**
     * The response arrives through callback; a negative return from getD2Q is shown as its number
     * in a toast.
     */
    public void requestData() {
        int num = RDXTelegram.getD2Q(getCommand(), this.callback);
        if (num < 0)
            ToastUtility.showMessage(this.activity, String.valueOf(num));
    }

    protected void fillColumns(FinancialItem[] items)
    {
        // For example, six keys give 3, since the header shows three columns at a time.
        this.maxScrollOffset = (rowKeys.length - 3);
        int height = dataLayout.getLayoutParams().height;
        // Old header cells are dropped so that a later response doesn't stack a second set.
        dataLayout.removeAllViews();
        TextView columnView;
        for (int j = 0; j < rowKeys.length; j++)
        {
            columnView = new TextView(activity);
            columnView.setTextColor(-6050126);
            columnView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            columnView.setBackgroundColor(-15195867);
            UICalculator.setAutoText(columnView, rowKeys[j], columnWidth, UICalculator.getRatioWidth(activity, 12));
            columnView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, height));
            columnView.setTag(rowKeys[j]);
            dataLayout.addView(columnView);
        }
    }

    /**
     * menuItems must be set before this runs. With more than one item, the label opens a menu
     * dialog whose choice updates the label and selectedIndex and then calls onMenuSelected. With
     * a single item it is a plain label.
     */
    protected void setupSpinner()
    {
        this.openIcon = getResources().getDrawable(R.drawable.stockinfo_btn_open);
        this.openIcon.setBounds(0, 0, UICalculator.getRatioWidth(this.activity, 12), UICalculator.getRatioWidth(this.activity, 12));
        this.closeIcon = getResources().getDrawable(R.drawable.stockinfo_btn_close);
        this.closeIcon.setBounds(0, 0, UICalculator.getRatioWidth(this.activity, 12), UICalculator.getRatioWidth(this.activity, 12));
        if (this.menuItems.length > 1) {
            int paddingRL = UICalculator.getRatioWidth(activity, 5);
            spinnerText.setPadding(paddingRL, 0, paddingRL, 0);
            spinnerText.setBackgroundColor(-13880779);
            spinnerText.setTextColor(-1973791);
            spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
            spinnerText.setText(menuItems[selectedIndex]);
            spinnerText.setCompoundDrawables(null, null, openIcon, null);
            // The label is three tenths of the screen wide, for example 324 px on a 1080 px
            // screen.
            spinnerText.getLayoutParams().width = ((int)UICalculator.getWidth(activity) * 3 / 10);
            spinnerText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view){
                    Bundle bundle = new Bundle();
                    bundle.putString("title", messageProps.getProperty("COMBINE_TITLE", ""));
                    bundle.putStringArray("menu", menuItems);
                    menuDialog = DialogUtility.showMenuAlertDialog(activity, bundle, true, new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                            menuDialog.dismiss();
                            spinnerText.setText(menuItems[position]);
                            selectedIndex = position;
                            onMenuSelected(selectedIndex);
                        }
                    });
                    StockinfoFinancialView.this.menuDialog.show();
                    StockinfoFinancialView.this.menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            spinnerText.setCompoundDrawables(null, null, openIcon, null);
                            spinnerText.setTextColor(-1973791);
                        }
                    });
                    // Shows the close icon and a highlight color while the dialog is open; the
                    // dismiss listener restores both.
                    spinnerText.setCompoundDrawables(null, null, closeIcon, null);
                    spinnerText.setTextColor(-15954993);
                }
            });
            return;
        }
        spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 12));
        spinnerText.setText(menuItems[0]);
        spinnerText.setTextColor(-1973791);
        spinnerText.getLayoutParams().width = ((int) UICalculator.getWidth(activity) * 3 / 10);
    }

    /**
     * Hook for subclasses; the base view does nothing on a menu choice.
     */
    protected void onMenuSelected(int index) {}

    /**
     * Must return at least one title per group, since getGroupView indexes it by group position.
     */
    protected String[] getRowtitle()
    {
        return new String[0];
    }

    protected String get_header() {
        return "";
    }

    protected String getCommand() {
        return "";
    }

    /**
     * Cached in each row view's tag so recycled rows skip the view lookups.
     */
    private class RowHolder
    {
        TextView titleView;
        FinanceTextViewV3 dataView;

        private RowHolder() {
        }
    }

    /**
     * Each group is one table row: one field taken from every item. The group count equals the
     * number of column keys, and each group's list length equals the item count.
     */
    public class FinancialAdapter extends BaseExpandableListAdapter
    {
        private ArrayList groups;
        /**
         * Default field keys, one row each. setKeys replaces them and must run before setItems to
         * take effect.
         */
        private String[] columnKeys = { "a", "b", "c", "e", "f", "g", "h", "i", "j", "k" };


        /**
         * Reuses the group list on each call. Keys a to r pick the matching item field; any other
         * key yields an empty string for every item.
         */
        private void fillGroups(FinancialItem[] items)
        {
            if (groups == null)
                groups = new ArrayList();
            else
                this.groups.clear();
            for (int i = 0; i < this.columnKeys.length; i++)
            {
                ArrayList column = new ArrayList();
                for (int j = 0; j < items.length; j++)
                    column.add(columnKeys[i].equals("a")?items[j].a:(!(columnKeys[i].equals("b"))?((this.columnKeys[i].equals("c") ? items[j].c : ((columnKeys[i].equals("d")) ? items[j].d : ((columnKeys[i].equals("e")) ? items[j].e : ((columnKeys[i].equals("f")) ? items[j].f : ((columnKeys[i].equals("g")) ? items[j].g : ((columnKeys[i].equals("h")) ? items[j].h : ((columnKeys[i].equals("i")) ? items[j].i : ((columnKeys[i].equals("j")) ? items[j].j : ((columnKeys[i].equals("k")) ? items[j].k : ((columnKeys[i].equals("l")) ? items[j].l : ((columnKeys[i].equals("m")) ? items[j].m : ((columnKeys[i].equals("n")) ? items[j].n : ((columnKeys[i].equals("o")) ? items[j].o : ((columnKeys[i].equals("p")) ? items[j].p : ((columnKeys[i].equals("q")) ? items[j].q : ((this.columnKeys[i].equals("r")) ? items[j].r : ""))))))))))))))))) : items[j].b));
                this.groups.add(column);
            }
        }

        public void setItems(FinancialItem[] items)
        {
            fillGroups(items);
        }

        /**
         * Groups have no children, since getChildrenCount returns 0, so the child methods return
         * only fixed values.
         */
        public Object getChild(int groupPosition, int childPosition)
        {
            return 0;
        }

        public long getChildId(int groupPosition, int childPosition)
        {
            return 0L;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            return convertView;
        }

        public int getChildrenCount(int groupPosition)
        {
            return 0;
        }

        public Object getGroup(int groupPosition)
        {
            if (groups == null) {
                return null;
            }
            return groups.get(groupPosition);
        }

        public int getGroupCount()
        {
            if (groups == null) {
                return 0;
            }
            return groups.size();
        }

        public long getGroupId(int groupPosition)
        {
            return 0L;
        }

        /**
         * Builds or recycles a row: the title goes in the left column and the group's values go in
         * right_data, which scrolls horizontally.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            ArrayList group = (ArrayList)getGroup(groupPosition);

            RowHolder holder;
            if (convertView == null)
            {
                holder = new RowHolder();
                // 模擬固定的每一欄，RowHolder當作新增元件

                convertView = activity.getLayoutInflater().inflate(R.layout.list_item_finance_v2, parent, false);
                convertView.setContentDescription("Column" + groupPosition);
                FinanceRowLayout rowLayout = (FinanceRowLayout)convertView.findViewById(R.id.finance_list_item_row_layout);
                // The row spans the name column plus one column per item; for example, five items
                // at 270 px give 1620 px.
                convertView.getLayoutParams().width = (rowLayout.getLayoutParams().width = columnWidth * (group.size() + 1));
                convertView.getLayoutParams().height = (rowLayout.getLayoutParams().height =
                        UICalculator.getRatioWidth(activity, 40));
                holder.titleView = ((TextView)convertView.findViewById(R.id.text_name));
                LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)holder.titleView.getLayoutParams();
                titleParams.width = columnWidth;
                holder.titleView.setLayoutParams(titleParams);
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UICalculator.getRatioWidth(activity, 14));
                FinanceDataLayout dataLayout = (FinanceDataLayout)convertView.findViewById(R.id.right_data);
                dataLayout.setContentDescription("RightColumn" + groupPosition);
                // Uses the same scroller as the header, so flings move this row too.
                dataLayout.setScroller(scroller);
                dataLayout.getLayoutParams().height = (UICalculator.getRatioWidth(activity, 40));
                holder.dataView = ((FinanceTextViewV3)dataLayout.findViewById(R.id.right_data_textview));
                holder.dataView.setColumnWidth(columnWidth);
                convertView.setTag(holder);
            }
            else
            {
                holder = (RowHolder)convertView.getTag();
            }
            // Odd and even rows get alternating backgrounds.
            if (groupPosition % 2 > 0)
            {
                holder.titleView.setBackgroundColor(-15262946);
                holder.dataView.setBackgroundColor(-15262946);
            }
            else {
                holder.titleView.setBackgroundColor(-15657962);
                holder.dataView.setBackgroundColor(-15657962);
            }
            holder.titleView.setText(getRowtitle()[groupPosition]);
            holder.titleView.setTag(Integer.valueOf(groupPosition));
            holder.titleView.invalidate();
            holder.dataView.setTag(Integer.valueOf(groupPosition));
            holder.dataView.setColumn(group);
            holder.dataView.invalidate();
            // While a fling runs the row takes the scroller's current x; otherwise it takes
            // scrollX, lining it up with the header.
            if (!scroller.isFinished())
                convertView.findViewById(R.id.right_data).scrollTo(scroller.getCurrX(), 0);
            else {
                convertView.findViewById(R.id.right_data).scrollTo(scrollX, 0);
            }
            return convertView;
        }

        public boolean hasStableIds()
        {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

        /**
         * Takes effect on the next setItems call; groups that are already built are not changed.
         */
        public void setKeys(String[] keys)
        {
            columnKeys = keys;
        }
    }
}
