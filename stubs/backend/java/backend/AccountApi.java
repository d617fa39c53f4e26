/*
 * Stand-in for the backend's account calls (map A): version check, SMS codes, register, login.
 */
package backend;

import java.util.Random;

import org.json.JSONObject;

import backend.BackendServer.Reply;

public class AccountApi {

	private static final Random RANDOM = new Random();

	static void register() {
		BackendServer.route("appNew.do", r -> Store.ok().put("app", Store.table("app").get(0)));
		BackendServer.route("appSmsSend.do", r -> {
			String phone = r.get("telephone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				throw new Reply("0", "手机号格式不正确");
			}
			String code = String.format("%04d", RANDOM.nextInt(10000));
			Store.table("sms").add(new JSONObject().put("telephone", phone).put("code", code));
			return Store.ok().put("message", "验证码已发送").put("smsCode", code);
		});
		BackendServer.route("appRegisterFirst.do", r -> {
			String phone = r.get("telephone");
			checkCode(phone, r.get("code"));
			if (Store.find("users", "telephone", phone) != null) {
				throw new Reply("0", "该手机号已注册");
			}
			JSONObject user = Store.insert("users", new JSONObject().put("telephone", phone)
					.put("password", r.get("password")).put("nickName", "用户" + phone.substring(7))
					.put("level", 1).put("point", 0).put("activation", 0).put("profileDone", false));
			return Store.ok().put("message", "注册成功").put("userId", String.valueOf(user.getInt("id")));
		});
		BackendServer.route("appRegisterSecond.do", r -> {
			JSONObject user = Store.find("users", "telephone", r.get("telephone"));
			if (user == null || !user.getString("password").equals(r.get("password", ""))) {
				throw new Reply("0", "用户不存在");
			}
			for (String field : new String[] { "userType", "birthday", "parentType", "districtProvince", "districtCity",
					"babyNickName", "babySex" }) {
				user.put(field, r.get(field, user.optString(field)));
			}
			user.put("profileDone", true);
			return Store.ok().put("token", Store.login(user)).put("userId", String.valueOf(user.getInt("id")));
		});
		BackendServer.route("appLogin.do", r -> {
			JSONObject user = Store.find("users", "telephone", r.get("telephone"));
			if (user == null || !user.getString("password").equals(r.get("password"))) {
				throw new Reply("0", "手机号或密码错误");
			}
			if (!user.getBoolean("profileDone")) {
				return Store.ok().put("flag", "-1").put("userId", String.valueOf(user.getInt("id")));
			}
			return Store.ok().put("token", Store.login(user)).put("userId", String.valueOf(user.getInt("id")));
		});
	}

	/** The SMS code last sent to the phone must match. */
	static void checkCode(String phone, String code) {
		JSONObject sent = null;
		for (JSONObject row : Store.all("sms", "telephone", phone)) {
			sent = row;
		}
		if (sent == null || !sent.optString("code").equals(code)) {
			throw new Reply("0", "验证码错误");
		}
	}
}
