/*
 * Drives the full-screen music player opened from the bottom bar of the tabs screen. It covers
 * title and duration, next and previous with wrap-around, play and pause, seeking, single-track
 * loop, the favourite heart, sharing, the sleep timer and the Wi-Fi-only download. player() taps
 * the bar's left area, builds the activity that tap started and waits for it to show the story.
 * shows() waits until the title matches the given hot story and the loop icon is drawn. wifi()
 * sets the Wi-Fi network state that the download checks.
 */
package com.veltedor.babyplan.receiver;

import static com.veltedor.babyplan.ui.CartoonScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;
import com.veltedor.babyplan.mode.MyApplication;

public class MusicPlayingTest extends MusicTest {

	MusicPlaying player(int hot) throws Exception {
		bar(playHot(hot), R.id.rela_left).performClick();
		// nextActivity supplies the intent the bar tap started, so the player opens as the app
		// opened it.
		MusicPlaying screen = Robolectric.buildActivity(MusicPlaying.class, nextActivity()).setup().get();
		shows(screen, hot);
		return screen;
	}

	void shows(MusicPlaying screen, int hot) throws Exception {
		services();
		waitFor(() -> text(screen, R.id.baby_musicname).equals(get(stories, "hots", hot, "title"))
				&& drawn(screen.findViewById(R.id.baby_music_single)) == R.drawable.baby_music_loop);
	}

	static void wifi(NetworkInfo.State state) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null, 1, 0, true, state));
	}

	@Test
	public void playerShowsAndControlsTheTrack() throws Exception {
		signIn(newPhone());
		MusicPlaying screen = player(0);
		// The first story's duration shows as "03:00".
		assertEquals("03:00", text(screen, R.id.duration));
		int last = stories.getJSONArray("hots").length() - 1;
		screen.findViewById(R.id.nextBtn).performClick();
		shows(screen, 1);
		screen.findViewById(R.id.lastBtn).performClick();
		shows(screen, 0);
		// Going back from index 0 wraps to the last story of the list.
		screen.findViewById(R.id.lastBtn).performClick();
		shows(screen, last);
		assertEquals(media(get(stories, "hots", last, "mediaUrl")), playing());

		screen.findViewById(R.id.playBtn).performClick();
		services();
		assertNull(playing());
		screen.findViewById(R.id.playBtn).performClick();
		services();
		assertEquals(media(get(stories, "hots", last, "mediaUrl")), playing());

		SeekBar seek = (SeekBar) screen.findViewById(R.id.seekbar);
		// The seek applies only on onStopTrackingTouch. The 400 to 500 window allows for playback
		// between the seek and the read.
		seek.setProgress(400);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		int at = services().mediaPlayer.getCurrentPosition();
		assertTrue(at >= 400 && at < 500);

		screen.findViewById(R.id.baby_music_single).performClick();
		services();
		// In single-track mode, 700 ms after the seek to 400 the same track has ended and begun
		// again, so the position is under 400.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(media(get(stories, "hots", last, "mediaUrl")), playing());
		assertTrue(services().mediaPlayer.getCurrentPosition() < 400);
	}

	@Test
	public void playerKeepsAFavouriteSharesAndSleeps() throws Exception {
		String token = signIn(newPhone()).getString("token");
		MusicPlaying screen = player(1);
		View heart = screen.findViewById(R.id.baby_music_heart);
		heart.performClick();
		waitFor(() -> drawn(heart) == R.drawable.baby_music_heartclick);
		// The favourite is stored on the server: the index list now marks hot 1 with isFavorite
		// "1".
		assertEquals("1", get(post("app/ba/index.do", "token", token, "nodeFlag", "1"), "hots", 1, "isFavorite"));
		screen.findViewById(R.id.playBtn).performClick();
		services();
		// Pausing must not reset the heart.
		assertEquals(R.drawable.baby_music_heartclick, drawn(heart));

		screen.findViewById(R.id.baby_music_share).performClick();
		// Share opens a popup, the latest one the application has shown.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		screen.findViewById(R.id.playBtn).performClick();
		screen.findViewById(R.id.baby_music_clock).performClick();
		services();
		View timer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) timer.findViewById(R.id.ck_btn0)).setChecked(true);
		// ck_btn0 sets 15 minutes and ck_btn4 sets 90, shown at once as "15:00" and "90:00".
		assertEquals("15:00", text(screen, R.id.baby_music_clock_num));
		((RadioButton) timer.findViewById(R.id.ck_btn4)).setChecked(true);
		assertEquals("90:00", text(screen, R.id.baby_music_clock_num));
		((MyApplication) screen.getApplication()).setTimedaojishi(1);
		// With one second set on the application, confirming keeps the story playing until the
		// timer ends. The timer then starts a service, and after that the clock reads "00:00" and
		// nothing plays.
		timer.findViewById(R.id.btn_cancel).performClick();
		assertEquals(media(get(stories, "hots", 1, "mediaUrl")), playing());
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals("00:00", text(screen, R.id.baby_music_clock_num));
		services();
		assertNull(playing());
	}

	@Test
	public void playerDownloadsTheTrackOnWifiOnly() throws Exception {
		String token = signIn(newPhone()).getString("token");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		wifi(NetworkInfo.State.DISCONNECTED);
		MusicPlaying screen = player(2);
		screen.findViewById(R.id.baby_music_download).performClick();
		// Without Wi-Fi only a toast appears, and no download is logged for the user.
		assertEquals("你当前未连接wifi网络", ShadowToast.getTextOfLatestToast());
		services();
		assertEquals(0, log(token, 12, 2).length());

		wifi(NetworkInfo.State.CONNECTED);
		screen.findViewById(R.id.baby_music_download).performClick();
		services();
		byte[] served = new URL(get(stories, "hots", 2, "mediaUrl")).openStream().readAllBytes();
		// The song is saved under BaobeiDeDownSong, named by its title with .mp3 added.
		File file = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDownSong/" + get(stories, "hots", 2, "title")
				+ ".mp3");
		// The file reaching full length and the server log gaining one entry can happen in either
		// order, so both are awaited together.
		waitFor(() -> file.length() == served.length && log(token, 12, 2).length() == 1);
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
		assertEquals(get(stories, "hots", 2, "title"), log(token, 12, 2).getJSONObject(0).getString("title"));
	}
}
