/*
 * Checks the recently played screen opened from the mine page. Before the screen is built, the
 * play handler records one story play and one song play. The test then waits until each list's
 * first row shows the matching title. It switches to the song tab and clears it through the popup.
 * Afterwards the log queried with 13 must be empty, while the one queried with 12 keeps its single
 * entry and the story row stays.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class MineinnearPlayActivityTest extends MusicTest {

	@Test
	public void recentlyPlayedListsStoriesAndSongsAndClearsTheTabShown() throws Exception {
		String token = signIn(newPhone()).getString("token");
		post("app/ba/playHandler.do", "token", token, "articleId", get(stories, "hots", 5, "articleId"), "type", "0");
		post("app/ba/playHandler.do", "token", token, "articleId", top(1, 1, "articleId"), "type", "0");
		MineinnearPlayActivity recent = Robolectric.buildActivity(MineinnearPlayActivity.class,
				fromMine(R.id.fragement_mine_zuijinbofang)).setup().get();
		ListView story = ((PullToRefreshListView) recent.findViewById(R.id.play_listview1)).getRefreshableView();
		ListView song = ((PullToRefreshListView) recent.findViewById(R.id.play_listview2)).getRefreshableView();
		// One wait covers both lists, so the clear below starts only after each list holds its
		// first row.
		waitFor(() -> get(stories, "hots", 5, "title").equals(row(story, 0)) && top(1, 1, "title").equals(row(song, 0)));

		recent.findViewById(R.id.line_song).performClick();
		recent.findViewById(R.id.tv_in_clear).performClick();
		// The clear is confirmed through the popup's btn_cancel view. The song row must be gone at
		// once, before the server log is polled.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel)
				.performClick();
		assertEquals(null, row(song, 0));
		waitFor(() -> log(token, 13, 0).length() == 0);
		assertEquals(1, log(token, 12, 0).length());
		assertEquals(get(stories, "hots", 5, "title"), row(story, 0));
	}
}
