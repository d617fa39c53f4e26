package com.veltedor.babyplan.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.os.Environment;
import android.os.Looper;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.ui.BabyAnimationContextActivity;
import com.veltedor.babyplan.ui.BabyAnimationContextActivityTest;
import com.veltedor.babyplan.ui.BabyCartoonContextActivityTest;

public class PlayingAnimationActivityTest extends AppTest {

	private static final String STREAM = "http://img.example/media/donghua/xiaozhu_01.mp4";

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null;
	}

	/** Taps the episode's cover on the detail screen of animation 1 and opens the player it starts. */
	public static ActivityController<PlayingAnimationActivity> play(BabyAnimationContextActivity detail, int episode) {
		BabyCartoonContextActivityTest.row(BabyAnimationContextActivityTest.episodes(detail), episode)
				.findViewById(R.id.animation_pic1).performClick();
		return Robolectric.buildActivity(PlayingAnimationActivity.class, nextActivity()).setup();
	}

	private static MediaPlayer player(ActivityController<PlayingAnimationActivity> screen) {
		return ReflectionHelpers.getField(screen.get(), "mediaPlayer");
	}

	private static String text(ActivityController<PlayingAnimationActivity> screen, int id) {
		return ((TextView) screen.get().findViewById(id)).getText().toString();
	}

	/** Lets the clip play on; the screen's clock (a timer thread) shows where it is. */
	private static void watch(ActivityController<PlayingAnimationActivity> screen, int seconds, String clock) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		waitFor(() -> text(screen, R.id.animation_textview_start_time).equals(clock));
	}

	@Test
	public void downloadedEpisodePlaysFromItsFileWithTheControls() throws Exception {
		signIn(newPhone());
		ActivityController<BabyAnimationContextActivity> detail = BabyAnimationContextActivityTest.open("1");
		BabyAnimationContextActivityTest.download(detail.get(), 1);
		// the device can play the downloaded file only: a stream would not start
		File file = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp4/xiaozhu_02.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(300000, 0));
		ActivityController<PlayingAnimationActivity> screen = play(detail.get(), 1);
		detail.pause().stop();
		assertEquals("去爷爷奶奶家", text(screen, R.id.animation_textview_name));
		waitFor(() -> player(screen).isPlaying());
		watch(screen, 3, "00:03");
		// pause, play on, seek to the middle, replay from the start
		screen.get().findViewById(R.id.animation_play).performClick();
		assertFalse(player(screen).isPlaying());
		screen.get().findViewById(R.id.animation_play).performClick();
		SeekBar seekbar = screen.get().findViewById(R.id.animation_seekbar);
		seekbar.setProgress(seekbar.getMax() / 2);
		shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
		watch(screen, 1, "02:31");
		screen.get().findViewById(R.id.animation_onup).performClick();
		waitFor(() -> player(screen).getCurrentPosition() < 1000);
		// share
		screen.get().findViewById(R.id.animation_textview_share).performClick();
		PopupWindow share = ReflectionHelpers.getField(screen.get(), "share");
		assertTrue(share.isShowing());
		GridView platforms = share.getContentView().findViewById(R.id.share_gridview);
		platforms.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(share.isShowing());
		// leaving: the play was logged, and counts on the detail screen
		screen.pause().stop().destroy();
		View again = BabyAnimationContextActivityTest.open("1").get().getWindow().getDecorView();
		assertEquals("1", ((TextView) again.findViewById(R.id.cartoon_textview_title_playnum)).getText().toString());
	}

	@Test
	public void repeatCountPlaysTheStreamAgainAndTheSleepTimerStopsIt() throws Exception {
		signIn(newPhone());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new MediaInfo(2000, 0));
		ActivityController<PlayingAnimationActivity> screen = play(BabyAnimationContextActivityTest.open("1").get(), 0);
		waitFor(() -> player(screen).isPlaying());
		screen.get().findViewById(R.id.animation_textview_clock).performClick();
		View popup = ((PopupWindow) ReflectionHelpers.getField(screen.get(), "dialogWin")).getContentView();
		popup.findViewById(R.id.ck_tv1).performClick(); // 2次
		popup.findViewById(R.id.btn_cancel).performClick(); // 确定
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(player(screen).isPlaying());
		assertEquals("1", text(screen, R.id.animation_textview_clock_num));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(player(screen).isPlaying());
		// after the last play the episode can be replayed, and the screen left
		screen.get().findViewById(R.id.animation_onup).performClick();
		waitFor(() -> player(screen).isPlaying());
		// a sleep time kept from an earlier episode (2 s left) runs on when confirmed, and stops the playback at 0
		((MyApplication) screen.get().getApplication()).setTimedaojishi(2);
		screen.get().findViewById(R.id.animation_textview_clock).performClick();
		popup = ((PopupWindow) ReflectionHelpers.getField(screen.get(), "dialogWin")).getContentView();
		popup.findViewById(R.id.btn_cancel).performClick();
		waitFor(() -> text(screen, R.id.animation_textview_clock_time).equals("00:00") && !player(screen).isPlaying());
		screen.pause().stop().destroy();
	}

	@Test
	public void webEpisodeShowsItsPageAndLeavesCleanly() throws Exception {
		signIn(newPhone());
		ActivityController<PlayingAnimationActivity> screen = play(BabyAnimationContextActivityTest.open("3").get(), 1);
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.animation_webview).getVisibility());
		assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.animation_relativelayout_bottom).getVisibility());
		assertEquals("http://img.example/media/donghua/qiche_02.html",
				shadowOf((android.webkit.WebView) screen.get().findViewById(R.id.animation_webview)).getLastLoadedUrl());
		screen.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(1, new DownlaodSqlTool(screen.get()).getNearplayAnimaitionByName("qiche_02").size());
	}
}
