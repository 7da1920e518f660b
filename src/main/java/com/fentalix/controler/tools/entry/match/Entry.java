/*
 * Immutable pair of a display title and the Intent launched for it, as built by EntryManager from
 * entries.txt.
 */
package com.fentalix.controler.tools.entry.match;

import android.content.Intent;

/**
 * 入口条目：标题和点击后启动的Intent
 */
public class Entry {
	private final String title;
	private final Intent intent;

	public Entry(String title, Intent intent) {
		this.title = title;
		this.intent = intent;
	}

	public String getTitle() {
		return title;
	}

	public Intent getIntent() {
		return intent;
	}
}
