package com.fentalix.screensaver.view.content.adapter;

import android.view.MotionEvent;
import android.view.View;

final class TouchPositionListener implements View.OnTouchListener {

	TouchPositionListener(ScreenGroupAdapter screengroupadapter){
		this.owner = screengroupadapter;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// Stores the touch x coordinate, despite the field name, and returns false so the event
		// keeps going to the view.
		owner.listHeight = (int)motionevent.getX();
		return false;
	}

	private ScreenGroupAdapter owner;
}
