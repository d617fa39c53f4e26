/*
 * Prepares images for upload. It decodes at a power-of-two scale so that the long side divided by
 * the scale is at most 800, then writes a quality-80 JPEG into the camera folder.
 */
package com.veltedor.babyplan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前的图片压缩
 */
public class FileCompress {

	private static final int MAX_SIDE = 800;

	/** 按比例缩小解码，长边不超过800像素 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, o);
		int scale = 1;
		// For a 3000x2000 photo, 3000 and 1500 both exceed 800, so the scale ends at 4, where the
		// long side is 750.
		while (Math.max(o.outWidth, o.outHeight) / scale > MAX_SIDE) {
			scale *= 2;
		}
		return BitMapUtil.loadResBitmap(srcPath, scale);
	}

	/** 以JPEG保存为一个新文件，返回文件路径 */
	public static String saveBitmap(Bitmap bm) {
		try {
			File dir = new File(Constants.SAVED_IMAGE_DIR_PATH);
			dir.mkdirs();
			// createTempFile adds a unique part to the name, so repeated saves never overwrite
			// each other. Any failure returns null.
			File f = File.createTempFile("upload_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			return f.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean delFile(String path) {
		return new File(path).delete();
	}
}
