/*
 * Keeps a play history in playhistory.db with one row per articleId. addContact stamps the current
 * time and writes with replace, so the UNIQUE constraint makes a replayed article overwrite its
 * earlier row.
 */
package com.veltedor.babyplan.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veltedor.babyplan.mode.BabyThemesliders;

/**
 * 播放记录：每播放一首，按articleId保存（重复播放时覆盖）
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "playhistory.db";
	private static final String TABLE = "playhistory";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " articleId TEXT UNIQUE, title TEXT, duration TEXT, size TEXT,"
				+ " mediaUrl TEXT, coverUrl TEXT, playTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump drops the table and the whole history before recreating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public void addContact(BabyThemesliders item) {
		ContentValues values = new ContentValues();
		values.put("articleId", item.articleId);
		values.put("title", item.title);
		values.put("duration", item.duration);
		values.put("size", item.size);
		values.put("mediaUrl", item.mediaUrl);
		values.put("coverUrl", item.coverUrl);
		// Time of this play in epoch milliseconds.
		values.put("playTime", System.currentTimeMillis());
		// SQLite REPLACE deletes the conflicting row and inserts a new one, so a replayed article
		// also gets a new _id.
		getWritableDatabase().replace(TABLE, null, values);
	}
}
