/*
 * Builds animation modules from XML. The parser's current tag name selects a class from a static
 * registry. That class is then created by reflection through its (AnimContext, AnimParent,
 * XmlPullParser) constructor. The parser must sit on the module's tag when createModule is called,
 * because getName() drives both the lookup and the error message.
 */
package com.fentalix.view.tools.anim.factory;

import android.util.Log;

import com.fentalix.view.tools.anim.AnimContext;
import com.fentalix.view.tools.anim.AnimParent;
import com.fentalix.view.tools.anim.modules.AnimModule;
import com.fentalix.view.tools.anim.modules.BaseModuleGroup;
import com.fentalix.view.tools.anim.modules.ColorModule;
import com.fentalix.view.tools.anim.modules.ImageModule;
import com.fentalix.view.tools.anim.modules.TextImageModule;
import com.fentalix.view.tools.anim.modules.TextModule;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public final class ModuleFactory {
	/**
	 * Maps tag names to module classes. A new module type needs an entry here and a public
	 * constructor with exactly the three parameters createModule looks up.
	 */
	public static HashMap moduleTypes = new HashMap();
	static {
		moduleTypes.put("image", ImageModule.class);
		moduleTypes.put("text", TextModule.class);
		moduleTypes.put("color", ColorModule.class);
		moduleTypes.put("text_image", TextImageModule.class);
		moduleTypes.put("group", BaseModuleGroup.class);
	}

	public static AnimModule createModule(AnimContext animContext,
			AnimParent animParent, XmlPullParser xmlPullParser) {
		AnimModule module = null;
		try {
			// java反射
			Class<?> moduleClass = (Class<?>) moduleTypes.get(xmlPullParser.getName());
			Constructor<?> constructor = moduleClass.getConstructor(new Class[] {
					AnimContext.class, AnimParent.class, XmlPullParser.class });
			module = (AnimModule) constructor.newInstance(new Object[] {
					animContext, animParent, xmlPullParser });
		} catch (Exception e) {
			// Any failure, including one thrown inside the module constructor, ends up here and
			// createModule returns null; the cause is logged with it.
			Log.e("modules", "没有" + xmlPullParser.getName() + "这个组件，仔细核查一下", e);
		}

		return module;
	}
}
