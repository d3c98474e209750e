package selvevik.app.avoooidHero;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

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
	ActivityController<MainActivity> controller;
	MainActivity activity;
	GameScene scene;
	GameMain game;

	void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		scene = (GameScene) activity.scene;
		game = scene.game;
		frames(1);
	}

	@After
	public void closeStore() {
		AppStore.answerPaid(false);
	}

	void frames(int n) {
		ShadowLooper.idleMainLooper(n * 16L, TimeUnit.MILLISECONDS);
	}

	/** A touch at game coordinates, through the view. */
	void touch(int action, float x, float y) {
		float scale = activity.gameView.getHeight() / (float) Screen.baseHeight;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, (x + Screen.offsetX) * scale, y * scale, 0);
		activity.gameView.dispatchTouchEvent(event);
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(8);
	}

	Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(activity.gameView.getWidth(), activity.gameView.getHeight(), Bitmap.Config.ARGB_8888);
		activity.gameView.draw(new Canvas(bitmap));
		return bitmap;
	}
}
