/*
 * Measures and empties the internal cache folder, and also the external cache folder when storage
 * is mounted. Both the measuring and the emptying recurse through subfolders.
 */
package com.veltedor.babyplan.view;

import android.content.Context;

import com.veltedor.babyplan.util.Environments;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存的计算与清除：内部缓存目录和外部缓存目录
 */
public class DataCleanManager {

	/** 缓存总大小，如 "0KB"、"1.20MB" */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environments.isSDEnable()) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** 清除全部缓存 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environments.isSDEnable()) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/** 删除目录下的内容，目录本身保留 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// Empties each subfolder before deleting it, since delete fails on a folder that still has
		// contents.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File f : file.listFiles()) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		// Below 1024 bytes the result is '0KB'. For example, 1,258,291 bytes is 1228.8 KB, and one
		// more division gives 1.20MB.
		double kb = size / 1024;
		if (kb < 1) {
			return "0KB";
		}
		String[] units = { "KB", "MB", "GB" };
		int i = 0;
		// Stops dividing at GB, so larger sizes show as a large GB figure.
		while (kb >= 1024 && i < units.length - 1) {
			kb = kb / 1024;
			i++;
		}
		return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
	}
}
