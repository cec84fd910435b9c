/*
 * Public-field holder for a trend series, with a short toString for debugging.
 */
package com.drateto.variable.object;

import java.math.BigInteger;

public class SmallTrendData {
    public String itemCode;
    public int[] intervalValue;
    public String[] intervalName;
    public BigInteger sno;
    public boolean noData=false;

    @Override
    public String toString() {
        String result= "";
        if(intervalValue!=null){
            for(int i=0;i<intervalValue.length;i++){
                result +=intervalValue[i] + " ";
            }
        }
        // Only itemCode, the values and noData are printed; for {3,5} the middle part reads "3 5
        // ", and a null array leaves it empty.
        result= "itemCode: '"+itemCode+ "', '"+result+"', '"+noData+"'";
        return result;
    }
}
