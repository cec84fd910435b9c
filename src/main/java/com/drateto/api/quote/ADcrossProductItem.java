package com.drateto.api.quote;

/**
 * A leveraged ETF product listed by the A/D cross query (ADCross).
 */
public class ADcrossProductItem {
}
