/*
 * Takes two appraisal tests and then opens the past-tests list from the home screen. It checks
 * that the list is ordered newest first and shows each test's dimension, letter and age. It then
 * checks that tapping an entry starts the result screen and that this screen shows that test's
 * stored score.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.open;
import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.parentOfSix;
import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.takeTest;
import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static com.veltedor.babyplan.ui.EventmyaddActivityTest.row;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class AppraisalpastActivityTest extends AppTest {

	@Test
	public void pastTestsListNewestFirstAndOpenTheirResults() throws Exception {
		parentOfSix();
		// The tests are taken in this order, so the second one, the 诚信 test, must appear in row 0
		// of a newest-first list.
		for (ApprasalresultActivity done : new ApprasalresultActivity[] { takeTest(0, 0, 0, 0, 0), takeTest(1, 2, 2, 2) }) {
			// Each result screen fills its score asynchronously; waiting on both makes sure the
			// two results are stored before the past list is read.
			waitFor(() -> text(done, R.id.tv_apprasalresult_apprasalscore).length() > 0);
		}
		open().findViewById(R.id.bt_appraisalhomepage_once).performClick();
		AppraisalpastActivity past = Robolectric.buildActivity(AppraisalpastActivity.class, nextActivity()).setup().get();
		ListView list = past.findViewById(R.id.xl_appraisalpast_list);
		// The list loads asynchronously, so the test polls until the adapter holds exactly the two
		// tests just taken.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("诚信", ((TextView) row(list, 0).findViewById(R.id.tv_appraisalpast_veidoo)).getText());
		assertEquals("C", ((TextView) row(list, 0).findViewById(R.id.tv_apprasalpast_letter)).getText());
		assertEquals("6岁", ((TextView) row(list, 1).findViewById(R.id.tv_appraisalpast_time)).getText());
		assertEquals("A", ((TextView) row(list, 1).findViewById(R.id.tv_apprasalpast_letter)).getText());

		// Row 1 is the earlier test, so its result screen should show 100, A and 爱心. Position and
		// id are both passed as 1.
		list.performItemClick(null, 1, 1);
		Intent open = nextActivity();
		// The started intent carries the type extra that tells the result screen which result to
		// show.
		assertEquals(2, open.getIntExtra("type", 0));
		ApprasalresultActivity result = Robolectric.buildActivity(ApprasalresultActivity.class, open).setup().get();
		waitFor(() -> text(result, R.id.tv_apprasalresult_apprasalscore).length() > 0);
		assertEquals("100", text(result, R.id.tv_apprasalresult_apprasalscore));
		assertEquals("A", text(result, R.id.tv_apprasalresult_markletter));
		assertEquals("爱心", text(result, R.id.bt_apprasalresult_apprasalveidoo));
	}
}
