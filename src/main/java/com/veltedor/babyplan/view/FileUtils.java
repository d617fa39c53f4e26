/*
 * Writes a bitmap as a full-quality PNG to one fixed share path on external storage, replacing any
 * earlier file.
 */
package com.veltedor.babyplan.view;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享用图片：启动时保存到SD卡（不在缓存目录下，清除缓存不会删除）
 */
public class FileUtils {

	public static String getSDcardShareImagePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/BaobeiDeDown/share/share_image.png";
	}

	public static void savePic(Bitmap bitmap) {
		File file = new File(getSDcardShareImagePath());
		// Creates the share folder on first use. Write failures are only logged.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
