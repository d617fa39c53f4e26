/*
 * Stores and reads download and playback records in a SQLite database reached through one static
 * DownLoadHelper that every instance shares. The constructor calls getInstance, which creates the
 * helper on first use and returns the same one afterwards. Each method opens the writable database
 * from the helper and runs one statement with bound arguments. Queries map cursor columns into
 * DownloadInfo, AnimationEn or CartoonEn objects, reading columns by position for download_info
 * and by name for the other tables. The tables hold per-thread byte ranges keyed by URL,
 * downloaded and recently played animations, downloaded picture books with reading progress, and
 * listen entries. Inserts, updates and deletes are synchronized on the instance; queries are not.
 */
package com.veltedor.babyplan.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.mode.BabyThemesliders;

import java.util.ArrayList;
import java.util.List;

public class DownlaodSqlTool {
	/**
	 * Shared by all instances and assigned only through getInstance, so closing it through one
	 * instance affects every other.
	 */
	public static DownLoadHelper dbHelper;

	public DownlaodSqlTool(Context context) {
		dbHelper = DownlaodSqlTool.getInstance(context);
	}

	/**
	 * Synchronized on the class, so two threads racing on the first call still create a single
	 * helper.
	 */
	public static synchronized DownLoadHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DownLoadHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Closes the helper but leaves the field set, so a later getInstance returns this same helper
	 * instead of building a new one.
	 */
	public static synchronized void destoryInstance() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}


	
	/**
	 * Writes one row per DownloadInfo, one for each download thread's byte range. Each row is a
	 * separate statement with no enclosing transaction, so an exception partway leaves the earlier
	 * rows in place; an empty list writes nothing.
	 */
	public synchronized void insertInfos(List<DownloadInfo> infos) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		for (DownloadInfo info : infos) {
			String sql = "insert into download_info(thread_id,start_pos, end_pos,"
					+
					"compelete_size,url) values (?,?,?,?,?)";
			// The order here must match the column list above: thread_id, start_pos, end_pos,
			// compelete_size, url.
			Object[] bindArgs = { info.getThreadId(), info.getStartPos(),
					info.getEndPos(), info.getCompeleteSize(), info.getUrl() };

			database.execSQL(sql, bindArgs);
		}
	}
	//播放动画插入数据
	public synchronized void insertDownloadAnimation(AnimationEn animation){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "insert into animation_download(title , coverl , videoUrl , size , name ,duration) values (?,?,?,?,?,?)";
		// The entity's spell value goes into the name column and coverUrl into coverl; the read
		// methods map them back the same way.
		Object[] bindArgs = { animation.title, animation.coverUrl,animation.videoUrl,animation.size,animation.spell,animation.duration};
		database.execSQL(sql, bindArgs);
	}
	//最近播放插入动画
	public synchronized void insertNearplayAnimation(AnimationEn animation){
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "insert into animation_nearplay(title , coverl , videoUrl , size , name ,duration,lastPlay) values (?,?,?,?,?,?,?)";
		// Same columns as animation_download plus lastPlay, which updateNearplayAnimation later
		// overwrites by name.
		Object[] bindArgs = { animation.title, animation.coverUrl,animation.videoUrl,animation.size,animation.spell,animation.duration,animation.lastPlay};
		database.execSQL(sql, bindArgs);
	}
	//插入数据
	public synchronized void insertDownloadCartoon(CartoonEn cartoon){
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			String sql = "insert into cartoon_download(name , coverl , articleId , curProgress , totalProgress) values (?,?,?,?,?)";
			Object[] bindArgs = {cartoon.spell, cartoon.coverUrl,cartoon.articleId,cartoon.curProgress,cartoon.totalProgress};
			database.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	//诗词听读插入数据
	public synchronized void insertDownloadListen(BabyThemesliders babyThemes){
		try {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			String sql = "insert into listen_download(title , coverUrl , size , type )" + " values (?,?,?,?)";
			Object[] bindArgs = {babyThemes.title, babyThemes.coverUrl,babyThemes.size,babyThemes.type};
			database.execSQL(sql, bindArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	


	/**
	 * Returns every thread row saved for the URL, or an empty list if none exist. Columns are read
	 * by position, so index 0 to 4 must keep the select-list order; a download split over two
	 * threads yields two DownloadInfo objects.
	 */
	public List<DownloadInfo> getInfos(String urlstr) {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		String sql = "select thread_id, start_pos, end_pos,compelete_size,url from download_info where url=?";
		Cursor cursor = database.rawQuery(sql, new String[] { urlstr });
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo(cursor.getInt(0),
					cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
					cursor.getString(4));
			list.add(info);
		}
		cursor.close();
		return list;
	}
	//获取下载的动画列表
	public List<AnimationEn> getDownloadAnimaitionList() {
		List<AnimationEn> list = new ArrayList<AnimationEn>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Grouping by name collapses rows sharing a name into one result row; in SQLite, the other
		// columns of such a group come from one of its rows, with no stated choice.
		String sql = "select * from animation_download  group by name";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		try {
		while (cursor.moveToNext()) {
			AnimationEn animationEn = new AnimationEn();
			animationEn.title = cursor.getString(cursor
					.getColumnIndex("title"));
			animationEn.coverUrl = cursor.getString(cursor
					.getColumnIndex("coverl"));
			animationEn.videoUrl = cursor.getString(cursor
					.getColumnIndex("videoUrl"));
			// size and duration are read as strings and parsed, so a null or non-numeric value
			// throws NumberFormatException out of this method.
			animationEn.size = Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("size")));
			animationEn.duration= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("duration")));
			animationEn.spell = cursor.getString(cursor.getColumnIndex("name"));
			list.add(animationEn);
		}
		} finally {
			cursor.close();
		}
		return list;
	}
	//获取最近播放的动画
	public List<AnimationEn> getNearplayAnimaitionList() {
		List<AnimationEn> list = new ArrayList<AnimationEn>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Grouped by name as in the download list, so repeated plays of one name show up once.
		String sql = "select * from animation_nearplay  group by name";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			AnimationEn animationEn = new AnimationEn();
			animationEn.title = cursor.getString(cursor
					.getColumnIndex("title"));
			animationEn.coverUrl = cursor.getString(cursor
					.getColumnIndex("coverl"));					
			animationEn.videoUrl = cursor.getString(cursor
					.getColumnIndex("videoUrl"));
			animationEn.size = Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("size")));
			animationEn.duration= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("duration")));
			animationEn.spell = cursor.getString(cursor.getColumnIndex("name"));
			// lastPlay is parsed the same way as size and duration.
			animationEn.lastPlay= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("lastPlay")));
			list.add(animationEn);
		}
		cursor.close();
		return list;
	}
	//根据名字获取最近播放列表
	public List<AnimationEn> getNearplayAnimaitionByName(String name) {
		List<AnimationEn> list = new ArrayList<AnimationEn>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// No grouping here, so if the same name was inserted more than once, every copy is
		// returned.
		String sql = "select * from animation_nearplay  where name = ?";
		Cursor cursor = database.rawQuery(sql, new String[] {name});
		while (cursor.moveToNext()) {
			AnimationEn animationEn = new AnimationEn();
			animationEn.title = cursor.getString(cursor
					.getColumnIndex("title"));
			animationEn.coverUrl = cursor.getString(cursor
					.getColumnIndex("coverl"));		
			animationEn.videoUrl = cursor.getString(cursor
					.getColumnIndex("videoUrl"));
			animationEn.size = Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("size")));
			animationEn.duration= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("duration")));
			animationEn.spell = cursor.getString(cursor.getColumnIndex("name"));
			animationEn.lastPlay= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("lastPlay")));
			list.add(animationEn);
		}
		cursor.close();
		return list;
	}

	
	//根据id获取绘本列表
	public List<CartoonEn> getCartoonById(String articleId) {
		List<CartoonEn> list = new ArrayList<CartoonEn>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Returns every row with this articleId, one CartoonEn per row; an unknown id gives an
		// empty list.
		String sql = "select * from cartoon_download  where articleId = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { articleId });
		while (cursor.moveToNext()) {
			CartoonEn cartoonEn = new CartoonEn();
			cartoonEn.spell = cursor.getString(cursor.getColumnIndex("name"));
			cartoonEn.coverUrl = cursor.getString(cursor
					.getColumnIndex("coverl"));
			cartoonEn.articleId = cursor.getString(cursor
					.getColumnIndex("articleId"));
			cartoonEn.curProgress = Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("curProgress")));
			cartoonEn.totalProgress= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("totalProgress")));			
			list.add(cartoonEn);
		}
		cursor.close();
		return list;
	}
	//获取绘本列表
	public List<CartoonEn> getDownloadCartoonList() {
		Log.d("zg","into cartoon download");
		List<CartoonEn> list = new ArrayList<CartoonEn>();
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// One row per name; the progress columns come from one row of each group.
		String sql = "select * from cartoon_download  group by name";
		Cursor cursor = database.rawQuery(sql, new String[] {});
		while (cursor.moveToNext()) {
			Log.d("zg","select cartoon download");
			CartoonEn cartoonEn = new CartoonEn();
			cartoonEn.spell = cursor.getString(cursor.getColumnIndex("name"));
			cartoonEn.coverUrl = cursor.getString(cursor
					.getColumnIndex("coverl"));
			cartoonEn.articleId = cursor.getString(cursor
					.getColumnIndex("articleId"));
			// Both progress columns are parsed from strings, so null or non-numeric values throw
			// NumberFormatException.
			cartoonEn.curProgress = Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("curProgress")));
			cartoonEn.totalProgress= Integer.valueOf(cursor.getString(cursor
					.getColumnIndex("totalProgress")));			
			list.add(cartoonEn);
		}
		cursor.close();
		return list;
	}
	public synchronized void updataInfos(int threadId, int compeleteSize,
			String urlstr) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// A row is identified by both thread id and URL, so only that one thread's progress
		// changes.
		String sql = "update download_info set compelete_size=? where thread_id=? and url=?";
		Object[] bindArgs = { compeleteSize, threadId, urlstr };
		database.execSQL(sql, bindArgs);
	}
	//更新最近播放的动画
	public synchronized void updateNearplayAnimation(String name ,int lastPlay) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Updates every row with this name, including duplicates left by repeated inserts.
		String sql = "update animation_nearplay set lastPlay=? where name=?";
		Object[] bindArgs = { lastPlay, name };
		database.execSQL(sql, bindArgs);
	}
	//更新绘本进度
	public synchronized void updateCartoonProgress(String articleId ,int curProgress) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Updates every row with this articleId.
		String sql = "update cartoon_download set curProgress=? where articleId=?";
		Object[] bindArgs = { curProgress, articleId };
		database.execSQL(sql, bindArgs);
	}


	/**
	 * Closes the helper shared by all instances, not just this one.
	 */
	public void closeDb() {
		destoryInstance();

	}
	/*删除download_info数据*/
	public synchronized void delete(String url) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Removes all thread rows recorded for the URL.
		database.delete("download_info", "url=?", new String[] { url });
	}
	/*删除绘本数据*/
	public synchronized void deleteCartoon(String articleId) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Removes every picture book row with this articleId.
		database.delete("cartoon_download", "articleId=?", new String[] { articleId});
	}

}
