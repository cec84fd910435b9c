/*
 * Declares two no-argument, no-result callbacks for an implementing class to supply.
 */
package com;

public interface IAdapterChangeStock {
    void PreChangeStock();
    void ChangeStock();
}
