/*
 * Signs in a new user, opens the points screen from the mine tab and checks the fixed contents of
 * its four lists: row counts, and the texts of chosen cells in the daily, one-time, deduction and
 * level lists.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.EventmyaddActivityTest.text;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.widget.ListView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class IntegrationActivityTest extends AppTest {

	/** Taps the view of the "mine" tab and builds the screen it opens. */
	static <T extends Activity> T openFromMine(int id, Class<T> screen) throws Exception {
		// Signing in comes before the screen is built, so the screen starts with a signed-in user.
		signIn(newPhone());
		return Robolectric.buildActivity(screen, fromMine(id)).setup().get();
	}

	@Test
	public void showsThePointRulesAndLevels() throws Exception {
		IntegrationActivity points = openFromMine(R.id.fragement_mine_defeng, IntegrationActivity.class);
		ListView daily = points.findViewById(R.id.lv_integrationdayaward_list);
		// Only this list is waited on; the other three are read straight after, so they must be
		// filled by the time this one has its 4 rows.
		waitFor(() -> daily.getAdapter().getCount() == 4);
		assertEquals("每日上限", text(daily, 0, R.id.tv_item_integration_explain));
		assertEquals("发帖", text(daily, 2, R.id.tv_item_integration_event));
		assertEquals("5", text(daily, 2, R.id.tv_item_integration_award));
		ListView once = points.findViewById(R.id.lv_integrationonceaward_list);
		assertEquals("首次完善个人资料", text(once, 1, R.id.tv_item_integration_explain));
		ListView minus = points.findViewById(R.id.lv_integrationdeletepoint_list);
		assertEquals(2, minus.getAdapter().getCount());
		assertEquals("发布违规内容", text(minus, 1, R.id.tv_item_integration_event));
		ListView levels = points.findViewById(R.id.lv_integrationlevel_list);
		assertEquals(5, levels.getAdapter().getCount());
		// The level label and its point range are read from the same row, index 3 of the 5 rows.
		assertEquals("LV3", text(levels, 3, R.id.tv_item_integrationlevel_level));
		assertEquals("500-1999", text(levels, 3, R.id.tv_item_integrationlevel_point));
	}
}
