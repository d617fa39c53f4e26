// Plain stand-in for the outside Sina Weibo SDK (com.sina.weibo.sdk): only the members the app calls.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
	final Context context;
	final AuthInfo authInfo;

	public WeiboAuth(Context context, AuthInfo authInfo) {
		this.context = context;
		this.authInfo = authInfo;
	}

	/** The app's registration with Weibo. */
	public static class AuthInfo {
		final String appKey;
		final String redirectUrl;
		final String scope;

		public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
			this.appKey = appKey;
			this.redirectUrl = redirectUrl;
			this.scope = scope;
		}
	}
}
