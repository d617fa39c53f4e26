/*
 * Stand-in for the backend's account calls (map A): version check, SMS codes, register, login (phone, QQ, Weibo),
 * password reset and change, phone binding, logout, feedback.
 */
package backend;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;

public class AccountApi {

	private static final Random RANDOM = new Random();

	static void register() {
		BackendServer.route("appNew\\.do", r -> Store.ok().put("app", Store.table("app").get(0)));
		BackendServer.route("appSmsSend\\.do", r -> {
			String phone = r.get("telephone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				throw new Reply("0", "手机号格式不正确");
			}
			String code = String.format("%04d", RANDOM.nextInt(10000));
			Store.table("sms").add(new JSONObject().put("telephone", phone).put("code", code));
			System.out.println("SMS to " + phone + ": " + code); // the phone's inbox, which only its owner reads
			return Store.ok().put("message", "验证码已发送");
		});
		BackendServer.route("appRegisterFirst\\.do", r -> {
			String phone = r.get("telephone");
			checkCode(phone, r.get("code"));
			if (Store.find("users", "telephone", phone) != null) {
				throw new Reply("0", "该手机号已注册");
			}
			JSONObject user = newUser(new JSONObject().put("telephone", phone).put("password", r.get("password"))
					.put("nickName", "用户" + phone.substring(7)));
			useCode(phone);
			return Store.ok().put("message", "注册成功").put("userId", String.valueOf(user.getInt("id")));
		});
		BackendServer.route("appRegisterSecond\\.do", r -> {
			// a QQ/Weibo user is named by the openid/uid, with "" as password
			String name = r.get("telephone", "-");
			JSONObject user = Store.find("users", "telephone", name);
			user = user != null ? user : Store.find("users", "thirdPartyId", name);
			if (user == null || !user.getString("password").equals(r.get("password", ""))) {
				throw new Reply("0", "用户不存在");
			}
			for (String field : new String[] { "userType", "birthday", "parentType", "districtProvince", "districtCity",
					"babyNickName", "babySex" }) {
				user.put(field, r.get(field, user.optString(field)));
			}
			user.put("profileDone", true);
			return loginReply(user);
		});
		BackendServer.route("appLogin\\.do", r -> {
			JSONObject user = Store.find("users", "telephone", r.get("telephone"));
			if (user == null || !user.getString("password").equals(r.get("password"))) {
				throw new Reply("0", "手机号或密码错误");
			}
			return loginReply(user);
		});
		BackendServer.route("appThirdPartyLogin\\.do", r -> {
			String party = r.get("thirdParty", ""), id = r.get("thirdPartyId", "");
			if (!party.matches("[12]") || id.isEmpty()) {
				throw new Reply("0", "第三方登录失败");
			}
			JSONObject user = null;
			for (JSONObject u : Store.all("users", "thirdPartyId", id)) {
				user = party.equals(u.optString("thirdParty")) ? u : user;
			}
			if (user == null) {
				user = newUser(new JSONObject().put("telephone", "").put("password", "")
						.put("thirdParty", party).put("thirdPartyId", id)
						.put("nickName", ("1".equals(party) ? "QQ用户" : "微博用户") + id.substring(Math.max(id.length() - 4, 0))));
			}
			return loginReply(user);
		});
		BackendServer.route("appResetPassword\\.do", r -> {
			String phone = r.get("telephone");
			checkCode(phone, r.get("code"));
			JSONObject user = Store.find("users", "telephone", phone);
			if (user == null) {
				throw new Reply("0", "该手机号未注册");
			}
			user.put("password", r.get("password", ""));
			useCode(phone);
			return Store.ok().put("message", "密码重置成功");
		});
		BackendServer.route("app/user/modifyPassword\\.do", r -> {
			JSONObject user = Store.user(r);
			if (!user.getString("password").equals(r.get("oldPassword", ""))) {
				throw new Reply("0", "原密码错误");
			}
			user.put("password", r.get("password", ""));
			return Store.ok().put("message", "密码修改成功");
		});
		BackendServer.route("app/user/getBindedPhone\\.do",
				r -> Store.ok().put("telephone", Store.user(r).getString("telephone")));
		BackendServer.route("app/user/bindPhone\\.do", r -> {
			JSONObject user = Store.user(r);
			String phone = r.get("telephone");
			checkCode(phone, r.get("code"));
			JSONObject other = Store.find("users", "telephone", phone);
			if (other == user) {
				return Store.ok().put("flag", "3").put("message", "该手机号已绑定当前账号").put("ifReLogin", false);
			}
			if (other != null && !"true".equals(r.get("ifContinue"))) {
				return Store.ok().put("flag", "2").put("message", "该手机号已绑定其他账号").put("ifReLogin", false);
			}
			if (other != null) {
				other.put("telephone", "");
			}
			// a changed login phone means logging in again with it
			boolean relogin = !user.getString("telephone").isEmpty();
			user.put("telephone", phone).put("password", r.get("password", ""));
			useCode(phone);
			return Store.ok().put("message", "绑定成功").put("ifReLogin", relogin);
		});
		BackendServer.route("appLogout\\.do", r -> {
			Store.logout(r.get("token"));
			return Store.ok().put("message", "已退出登录");
		});
		BackendServer.route("app/user/feedback\\.do", r -> {
			JSONObject user = Store.user(r);
			if (r.get("content", "").trim().isEmpty()) {
				throw new Reply("0", "请输入反馈意见");
			}
			Store.insert("feedback", new JSONObject().put("userId", user.getInt("id")).put("content", r.get("content"))
					.put("contact", r.get("contact", "")).put("created", CommonApi.now()));
			return Store.ok().put("message", "感谢您的反馈");
		});
	}

	/** The code of the last SMS sent to the phone, as the phone's owner reads it (for tests). */
	public static String smsCode(String phone) {
		List<JSONObject> sent = Store.all("sms", "telephone", phone);
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).optString("code");
	}

	/** A field of the user with this phone, as text (for tests). */
	public static String userField(String telephone, String field) {
		JSONObject user = Store.find("users", "telephone", telephone);
		return user == null ? null : user.optString(field, null);
	}

	/** A code works once: the phone's codes are gone after a call that used one. */
	static void useCode(String phone) {
		Store.table("sms").removeIf(row -> row.optString("telephone").equals(phone));
	}

	/** The SMS code last sent to the phone must match. */
	static void checkCode(String phone, String code) {
		String sent = smsCode(phone);
		if (sent == null || !sent.equals(code)) {
			throw new Reply("0", "验证码错误");
		}
	}

	/** A new user with the given fields and a new user's level, points and activation, profile not yet done. */
	private static JSONObject newUser(JSONObject fields) throws JSONException {
		return Store.insert("users", fields.put("level", 1).put("point", 0).put("activation", 0).put("profileDone", false));
	}

	/** A login's reply: flag -1 and the userId while the profile is not done, else a new token and the userId. */
	private static JSONObject loginReply(JSONObject user) throws JSONException {
		String userId = String.valueOf(user.getInt("id"));
		if (!user.getBoolean("profileDone")) {
			return Store.ok().put("flag", "-1").put("userId", userId);
		}
		return Store.ok().put("token", Store.login(user)).put("userId", userId);
	}
}
