/*
 * Adapts two parallel lists of maps to an expandable help list. Group i's map holds the question
 * under "GroupQuestion", and children's map i holds its answer under "ChildAnswer". Row views are
 * inflated from layout resources looked up by name and reused through convertView. Group rows also
 * switch an arrow drawable according to the expanded state.
 */
package com.fentalix.view.tools.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

import java.util.List;
import java.util.Map;

public final class HelpListAdapter extends BaseExpandableListAdapter {
	/**
	 * Each element is a Map with a "GroupQuestion" string. Its position must match the answer map
	 * at the same index in children.
	 */
	public List groups;

	/**
	 * Indexed by group position, not child position: element i is the answer map for group i.
	 */
	public List children;

	private Context context;

	public HelpListAdapter(Context context,
			List groups, List children) {
		// Keeps only the application context, which serves both the inflater and every
		// ResourceUtil lookup.
		this.context = context.getApplicationContext();
		this.groups = groups;
		this.children = children;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, so every child of a group returns the same "ChildAnswer" text.
		return ((String) ((Map) children.get(groupPosition)).get("ChildAnswer"))
				.toString();
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(ResourceUtil.getLayoutId(context, "layout_help_childitem"), null);
		}
		((TextView) convertView
				.findViewById(ResourceUtil.getViewId(context, "child_text")))
				.setText(((String) ((Map) children.get(groupPosition))
						.get("ChildAnswer")).toString());
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// The count is the number of entries in the group's map. A map holding only "ChildAnswer"
		// gives one child row; each extra key adds another row showing the same answer.
		return ((Map) children.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return ((String) ((Map) groups.get(groupPosition)).get("GroupQuestion"))
				.toString();
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(ResourceUtil.getLayoutId(context, "layout_help_listview"), null);
		}
		((TextView) convertView.findViewById(ResourceUtil.getViewId(context,
				"text_question_content"))).setText(getGroup(groupPosition).toString());
		ImageView arrowView = (ImageView) convertView.findViewById(ResourceUtil
				.getViewId(context, "image_expand_browser_tint"));
		// The arrow is set on every bind, because a reused view may still show the other state.
		if (isExpanded)
			arrowView.setBackgroundResource(ResourceUtil.getDrawableId(context, "expandablelist_arrow_2_down"));
		else {
			arrowView.setBackgroundResource(ResourceUtil.getDrawableId(context, "expandablelist_arrow_2_right"));
		}
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
