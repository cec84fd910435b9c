/*
 * parser reads nothing from responseText and returns the same instance unchanged, so this type
 * adds no fields to TPResponse.
 */
package com.drateto.api.trade.response.futuresoption;

import com.drateto.api.trade.response.TPResponse;

/**
 * Package: com.drateto.api.trade.response.futuresoption
 * ClassName: TPFutureChangeQuantityResponse
 */
public class TPFutureChangeQuantityResponse extends TPResponse<TPFutureChangeQuantityResponse> {

    @Override
    public TPFutureChangeQuantityResponse parser() {
        return this;
    }
}
