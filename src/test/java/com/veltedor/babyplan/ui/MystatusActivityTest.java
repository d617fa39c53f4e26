/*
 * Walks the status-choice flow after the first register step. The expecting-parent path saves a
 * due date, a role and a place. The parent-with-baby path is reached through login and saves the
 * baby's nickname, sex and role. Both end on the main screen and check the saved fields through
 * AccountApi. Dialog helpers pick today's date and a province and city from the picker lists. A
 * last test checks that back finishes the plain choice screen and other keys pass through.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AccountApi;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.util.TransCodeUtils;

public class MystatusActivityTest extends AppTest {

	/** A user after the first register step, kept as RegisterActivity keeps it; the status choice it opens. */
	private static MystatusActivity registered(String phone) throws Exception {
		// The same encoded password goes to the register call and into the preferences, so the two
		// agree.
		String pwd = TransCodeUtils.encodeString("secret1");
		post("appSmsSend.do", "telephone", phone);
		// The code is read back after the send, so the first register step is accepted.
		post("appRegisterFirst.do", "telephone", phone, "code", AccountApi.smsCode(phone), "password", pwd);
		// commit writes synchronously, so the status screen built next already finds the user and
		// password under "share".
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putString("user", phone).putString("pwd", pwd).commit();
		return Robolectric.buildActivity(MystatusActivity.class, new Intent().putExtra("mystatus", 1)).setup().get();
	}

	/** The user's fields as the stand-in keeps them. */
	private static String fields(String phone, String... names) {
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			// A space is added only once out is non-empty. For example, values "2" and "豆豆" give
			// "2 豆豆". An empty first value would leave out empty, so the next value gets no space.
			out.append(out.length() == 0 ? "" : " ").append(AccountApi.userField(phone, name));
		}
		return out.toString();
	}

	/** Taps the row of the picker dialog's list that shows the name. */
	private static void pick(int list, String name) {
		ListView view = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
		// Every row whose item equals the name is tapped, with no break after a match. Each tap
		// goes to the tv_provincecity_dialog child of a freshly built row, not to
		// performItemClick.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (name.equals(view.getAdapter().getItem(i))) {
				view.getAdapter().getView(i, null, view).findViewById(R.id.tv_provincecity_dialog).performClick();
			}
		}
	}

	/** Taps the date field and takes today from the date picker, then the place from both lists. */
	private static void fillIn(Activity screen, int date, int place) {
		screen.findViewById(date).performClick();
		// The picker's finish button is pressed without changing anything, and the callers expect
		// today's date as a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_selecttimedialog_finsh).performClick();
		screen.findViewById(place).performClick();
		// The province is picked first, then the city from the second list, giving a place such as
		// "上海 徐汇区".
		pick(R.id.lv_provincecity_dialog, "上海");
		pick(R.id.lv_city_dialog, "徐汇区");
	}

	private static <T extends Activity> T open(Class<T> type) {
		// The built activity gets the very intent that was started, so extras such as mystatus
		// carry over.
		Intent next = nextActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	@Test
	public void expectingParentSavesDueDateRoleAndPlace() throws Exception {
		String phone = newPhone();
		registered(phone).findViewById(R.id.ibtn_mystatus_pregnancy).performClick();
		PregnancyActivity screen = open(PregnancyActivity.class);
		fillIn(screen, R.id.tv_pregnancy_edd, R.id.tv_pregnancy_location);
		// The date is formatted at run time in the same yyyy-MM-dd pattern the screen must show.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, ((TextView) screen.findViewById(R.id.tv_pregnancy_edd)).getText().toString());
		assertEquals("上海 徐汇区", ((TextView) screen.findViewById(R.id.tv_pregnancy_location)).getText().toString());
		screen.findViewById(R.id.rgrb_pregnancy_baba).performClick();
		screen.findViewById(R.id.bt_pregnancy_open).performClick();
		open(mainFragementactivity.class);
		// Both the due-date field and the role chosen with rgrb_pregnancy_baba are checked in
		// stored form: the date as birthday and the role as parentType 1.
		assertEquals("1 " + today + " 1 上海 徐汇区",
				fields(phone, "userType", "birthday", "parentType", "districtProvince", "districtCity"));
	}

	@Test
	public void parentWithBabySavesNicknameSexAndRoleAfterLogin() throws Exception {
		String phone = newPhone();
		// The status screen is closed without a choice, so the login below must lead back to the
		// status choice.
		registered(phone).finish();
		LoginActivityTest.logIn(phone, "secret1");
		open(MystatusActivity.class).findViewById(R.id.ibtn_mystatus_baby).performClick();
		BabyAcitivity screen = open(BabyAcitivity.class);
		screen.findViewById(R.id.bt_baby_open).performClick();
		// Submitting with empty fields must stop on the toast before anything is filled in.
		waitForToast("请填写宝宝小名、生日和所在地");
		((EditText) screen.findViewById(R.id.tv_baby_nickname)).setText("豆豆");
		fillIn(screen, R.id.tv_baby_birthday, R.id.tv_baby_location);
		screen.findViewById(R.id.rgrb_baby_infante).performClick();
		screen.findViewById(R.id.bt_baby_open).performClick();
		open(mainFragementactivity.class);
		assertEquals("2 豆豆 1 0", fields(phone, "userType", "babyNickName", "babySex", "parentType"));
		// Logging in again now reaches the main screen, since a status is stored.
		LoginActivityTest.logIn(phone, "secret1");
		open(mainFragementactivity.class);
	}

	@Test
	public void backLeavesTheChoiceOpenedWithoutAStateAndOtherKeysPass() {
		// Built without the mystatus extra, unlike the register path.
		MystatusActivity screen = Robolectric.buildActivity(MystatusActivity.class).setup().get();
		// A non-back key must return false so that it passes through.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Back is sent as a down and an up event, and only after both is the screen expected to
		// finish.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}
}
