/*
 * Checks the product catalogue, the shop dialog and what a purchase grants, driving the activity
 * through GameTest's start, shop and tap helpers while AppStore.answerPaid switches the store's
 * answer. Tearing down with controller.pause().stop().destroy() and calling start() again shows
 * what was kept on the device.
 */
package selvevik.app.avoooidHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.view.View;
import jp.engine.GameMain;
import play_billing.purchase.PurchaseItem;
import store.AppStore;

/** The products, the shop and the rewards, from MainActivity's title. */
public class BillingTest extends GameTest {
	/**
	 * Reads the row's text from the dialog's list adapter; the cast holds only while the adapter's
	 * items are strings.
	 */
	String label(AlertDialog shop, int item) {
		return (String) shop.getListView().getAdapter().getItem(item);
	}

	@Test
	public void sixteenProductsAreRegisteredTheFirstUnavailableAndNoneOwned() {
		start();
		assertEquals(16, activity.billing.products.size());
		int unavailable = 0;
		for (PurchaseItem item : activity.billing.products.values()) if (!item.available) unavailable++;
		assertFalse(activity.billing.products.get("ID01").available);
		assertEquals(1, unavailable);
		// No counts and a visible banner at first, because Robolectric gives each test empty
		// shared preferences, so nothing is owned.
		for (int count : game.purchaseCounts) assertEquals(0, count);
		assertEquals(0, game.hellUnlockState);
		assertEquals(View.VISIBLE, activity.adBanner.getVisibility());
	}

	@Test
	public void theShopListsItemsInTheDeviceLanguageAndAnUnpaidPurchaseGrantsNothing() {
		start();
		AlertDialog shop = shop();
		// The 16 products less the one unavailable give the 15 rows.
		assertEquals(15, shop.getListView().getAdapter().getCount());
		PurchaseItem superHell = activity.billing.products.get("ID02");
		assertTrue(label(shop, 0).startsWith(superHell.captions[0] + "\n" + superHell.captions[1]));
		// The store answers unpaid here, since closeStore resets the answer after every test.
		shadowOf(shop).clickOnItem(0);
		frames(2);
		assertEquals(0, game.superHellUnlockState);
		assertEquals(0, game.purchaseCounts[1]);
		assertEquals(15, shop().getListView().getAdapter().getCount());
		controller.pause().stop().destroy();
		// Qualifiers apply only to an activity built afterwards, so the old one is torn down
		// first; captions 4 and 8 are the ones expected for Japanese and Korean.
		RuntimeEnvironment.setQualifiers("ja");
		start();
		assertTrue(label(shop(), 0).startsWith(superHell.captions[4]));
		controller.pause().stop().destroy();
		RuntimeEnvironment.setQualifiers("ko");
		start();
		assertTrue(label(shop(), 0).startsWith(superHell.captions[8]));
	}

	@Test
	public void aPaidPurchaseGrantsItsRewardsNowAndAtTheNextStart() {
		start();
		AppStore.answerPaid(true);
		AlertDialog shop = shop();
		assertTrue(label(shop, 7).contains("PREMIUM"));
		shadowOf(shop).clickOnItem(7);
		frames(2);
		assertEquals(100, game.hellUnlockState);
		assertEquals(100, game.superHellUnlockState);
		assertEquals(View.GONE, activity.adBanner.getVisibility());
		// The premium row is no longer offered, so 15 rows drop to 14.
		assertEquals(14, shop().getListView().getAdapter().getCount());
		controller.pause().stop().destroy();
		start();
		// Count index 8 is the one this test expects for shop row 7.
		assertEquals(1, game.purchaseCounts[8]);
		assertEquals(View.GONE, activity.adBanner.getVisibility());
		// After the restart S.HELL is unlocked, so its title button starts mode 2 instead of
		// opening the shop.
		tap(124, 262);
		assertEquals(1, GameMain.scene);
		assertEquals(2, GameMain.gameMode);
	}
}
