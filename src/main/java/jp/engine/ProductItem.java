/*
 * Names a product with its code and price.
 */
package jp.engine;

public class ProductItem {
	public String name;
	public int code, price;

	public ProductItem(String name, int code, int price) {
		this.name = name;
		this.code = code;
		this.price = price;
	}
}
