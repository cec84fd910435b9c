/*
 * Carries a GetPortfolio object, plus rc and message fields that hide the same-named BaseResponse
 * fields.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.mtf.GetPortfolio;

public class MTFGetPortfolioResponse extends BaseResponse{
    public String rc; //错误代码
    public String message;  // 错误讯息
    public GetPortfolio portfolio;
}
