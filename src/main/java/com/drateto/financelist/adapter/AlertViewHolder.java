/*
 * Holds one child row of an alert list. The constructor looks up the status and date text views,
 * sizes them and the delete icon relative to the screen width, and wires two click listeners. bind
 * then fills the texts from a Bundle. Both click listeners pass the position and item code saved
 * by bind to the AlertActionListener, so bind must run before a click reports meaningful values.
 */
package com.drateto.financelist.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drateto.base.util.DiagramUtility;
import com.drateto.financelist.R;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.DratetoTextView;
import com.drateto.widget.object.ChildViewHolder;

public class AlertViewHolder extends ChildViewHolder {

    /**
     * Both click listeners call this directly with no null check, so a null listener throws on the
     * first click.
     */
    private AlertActionListener listener;
    /**
     * Set only by bind from the childPosition key. Until then clicks report 0, and itemCode is
     * null.
     */
    private int position;
    private String itemCode;
    DratetoTextView dateText;
    DratetoTextView statusText;
    /**
     * A quarter of the screen width, computed once in the constructor. Each text view is given
     * 2.75 of these.
     */
    private int quarterWidth;
    private int statusColor = 0xFFFF6C00;
    private int dateColor = 0xFFA3AEB2;

    Activity activity;

    View.OnClickListener nameClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            listener.onNameClick(position, itemCode);
        }
    };

    View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            listener.onDeleteClick(position, itemCode);
        }
    };

    /**
     * Reads fields by fixed keys. getString returns null for a missing key, and String.format then
     * prints the text null rather than failing. The date line is the category name for TYPE
     * followed by month/day hour:minute:second, each part inserted as the string it is, with no
     * padding.
     */
    public void bind(Bundle bundle) {
        position = bundle.getInt("childPosition");
        itemCode = bundle.getString("ITEM_CODE");


        statusText.setText((String.format("%s",
                bundle.getString("MESSAGE")))
        );

        dateText.setText((String.format("%s %s/%s %s:%s:%s",
                DiagramUtility.getCATName(activity, bundle.getString("TYPE")),
                bundle.getString("MONTH"),
                bundle.getString("DAY"),
                bundle.getString("HOUR"),
                bundle.getString("MINUTE"),
                bundle.getString("SECOND")))
        );

        statusText.invalidate();
        dateText.invalidate();
    }


    public interface AlertActionListener {

        void onNameClick(int position, String itemCode);

        void onDeleteClick(int position, String itemCode);

    }

    public AlertViewHolder(View itemView, Activity activity, AlertActionListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;

        // For example, a width of 1080 gives 270, so each text view below becomes (int)(270 *
        // 2.75) = 742 wide.
        quarterWidth = (int) (UICalculator.getWidth(activity) / 4.0F);

        statusText = (DratetoTextView) itemView.findViewById(R.id.text_alert_status);
        dateText = (DratetoTextView) itemView.findViewById(R.id.text_alert_date);

        // The delete icon is made square, with both sides scaled from the same integer resource.
        // The casts require the icon to sit in a RelativeLayout and the text views in a
        // LinearLayout; otherwise they throw ClassCastException.
        RelativeLayout.LayoutParams icDelLP = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.ic_alert_delete).getLayoutParams();
        icDelLP.width = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_Alert_Pic_size));
        icDelLP.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_Alert_Pic_size));
        itemView.findViewById(R.id.ic_alert_delete).setLayoutParams(icDelLP);

        statusText.setGravity(Gravity.LEFT);
        statusText.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_font_size)));
        statusText.setTextColor(statusColor);
        LinearLayout.LayoutParams statusLP = (LinearLayout.LayoutParams) statusText.getLayoutParams();
        statusLP.width = (int) (quarterWidth * 2.75);
        statusLP.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2));
        statusText.setLayoutParams(statusLP);

        dateText.setGravity(Gravity.LEFT);
        dateText.setTextSize(UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.system_setting_custom_hint_text_size)));
        dateText.setTextColor(dateColor);
        LinearLayout.LayoutParams dateLP = (LinearLayout.LayoutParams) dateText.getLayoutParams();
        dateLP.width = (int) (quarterWidth * 2.75);
        dateLP.height = UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2));
        dateText.setLayoutParams(dateLP);


        // The row gets AbsListView params with the full screen width and the same scaled height as
        // the texts. The tag lets code that only holds the view get back to this holder.
        itemView.setLayoutParams(new AbsListView.LayoutParams((int) UICalculator.getWidth(activity), UICalculator.getRatioWidth(activity, activity.getResources().getInteger(R.integer.list_data_height2))));
        itemView.setTag(this);

        itemView.findViewById(R.id.alert_name_layout).setBackgroundResource(android.R.drawable.list_selector_background);
        // The name area reports a name click, while the delete listener is attached to the
        // text_alert view rather than to the delete icon.
        itemView.findViewById(R.id.alert_name_layout).setOnClickListener(nameClickListener);
        itemView.findViewById(R.id.text_alert).setOnClickListener(deleteClickListener);
    }

}
