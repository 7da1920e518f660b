/*
 * Carries the folder that image modules resolve their src file names against.
 */
package com.fentalix.view.tools.anim;

/**
 * 动画模块共用的环境：模块图片所在的目录
 */
public class AnimContext {
	public String folder;

	public AnimContext(String folder) {
		this.folder = folder;
	}
}
