package com.veltedor.babyplan.download;

import static org.junit.Assert.assertEquals;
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

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.BabyCartoonContextActivity;
import com.veltedor.babyplan.ui.BabyCartoonContextActivityTest;

public class PlayingCartoonActivityTest extends AppTest {

	private ActivityController<BabyCartoonContextActivity> detail;
	private ListView list;

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DownlaodSqlTool.dbHelper = null;
	}

	/** Downloads the first sub-book of book 1 (pages at 0, 4 and 8 s) and opens it from its cover. */
	private ActivityController<PlayingCartoonActivity> read() throws Exception {
		signIn(newPhone());
		detail = BabyCartoonContextActivityTest.download("1");
		list = BabyCartoonContextActivityTest.list(detail.get(), R.id.cartoon_context_listview);
		BabyCartoonContextActivityTest.row(list, 0).findViewById(R.id.cartoon_huiben_pic1).performClick();
		Intent intent = nextActivity();
		detail.pause().stop();
		File audio = new File(Environment.getExternalStorageDirectory(),
				"BaobeiDeDown/huiben/xiaoxiong_wuan/xiaoxiong_wuan_audio.mp3");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new MediaInfo(11000, 0));
		ActivityController<PlayingCartoonActivity> reader = Robolectric.buildActivity(PlayingCartoonActivity.class, intent)
				.setup();
		waitFor(() -> !reader.get().thread.isAlive());
		return reader;
	}

	private String status() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) BabyCartoonContextActivityTest.row(list, 0).findViewById(R.id.cartoon_huiben_num1)).getText()
				.toString();
	}

	private static void play(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void downloadedBookIsReadPageByPageWithItsAudio() throws Exception {
		ActivityController<PlayingCartoonActivity> reader = read();
		File book = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/huiben/xiaoxiong_wuan");
		assertTrue(new File(book, "illustration/8.jpg").isFile() && new File(book, "caption/8.png").isFile());
		assertEquals("未读", status());
		ViewFlipper pages = reader.get().findViewById(R.id.ViewFlipper1);
		assertEquals(3, pages.getChildCount());
		play(3);
		assertEquals(0, pages.getDisplayedChild());
		play(2);
		assertEquals(1, pages.getDisplayedChild());
		play(4);
		assertEquals(2, pages.getDisplayedChild());
		reader.pause().stop().destroy();
		detail.restart().resume();
		assertEquals("已读完", status());
	}

	@Test
	public void pauseHoldsThePageAndASwipeSeeksTheAudio() throws Exception {
		ActivityController<PlayingCartoonActivity> reader = read();
		ViewFlipper pages = reader.get().findViewById(R.id.ViewFlipper1);
		play(5);
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(10);
		assertEquals(1, pages.getDisplayedChild());
		// resumed at 5 s, the last page comes at 8 s
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(2);
		assertEquals(1, pages.getDisplayedChild());
		play(1);
		assertEquals(2, pages.getDisplayedChild());
		// a swipe back shows the page at 4 s and seeks the audio there; turning goes on when resumed
		reader.get().onFling(at(100), at(300), 1000, 0);
		play(0);
		assertEquals(1, pages.getDisplayedChild());
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(3);
		assertEquals(1, pages.getDisplayedChild());
		play(1);
		assertEquals(2, pages.getDisplayedChild());
		reader.get().onFling(at(100), at(300), 1000, 0);
		reader.pause().stop().destroy();
		detail.restart().resume();
		assertEquals("已读66%", status());
	}

	private static MotionEvent at(float x) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
	}
}
