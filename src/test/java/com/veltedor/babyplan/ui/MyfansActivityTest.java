/*
 * Checks the fans list opened from the mine page. Another user follows the signed-in user, so the
 * single row first offers to follow back. Pressing the button twice toggles the label to unfollow
 * and back again. Clicking the row opens the fan's profile with their id.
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
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class MyfansActivityTest extends AppTest {

	static String label(MyfansActivity fans) {
		// The row view is rebuilt on each call, so the label always reflects the adapter's current
		// data.
		return ((TextView) row(fans, R.id.xl_myfans_listlist, 0).findViewById(R.id.tv_item_myfans_isattention)).getText()
				.toString();
	}

	@Test
	public void aFanIsFollowedBackThenUnfollowedAndOpensTheirProfile() throws Exception {
		JSONObject me = signIn(newPhone());
		JSONObject fan = signUp(newPhone(), "secret1");
		// The fan follows the signed-in user, not the reverse, which is why the label starts as
		// the follow label.
		post("app/user/follower.do", "token", fan.getString("token"), "userIdFollowing", me.getString("userId"));
		MyfansActivity fans = Robolectric.buildActivity(MyfansActivity.class, fromMine(R.id.fragement_mine_fensi)).setup()
				.get();
		waitFor(() -> rows(fans, R.id.xl_myfans_listlist) == 1);
		assertEquals("关注", label(fans));
		// Each tap is followed by a wait for the flipped label before the next tap, so the two
		// requests cannot overlap.
		row(fans, R.id.xl_myfans_listlist, 0).findViewById(R.id.tv_item_myfans_isattention).performClick();
		waitFor(() -> "取消关注".equals(label(fans)));
		row(fans, R.id.xl_myfans_listlist, 0).findViewById(R.id.tv_item_myfans_isattention).performClick();
		waitFor(() -> "关注".equals(label(fans)));

		// Position 1 opens the first row, one ahead of its row index.
		list(fans, R.id.xl_myfans_listlist).performItemClick(null, 1, 1);
		Intent profile = nextActivity();
		assertEquals(ItinformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(fan.getInt("userId"), profile.getIntExtra("userfollowerid", 0));
	}
}
