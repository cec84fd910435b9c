package com.drateto.techniquediagram.paramdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drateto.finance.chart.widget.OnResultListener;
import com.drateto.techniquediagram.R;
import com.drateto.techniquediagram.paramdialog.TechniqueDiagramSettings.ChartItem;

import java.util.ArrayList;

/**
 * The setup screen of the technique diagram: lists every main-chart and sub-chart indicator of
 * the catalogue with a tick for those in the preferred lists (the ones the chart pickers offer).
 * Tapping a row adds or removes it; at least one entry stays in each list. Closing saves the
 * lists and reports onResult(requestId, 1) when something changed, (requestId, 0) otherwise.
 */
public class TechDiagramSetupView implements AdapterView.OnItemClickListener, View.OnClickListener {
	private final Context context;
	private final OnResultListener listener;
	private final int requestId;
	private final TechniqueDiagramSettings settings;
	/** Rows: the catalogue entries; rowList tells which preferred list (0 main, 1 sub) each joins. */
	private final ArrayList<ChartItem> rows = new ArrayList<ChartItem>();
	private final ArrayList<Integer> rowList = new ArrayList<Integer>();
	private final View contentView;
	private final RowAdapter adapter = new RowAdapter();
	private PopupWindow popupWindow;
	private boolean changed = false;

	public TechDiagramSetupView(Context context, Activity activity, int pageIndex, OnResultListener listener, int requestId) {
		this.context = context;
		this.listener = listener;
		this.requestId = requestId;
		this.settings = new TechniqueDiagramSettings(context);
		ChartItem[][][] groups = TechniqueDiagramSettings.optionGroups;
		for (int g = 1; g < groups.length; g++) {
			for (ChartItem[] sub : groups[g]) {
				for (ChartItem item : sub) {
					rows.add(item);
					rowList.add(g == 1 ? 0 : 1);
				}
			}
		}
		contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_tech_diagram_select_option, null);
		((TextView) contentView.findViewById(R.id.btn_close)).setOnClickListener(this);
		contentView.findViewById(R.id.srg_layer_group).setVisibility(View.GONE);
		ListView listView = (ListView) contentView.findViewById(R.id.lst_layer_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void showPopup(View parent, int width, int height) {
		popupWindow = new PopupWindow(contentView, width, height, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF202020));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				finish();
			}
		});
		popupWindow.showAtLocation(parent, 0, 0, 0);
	}

	/** Whether the catalogue entry at this row is in its preferred list. */
	public boolean isSelected(int position) {
		return indexIn(settings.selectedOptions[rowList.get(position)], rows.get(position).id) >= 0;
	}

	public int getCount() {
		return rows.size();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		toggle(position);
	}

	/** Adds or removes the row's entry; the last entry of a list cannot be removed. */
	public void toggle(int position) {
		ArrayList<ChartItem> list = settings.selectedOptions[rowList.get(position)];
		int index = indexIn(list, rows.get(position).id);
		if (index >= 0) {
			if (list.size() <= 1) {
				return;
			}
			list.remove(index);
		} else {
			list.add(rows.get(position));
		}
		changed = true;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			finish();
		}
	}

	private void finish() {
		popupWindow = null;
		if (changed) {
			String suffix = DiagramKeys.buildKey();
			settings.saveString("TechParam_String_PreferredMain_" + suffix, joinIds(settings.selectedOptions[0]));
			settings.saveString("TechParam_String_PreferredSub_" + suffix, joinIds(settings.selectedOptions[1]));
			settings.commit();
		}
		if (listener != null) {
			listener.onResult(requestId, changed ? 1 : 0);
		}
		changed = false;
	}

	/** Ids joined with commas, the form loadConfig reads back. */
	private static String joinIds(ArrayList<ChartItem> list) {
		StringBuilder sb = new StringBuilder();
		for (ChartItem item : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(item.id);
		}
		return sb.toString();
	}

	private static int indexIn(ArrayList<ChartItem> list, byte id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	private class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return rows.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_tech_diagram_setup_row, parent, false);
			}
			((TextView) convertView.findViewById(R.id.txt_name)).setText(rows.get(position).getName());
			((ImageView) convertView.findViewById(R.id.img_tick)).setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
