package com.tencent.tauth;

/* Stand-in for the QQ SDK (com.tencent.tauth): no QQ app is installed here, so a share answers an error. */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
