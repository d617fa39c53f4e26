/*
 * Decodes an image file downsampled by inSampleSize; for example, 4 gives a quarter of the width
 * and height.
 */
package com.veltedor.babyplan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitMapUtil {

	/** 按inSampleSize缩小读取本地图片，文件不存在时返回null */
	public static Bitmap loadResBitmap(String filePath, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
