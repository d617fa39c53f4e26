/*
 * Tests the moral-test home screen opened from the main tab. It checks the participant counter,
 * the choice of virtue, starting the chosen test, and the tip shown when the baby is too young.
 * parentOfSix writes a birthday into the backend Store so the baby's age permits tests; a new user
 * without it gets the age tip. open() and takeTest() are static so other tests can reuse them.
 * takeTest() runs the whole path from home screen through the question screen to the result.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

import backend.Store;

public class AppraisalhomepageActivityTest extends AppTest {

	/** A new user, logged in, whose baby is six. */
	static JSONObject parentOfSix() throws Exception {
		JSONObject login = signIn(newPhone());
		// Writes the birthday straight into the backend's users record, found by id, after login.
		Store.set("users", "id", login.getString("userId"), "birthday", "2020-06-01");
		return login;
	}

	/** Opens 德育测评 from the home tab and waits for its data. */
	static AppraisalhomepageActivity open() {
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		// The home tab's entry appears only after the main screen has loaded its content, so the
		// test waits for it.
		waitFor(() -> main.findViewById(R.id.cepin_text_home) != null);
		main.findViewById(R.id.cepin_text_home).performClick();
		AppraisalhomepageActivity home = Robolectric.buildActivity(AppraisalhomepageActivity.class, nextActivity())
				.setup().get();
		// A non-empty virtue name shows the home screen's data has arrived.
		waitFor(() -> text(home, R.id.tv_appraisalhomepage_veidooname).length() > 0);
		return home;
	}

	/** Answers a test through the app as the parent: virtue index on the home page, then the options' rows. */
	static ApprasalresultActivity takeTest(int virtue, int... rows) {
		AppraisalhomepageActivity home = open();
		// Opening the virtue list shows a dialog, and its grid position selects the virtue.
		home.findViewById(R.id.rl_appraisalhomepage_veidoolist).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_appraisalhomepageveidoo))
				.performItemClick(null, virtue, virtue);
		home.findViewById(R.id.bt_appraisalhomepage_test).performClick();
		AppraisalquessionActivity test = Robolectric.buildActivity(AppraisalquessionActivity.class, nextActivity())
				.setup().get();
		for (int i = 0; i < rows.length; i++) {
			// Questions are titled "1.", "2." and so on. Waiting for the number makes each row tap
			// answer the right question, and rows[i] is the list position chosen.
			String number = (i + 1) + ".";
			waitFor(() -> text(test, R.id.tv_apprasalquestions_title).startsWith(number));
			((android.widget.ListView) test.findViewById(R.id.lv_apprasalquestions_list)).performItemClick(null, rows[i], 0);
		}
		// After the last answer the app starts the result screen, built here from the intent it
		// sent.
		return Robolectric.buildActivity(ApprasalresultActivity.class, nextActivity()).setup().get();
	}

	@Test
	public void showsParticipantsVirtuesAndStartsTheChosenTest() throws Exception {
		JSONObject login = parentOfSix();
		// One result posted for test 1 should raise the count by exactly one.
		int before = post("app/test/index.do", "token", login.getString("token")).getInt("attendNum");
		post("app/test/result/1.do", "token", login.getString("token"), "questions",
				"{\"11\":\"41\",\"12\":\"41\",\"13\":\"41\",\"14\":\"41\"}");
		AppraisalhomepageActivity home = open();
		String shown = "";
		for (int id : new int[] { R.id.tv_appraisalhomepage_num1, R.id.tv_appraisalhomepage_num2,
				R.id.tv_appraisalhomepage_num3, R.id.tv_appraisalhomepage_num4, R.id.tv_appraisalhomepage_num5 }) {
			shown += text(home, id);
		}
		// Five single-digit views show the count zero-padded. For example, 42 participants read
		// "00042".
		assertEquals(String.format("%05d", before + 1), shown);
		assertEquals("爱心", text(home, R.id.tv_appraisalhomepage_veidooname));
		home.findViewById(R.id.rl_appraisalhomepage_veidoolist).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_appraisalhomepageveidoo))
				.performItemClick(null, 1, 1);
		// Choosing grid position 1 shows its name, and the test button then starts testid 2.
		assertEquals("诚信", text(home, R.id.tv_appraisalhomepage_veidooname));
		home.findViewById(R.id.bt_appraisalhomepage_test).performClick();
		Intent test = nextActivity();
		assertEquals(AppraisalquessionActivity.class.getName(), test.getComponent().getClassName());
		assertEquals(2, test.getIntExtra("testid", 0));
		// The home screen finishes once it starts the test.
		assertTrue(home.isFinishing());
	}

	@Test
	public void aBabyUnderThreeGetsTheAgeTipAndNoTest() throws Exception {
		signIn(newPhone());
		AppraisalhomepageActivity home = open();
		// No birthday was set, so the tip dialog appears and both test buttons stay disabled.
		TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_appraisalhomepagetip_tip);
		assertTrue(tip.getText().toString().contains("3到12岁"));
		assertFalse(home.findViewById(R.id.bt_appraisalhomepage_test).isEnabled());
		assertFalse(home.findViewById(R.id.bt_appraisalhomepage_once).isEnabled());
	}
}
