package com.fentalix.da.wrapper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network SDK: it serves no ads. Test mode (the lock screen's test badge) is
 * the "test_mode" setting in the "ad_config" preferences, off by default.
 */
public class AdProvider {
	private static AdProvider instance;
	private final Context context;

	private AdProvider(Context context) {
		this.context = context;
	}

	public static AdProvider getInstance(Context context) {
		if (instance == null)
			instance = new AdProvider(context.getApplicationContext());
		return instance;
	}

	public boolean isTestMode() {
		return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE).getBoolean("test_mode", false);
	}

	/** No ad network here: nothing is added to the container. */
	public void attachAd(Context context, ViewGroup container) {
	}

	/** No ad network here: there is no ad view. */
	public View getAdView(Context context) {
		return null;
	}
}
