/*
 * Registers through the real screens: from login to the register screen, then asking for an SMS
 * code, typing it and a password. A correct code leads to the status choice with mystatus 1. A
 * wrong code, or a phone number that is already registered, is refused with a toast.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;

import backend.AccountApi;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class RegisterActivityTest extends AppTest {

	/** Opens the register screen from login, asks for the SMS code, types it (or another one) and a password. */
	private static void register(String phone, boolean rightCode) {
		// The register screen is built from the intent the login screen starts, not on its own.
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_log_register).performClick();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextActivity()).setup().get();
		((EditText) reg.findViewById(R.id.et_reg_phone)).setText(phone);
		reg.findViewById(R.id.bt_reg_gainvercode).performClick();
		// The code is read only once the send has recorded it for this phone.
		waitFor(() -> AccountApi.smsCode(phone) != null);
		// A wrong code is the right one plus 1, kept to four digits. For example, 0042 becomes
		// "0043" and 9999 becomes 10000 % 10000, which is "0000".
		int code = Integer.parseInt(AccountApi.smsCode(phone)) + (rightCode ? 0 : 1);
		((EditText) reg.findViewById(R.id.et_reg_verificationcode)).setText(String.format("%04d", code % 10000));
		((EditText) reg.findViewById(R.id.et_reg_inputpassword)).setText("secret1");
		reg.findViewById(R.id.bt_reg_register).performClick();
	}

	@Test
	public void registerWithTheSmsCodeThenChooseTheStatus() {
		String phone = newPhone();
		register(phone, true);
		Intent next = nextActivity();
		assertEquals(MystatusActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("mystatus", 0));
	}

	@Test
	public void wrongCodeAndTakenPhoneAreRefused() throws Exception {
		String phone = newPhone();
		register(phone, false);
		waitForToast("验证码错误");
		// signUp takes the number, so the second attempt, even with the right code, must be
		// refused.
		signUp(phone, "secret1");
		register(phone, true);
		waitForToast("该手机号已注册");
	}
}
