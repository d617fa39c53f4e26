package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class BabyFragementactivityTest extends MusicTest {

	static BabyFragementactivity open(String types) {
		return Robolectric.buildActivity(BabyFragementactivity.class, new Intent().putExtra("types", types)).setup().get();
	}

	/** The host's own mini player (the story page carries hidden views of the same ids). */
	static TextView playerTitle(BabyFragementactivity tabs) {
		return (TextView) ((ViewGroup) tabs.findViewById(R.id.rl_baby_fragment).getParent()).getChildAt(2)
				.findViewById(R.id.tv_in_bottom);
	}

	@Test
	public void storiesTabPlaysHotStoriesAndSlidersAndOpensThemes() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = open("story");
		TextView hot3 = (TextView) tabs.findViewById(R.id.tv_babysong_name3);
		waitFor(() -> hot3.getText().length() > 0);
		assertEquals(get(stories, "hots", 2, "title"), hot3.getText().toString());

		tabs.findViewById(R.id.image_babysong_02).performClick();
		services();
		assertEquals(media(get(stories, "hots", 1, "mediaUrl")), playing());
		waitFor(() -> playerTitle(tabs).getText().toString().equals(get(stories, "hots", 1, "title")));

		ViewPager banner = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.rl_fragementhome_lunbo)).getChildAt(0);
		banner.getChildAt(1).performClick();
		services();
		assertEquals(media(get(stories, "sliders", 1, "mediaUrl")), playing());
		waitFor(() -> playerTitle(tabs).getText().toString().equals(get(stories, "sliders", 1, "title")));

		GridView grid = (GridView) tabs.findViewById(R.id.gridview1), more = (GridView) tabs.findViewById(R.id.gridview2);
		grid.performItemClick(null, 9, 9);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performItemClick(null, 24, 24);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());
		more.performItemClick(null, 13, 13);
		Intent theme = nextActivity();
		assertEquals(BabyAllActivity.class.getName(), theme.getComponent().getClassName());
		assertEquals("勇气", theme.getStringExtra("titlename"));
		assertEquals(13, theme.getIntExtra("idname", -1));
	}

	@Test
	public void songsTabShowsFourGroupsAndPlaysThem() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = open("song");
		TextView last = (TextView) tabs.findViewById(R.id.tv4_babysong_name3);
		waitFor(() -> last.getText().length() > 0);
		assertEquals(top(3, 2, "title"), last.getText().toString());

		tabs.findViewById(R.id.image2_babysong_03).performClick();
		services();
		assertEquals(media(top(1, 2, "mediaUrl")), playing());
		waitFor(() -> playerTitle(tabs).getText().toString().equals(top(1, 2, "title")));

		ViewPager banner = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.rl_information_lunbo)).getChildAt(0);
		banner.getChildAt(0).performClick();
		services();
		assertEquals(media(get(songs, "sliders", 0, "mediaUrl")), playing());
	}
}
