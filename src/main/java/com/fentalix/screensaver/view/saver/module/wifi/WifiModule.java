/*
 * Shows the first image while Wi-Fi is not enabled and the second once it is, checking again on
 * each Wi-Fi state broadcast.
 */
package com.fentalix.screensaver.view.saver.module.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ImageModule;

/**
 * WLAN状态：关时显示目录中第1张图，开时第2张
 */
public class WifiModule extends ImageModule {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// isWifiEnabled is true only in the enabled state, so image 0 stays up during enabling
			// and disabling.
			imageView.setImageBitmap(getBitmap(wifi.isWifiEnabled() ? 1 : 0));
		}
	};

	public WifiModule(Context context) {
		super(context);
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		getContext().registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// Sets the starting image at once; the receiver never reads its intent, so null is
		// accepted.
		receiver.onReceive(getContext(), null);
	}

	@Override
	public void reset() {
		getContext().unregisterReceiver(receiver);
	}
}
