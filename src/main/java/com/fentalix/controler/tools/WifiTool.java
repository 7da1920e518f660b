/*
 * Wraps WifiManager to switch Wi-Fi and to fold its state into one level number. It forwards the
 * system's Wi-Fi broadcasts to a single WifiStateListener. setListener stores the listener and
 * then registers the receiver, and release unregisters it, so each setListener call must be paired
 * with a release.
 */
package com.fentalix.controler.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * WIFI开关与信号，监听系统的WIFI广播
 */
public final class WifiTool {
	private final Context context;
	private final WifiManager manager;
	private WifiStateListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A network-state broadcast reports the connection, and a missing NetworkInfo counts
			// as disconnected. RSSI and Wi-Fi state broadcasts both recompute the level.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				listener.onConnectionChanged(info != null && info.isConnected());
			} else {
				listener.onLevelChanged(getLevel());
			}
		}
	};

	public WifiTool(Context context) {
		this.context = context;
		// The Wi-Fi service is taken from the application context.
		manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 0：已关闭；-1：正在打开或尚未连上；1~4：信号格数
	 */
	public int getLevel() {
		// Examples: while Wi-Fi is enabling the result is -1, and when it is disabled the result
		// is 0. When enabled with network id -1, meaning not associated, the result is -1. When
		// enabled and associated, the RSSI is mapped into buckets 0..3 and 1 is added, giving
		// 1..4.
		int state = manager.getWifiState();
		if (state != WifiManager.WIFI_STATE_ENABLED)
			return state == WifiManager.WIFI_STATE_ENABLING ? -1 : 0;
		WifiInfo info = manager.getConnectionInfo();
		if (info == null || info.getNetworkId() == -1)
			return -1;
		return WifiManager.calculateSignalLevel(info.getRssi(), 4) + 1;
	}

	public void openWifi() {
		manager.setWifiEnabled(true);
	}

	public void closeWifi() {
		manager.setWifiEnabled(false);
	}

	public void setListener(WifiStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(receiver, filter);
	}

	public void release() {
		context.unregisterReceiver(receiver);
	}
}
