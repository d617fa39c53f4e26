/*
 * Checks the feedback screen reached from settings: an empty submission only raises a prompt toast
 * and leaves the screen open, a filled one is acknowledged, and a submission made without signing
 * in ends in an error toast.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.EditText;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class YJfankuiAcitivityTest extends AppTest {

	@Test
	public void feedbackFromSettingsIsAcknowledged() throws Exception {
		signIn(newPhone());
		Robolectric.buildActivity(SettingAcitivity.class).setup().get().findViewById(R.id.rl_setting_yijianfankui)
				.performClick();
		// The settings row is checked only through the intent it started, and that intent is then
		// used to build the feedback screen.
		YJfankuiAcitivity screen = Robolectric.buildActivity(YJfankuiAcitivity.class, nextActivity()).setup().get();
		screen.findViewById(R.id.tv_in_commite).performClick();
		waitForToast("请输入反馈意见");
		assertFalse(screen.isFinishing());
		((EditText) screen.findViewById(R.id.suggest_et_context)).setText("希望多一些睡前故事");
		((EditText) screen.findViewById(R.id.suggest_et_qq)).setText("12345678");
		screen.findViewById(R.id.tv_in_commite).performClick();
		waitForToast("信息已提交，感谢您的宝贵意见!");
	}

	@Test
	public void feedbackWithoutLoginIsAnError() {
		// No signIn here, unlike the test above, so the filled form is submitted with no logged-in
		// user.
		YJfankuiAcitivity screen = Robolectric.buildActivity(YJfankuiAcitivity.class).setup().get();
		((EditText) screen.findViewById(R.id.suggest_et_context)).setText("希望多一些睡前故事");
		((EditText) screen.findViewById(R.id.suggest_et_qq)).setText("12345678");
		screen.findViewById(R.id.tv_in_commite).performClick();
		waitForToast("意见提交错误!");
	}
}
