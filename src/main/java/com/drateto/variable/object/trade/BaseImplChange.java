/*
 * Default ITradeChange that supplies no fragment for any event type and returns false from
 * doMenuAction for every menu action.
 */
package com.drateto.variable.object.trade;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drateto.variable.object.EnumSet;
import com.drateto.variable.object.IFunction;

public class BaseImplChange implements ITradeChange{
    @Override
    public Fragment getFragment(Activity activity, EnumSet.EventType eventType) {
        return null;
    }

    @Override
    public boolean doMenuAction(Activity activity, String functionName, String subFunctionName, IFunction function, Bundle bundle){
        return false;
    }
}
