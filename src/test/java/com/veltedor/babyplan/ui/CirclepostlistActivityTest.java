/*
 * Opens the post list screen with no intent extras, no sign-in and no posts written, and checks it
 * shows six rows.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CirclepostlistActivityTest extends AppTest {

	@Test
	public void opensByItsIntentWithItsSamplePosts() {
		CirclepostlistActivity screen = Robolectric.buildActivity(CirclepostlistActivity.class).setup().get();
		// rows reads the wrapped adapter, so the header is not counted.
		assertEquals(6, Circles.rows(((PullToRefreshListView) screen.findViewById(R.id.pl_circlepostlist_list))
				.getRefreshableView()).size());
	}
}
