/*
 * Immutable order as a game passes it to enterPay. All fields are set once in the constructor and
 * only read through the getters.
 */
package mobi.quadelia.sdk;

/**
 * 游戏的订单, 价格以分为单位
 */
public class J7Order {
	private final int productId;
	private final int productPrice;
	private final String serial;
	private final String description;
	private final String productCurrency;

	/**
	 * Nothing is checked here: a zero price or null strings are kept as given.
	 */
	public J7Order(int productId, int productPrice, String serial,
			String description, String productCurrency) {
		this.productId = productId;
		this.productPrice = productPrice;
		this.serial = serial;
		this.description = description;
		this.productCurrency = productCurrency;
	}

	public int getProductId() {
		return productId;
	}

	public int getProductPrice() {
		return productPrice;
	}

	public String getSerial() {
		return serial;
	}

	public String getDescription() {
		return description;
	}

	public String getProductCurrency() {
		return productCurrency;
	}
}
