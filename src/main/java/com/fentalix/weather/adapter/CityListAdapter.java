/*
 * Adapts a list of CityInfo objects into grid rows. The list is supplied through setCities, and
 * each row comes from a layout looked up by name and shows the city's name.
 */
package com.fentalix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.model.city.CityInfo;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class CityListAdapter extends BaseAdapter {
	private List cities;
	private Context context;
	private LayoutInflater inflater;

	public CityListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setCities(List cities) {
		this.cities = cities;
	}

	public final int getCount() {
		// This fails if setCities has not been called yet, because cities starts out null.
		return cities.size();
	}

	public final Object getItem(int position) {
		// Returns the position index itself, not the CityInfo stored at that position.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is ignored.
		LinearLayout row = (LinearLayout) inflater.inflate(ResourceUtil.getLayoutId(context, "setting_griditem_city"), null);
		TextView textView = (TextView) row.findViewById(ResourceUtil.getViewId(context, "griditem_city_name"));
		textView.setText(((CityInfo) cities.get(position)).getName());
		return row;
	}

}
