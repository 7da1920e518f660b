/*
 * Parses the asset entries.txt once into lists of Entry grouped by the first field. A lazily
 * created singleton then serves those lists by slot.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.fentalix.controler.tools.entry.match.Entry;

/**
 * 入口条目，读自 assets/entries.txt，每行“位置|标题|Intent URI”，按位置分组
 */
public final class EntryManager {
	private static EntryManager instance;
	private final HashMap slots = new HashMap();

	private EntryManager(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("entries.txt"), "UTF-8"));
			for (String line; (line = reader.readLine()) != null;) {
				// The limit of 3 keeps any further bars inside the Intent URI. Lines starting with
				// # are skipped, and so are lines with fewer than three fields.
				String[] parts = line.split("\\|", 3);
				if (line.startsWith("#") || parts.length < 3)
					continue;
				List list = (List) slots.get(parts[0]);
				if (list == null)
					slots.put(parts[0], list = new ArrayList());
				// A malformed URI throws here, which ends parsing in the catch while keeping the
				// entries already added.
				list.add(new Entry(parts[1], Intent.parseUri(parts[2], 0)));
			}
			reader.close();
		} catch (Exception e) {
			Log.e("EntryManager", "entries.txt", e);
		}
	}

	public static EntryManager getInstance(Context context) {
		if (instance == null)
			instance = new EntryManager(context.getApplicationContext());
		return instance;
	}

	/** 某位置的条目，最多count个，-1为全部 */
	public List getEntries(String slot, int count) {
		List list = (List) slots.get(slot);
		// An unknown slot yields a new empty list rather than null.
		if (list == null)
			return new ArrayList();
		// The stored list or a view of it is returned, not a copy. Example with 5 entries: count 3
		// gives the first 3, count 7 or -1 gives all 5, and count 0 gives an empty view.
		return count < 0 || count >= list.size() ? list : list.subList(0, count);
	}
}
