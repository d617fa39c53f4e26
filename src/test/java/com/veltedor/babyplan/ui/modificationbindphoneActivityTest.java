/*
 * Checks changing the bound phone to one that another account owns. The screen first shows the
 * current phone, and the bind helper then submits the other number. The backend's already-bound
 * answer brings a dialog, and confirming it moves the phone over and sends the user to log in
 * again.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.dialog.isbindDialog;

public class modificationbindphoneActivityTest extends AppTest {

	@Test
	public void phoneOfAnotherAccountIsTakenOverAfterTheDialogThenLogsIn() throws Exception {
		String mine = newPhone(), other = newPhone();
		signIn(mine);
		signUp(other, "secret1");
		modificationbindphoneActivity screen = Robolectric.buildActivity(modificationbindphoneActivity.class).setup()
				.get();
		TextView bound = (TextView) screen.findViewById(R.id.tv_modificationbindphone_yibindphone);
		waitFor(() -> bound.getText().toString().equals("已绑定手机号:" + mine));
		bindphoneActivityTest.bind(screen, R.id.et_modificationbindphone_phone,
				R.id.bt_modificationbindphone_gainvercode, R.id.et_modificationbindphone_verificationcode,
				R.id.et_modificationbindphone_inputpassword, R.id.bt_modificationbindphone_submit, other);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof isbindDialog);
		waitForToast("该手机号已绑定其他账号");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_isbind_sure).performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		waitForToast("绑定成功");
		// After the takeover the old phone no longer logs in. The taken-over phone logs in with
		// the password the bind helper typed.
		logIn(mine, "secret1");
		waitForToast("手机号或密码错误");
		logIn(other, "secret5");
		assertEquals(mainFragementactivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
