/*
 * Handles a delete tap on one entry of a ResourceListAdapter, using the owner's deleting flag so
 * that only one delete runs at a time. Built-in entries are refused with a toast. So is the entry
 * in use: the current resource id when it is set and not "-1", otherwise the fallback id. Only
 * when no rule refuses does it ask ResourceController to delete the entry.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.view.View;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ResourceController;
import com.fentalix.tool.ResourceUtil;

final class DeleteClickListener implements View.OnClickListener {
		private final int position;
		private ResourceListAdapter owner;
		
        DeleteClickListener(ResourceListAdapter owner, int position) {
			this.owner = owner;
        	this.position = position;
        }

        @Override
        public final void onClick(View v) {
			// Taps while a delete is pending are ignored. This class clears the flag only on the
			// refusal paths, so after deleteResource is called the flag stays set.
			if (!owner.deleting) {
				owner.deleting = true;
				if (!((CommonResource)owner.getItem(position))
						.isBuiltIn()) { // 内部资源为true
					if ((owner.currentResourceId != null)
							&& (!owner.currentResourceId.equals("-1"))) {

						if ((owner.currentResourceId != null)
								&& (((CommonResource)owner
										.getItem(position))
										.getResourceId().equals(
												owner.currentResourceId))) {
							Toast.makeText(
											owner.getContext(),
											owner.getContext().getResources()
													.getString(
															ResourceUtil.getStringId(owner
																	.getContext(), "toast_del_resource_using"))
													, Toast.LENGTH_LONG)
									.show();
							// 重置操作标志
							owner.deleting = false;
							return;
						}
					} else {
						if (owner.fallbackResourceId != null
								&& (((CommonResource)owner
										.getItem(position))
										.getResourceId().equals(
												owner.fallbackResourceId))) {
							Toast.makeText(
											owner.getContext(),
											owner.getContext().getResources()
													.getString(
															ResourceUtil.getStringId(owner
																	.getContext(), "toast_del_resource_using"))
													, Toast.LENGTH_LONG)
									.show();
							// 重置操作标志
							owner.deleting = false;
							return;
						}
					}
					if (position < owner.getCount()) {
							ResourceController model = ResourceController.getInstance(owner.getContext());
							model.deleteResource((CommonResource)owner.getItem(position));
					}
				} else {
					// 重置操作标志
					Toast.makeText(
									owner.getContext(),
									owner.getContext().getResources().getString(
											ResourceUtil.getStringId(owner.getContext(), "toast_del_resource_inside"))
											, Toast.LENGTH_LONG).show();
					owner.deleting = false;
				}
			}
		}
    }
