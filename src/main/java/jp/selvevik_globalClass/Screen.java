/*
 * Global field size and the margins GameView computes from the view, plus the device language
 * flags read by the engine and the shop.
 */
package jp.selvevik_globalClass;

/**
 * The play field is baseWidth by baseHeight; a wider view shows offsetX more on each side. The
 * edges are in game coordinates and are set once the view's size is known.
 */
public class Screen {
	public static int baseWidth = 480, baseHeight = 320;
	public static int offsetX, leftEdge, rightEdge = 480, topEdge, fullWidth = 480, fullHeight = 320;
	public static boolean japanese, korean;
}
