/*
 * Initialises the image loader once per process. Beyond that it is a shared holder: screens pass
 * playlists, timer values, the chosen circle, its post list and picture-picking counts through
 * plain getters and setters on this single Application object. Nothing is saved, so all of it
 * resets when the process restarts. Every list except circlequanbuList stays null until a screen
 * sets it.
 */
package com.veltedor.babyplan.mode;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局：图片加载初始化，以及页面之间共享的播放列表、睡眠定时、发帖选图等状态
 */
public class MyApplication extends Application {

	/**
	 * Static flags shared without an instance; nothing in this class reads or writes them.
	 */
	public static int ismessage;
	public static int iswifi;

	/**
	 * Stored and returned exactly as given; this class does no counting of its own.
	 */
	private long timedaojishi;
	private int timeNum;
	private int mode = -1;
	private List<BabyThemesliders> listhost;
	private List<BabyThemeNodes> listNodes;
	private List<BabyThemesliders> listsliders;
	private List<BabyThemesliders> liststorysliders;
	private List<BabyThemesliders> listsongsliders;
	/**
	 * Starts as an empty list so it can be read before any set; the setter swaps the reference and
	 * does not copy.
	 */
	private List<UserPost> circlequanbuList = new ArrayList<UserPost>();
	private int circlenodeid;
	private int selectimgnum;
	private int insertimgnum;
	private int needselectpic;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any screen uses ImageLoader.getInstance() to show images, because the
		// loader throws if used uninitialised. It uses the library's default configuration for
		// this context.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 推送的channelId，没有接入推送时为空 */
	public String getChannelIdsString() {
		// Always returns an empty string, so callers get no real id from here.
		return "";
	}

	public long getTimedaojishi() {
		return timedaojishi;
	}

	public void setTimedaojishi(long timedaojishi) {
		this.timedaojishi = timedaojishi;
	}

	public int getTimeNum() {
		return timeNum;
	}

	public void setTimeNum(int timeNum) {
		this.timeNum = timeNum;
	}

	/** 播放模式，-1为未选择 */
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Getter names end in APP and setter names in App; each pair still reads and writes the same
	 * field.
	 */
	public List<BabyThemesliders> getListhostAPP() {
		return listhost;
	}

	public void setListhostApp(List<BabyThemesliders> listhost) {
		this.listhost = listhost;
	}

	public List<BabyThemeNodes> getListNodesApp() {
		return listNodes;
	}

	public void setListNodesApp(List<BabyThemeNodes> listNodes) {
		this.listNodes = listNodes;
	}

	public List<BabyThemesliders> getListslidersAPP() {
		return listsliders;
	}

	public void setListslidersApp(List<BabyThemesliders> listsliders) {
		this.listsliders = listsliders;
	}

	public List<BabyThemesliders> getListstoryslidersAPP() {
		return liststorysliders;
	}

	public void setListstoryslidersApp(List<BabyThemesliders> liststorysliders) {
		this.liststorysliders = liststorysliders;
	}

	public List<BabyThemesliders> getListsongslidersAPP() {
		return listsongsliders;
	}

	public void setListsongslidersApp(List<BabyThemesliders> listsongsliders) {
		this.listsongsliders = listsongsliders;
	}

	public List<UserPost> getCirclequanbuList() {
		return circlequanbuList;
	}

	public void setCirclequanbuList(List<UserPost> circlequanbuList) {
		this.circlequanbuList = circlequanbuList;
	}

	public int getCirclenodeid() {
		return circlenodeid;
	}

	public void setCirclenodeid(int circlenodeid) {
		this.circlenodeid = circlenodeid;
	}

	public int getSelectimgnum() {
		return selectimgnum;
	}

	public void setSelectimgnum(int selectimgnum) {
		this.selectimgnum = selectimgnum;
	}

	public void setInsertimgnum(int insertimgnum) {
		this.insertimgnum = insertimgnum;
	}

	public int getNeedselectpic() {
		return needselectpic;
	}

	public void setNeedselectpic(int needselectpic) {
		this.needselectpic = needselectpic;
	}
}
