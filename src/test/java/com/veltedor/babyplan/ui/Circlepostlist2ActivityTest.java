/*
 * Tests the circle post list screen: paging by pull-up, the filter tab that shows only posts
 * marked good, the newest tab with a pull-down reload, and the order on the all tab. open builds
 * the screen for a node and waits for rows past row 0, the circle head, leaving screen and pull
 * set for the pulls.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

import backend.Store;

public class Circlepostlist2ActivityTest extends AppTest {

	private Circlepostlist2Activity screen;
	private PullToRefreshListView pull;

	private ListView open(int nodeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Circlepostlist2Activity.class).putExtra("nodeId", nodeId);
		screen = Robolectric.buildActivity(Circlepostlist2Activity.class, intent).setup().get();
		pull = (PullToRefreshListView) screen.findViewById(R.id.pl_fragement_circlepostlist_total);
		ListView list = pull.getRefreshableView();
		waitFor(() -> Circles.rows(list).size() > 1);
		return list;
	}

	@Test
	public void tabsSortAndFilterAndPullsReloadOrPageOn() throws Exception {
		String token = signIn(newPhone()).getString("token");
		// Sixteen posts here and one more below give node 1 more than a first page.
		for (int i = 0; i < 16; i++) {
			Circles.newPost(token, 1, "备孕打卡第" + i + "天");
		}
		// Store.set marks the last post good directly in the server's posts data.
		Store.set("posts", "id", Circles.newPost(token, 1, "备孕经验总结精华") + "", "isGood", "true");
		int total = post("app/circle/post.do", "nodeId", "1").getJSONObject("circle").getInt("articleNum");
		ListView list = open(1);
		// 16 rows: the head plus a first page of 15 posts.
		assertEquals(16, Circles.rows(list).size());
		Circles.pull(pull, true);
		// Pull-up appends the next page; with 40 posts the list shows 1 + 30 = 31 rows, with 20
		// posts 21.
		waitFor(() -> Circles.rows(list).size() == 1 + Math.min(total, 30));

		screen.findViewById(R.id.tv_fragementactivity_postlit_jinghua).performClick();
		waitFor(() -> Circles.rows(list).size() > 1);
		assertTrue(Circles.rows(list).get(1).contains("备孕经验总结精华"));
		assertFalse(Circles.rows(list).toString().contains("备孕打卡"));

		screen.findViewById(R.id.tv_fragementactivity_postlit_zuixin).performClick();
		waitFor(() -> Circles.rows(list).size() > 1);
		// Pull-down reloads only the first page, back to 16 rows, newest first.
		Circles.pull(pull, false);
		waitFor(() -> Circles.rows(list).size() == 16);
		assertTrue(Circles.rows(list).get(1).contains("备孕经验总结精华"));
		assertTrue(Circles.rows(list).get(2).contains("备孕打卡第15天"));
	}

	@Test
	public void allTabPinsFirstThenTheLatestActivityAndTapOpensThePost() throws Exception {
		String token = signIn(newPhone()).getString("token");
		int older = Circles.newPost(token, 2, "孕中期腿抽筋怎么办");
		Circles.newPost(token, 2, "孕中期能不能吃螃蟹");
		// A comment on the older post makes it the most recently active, so it sits above the
		// newer post, under the pinned rules row.
		post("app/article/submitComment.do", "token", token, "nodeType", "1", "relateId", older + "", "comments",
				"[{\"contentType\":\"1\",\"content\":\"补钙就好了\",\"order\":\"0\"}]");
		ListView list = open(2);
		List<String> rows = Circles.rows(list);
		assertTrue(rows.get(1).contains("【圈规】"));
		assertTrue(rows.get(2).contains("孕中期腿抽筋怎么办"));
		assertTrue(rows.get(3).contains("孕中期能不能吃螃蟹"));

		// Position 3 counts the list header, so it is adapter row 2, the older post.
		list.performItemClick(null, 3, 3);
		Intent next = nextActivity();
		assertEquals(CirclepostdetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(older, next.getIntExtra("postid", 0));
	}
}
