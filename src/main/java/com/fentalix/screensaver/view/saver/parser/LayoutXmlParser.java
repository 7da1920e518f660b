/*
 * Reads a screensaver layout XML through one pull parser and fills a ScreenSaverLayout with the
 * module views and groups it describes. parseLayout walks the events and offers each start tag to
 * parseComponent, which builds the object with ComponentFactory, reads its placement into a
 * LayoutState and then consumes the element's nested events through parseAnimControl. That method
 * sorts animation blocks into an AnimationManager or onto the view, using the time, gesture and
 * always-run helpers for the leaves. All helpers advance the same parser, so calls on one instance
 * must not overlap.
 */
package com.fentalix.screensaver.view.saver.parser;

import android.content.Context;
import android.util.Xml;

import com.fentalix.screensaver.view.content.adapter.ItemHolder;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.animation.AnimationManager;
import com.fentalix.screensaver.view.saver.animation.ClampedAnimator;
import com.fentalix.screensaver.view.saver.animation.RepeatingAnimator;
import com.fentalix.screensaver.view.saver.layout.LayoutState;
import com.fentalix.screensaver.view.saver.module.ModuleGroup;
import com.fentalix.screensaver.view.saver.module.ModuleView;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析屏保布局XML
 */
public final class LayoutXmlParser {
	/**
	 * The single cursor shared by every method here. Each helper reads attributes at the current
	 * event and advances it, so how far a helper moves decides where its caller resumes.
	 */
	private XmlPullParser parser;

	public LayoutXmlParser() {
		parser = Xml.newPullParser();
	}

	/**
	 * 根据获取到的值构建时间动画并返回该对象
	 */
	private RepeatingAnimator parseTimeAnim() throws Exception {
		// After reading the attributes the parser moves forward one event, so the caller's loop can
		// reach the closing tag.
		if ("time_anim".equals(parser.getName())
				&& parser.getEventType() == XmlPullParser.START_TAG) {
			// The four constructor attributes are read with the required flag. The repeat count
			// and repeat direction below are optional and are set only when they can be read.
			RepeatingAnimator anim = new RepeatingAnimator(ItemHolder
					.getIntAttribute(parser, "change_target", true), ItemHolder
					.getIntAttribute(parser, "target_value", true), ItemHolder
					.getFloatAttribute(parser, "multiple", true), ItemHolder
					.getIntAttribute(parser, "method", true));
			// 最大重复次数
			try {
				anim.setMaxRepeats(ItemHolder.getIntAttribute(parser,
						"repeat_times", false));
			} catch (Exception ex) {
			}
			// 重复方式
			try {
				anim.setRepeatDirection((ItemHolder.getIntAttribute(parser,
						"repeat_method", false)));
			} catch (Exception ex) {
			}
			parser.next();
			return anim;
		} else {
			return null;
		}
	}

	/**
	 * 根据xml的模块标签设定进行处理，在layout中加载模块视图
	 * 
	 * @param targetLayout
	 *            目标Layout
	 * @param startIndex
	 *            开始Index
	 * @param currentGroup
	 *            当前组件
	 */
	private boolean parseComponent(ScreenSaverLayout targetLayout,
			Context context, int startIndex, ModuleGroup currentGroup)
			throws Exception {
		// Returns true only when a view or group was created and added, which is how parseLayout
		// knows to advance its insertion index. A sub element is never built.
		String type = parser.getName();
		if ("sub".equals(type))
			return false;
		// Groups take a shorter path: only folder_name is read, and the group is added with no
		// placement or animations. Its children are not consumed here, so parseLayout meets them
		// next as ordinary start tags.
		if (type.startsWith("group_")) {
			ModuleGroup moduleGroup = ComponentFactory.createGroup(type,
					context);
			if (moduleGroup != null) {
				// 文件目录名
				try {
					moduleGroup.setFolderName(ItemHolder.getStringAttribute(
							parser, "folder_name", false));
				} catch (Exception ex) {
				}
				// 向layout里面加入组件
				targetLayout.addGroup(moduleGroup);
				return true;
			}
		} else {
			ModuleView view = ComponentFactory.createComponent(type,
					context);
			if (view != null) {
				// 文件目录名
				try {
					view.loadFont(ItemHolder.getStringAttribute(parser,
							"folder_name", false));
				} catch (Exception ex) {
				}
				// 文字颜色
				try {
					view.setTextColor(
							ItemHolder.getStringAttribute(parser,
									"text_color", false));
				} catch (Exception ex) {
				}
				// 模块布局参数
				LayoutState layoutState = new LayoutState();
				// 模块X
				layoutState.x = ItemHolder.getIntAttribute(parser, "show_x", true);
				// 模块Y
				layoutState.y = ItemHolder.getIntAttribute(parser, "show_y", true);
				// 模块宽
				layoutState.width = ItemHolder.getIntAttribute(parser,
						"show_width", true);
				// 模块高
				layoutState.height = ItemHolder.getIntAttribute(parser,
						"show_height", true);
				// 模块透明度
				try {
					// Alpha and resource index are optional, and when absent the LayoutState keeps
					// its own defaults.
					layoutState.alpha = ItemHolder.getIntAttribute(parser,
							"show_alpha", false);
				} catch (Exception ex) {
				}
				// 模块图片的Index
				try {
					layoutState.index = ItemHolder.getIntAttribute(parser,
							"index_of_resource", false);
					// The XML counts resources from 1 and the layout state counts from 0, so
					// index_of_resource="3" is stored as 2.
					layoutState.index = layoutState.index - 1;
				} catch (Exception ex) {
				}
				// startIndex comes from parseLayout. It is -1 when no group is being filled,
				// otherwise the next slot after the group's existing children, so the views keep
				// their file order.
				targetLayout.addView(view, startIndex);
				if (currentGroup != null) {
					view.setTag(currentGroup);
				}
				view.setLayoutState(layoutState);
			} else {
				return false;
			}
			// Consumes every event up to the next one with this element's name, normally its end
			// tag. Events in between go to parseAnimControl, which ignores anything that is not an
			// anim_control start tag.
			while (true) {
				parser.next();
				if (type.equals(parser.getName())) {
					break;
				} else {
					parseAnimControl(view);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 解析Anim
	 * 
	 * @param targetView
	 *            目标View
	 */
	private boolean parseAnimControl(ModuleView targetView)
			throws Exception {
		// Returns false at once for any other event, which lets parseComponent pass it every event
		// without checking first.
		if (!"anim_control".equals(parser.getName())
				|| parser.getEventType() != XmlPullParser.START_TAG) {
			return false;
		}
		AnimationManager controller = new AnimationManager();
		String rectId = null;
		try {
			rectId = ItemHolder.getStringAttribute(parser,
					"rect_id", false);
		} catch (Exception ex) {
		}
		// Without rect_id, only always_run_anim children are read and added to the view itself.
		// The controller above is then dropped and setAnimations is not called.
		if (rectId == null) {
			while (true) {
				parser.next();
				if ("anim_control".equals(parser.getName())) {
					break;
				}
				parseAlwaysRunAnim(targetView);
			}
			return true;
		}
		// With rect_id, child blocks are matched by name: down, up, in and out blocks collect time
		// animators, move collects gesture animators and always_run goes to the view. Each inner
		// loop stops at its own end tag.
		while (true) {
			parser.next();
			if ("anim_control".equals(parser.getName())) {
				break;
			}
			boolean parsed = false;
			if ("down_anim".equals(parser.getName())
					&& parser.getEventType() == XmlPullParser.START_TAG) {
				while (true) {
					parser.next();
					if ("down_anim".equals(parser.getName()))
						break;
					RepeatingAnimator anim = parseTimeAnim();
					if (anim != null) {
						controller.addDownAnimator(anim);
					}
				}
				parsed = true;
			}
			if (parsed)
				continue;
			parsed = false;
			if ("up_anim".equals(parser.getName())
					&& parser.getEventType() == XmlPullParser.START_TAG) {
				while (true) {
					parser.next();
					if ("up_anim".equals(parser.getName()))
						break;
					RepeatingAnimator anim = parseTimeAnim();
					if (anim != null) {
						controller.addUpAnimator(anim);
					}
				}
				parsed = true;
			}
			if (parsed || parseAlwaysRunAnim(targetView))
				continue;
			if ("move_anim".equals(parser.getName())
					&& parser.getEventType() == XmlPullParser.START_TAG) {
				while (true) {
					parser.next();
					if ("move_anim".equals(parser.getName()))
						break;
					ClampedAnimator anim = parseGestureAnim();
					if (anim != null) {
						controller.addClampedAnimator(anim);
					}
				}
				parsed = true;
			}
			if (parsed)
				continue;
			parsed = false;
			if ("in_anim".equals(parser.getName())
					&& parser.getEventType() == XmlPullParser.START_TAG) {
				// up_rect_id is required on in_anim and out_anim, and it decides which in or out
				// animator list the child animations go into.
				String upRectId = ItemHolder.getStringAttribute(
						parser, "up_rect_id", true);
				// Every time_anim in this block is filed under this block's up_rect_id.
				while (true) {
					parser.next();
					if ("in_anim".equals(parser.getName()))
						break;
					RepeatingAnimator anim = parseTimeAnim();
					if (anim != null) {
						controller.addInAnimator(upRectId, anim);
					}
				}
				parsed = true;
			}
			if (parsed)
				continue;
			parsed = false;
			if ("out_anim".equals(parser.getName())
					&& parser.getEventType() == XmlPullParser.START_TAG) {
				String upRectId = ItemHolder.getStringAttribute(
						parser, "up_rect_id", true);
				while (true) {
					parser.next();
					if ("out_anim".equals(parser.getName()))
						break;
					RepeatingAnimator anim = parseTimeAnim();
					if (anim != null) {
						controller.addOutAnimator(upRectId, anim);
					}
				}
				parsed = true;
			}
		}
		// The controller is registered under rect_id only after the whole anim_control element has
		// been read.
		targetView.setAnimations(rectId, controller);
		return true;
	}

	/**
	 * 移动动画
	 */
	private ClampedAnimator parseGestureAnim() throws Exception {
		// Builds a gesture-driven animator from four required attributes. max and min are optional
		// bounds, each set only when it can be read, and the parser is stepped once past the start
		// tag before returning.
		if ("gesture_anim".equals(parser.getName())
				&& parser.getEventType() == XmlPullParser.START_TAG) {
			ClampedAnimator anim = new ClampedAnimator(ItemHolder
					.getIntAttribute(parser, "according", true), ItemHolder
					.getIntAttribute(parser, "change_target", true), ItemHolder
					.getIntAttribute(parser, "method", true), ItemHolder
					.getFloatAttribute(parser, "multiple", true));
			// 最大值
			try {
				anim.setMaxValue(ItemHolder.getIntAttribute(parser,
						"max", false));
			} catch (Exception ex) {
			}
			// 最小值
			try {
				anim.setMinValue(ItemHolder.getIntAttribute(parser,
						"min", false));
			} catch (Exception ex) {
			}
			parser.next();
			return anim;
		} else {
			return null;
		}
	}

	/**
	 * 一直运行的动画
	 * 
	 * @param targetView
	 *            目标View
	 */
	private boolean parseAlwaysRunAnim(ModuleView targetView)
			throws Exception {
		// Adds each time_anim inside the block to the view. For any other event it returns false
		// so the caller can try its next case.
		if ("always_run_anim".equals(parser.getName())
				&& parser.getEventType() == XmlPullParser.START_TAG) {
			while (true) {
				parser.next();
				if ("always_run_anim".equals(parser.getName())) {
					break;
				}
				RepeatingAnimator anim = parseTimeAnim();
				if (anim != null) {
					targetView.addAlwaysRunAnimator(anim);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 装载Layout
	 */
	public final void parseLayout(InputStream targetStream,
			ScreenSaverLayout targetLayout, Context context,
			ModuleGroup currentGroup) {
		// This is the insertion index for each new view. With a group it starts at the group's
		// child count and rises after each successful parseComponent, so a group holding 3
		// children gets 3, 4, 5. Without a group it stays -1.
		int index;
		if (currentGroup != null) {
			index = currentGroup.getChildCount();
		} else {
			index = -1;
		}
		try {
			parser.setInput(targetStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// An exception inside one element is printed and parsing resumes at the next
				// event. Only a failure in setInput, or in the parser.next call inside this catch,
				// ends the loop.
				try {
					if ((eventType == XmlPullParser.START_TAG)
							&& (parseComponent(targetLayout, context, index,
									currentGroup) && index != -1)) {
						index++;
					}
					eventType = parser.next();
				} catch (Exception ex) {
					eventType = parser.next();
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// The stream is closed here in every case, so the caller must not reuse it after
				// parseLayout returns.
				targetStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
