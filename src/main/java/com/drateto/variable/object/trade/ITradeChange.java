package com.drateto.variable.object.trade;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFunction;

/**
 * 處理項目
 * 1. TPLibCoreFragment 產生 view
 * 2. 處理 我的
 */

public interface ITradeChange {

    /**
     * @param eventType type 需要產生view的類型
     */
    Fragment getFragment(Activity activity, EnumSet.EventType eventType);

    /**
     * 處理 我的 menu 選項
     * 只處理交易內的項目
     *
     * @param subFunctionName 功能二階名稱
     */
    boolean doMenuAction(Activity activity, String functionName, String subFunctionName, IFunction function, Bundle bundle);
}
