package com.fentalix.screensaver.view.saver.module.sms;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

/**
 * 未读短信数，解锁进入短信应用
 */
public class SmsModule extends CountModule {

	public SmsModule(Context context) {
		super(context, "sms", Telephony.Sms.CONTENT_URI, "type = ? AND read = ?", new String[] { "1", "0" },
				Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
	}
}
