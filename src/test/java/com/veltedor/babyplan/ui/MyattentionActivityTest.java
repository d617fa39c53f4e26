/*
 * Checks the follow list opened from the mine page. A follow is created through the API, so the
 * first load must show exactly one row whose button offers to unfollow. Clicking the row opens
 * that user's profile with their id. Pressing the button leaves the list empty and shows the blank
 * placeholder.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.row;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.rows;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class MyattentionActivityTest extends AppTest {

	@Test
	public void aFollowOpensTheProfileAndUnfollowingEmptiesTheList() throws Exception {
		JSONObject me = signIn(newPhone());
		JSONObject idol = signUp(newPhone(), "secret1");
		// The follow exists before the screen is built, so the first load alone must produce the
		// single row.
		post("app/user/follower.do", "token", me.getString("token"), "userIdFollowing", idol.getString("userId"));
		MyattentionActivity follows = Robolectric
				.buildActivity(MyattentionActivity.class, fromMine(R.id.fragement_mine_guanzhu)).setup().get();
		waitFor(() -> rows(follows, R.id.xl_myattentions_listlist) == 1);
		TextView button = (TextView) row(follows, R.id.xl_myattentions_listlist, 0)
				.findViewById(R.id.tv_item_myfans_isattention);
		assertEquals("取消关注", button.getText().toString());

		// The only row is clicked at list position 1, while row(...) reads it at index 0, so item
		// positions run one ahead of row indexes.
		list(follows, R.id.xl_myattentions_listlist).performItemClick(null, 1, 1);
		Intent profile = nextActivity();
		assertEquals(ItinformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(idol.getInt("userId"), profile.getIntExtra("userfollowerid", 0));

		// The same button view captured above unfollows. Success shows as tv_kongbai becoming
		// visible, and then zero rows.
		button.performClick();
		waitFor(() -> follows.findViewById(R.id.tv_kongbai).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(follows, R.id.xl_myattentions_listlist));
	}
}
