/*
 * Tests single rules by writing straight into the scene's arrays and counters after play has
 * started a run. Each test then calls one scene method or runs frames and checks the fields.
 * clearRocks empties every rock slot and count, so spawns and collisions start from nothing.
 * perFrame reads the score gained per frame from the current ground type's row, and the score
 * checks subtract it.
 */
package selvevik.app.avoooidHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.MotionEvent;
import jp.engine.GameMain;
import jp.selvevik_globalClass.Screen;

/** The rules of play, each set up directly on a scene that MainActivity loaded and configured. */
public class RulesTest extends GameTest {
	void clearRocks() {
		// A state of 0 is what these tests read as a free slot.
		for (float[] rock : scene.enemyState) rock[0] = 0;
		java.util.Arrays.fill(scene.enemyCountPerType, 0);
		scene.activeEnemies = 0;
	}

	int perFrame() {
		return scene.groundTable[scene.groundType][6];
	}

	@Test
	public void groundSegmentsJoinStayInBoundsReuseTheRingAndDropPastTheLeftEdge() {
		play(0);
		boolean rises = false, falls = false;
		int made = 0;
		for (int round = 0; round < 20; round++) {
			// Pulling the end back by 300 makes generateGround add segments; slotIndex marks where
			// the new ones begin in the ring of 20.
			scene.groundEndX -= 300;
			int from = scene.slotIndex;
			scene.generateGround();
			// Walks the ring from the first new slot up to slotIndex, wrapping at 20; (i + 19) %
			// 20 is the previous slot, for example 19 for 0.
			for (int i = from; i != scene.slotIndex; i = (i + 1) % 20, made++) {
				float[] s = scene.groundSegments[i], before = scene.groundSegments[(i + 19) % 20];
				// Index 1 and 3 are a segment's start and end x, and 2 and 4 its start and end
				// height. Each new segment starts where the last one ended, and heights stay
				// within 130 to 260. A smaller value is higher, so s[4] < s[2] means the segment
				// rises.
				assertEquals(before[4], s[2], 0);
				if (i != from) assertEquals(before[3], s[1], 0);
				assertTrue(s[4] >= 130 && s[4] <= 260);
				rises |= s[4] < s[2];
				falls |= s[4] > s[2];
			}
		}
		// More than 20 segments made proves the ring was reused.
		assertTrue(made > 20 && scene.slotIndex < 20);
		assertTrue(rises && falls);
		// A segment ten slots away is placed left of the visible area, ending at -offsetX - 119;
		// one frame at speed 3 must free it.
		float[] old = scene.groundSegments[(scene.slotIndex + 10) % 20];
		old[0] = 1;
		old[1] = -Screen.offsetX - 170;
		old[3] = -Screen.offsetX - 119;
		scene.currentSpeed = 3;
		frames(1);
		assertEquals(0, old[0], 0);
	}

	@Test
	public void rocksReboundOffFlatGroundSlopesAndEndPoints() {
		play(0);
		float[] rock = scene.enemyState[5];
		scene.groundSegments[0] = new float[] {1, 0, 200, 100, 200};
		rock[0] = 100;
		rock[3] = 2;
		rock[5] = 40;
		rock[6] = 8;
		rock[8] = 5;
		rock[11] = 0;
		scene.collided = false;
		// On the flat segment from (0, 200) to (100, 200), a size-40 rock lands with its top at
		// 200 - 40 = 160. Its vertical speed turns upward to -6.4, its horizontal speed stays 2,
		// and [0] and [11] take the values checked.
		scene.bounceOffSlope(5, 0, 50, 190, 20, 0, 200, 100, 200);
		assertEquals(160, rock[2], 0.01);
		assertEquals(-6.4f, rock[4], 0.01);
		assertEquals(2, rock[3], 0.01);
		assertEquals(254, rock[0], 0);
		assertEquals(1, rock[11], 0);
		// A slope from (0, 200) up to (100, 100), which lies on the line x + y = 200.
		scene.groundSegments[0] = new float[] {1, 0, 200, 100, 100};
		scene.collided = false;
		scene.bounceOffSlope(5, 0, 50, 145, 20, 0, 200, 100, 100);
		float cx = rock[1] + 20, cy = rock[2] + 20;
		// This is the signed distance of the centre from that line: -20 means the rock rests above
		// it at its radius of 20, with cx + cy about 171.7.
		assertEquals(-20, (cx + cy - 200) / Math.sqrt(2), 0.01);
		assertEquals(-8, rock[4], 0.01);
		assertEquals(7, rock[3], 0.01);
		scene.groundSegments[0] = new float[] {1, 0, 200, 100, 200};
		scene.collided = false;
		// Past the end point (100, 200), the rock is pushed out from that corner, so its centre
		// ends 20 away, to the right of it and above it.
		scene.bounceOffSlope(5, 0, 105, 195, 20, 0, 200, 100, 200);
		assertEquals(20, Math.hypot(rock[1] + 20 - 100, rock[2] + 20 - 200), 0.01);
		assertTrue(rock[1] + 20 > 100 && rock[2] + 20 < 200);
	}

	@Test
	public void spawningStopsAtTheQuotaAndTheSlotLimitAndSomeRocksEnterFromTheLeft() {
		play(1);
		clearRocks();
		scene.enemyType = 0;
		// [1][0][5] reads mode 1's row for type 0; a count already at that value blocks the spawn.
		scene.enemyCountPerType[0] = (int) scene.enemyTable[1][0][5];
		scene.spawnEnemy();
		assertEquals(0, scene.activeEnemies);
		scene.enemyCountPerType[0] = 0;
		scene.spawnEnemy();
		scene.spawnEnemy();
		assertEquals(2, scene.activeEnemies);
		// The two spawns take opposite sides: the first at the visible left edge less the size 40
		// with [3] negative, the second at the right edge with [3] positive.
		assertEquals(-Screen.offsetX - 40, scene.enemyState[0][1], 0);
		assertTrue(scene.enemyState[0][3] < 0);
		assertEquals(Screen.baseWidth + Screen.offsetX, scene.enemyState[1][1], 0);
		assertTrue(scene.enemyState[1][3] > 0);
		// At maxEnemies nothing spawns, so slot 2 stays 0.
		scene.activeEnemies = scene.maxEnemies;
		scene.spawnEnemy();
		assertEquals(0, scene.enemyState[2][0], 0);
		// In mode 2, 25 active rocks also block a spawn.
		GameMain.gameMode = 2;
		scene.activeEnemies = 25;
		scene.spawnEnemy();
		assertEquals(0, scene.enemyState[2][0], 0);
		// With room again, the next two spawns fill slots 2 and 3, and they get different states.
		scene.activeEnemies = 2;
		scene.spawnEnemy();
		scene.spawnEnemy();
		assertEquals(255, scene.enemyState[2][0], 0);
		assertEquals(254, scene.enemyState[3][0], 0);
	}

	@Test
	public void theHeroDiesAtAHitUnlessInvulnerableAndNearMissesPayOncePerArcInCombos() {
		play(1);
		clearRocks();
		// Equal start and end heights of 230 everywhere give level ground for the near-miss
		// checks.
		for (float[] ground : scene.groundSegments) ground[2] = ground[4] = 230;
		game.score = 1999999999;
		frames(1);
		assertEquals(2000000000, game.score);
		game.score = 0;
		// A rock 30 left of the hit centre is a miss, not a hit; with [11] set to 1 it pays 100 on
		// top of the frame's points.
		rockNearHero(0, -30, 0);
		scene.enemyState[0][11] = 1;
		frames(1);
		assertEquals(100, game.score - perFrame());
		// popupIndex points at the next of the 4 popup slots, so + 3 mod 4 is the one just
		// written.
		assertEquals(100, scene.popups[(scene.popupIndex + 3) % 4][1]);
		assertNotNull(draw());
		// Moved back without setting [11], the same rock pays only the frame's points, so a miss
		// pays once.
		rockNearHero(0, -30, 0);
		int score = game.score;
		frames(1);
		assertEquals(perFrame(), game.score - score);
		rockNearHero(1, 30, 0);
		// A second miss in the combo pays 110, and a third, marked by [12] = -1, pays 120.
		scene.enemyState[1][11] = 1;
		score = game.score;
		frames(1);
		assertEquals(110, game.score - score - perFrame());
		rockNearHero(0, -30, 0);
		scene.enemyState[0][12] = -1;
		score = game.score;
		frames(1);
		assertEquals(120, game.score - score - perFrame());
		clearRocks();
		rockNearHero(0, 0, 0);
		// With invulnerableTimer at 60, a rock on the hit centre does not end the game.
		scene.invulnerableTimer = 60;
		frames(1);
		assertEquals(0, GameMain.gameOver);
		hitHero();
		assertEquals(1, GameMain.gameOver);
		// Game over also stops the view.
		assertFalse(activity.gameView.active);
	}

	@Test
	public void zonesWarnSwitchTheModeMultiplyRaiseTheNormalBestEndRescheduleAndEndAtAGameOver() {
		play(0);
		// Setting the next zone to the current score starts the warning on the next frame, with
		// its timer at -119.
		scene.nextZoneScore = game.score;
		frames(1);
		assertEquals(1, scene.zoneState);
		assertEquals(-119, scene.zoneTimer);
		assertNotNull(draw());
		// Setting the warning timer to -1 makes the next frame enter HELL with a zone timer of
		// 449.
		scene.zoneTimer = -1;
		frames(1);
		assertEquals(1, GameMain.gameMode);
		assertEquals(449, scene.zoneTimer);
		int score = game.score;
		frames(1);
		// Inside the zone, a frame pays double.
		assertEquals(2 * perFrame(), game.score - score);
		assertTrue(GameMain.zoneGauge > 0);
		GameMain.frame = 150;
		frames(1);
		// During a zone the normal best rises and the HELL best does not.
		assertEquals(0, game.hellHiScore);
		assertTrue(game.hiScore > 0);
		// A timer of 1 ends the zone on this frame: the mode returns to 0, a fade starts, and the
		// next zone is set 1300 to 2099 points on.
		scene.zoneTimer = 1;
		frames(1);
		assertEquals(0, GameMain.gameMode);
		assertEquals(0, scene.zoneState);
		assertTrue(scene.fadeOut > 0);
		int next = scene.nextZoneScore - game.score;
		assertTrue(next >= 1300 && next < 2100);
		scene.fadeOut = 0;
		// A second zone, started the same way, brings zoneCount to 2.
		scene.nextZoneScore = game.score;
		frames(1);
		scene.zoneTimer = -1;
		frames(1);
		assertEquals(2, scene.zoneCount);
		assertEquals(1, GameMain.gameMode);
		// Dying in a zone resets the mode, gauge and timer, sets fadeOut to 255 and still
		// schedules the next zone at least 1300 points on.
		hitHero();
		assertEquals(0, GameMain.gameMode);
		assertEquals(0, GameMain.zoneGauge);
		assertEquals(0, scene.zoneTimer);
		assertEquals(255, scene.fadeOut);
		assertTrue(scene.nextZoneScore - game.score >= 1300);
	}

	void boardPlatform() {
		scene.platformState[0] = 1000;
		// [1] is placed 25 left of the hero's centre, [3] is set to 50, and [6] is cleared, so the
		// next frame finds the hero over the platform.
		scene.platformState[1] = scene.heroX + scene.heroWidth / 2 - 25;
		scene.platformState[3] = 50;
		scene.platformState[6] = 0;
	}

	@Test
	public void thePlatformIsBoardedAndLeftBySwipeByReleaseOrAtTheLeftEdge() {
		play(0);
		frames(10);
		boardPlatform();
		frames(1);
		// 2 is the boarded value; a press makes it 1, and the release after a move right makes it
		// 0 with [6] positive.
		assertEquals(2, scene.platformState[5], 0);
		touch(MotionEvent.ACTION_DOWN, 200, 200);
		assertEquals(1, scene.platformState[5], 0);
		frames(1);
		touch(MotionEvent.ACTION_MOVE, 210, 200);
		frames(1);
		touch(MotionEvent.ACTION_UP, 210, 200);
		assertEquals(0, scene.platformState[5], 0);
		assertTrue(scene.platformState[6] > 0);
		frames(10);
		boardPlatform();
		// A press at x 0, held for a frame and then released, leaves with [6] negative.
		touch(MotionEvent.ACTION_DOWN, 0, 200);
		frames(1);
		assertEquals(1, scene.platformState[5], 0);
		frames(1);
		touch(MotionEvent.ACTION_UP, 0, 200);
		frames(1);
		assertEquals(0, scene.platformState[5], 0);
		assertTrue(scene.platformState[6] < 0);
		frames(10);
		boardPlatform();
		frames(1);
		// Moving the hero past the left edge leaves the platform with [6] positive.
		scene.heroX = -5;
		frames(1);
		assertEquals(0, scene.platformState[5], 0);
		assertTrue(scene.platformState[6] > 0);
	}
}
