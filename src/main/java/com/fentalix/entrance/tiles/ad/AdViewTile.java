/*
 * Ad tile that fetches one ad view from AdProvider and stretches it over the whole layout, or
 * marks itself empty when none is returned.
 */
package com.fentalix.entrance.tiles.ad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.da.wrapper.AdProvider;

public final class AdViewTile extends AdTileBase {
	public AdViewTile(Context context) {
		super(context);
	}

	@Override
	protected final void loadAd(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		View adView = AdProvider.getInstance(context).getAdView(context);
		// Clears earlier children so a repeated load shows only one ad.
		this.removeAllViews();
		if (adView != null) {
			this.addView(adView, params);
			super.setEmpty(false);
		}else{
			super.setEmpty(true);
		}
	}
}
