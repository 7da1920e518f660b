package com.fentalix.screensaver.view.saver.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.tool.ResourceUtil;

/**
 * 显示模块目录中index_of_resource指定的图片
 */
public class ImageModule extends ModuleView {
	protected ImageView imageView;

	public ImageModule(Context context) {
		super(context);
		addView(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_module_base_image"), null),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView = (ImageView) findViewById(ResourceUtil.getId(context, "module_base_image_img"));
	}

	@Override
	public void setLayoutState(LayoutState state) {
		super.setLayoutState(state);
		imageView.setImageBitmap(getBitmap(state.index));
	}

	@Override
	public void refreshColor() {
		imageView.setImageAlpha(getAlphaValue());
	}
}
