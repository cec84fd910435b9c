/*
 * Shows a picker of options grouped into layers, either as a centered PopupWindow or embedded into
 * a container view. Up to four segmented tabs name the layers, and choosing a tab loads that
 * layer's Option array into the list adapter. Picking a row dismisses the picker and reports the
 * option's id with the caller's requestId to the listener. The constructor builds the content
 * view, and then either showPopup or attachToContainer displays it. dismiss closes whichever of
 * the two was used and clears both references.
 */
package com.drateto.techniquediagram.paramdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drateto.finance.chart.config.MessageProperties;
import com.drateto.finance.chart.widget.ItemAdapter;
import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.finance.chart.widget.SegmentedRadioGroup;
import com.drateto.techniquediagram.R;

import java.util.Properties;

public class TechniqueDiagramSelectOption
											implements	View.OnTouchListener,
														View.OnClickListener,
														RadioGroup.OnCheckedChangeListener,
														AdapterView.OnItemClickListener {
	/**
	 * An id is compared with selectedId to draw the tick and is the value passed to the listener;
	 * the name is the row label.
	 */
	public interface Option {
		public int getId();
		public String getName();
	}
	
	private Context context = null;
	private OnResultListener listener = null;
	private int requestId = 0;
	private PopupWindow popupWindow = null;
	private View anchorView = null; 
	private View contentView = null;
	private LayoutInflater inflater = null;
	private String title = null;
	/**
	 * Only used to mark the matching row with a tick; picking an option does not change it.
	 */
	private int selectedId = 0;	
	private OptionAdapter adapter = new OptionAdapter();
	private String[] layerNames = null;
	/**
	 * Indexed first by tab position, so row i must hold the options for layerNames[i]; the
	 * constructor reads row 0, so at least one row is needed.
	 */
	private Option layerOptions[][] = null;
	private Properties properties = null;
	
	/**
	 * Lists the options of the selected layer.
	 */
	public class OptionAdapter extends ItemAdapter<Option> {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_tech_diagram_setup_row, null);
			}

			Option item = getItem(position);
			if (item != null) {
				TextView txt = (TextView) convertView.findViewById(R.id.txt_name);
				txt.setText(item.getName());
				txt.setTextColor(Color.WHITE);

				ImageView img = (ImageView) convertView.findViewById(R.id.img_tick);
				// Rows whose id matches the preference get the tick; others clear it, because a
				// recycled convertView may still hold an old tick.
				if (item.getId() == selectedId) {
					img.setImageResource(R.drawable.img_ico_tick_white);
				} else {
					img.setImageDrawable(null);
				}

				// The tag lets onClick recover the option, which it only reports when the clicked
				// view's id is pnl_layer.
				convertView.setTag(item);
				convertView.setOnClickListener(TechniqueDiagramSelectOption.this);
			}

			return convertView;
		}
	}
	
    /**
	 * Constructor.
	 * @param context A context from Activity
	 * @param listener Listen result from popwindow
	 * @param requestId The id provided for caller
	 * @param title Main diagram setting title
	 * @param selectedId User preference 
	 * @param layerNames A layer name array to show tabs' title
	 * @param layerOptions An array for each tab 
	 */
	public TechniqueDiagramSelectOption(Context context,
										OnResultListener listener, 
										int requestId,
										String title,
										int selectedId,
										String[] layerNames, 
										Option[][] layerOptions) {
		this.context = context;
		this.listener = listener;
		this.requestId = requestId;
		this.title = title;
		this.selectedId = selectedId;
		this.layerNames = layerNames;
		this.layerOptions = layerOptions;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.properties = MessageProperties.loadMessages(this.context);
		
		contentView = this.inflater.inflate(R.layout.popwindow_tech_diagram_select_option, null);

		TextView txt = (TextView) contentView.findViewById(R.id.btn_close);
		txt.setText(properties.getProperty("TURN_OFF"));
		
		contentView.findViewById(R.id.btn_close).setOnClickListener(this);
		
		TextView lblTitle = (TextView) contentView.findViewById(R.id.lbl_title);
		lblTitle.setText(this.title);
		
		SegmentedRadioGroup rgGroup = (SegmentedRadioGroup) contentView.findViewById(R.id.srg_layer_group);
		rgGroup.setOnCheckedChangeListener(this);
		// With one layer the tabs are hidden and only layerOptions[0] is ever shown.
		if (this.layerNames.length > 1) {
			for (int i = 0; i < this.layerNames.length; i++) {
				((RadioButton)rgGroup.getChildAt(i)).setText(this.layerNames[i]);
			}
			// the group holds four tabs; remove the unused ones
			int remain = 4 - this.layerNames.length;
			if (remain > 0) {
				rgGroup.removeViews(this.layerNames.length, remain);
				rgGroup.updateBackgrounds();
			}
		} else {
			rgGroup.setVisibility(View.GONE);
		}
		
		ListView listView = (ListView) contentView.findViewById(R.id.lst_layer_list);
		listView.setAdapter(this.adapter);
		listView.setOnItemClickListener(this);
		
		// showLayerOptions(0) fills the list directly, so the first layer appears even if
		// setSelection does not fire onCheckedChanged.
		rgGroup.setSelection(0);
		showLayerOptions(0);
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.srg_layer_group) {
            // The button's index among the remaining children equals its layer index, because
            // removed tabs were only taken from the end.
            View radioButton = group.findViewById(checkedId);
            showLayerOptions(group.indexOfChild(radioButton));
        }
    }
    
    @Override
    public void onClick(View v) {
    	
    	int id = v.getId();
    	// attachToContainer registers this class as the anchor's click listener; the close paths
    	// dismiss without calling the listener.
    	if(id == R.id.pnl_popup_window) {    		
    		dismiss();    		
    	}
    	else if(id == R.id.btn_close) {
    		dismiss();   
    	}
    	else if(id == R.id.pnl_layer) {
			Option selected = (Option) v.getTag();
			if (selected != null) {
				// The picker is dismissed before the listener runs, so the listener sees it
				// already closed.
				dismiss();
				this.listener.onResult(this.requestId, selected.getId());
			}
		}
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	
    	if(view.getId() == R.id.lst_layer_list) { 
    		// Reads from the adapter, so the option comes from the layer currently shown.
    		Option option = this.adapter.getItem(position);
    		dismiss();
    		this.listener.onResult(this.requestId, option.getId());
    	}
	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// Because the window is outside-touchable, a touch beyond its bounds arrives here as
		// ACTION_OUTSIDE; returning true consumes it.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			dismiss();
			return true;
		}
		
		return false;
	}
    
    /**
     * anchorView only supplies the window for showAtLocation and is not stored, so dismiss takes
     * the popupWindow branch.
     */
    public void showPopup(View anchorView, int width, int height) {

		// The constructor always sets contentView, so this check only matters if that assignment
		// is removed.
		if (this.contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}

		this.popupWindow = new PopupWindow(this.context);
		this.popupWindow.setContentView(this.contentView);

		this.popupWindow.setFocusable(true);
		this.popupWindow.setTouchable(true); // touching out side the popup window is taken care of in onTouch
		this.popupWindow.setOutsideTouchable(true); // deliver touches outside the window as ACTION_OUTSIDE
		this.popupWindow.setTouchInterceptor(this); // listens out side touch event
		this.popupWindow.setWidth(width);
		this.popupWindow.setHeight(height);
		this.popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
	}
    
    /**
     * Embeds the content instead of opening a window; since a view can have only one parent, this
     * and showPopup should not both be used on one instance.
     */
    public void attachToContainer(View anchorView) {
		this.anchorView = anchorView;
		this.anchorView.setOnClickListener(this);
		this.anchorView.setVisibility(View.VISIBLE);

		// we use a linearlayout as the placeholder in our current layout.
		ViewGroup pnlContent = (ViewGroup) anchorView.findViewById(R.id.pnl_popup_content);
		// Clearing the placeholder first keeps a single copy of the content when attaching again.
		pnlContent.removeAllViews();
		pnlContent.addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																			LinearLayout.LayoutParams.MATCH_PARENT));
	}
    
    private void showLayerOptions(int index) {
    	// Replacing the adapter's items redraws the list with the chosen layer's options.
    	this.adapter.setItems(this.layerOptions[index]);
    }
    
    private void dismiss() {
        // The embedded path wins when both are set: it hides the container and detaches the
        // content so it can be attached again.
        if (anchorView != null) {
            anchorView.setVisibility(View.GONE);
            ViewGroup pnlContent = (ViewGroup) anchorView.findViewById(R.id.pnl_popup_content);
    		pnlContent.removeAllViews();
        } else  if (this.popupWindow != null) {
        	this.popupWindow.dismiss();        	
		}
        // Clearing both references makes a second dismiss do nothing.
        this.popupWindow = null;
        this.anchorView = null;
	}
}
