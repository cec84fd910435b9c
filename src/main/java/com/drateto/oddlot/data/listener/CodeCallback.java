/*
 * Reports a changed stock code together with an integer type.
 */
package com.drateto.oddlot.data.listener;

public interface CodeCallback {

	void onCodeChanged(String code, int type);

}
