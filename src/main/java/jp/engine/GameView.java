/*
 * Drives the game by reposting itself every frameTime milliseconds: each run steps the game, keeps
 * the screen on during play and invalidates, so onDraw paints the new state. The view's height
 * fixes the scale from the 480 by 320 field, extra width becomes a margin on each side, and
 * touches are mapped back into field coordinates before the scene sees them.
 */
package jp.engine;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import jp.selvevik_globalClass.Screen;

/**
 * Runs the frame loop, turns touches into game coordinates and draws the game scaled to the
 * view's height.
 */
public class GameView extends View implements Runnable {
	/** True while a game is played; the screen stays on. */
	public boolean active;
	/** Milliseconds from one frame to the next. */
	public int frameTime = 16;
	GameMain game;
	final GameActivity activity;
	float scale = 1;

	public GameView(GameActivity activity) {
		super(activity);
		this.activity = activity;
		// Starts the loop, which runs for as long as the view stays attached.
		post(this);
	}

	@Override
	public void run() {
		// game stays null until GameMain's constructor sets it, so early frames only repaint.
		if (game != null) game.step();
		setKeepScreenOn(active);
		invalidate();
		postDelayed(this, frameTime);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A 1920 by 1080 view gives scale 3.375 and 568.9 units across, so offsetX is 44, leftEdge
		// -44, rightEdge 524 and fullWidth 568.
		scale = h / (float) Screen.baseHeight;
		Screen.offsetX = (int) ((w / scale - Screen.baseWidth) / 2);
		Screen.leftEdge = -Screen.offsetX;
		Screen.rightEdge = Screen.baseWidth + Screen.offsetX;
		Screen.fullWidth = Screen.baseWidth + Screen.offsetX * 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i = event.getActionIndex();
		int id = event.getPointerId(i);
		// The inverse of onDraw's scale then translate, so touches and drawing share coordinates.
		int x = (int) (event.getX(i) / scale) - Screen.offsetX;
		int y = (int) (event.getY(i) / scale);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			activity.scene.onTouchDown(id, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.scene.onTouchMove(id, x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.scene.onTouchUp(id, x, y);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (game == null) return;
		canvas.save();
		canvas.scale(scale, scale);
		canvas.translate(Screen.offsetX, 0);
		activity.renderer.canvas = canvas;
		game.draw();
		canvas.restore();
	}
}
