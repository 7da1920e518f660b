package com.fentalix.screensaver.view.saver.module.sign;

import android.content.Context;

import com.fentalix.screensaver.controler.content.ContentManager;
import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.text.BaseTextModule;

/**
 * 用户的签名文字（设置项saver_sign）
 */
public class SignModule extends BaseTextModule {

	public SignModule(Context context) {
		super(context);
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		getTextView().setText(ContentManager.getInstance(getContext()).getString("saver_sign"));
	}
}
