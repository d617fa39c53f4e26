/*
 * Exercises the story and song tabs of the tabbed screen. Each test waits for the tab's lists to
 * load. Each test plays an item from a list and from the banner, then checks the URL passed to the
 * player and the bottom bar's title. Each test then opens a "more" screen through open(Class) and
 * plays one of its rows. The story test also pages through the theme grids. playerTitle reads the
 * bottom player bar, and open asserts which screen started before it builds that screen.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;
import com.veltedor.babyplan.receiver.MusicPlaying;

public class BabyFragementactivityTest extends MusicTest {

	/**
	 * Reads the title that the bottom player bar shows for the current item.
	 */
	static String playerTitle(BabyFragementactivity tabs) {
		return ((TextView) bar(tabs, R.id.tv_in_bottom)).getText().toString();
	}

	@Test
	public void storiesTabPlaysHotStoriesAndSlidersAndOpensFavouritesAndThemes() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = open("story");
		TextView hot3 = (TextView) tabs.findViewById(R.id.tv_babysong_name3);
		// Hot stories load asynchronously; the third title being filled means all three are there.
		waitFor(() -> hot3.getText().length() > 0);
		assertEquals(get(stories, "hots", 2, "title"), hot3.getText().toString());

		// The second hot image plays hots[1].
		tabs.findViewById(R.id.image_babysong_02).performClick();
		services();
		assertEquals(media(get(stories, "hots", 1, "mediaUrl")), playing());
		waitFor(() -> playerTitle(tabs).equals(get(stories, "hots", 1, "title")));

		// The banner's ViewPager is the first child of the carousel container. Its page 1 plays
		// sliders[1].
		ViewPager banner = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.rl_fragementhome_lunbo)).getChildAt(0);
		banner.getChildAt(1).performClick();
		services();
		assertEquals(media(get(stories, "sliders", 1, "mediaUrl")), playing());
		waitFor(() -> playerTitle(tabs).equals(get(stories, "sliders", 1, "title")));

		tabs.findViewById(R.id.baby_more).performClick();
		ListView love = (ListView) open(BabyMostLoveActivity.class).findViewById(R.id.bm_listview);
		// The favourites screen lists every hot story, so its last row matches the last entry of
		// hots.
		int n = stories.getJSONArray("hots").length();
		assertEquals(get(stories, "hots", n - 1, "title"), row(love, n - 1));
		// Tapping row 3 starts the player screen and plays hots[3].
		love.performItemClick(null, 3, 3);
		assertEquals(MusicPlaying.class.getName(), nextActivity().getComponent().getClassName());
		services();
		assertEquals(media(get(stories, "hots", 3, "mediaUrl")), playing());

		GridView grid = (GridView) tabs.findViewById(R.id.gridview1), more = (GridView) tabs.findViewById(R.id.gridview2);
		// Item 9 of the first grid reveals the second grid, and item 24 of the second grid
		// switches back without starting any screen.
		grid.performItemClick(null, 9, 9);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performItemClick(null, 24, 24);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());
		// Item 13 of the second grid opens the 勇气 theme, and its position is passed on as idname
		// 13.
		more.performItemClick(null, 13, 13);
		Intent theme = nextActivity();
		assertEquals(BabyAllActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals("勇气", theme.getStringExtra("titlename"));
		assertEquals(13, theme.getIntExtra("idname", -1));
	}

	@Test
	public void songsTabShowsFourGroupsAndPlaysThemAndOpensAGroup() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = open("song");
		TextView last = (TextView) tabs.findViewById(R.id.tv4_babysong_name3);
		waitFor(() -> last.getText().length() > 0);
		// top(group, index, field) reads a song group; tv4 name3 is index 2 of group 3.
		assertEquals(top(3, 2, "title"), last.getText().toString());

		// image2 _03 maps to group 1 and index 2, so this plays top(1, 2).
		tabs.findViewById(R.id.image2_babysong_03).performClick();
		services();
		assertEquals(media(top(1, 2, "mediaUrl")), playing());
		waitFor(() -> playerTitle(tabs).equals(top(1, 2, "title")));

		ViewPager banner = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.rl_information_lunbo)).getChildAt(0);
		// Banner page 0 plays the songs' sliders[0].
		banner.getChildAt(0).performClick();
		services();
		assertEquals(media(get(songs, "sliders", 0, "mediaUrl")), playing());

		// The fourth group's more button opens that group, titled 英文儿歌. Its row 2 matches top(3,
		// 2), and tapping row 1 plays top(3, 1).
		tabs.findViewById(R.id.tv4_babysong_more).performClick();
		Activity group = open(BabyMostLoveSongActivity.class);
		assertEquals("英文儿歌", ((TextView) group.findViewById(R.id.tv_in_title)).getText().toString());
		ListView rows = (ListView) group.findViewById(R.id.bm_listview);
		assertEquals(top(3, 2, "title"), row(rows, 2));
		rows.performItemClick(null, 1, 1);
		assertEquals(MusicPlaying.class.getName(), nextActivity().getComponent().getClassName());
		services();
		assertEquals(media(top(3, 1, "mediaUrl")), playing());
	}

	/** The next screen, which must be of that class. */
	static Activity open(Class<? extends Activity> screen) {
		Intent next = nextActivity();
		// Fails here if a different screen was started, rather than building a screen from the
		// wrong intent.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
