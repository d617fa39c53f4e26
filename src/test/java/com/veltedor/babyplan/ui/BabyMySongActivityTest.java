/*
 * Plays a song, opens my songs and checks the recent list. It then downloads a song from that list
 * and clears the recent list. The downloaded tab must still hold the song.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class BabyMySongActivityTest extends MusicTest {

	@Test
	public void mySongsListRecentAndDownloadedSongsAndClearRecent() throws Exception {
		// The token from signIn is used later to query log for this user.
		String token = signIn(newPhone()).getString("token");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BabyFragementactivity tabs = open("song");
		waitFor(() -> ((TextView) tabs.findViewById(R.id.tv4_babysong_name3)).getText().length() > 0);
		// The third group's first image plays top(2, 0), which then heads the recent list.
		tabs.findViewById(R.id.image3_babysong_01).performClick();
		services();
		tabs.findViewById(R.id.song_my_song).performClick();
		BabyMySongActivity mine = Robolectric.buildActivity(BabyMySongActivity.class, nextActivity()).setup().get();
		ListView recent = ((PullToRefreshListView) mine.findViewById(R.id.play_listview1)).getRefreshableView();
		waitFor(() -> top(2, 0, "title").equals(row(recent, 0)));

		// After a tap on position 1, the view that the adapter builds for position 1 carries the
		// list_item_kick colour.
		recent.performItemClick(null, 1, 1);
		View first = recent.getAdapter().getView(1, null, recent);
		assertEquals(mine.getResources().getColor(R.color.list_item_kick), ((ColorDrawable) first.getBackground()).getColor());
		first.findViewById(R.id.baby_btn_down).performClick();
		services();
		File file = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDownSong/" + top(2, 0, "title") + ".mp3");
		// The download is done once the mp3 named after the song's title is non-empty and
		// log(token, 13, 2) reports one entry.
		waitFor(() -> file.length() > 0 && log(token, 13, 2).length() == 1);

		mine.findViewById(R.id.tv_in_clear).performClick();
		// After the popup's btn_cancel is tapped, the recent list is empty and log(token, 13, 0)
		// falls to zero entries.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cancel)
				.performClick();
		assertEquals(null, row(recent, 0));
		waitFor(() -> log(token, 13, 0).length() == 0);

		// Clearing recent plays leaves the downloaded song in the download tab.
		mine.findViewById(R.id.line_song_download).performClick();
		ListView downloaded = ((PullToRefreshListView) mine.findViewById(R.id.play_listview2)).getRefreshableView();
		waitFor(() -> top(2, 0, "title").equals(row(downloaded, 0)));
	}
}
