/*
 * Walks through a four-question appraisal. It checks the first-question state and that answering
 * moves forward. It checks that going back returns to question 1 and disables the back control
 * there. It then checks that four answers finish the screen and start the result screen, with the
 * answers packed as JSON in the intent.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.open;
import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.parentOfSix;
import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class AppraisalquessionActivityTest extends AppTest {

	@Test
	public void answersEachQuestionGoesBackAndOpensTheResult() throws Exception {
		parentOfSix();
		open().findViewById(R.id.bt_appraisalhomepage_test).performClick();
		AppraisalquessionActivity test = Robolectric.buildActivity(AppraisalquessionActivity.class, nextActivity())
				.setup().get();
		ListView options = test.findViewById(R.id.lv_apprasalquestions_list);
		// The question and its four options load asynchronously; the test waits until the option
		// list holds all four rows.
		waitFor(() -> options.getAdapter().getCount() == 4);
		assertEquals("爱心测评", text(test, R.id.tv_in_title));
		assertEquals("1.家人生病时，孩子会主动关心和照顾吗？", text(test, R.id.tv_apprasalquestions_title));
		assertEquals("4", text(test, R.id.tv_apprasalquestions_total));
		// On the first question the back label says so and its container is disabled, so a tap
		// cannot go before question 1.
		assertEquals("已是第一题", text(test, R.id.tv_apprasalquestions_return));
		assertFalse(test.findViewById(R.id.rl_apprasalquestions_returnprev).isEnabled());

		// Picking the fourth option answers question 1, advances the counter to 2 and turns the
		// back label into 返回上一题.
		options.performItemClick(null, 3, 3);
		assertEquals("2", text(test, R.id.tv_apprasalquestions_tihao));
		assertEquals("返回上一题", text(test, R.id.tv_apprasalquestions_return));
		test.findViewById(R.id.rl_apprasalquestions_returnprev).performClick();
		assertEquals("1", text(test, R.id.tv_apprasalquestions_tihao));
		// Going back keeps the same four-option list rather than clearing it.
		assertEquals(4, options.getAdapter().getCount());
		assertFalse(test.findViewById(R.id.rl_apprasalquestions_returnprev).isEnabled());

		// One pick per question; the fourth pick completes the test and starts the result screen
		// instead of showing another question.
		for (int row : new int[] { 0, 1, 0, 2 }) {
			options.performItemClick(null, row, row);
		}
		Intent result = nextActivity();
		assertEquals(ApprasalresultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra("type", 0));
		assertEquals("爱心", result.getStringExtra("name"));
		// The commit extra is a JSON object with four entries, one per question. Three of its key
		// and value pairs are checked.
		JSONObject answers = new JSONObject(result.getStringExtra("commit"));
		assertEquals(4, answers.length());
		assertEquals("41", answers.getString("11"));
		assertEquals("42", answers.getString("12"));
		assertEquals("43", answers.getString("14"));
		// The question screen finishes itself once it hands the answers to the result screen.
		assertTrue(test.isFinishing());
	}
}
