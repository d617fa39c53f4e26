/*
 * Downloads picture book "1", opens its first sub-book from the cover, and checks that pages turn
 * on audio time, hold while paused and follow swipes. It also checks the read status shown back on
 * the detail screen. read() registers an 11 s audio, so idling the main looper reaches the pages
 * at 0, 4 and 8 s. leave() closes the reader and restarts the detail screen to read the status
 * text. Each test calls read() first, because detail, reader and pages are set there.
 */
package com.veltedor.babyplan.download;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.BabyCartoonContextActivity;

public class PlayingCartoonActivityTest extends AppTest {

	private ActivityController<BabyCartoonContextActivity> detail;
	private ActivityController<PlayingCartoonActivity> reader;
	private ViewFlipper pages;

	@Before
	public void storage() {
		mount();
	}

	/** Downloads the first sub-book of book 1 (pages at 0, 4 and 8 s) and opens it from its cover. */
	private void read() throws Exception {
		signIn(newPhone());
		detail = downloadBook("1");
		File book = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/huiben/xiaoxiong_wuan");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(book + "/xiaoxiong_wuan_audio.mp3"),
				new MediaInfo(11000, 0));
		// Both the illustration and the caption of the third page must exist before the reader
		// opens.
		assertTrue(new File(book, "illustration/8.jpg").isFile() && new File(book, "caption/8.png").isFile());
		row(detail.get(), R.id.cartoon_context_listview, 0).findViewById(R.id.cartoon_huiben_pic1).performClick();
		// nextActivity returns the intent the cover tap started. The detail screen is paused and
		// stopped before the reader is set up, as in a real switch.
		reader = Robolectric.buildActivity(PlayingCartoonActivity.class, nextActivity());
		detail.pause().stop();
		reader.setup();
		// The reader loads its pages on its own thread, so the flipper is read only after that
		// thread ends.
		waitFor(() -> !reader.get().thread.isAlive());
		pages = reader.get().findViewById(R.id.ViewFlipper1);
	}

	/** The book's status on the detail screen, back from the reader. */
	private String leave() {
		reader.pause().stop().destroy();
		detail.restart().resume();
		// Row 0's status text is read after the detail screen resumes with the reader's progress.
		return text(row(detail.get(), R.id.cartoon_context_listview, 0), R.id.cartoon_huiben_num1);
	}

	private static void play(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private void assertPage(int page) {
		assertEquals(page, pages.getDisplayedChild());
	}

	@Test
	public void downloadedBookIsReadPageByPageWithItsAudio() throws Exception {
		read();
		assertEquals(3, pages.getChildCount());
		// At 3 s page 0 still shows; at 5 s page 1 (turned at 4 s); at 9 s page 2 (turned at 8 s).
		play(3);
		assertPage(0);
		play(2);
		assertPage(1);
		play(4);
		assertPage(2);
		assertEquals("已读完", leave());
	}

	@Test
	public void pauseHoldsThePageAndASwipeSeeksTheAudio() throws Exception {
		read();
		// The pause comes at 5 s on page 1, and ten more seconds leave it there.
		play(5);
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(10);
		assertPage(1);
		// resumed at 5 s, the last page comes at 8 s
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(2);
		assertPage(1);
		play(1);
		assertPage(2);
		// a swipe back shows the page at 4 s and seeks the audio there; the audio plays on, so a tap
		// pauses it and the next resumes the turning
		reader.get().onFling(at(100), at(300), 1000, 0);
		// Idling for zero time runs the work the fling posted without moving the clock.
		play(0);
		assertPage(1);
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(5);
		assertPage(1);
		reader.get().findViewById(R.id.playing_cartoon_open).performClick();
		play(3);
		assertPage(1);
		play(1);
		assertPage(2);
		// A final swipe back leaves the reader on the second of three pages, and the detail screen
		// shows 66%.
		reader.get().onFling(at(100), at(300), 1000, 0);
		assertEquals("已读66%", leave());
	}

	private static MotionEvent at(float x) {
		// Only x differs between the two events: moving from 100 to 300 is a rightward swipe,
		// which goes back a page.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
	}
}
