/*
 * Describes one wallpaper folder. Its id is the folder name, and the image and thumbnail sit in
 * fixed files named wallpaper and thumb inside it. status is "downloaded" when the image file
 * exists at construction, or after downloadWallpaper succeeds.
 */
package com.fentalix.screensaver.controler.content;

import java.io.File;

/**
 * 壁纸：本地目录 wallpapers/<id>/ 中的壁纸 wallpaper 与缩略图 thumb
 */
public class WallpaperInfo {
	private final String id;
	private final String path;
	final String thumb;
	/** 壁纸在服务器上的路径，本地壁纸为 null */
	final String url;
	String status;

	WallpaperInfo(File folder, String url) {
		this.id = folder.getName();
		this.path = new File(folder, "wallpaper").getPath();
		this.thumb = new File(folder, "thumb").getPath();
		this.url = url;
		this.status = new File(path).exists() ? "downloaded" : "undownloaded";
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getStatus() {
		return status;
	}
}
