package selvevik.app.avoooidHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.engine.GameMain;

public class StartTest extends GameTest {
	@Test
	public void mainActivityReachesTheTitleLoadedAndConfigured() {
		start();
		assertEquals(0, GameMain.scene);
		assertTrue(scene.menuActive);
		assertEquals(16, activity.billing.products.size());
		assertNotNull(scene.textures[2]);
		assertNotNull(scene.overlayTextures[0]);
		assertNotNull(game.textures[6]);
		assertEquals(50000, GameMain.rankScores[0][4]);
		assertTrue(game.zonesEnabled);
		int before = scene.frameCount;
		frames(10);
		assertTrue(scene.frameCount - before >= 9);
		assertNotNull(draw());
	}
}
