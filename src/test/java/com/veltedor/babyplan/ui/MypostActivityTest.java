/*
 * Checks the my-posts screen opened from the mine page. Sixteen posts are written, so the first
 * page holds 15 and a pull loads the last one, the oldest. Clicking that post opens its detail
 * screen. In edit mode, clicking two rows selects them, and deleting them leaves 14.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.pull;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.rows;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.writePost;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.mode.UserPost;

public class MypostActivityTest extends AppTest {

	@Test
	public void myPostsPageOpenAndTheSelectedAreDeleted() throws Exception {
		JSONObject me = signIn(newPhone());
		// Only the first post's id is kept; it becomes the oldest and must be last after paging.
		int first = writePost(me, "第1个帖子：宝宝睡眠");
		for (int i = 2; i <= 16; i++) {
			writePost(me, "第" + i + "个帖子：宝宝睡眠");
		}
		MypostActivity posts = Robolectric.buildActivity(MypostActivity.class, fromMine(R.id.fragement_mine_wodefatie))
				.setup().get();
		waitFor(() -> rows(posts, R.id.xl_mypost_list) == 15);
		// The pull with true must add the one remaining post, taking rows from 15 to 16.
		pull(posts, R.id.xl_mypost_list, true);
		waitFor(() -> rows(posts, R.id.xl_mypost_list) == 16);
		// Item 16 of the list view's adapter is the last of 16 rows, since positions run one
		// ahead. Newest posts come first, so it is the first one written.
		UserPost oldest = (UserPost) list(posts, R.id.xl_mypost_list).getAdapter().getItem(16);
		assertEquals(first, oldest.id);

		list(posts, R.id.xl_mypost_list).performItemClick(null, 16, 16);
		Intent detail = nextActivity();
		assertEquals(CirclepostdetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first, detail.getIntExtra("postid", 0));

		posts.findViewById(R.id.tv_in_bianji).performClick();
		// After tv_in_bianji, item clicks at positions 1 and 2 select the two newest posts instead
		// of opening them.
		list(posts, R.id.xl_mypost_list).performItemClick(null, 1, 1);
		list(posts, R.id.xl_mypost_list).performItemClick(null, 2, 2);
		posts.findViewById(R.id.tv_mypost_shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletetip_sure).performClick();
		waitForToast("删除成功");
		waitFor(() -> rows(posts, R.id.xl_mypost_list) == 14);
	}
}
