/*
 * Walks the screens through taps on the view and reads GameMain.scene after each step (0 title, 1
 * play, 2 result, 3 pause, as Play's SCREENS names them), together with the scene's public fields.
 * Most tests begin with start or play from GameTest. Some rebuild the activity to check what was
 * saved.
 */
package selvevik.app.avoooidHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.view.MotionEvent;
import jp.engine.GameMain;

/** The screens of the game, run from MainActivity through its view and frame loop. */
public class PlayTest extends GameTest {
	@Test
	public void titleStartsNormalModeAndOpensTheShopForALockedMode() {
		start();
		// HELL is locked at first, so its button opens the shop and the title stays.
		tap(356, 154);
		assertEquals(0, GameMain.scene);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ShadowAlertDialog.reset();
		tap(356, 262);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The touch goes to the view directly, so the open dialog does not stop the normal-mode
		// start.
		tap(124, 154);
		assertEquals(1, GameMain.scene);
		assertEquals(0, GameMain.gameMode);
		assertFalse(scene.menuActive);
	}

	@Test
	public void theDemoRunsUntilATouchThenTheHeroLandsAndIsDragged() {
		start();
		tap(124, 154);
		// Keeps rocks from ending the run while the demo plays.
		scene.invulnerableTimer = 100000;
		frames(30);
		assertTrue(scene.introShown[0]);
		assertEquals(0, game.score);
		assertNotNull(draw());
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		frames(1);
		touch(MotionEvent.ACTION_UP, 200, 200);
		// The release alone ends the demo; falling and landing then need the 60 frames that
		// follow.
		assertFalse(scene.introShown[0]);
		frames(60);
		assertFalse(scene.falling);
		assertTrue(scene.activeEnemies > 0);
		int score = game.score;
		frames(1);
		assertTrue(game.score > score);
		assertNotNull(draw());
		// A drag from x 100 to 120 in game units must move the hero by the same 20.
		float x = scene.heroX;
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		frames(1);
		touch(MotionEvent.ACTION_MOVE, 120, 200);
		frames(1);
		touch(MotionEvent.ACTION_UP, 120, 200);
		assertEquals(x + 20, scene.heroX, 0.01);
	}

	@Test
	public void gameOverShowsTheResultAndKeepsTheBestAcrossStarts() {
		play(0);
		hitHero();
		assertEquals(1, GameMain.gameOver);
		// The death point is the hero's horizontal centre.
		assertEquals(scene.heroX + scene.heroWidth / 2, GameMain.deathX, 0.01);
		// 45 frames (720 ms) bring the result screen.
		frames(45);
		assertEquals(2, GameMain.scene);
		int score = game.score;
		assertTrue(score > 0);
		assertEquals(score, game.hiScore);
		controller.pause().stop().destroy();
		start();
		assertEquals(score, game.hiScore);
		// Both values are read after a new activity is built, so both were saved.
		assertEquals(1, game.playCount);
	}

	@Test
	public void resultContinuesOnceAHeartSharesPlaysAgainAndLeaves() {
		start();
		// Shop row 2 is bought first; the single continue below depends on it.
		buy(2);
		play(0);
		hitHero();
		frames(45);
		int score = game.score;
		// On the result screen, (356, 154) continues: the run resumes with invulnerability and the
		// score kept.
		tap(356, 154);
		assertEquals(1, GameMain.scene);
		assertTrue(GameMain.resumed);
		assertTrue(scene.invulnerableTimer > 40);
		assertTrue(game.score >= score);
		hitHero();
		frames(45);
		// A second continue is refused, so the result screen stays.
		tap(356, 154);
		assertEquals(2, GameMain.scene);
		// (124, 262) shares: the started intent is a chooser wrapping the send intent, whose text
		// carries the best score.
		tap(124, 262);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("" + game.hiScore));
		// (124, 154) plays again as a new run, not a continued one.
		tap(124, 154);
		assertEquals(1, GameMain.scene);
		assertFalse(GameMain.resumed);
		scene.invulnerableTimer = 0;
		hitHero();
		frames(45);
		// (356, 262) goes back to the title.
		tap(356, 262);
		assertEquals(0, GameMain.scene);
	}

	@Test
	public void pauseHoldsTheGameUntilATouchAndBackLeaves() {
		play(0);
		// Pausing the activity moves the game to its pause screen within two frames, and the score
		// holds there.
		controller.pause();
		frames(2);
		assertEquals(3, GameMain.scene);
		int score = game.score;
		frames(10);
		assertEquals(score, game.score);
		controller.resume();
		// A touch after resume leaves the pause screen.
		tap(200, 200);
		assertEquals(1, GameMain.scene);
		assertTrue(game.score > score);
		// Back steps from play to pause, then from pause to the title, and only on the title does
		// it finish the activity.
		activity.onBackPressed();
		assertEquals(3, GameMain.scene);
		activity.onBackPressed();
		assertEquals(0, GameMain.scene);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
