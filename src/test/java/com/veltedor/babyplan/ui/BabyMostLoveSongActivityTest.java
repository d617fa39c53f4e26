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

public class BabyMostLoveSongActivityTest extends MusicTest {

	@Test
	public void aGroupListsItsSongsAndPlaysATappedOne() throws Exception {
		signIn(newPhone());
		BabyFragementactivity tabs = BabyFragementactivityTest.open("song");
		TextView last = (TextView) tabs.findViewById(R.id.tv4_babysong_name3);
		waitFor(() -> last.getText().length() > 0);
		tabs.findViewById(R.id.tv4_babysong_more).performClick();
		BabyMostLoveSongActivity group = Robolectric.buildActivity(BabyMostLoveSongActivity.class, nextActivity()).setup()
				.get();
		assertEquals("英文儿歌", ((TextView) group.findViewById(R.id.tv_in_title)).getText().toString());
		ListView rows = (ListView) group.findViewById(R.id.bm_listview);
		assertEquals(top(3, 2, "title"), row(rows, 2));

		rows.performItemClick(null, 1, 1);
		Intent player = nextActivity();
		assertEquals(MusicPlaying.class.getName(), player.getComponent().getClassName());
		services();
		assertEquals(media(top(3, 1, "mediaUrl")), playing());
	}
}
