/*
 * Supplies a one-entry adapter for a location choice. The item is a localized string looked up by
 * name, and the view is a layout inflated once and then reused through convertView.
 */
package com.fentalix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentalix.tool.ResourceUtil;

public final class LocationAdapter extends BaseAdapter {

	private Context context;

	public LocationAdapter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		// There is always exactly one entry, so every method ignores position.
		return 1;
	}

	public final Object getItem(int position) {
		return context.getResources().getString(
				ResourceUtil.getStringId(context, "locale_city"));
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			return LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "setting_gps"),
					null);
		}
		return convertView;
	}
}
