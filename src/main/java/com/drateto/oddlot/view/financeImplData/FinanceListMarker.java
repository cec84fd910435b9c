package com.drateto.oddlot.view.financeImplData;

/**
 * 這是一個僅標示類別 故不需要任何實作
 * 即便實作了亦不會有任何作用 不僅讓主的實做方法清楚並且增強可讀性
 */

public interface FinanceListMarker{


}
