/*
 * Counts named events in the private preferences file data_collect, through a lazily created
 * singleton. It also builds a long toast from two string resources looked up by name.
 */
package com.fentalix.controler.tools.datacollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fentalix.tool.ResourceUtil;

/**
 * 统计事件次数；设置动态壁纸时的提示
 */
public class ToastFactory {
	private static ToastFactory instance;
	private final SharedPreferences counts;

	private ToastFactory(Context context) {
		counts = context.getSharedPreferences("data_collect", Context.MODE_PRIVATE);
	}

	public static ToastFactory getInstance(Context context) {
		if (instance == null)
			instance = new ToastFactory(context.getApplicationContext());
		return instance;
	}

	public void collect(String event) {
		// Read, increment, write: an event not seen before starts at 0 and becomes 1. commit
		// writes the new count synchronously.
		counts.edit().putInt(event, counts.getInt(event, 0) + 1).commit();
	}

	public static Toast createToast(Context context) {
		// The message is the live-wallpaper text followed directly by the app name, with nothing
		// between them.
		return Toast.makeText(context, context.getString(ResourceUtil.getStringId(context, "toast_livewallpaper_set"))
				+ context.getString(ResourceUtil.getStringId(context, "app_name")), Toast.LENGTH_LONG);
	}
}
