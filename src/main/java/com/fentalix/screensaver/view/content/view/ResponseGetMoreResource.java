/*
 * Treats a loaded next background page the same as the first page, with no overrides.
 */
package com.fentalix.screensaver.view.content.view;

/**
 * 背景下一页加载完成，与第一页相同（refreshView按条数判断有没有新的）
 */
class ResponseGetMoreResource extends ResponseGetPagedResource {

	ResponseGetMoreResource(BGGridView grid) {
		super(grid);
	}
}
