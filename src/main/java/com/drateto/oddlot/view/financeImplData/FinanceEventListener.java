/*
 * Callback that receives a finance list event code with a bundle and an object.
 */
package com.drateto.oddlot.view.financeImplData;

import android.os.Bundle;

public interface FinanceEventListener {
    public void onFinanceEvent(int eventType, Bundle bundle, Object object);
}
