/*
 * SlidePanel calls one of these whenever an animation ends or stop() runs.
 */
package com.fentalix.view.tools;

/**
 * 滑出面板打开和关上的回调
 */
public interface PanelListener {
	void onPanelOpened(SlidePanel panel);

	void onPanelClosed(SlidePanel panel);
}
