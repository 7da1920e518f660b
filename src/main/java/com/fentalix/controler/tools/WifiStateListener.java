/*
 * Callback pair through which WifiTool delivers signal-level changes and connection changes.
 */
package com.fentalix.controler.tools;

/**
 * WifiTool的状态回调
 */
public interface WifiStateListener {
	/** 信号格数，含义同 WifiTool.getLevel() */
	void onLevelChanged(int rssiLevel);

	void onConnectionChanged(boolean isConnected);
}
