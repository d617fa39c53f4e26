/*
 * Holds helpers shared by several screen tests and one test of the mine tab. row and rows read a
 * list's wrapped adapter, so positions and counts leave out header rows; pull calls a
 * pull-to-refresh list's listener directly; writePost and comment create data through the backend.
 * The test checks the counts shown on the mine tab, that a resume reloads them, and that each of
 * its twelve entries starts its own screen.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class MinefragementactivityTest extends AppTest {

	/** The row view that a list's own adapter makes for a position. */
	static View row(Activity a, int id, int position) {
		ListView list = list(a, id);
		// A null convertView makes the adapter build a fresh row; position counts data rows only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	static int rows(Activity a, int id) {
		return ((HeaderViewListAdapter) list(a, id).getAdapter()).getWrappedAdapter().getCount();
	}

	/** Pulls a pull-to-refresh list up (down when up is false), as releasing the drag calls its listener. */
	@SuppressWarnings("unchecked")
	static void pull(Activity a, int id, boolean up) throws Exception {
		PullToRefreshListView view = (PullToRefreshListView) a.findViewById(id);
		// The listener sits in the library's private field, so it is read by reflection; if the
		// screen set nothing there, l is null and the call below throws.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view);
		// Calling the listener skips the touch gesture and the refresh header; only the screen's
		// own loading code runs.
		if (up) {
			l.onPullUpToRefresh(view);
		} else {
			l.onPullDownToRefresh(view);
		}
	}

	/** Writes a circle post as the user and returns its id. */
	static int writePost(JSONObject user, String title) throws Exception {
		String token = user.getString("token");
		// The title is pasted unquoted into the JSON text of postContents, so it must hold no
		// double quote or backslash.
		post("app/circle/post/submitPost.do", "token", token, "nodeId", "2", "title", title, "postContents",
				"[{\"contentType\":\"1\",\"content\":\"" + title + "\",\"order\":\"0\"}]");
		// The id is taken from the first post of the user's post list, which holds the post just
		// written only while the newest post comes first.
		return post("app/user/post.do", "token", token).getJSONArray("posts").getJSONObject(0).getInt("id");
	}

	/** Comments on a circle post as the user. */
	static void comment(JSONObject user, int postId, String text) throws Exception {
		// nodeType 1 with relateId set to the post id places the comment on that circle post.
		post("app/article/submitComment.do", "token", user.getString("token"), "nodeType", "1", "relateId",
				String.valueOf(postId), "comments", "[{\"contentType\":\"1\",\"content\":\"" + text + "\"}]");
	}

	@Test
	public void mineTabShowsTheCountsAndOpensEachEntry() throws Exception {
		String phone = newPhone();
		JSONObject me = signIn(phone);
		JSONObject fan = signUp(newPhone(), "secret1");
		// The fan follows me, so the fans count on the tab should read 1 and the follow count 0.
		post("app/user/follower.do", "token", fan.getString("token"), "userIdFollowing", me.getString("userId"));
		ActivityController<mainFragementactivity> c = Robolectric.buildActivity(mainFragementactivity.class).setup();
		mainFragementactivity main = c.get();
		main.findViewById(R.id.mine_rbtn).performClick();
		// The counts load after the tab opens, so the test waits for the fans count before reading
		// the rest.
		waitFor(() -> "1".equals(text(main, R.id.fragement_mine_fensinum)));
		assertEquals("用户" + phone.substring(7), text(main, R.id.fragement_mine_nickname));
		assertEquals("0", text(main, R.id.fragement_mine_guanzhunum));
		assertEquals("已绑定", text(main, R.id.fragement_mine_bangdingshouji_num));

		post("app/user/follower.do", "token", me.getString("token"), "userIdFollowing", fan.getString("userId"));
		// The new follow happens behind the screen, and pause then resume is what makes the tab
		// reload it.
		c.pause().resume();
		waitFor(() -> "1".equals(text(main, R.id.fragement_mine_guanzhunum)));

		// rows and screens are parallel arrays: tapping rows[i] must start screens[i], so both
		// keep the same order and length.
		int[] rows = { R.id.fragement_mine_defeng, R.id.fragement_mine_huoyudu, R.id.fragement_mine_fensi,
				R.id.fragement_mine_guanzhu, R.id.fragement_mine_gerenxinxi, R.id.fragement_mine_zuijinbofang,
				R.id.fragement_mine_xiazaiwangcheng, R.id.fragement_mine_wodeshoucang, R.id.fragement_mine_wodefatie,
				R.id.fragement_mine_wodehuitie, R.id.fragement_mine_bangdingshouji_num, R.id.fragement_mine_xiugaimima };
		Class<?>[] screens = { IntegrationActivity.class, activitionhuoyueActivity.class, MyfansActivity.class,
				MyattentionActivity.class, MineinformationActivity.class, MineinnearPlayActivity.class,
				MineinDownLoadedActivity.class, MycollectActivity.class, MypostActivity.class, MyreplyActivity.class,
				modificationbindphoneActivity.class, ModifypasswodActicity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
		}
	}
}
