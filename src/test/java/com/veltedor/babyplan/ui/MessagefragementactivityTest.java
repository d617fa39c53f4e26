package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rl_fragementactivitymain);
		PullToRefreshListView view = (PullToRefreshListView) tabs.getChildAt(tabs.getChildCount() - 1).findViewById(list);
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static mainFragementactivity messageTab() {
		mainFragementactivity main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		main.findViewById(R.id.msg_rbtn).performClick();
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
		waitFor(() -> messages(main, R.id.lv_message_list).getCount() == 3);
		View row = messages(main, R.id.lv_message_list).getView(0, null, null);
		assertEquals("用户" + phone.substring(7) + " 关注了你", ((TextView) row.findViewById(R.id.tv_context)).getText());

		main.findViewById(R.id.tv_in_clear).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> messages(main, R.id.lv_message_list).getCount() == 0);
	}
}
