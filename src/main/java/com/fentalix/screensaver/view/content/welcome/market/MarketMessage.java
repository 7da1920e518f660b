/*
 * Plain data holder for a market name and an image file name.
 */
package com.fentalix.screensaver.view.content.welcome.market;

/**
 * 欢迎页上的市场信息：市场名称和同目录下的图片文件名
 */
public class MarketMessage {
	public String name;
	public String image;
}
