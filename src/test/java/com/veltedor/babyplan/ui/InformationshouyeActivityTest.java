package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

@Config(qualifiers = "h1000dp") // room for the must-read card and the first rows
public class InformationshouyeActivityTest extends AppTest {

	private ActivityController<InformationshouyeActivity> controller;
	private ListView list;

	/** Opens the articles home for a user with a baby or expecting one; returns the home's reply. */
	private JSONObject open(String userType) throws Exception {
		JSONObject login = signIn(newPhone());
		Store.set("users", "id", login.getString("userId"), "userType", userType);
		controller = Robolectric.buildActivity(InformationshouyeActivity.class).setup();
		list = ((PullToRefreshListView) controller.get().findViewById(R.id.xl_information_homepagelist))
				.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > 2);
		return post("app/pi/index.do", "token", login.getString("token"));
	}

	private String readNum(View row) {
		return ((TextView) row.findViewById(R.id.tv_item_information_readnum)).getText().toString();
	}

	/** The row that shows the article at this index of the list's data. */
	private View row(int index) {
		return list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** The user's pull up at the end of a pull-to-refresh list (its "load more"). */
	static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 2); // the last row (the footer is not selectable)
		waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
		int h = view.getHeight(); // from near the bottom: past the touch slop, a short pull, then past the footer
		int[] ys = { h - 10, h - 30, h - 50, h - 310, h - 310 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
		}
	}

	/** Taps the article at the index of the list's data; returns the article id that opened. */
	private String tap(int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextActivity().getStringExtra("infoararticleId");
	}

	@Test
	public void tipSliderMustReadCardAndArticlesLoadMoreAndOpen() throws Exception {
		JSONObject home = open("2");
		InformationshouyeActivity activity = controller.get();
		assertEquals(home.getString("tip"), ((TextView) activity.findViewById(R.id.tv_information_babyage)).getText());
		assertEquals(home.getJSONArray("sliders").length(),
				((ViewGroup) activity.findViewById(R.id.lineer_point)).getChildCount());
		ViewPager slider = (ViewPager) ((ViewGroup) activity.findViewById(R.id.rl_fragementhome_lunbo)).getChildAt(0);
		waitFor(() -> slider.getChildCount() > 0 && !slider.isLayoutRequested());
		assertEquals(home.getJSONArray("sliders").getJSONObject(slider.getCurrentItem()).getString("articleId"),
				HomefragementactivityTest.tapCurrentPage(slider).getStringExtra("infoararticleId"));
		View card = activity.findViewById(R.id.in_daynews);
		assertEquals(home.getString("ems_title"),
				((TextView) card.findViewById(R.id.tv_item_information_title)).getText().toString());
		card.performClick();
		assertEquals(home.getString("ems_articleId"), nextActivity().getStringExtra("listdayid"));
		activity.findViewById(R.id.bt_more).performClick();
		assertEquals(informationdaylistActivity.class.getName(), nextActivity().getComponent().getClassName());
		activity.findViewById(R.id.ll_information_babyage).performClick();
		assertEquals(informationdaylistActivity.class.getName(), nextActivity().getComponent().getClassName());
		// leaving for the must-read list changes no read count
		String before = readNum(row(0));
		controller.pause().stop().restart().start().resume().visible();
		assertEquals(before, readNum(row(0)));

		JSONArray articles = home.getJSONArray("articles");
		// a tap opens that article, and on return its row (not the card) shows one more read
		assertEquals(articles.getJSONObject(0).getString("articleId"), tap(0));
		controller.pause().stop();
		assertEquals(home.getString("ems_readNum"), readNum(card));
		assertEquals(articles.getJSONObject(0).getInt("readNum") + 1 + "", readNum(row(0)));
		controller.restart().start().resume().visible();

		assertEquals(15, articles.length());
		pullUp((PullToRefreshListView) activity.findViewById(R.id.xl_information_homepagelist));
		waitFor(() -> list.getAdapter().getCount() > 15 + 3);
		waitForToast("无更多数据");
	}

	@Test
	public void withoutTheMustReadCardATapOpensThatArticle() throws Exception {
		JSONObject home = open("1");
		assertEquals(1, list.getHeaderViewsCount());
		assertFalse(controller.get().findViewById(R.id.ll_information_babyage).isEnabled());
		assertEquals(home.getJSONArray("articles").getJSONObject(0).getString("articleId"), tap(0));
		assertEquals(home.getJSONArray("articles").getJSONObject(1).getString("articleId"), tap(1));
		controller.pause().stop();
		assertEquals(home.getJSONArray("articles").getJSONObject(1).getInt("readNum") + 1 + "", readNum(row(1)));
	}
}
