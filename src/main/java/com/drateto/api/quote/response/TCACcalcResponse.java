/*
 * Holds an rc plus ACCalcInfo and ACCalcInfoMath results. Unlike most responses here, it does not
 * extend BaseResponse, so rc is its only status field.
 */
package com.drateto.api.quote.response;

import com.drateto.variable.object.ACCalcInfo;
import com.drateto.variable.object.ACCalcInfoMath;

public class TCACcalcResponse {
    public String rc;//错误代码
    public ACCalcInfo acInfo;
    public ACCalcInfoMath mathData;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TCACcalcResponse{");
        sb.append("\nrc='").append(rc).append('\'');
        sb.append('\n');
        // An absent acInfo or mathData prints as null, the same text that append(Object) would
        // give; rc and these two fields are split across lines.
        sb.append(", acInfo=").append(acInfo ==null?"null":acInfo.toString());
        sb.append(", mathData=").append(mathData != null?mathData.toString():"null");
        sb.append('}');
        return sb.toString();
    }
}
