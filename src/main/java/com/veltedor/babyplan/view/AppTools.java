package com.veltedor.babyplan.view;

/**
 * 页面之间共用的状态
 */
public class AppTools {

	/** 最近播放/我的下载当前页签："story"、"song"、"download"、"downloading" */
	public static String nearPlayingStle = "";

	/** 已下载页当前页签："story"、"song" */
	public static String nearDownloadStle = "";

	/** 消息提醒开关 */
	public static boolean isMessage;

	/** 仅WIFI下载开关 */
	public static boolean isWifiDownload;
}
