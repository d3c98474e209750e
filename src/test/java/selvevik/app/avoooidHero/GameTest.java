/*
 * Base for the activity tests: start builds MainActivity under Robolectric and runs one frame, and
 * the helpers then move the game only through its view and main looper. Each frame is 16 ms of
 * looper time, and touches are converted from game coordinates to view pixels; shop, buy and play
 * are built on tap. The fields are set by start, so any helper that reads the scene must run after
 * it; play calls start itself when no activity exists yet.
 */
package selvevik.app.avoooidHero;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import jp.engine.GameMain;
import jp.selvevik_globalClass.Screen;
import store.AppStore;

/**
 * Starts MainActivity in landscape and plays it through its view: frames, touches and drawing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class GameTest {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected GameScene scene;
	protected GameMain game;

	/** Sounds are given a length no run reaches, so the looping music never comes round. */
	protected void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		// setup() runs create, start and resume and makes the activity visible, so the view has a
		// size before the first frame.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		scene = (GameScene) activity.scene;
		game = scene.game;
		frames(1);
	}

	@After
	public void closeStore() {
		// The paid answer is a static field of AppStore and would otherwise carry over into the
		// next test.
		AppStore.answerPaid(false);
	}

	/** Opens the shop from the title. */
	protected AlertDialog shop() {
		// Clearing the recorded dialogs makes the result the dialog this tap opened, not an
		// earlier one; it is null if the tap opened none.
		ShadowAlertDialog.reset();
		tap(356, 262);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Buys the shop's item, the store answering paid. */
	protected void buy(int item) {
		AppStore.answerPaid(true);
		shadowOf(shop()).clickOnItem(item);
		frames(1);
	}

	/**
	 * Starts the mode from the title, past its demo, with the hero safe from rocks. HELL and S.HELL
	 * are bought first, in the premium package.
	 */
	protected void play(int mode) {
		if (activity == null) start();
		// Shop row 7 is the premium package, as BillingTest checks.
		if (mode > 0) buy(7);
		scene.introShown[mode] = false;
		// Title buttons in game coordinates: normal at (124, 154), HELL at (356, 154), S.HELL at
		// (124, 262).
		tap(mode == 1 ? 356 : 124, mode == 2 ? 262 : 154);
		// Large enough that no test run reaches its end, so rocks cannot end the run.
		scene.invulnerableTimer = 100000;
		frames(40);
	}

	/** A still rock of size 40 whose centre is dx, dy from the hero's hit centre. */
	protected void rockNearHero(int slot, float dx, float dy) {
		float[] rock = scene.enemyState[slot];
		rock[0] = 255;
		rock[5] = 40;
		// The position is the top-left corner, half the size (20) back from the wanted centre;
		// with dx = dy = 0 the rock's centre lies on the hero's hit centre.
		rock[1] = scene.heroX + scene.heroCenterX + dx - 20;
		rock[2] = scene.heroY + scene.heroCenterY + dy - 20;
		rock[3] = rock[4] = rock[7] = 0;
	}

	/** A rock on the hero's hit centre, and the frame that finds it. */
	protected void hitHero() {
		// Without this, the invulnerability set by play would let the rock pass harmlessly.
		scene.invulnerableTimer = 0;
		rockNearHero(0, 0, 0);
		frames(1);
	}

	protected void frames(int n) {
		// For example, n = 45 idles the looper for 720 ms.
		ShadowLooper.idleMainLooper(n * 16L, TimeUnit.MILLISECONDS);
	}

	/** A touch at game coordinates, through the view. */
	protected void touch(int action, float x, float y) {
		// Scale from game units to view pixels, applied after x is shifted by Screen.offsetX. For
		// example, a 960-pixel-high view with a base height of 320 gives a scale of 3, and game
		// point (100, 50) with an offset of 0 becomes (300, 150).
		float scale = activity.gameView.getHeight() / (float) Screen.baseHeight;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, (x + Screen.offsetX) * scale, y * scale, 0);
		// The event is dispatched directly rather than queued, so the view's handler has seen it
		// before this returns.
		activity.gameView.dispatchTouchEvent(event);
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// One frame between press and release lets the press be seen on its own; the eight frames
		// after give the release 128 ms to take effect before the caller checks.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(8);
	}

	protected Bitmap draw() {
		// Matches the view's full size in ARGB_8888; the caller owns the returned bitmap.
		Bitmap bitmap = Bitmap.createBitmap(activity.gameView.getWidth(), activity.gameView.getHeight(), Bitmap.Config.ARGB_8888);
		activity.gameView.draw(new Canvas(bitmap));
		return bitmap;
	}
}
