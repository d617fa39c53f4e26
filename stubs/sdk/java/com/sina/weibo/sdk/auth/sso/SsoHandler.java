// Plain stand-in for the outside Sina Weibo SDK (com.sina.weibo.sdk): only the members the app calls.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
	private final Activity activity;
	private final WeiboAuth weiboAuth;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	/**
	 * Authorizes at once as this install's stand-in Weibo user: the uid is made on first use and kept, so the
	 * same person logs in again; the listener gets uid, access_token and expires_in as Weibo gives them.
	 */
	public void authorize(WeiboAuthListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("weibo_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE) % 9000000000L);
			sp.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", "2592000");
		listener.onComplete(values);
	}

	/** No Weibo client screen is started by authorize, so no result comes back to hand on. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
