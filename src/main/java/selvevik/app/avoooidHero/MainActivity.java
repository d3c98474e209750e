/*
 * The launcher activity sets the game's scene before the engine's onCreate, which needs it.
 */
package selvevik.app.avoooidHero;

import android.os.Bundle;
import jp.engine.GameActivity;

/**
 * The start: the game's scene in the engine's Activity.
 */
public class MainActivity extends GameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		scene = new GameScene();
		super.onCreate(savedInstanceState);
	}
}
