/*
 * Handles the result of an async content query: when the query with token 8743 returns no rows, it
 * broadcasts a launcher request to add a home-screen shortcut for the app and saves a marker
 * through DBUtility. The cursor is closed after every result.
 */
package com.drateto.oddlot.data.object;

import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.drateto.oddlot.R;
import com.drateto.variable.utility.DBUtility;

public class ShortcutQueryHandler extends AsyncQueryHandler {
    private Context context;
	public ShortcutQueryHandler(ContentResolver cr, Context context) {
		super(cr);
        this.context = context;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		// Only results for token 8743 trigger the shortcut; other tokens just have their cursor
		// closed.
		if (8743 == token) {
			// A null cursor counts the same as an empty one.
			if (null == cursor || 0 == cursor.getCount()) {
				Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
				intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
				intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
				intent.putExtra("duplicate", false); // 这里用来控制不允许重复添加
    
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_MAIN);
				intent2.addCategory(Intent.CATEGORY_LAUNCHER);
				// The component is the class of the stored context, so an Activity context makes
				// the shortcut open that activity.
				intent2.setComponent(new ComponentName(context.getPackageName(), context.getClass().getName()));
				intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
				context.sendBroadcast(intent, null);
				
				// Saved right after the broadcast, under the key "IsShortCutExists" with the value
				// "HasAskUser".
				DBUtility.saveData(context, "IsShortCutExists", "HasAskUser");
			}
		}
		// Closed for every token, including results that trigger no shortcut.
		if (null != cursor) {
			cursor.close();
		}
	}

}
