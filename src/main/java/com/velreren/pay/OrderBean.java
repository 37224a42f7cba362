/*
 * Plain data holder for one order, with its payer, goods, price, pay type, trade number and
 * result.
 */
package com.velreren.pay;

public class OrderBean {

	public int uid;
	public int gid;
	public int price;
	public int payType;
	public String outTradeNO;
	public String goodsName;
	public String goodsDesc;
	public String result;
	public int type;
	public int give;
}
