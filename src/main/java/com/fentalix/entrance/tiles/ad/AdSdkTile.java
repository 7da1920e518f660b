/*
 * Ad tile that lets AdProvider attach its ad into this layout, then marks itself empty when the
 * layout has no child view.
 */
package com.fentalix.entrance.tiles.ad;

import android.content.Context;

import com.fentalix.da.wrapper.AdProvider;

public final class AdSdkTile extends AdTileBase {
	public AdSdkTile(Context context) {
		super(context);
	}

	@Override
	protected final void loadAd(Context context) {
		AdProvider.getInstance(context).attachAd(context, this);
		if (super.getChildCount() > 0) {
			super.setEmpty(false);
		}else{
			super.setEmpty(true);
		}
	}
}
