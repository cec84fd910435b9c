/*
 * Callback for running a radio service chosen by an int type.
 */
package com.drateto.variable.object;

public interface IRadioInterface {
    public void doRadioService(int radioServiceType);
}
