/*
 * Runnable that opens the password panel on the given translucent lock activity when run.
 */
package com.fentalix.screensaver.view.saver;

/**
 * 快捷栏关上后打开密码面板
 */
final class DelayedUnlockTask implements Runnable {
	private ScreenSaverTranslucentActivity activity;

	DelayedUnlockTask(ScreenSaverTranslucentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.passwordPanel.open();
	}
}
