/*
 * Callbacks run during quote login: before the system login is sent, while the user finance list
 * is updated and once it is finished, plus a custom action hook taking a Bundle.
 */
package com.drateto.variable.object.trade;

import android.os.Bundle;

import com.drateto.variable.object.mtf.BigPortfolio;
import com.drateto.variable.object.mtf.GetPortfolio;

public interface IDratetoLoginListener {

    /* 開始登入行情 */
    Bundle onStartSendSysLogin(Bundle bundle);

    //更新使用者台股七國大盤指數
    BigPortfolio onStartUserFinanceListAction(GetPortfolio item, BigPortfolio bigPortfolio);

    /**
     * Receives the portfolio produced by onStartUserFinanceListAction.
     */
    boolean onFinishUserFinanceListAction(BigPortfolio bigPortfolio);

    boolean onCustomizeCallbackAction(Bundle bundle);

}
