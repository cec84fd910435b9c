/*
 * Holds a code, a BigInteger sno and a TrendInfo array, both null until set.
 */
package com.drateto.variable.object.smarttrend;

import java.math.BigInteger;

public class TrendFullItem {

    public BigInteger sno = null;
    public String code;
    public TrendInfo[] trendInfo =null;
}
