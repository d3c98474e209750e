/*
 * Drives GameMain through the configured MainActivity to check touch-frame counting, ranks,
 * continues from hearts, and what a product's rewards grant.
 */
package jp.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.MotionEvent;
import selvevik.app.avoooidHero.GameTest;

/** The engine's rules under the screens, with the scene MainActivity configured. */
public class EngineRulesTest extends GameTest {
	@Test
	public void touchFramesCountFromOneWhileHeldAndStopAtTheRelease() {
		play(0);
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		frames(1);
		// touchDown zeroes the count and the first step raises it to 1 before the scene updates.
		assertEquals(1, game.touchFrames);
		frames(2);
		assertEquals(3, game.touchFrames);
		assertTrue(GameMain.touching);
		touch(MotionEvent.ACTION_UP, 200, 200);
		frames(1);
		assertEquals(0, game.touchFrames);
		assertFalse(game.touched || GameMain.touching);
	}

	@Test
	public void rankCountsTheModesRankScoresReached() {
		start();
		GameMain.gameMode = 1;
		game.score = 3000;
		assertEquals(3, game.rank());
		game.score = 2999;
		assertEquals(2, game.rank());
	}

	@Test
	public void eachHeartGivesOneContinuePerGame() {
		start();
		buy(2);
		buy(2);
		play(0);
		// Two hearts give two continues when a new game starts.
		assertEquals(2, game.continues);
		hitHero();
		// 45 frames pass the 40 that GameMain waits before the result.
		frames(45);
		// Centre of button 1, the continue, which spends one.
		tap(356, 154);
		assertEquals(1, game.continues);
		hitHero();
		frames(45);
		// Button 0 starts a new game, which refills continues from the hearts.
		tap(124, 154);
		assertEquals(2, game.continues);
	}

	@Test
	public void aRewardRowGrantsEachOfItsItemsAndMarksTheProductOwned() {
		start();
		buy(14);
		assertEquals(4, game.hearts);
		assertEquals(0, game.hellUnlockState);
		assertEquals(1, game.purchaseCounts[15]);
		// Owned means the product was granted at least once.
		assertTrue(activity.scene.checkMessage("owned", 83791));
		assertFalse(activity.scene.checkMessage("owned", 9103));
	}
}
