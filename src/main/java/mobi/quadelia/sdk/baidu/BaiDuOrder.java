/*
 * Mutable holder of an order's amount, order id and private data, all kept as strings. Every field
 * is null until its setter is called.
 */
package mobi.quadelia.sdk.baidu;

import mobi.quadelia.sdk.PureOrder;

/**
 * 平台返回的百度订单
 */
public class BaiDuOrder extends PureOrder {
	private String amount;
	private String orderId;
	private String privateData;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrivateData() {
		return privateData;
	}

	public void setPrivateData(String privateData) {
		this.privateData = privateData;
	}
}
