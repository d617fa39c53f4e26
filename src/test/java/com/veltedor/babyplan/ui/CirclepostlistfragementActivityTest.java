/*
 * Fills node 3 with sixteen posts, opens the list screen for it, and checks that the first load
 * and each of two pull-downs show the same 16 rows, so a reload replaces the page rather than
 * appending to it.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CirclepostlistfragementActivityTest extends AppTest {

	@Test
	public void opensByItsIntentAndEveryPullDownReloadsTheFirstPage() throws Exception {
		String token = signIn(newPhone()).getString("token");
		for (int i = 0; i < 16; i++) {
			Circles.newPost(token, 3, "夜奶第" + i + "次");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclepostlistfragementActivity.class)
				.putExtra("nodeId", 3);
		CirclepostlistfragementActivity screen = Robolectric.buildActivity(CirclepostlistfragementActivity.class, intent)
				.setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pl_fragement_circlepostlist_total);
		ListView list = pull.getRefreshableView();
		// 16 rows: the circle head, starting with its name, plus a first page of 15 posts.
		waitFor(() -> Circles.rows(list).size() == 16);
		assertTrue(Circles.rows(list).get(0).startsWith("新手爸妈 "));
		for (int i = 0; i < 2; i++) {
			Circles.pull(pull, false);
			// Circles.pull marks the list refreshing, and the screen clears that when its reload
			// is done.
			waitFor(() -> !pull.isRefreshing());
			assertEquals(16, Circles.rows(list).size());
		}
	}
}
