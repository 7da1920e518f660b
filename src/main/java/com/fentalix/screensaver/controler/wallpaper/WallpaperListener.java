package com.fentalix.screensaver.controler.wallpaper;

public interface WallpaperListener {

	public void onShow();
	public void onHide();	
}
