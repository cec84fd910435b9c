/*
 * Package-private callback receiving an int option through ClickOption.
 */
package com.solnelio.stockgod;

interface ITradeDetailOrderOption {
    void ClickOption(int option);
}
