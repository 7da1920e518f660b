/*
 * Takes all of its behaviour unchanged from InstallClickListener.
 */
package com.fentalix.screensaver.view.content.activity;

/**
 * 普通安装图片：与 InstallClickListener 相同
 */
public class InstallNormalClickListener extends InstallClickListener {

	public InstallNormalClickListener(SettingsHomeActivity activity) {
		super(activity);
	}
}
