/*
 * Builds a skinned dialog whose body is a message, a caller-supplied view, or an expandable list
 * of group strings with optional child strings per group. A caller sets up a Builder through its
 * setters, then create() inflates one of two layouts, picks one of three title rows, fills the
 * body, wires the confirm, cancel and center buttons, and hands the finished layout to the dialog.
 * In the list body the adapter finds a group's children by using the group's string as a key, and
 * the child tap handler finds its callback by the same key, so group strings must match the map
 * keys. The sync button forwards to the static mSyncButtononClickListener, which is read at click
 * time and shared by every dialog built here.
 */
package com.drateto.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drateto.variable.skin.object.SkinKey;
import com.drateto.variable.utility.CommonUtility;
import com.drateto.variable.utility.SkinUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog whose content is assembled entirely by the nested Builder; both constructors only pass
 * through to the superclass.
 */
public class DratetoExpandableListViewDialog extends DratetoDialog {

    public DratetoExpandableListViewDialog(Context context) {
        super(context);
    }

    public DratetoExpandableListViewDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Run by the sync button of a dialog built with setShowSyncBTN(true).
     */
    public static View.OnClickListener mSyncButtononClickListener;
    /**
     * Adapter for the list body: groups are copied from the array into a list, and children are
     * found by using a group's string as the key into the map, so two groups with equal strings
     * share one child list.
     */
    public static class ExpandableListViewAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<String> group_list;// 组列表
        /**
         * Stays null when the constructor without a map is used, in which case every group reports
         * zero children.
         */
        private HashMap<String, ArrayList<String>> childrenGroup_list;
        /**
         * Picks the row layout: 1 uses the single-choice item layout, any other value the plain
         * dialog item layout.
         */
        private int style = 0;

        public ExpandableListViewAdapter(Context context, String[] group_list, int style) {
            this.context = context;
            this.style = style;

            // 初始化 組列表
            this.group_list = new ArrayList<String>();
            // Copies element by element, so later writes to the caller's array do not reach the
            // adapter.
            for (int i = 0; i < group_list.length; i++) {
                this.group_list.add(group_list[i]);
            }
        }

        // 建構子
        public ExpandableListViewAdapter(Context context, String[] group_list,int style,
                                         HashMap<String, ArrayList<String>> childrenGroup_list) {
            this.context = context;
            this.style = style;

            // 初始化 組列表
            this.group_list = new ArrayList<String>();
            for (int i = 0; i < group_list.length; i++) {
                this.group_list.add(group_list[i]);
            }

            // Kept by reference, so entries the caller changes in this map after construction show
            // up in later lookups.
            this.childrenGroup_list = childrenGroup_list;
        }

        public int getGroupCount() {
            return group_list.size();
        }

        public int getChildrenCount(int groupPosition) {
            // Zero when there is no map or no entry for the group's string. Example: groups
            // {"A","B"} with a map holding only "A" -> [x, y] gives 2 for position 0 and 0 for
            // position 1.
            if(childrenGroup_list != null && childrenGroup_list.get(group_list.get(groupPosition)) != null){
                return childrenGroup_list.get(group_list.get(groupPosition)).size();
            }
            return 0;
        }

        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return childrenGroup_list.get(group_list.get(groupPosition)).get(childPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Child ids equal the position within the group, so the same id appears in every group.
         */
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return true;
        }

        /**
         * Cached in the row's tag so a recycled row reuses the text view without casting again.
         */
        class GroupHolder {
            public TextView txt;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder gHolder;

            // Inflates only when there is no row to recycle; the inflated root is cast to
            // TextView, so both row layouts need a TextView as their root.
            if (convertView == null) {
                if (style == 1) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.list_item_single_choice_view, null);
                } else {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.drateto_dialog_listview_item, null);
                }
                gHolder = new GroupHolder();
                gHolder.txt = (TextView) convertView;
                convertView.setTag(gHolder);
            } else {
                gHolder = (GroupHolder) convertView.getTag();
            }
            // Set on every call, recycled rows included, so a reused row always shows its current
            // group.
            gHolder.txt.setText(group_list.get(groupPosition));
            return convertView;
        }

        class ItemHolder {
            public TextView txt;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ItemHolder iHolder;
            if (convertView == null) {
                if (style == 1) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_single_choice_view, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.drateto_dialog_listview_item, null);
                }
                iHolder = new ItemHolder();
                iHolder.txt = (TextView) convertView;
                // Dark gray is applied only when the row is first inflated; recycled rows keep it
                // because only the text is reset below.
                iHolder.txt.setTextColor(Color.DKGRAY);
                convertView.setTag(iHolder);
            } else {
                iHolder = (ItemHolder) convertView.getTag();
            }

            // Uses the same group-string lookup as getChildrenCount.
            iHolder.txt.setText(childrenGroup_list.get(group_list.get(groupPosition)).get(childPosition));
            return convertView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child taps reach the child click listener set in create().
            return true;
        }

    }
    /**
     * Holds every setting until create(), which is the only place views are touched; setStyle and
     * setGravity return void, so they cannot sit inside a call chain.
     */
    static public class Builder {

        private Context context;
        /**
         * Asked on each group tap; its answer decides whether the tap is consumed.
         */
        private groupsAction groupsListener;
        /**
         * Child tap callbacks keyed by group string, looked up with the tapped group's entry in
         * groupItems.
         */
        private Map<String,groupsAction> childrenListener;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private View view_context;
        /**
         * Passed to the adapter as its row style; 1 also puts the list in single-choice mode with
         * position checked.
         */
        private int style_2 = 0;
        private ExpandableListViewAdapter adapter;
        /**
         * Row to preselect: checked when style_2 is 1, otherwise scrolled to.
         */
        private int position = 0;
        /**
         * Besides back-key and outside-touch cancelling, false hides the button row and its
         * divider when the body is a list.
         */
        private boolean cancelable = true;
        private boolean isShowSyncBTN = false; // 是否要顯示同步按鈕
        private String title_2_left = "";
        private String title_2_right = "";

        private String title_3_right = "";
        private String title_3_center = "";
        private String title_3_left = "";
        /**
         * 2 selects the v2 layout with title colour Z07; any other value selects the default
         * layout with Z21.
         */
        private int dialog_style = 0;
        /**
         * Applied only to the message text view.
         */
        private int Gravity = 17; // centered

        /**
         * Read by the child tap handler at tap time so it can dismiss the dialog.
         */
        private DratetoExpandableListViewDialog dialog;
        private View layout_2;

        private HashMap<String, ArrayList<String>> childrenGroupItems;
        /**
         * Written by both setItems and setGroupItems, so the later call wins; setItems leaves an
         * earlier group listener in place.
         */
        private String[] groupItems;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener neutralButtonClickListener;

        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnKeyListener onKeyListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int style) {
            this.context = context;
            this.style_2 = style;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * A non-empty part here takes precedence over setTitle3 and setTitle; neither part may be
         * null, since create() calls equals on both.
         */
        public Builder setTitle2(String title_2_left, String title_2_right) {
            this.title_2_left = title_2_left;
            this.title_2_right = title_2_right;
            return this;
        }

        /**
         * Used only when both setTitle2 parts are empty; then any non-empty part here replaces the
         * single title. None may be null.
         */
        public Builder setTitle3(String title_3_left, String title_3_center, String title_3_right) {
            this.title_3_left = title_3_left;
            this.title_3_center = title_3_center;
            this.title_3_right = title_3_right;
            return this;
        }

        public void setStyle(int style) {
            this.dialog_style = style;
        }

        public Builder setItems(String[] groupItems) {
            this.groupItems = groupItems;
            return this;
        }

        public void setGravity(int gravity) {
            this.Gravity = gravity;
        }

        /**
         * Pass a null listener to let every group tap expand or collapse normally.
         */
        public Builder setGroupItems(String[] groupItem,groupsAction groupsListener) {
            this.groupItems = groupItem;
            this.groupsListener = groupsListener;
            return this;
        }

        /**
         * The children are used only when the map is non-null and non-empty; otherwise every group
         * is built as a leaf.
         */
        public Builder setChildrenGroupItems(HashMap<String, ArrayList<String>> childrenGroupItems,Map<String,groupsAction> childrenListener) {
            this.childrenGroupItems = childrenGroupItems;
            this.childrenListener = childrenListener;
            return this;
        }

        /**
         * Becomes the body only when no message is set, and then takes priority over the group
         * list.
         */
        public Builder setView(View view) {
            this.view_context = view;
            return this;
        }

        /**
         * Takes priority over both setView and the group list.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowSyncBTN(boolean isShowSyncBTN) {
            this.isShowSyncBTN = isShowSyncBTN;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // The cast to String requires a plain-text resource; getText returns a styled
            // CharSequence for resources with markup, and the cast then throws.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText.toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText.toString();
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int neutralButtonText, DialogInterface.OnClickListener listener) {
            this.neutralButtonText = (String) context.getText(neutralButtonText);
            this.neutralButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence neutralButtonText, DialogInterface.OnClickListener listener) {
            this.neutralButtonText = neutralButtonText.toString();
            this.neutralButtonClickListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on each call, filling the body in the priority order message, custom
         * view, group list, then applying cancel behaviour and the three buttons before the layout
         * is attached.
         */
        public Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new DratetoExpandableListViewDialog(context, R.style.DratetoDialogStyle);


            if (dialog_style == 2) {
                layout_2 = inflater.inflate(R.layout.drateto_dialog_v2, null);
                layout_2.findViewById(R.id.drateto_dialog_layout_title).setBackgroundColor(SkinUtility
                        .getColor(SkinKey.Z07));
            } else {
                layout_2 = inflater.inflate(R.layout.drateto_dialog, null);
                layout_2.findViewById(R.id.drateto_dialog_layout_title).setBackgroundColor(SkinUtility
                        .getColor(SkinKey.Z21));
            }


            // 设置dialog的标题
            if (title_2_left.equals("") && title_2_right.equals("")) {
                // Reached only when both two-part title pieces are empty; the three-part title
                // wins if any of its pieces is non-empty.
                if (title_3_left.equals("") && title_3_right.equals("") && title_3_center.equals("")) {
                    if (title != null && !title.equals("")) {
                        ((TextView) layout_2.findViewById(R.id.drateto_dialog_title)).setText(title);
                    } else {
                        // With no title at all, the title bar is removed and the content area
                        // takes the title background drawable instead.
                        layout_2.findViewById(R.id.drateto_dialog_layout_title).setVisibility(View.GONE);
                        ((LinearLayout) layout_2.findViewById(R.id.drateto_dialog_context))
                                .setBackgroundResource(R.drawable.drateto_dialog_title_bg);
                    }
                } else {
                    ((LinearLayout) layout_2.findViewById(R.id.layout_dialog_title_one)).setVisibility(View.GONE);
                    ((LinearLayout) layout_2.findViewById(R.id.layout_dialog_title_three)).setVisibility(View.VISIBLE);
                    ((TextView) layout_2.findViewById(R.id.drateto_dialog_title3_left)).setText(title_3_left);
                    ((TextView) layout_2.findViewById(R.id.drateto_dialog_title3_right)).setText(title_3_right);
                    ((TextView) layout_2.findViewById(R.id.drateto_dialog_title3_center)).setText(title_3_center);
                }
            } else {
                ((LinearLayout) layout_2.findViewById(R.id.layout_dialog_title_one)).setVisibility(View.GONE);
                ((LinearLayout) layout_2.findViewById(R.id.layout_dialog_title_two)).setVisibility(View.VISIBLE);
                ((TextView) layout_2.findViewById(R.id.drateto_dialog_title2_left)).setText(title_2_left);
                ((TextView) layout_2.findViewById(R.id.drateto_dialog_title2_right)).setText(title_2_right);
            }

            // The button text comes from the message properties; the click goes to the static
            // listener read at tap time, so setting it after show() still takes effect, and with
            // none set the tap does nothing.
            if (isShowSyncBTN) {
                layout_2.findViewById(R.id.sync_button_layout).setVisibility(View.VISIBLE);
                final Button syncButton = (Button) layout_2.findViewById(R.id.sync_button);
                syncButton.setText(CommonUtility.getMessageProperties(context).getProperty("SYNC_FINANCELIST"));
                syncButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (mSyncButtononClickListener != null) {
                            mSyncButtononClickListener.onClick(syncButton);
                        }
                    }
                });
            }

            // 按钮区域与分割线
            LinearLayout layout_button =
                    (LinearLayout) layout_2.findViewById(R.id.drateto_dialog_layout_button);
            // These dividers are changed only for the list body; with a message or custom view
            // they stay as inflated.
            ImageView drateto_dialog_context_divider = (ImageView) layout_2.findViewById(R.id.drateto_dialog_context_divider);
            ImageView dialog_button_divider = (ImageView) layout_2.findViewById(R.id.dialog_button_divider);

            // 设置dialog的内容
            if (message != null) {
                TextView drateto_dialog_context_message =
                        (TextView) layout_2.findViewById(R.id.drateto_dialog_context_message);
                drateto_dialog_context_message.setVisibility(View.VISIBLE);
                drateto_dialog_context_message.setGravity(Gravity);
                drateto_dialog_context_message.setText(message);
            } else if (view_context != null) {
                // The message view is removed and the caller's view fills the content area.
                layout_2.findViewById(R.id.drateto_dialog_context_message).setVisibility(View.GONE);
                ((LinearLayout) layout_2.findViewById(R.id.drateto_dialog_context)).addView(view_context,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            } else if (groupItems != null) {
                // An empty children map is treated like none.
                if(childrenGroupItems != null && childrenGroupItems.size() > 0){
                    adapter = new ExpandableListViewAdapter(
                            context, groupItems,style_2,childrenGroupItems);
                }else{
                    adapter = new ExpandableListViewAdapter(
                            context, groupItems,style_2);
                }

                ExpandableListView listView = new ExpandableListView(context);

                // Applied once here and again after setAdapter below.
                if (style_2 == 1) {
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listView.setItemChecked(position, true);
                } else {
                    listView.setSelection(position);
                }
                ColorDrawable sage = new ColorDrawable(context.getResources().getColor(
                        R.color.DIALOG_DIVIDER_COLOR));
                // A divider drawable is set only for more than one group; the height is set to 1
                // in either case.
                if (groupItems.length > 1) {
                    listView.setDivider(sage);
                }
                listView.setDividerHeight(1);
                listView.setContentDescription("ListView");
                listView.setAdapter(adapter);

                // 設置列表項的選中狀態(已選過的項目狀態)
                if (style_2 == 1) {
                    listView.setItemChecked(position, true);
                } else {
                    listView.setSelection(position);
                }

                // A non-cancelable list dialog drops the whole button row and its divider, so a
                // child tap, which dismisses, becomes the way to close it; a cancelable one hides
                // only the divider above the buttons.
                if(!cancelable){
                    drateto_dialog_context_divider.setVisibility(View.GONE);
                    layout_button.setVisibility(View.GONE);
                    layout_2.findViewById(R.id.drateto_dialog_context).setBackgroundResource(R.drawable.drateto_dialog_button_bg);
                }else{
                    dialog_button_divider.setVisibility(View.GONE);
                }

                // Removes the expand arrow from group rows.
                listView.setGroupIndicator(null);

                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        // Returning true consumes the tap so the group neither expands nor
                        // collapses; false, or no listener, lets the list toggle it.
                        if(groupsListener == null || !groupsListener.doSpcificAction(groupPosition)){
                            return false;
                        }else{
                            return true;
                        }
                    }
                });

                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {

                        // Finds the callback through the Builder's groupItems, and ignores its
                        // return value.
                        if(childrenListener != null && childrenListener.get(groupItems[groupPosition]) != null){
                            childrenListener.get(groupItems[groupPosition]).doSpcificAction(childPosition);
                        }
                        // Any child tap dismisses the dialog, whether or not a callback ran.
                        if(dialog != null){
                            dialog.dismiss();
                        }
                        return false;
                    }
                });

                // The message view is removed and the list fills the content area.
                layout_2.findViewById(R.id.drateto_dialog_context_message).setVisibility(View.GONE);
                ((LinearLayout) layout_2.findViewById(R.id.drateto_dialog_context)).addView(listView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            // 设置窗体是否能通过按下返回键
            dialog.setCancelable(cancelable);
            // Outside-touch cancelling is turned on only for cancelable dialogs; otherwise it is
            // left as the dialog already has it.
            if(cancelable){
                dialog.setCanceledOnTouchOutside(true);
            }

            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }


            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }

            // No text hides the confirm button; with text but no listener, nothing is passed to
            // the dialog for its clicks.
            if (positiveButtonText != null) {
                ((Button) layout_2.findViewById(R.id.dialog_button_confirm)).setText(positiveButtonText);
                layout_2.findViewById(R.id.dialog_button_confirm)
                        .setBackgroundResource(SkinUtility.getColor(SkinKey.W03));
                // Gives the confirm button initial focus.
                layout_2.findViewById(R.id.dialog_button_confirm).requestFocus();

                if (positiveButtonClickListener != null) {
                    dialog.setPositiveButtonClickListener(positiveButtonClickListener);
                }
            } else {
                layout_2.findViewById(R.id.dialog_button_confirm).setVisibility(View.GONE);
            }

            // No text hides the cancel button.
            if (negativeButtonText != null) {
                ((Button) layout_2.findViewById(R.id.dialog_button_cancel)).setText(negativeButtonText);
                layout_2.findViewById(R.id.dialog_button_cancel).setBackgroundResource(
                        SkinUtility.getColor(SkinKey.W05));
                if (negativeButtonClickListener != null) {
                    dialog.setNegativeButtonClickListener(negativeButtonClickListener);
                }
            } else {
                layout_2.findViewById(R.id.dialog_button_cancel).setVisibility(View.GONE);
            }

            // The center button and its divider are always shown or hidden together.
            if (neutralButtonText != null) {
                layout_2.findViewById(R.id.dialog_button_center).setVisibility(View.VISIBLE);
                layout_2.findViewById(R.id.dialog_button_divider2).setVisibility(View.VISIBLE);
                ((Button) layout_2.findViewById(R.id.dialog_button_center)).setText(neutralButtonText);

                if (neutralButtonClickListener != null) {
                    dialog.setNeutralButtonClickListener(neutralButtonClickListener);
                }
            } else {
                layout_2.findViewById(R.id.dialog_button_center).setVisibility(View.GONE);
                layout_2.findViewById(R.id.dialog_button_divider2).setVisibility(View.GONE);
            }

            // Attached only after every view in it has been configured.
            dialog.setLayout(layout_2);

            return dialog;
        }

        public Dialog show() {
            // Each call builds a fresh dialog through create(); keep the returned one to dismiss
            // it later.
            Dialog dialog = create();
            dialog.show();

            return dialog;
        }

        /**
         * Callback for both group and child taps: the int is the group or child position, and the
         * returned boolean is used only for group taps.
         */
        public interface groupsAction{
            boolean doSpcificAction(int position);
        }
    }
}
