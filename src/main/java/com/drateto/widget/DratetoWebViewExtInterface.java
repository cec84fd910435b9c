/*
 * Receives JSON objects that page script sends through the web view's notify bridge.
 */
package com.drateto.widget;

import org.json.JSONObject;

public interface DratetoWebViewExtInterface {
    boolean onJavascriptInterfaceCall(JSONObject args);
}
