/*
 * Takes a 诚信 test with known answers and checks everything the result screen derives from them. It
 * checks the summed score and its letter and the conclusion text. It also checks the per-indicator
 * score list and the three sweep angles of the pie chart.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.parentOfSix;
import static com.veltedor.babyplan.ui.AppraisalhomepageActivityTest.takeTest;
import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static com.veltedor.babyplan.ui.EventmyaddActivityTest.row;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.widget.DcircleProp;
import com.veltedor.babyplan.ui.widget.DcircleView;

public class ApprasalresultActivityTest extends AppTest {

	@Test
	public void scoreLetterConclusionPieAndIndicatorsComeFromTheAnswers() throws Exception {
		parentOfSix();
		// 诚信: A (30) to the first question, B (15) to the second, C (0) to the third
		ApprasalresultActivity result = takeTest(1, 0, 1, 2);
		waitFor(() -> text(result, R.id.tv_apprasalresult_apprasalscore).length() > 0);
		// 30 + 15 + 0 = 45, and a score of 45 earns the letter C.
		assertEquals("45", text(result, R.id.tv_apprasalresult_apprasalscore));
		assertEquals("C", text(result, R.id.tv_apprasalresult_markletter));
		assertEquals("孩子的诚信意识还需加强。多给孩子讲诚信的故事，说真话时及时鼓励。",
				text(result, R.id.tv_apprasalresult_apprasalsummary));
		assertEquals("诚信", text(result, R.id.bt_apprasalresult_apprasalveidoo));
		ListView indicators = result.findViewById(R.id.lv_apprasalresult_list);
		// Exactly two indicators are listed. The first takes the whole 45 points and the second
		// gets 0.
		assertEquals(2, indicators.getAdapter().getCount());
		assertEquals("说真话", ((TextView) row(indicators, 0).findViewById(R.id.tv_item_appraisalresult_name)).getText());
		assertEquals("45分", ((TextView) row(indicators, 0).findViewById(R.id.tv_item_appraisalresult_score)).getText());
		assertEquals("0分", ((TextView) row(indicators, 1).findViewById(R.id.tv_item_appraisalresult_score)).getText());
		// The test asks the chart view for its slices at animation step 0.
		List<DcircleProp> pie = ((DcircleView) result.findViewById(R.id.tv_apprasalresult_chart)).createCharts(0);
		assertEquals(3, pie.size());
		// 162° is 45% of 360°. The middle slice is empty, and 198° fills the rest, so the three
		// slices total 360°.
		assertEquals(162f, pie.get(0).getSweepAngle(), 0.01f);
		assertEquals(0f, pie.get(1).getSweepAngle(), 0.01f);
		assertEquals(198f, pie.get(2).getSweepAngle(), 0.01f);
	}
}
