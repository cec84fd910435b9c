/*
 * Supplies the income-statement variant of StockinfoFinancialView. Row titles and the header come
 * from message properties, and the request string comes from getCommand. fillColumns stores each
 * item's yq as a row key and styles the top-left title cell as a menu button. Choosing an entry
 * from that menu stores the index, relabels the cell and calls requestData, which picks up the new
 * index through getCommand. The cell shows closeIcon while the menu is open and openIcon again
 * once the menu is dismissed.
 */
package com.drateto.after;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.drateto.telegram.RDXTelegram;
import com.drateto.variable.object.nativeafter.FinancialItem;
import com.drateto.variable.utility.UICalculator;
import com.drateto.widget.utility.DialogUtility;

/**
 * Income statement page. The title cell opens a menu of percentSubjects, and the chosen index
 * (selectedSubjectIndex) decides which query type getCommand sends.
 */
public class IncomeStatementPage extends StockinfoFinancialView{
	private String[] percentSubjects;
	private int selectedSubjectIndex = 0;
	
	public IncomeStatementPage(Context context, String stockCode) {
		super(context,stockCode);
		// An empty or missing property splits into a one-element array holding "", so index 0
		// always exists for the title cell.
		this.percentSubjects = this.configProps.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
	}
	
	@Override
	protected String[] getRowtitle(){
		return this.messageProps.getProperty("INCOME_STATEMENT_ROW", "").split(",");
	}
	@Override
	protected String get_header(){
		return this.messageProps.getProperty("INCOME_STATEMENT");
	}
	@Override
	protected String getCommand(){
		// Only index 0 maps to type "1"; any other index, such as 1 or 2, sends type "2".
		if(selectedSubjectIndex==0)
			return RDXTelegram.RDXSpStockAfter("SpNewProfit", this.stockCode, "1");
		else
			return RDXTelegram.RDXSpStockAfter("SpNewProfit", this.stockCode, "2");
	}


	@Override
	protected void fillColumns(FinancialItem[] item) {
		// The key array is reused when its length matches and reallocated otherwise; for example,
		// 8 items arriving after 10 gives a new array of 8.
		if (this.rowKeys == null || this.rowKeys.length != item.length) {
			this.rowKeys = new String[item.length];
		}
		for (int i = 0; i < item.length; i++) {
			this.rowKeys[i] = item[i].yq;
		}

		LinearLayout.LayoutParams padding = (LinearLayout.LayoutParams) this.titleNameView.getLayoutParams();
		this.titleNameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		padding.width = this.columnWidth;
		// set background color
		this.titleNameView.setBackgroundColor(0xFF182125);

		// selectedSubjectIndex must stay below percentSubjects.length; it only changes to a
		// position picked from the same array.
		String text = this.percentSubjects[this.selectedSubjectIndex];
		UICalculator.setAutoText(this.titleNameView, text
				, this.columnWidth - UICalculator.getRatioWidth(this.activity, 20)
				, UICalculator.getRatioWidth(this.activity, 12)
				, 0xFFA3AEB2);
		this.titleNameView.setCompoundDrawables(null, null, this.openIcon, null);
		this.titleNameView.setCompoundDrawablePadding(
				UICalculator.getRatioWidth(this.activity, 5));
		this.titleNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("title", messageProps.getProperty("SUB_TITLE", ""));
				bundle.putStringArray("menu", percentSubjects);
				menuDialog = DialogUtility.showMenuAlertDialog(activity, bundle, true,
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								menuDialog.dismiss();
								// This must be stored before requestData(), because getCommand
								// reads selectedSubjectIndex to build the request.
								selectedSubjectIndex = position;

								UICalculator.setAutoText(titleNameView, percentSubjects[selectedSubjectIndex]
										, columnWidth - UICalculator.getRatioWidth(activity, 20)
										, UICalculator.getRatioWidth(activity, 12)
										, 0xFFA3AEB2);

								requestData();
							}

						});
				// The dismiss listener is attached after show(); whether the menu closes by
				// selection or by cancel, it restores openIcon.
				menuDialog.show();
				menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						titleNameView.setCompoundDrawables(null, null, openIcon, null);
					}
				});
				// closeIcon marks the cell while the menu is showing.
				titleNameView.setCompoundDrawables(null, null, closeIcon, null);
			}
		});
		super.fillColumns(item);
		// The ten key letters run from "a" to "k" and skip "d".
		adapter.setKeys(new String[] {"a","b","c","e","f","g","h","i","j","k"});
	}
	
	@Override
	protected void setupSpinner(){
		
		// The two built-in labels are the fallback when the key is absent, which gives
		// onMenuSelected positions 0 and 1.
		this.menuItems = configProps.getProperty("STOCK_PROFIT_LOSS_ITEM", "當季合併,累計合併").split(",");
		
		super.setupSpinner();
	}

	@Override
	protected void onMenuSelected(int position) {
		// Position 0 shows commonItems and every other position shows otherItems;
		// notifyDataSetChanged then redraws the list.
		if (position == 0) {
			adapter.setItems(commonItems);
		} else {
			adapter.setItems(otherItems);
		}
		adapter.notifyDataSetChanged();
		
	}
}
