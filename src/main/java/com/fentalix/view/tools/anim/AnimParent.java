package com.fentalix.view.tools.anim;

/**
 * 模块的上级（模块组），子模块画在它的坐标内
 */
public interface AnimParent {
}
