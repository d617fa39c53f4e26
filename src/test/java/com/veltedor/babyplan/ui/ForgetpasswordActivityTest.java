/*
 * Tests the password reset screen that is reached from the login screen. reset fills in the phone,
 * reads the SMS code that AccountApi holds for that phone, enters the new password twice and
 * submits. The tests then check that a registered user can log in with the new password, and that
 * an unregistered phone is refused while the screen stays open.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.EditText;

import backend.AccountApi;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class ForgetpasswordActivityTest extends AppTest {

	/** From the login screen: phone, SMS code, the new password twice, submit. */
	private static ForgetpasswordActivity reset(String phone, String password) {
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_log_forgetpassword)
				.performClick();
		ForgetpasswordActivity screen = Robolectric.buildActivity(ForgetpasswordActivity.class, nextActivity()).setup()
				.get();
		((EditText) screen.findViewById(R.id.et_forgetpassword_phone)).setText(phone);
		screen.findViewById(R.id.bt_forgetpassword_gainvercode).performClick();
		// The code is read only once AccountApi reports one for this phone, after the send tap has
		// been handled.
		waitFor(() -> AccountApi.smsCode(phone) != null);
		((EditText) screen.findViewById(R.id.et_forgetpassword_verificationcode)).setText(AccountApi.smsCode(phone));
		((EditText) screen.findViewById(R.id.et_forgetpassword_inputpassword)).setText(password);
		((EditText) screen.findViewById(R.id.et_forgetpassword_repinputpassword)).setText(password);
		screen.findViewById(R.id.bt_forgetpassword_submit).performClick();
		return screen;
	}

	@Test
	public void newPasswordLogsIn() throws Exception {
		String phone = newPhone();
		signUp(phone, "secret1");
		ForgetpasswordActivity screen = reset(phone, "secret9");
		waitFor(screen::isFinishing);
		waitForToast("密码重置成功，请重新登录");
		logIn(phone, "secret9");
		// A successful log-in leads on to the main screen.
		assertEquals(mainFragementactivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void unregisteredPhoneIsRefused() {
		ForgetpasswordActivity screen = reset(newPhone(), "secret9");
		waitForToast("该手机号未注册");
		assertEquals(false, screen.isFinishing());
	}
}
