/*
 * Immutable id and display name of one theme group; it is Serializable, so it can be put into an
 * Intent or a Bundle.
 */
package com.fentalix.screensaver.controler.content;

import java.io.Serializable;

/**
 * 主题分组："-3"为本地分组
 */
public class ScreenGroup implements Serializable {
	private final String typeId;
	private final String typeName;

	public ScreenGroup(String typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
