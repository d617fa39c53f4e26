/*
 * Drives the change-password screen for a newly signed-in user whose password is secret1. Success
 * is checked through the redirect to login, the toast and a login with the new password. Failure
 * is checked by the screen staying open and the old password still working.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.EditText;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class ModifypasswodActicityTest extends AppTest {

	/**
	 * The new password and its repeat are filled with the same value, so only the old password can
	 * make the submit fail. The screen is returned so callers can inspect it after the click.
	 */
	private static ModifypasswodActicity change(String old, String password) {
		ModifypasswodActicity screen = Robolectric.buildActivity(ModifypasswodActicity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_modify_oldmima)).setText(old);
		((EditText) screen.findViewById(R.id.et_modify_inputpassword)).setText(password);
		((EditText) screen.findViewById(R.id.et_modify_repinputpassword)).setText(password);
		screen.findViewById(R.id.bt_modify_submit).performClick();
		return screen;
	}

	@Test
	public void changedPasswordLogsInAgain() throws Exception {
		String phone = newPhone();
		signIn(phone);
		// secret1 matches the signed-in password, so the change goes through and the next started
		// activity is the login screen.
		ModifypasswodActicity screen = change("secret1", "secret7");
		assertEquals("已绑定手机号:" + phone, ((TextView) screen.findViewById(R.id.tv_modify_yibindphone)).getText()
				.toString());
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		waitForToast("密码修改成功，请重新登录");
		logIn(phone, "secret7");
		assertEquals(mainFragementactivity.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordShowsTheMessageAndKeepsThePassword() throws Exception {
		String phone = newPhone();
		signIn(phone);
		// secret2 is not the current password, so the server refuses the change, the screen does
		// not finish and secret1 still logs in.
		ModifypasswodActicity screen = change("secret2", "secret7");
		waitForToast("原密码错误");
		assertFalse(screen.isFinishing());
		logIn(phone, "secret1");
		assertEquals(mainFragementactivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
