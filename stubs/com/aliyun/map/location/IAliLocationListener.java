package com.aliyun.map.location;

/** Stand-in for the Aliyun map location SDK's listener: receives one fix, or null for none. */
public interface IAliLocationListener {
	void onReceive(AliLocation location);
}
