/*
 * Checks the my-replies screen. Another user writes two posts, and the signed-in user replies once
 * to the newer and twice to the older. The list must then show one row per post, two in all, with
 * the most recently replied post first. Clicking the second row opens the newer post's detail
 * screen. Clearing all must empty the list and show the blank placeholder.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.comment;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.row;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.rows;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.writePost;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class MyreplyActivityTest extends AppTest {

	@Test
	public void repliedPostsOpenAndClearAllEmptiesTheList() throws Exception {
		JSONObject me = signIn(newPhone());
		JSONObject other = signUp(newPhone(), "secret1");
		int older = writePost(other, "宝宝几个月会翻身");
		int newer = writePost(other, "宝宝辅食怎么添加");
		// The reply to the newer post comes first and the older post's replies come last. That
		// puts the older post at row 0, even though it has two replies.
		comment(me, newer, "六个月开始");
		comment(me, older, "四个月左右");
		comment(me, older, "我家五个月");
		MyreplyActivity replies = Robolectric
				.buildActivity(MyreplyActivity.class, fromMine(R.id.fragement_mine_wodehuitie)).setup().get();
		waitFor(() -> rows(replies, R.id.xl_myreply_list) == 2);
		assertEquals("宝宝几个月会翻身", ((TextView) row(replies, R.id.xl_myreply_list, 0)
				.findViewById(R.id.tv_item_circleclassmoudle_titlepost)).getText().toString());

		// Position 2 is the second row, so it must open the newer post.
		list(replies, R.id.xl_myreply_list).performItemClick(null, 2, 2);
		Intent detail = nextActivity();
		assertEquals(CirclepostdetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newer, detail.getIntExtra("postid", 0));

		replies.findViewById(R.id.tv_in_clear).performClick();
		// The clear goes through a confirm dialog. The toast appears before the list is known to
		// be empty, hence the separate wait for zero rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_isclearall_sure).performClick();
		waitForToast("清空成功");
		waitFor(() -> rows(replies, R.id.xl_myreply_list) == 0);
		assertEquals(View.VISIBLE, replies.findViewById(R.id.tv_kongbai).getVisibility());
	}
}
