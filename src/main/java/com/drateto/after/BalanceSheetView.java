/*
 * Shows the balance sheet in the stock financial view, with a title cell that lets the user pick
 * one of the configured subjects. The chosen subject index decides the flag that getCommand puts
 * in the request. fillColumns records each period from the response, styles the title and wires
 * its menu, then hands the rows to the base class. Picking a subject updates the title and calls
 * requestData, which fetches again using the new index.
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
 * 財務分析-新制資產負債表
 */
public class BalanceSheetView extends StockinfoFinancialView {

  /**
   * Subject names split from the STOCK_PERCENT_SUBJECT setting, in the same order as the positions
   * in the subject menu.
   */
  private String[] subjects;
  /**
   * Index into subjects for the subject now shown; a menu position maps straight to it.
   */
  private int selectedSubjectIndex = 0;

  public BalanceSheetView(Context context, String stkid) {
    super(context, stkid);

    subjects = configProps.getProperty("STOCK_PERCENT_SUBJECT", "").split(",");
  }

  @Override
  protected String[] getRowtitle() {
    return messageProps.getProperty("BALANCE_SHEET_ROW").split(",");
  }

  @Override
  protected String get_header() {
    return messageProps.getProperty("BALANCE_SHEET");
  }

  @Override
  protected String getCommand() {
    // Index 0 sends flag "1" and any other index sends "2"; with three subjects, picking index 1
    // or 2 sends the same request.
    if (selectedSubjectIndex == 0) {
      return RDXTelegram.RDXSpStockAfter("SpNewAsset", stockCode, "1");
    } else {
      return RDXTelegram.RDXSpStockAfter("SpNewAsset", stockCode, "2");
    }
  }

  @Override
  protected void fillColumns(FinancialItem[] item_group) {

    // 記錄該報表的各期別
    if (rowKeys == null || rowKeys.length != item_group.length) {
      // Sized by the response, and again whenever the number of periods changes.
      rowKeys = new String[item_group.length];
    }
    // Each row key is the period label yq of the matching item, in response order.
    for (int i = 0; i < item_group.length; i++) {
      rowKeys[i] = item_group[i].yq;
    }

    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleNameView.getLayoutParams();
    titleNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    lp.width = columnWidth;

    titleNameView.setBackgroundColor(0xff182125);
    UICalculator.setAutoText(titleNameView,
        subjects[selectedSubjectIndex],
        columnWidth - UICalculator.getRatioWidth(activity, 20),
        UICalculator.getRatioWidth(activity, 12),
        0xffa3aeb2);

    // The open icon marks the title as a menu. It changes to the close icon while the menu is
    // shown and changes back on dismiss.
    titleNameView.setCompoundDrawables(null, null, openIcon, null);
    titleNameView.setCompoundDrawablePadding(UICalculator.getRatioWidth(activity, 5));
    titleNameView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        Bundle extras = new Bundle();
        extras.putString("title", messageProps.getProperty("SUB_TITLE", ""));
        extras.putStringArray("menu", subjects);
        menuDialog = DialogUtility.showMenuAlertDialog(activity,
            extras, true,
            new AdapterView.OnItemClickListener() {

              @Override
              public void onItemClick(AdapterView<?> parent,
                                      View view,
                                      int position,
                                      long id) {
                menuDialog.dismiss();
                // The title updates at once. requestData then refetches, and getCommand now builds
                // the request from this index.
                selectedSubjectIndex = position;
                UICalculator.setAutoText(titleNameView,
                    subjects[selectedSubjectIndex],
                    columnWidth - UICalculator.getRatioWidth(activity, 20),
                    UICalculator.getRatioWidth(activity, 12),
                    0xffa3aeb2);
                requestData();
              }
            });

        menuDialog.show();
        // Set after show, and it restores the open icon whether the dialog closes by a pick or by
        // cancelling.
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

          @Override
          public void onDismiss(DialogInterface dialog) {
            titleNameView.setCompoundDrawables(null, null, openIcon, null);
          }
        });
        titleNameView.setCompoundDrawables(null, null, closeIcon, null);

      }
    });

    super.fillColumns(item_group);
    // Eighteen column keys, a through r, set after the base fill has run.
    adapter.setKeys(new String[]{"a", "b", "c", "d", "e", "f",
        "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
        "q", "r"});
  }

  @Override
  protected void setupSpinner() {
    // The single option is assigned before the base spinner setup runs, so that setup builds from
    // this list.
    menuItems = new String[]{"當季合併"};
    super.setupSpinner();
  }
}
