// Plain stand-in for the outside Tencent QQ login SDK (com.tencent.tauth): only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tencent {
	private final Context context;
	private String openId;
	private String accessToken;

	private Tencent(Context context) {
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(context.getApplicationContext());
	}

	/**
	 * Signs in at once as this install's stand-in QQ user: the openid is made on first use and kept, so the
	 * same person logs in again; the listener gets openid, access_token and expires_in as QQ gives them.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		SharedPreferences sp = context.getSharedPreferences("tencent_standin", Context.MODE_PRIVATE);
		String id = sp.getString("openid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString("openid", id).commit();
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("openid", id);
		values.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		values.put("expires_in", "7776000");
		listener.onComplete(new JSONObject(values));
		return 0;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
