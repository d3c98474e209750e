/*
 * Builds the screen as the game view over the ad banner, creates the shared platform, sound,
 * renderer, billing and banner objects, then gives the scene the activity and has it load and
 * configure. Every lifecycle callback and the back key are forwarded to the scene, so the scene
 * field must be set before onCreate runs.
 */
package jp.engine;

import ads.AdBanner;
import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import jp.selvevik_globalClass.BaseScene;
import jp.selvevik_globalClass.Platform;
import jp.selvevik_globalClass.Renderer;
import jp.selvevik_globalClass.Sound;
import play_billing.Billing;

/**
 * Shows the game view with the ad banner under it, and passes the lifecycle and the back key to
 * the scene, which a subclass sets before onCreate.
 */
public class GameActivity extends Activity {
	public GameView gameView;
	public Billing billing;
	public BaseScene scene;
	public Platform platform;
	public Sound sound;
	public Renderer renderer;
	public AdBanner adBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		platform = new Platform(this);
		sound = new Sound(this);
		renderer = new Renderer();
		gameView = new GameView(this);
		billing = new Billing(this);
		adBanner = new AdBanner(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the game view take all the height the banner leaves.
		layout.addView(gameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(adBanner);
		setContentView(layout);
		// The scene's load reads platform, sound and renderer from the activity, so they must
		// exist before this.
		scene.activity = this;
		scene.load();
		scene.configure();
	}

	@Override
	protected void onStart() {
		super.onStart();
		scene.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scene.onResume();
	}

	@Override
	protected void onPause() {
		// The scene hears pause, stop and destroy before the activity's own handling.
		scene.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		scene.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		scene.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The scene returns true when it handled the key; otherwise the activity's default closes
		// it.
		if (!scene.onBackPressed()) super.onBackPressed();
	}
}
