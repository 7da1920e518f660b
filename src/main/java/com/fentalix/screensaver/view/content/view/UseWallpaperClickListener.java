/*
 * Flips the owner's use-wallpaper flag on each click and shows the matching radio image.
 */
package com.fentalix.screensaver.view.content.view;

import android.view.View;

import com.fentalix.tool.ResourceUtil;

/**
 * 应用按钮上"同时设为壁纸"的开关
 */
class UseWallpaperClickListener implements View.OnClickListener {
	private final InternalWPView owner;

	UseWallpaperClickListener(InternalWPView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.useWallpaperOn = !owner.useWallpaperOn;
		// The image follows the new value of the flag, so a flag that is now on shows the on
		// drawable.
		owner.useWallpaperImage.setImageResource(ResourceUtil.getDrawableId(v.getContext(),
				owner.useWallpaperOn ? "radio_button_2_on" : "radio_button_2_off"));
	}
}
