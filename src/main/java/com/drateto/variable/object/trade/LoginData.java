/*
 * A serializable type with no data fields; only its fixed serialVersionUID is declared.
 */
package com.drateto.variable.object.trade;

import java.io.Serializable;

/**
 * 交易登入電文資料, handed to ITradeLogin.sendTelegram.
 */
public class LoginData implements Serializable {
    private static final long serialVersionUID = 1L;
}
