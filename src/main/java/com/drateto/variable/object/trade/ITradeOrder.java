/*
 * Order entry contract: order type codes 0 to 3, menu labels, setup dropdown, support check, price
 * click binding and order calls. BaseImplOrder gives only the menu.
 */
package com.drateto.variable.object.trade;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;

public interface ITradeOrder {

    /* 下單 */
    int ORDTYPE_PRICE = 1;        //限價
    int ORDTYPE_BUY = 2;         //市價買進
    int ORDTYPE_SELL = 3;       //市價賣出
    /**
     * Zero marks no order type, set apart from codes 1 to 3.
     */
    int ORDTYPE_NONE = 0;

    //下單使用的  actionOrder function
    void actionOrder(IFunction functionID, Activity activity, int orderType);

    /**
     * BaseImplOrder builds this list from message properties, one entry per label.
     */
    String[] getOrderMenu(Context context);

    void showAsDropDownForOrderSetup(Activity activity, View v);
    boolean isSupportOrder(STKItem stk);
    void doOrder(Activity activity);
    void setPriceClickListenerByDratetoTextView(View priceButton, STKItem stk_item, String orderPrice, int orderType);
    /**
     * Same as the four-argument order without the isBookOrder flag.
     */
    boolean order(STKItem stk_item, int orderType, String orderPrice);
    /* isBookOrder 等待送出鍵 */
    boolean order(STKItem stk_item, int orderType, String orderPrice, boolean isBookOrder);
    /**
     * BaseImplOrder returns an empty array here.
     */
    String[] getGOOrderStr(STKItem stk, String priceType, String orderPrice, String qty);
}
