/*
 * Opens download.db at version 1 and, on first creation only, makes five plain tables with no keys
 * or indexes. One holds per-thread progress of range downloads; the others list downloaded
 * animations, recently played animations, downloaded picture books and listen_download items.
 */
package com.veltedor.babyplan.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database behind DownlaodSqlTool: per-thread progress of running downloads, the
 * downloaded and recently played animations, the downloaded picture books and poems.
 */
public class DownLoadHelper extends SQLiteOpenHelper {

	public DownLoadHelper(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns line up with DownloadInfo's constructor: one row per thread and url, with an
		// inclusive byte range and the bytes written so far.
		db.execSQL("create table download_info(thread_id integer, start_pos integer, end_pos integer, compelete_size integer, url text)");
		db.execSQL("create table animation_download(title text, coverl text, videoUrl text, size integer, name text, duration integer)");
		db.execSQL("create table animation_nearplay(title text, coverl text, videoUrl text, size integer, name text, duration integer, lastPlay integer)");
		db.execSQL("create table cartoon_download(name text, coverl text, articleId text, curProgress integer, totalProgress integer)");
		db.execSQL("create table listen_download(title text, coverUrl text, size text, type text)");
	}

	/**
	 * Empty, so raising the version in the constructor leaves every table as it is; a schema
	 * change needs code here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
