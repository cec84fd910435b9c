/*
 * Dialog click listener that ignores every button press and does nothing.
 */
package com.drateto.oddlot.utils;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
