/*
 * Takes an integer event code; RESORTE_IP_ERROR is code 0.
 */
package com.drateto.network;

public interface IMainListener {
    int RESORTE_IP_ERROR = 0;

    void dosomething(int event);
}
