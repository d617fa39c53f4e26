/*
 * Holds the camera photo folder on external storage, ending with a slash.
 */
package com.veltedor.babyplan.util;

import android.os.Environment;

public class Constants {

	/** 拍照图片的保存目录 */
	public static final String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/BaobeiDeDown/camera/";
}
