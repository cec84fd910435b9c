/*
 * Holds the result of a cross screen: the query date, a result code, and two lists for matching
 * stocks and leveraged ETF products, next to the inherited BaseResponse fields.
 */
package com.drateto.api.quote.response;

import com.drateto.api.quote.ADcrossProductItem;
import com.drateto.api.quote.ADcrossStkItem;

import java.util.ArrayList;

public class ADCrossResponse extends BaseResponse {
    public String date;//查询日期 YYYY-MM-DD
    public String code;//错误码
    public ArrayList<ADcrossStkItem> stkItemlist;//符合条件的股票
    public ArrayList<ADcrossProductItem> productItemlist;//符合条件的杠杆型ETF商品
}
