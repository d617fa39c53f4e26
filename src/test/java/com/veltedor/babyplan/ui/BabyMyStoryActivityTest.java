/*
 * Checks the my-stories screen, which is reached from the player bar after a hot story plays.
 * Recent plays, downloads and unfinished downloads sit on three tabs, and clearing recent also
 * empties the stored log.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.ListView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class BabyMyStoryActivityTest extends MusicTest {

	@Test
	public void myStoriesListRecentAndDownloadedStoriesAndClearRecent() throws Exception {
		String token = signIn(newPhone()).getString("token");
		// Posts hots[4] to the play endpoint with type 1 before any screen opens. The downloaded
		// tab is later expected to list that story.
		post("app/ba/playHandler.do", "token", token, "articleId", get(stories, "hots", 4, "articleId"), "type", "1");
		playHot(1).findViewById(R.id.story_my_story).performClick();
		BabyMyStoryActivity mine = Robolectric.buildActivity(BabyMyStoryActivity.class, nextActivity()).setup().get();
		ListView recent = list(mine, R.id.play_listview1);
		// hots[1], which was played through the tab, heads the recent list.
		waitFor(() -> get(stories, "hots", 1, "title").equals(row(recent, 0)));

		mine.findViewById(R.id.tv_in_clear).performClick();
		// After the popup's btn_cancel is tapped, the recent list is empty and log(token, 12, 0)
		// must drop to zero entries.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel)
				.performClick();
		assertEquals(null, row(recent, 0));
		waitFor(() -> log(token, 12, 0).length() == 0);

		mine.findViewById(R.id.line_download_story).performClick();
		waitFor(() -> get(stories, "hots", 4, "title").equals(row(list(mine, R.id.play_listview2), 0)));
		mine.findViewById(R.id.line_downloading_story).performClick();
		waitFor(() -> true);
		// No story is still downloading, so the third list has no row 0.
		assertEquals(null, row(list(mine, R.id.play_listview3), 0));
	}
}
