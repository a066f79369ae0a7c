/*
 * Holds the color values for the scan screen as packed ARGB ints. Hex strings are parsed with
 * Color.parseColor, and the two masks are built with Color.argb as black at alpha 0x50 and 0x60.
 * Only highlightColor can be read outside the class.
 */
package cn.renritia.barcode.colors;

import android.graphics.Color;

/**
 * 扫描相关颜色
 */
public final class ScanColors {
	private static int hintColor = Color.parseColor("#ffffff");
	private static int frameColor = Color.parseColor("#ffffff");
	private static int laserColor = Color.parseColor("#00ff00");
	/**
	* 半透明背景
	*/
	private static int maskColorLight = Color.argb(0x50, 0x00, 0x00, 0x00);
	private static int borderColor = Color.parseColor("#ffffff");
	private static int textColor = Color.parseColor("#000000");
	/**
	 * The only public value, and it is final, so it is fixed when the class loads.
	 */
	public static final int highlightColor  =  Color.parseColor("#ffff00");
	private static int shadowColor = Color.parseColor("#000000");
	private static int errorColor = Color.parseColor("#ff0000");
	/**
	 * 半透明背景，比 maskColorLight 更深
	 */
	private static int maskColorDark = Color.argb(0x60, 0x00, 0x00, 0x00);
}
