/*
 * Checks that the appraisal introduction screen, opened from the home screen's introduce button,
 * fills its text view with the introduction loaded from the server.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.open;
import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.parentOfSix;
import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class AppraisalintroduceActivityTest extends AppTest {

	@Test
	public void showsTheIntroductionFromTheServer() throws Exception {
		parentOfSix();
		open().findViewById(R.id.ibtn_appraisalintroduce_introduce).performClick();
		AppraisalintroduceActivity intro = Robolectric.buildActivity(AppraisalintroduceActivity.class, nextActivity())
				.setup().get();
		// The text arrives asynchronously, so the test polls until the view is non-empty before it
		// checks the opening words.
		waitFor(() -> text(intro, R.id.tv_appraisalintroduce_introduce).length() > 0);
		assertTrue(text(intro, R.id.tv_appraisalintroduce_introduce).startsWith("德育测评帮助家长了解3到12岁孩子"));
	}
}
