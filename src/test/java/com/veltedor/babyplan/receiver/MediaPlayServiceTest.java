/*
 * Checks the music service started by tapping hot stories on the tabs screen. It plays on through
 * the list, reports each play to the server and records it locally, advances the seekbar, and
 * pauses for a ringing call. After the call it resumes only if the call caused the pause. The last
 * test restarts the service with no intent and destroys it.
 */
package com.veltedor.babyplan.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.SeekBar;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;
import com.veltedor.babyplan.sqlite.DatabaseHelper;
import com.veltedor.babyplan.ui.BabyFragementactivity;

public class MediaPlayServiceTest extends MusicTest {

	@Test
	public void playsTheChosenListOnAndReportsAndRecordsEachPlay() throws Exception {
		String token = signIn(newPhone()).getString("token");
		playHot(0);
		assertEquals(media(get(stories, "hots", 0, "mediaUrl")), playing());
		// 1.1 s is enough for the first story to end, so the service moves on to the second in
		// list order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(media(get(stories, "hots", 1, "mediaUrl")), playing());

		// log's arguments are passed as the shared helper takes them.
		waitFor(() -> log(token, 12, 0).length() == 1); // the report goes over TLS, on its own thread
		JSONArray played = log(token, 12, 0);
		assertEquals(get(stories, "hots", 0, "title"), played.getJSONObject(0).getString("title"));
		Cursor records = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select title from playhistory order by playTime", null);
		// Exactly one row exists, for the first story, even though the second has already started.
		assertEquals(1, records.getCount());
		records.moveToFirst();
		assertEquals(get(stories, "hots", 0, "title"), records.getString(0));
	}

	@Test
	public void reportsTheTappedTracksPositionEverySecond() throws Exception {
		signIn(newPhone());
		// A 214 s clip keeps playing throughout, so the seekbar, counted in milliseconds, reaches
		// 3000 and then 5000.
		ShadowMediaPlayer.addMediaInfo(media(get(stories, "hots", 0, "mediaUrl")), new ShadowMediaPlayer.MediaInfo(214000, 0));
		SeekBar progress = (SeekBar) bar(playHot(0), R.id.seekbar);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> progress.getProgress() >= 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> progress.getProgress() >= 5000);
	}

	@Test
	public void pausesForACallAndResumesOnlyWhatTheCallPaused() throws Exception {
		signIn(newPhone());
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		BabyFragementactivity tabs = playHot(2);
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing stops playback, and going idle resumes the same story.
		assertNull(playing());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(media(get(stories, "hots", 2, "mediaUrl")), playing());

		// The pause icon shows that playback is running before the user taps the bar's button.
		waitFor(() -> drawn(bar(tabs, R.id.ibtn_in_playbottom)) == R.drawable.babylistenhomepage_pause);
		bar(tabs, R.id.ibtn_in_playbottom).performClick();
		services();
		assertNull(playing());
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		// The user paused this time, so the end of the call leaves it stopped.
		assertNull(playing());

		stopPlayer();
		// Ringing with the player stopped must not throw.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
	}

	@Test
	public void aRestartWithoutACommandStopsCleanly() {
		ServiceController<MediaPlayService> service = Robolectric.buildService(MediaPlayService.class).create();
		// A null intent stands for a restart without a command; onStart has to handle it before
		// destroy runs.
		service.get().onStart(null, 1);
		service.destroy();
	}
}
