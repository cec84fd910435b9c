/*
 * parser reads nothing from responseText and returns the same instance unchanged, so this type
 * adds no fields to TPResponse.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.response.TPResponse;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPFutureChangePriceResponse
 */
public class TPFutureChangePriceResponse extends TPResponse<TPFutureChangePriceResponse> {

    @Override
    public TPFutureChangePriceResponse parser() {
        return this;
    }
}
