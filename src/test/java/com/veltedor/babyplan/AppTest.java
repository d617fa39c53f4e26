package com.veltedor.babyplan;

import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.AccountApi;
import backend.BackendServer;

import com.veltedor.babydeplan.R;

import com.veltedor.babyplan.ui.mainFragementactivity;
import com.veltedor.babyplan.util.TransCodeUtils;

/** What the tests share: the running backend stand-in, and waiting for the app's replies. */
@RunWith(AppRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void backend() {
		BackendServer.start();
	}

	/** AsyncTasks run on real threads: idles the main looper until the condition holds, at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app's latest toast to show this text. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next activity the app started, waiting for it. */
	public static Intent nextActivity() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** What the mine tab opens when the user taps the item of that id. */
	public static Intent fromMine(int id) {
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.mine_rbtn).performClick();
		waitFor(() -> main.findViewById(id) != null);
		main.findViewById(id).performClick();
		return nextActivity();
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Calls the stand-in as the app does (a form POST to a placeholder host) and returns its reply. */
	public static JSONObject post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A user who registered with an SMS code and finished the first-time profile; the reply holds token and userId. */
	public static JSONObject signUp(String phone, String password) throws Exception {
		String encoded = TransCodeUtils.encodeString(password);
		post("appSmsSend.do", "telephone", phone);
		String code = AccountApi.smsCode(phone);
		post("appRegisterFirst.do", "telephone", phone, "code", code, "password", encoded);
		return post("appRegisterSecond.do", "telephone", phone, "password", encoded, "userType", "2", "birthday",
				"2024-01-01", "parentType", "0", "districtProvince", "北京", "districtCity", "北京", "babyNickName", "豆豆",
				"babySex", "1");
	}

	/** Signs a new user up and keeps the login as the login screen does, so that the app starts logged in. */
	public static JSONObject signIn(String phone) throws Exception {
		JSONObject login = signUp(phone, "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putString("token", login.getString("token")).putString("userId", login.getString("userId"))
				.putString("user", phone).putString("pwd", TransCodeUtils.encodeString("secret1")).commit();
		return login;
	}
}
