package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.comment;
import static com.veltedor.babyplan.ui.MinefragementactivityTest.writePost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class MessagefragementactivityTest extends AppTest {

	/** The adapter of a list of the message tab last added (clearing adds a new one over the old). */
	static ListAdapter messages(mainFragementactivity main, int list) {
		// findViewById on the whole activity returns the first match, which after a clear is the
		// old list; searching only the last child finds the current one.
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rl_fragementactivitymain);
		PullToRefreshListView view = (PullToRefreshListView) tabs.getChildAt(tabs.getChildCount() - 1).findViewById(list);
		// Unwrapping the header adapter leaves only message rows in the count.
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static mainFragementactivity messageTab() {
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.msg_rbtn).performClick();
		// The tab's content appears after the click, so the list is waited for before anyone reads
		// it.
		waitFor(() -> main.findViewById(R.id.lv_message_list) != null);
		return main;
	}

	@Test
	public void systemMessagesShowAndTheTitleBarClearsThem() throws Exception {
		JSONObject me = signIn(newPhone());
		String phone = newPhone();
		JSONObject fan = signUp(phone, "secret1");
		post("app/user/follower.do", "token", fan.getString("token"), "userIdFollowing", me.getString("userId"));
		mainFragementactivity main = messageTab();
		main.findViewById(R.id.re_top_one).performClick();
		// Three system messages are expected for this account; row 0 is the follow notice with the
		// fan's default nickname.
		waitFor(() -> messages(main, R.id.lv_message_list).getCount() == 3);
		View row = messages(main, R.id.lv_message_list).getView(0, null, null);
		assertEquals("用户" + phone.substring(7) + " 关注了你", ((TextView) row.findViewById(R.id.tv_context)).getText());

		main.findViewById(R.id.tv_in_clear).performClick();
		// The clear action opens a popup window, not a dialog, so it is found through the
		// application's latest popup; clicking its btn_cancel view is what empties the list.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> messages(main, R.id.lv_message_list).getCount() == 0);
	}

	@Test
	public void commentsOnMyPostsAndPostsOfThoseIFollowOpenTheirPost() throws Exception {
		JSONObject me = signIn(newPhone());
		JSONObject other = signUp(newPhone(), "secret1");
		int mine = writePost(me, "我家宝宝会走路了");
		comment(other, mine, "恭喜恭喜");
		// My own comment on my post makes no message, so the second list below holds only the
		// other user's comment.
		comment(me, mine, "谢谢大家");
		post("app/user/follower.do", "token", me.getString("token"), "userIdFollowing", other.getString("userId"));
		int theirs = writePost(other, "分享一个哄睡方法");
		mainFragementactivity main = messageTab();

		main.findViewById(R.id.re_top_two).performClick();
		waitFor(() -> messages(main, R.id.lv_message_list2).getCount() == 1);
		View row = messages(main, R.id.lv_message_list2).getView(0, null, null);
		assertEquals("恭喜恭喜", ((TextView) row.findViewById(R.id.tv_msg_about_me)).getText().toString());
		// Position 1 is the first row after the list's header.
		list(main, R.id.lv_message_list2).performItemClick(null, 1, 1);
		Intent post = nextActivity();
		assertEquals(CircleclasspostdetalsActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(mine, post.getIntExtra("postid", 0));

		main.findViewById(R.id.re_top_three).performClick();
		waitFor(() -> messages(main, R.id.lv_message_list3).getCount() == 1);
		list(main, R.id.lv_message_list3).performItemClick(null, 1, 1);
		assertEquals(theirs, nextActivity().getIntExtra("postid", 0));
	}
}
