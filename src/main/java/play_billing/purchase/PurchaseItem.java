/*
 * Describes one shop product: captions holds twelve strings, four per language, and available set
 * to false hides it from the shop.
 */
package play_billing.purchase;

/**
 * A product of the shop: its store id, the game's code for it, and a title and three lines for
 * each of English, Japanese and Korean, in that order.
 */
public class PurchaseItem {
	public String id;
	public int code;
	public String[] captions;
	public boolean available = true;

	public PurchaseItem(String id, int code, String... captions) {
		this.id = id;
		this.code = code;
		this.captions = captions;
	}
}
