/*
 * Default ITradeOrder where only getOrderMenu does work: it builds the order menu labels from
 * message properties. Every order method returns false or an empty array, and the rest do nothing.
 */
package com.drateto.variable.object.trade;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drateto.variable.object.IFunction;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.CommonUtility;

public class BaseImplOrder implements ITradeOrder{
    @Override
    public void actionOrder(IFunction function, Activity activity, int orderType){

    }

    @Override
    public String[] getOrderMenu(Context c){
        // Joins the labels with commas and splits at the end; a comma inside a property value
        // would yield extra entries.
        StringBuilder str = new StringBuilder();

        // With voice on the menu has two entries, voice then sales; with it off only the sales
        // entry.
        if (TradeImpl.accInfo.getORDER_VOICE())
            str.append(CommonUtility.getMessageProperties(c).getProperty("ORDER_VOICE", "語音下單")).append(",");

        str.append(CommonUtility.getMessageProperties(c).getProperty("ORDER_SALES", "營業員電話下單"));

        // For example, a StringBuilder holding "A,B" splits into {"A","B"}.
        return str.toString().split(",");
    }

    @Override
    public void showAsDropDownForOrderSetup(Activity activity, View v){
    }

    @Override
    public boolean isSupportOrder(STKItem stk){
        return false;
    }
    @Override
    public void doOrder(Activity a){

    }

    @Override
    public void setPriceClickListenerByDratetoTextView(View v, STKItem stk, String type, int orderType){

    }

    @Override
    public boolean order(STKItem stk, int orderType, String priceType){

        return false;
    }

    @Override
    public boolean order(STKItem stk, int orderType, String priceType,boolean isBookOrder){
        return false;
    }
    @Override
    public String[] getGOOrderStr(STKItem stk, String gotype, String price, String timeRange){
        return new String[0];
    }

}
