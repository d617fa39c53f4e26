/*
 * Lists MP3 files on external storage from the media store, sorted by title key, keeping only
 * files whose path contains "local". Each row's path is read first; rows that fail the path test
 * are skipped before the title, size and duration columns are read. An empty query result returns
 * an empty list.
 */
package com.veltedor.babyplan.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.veltedor.babyplan.entity.CartoonMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取SD卡的音频
 */
public class GetSDCardMusic {
	public static List<CartoonMusic> GetMusicDatas(Context c) {
		String path = "local";
		List<CartoonMusic> cartoonmusic = new ArrayList<CartoonMusic>();
		ContentResolver cr = c.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, null, null, MediaStore.Audio.Media.TITLE_KEY);
		try {
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String url = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				// Matches "local" anywhere in the path, not just in a folder name.
				if (url.indexOf(path) == -1) {
					cursor.moveToNext();
					continue;
				}
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
				int time = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

				// Only a lower-case or upper-case .mp3 ending passes, so a mixed-case ending such
				// as .Mp3 is left out.
				if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
					CartoonMusic cm = new CartoonMusic();
					cm.setTitle(title);
					cm.setTime(time);
					cm.setSize(size);
					cm.setUrl(url);
					cartoonmusic.add(cm);
				}
				cursor.moveToNext();
			}
			cursor.close();
			return cartoonmusic;
		}
		return cartoonmusic;
		} finally {
			cursor.close();
		}
	}
}
