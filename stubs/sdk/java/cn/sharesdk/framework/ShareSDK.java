// Plain stand-in for the outside ShareSDK sharing SDK (cn.sharesdk): only the members the app calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** The stand-in has no service to connect to, so there is nothing to set up. */
	public static void initSDK(Context context) {
	}

	/** Nothing was set up by initSDK, so there is nothing to release. */
	public static void stopSDK(Context context) {
	}

	/** name: "QQ", "SinaWeibo", "Wechat" or "WechatMoments". */
	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
