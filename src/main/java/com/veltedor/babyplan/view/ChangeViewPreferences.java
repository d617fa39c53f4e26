/*
 * Process-wide store of UI state backed by the private 'change_view' preferences. One lazily
 * created instance wraps the file. Each getter reads its key with its own default, and each setter
 * commits only that key. Values survive restarts, so readers see what the last setter wrote.
 */
package com.veltedor.babyplan.view;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 界面状态的本地保存（设置开关、消息页签、播放状态、睡眠定时等）
 */
public class ChangeViewPreferences {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ChangeViewPreferences instance;
	private SharedPreferences sp;

	private ChangeViewPreferences(Context context) {
		// Holds the application context rather than the caller's, so an Activity passed in is not
		// kept alive by the singleton.
		sp = context.getApplicationContext().getSharedPreferences("change_view", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance. The context
	 * passed on later calls is ignored.
	 */
	public static synchronized ChangeViewPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new ChangeViewPreferences(context);
		}
		return instance;
	}

	private void putInt(String key, int value) {
		// commit blocks until the write finishes, so each setter costs a disk write on the calling
		// thread.
		sp.edit().putInt(key, value).commit();
	}

	private void putLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	private void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/** 消息提醒开关，0为打开 */
	public int getWhich() {
		return sp.getInt("which", 0);
	}

	public void setWhich(int which) {
		putInt("which", which);
	}

	/** WIFI下载开关，0为打开 */
	public int getVoice() {
		return sp.getInt("voice", 0);
	}

	public void setVoice(int voice) {
		putInt("voice", voice);
	}

	/** 消息页签：11系统消息 22与我相关 33我的关注 */
	public int getMessageChange() {
		// Defaults to 11, the system-message tab, when never set.
		return sp.getInt("messageChange", 11);
	}

	public void setMessageChange(int messageChange) {
		putInt("messageChange", messageChange);
	}

	public int getThemeSongClick() {
		return sp.getInt("themeSongClick", 0);
	}

	public void setThemeSongClick(int themeSongClick) {
		putInt("themeSongClick", themeSongClick);
	}

	/** 播放状态：0暂停 1播放 */
	public int getPlaystay() {
		return sp.getInt("playstay", 0);
	}

	public void setPlaystay(int playstay) {
		putInt("playstay", playstay);
	}

	public int getSeekbar() {
		return sp.getInt("seekbar", 0);
	}

	public void setSeekbar(int seekbar) {
		putInt("seekbar", seekbar);
	}

	public int getSeekbarMax() {
		return sp.getInt("seekbarMax", 0);
	}

	public void setSeekbarMax(int seekbarMax) {
		putInt("seekbarMax", seekbarMax);
	}

	public String getStartime() {
		return sp.getString("startime", "00:00");
	}

	public void setStartime(String startime) {
		putString("startime", startime);
	}

	public long getTimeDaojishi() {
		return sp.getLong("timeDaojishi", 0);
	}

	public void setTimeDaojishi(long time) {
		putLong("timeDaojishi", time);
	}

	public long getTimeBackDaojishi() {
		return sp.getLong("timeBackDaojishi", 0);
	}

	public void setTimeBackDaojishi(long time) {
		putLong("timeBackDaojishi", time);
	}

	public long getTimeLastBackDaojishi() {
		return sp.getLong("timeLastBackDaojishi", 0);
	}

	public void setTimeLastBackDaojishi(long time) {
		putLong("timeLastBackDaojishi", time);
	}

	/** 登录状态：0手机号登录 1第三方登录（资料未完善时） */
	public void setLoginStay(int loginStay) {
		putInt("loginStay", loginStay);
	}

	public void setQQUserid(String userid) {
		putString("qqUserid", userid);
	}
}
