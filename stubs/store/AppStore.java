package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * STAND-IN for the app store's billing service, which cannot be had here. It keeps which
 * product ids are owned on this device and answers every purchase unpaid; only a test's own call
 * to answerPaid makes it answer paid.
 */
public class AppStore {
	static boolean paid;
	final SharedPreferences owned;

	public AppStore(Context context) {
		owned = context.getSharedPreferences("store", 0);
	}

	/** For a test alone: the answer to the purchases from now on. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public boolean owns(String id) {
		return owned.getBoolean(id, false);
	}

	/** True when the purchase is paid; the product is owned from then on. */
	public boolean buy(String id) {
		if (paid) owned.edit().putBoolean(id, true).apply();
		return paid;
	}
}
