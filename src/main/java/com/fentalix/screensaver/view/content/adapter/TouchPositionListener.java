package com.fentalix.screensaver.view.content.adapter;

import android.view.MotionEvent;
import android.view.View;

final class TouchPositionListener implements View.OnTouchListener {

	TouchPositionListener(ScreenGroupAdapter owner){
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Stores the touch x coordinate and returns false so the event keeps going to the view.
		owner.touchX = (int)event.getX();
		return false;
	}

	private ScreenGroupAdapter owner;
}
