// Plain stand-in for the outside ShareSDK sharing SDK (cn.sharesdk): only the members the app calls.
package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	/** Delivers msg to callback.handleMessage on the main thread. */
	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
