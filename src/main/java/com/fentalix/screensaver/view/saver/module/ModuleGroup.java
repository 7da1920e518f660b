package com.fentalix.screensaver.view.saver.module;

import android.content.Context;

import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.core.LaunchState;

import java.io.File;

/**
 * 一组模块，目录中有自己的layout.xml
 */
public class ModuleGroup extends ScreenSaverLayout {

	public ModuleGroup(Context context) {
		super(context);
	}

	public void setFolderName(String folderName) {
		parse(new File(LaunchState.resource, folderName + "/layout.xml"), this);
	}
}
