/*
 * An image module that loads its resources under unlock and reports itself as an unlock target.
 */
package com.fentalix.screensaver.view.saver.module.unlock;

import android.content.Context;

import com.fentalix.screensaver.view.saver.module.ImageModule;

public class UnlockModule extends ImageModule{

	public UnlockModule(Context context) {
		super(context);
		loadFont("unlock");
		
	}

	@Override
	public boolean isUnlockTarget() {
		return true;
	}

	
}
