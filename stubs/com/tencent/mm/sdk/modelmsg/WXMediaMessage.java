package com.tencent.mm.sdk.modelmsg;

/* Stand-in for the WeChat SDK: no WeChat app is installed here, and nothing is ever paid. */
public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {

		boolean checkArgs();
	}
}
