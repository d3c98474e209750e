/*
 * Small services for the scene: random integers from one shared Random, and sharing text through
 * Android's chooser.
 */
package jp.selvevik_globalClass;

import java.util.Random;

import android.app.Activity;
import android.content.Intent;

public class Platform {
	final Activity activity;
	final Random random = new Random();

	public Platform(Activity activity) {
		this.activity = activity;
	}

	/** A whole number from 0 to n - 1. */
	public int random(int n) {
		return random.nextInt(n);
	}

	/** A whole number from 0 to n - 1, as a float. */
	public float random(float n) {
		// n is truncated first, so 2.9 gives 0 or 1, and any n below 1 makes nextInt throw
		// IllegalArgumentException.
		return random.nextInt((int) n);
	}

	/** Android's share sheet with the text. */
	public void share(String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
