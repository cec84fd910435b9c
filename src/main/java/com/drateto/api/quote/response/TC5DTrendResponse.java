/*
 * Holds an AA5Dtrend result and an rc that hides BaseResponse.rc, and prints both through
 * toString.
 */
package com.drateto.api.quote.response;

import com.drateto.parser.object.AA5Dtrend;

public class TC5DTrendResponse extends BaseResponse{
    public String rc;
    public AA5Dtrend aa5Dtrend;

    /**
     * A null rc or aa5Dtrend just prints as null.
     */
    @Override
    public String toString() {
        // Only these two fields are printed; the inherited status and message fields are left out.
        final StringBuilder sb = new StringBuilder("TC5DTrendResponse{");
        sb.append("rc='").append(rc).append('\'');
        sb.append(", aa5Dtrend=").append(aa5Dtrend);
        sb.append('}');
        return sb.toString();
    }
}
