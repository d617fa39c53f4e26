/*
 * Registers a content provider under the media store's authority that returns the same three audio
 * rows for every query, ignoring projection, selection and order. Since the provider does no
 * filtering, a result of one track shows that GetMusicDatas applies its own filter. The kept row
 * is the only one that both ends in .mp3 and lies under /sdcard/local; each of the other two fails
 * one of those tests.
 */
package com.veltedor.babyplan.download;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.entity.CartoonMusic;

public class GetSDCardMusicTest extends AppTest {

	/** The device's media store, with three audio files on the card. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The columns use the media store's names: _data for the path, _size as a long in
			// bytes, and duration in milliseconds.
			MatrixCursor audio = new MatrixCursor(new String[] { "_data", "title", "_size", "duration" });
			audio.addRow(new Object[] { "/sdcard/local/lullaby.mp3", "摇篮曲", 2048000L, 128000 });
			audio.addRow(new Object[] { "/sdcard/music/stars.mp3", "小星星", 1024000L, 64000 });
			audio.addRow(new Object[] { "/sdcard/local/bridge.wav", "London Bridge", 512000L, 32000 });
			return audio;
		}

		/**
		 * The remaining members satisfy ContentProvider's abstract methods. onCreate returns true
		 * so the provider counts as started.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void listsTheLocalMp3sOfTheCard() {
		// Must run before GetMusicDatas, or its query would not reach this provider.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		List<CartoonMusic> found = GetSDCardMusic.GetMusicDatas(RuntimeEnvironment.getApplication());
		assertEquals(1, found.size());
		// the entity has no getters (nothing reads it yet)
		assertEquals("摇篮曲", ReflectionHelpers.getField(found.get(0), "title"));
		// Fields are read by name through reflection, so renaming title or url in CartoonMusic
		// breaks these checks.
		assertEquals("/sdcard/local/lullaby.mp3", ReflectionHelpers.getField(found.get(0), "url"));
	}
}
