/*
 * Shows a flat list of ScreenGroup entries as rows of three name cells. getCount reports rows,
 * while getItem and super.getCount still index the flat list. getView maps row p to groups 3p,
 * 3p+1 and 3p+2, gives each filled cell a new click listener and hides the trailing cells of a
 * short last row. A static helper broadcasts "screen_resource_type_change" with the given id and
 * name.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.ScreenGroup;
import com.fentalix.tool.ResourceUtil;

import java.util.List;

public final class ResourceTypeAdapter extends ArrayAdapter
{
	public ResourceTypeAdapter(Context context, int textViewResourceId, List list) {
		super(context, 0, list);
	}

	static void sendTypeChangeBroadcast(ResourceTypeAdapter adapter, String typeId, String typeName) {
		Intent intent = new Intent();
		intent.setAction("screen_resource_type_change");
		Bundle bundle = new Bundle();
		bundle.putString("key_id", typeId);
		bundle.putString("key_name", typeName);
		intent.putExtras(bundle);
		adapter.getContext().sendBroadcast(intent);
	}

	@Override
	public final int getCount() {
		// The zero check matters: without it, 0 groups would give (0 - 1) / 3 + 1 = 1 row, because
		// integer division rounds toward zero. Otherwise the result is rows rounded up: 7 groups
		// give 6 / 3 + 1 = 3, and 6 groups give 5 / 3 + 1 = 2.
		if (super.getCount() == 0) {
			return 0;
		} else {
			int value = super.getCount();
			return (value - 1) / 3 + 1;
		}
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup)
    {
        LauncherLockRecord holder;
        if(view == null)
        {
            holder = new LauncherLockRecord(this);
            view = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "layout_resource_type_item"), null);
            holder.firstName = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "resource_type_item_text_1"));
            holder.secondName = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "resource_type_item_text_2"));
            holder.thirdName = (TextView)view.findViewById(ResourceUtil.getId(getContext(), "resource_type_item_text_3"));
            holder.firstCell = view.findViewById(ResourceUtil.getId(getContext(), "resource_type_item_layoyt_1"));
            holder.secondCell = view.findViewById(ResourceUtil.getId(getContext(), "resource_type_item_layoyt_2"));
            holder.thirdCell = view.findViewById(ResourceUtil.getId(getContext(), "resource_type_item_layoyt_3"));
            view.setTag(holder);
            // Row height is 35 dp in pixels, rounded: a density of 2.0 gives 70.5, which the cast
            // truncates to 70.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, (int)(35F * getContext().getResources().getDisplayMetrics().density + 0.5F)));
        } else {
            holder = (LauncherLockRecord)view.getTag();
        }
            // These indices point into the flat group list, so they are checked against
            // super.getCount(), not the row count.
            int typePosition = position * 3;
            int typePosition1 = position * 3 + 1;
            int typePosition2 = position * 3 + 2;
            holder.firstName.setText(((ScreenGroup)getItem(typePosition)).getTypeName());
            // A new listener is made on every bind with the row position, so a recycled view's
            // first cell acts for its new row.
            holder.firstCell.setOnClickListener(new FirstGroupClickListener(this, position));
            // This row holds one group, so the other cells become INVISIBLE, keeping their width,
            // and are disabled against clicks. Every path sets both visibility and enabled state,
            // because a recycled row may have been short before.
            if(super.getCount() <= typePosition1) {
                holder.secondCell.setVisibility(View.INVISIBLE);
                holder.thirdCell.setVisibility(View.INVISIBLE);
                holder.secondCell.setEnabled(false);
                holder.thirdCell.setEnabled(false);
                return view;
            }
            holder.secondName.setText(((ScreenGroup)getItem(typePosition1)).getTypeName());
            holder.secondCell.setOnClickListener(new SecondGroupClickListener(this, position));
            if(super.getCount() <= typePosition2) {
                holder.secondCell.setVisibility(View.VISIBLE);
                holder.thirdCell.setVisibility(View.INVISIBLE);
                holder.secondCell.setEnabled(true);
                holder.thirdCell.setEnabled(false);
                return view;
            }
            holder.thirdName.setText(((ScreenGroup)getItem(typePosition2)).getTypeName());
            holder.thirdCell.setOnClickListener(new ThirdGroupClickListener(this, position));
            holder.secondCell.setVisibility(View.VISIBLE);
            holder.thirdCell.setVisibility(View.VISIBLE);
            holder.secondCell.setEnabled(true);
            holder.thirdCell.setEnabled(true);
            return view;
    }
}
