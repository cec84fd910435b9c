/*
 * Holds a loan-stock chart result and does not extend BaseResponse, so code, isStock and msg are
 * its only status fields. Besides the request fields n, periodCount and stk and the item list, it
 * stores float arrays in groups of five: Center, FirstHigh, FirstLow, SecondHigh and SecondLow.
 * There are six stock groups: right, right B, and left A to D. There are six index groups: left A
 * to C and right A to C.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.ADLoanStkItem;

import java.util.ArrayList;

public class ADLoanStkResponse {
    public String code;//接口状态
    public boolean isStock;//是否成功
    public String msg;//失败原因

    //Api请求用
    public String n;
    public int periodCount;//周期，几组
    public String stk;//股票名称
    //股票的7日
    public ArrayList<ADLoanStkItem> item;
    //右边的数组
    public float[] rightCenter;
    /**
     * The first right group has no letter, while the second uses B; any code that walks the groups
     * must name both spellings.
     */
    public float[] rightFirstHigh;
    public float[] rightFirstLow;
    public float[] rightSecondHigh;
    public float[] rightSecondLow;
    //右边二组的数组
    public float[] rightBCenter;
    public float[] rightBFirstHigh;
    public float[] rightBFirstLow;
    public float[] rightBSecondHigh;
    public float[] rightBSecondLow;
    //左边一组的数组
    public float[] leftACenter;
    public float[] leftAFirstHigh;
    public float[] leftAFirstLow;
    public float[] leftASecondHigh;
    public float[] leftASecondLow;
    //左边两组的数组
    public float[] leftBCenter;
    public float[] leftBFirstHigh;
    public float[] leftBFirstLow;
    public float[] leftBSecondHigh;
    public float[] leftBSecondLow;
    //左边三组的数组
    public float[] leftCCenter;
    public float[] leftCFirstHigh;
    public float[] leftCFirstLow;
    public float[] leftCSecondHigh;
    public float[] leftCSecondLow;
    //左边四组的数组
    public float[] leftDCenter;
    public float[] leftDFirstHigh;
    public float[] leftDFirstLow;
    public float[] leftDSecondHigh;
    public float[] leftDSecondLow;

    /**************************** 指数 ****************************/
    //指数的左边
    //左一组数据
    public float[] leftIndexACenter;
    public float[] leftIndexAFirstHigh;
    public float[] leftIndexAFirstLow;
    public float[] leftIndexASecondHigh;
    public float[] leftIndexASecondLow;
    //左边二组数据
    public float[] leftIndexBCenter;
    public float[] leftIndexBFirstHigh;
    public float[] leftIndexBFirstLow;
    public float[] leftIndexBSecondHigh;
    public float[] leftIndexBSecondLow;
    //左边三组数据
    public float[] leftIndexCCenter;
    public float[] leftIndexCFirstHigh;
    public float[] leftIndexCFirstLow;
    public float[] leftIndexCSecondHigh;
    public float[] leftIndexCSecondLow;
    //右边
    public float[] rightIndexACenter;
    public float[] rightIndexAFirstHigh;
    public float[] rightIndexAFirstLow;
    public float[] rightIndexASecondHigh;
    public float[] rightIndexASecondLow;
    //右边
    public float[] rightIndexBCenter;
    public float[] rightIndexBFirstHigh;
    public float[] rightIndexBFirstLow;
    public float[] rightIndexBSecondHigh;
    public float[] rightIndexBSecondLow;
    //右边
    public float[] rightIndexCCenter;
    public float[] rightIndexCFirstHigh;
    public float[] rightIndexCFirstLow;
    public float[] rightIndexCSecondHigh;
    public float[] rightIndexCSecondLow;
}
