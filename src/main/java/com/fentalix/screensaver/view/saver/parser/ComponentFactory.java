/*
 * Turns tag names from layout XML into module objects by reflection. Two static tables, filled
 * once when the class loads, map each name to a class: one for single module views and one for
 * module groups. createComponent and createGroup look the name up and call that class's
 * constructor taking a Context. Any failure, from an unknown name to a throwing constructor, is
 * caught and logged and becomes a null return, which LayoutXmlParser treats as nothing to add.
 */
package com.fentalix.screensaver.view.saver.parser;

import android.content.Context;

import com.fentalix.screensaver.view.saver.SaverLog;
import com.fentalix.screensaver.view.saver.module.mask.MaskDstInModule;
import com.fentalix.screensaver.view.saver.module.mask.MaskDstAtopModule;
import com.fentalix.screensaver.view.saver.module.mask.MaskSrcOutModule;
import com.fentalix.screensaver.view.saver.module.time.SolarDateNumberModule;
import com.fentalix.screensaver.view.saver.module.time.LunarDateNumberModule;
import com.fentalix.screensaver.view.saver.module.time.ClockModule;
import com.fentalix.screensaver.view.saver.module.ImageModule;
import com.fentalix.screensaver.view.saver.module.ModuleGroup;
import com.fentalix.screensaver.view.saver.module.ModuleView;

import java.util.HashMap;

/**
 * Class factory
 * 
 */
public final class ComponentFactory {

	/**
	 * Maps tag names to module view classes. Each class listed needs a public constructor taking
	 * just a Context and must be a ModuleView, or creation fails at run time. A new module type
	 * becomes usable in layouts only once its tag is added here.
	 */
	private static HashMap componentClasses;
	static {
		componentClasses = new HashMap();
		componentClasses.put("base_image_module", ImageModule.class);
		componentClasses.put("bg", com.fentalix.screensaver.view.saver.module.background.BackgroundModule.class);
		componentClasses.put("unlock", com.fentalix.screensaver.view.saver.module.unlock.UnlockModule.class);
		componentClasses.put("data_number_lunar", LunarDateNumberModule.class);
		componentClasses.put("data_number_solar", SolarDateNumberModule.class);
		componentClasses.put("mask_src_in", com.fentalix.screensaver.view.saver.module.mask.MaskSrcInModule.class);
		componentClasses.put("mask_src_out", MaskSrcOutModule.class);
		componentClasses.put("mask_dst_in", MaskDstInModule.class);
		componentClasses.put("mask_dst_out", com.fentalix.screensaver.view.saver.module.mask.MaskDstOutModule.class);
		componentClasses.put("mask_dst_atop", MaskDstAtopModule.class);
		componentClasses.put("mask_src_atop", com.fentalix.screensaver.view.saver.module.mask.MaskSrcAtopModule.class);
		componentClasses.put("mask_dst_over", com.fentalix.screensaver.view.saver.module.mask.MaskDstOverModule.class);
		componentClasses.put("time_num_horizontal", com.fentalix.screensaver.view.saver.module.time.TimeNumberHorizontalModule.class);
		componentClasses.put("clock", ClockModule.class);
		componentClasses.put("wall_clock_no_second", com.fentalix.screensaver.view.saver.module.wallclock.WallClockNoSecondModule.class);
		componentClasses.put("wall_clock_second", com.fentalix.screensaver.view.saver.module.wallclock.WallClockSecondModule.class);
		componentClasses.put("week_number", com.fentalix.screensaver.view.saver.module.time.WeekNumberModule.class);
		componentClasses.put("battery_horizontal", com.fentalix.screensaver.view.saver.module.battery.BatteryHorizontalModule.class);
		componentClasses.put("battery_vertical", com.fentalix.screensaver.view.saver.module.battery.BatteryVerticalModule.class);
		componentClasses.put("weather_details", com.fentalix.screensaver.view.saver.module.weather.WeatherDetailsModule.class);
		componentClasses.put("weather_icon", com.fentalix.screensaver.view.saver.module.weather.WeatherIconModule.class);
		componentClasses.put("weather_summary", com.fentalix.screensaver.view.saver.module.weather.WeatherSummaryModule.class);
		componentClasses.put("color_bg", com.fentalix.screensaver.view.saver.module.background.ColorBackgroundModule.class);
		componentClasses.put("sms", com.fentalix.screensaver.view.saver.module.sms.SmsModule.class);
		componentClasses.put("call", com.fentalix.screensaver.view.saver.module.call.CallModule.class);
		componentClasses.put("sign", com.fentalix.screensaver.view.saver.module.sign.SignModule.class);
		componentClasses.put("alarm_clock", com.fentalix.screensaver.view.saver.module.alarm.AlarmClockModule.class);
		componentClasses.put("battery_horizontal_summary", com.fentalix.screensaver.view.saver.module.battery.BatteryHorizontalSummaryModule.class);
		componentClasses.put("battery_text", com.fentalix.screensaver.view.saver.module.battery.BatteryTextModule.class);
		componentClasses.put("wifi", com.fentalix.screensaver.view.saver.module.wifi.WifiModule.class);

	}

	/**
	 * Maps tag names to group classes. The keys keep the group_ prefix because LayoutXmlParser
	 * sends only tags starting with it to createGroup and every other tag to createComponent, so a
	 * group registered under another name would be looked up in the wrong table.
	 */
	private static HashMap groupClasses;
	static {
		groupClasses = new HashMap();
		groupClasses.put("group_base", ModuleGroup.class);
		groupClasses.put("group_weather_bg", com.fentalix.screensaver.view.saver.module.weather.WeatherBackgroundGroup.class);
		groupClasses.put("group_bg", com.fentalix.screensaver.view.saver.module.background.BackgroundGroup.class);
	}

	public static ModuleView createComponent(String name, Context context) {
		ModuleView component = null;
		try {
			// For example, clock yields ClockModule.class and then new ClockModule(context). For
			// an unknown name get returns null, so getConstructor throws NullPointerException. A
			// missing Context constructor throws NoSuchMethodException, and a constructor that
			// throws arrives wrapped in InvocationTargetException. All of these land in the catch
			// below.
			component = (ModuleView) ((Class) (componentClasses.get(name))).getConstructor(
					new Class[] { Context.class }).newInstance(context);
		} catch (Exception ex) {
			// The message says no such component exists, but it is logged for every failure above,
			// including a known class whose constructor failed.
			SaverLog.log("", "没有" + name + "这个组件，仔细核查一下");
		}
		return component;
	}

	public static ModuleGroup createGroup(String name, Context context) {
		ModuleGroup moduleGroup = null;
		try {
			// Uses the same lookup and failure handling as createComponent, against the group
			// table, and casts the result to ModuleGroup.
			moduleGroup = (ModuleGroup) ((Class) (groupClasses.get(name))).getConstructor(
					new Class[] { Context.class }).newInstance(context);
		} catch (Exception ex) {
			SaverLog.log("", "没有" + name + "这个组件群，仔细核查一下");
		}
		return moduleGroup;
	}
}
