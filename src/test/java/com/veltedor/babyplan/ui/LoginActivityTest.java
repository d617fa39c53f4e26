/*
 * Covers the login screen by filling its fields, tapping the button and following the next started
 * intent. A correct password leads to the main screen showing its home fragment, a wrong one to a
 * toast. An account that stopped after the first registration step leads to the status choice.
 * Each of the two third-party buttons leads to the status choice first and, once the profile is
 * saved, to the main screen.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import backend.AccountApi;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.util.TransCodeUtils;

public class LoginActivityTest extends AppTest {

	/** Types phone and password on the login screen and taps 登录. */
	static LoginActivity logIn(String phone, String password) {
		// A new screen on each call, so no text from an earlier try stays in the fields.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_userid)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// Returns right after the click; callers wait for the toast or read the next intent
		// themselves.
		login.findViewById(R.id.bt_login).performClick();
		return login;
	}

	@Test
	public void registeredUserLogsInToTheHomeTab() throws Exception {
		String phone = newPhone();
		signUp(phone, "secret1");
		logIn(phone, "secret1");
		Intent next = nextActivity();
		assertEquals(mainFragementactivity.class.getName(), next.getComponent().getClassName());
		// Building main from the very intent login started checks that it opens on the home
		// fragment.
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rl_fragementactivitymain)
				instanceof Homefragementactivity);
	}

	@Test
	public void wrongPasswordShowsTheMessageAndUnfinishedProfileOpensTheStatusChoice() throws Exception {
		String phone = newPhone();
		signUp(phone, "secret1");
		logIn(phone, "secret2");
		waitForToast("手机号或密码错误");

		String other = newPhone();
		// Only the first registration step runs: the code comes from the backend and the password
		// is encoded as the app sends it, leaving the profile unfinished.
		post("appSmsSend.do", "telephone", other);
		post("appRegisterFirst.do", "telephone", other, "code", AccountApi.smsCode(other), "password",
				TransCodeUtils.encodeString("secret1"));
		logIn(other, "secret1");
		Intent next = nextActivity();
		assertEquals(MystatusActivity.class.getName(), next.getComponent().getClassName());
		// The status choice gets mystatus 2 when it is opened from login.
		assertEquals(2, next.getIntExtra("mystatus", 0));
	}

	@Test
	public void qqAndWeiboLogInFirstToTheStatusChoiceThenToTheMainScreen() throws Exception {
		for (int button : new int[] { R.id.ll_third_qq, R.id.ll_third_sina }) {
			Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(button).performClick();
			assertEquals(MystatusActivity.class.getName(), nextActivity().getComponent().getClassName());
			// the first-time profile, as PregnancyActivity saves it for this user
			String openid = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE)
					.getString("user", "");
			// A flag of 1 means the profile was saved, which changes where the next tap on the
			// same button leads.
			assertEquals("1", post("appRegisterSecond.do", "telephone", openid, "password", "", "userType", "1")
					.getString("flag"));
			// The same button now finds a finished profile and goes straight to the main screen.
			Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(button).performClick();
			assertEquals(mainFragementactivity.class.getName(), nextActivity().getComponent().getClassName());
		}
	}
}
