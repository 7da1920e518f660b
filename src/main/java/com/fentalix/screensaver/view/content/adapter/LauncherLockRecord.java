/*
 * Keeps per-package lock-status rows in the content provider at
 * LauncherDatabaseContract.CONTENT_URI, keyed by the "name" column with the status in
 * "lock_status". insertIfAbsent queries first and inserts only when no row with that name exists.
 * updateLockStatus rewrites the status of the rows that match a selection given by the caller.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentalix.tools.database.LauncherDatabaseContract;

/**
* 
* 插入launcher锁定状态记录
*/
public class LauncherLockRecord {

	public LauncherLockRecord(ResourceTypeAdapter adapter) {}
	
	
	public static void updateLockStatus(String status,String where,String[] whereArgs, Context context) {
		try {
			ContentValues values = new ContentValues();
			values.put("lock_status", status);
			// A status equal to this one string is never written. Any provider error is printed
			// and swallowed.
			if (!status.equals("com.fentalix.screensaverson")) {
				context.getContentResolver().update(LauncherDatabaseContract.CONTENT_URI, values, where, whereArgs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void insertIfAbsent(String packageName, String status,
			Context context) {
		if (exists(packageName, context)) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("name", packageName);
		values.put("lock_status", status);

		Uri uri = context.getContentResolver().insert(
				LauncherDatabaseContract.CONTENT_URI, values);
		String id = uri.getLastPathSegment();
		TextUtils.isEmpty(id);
		Integer.parseInt(id);
	}

	private static boolean exists(String packageName, Context context) {
		try{
			Uri uri = LauncherDatabaseContract.CONTENT_URI;
			Cursor cursor = context.getContentResolver().query(
					uri,
					new String[] { "name",
							"lock_status" },
							"name=?",
					new String[] { packageName }, null);
			if (cursor != null && cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
			return false;
		}catch (Exception e) {
			e.printStackTrace();
		 }
		// Every failure ends here with true, including a null cursor reaching close. As a result,
		// insertIfAbsent skips the insert when the lookup cannot be done.
		return true;
	}
	
	public TextView firstName;
	public TextView secondName;
	public TextView thirdName;
	
	public View secondCell;
	public View firstCell;

	public View thirdCell;

}
