/*
 * Walks from the home screen to the circle list and on to one circle's post list, checking each
 * screen against a post written just before through the server helpers.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CircleclassifyActivityTest extends AppTest {

	@Test
	public void homeOpensTheCirclesAndACirclesPosts() throws Exception {
		// The phone-number suffix makes the title unique to this run, so the final contains check
		// finds this post only.
		String title = "宝宝第一次翻身" + newPhone().substring(7);
		Circles.newPost(signIn(newPhone()).getString("token"), 3, title);
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.quanzi_home_rel).performClick();
		// The click only records an intent; nextActivity hands it over and the test starts that
		// screen itself.
		CircleclassifyActivity circles = Robolectric.buildActivity(CircleclassifyActivity.class, nextActivity()).setup().get();
		ListView list = (ListView) circles.findViewById(R.id.lv_circleclassfy_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		String row = Circles.rows(list).get(2);
		// Row 2 is the circle that gets node 3's fresh post, so its today count cannot read 0.
		assertTrue(row, row.startsWith("新手爸妈 喂奶") && !row.contains("今日0"));

		list.performItemClick(null, 2, 2);
		Intent next = nextActivity();
		assertEquals(3, next.getIntExtra("nodeId", 0));
		Circlepostlist2Activity posts = Robolectric.buildActivity(Circlepostlist2Activity.class, next).setup().get();
		ListView postList = ((PullToRefreshListView) posts.findViewById(R.id.pl_fragement_circlepostlist_total))
				.getRefreshableView();
		waitFor(() -> Circles.rows(postList).size() > 1);
		assertTrue(Circles.rows(postList).get(0).startsWith("新手爸妈 "));
		assertTrue(Circles.rows(postList).toString().contains(title));
	}
}
