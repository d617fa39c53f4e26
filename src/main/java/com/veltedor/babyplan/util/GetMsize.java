/*
 * Formats byte counts and second counts given as strings. Unparsable or non-positive input becomes
 * zeros.
 */
package com.veltedor.babyplan.util;

/**
 * 文件大小和时长的显示格式
 */
public class GetMsize {

	/** 字节数转为兆，保留一位小数（截断），如 "3.0" */
	public static String getMsize(String bytes) {
		long size;
		try {
			size = Long.parseLong(bytes);
		} catch (NumberFormatException e) {
			return "0";
		}
		if (size <= 0) {
			return "0";
		}
		// Truncates to one decimal. For 3,670,016 bytes the whole part is 3, and
		// 524,288*10/1,048,576 is 5, giving '3.5'.
		return size / (1024 * 1024) + "." + (size % (1024 * 1024)) * 10 / (1024 * 1024);
	}

	/** 秒数转为 "mm:ss"，如 125 为 "02:05" */
	public static String getMmins(String seconds) {
		int time;
		try {
			time = Integer.parseInt(seconds);
		} catch (NumberFormatException e) {
			return "00:00";
		}
		if (time <= 0) {
			return "00:00";
		}
		// Minutes are not capped at 59, so 3725 gives '62:05'.
		return String.format("%02d:%02d", time / 60, time % 60);
	}
}
