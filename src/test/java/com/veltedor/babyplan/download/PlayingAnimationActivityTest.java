/*
 * Drives the episode player screen with a downloaded file, a stream and a web episode, opening
 * each through the CartoonScreens helpers. Clip durations are registered with ShadowMediaPlayer
 * before the screen is given the path. Playback and the screen's timer are advanced by idling the
 * main looper. The private fields mediaPlayer, share and dialogWin are read by reflection, and
 * storage is mounted before each test.
 */
package com.veltedor.babyplan.download;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.ui.BabyAnimationContextActivity;

public class PlayingAnimationActivityTest extends AppTest {

	private ActivityController<PlayingAnimationActivity> screen;

	@Before
	public void storage() {
		mount();
	}

	private static void media(String path, int ms) {
		// MediaInfo gives the clip's duration in ms and a preparation delay of 0. It must be
		// registered before the player is given that path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ms, 0));
	}

	private MediaPlayer player() {
		// Reads the screen's private player by field name, so a rename breaks every test here.
		return ReflectionHelpers.getField(screen.get(), "mediaPlayer");
	}

	private void tap(int id) {
		screen.get().findViewById(id).performClick();
	}

	/** The popup the field holds, once the view that opens it is tapped. */
	private View popup(int opener, String field) {
		tap(opener);
		// The field is read after the tap, which is what opens the popup.
		return ((PopupWindow) ReflectionHelpers.getField(screen.get(), field)).getContentView();
	}

	/** Lets the clip play on; the screen's clock (a timer thread) shows where it is. */
	private void watch(int seconds, String clock) {
		// The clock text is set from the timer thread, so the check polls instead of reading once
		// after idling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		waitFor(() -> text(screen.get(), R.id.animation_textview_start_time).equals(clock));
	}

	@Test
	public void downloadedEpisodePlaysFromItsFileWithTheControls() throws Exception {
		signIn(newPhone());
		ActivityController<BabyAnimationContextActivity> detail = open(BabyAnimationContextActivity.class, "1");
		// The play count is read before playing so the end of the test can expect exactly one
		// more.
		String plays = text(detail.get(), R.id.cartoon_textview_title_playnum);
		downloadEpisode(detail.get(), 1);
		// the device plays the downloaded file only: a stream would not start
		media(new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp4/xiaozhu_02.mp4").getPath(), 300000);
		screen = playEpisode(detail.get(), 1);
		assertEquals("去爷爷奶奶家", text(screen.get(), R.id.animation_textview_name));
		waitFor(() -> player().isPlaying());
		// Three seconds of looper time show as "00:03" on a 300000 ms clip.
		watch(3, "00:03");
		// The first tap pauses and the second resumes.
		tap(R.id.animation_play);
		assertFalse(player().isPlaying());
		tap(R.id.animation_play);
		SeekBar seekbar = screen.get().findViewById(R.id.animation_seekbar);
		// Half of the bar is 150 s of the 300 s clip. After the seek and one more second the clock
		// reads "02:31".
		seekbar.setProgress(seekbar.getMax() / 2);
		shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
		watch(1, "02:31");
		tap(R.id.animation_onup);
		// animation_onup replays from the start, so the position falls under one second.
		waitFor(() -> player().getCurrentPosition() < 1000);
		GridView platforms = popup(R.id.animation_textview_share, "share").findViewById(R.id.share_gridview);
		platforms.performItemClick(null, 0, 0);
		// Idling lets the dismiss posted by the item click run before the popup is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((PopupWindow) ReflectionHelpers.getField(screen.get(), "share")).isShowing());
		// the play was logged, and counts on the detail screen
		screen.pause().stop().destroy();
		// Reopening the detail screen for episode "1" reads the count again from fresh data.
		assertEquals(Integer.parseInt(plays) + 1,
				Integer.parseInt(text(open(BabyAnimationContextActivity.class, "1").get(), R.id.cartoon_textview_title_playnum)));
	}

	@Test
	public void repeatCountPlaysTheStreamAgainAndTheSleepTimerStopsIt() throws Exception {
		signIn(newPhone());
		// A 2000 ms stream keeps each repeat short enough to count in looper time.
		media("http://img.example/media/donghua/xiaozhu_01.mp4", 2000);
		screen = playEpisode(open(BabyAnimationContextActivity.class, "1").get(), 0);
		waitFor(() -> player().isPlaying());
		View times = popup(R.id.animation_textview_clock, "dialogWin");
		times.findViewById(R.id.ck_tv1).performClick(); // 2次
		times.findViewById(R.id.btn_cancel).performClick(); // 确定
		// At 2.5 s the first play is over and the second is running, with one repeat left on the
		// counter.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(player().isPlaying());
		assertEquals("1", text(screen.get(), R.id.animation_textview_clock_num));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The second play ends at 4 s, so by 4.5 s nothing plays.
		assertFalse(player().isPlaying());
		// after the last play the episode can be replayed
		tap(R.id.animation_onup);
		waitFor(() -> player().isPlaying());
		// a sleep time kept from an earlier episode (2 s left) runs on when confirmed, and stops the playback at 0
		((MyApplication) screen.get().getApplication()).setTimedaojishi(2);
		popup(R.id.animation_textview_clock, "dialogWin").findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> text(screen.get(), R.id.animation_textview_clock_time).equals("00:00") && !player().isPlaying());
		screen.pause().stop().destroy();
	}

	@Test
	public void webEpisodeShowsItsPageAndLeavesCleanly() throws Exception {
		signIn(newPhone());
		// Episode index 1 of item "3" is a web page, so the bottom control bar is hidden and the
		// page loads in the WebView.
		screen = playEpisode(open(BabyAnimationContextActivity.class, "3").get(), 1);
		assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.animation_relativelayout_bottom).getVisibility());
		assertEquals("http://img.example/media/donghua/qiche_02.html",
				shadowOf((WebView) screen.get().findViewById(R.id.animation_webview)).getLastLoadedUrl());
		// The screen goes through pause and stop twice, yet exactly one recent-play row named
		// qiche_02 is stored.
		screen.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(1, new DownlaodSqlTool(screen.get()).getNearplayAnimaitionByName("qiche_02").size());
	}
}
