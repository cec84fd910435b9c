/*
 * Generic one-method callback; FinanceListFragment passes one taking a JSONObject to
 * GetNextCategory.
 */
package com.solnelio.stockgod;

interface IUnityDataListener<T> {
    void Get(T data);
}
