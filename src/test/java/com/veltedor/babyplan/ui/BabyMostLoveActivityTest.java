package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;
import com.veltedor.babyplan.receiver.MusicPlaying;

public class BabyMostLoveActivityTest extends MusicTest {

	@Test
	public void parentsFavouritesListTheHotStoriesAndPlayATappedOne() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = BabyFragementactivityTest.open("story");
		TextView hot1 = (TextView) tabs.findViewById(R.id.tv_babysong_name1);
		waitFor(() -> hot1.getText().length() > 0);
		tabs.findViewById(R.id.baby_more).performClick();
		BabyMostLoveActivity love = Robolectric.buildActivity(BabyMostLoveActivity.class, nextActivity()).setup().get();
		ListView rows = (ListView) love.findViewById(R.id.bm_listview);
		int n = stories.getJSONArray("hots").length();
		assertEquals(get(stories, "hots", n - 1, "title"), row(rows, n - 1));

		rows.performItemClick(null, 3, 3);
		Intent player = nextActivity();
		assertEquals(MusicPlaying.class.getName(), player.getComponent().getClassName());
		services();
		assertEquals(media(get(stories, "hots", 3, "mediaUrl")), playing());
	}
}
