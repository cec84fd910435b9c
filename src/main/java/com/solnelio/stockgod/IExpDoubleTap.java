/*
 * Package-private callback with one no-argument method, OnDoubleTap.
 */
package com.solnelio.stockgod;

interface IExpDoubleTap {
    void OnDoubleTap();
}
