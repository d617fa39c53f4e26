/*
 * Checks the my-animations screen's three tabs: recent plays, downloaded and downloading. The
 * screen is reached from the catalogue. The first test downloads one episode and plays another,
 * then reads each tab. The second test truncates a downloaded file and expects that episode to
 * move from downloaded to downloading.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.os.Environment;
import android.view.View;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class BabyMyAnimationActivityTest extends AppTest {

	/**
	 * These are the three pull-to-refresh lists: recent plays, completed downloads and unfinished
	 * downloads.
	 */
	private static final int RECENT = R.id.animation_pullist_nearplay, DOWNLOADED = R.id.animation_pullist_download,
			DOWNLOADING = R.id.animation_pullist_downloading;

	@Before
	public void storage() {
		mount();
	}

	/** My animations, opened from the catalogue, once that list has loaded. */
	private static BabyMyAnimationActivity mine(int list) {
		// The catalogue is built without an intent, and its my-animations button starts the screen
		// under test.
		BabyAnimationActivity animations = Robolectric.buildActivity(BabyAnimationActivity.class).setup().get();
		animations.findViewById(R.id.tv_cartoon_btn).performClick();
		BabyMyAnimationActivity mine = Robolectric.buildActivity(BabyMyAnimationActivity.class, nextActivity()).setup()
				.get();
		// The helper waits on whichever list the caller names, since each test expects rows in a
		// different tab.
		waitFor(() -> rows(list(mine, list)) > 0);
		return mine;
	}

	@Test
	public void tabsShowRecentPlaysAndDownloads() throws Exception {
		signIn(newPhone());
		// Registers the episode URL with Robolectric's media player with a 300000 ms (300 s)
		// duration and no preparation delay, so the player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://img.example/media/donghua/xiaozhu_02.mp4"),
				new MediaInfo(300000, 0));
		BabyAnimationContextActivity detail = open(BabyAnimationContextActivity.class, "1").get();
		downloadEpisode(detail, 0);
		// Plays episode 1 and then takes its player through pause, stop and destroy.
		playEpisode(detail, 1).pause().stop().destroy();
		BabyMyAnimationActivity mine = mine(DOWNLOADED);
		waitFor(() -> rows(list(mine, RECENT)) > 0);
		assertEquals("去爷爷奶奶家", text(row(mine, RECENT, 0), R.id.tv_item_baby_name));
		// Episode index 1 is shown as 第2集.
		assertEquals("观看至第2集", text(row(mine, RECENT, 0), R.id.tv_item_baby_time));
		mine.findViewById(R.id.animation_download).performClick();
		// Switching to the download tab hides the recent list.
		assertEquals(View.GONE, mine.findViewById(RECENT).getVisibility());
		assertEquals("踩泥坑", text(row(mine, DOWNLOADED, 0), R.id.cartoon_huiben_name1));
		mine.findViewById(R.id.animation_downloading).performClick();
		assertEquals(View.VISIBLE, mine.findViewById(DOWNLOADING).getVisibility());
		// The only download completed, so the downloading list is empty.
		assertEquals(0, rows(list(mine, DOWNLOADING)));
	}

	@Test
	public void aDownloadWhoseFileFallsShortIsListedAsDownloading() throws Exception {
		signIn(newPhone());
		downloadEpisode(open(BabyAnimationContextActivity.class, "2").get(), 1);
		try (RandomAccessFile file = new RandomAccessFile(
				new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp4/haidi_02.mp4"), "rw")) {
			// Shortens the finished file by one byte. Afterwards it no longer counts as downloaded
			// and is listed as still downloading.
			file.setLength(file.length() - 1);
		}
		BabyMyAnimationActivity mine = mine(DOWNLOADING);
		assertEquals(0, rows(list(mine, DOWNLOADED)));
		mine.findViewById(R.id.animation_downloading).performClick();
		assertEquals("会发光的小鱼", text(row(mine, DOWNLOADING, 0), R.id.animation_textview_name));
	}
}
