package com.fentalix.screensaver.view.saver.module.call;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

import com.fentalix.screensaver.view.saver.module.sms.CountModule;

/**
 * 未接来电数，解锁进入通话记录
 */
public class CallModule extends CountModule {

	public CallModule(Context context) {
		super(context, "call", CallLog.Calls.CONTENT_URI, "type = ? AND new = ?", new String[] { "3", "1" },
				new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE));
	}
}
