/*
 * Returns itself without reading responseText, and this class never assigns msg.
 */
package com.drateto.api.trade.response.stock;

import com.drateto.api.trade.response.TPResponse;

public class TPS3022Response extends TPResponse<TPS3022Response> {
    public String msg;

    @Override
    public TPS3022Response parser() {

        return this;
    }
}
