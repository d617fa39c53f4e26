// Plain stand-in for the outside Tencent QQ login SDK (com.tencent.tauth): only the members the app calls.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
