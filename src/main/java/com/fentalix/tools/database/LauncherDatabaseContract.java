/*
 * Holds the content URI of the launcher lock-status table as a parsed constant.
 */
package com.fentalix.tools.database;

import android.net.Uri;

/**
 * 锁屏桌面的launcher锁定状态表（列name、lock_status）
 */
public final class LauncherDatabaseContract {
	public static final Uri CONTENT_URI = Uri.parse("content://com.fentalix.screen.common/launcher");
}
