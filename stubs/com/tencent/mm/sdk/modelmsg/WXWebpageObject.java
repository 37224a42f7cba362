package com.tencent.mm.sdk.modelmsg;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0;
	}
}
