/*
 * Callback contract through which a finance view reports a numbered event to its host, with an
 * optional bundle and object.
 */
package com.drateto.financelist.view;

import android.os.Bundle;

public interface FinanceEventListener {
    void doEvent(int eventType, Bundle info, Object obj);
}
