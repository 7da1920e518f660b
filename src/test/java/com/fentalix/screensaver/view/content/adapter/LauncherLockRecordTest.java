package com.fentalix.screensaver.view.content.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.fentalix.tools.database.LauncherDatabaseContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherLockRecordTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private String rows() {
		Cursor cursor = context.getContentResolver().query(LauncherDatabaseContract.CONTENT_URI,
				new String[] { "name", "lock_status" }, null, null, "name");
		String rows = "";
		while (cursor.moveToNext())
			rows += cursor.getString(0) + "=" + cursor.getString(1) + ";";
		cursor.close();
		return rows;
	}

	@Test
	public void insertsOncePerPackageAndUpdatesStatus() {
		LauncherLockRecord.insertIfAbsent("com.a", "lock", context);
		LauncherLockRecord.insertIfAbsent("com.a", "unlock", context);
		LauncherLockRecord.insertIfAbsent("com.b", "lock", context);
		assertEquals("com.a=lock;com.b=lock;", rows());

		LauncherLockRecord.updateLockStatus("unlock", "name=?", new String[] { "com.b" }, context);
		LauncherLockRecord.updateLockStatus("com.fentalix.screensaverson", null, null, context);
		assertEquals("com.a=lock;com.b=unlock;", rows());
	}
}
