/*
 * Opens the group shown in the third cell of a three-group row. Row position p maps to group 3p+2,
 * so row 2 opens group 8, and that group's id and name are passed to
 * ResourceTypeAdapter.sendTypeChangeBroadcast.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;

import com.fentalix.screensaver.controler.content.ScreenGroup;

/**
 * 分组选项第三个item的点击事件
 *
 */
final class ThirdGroupClickListener implements View.OnClickListener {
		/**
		 * A row index in the owner's grid, not a group index.
		 */
		private final int position;
		private ResourceTypeAdapter owner;

        /**
         * 构造函数
         * @param position
         * 
         */
        ThirdGroupClickListener(ResourceTypeAdapter owner, int position) {
        	this.owner = owner;
        	this.position = position;
        }

        @Override
        public final void onClick(View v) {
        	/*
        	 * 需要打开的分组的ID
        	 */
          String typeId = ((ScreenGroup)owner.getItem(
        		position * 3 + 2)).getTypeId();
          String typeName = ((ScreenGroup)owner.getItem(
        	 	position * 3 + 2)).getTypeName();
		  ResourceTypeAdapter.sendTypeChangeBroadcast(owner, typeId,  typeName);
        }
    }
