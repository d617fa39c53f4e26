package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.EditText;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class LoginActivityTest extends AppTest {

	@Test
	public void registeredUserLogsInToTheHomeTab() throws Exception {
		String phone = newPhone();
		signUp(phone, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_userid)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("secret1");
		login.findViewById(R.id.bt_login).performClick();
		Intent next = nextActivity();
		assertEquals(mainFragementactivity.class.getName(), next.getComponent().getClassName());
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.rl_fragementactivitymain)
				instanceof Homefragementactivity);
	}
}
