/*
 * A picked image identified by imagePath. Equality and hashing use only that path, so two items
 * with one path count as the same item in sets and lists.
 */
package com.veltedor.babyplan.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片（拍照或相册），以imagePath区分
 */
public class ImageItem {

	public String imagePath;
	public String thumbnailPath;
	private Bitmap bitmap;

	/** 没有设置过图片时（相册选择的）从imagePath压缩解码 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			// Decodes once and keeps the result. A null result is attempted again on the next
			// call.
			bitmap = FileCompress.getimage(imagePath);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ImageItem)) {
			return false;
		}
		String other = ((ImageItem) o).imagePath;
		return imagePath == null ? other == null : imagePath.equals(other);
	}

	@Override
	public int hashCode() {
		return imagePath == null ? 0 : imagePath.hashCode();
	}
}
