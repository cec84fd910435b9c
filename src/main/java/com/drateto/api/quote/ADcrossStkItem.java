package com.drateto.api.quote;

/**
 * A stock listed by the A/D cross query (ADCross).
 */
public class ADcrossStkItem {
}
