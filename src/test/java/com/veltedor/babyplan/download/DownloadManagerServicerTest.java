/*
 * Starts the download service for one hot story's media split across three threads, then waits for
 * a progress broadcast that reports the whole file. Finally it compares the saved file byte for
 * byte with what the URL serves.
 */
package com.veltedor.babyplan.download;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ConcurrentModificationException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.os.Environment;

import com.veltedor.babyplan.MusicTest;

public class DownloadManagerServicerTest extends MusicTest {

	@Test
	public void downloadsOneRangePerThreadAndBroadcastsTheProgress() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = get(stories, "hots", 0, "mediaUrl");
		File dir = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/mp3");
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1. The down extra set
		// to "download" selects downloading.
		Robolectric.buildService(DownloadManagerServicer.class, new Intent().putExtra("threadCount", 3)
				.putExtra("filePath", dir.getPath()).putExtra("filename", "story.mp3").putExtra("urlString", url)
				.putExtra("down", "download")).create().startCommand(0, 1);
		// The bytes fetched here set the expected length for the broadcast check and the expected
		// content of the saved file.
		byte[] served = new URL(url).openStream().readAllBytes();
		// the service broadcasts from its own threads, so a read of the list may meet a write: then read again
		waitFor(() -> {
			try {
				return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
						.anyMatch(i -> "currentdownloading".equals(i.getAction())
								&& i.getIntExtra("current", 0) == served.length
								&& i.getIntExtra("maxCurrent", 0) == served.length);
			} catch (ConcurrentModificationException e) {
				return false;
			}
		});
		// The file is compared only after the full-length broadcast, so no download thread is
		// still writing to it.
		assertArrayEquals(served, Files.readAllBytes(new File(dir, "story.mp3").toPath()));
	}
}
