package com.fentalix.screensaver.controler.wallpaper;

/**
 * Declares two no-argument callbacks, onNoMorePages and onPageLoaded, for implementers to receive.
 */
public interface WallpaperListener {

	public void onNoMorePages();
	public void onPageLoaded();	
}
