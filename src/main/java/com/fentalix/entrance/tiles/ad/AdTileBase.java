/*
 * Base for ad tiles: the constructor calls loadAd, which fills the layout and reports through
 * setEmpty whether an ad is shown.
 */
package com.fentalix.entrance.tiles.ad;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AdTileBase extends LinearLayout {
	private boolean empty;

	public AdTileBase(Context context) {
		super(context);
		loadAd(context);
		
	}

	protected abstract void loadAd(Context context);

	public final void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public final boolean isEmpty() {
		return empty;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
}
