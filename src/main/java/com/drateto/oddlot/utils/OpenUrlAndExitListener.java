/*
 * Dialog click listener that opens a fixed download page in a viewer and then exits the process.
 * The activity field must be set before a click.
 */
package com.drateto.oddlot.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlAndExitListener implements DialogInterface.OnClickListener {
    Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = "http://app-download.example/android.asp";
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
        // Exits right after startActivity returns.
        System.exit(0);
    }
}
