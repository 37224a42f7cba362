package com.tencent.mm.sdk.modelmsg;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	@Override
	public boolean checkArgs() {
		return text != null && text.length() > 0;
	}
}
