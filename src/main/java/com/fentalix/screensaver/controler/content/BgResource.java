/*
 * Holds one wallpaper entry: its name, picture references and paths, download status, progress
 * text and an in-use flag, each behind a plain getter and setter. Status starts as "undownloaded"
 * and the flag starts as false until a setter changes them. Equality looks only at the name. The
 * object can be flattened into an Android Parcel so it can be passed between components.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
*  墙纸资源类
*
*/
public class BgResource implements Parcelable {
	
	/**
	 * 墙纸资源当前是否在使用 状态
	 */
	private boolean mCurrentUse = false;

	/**
	 * 墙纸资源小缩略图
	 */
	private String mSmallPicture;
	
	/**
	 * 墙纸资源大缩略图
	 */
	private String mBigPicture;
	
	/**
	 * 墙纸下载状态
	 */
	private String mDownloadStatus = "undownloaded";
	
	/**
	 * 墙纸名称
	 */
	private String mName;
	
	/**
	 * 墙纸下载进度
	 */
	private String mProgress;
	
	/**
	 * 小缩略图路径
	 */
	private String mSmallPicturePath;

	/**
	 * 大缩略图路径
	 */
	private String mBigPicturePath;

	public BgResource() {
	}
	
	public String getSmallPicture() {
		return mSmallPicture;
	}

	public void setSmallPicture(String smallPicture) {
		this.mSmallPicture = smallPicture;
	}
	
	public String getBigPicture() {
		return mBigPicture;
	}

	public void setBigPicture(String bigPicture) {
		this.mBigPicture = bigPicture;
	}
	
	public boolean isCurrentUse() {
		return mCurrentUse;
	}

	public void setCurrentUse(boolean currentUse) {
		this.mCurrentUse = currentUse;
	}

	public String getDownloadStatus() {
		return mDownloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.mDownloadStatus = downloadStatus;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getProgress() {
		return mProgress;
	}

	public void setProgress(String progress) {
		this.mProgress = progress;
	}

	public String getSmallPicturePath() {
		return mSmallPicturePath;
	}

	public void setSmallPicturePath(String smallPicturePath) {
		this.mSmallPicturePath = smallPicturePath;
	}

	public String getBigPicturePath() {
		return mBigPicturePath;
	}

	public void setBigPicturePath(String bigPicturePath) {
		this.mBigPicturePath = bigPicturePath;
	}
	/**
	 * 二者相等的条件: 名称相等
	 */
	@Override
	public final boolean equals (Object o) {
		if (this == o) {
			return true;
		}
		
		if (o == null) {
			return false;
		}
		
		if (!(o instanceof BgResource)) {
			return false;
		}
		
		BgResource res = (BgResource) o;
	
		// Null-safe name test: two null names match, and a null name never matches a non-null one.
		// Otherwise String.equals decides, so two entries both named "sea" are equal even if their
		// pictures differ.
		if (getName() == null ? res.getName() != null : !getName().equals(res.getName())) {
			return false;
		}
		
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Android finds the parcel reader through this static field, which must be named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR
    		= new BgResourceCreator();
	

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The flag is written as the text "true" or "false". The seven strings then follow in a
		// fixed order, which any reader of this parcel must repeat.
		dest.writeString(isCurrentUse() + "");
		dest.writeString(getSmallPicture());
		dest.writeString(getBigPicture());
		dest.writeString(getDownloadStatus());
		dest.writeString(getName());
		dest.writeString(getSmallPicturePath());
		dest.writeString(getBigPicturePath());
		
	
	}

}
