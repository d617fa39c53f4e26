package com.veltedor.babyplan.download;

import com.veltedor.babyplan.entity.AnimationEn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取SD卡上已下载的文件
 */
public class SdCardUtils {

	/**
	 * Lists the files in dir (given with a trailing "/") whose names end in "." + extension. Each
	 * one comes back as an AnimationEn whose spell is the name without the extension and whose size
	 * is the file length in bytes. A missing dir gives an empty list. The callers always pass false
	 * for flag, which is not read.
	 */
	public static List<AnimationEn> getFileNameFromSd(String dir, String extension, boolean flag) {
		List<AnimationEn> list = new ArrayList<AnimationEn>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name.endsWith("." + extension)) {
					AnimationEn animationEn = new AnimationEn();
					animationEn.spell = name.substring(0, name.length() - extension.length() - 1);
					animationEn.size = (int) file.length();
					list.add(animationEn);
				}
			}
		}
		return list;
	}
}
