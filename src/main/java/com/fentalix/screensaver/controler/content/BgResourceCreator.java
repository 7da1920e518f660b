/*
 * Rebuilds a BgResource from a Parcel by reading seven strings in a fixed order, and creates typed
 * arrays for the Parcelable machinery.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按BgResource.writeToParcel的顺序读回背景资源
 */
class BgResourceCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel source) {
		BgResource resource = new BgResource();
		// The current-use flag travels as a string: only exactly "true" gives true, and anything
		// else, including null, gives false. Reordering these reads corrupts every field after the
		// point of change.
		resource.setCurrentUse("true".equals(source.readString()));
		resource.setSmallPicture(source.readString());
		resource.setBigPicture(source.readString());
		resource.setDownloadStatus(source.readString());
		resource.setName(source.readString());
		resource.setSmallPicturePath(source.readString());
		resource.setBigPicturePath(source.readString());
		return resource;
	}

	public Object[] newArray(int size) {
		return new BgResource[size];
	}
}
