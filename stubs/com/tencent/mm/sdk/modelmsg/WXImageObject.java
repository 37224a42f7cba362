package com.tencent.mm.sdk.modelmsg;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(byte[] imageData) {
		this.imageData = imageData;
	}

	@Override
	public boolean checkArgs() {
		return imageData != null && imageData.length > 0;
	}
}
