/*
 * Takes the activity through pause, stop, restart and destroy to check the sounds, the atlas
 * reload, the saved scores and the release.
 */
package jp.selvevik_globalClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.engine.GameMain;
import selvevik.app.avoooidHero.GameTest;

/** The Activity's lifecycle through the engine: atlases, sounds and the kept scores. */
public class LifecycleTest extends GameTest {
	@Test
	public void startLoadsPauseAndResumeHoldTheSoundsStopSavesDestroyReleases() {
		play(0);
		Sound sound = activity.sound;
		assertTrue(sound.bgm.isPlaying());
		controller.pause();
		assertEquals(3, GameMain.scene);
		assertFalse(sound.bgm.isPlaying());
		// start reloads only null atlases, so this one must come back after the restart.
		activity.scene.textures[1] = null;
		game.hiScore = 4321;
		controller.stop();
		assertEquals(4321, activity.getSharedPreferences("scores", 0).getInt("hiScore", 0));
		controller.restart().resume();
		assertNotNull(activity.scene.textures[1]);
		// Still on the pause screen, so resume leaves the music off until a tap resumes play.
		assertFalse(sound.bgm.isPlaying());
		tap(200, 200);
		assertTrue(sound.bgm.isPlaying());
		controller.pause().stop().destroy();
		// release nulls the track.
		assertNull(sound.bgm);
	}
}
