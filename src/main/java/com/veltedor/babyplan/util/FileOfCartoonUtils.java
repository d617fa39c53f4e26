/*
 * Deletes a downloaded picture book from the huiben folder, and also its extracted folder when the
 * name ends in .zip.
 */
package com.veltedor.babyplan.util;

import android.os.Environment;

import java.io.File;

/**
 * 下载的绘本文件（SD卡 /BaobeiDeDown/huiben/ 下）
 */
public class FileOfCartoonUtils {

	/** 删除绘本的zip文件以及解压出来的同名目录 */
	public static void delFile(String fileName) {
		String huiben = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaobeiDeDown/huiben";
		new File(huiben, fileName).delete();
		if (fileName.endsWith(".zip")) {
			deleteDir(new File(huiben, fileName.substring(0, fileName.length() - 4)));
		}
	}

	/**
	 * Deletes the children first, because File.delete fails on a non-empty directory.
	 */
	private static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		dir.delete();
	}
}
