/*
 * Creates GameMain for the scene, sets the product count and makes the frame loop use the scene's
 * frame time.
 */
package selvevik.app.avoooidHero;

import jp.engine.GameActivity;
import jp.engine.GameMain;

/**
 * Joins the scene to the engine, first in GameScene.load().
 */
class SceneSetup {
	static void setup(GameActivity activity) {
		GameScene scene = (GameScene) activity.scene;
		scene.game = new GameMain(activity);
		activity.billing.productCount = 16;
		activity.gameView.frameTime = scene.frameLimit;
	}
}
