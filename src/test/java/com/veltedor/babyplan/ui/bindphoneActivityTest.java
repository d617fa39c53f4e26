/*
 * Covers binding a phone to an account that has none. A QQ user is created and given a profile
 * through the backend, and its token and openid are written to the app's "share" preferences. The
 * bind screen is then driven through the bind helper, and the new phone must log in with the
 * password the helper typed. The helper is static and takes view ids, so the modify-binding test
 * drives its own screen's fields with it.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import backend.AccountApi;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class bindphoneActivityTest extends AppTest {

	/** Types the phone, asks for the code, types the code that the phone got (the screen leaves that to the user), the
	 * password and submits. */
	static void bind(Activity screen, int phone, int gain, int code, int password, int submit, String number) {
		((EditText) screen.findViewById(phone)).setText(number);
		screen.findViewById(gain).performClick();
		CountDownLatch replied = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in submission order, so this countDown cannot
		// run before tasks queued ahead of it.
		AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown); // runs once the code request's reply is posted
		waitFor(() -> replied.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle(); // and its handler has run
		EditText codeField = (EditText) screen.findViewById(code);
		// The code field must still be empty here. The test then types the code itself, taking the
		// last SMS code the backend recorded for the number.
		assertEquals("", codeField.getText().toString());
		codeField.setText(AccountApi.smsCode(number));
		((EditText) screen.findViewById(password)).setText("secret5");
		screen.findViewById(submit).performClick();
	}

	@Test
	public void qqUserBindsAPhoneThatThenLogsIn() throws Exception {
		String openid = "QQ" + newPhone();
		post("appThirdPartyLogin.do", "thirdParty", "1", "thirdPartyId", openid);
		// The openid is sent as the telephone with an empty password and userType 1. The reply
		// must carry the token that the preferences below store.
		JSONObject login = post("appRegisterSecond.do", "telephone", openid, "password", "", "userType", "1");
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putString("token", login.getString("token")).putString("user", openid).commit();
		bindphoneActivity screen = Robolectric.buildActivity(bindphoneActivity.class).setup().get();
		String phone = newPhone();
		bind(screen, R.id.et_bindphone_phone, R.id.bt_bindphone_gainvercode, R.id.et_bindphone_verificationcode,
				R.id.et_bindphone_inputpassword, R.id.bt_bindphone_submit, phone);
		waitForToast("绑定成功");
		waitFor(screen::isFinishing);
		logIn(phone, "secret5");
		assertEquals(mainFragementactivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
