/*
 * Holds the shop's products by name and shows a list dialog of those still available and not
 * reported owned by the scene. Choosing one asks the app store to buy it, and a paid purchase is
 * sent to the scene as a purchased message with the product's code.
 */
package play_billing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import jp.engine.GameActivity;
import jp.selvevik_globalClass.Screen;
import play_billing.purchase.PurchaseItem;
import store.AppStore;

/**
 * The products and the shop. The app store answers whether a product is owned or paid, and a
 * paid purchase reaches the game as handleMessage("purchased", code).
 */
public class Billing {
	public int productCount;
	public Map<String, PurchaseItem> products = new LinkedHashMap<>();
	final GameActivity activity;
	final AppStore store;

	public Billing(GameActivity activity) {
		this.activity = activity;
		store = new AppStore(activity);
	}

	public boolean owns(String name) {
		return store.owns(products.get(name).id);
	}

	/** A list of the available items the game does not hold, in the device language. */
	public void showShop() {
		List<PurchaseItem> items = new ArrayList<>();
		List<String> labels = new ArrayList<>();
		// Offset into captions: four strings per language, English, then Japanese, then Korean.
		int language = Screen.japanese ? 4 : Screen.korean ? 8 : 0;
		for (PurchaseItem item : products.values()) {
			if (!item.available || activity.scene.checkMessage("owned", item.code)) continue;
			items.add(item);
			// trim drops the blank trailing lines of a shorter caption.
			labels.add(String.join("\n", Arrays.copyOfRange(item.captions, language, language + 4)).trim());
		}
		// which is the row index; items and labels are filled in step, so it picks the matching
		// product.
		new AlertDialog.Builder(activity).setItems(labels.toArray(new String[0]), (dialog, which) -> buy(items.get(which))).show();
	}

	void buy(PurchaseItem item) {
		if (store.buy(item.id)) activity.scene.handleMessage("purchased", item.code);
	}
}
