/*
 * Carries one payment's details as an event: setInfo fills every field at once and tags the event
 * as type 1, while the individual setters and getters read or change single fields afterward.
 */
package com.velreren.util;

public class EventPay extends EventBase{
	private int uid = 0;
	private int gid = 0;
	private int code = 0;
	private String msg = "";
	private int price = 0;
	private int payType = 0;
	private String orderNum = "";
	private String goodsName = "";
	private String goodsDesc = "";
	private String result = "";
	private int give=0;
	
	/**
	 * Assigns all eleven fields from the arguments in one call; only orderNum and msg are replaced
	 * by empty strings when null, so goodsName, goodsDesc and result keep a null argument as null.
	 */
	public void setInfo(int nCode,String nMsg,int nUid,int nGid,int nPrice,int nPayType,
			String nOrderNum,String nGoodsName,String nGoodsDesc,String nResult, int nGive)
	{
		uid = nUid;
		gid = nGid;
		msg = nMsg;
		code = nCode;
		price = nPrice;
		payType = nPayType;
		orderNum = nOrderNum;
		goodsName = nGoodsName;
		goodsDesc = nGoodsDesc;
		result = nResult;
		give=nGive;
		if(orderNum == null)
			orderNum = "";
		if(msg == null)
			msg = "";
		// Tags the event as type 1, distinct from EventWeb's type 2; the tag is set only here, not
		// by any of the single-field setters.
		setEventType(1);
	}
	
	public void setUid(int nUid)
	{
		uid = nUid;
	}
	
	public int getUid()
	{
		return uid;
	}
	
	public void setGid(int nGid)
	{
		gid = nGid;
	}
	
	public int getGid()
	{
		return gid;
	}
	
	public void setMsg(String szMsg)
	{
		msg = szMsg;
	}
	
	public String getMsg()
	{
		return msg;
	}
	
	public void setCode(int nCode)
	{
		code = nCode;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public void setPrice(int nPrice)
	{
		price = nPrice;
	}
	
	public int getPrice()
	{
		return price;
	}
	
	public void setPayType(int nPayType)
	{
		payType = nPayType;
	}
	
	public int getPayType()
	{
		return payType;
	}
	
	public void setOrderNum(String szOrderNum)
	{
		orderNum = szOrderNum;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String nGoodsName) {
		goodsName = nGoodsName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String nGoodsDesc) {
		goodsDesc = nGoodsDesc;
	}
	
	public String getOrderNum()
	{
		return orderNum;
	}
	
	public void setResult(String szResult)
	{
		result = szResult;
	}
	
	public String getResult()
	{
		return result;
	}

	public void setGive(int nGive) {
		give=nGive;
	}
	
	public int getGive()
	{
		return give;
	}
}
