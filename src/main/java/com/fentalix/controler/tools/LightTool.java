/*
 * Switches the flashlight by turning on torch mode on the first camera that reports a flash unit.
 * The result is kept in a static flag that every instance shares.
 */
package com.fentalix.controler.tools;

import android.app.ActivityThread;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * 手电筒：打开或关闭带闪光灯的摄像头的手电模式
 */
public final class LightTool {
	/** 手电筒是全局的，各磁贴共用同一状态 */
	private static boolean on;
	/**
	 * The camera service comes from the current application, so no Context has to be passed in.
	 */
	private final CameraManager manager = (CameraManager) ActivityThread.currentApplication()
			.getSystemService(Context.CAMERA_SERVICE);

	public boolean isOn() {
		return on;
	}

	public void turnOn() {
		setTorch(true);
	}

	public void turnOff() {
		setTorch(false);
	}

	private void setTorch(boolean enabled) {
		try {
			// Only the first camera with a flash is switched. The flag changes only after
			// setTorchMode returns, so if no camera has a flash or a CameraAccessException is
			// thrown, isOn keeps its old value.
			for (String id : manager.getCameraIdList()) {
				if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
					manager.setTorchMode(id, enabled);
					on = enabled;
					return;
				}
			}
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}
}
