/*
 * Tests another user's profile, reached the way a user reaches it, through my fans list.
 * fanProfile makes the fan follow me, opens my fans list, taps its only row and builds the profile
 * from the intent that tap started, then waits until the nickname is filled. The tests check the
 * header counts, the post list and the follow button toggling both ways. They also check that
 * user's follows list, where my own row hides its follow button and opens my mine tab.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.row;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.rows;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.writePost;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class ItinformationActivityTest extends AppTest {

	/** A user who follows me, whose profile I open from my fans list. */
	static ItinformationActivity fanProfile(JSONObject me, JSONObject fan) throws Exception {
		// The follow must exist before the fans list is built, or the list would have no row to
		// tap.
		post("app/user/follower.do", "token", fan.getString("token"), "userIdFollowing", me.getString("userId"));
		MyfansActivity fans = Robolectric.buildActivity(MyfansActivity.class, fromMine(R.id.fragement_mine_fensi)).setup()
				.get();
		// rows counts only the wrapped adapter's items, so 1 means exactly the fan, with no header
		// row counted.
		waitFor(() -> rows(fans, R.id.xl_myfans_listlist) == 1);
		// The list adapter wraps a header, which takes position 0, so position 1 is the one fan.
		list(fans, R.id.xl_myfans_listlist).performItemClick(null, 1, 1);
		ItinformationActivity profile = Robolectric.buildActivity(ItinformationActivity.class, nextActivity()).setup()
				.get();
		waitFor(() -> text(profile, R.id.tv_itinformation_nickname).length() > 0);
		return profile;
	}

	@Test
	public void theHeaderAndPostsShowAndTheButtonFollowsAndUnfollows() throws Exception {
		JSONObject me = signIn(newPhone());
		String phone = newPhone();
		JSONObject fan = signUp(phone, "secret1");
		int post = writePost(fan, "宝宝湿疹怎么护理");
		ItinformationActivity profile = fanProfile(me, fan);
		// The default nickname is the prefix followed by the phone from index 7 on.
		assertEquals("用户" + phone.substring(7), text(profile, R.id.tv_itinformation_nickname));
		// The fan has no followers and follows one user, me.
		assertEquals("0", text(profile, R.id.tv_itinformation_fensinum));
		assertEquals("1", text(profile, R.id.ll_itinformation_guanzhunum));
		assertEquals("关注Ta", text(profile, R.id.btn_itinformation_set));
		assertEquals(1, rows(profile, R.id.xl_itinformation_list));
		list(profile, R.id.xl_itinformation_list).performItemClick(null, 1, 1);
		Intent detail = nextActivity();
		assertEquals(CircleclasspostdetalsActivity.class.getName(), detail.getComponent().getClassName());
		// The post id from writePost is what the detail screen receives in its postid extra.
		assertEquals(post, detail.getIntExtra("postid", 0));
		profile.findViewById(R.id.btn_itinformation_set).performClick();
		// Waiting for the new label shows the backend answered before the next tap flips it back.
		waitFor(() -> "取消关注".equals(text(profile, R.id.btn_itinformation_set)));
		profile.findViewById(R.id.btn_itinformation_set).performClick();
		waitFor(() -> "关注Ta".equals(text(profile, R.id.btn_itinformation_set)));
	}

	@Test
	public void theirFollowsHideMyButtonAndMyRowOpensMyMineTab() throws Exception {
		JSONObject me = signIn(newPhone());
		JSONObject fan = signUp(newPhone(), "secret1");
		JSONObject other = signUp(newPhone(), "secret1");
		// The fan also follows a third user, so after fanProfile adds me their follows list holds
		// two rows.
		post("app/user/follower.do", "token", fan.getString("token"), "userIdFollowing", other.getString("userId"));
		ItinformationActivity profile = fanProfile(me, fan);

		profile.findViewById(R.id.ll_itinformation_guanzhu).performClick();
		ItattentionActivity follows = Robolectric.buildActivity(ItattentionActivity.class, nextActivity()).setup().get();
		waitFor(() -> rows(follows, R.id.xl_itattentions_listlist) == 2);
		View mine = row(follows, R.id.xl_itattentions_listlist, 0);
		View others = row(follows, R.id.xl_itattentions_listlist, 1);
		// Row 0 is my own row, whose follow button is hidden; row 1 is the other user's, which
		// still offers to follow.
		assertEquals(View.GONE, mine.findViewById(R.id.tv_item_myfans_isattention).getVisibility());
		assertEquals("关注", ((android.widget.TextView) others.findViewById(R.id.tv_item_myfans_isattention)).getText());
		others.findViewById(R.id.tv_item_myfans_isattention).performClick();
		waitFor(() -> "取消关注".equals(((android.widget.TextView) row(follows, R.id.xl_itattentions_listlist, 1)
				.findViewById(R.id.tv_item_myfans_isattention)).getText().toString()));
		// Position 1, after the header, is my own row, which opens the main screen with isuserer 2
		// rather than a profile.
		list(follows, R.id.xl_itattentions_listlist).performItemClick(null, 1, 1);
		Intent own = nextActivity();
		assertEquals(mainFragementactivity.class.getName(), own.getComponent().getClassName());
		assertEquals(2, own.getIntExtra("isuserer", 0));
	}
}
