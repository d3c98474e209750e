/*
 * Base for a game's scene. load fills its shared references from the activity, the engine reads
 * its menu touch and texture arrays, and the subclass supplies the frame update, drawing, sprite
 * rectangles, messages and lifecycle handling. GameMain sets menuActive to say whether a menu
 * screen is up.
 */
package jp.selvevik_globalClass;

import java.lang.reflect.Array;

import jp.engine.GameActivity;

/**
 * A scene: the engine calls it each frame and passes it the Activity's lifecycle and touches.
 */
public abstract class BaseScene {
	public GameActivity activity;
	public Platform platform;
	public Sound sound;
	public Renderer renderer;
	public Texture[] textures, overlayTextures;
	public boolean menuActive, titleHidden;
	/** The last touch on a menu, kept until the engine acts on it. */
	public boolean menuTouched;
	public int menuX, menuY;
	protected int temp, tempX, tempY, otherX, otherY, attempts, pickupX, pickupY;
	protected float tempF, workX1, workY1, workX2, workY2, prevSlope, nextSlope;

	public int lengthOf(Object array) {
		// Reflection gives the length of any array, primitive ones included.
		return Array.getLength(array);
	}

	/**
	 * The angle in radians, from 0 to 2 pi, so that leftward vectors (dx < 0) compare without a
	 * jump at pi.
	 */
	public float angleOf(float dx, float dy) {
		float a = (float) Math.atan2(dy, dx);
		// A vector with dx -1 and dy -0.01 gives about 3.15 rather than -3.13, next to the 3.13 of
		// dy 0.01.
		return a < 0 ? a + 2 * (float) Math.PI : a;
	}

	public void load() {
		platform = activity.platform;
		sound = activity.sound;
		renderer = activity.renderer;
	}

	/** A touch on a menu, kept for the engine. */
	public void onTouchDown(int id, int x, int y) {
		// Only the latest touch is kept and GameMain clears menuTouched once it acts, so taps
		// between frames collapse into one.
		menuTouched = true;
		menuX = x;
		menuY = y;
	}

	/**
	 * Index 0 to 3 give x, y, width and height in the atlas, as GameMain.rect reads them.
	 */
	public abstract int getSpriteRect(int sheet, int sprite, int index);
	public abstract int getLayoutRect(int layout, int sprite, int index);
	public abstract void startGame();
	public abstract void handleMessage(String key, int value);
	public abstract boolean checkMessage(String key, int value);
	public abstract void onTouchMove(int id, int x, int y);
	public abstract void onTouchUp(int id, int x, int y);
	public abstract void configure();
	public abstract void update();
	public abstract void draw();
	public abstract void shareScore();
	public abstract void onStart();
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract boolean onBackPressed();
}
