/*
 * Checks that launching reaches the title with atlases, sounds, products and ranks loaded and
 * zones on, that a frame draws, and that a tap on the first title button starts play.
 */
package jp.selvevik_globalClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.engine.GameMain;
import selvevik.app.avoooidHero.GameTest;

public class StartTest extends GameTest {
	@Test
	public void mainActivityReachesTheTitleLoadedAndConfiguredWithItsFramesRunning() {
		start();
		assertEquals(0, GameMain.scene);
		assertTrue(activity.scene.menuActive);
		assertNotNull(activity.scene.textures[2]);
		assertNotNull(activity.scene.overlayTextures[0]);
		assertNotNull(game.textures[6]);
		assertEquals(28, activity.sound.samples.size());
		assertEquals(16, activity.billing.products.size());
		assertEquals(50000, GameMain.rankScores[0][4]);
		assertTrue(game.zonesEnabled);
		assertNotNull(draw());
		// Centre of button 0, the normal mode.
		tap(124, 154);
		assertEquals(1, GameMain.scene);
	}
}
