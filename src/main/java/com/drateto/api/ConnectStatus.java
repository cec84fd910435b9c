/*
 * Integer codes 0, 1 and 2 for CONNECTED, DISCONNECT and CHECK_CONNECT.
 */
package com.drateto.api;

public class ConnectStatus {
    //連線狀態
    public static final int CONNECTED  = 0;
    public static final int DISCONNECT = 1;
    public static final int CHECK_CONNECT = 2;
}
