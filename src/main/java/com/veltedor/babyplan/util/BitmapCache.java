/*
 * Loads album-grid bitmaps. The thumbnail path is used when present, otherwise the source path,
 * and that path keys an in-memory LRU. On a miss, a new thread decodes the image at a power-of-two
 * reduction. The result is then cached and passed to the callback on the main thread with
 * sourcePath as its parameter.
 */
package com.veltedor.babyplan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 相册网格的图片缓存：有缩略图用缩略图，否则按原图缩小解码；结果在UI线程回调
 */
public class BitmapCache {

	private static final int THUMB_SIZE = 256;
	/**
	 * Holds at most 60 bitmaps, because sizeOf is not overridden and so each entry counts as one.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Bitmap bmp = cache.get(path);
		if (bmp != null) {
			callback.imageLoad(iv, bmp, sourcePath);
			return;
		}
		iv.setImageBitmap(null);
		new Thread() {
			@Override
			public void run() {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, o);
				int scale = 1;
				// Doubles the scale while one more halving keeps both sides at least 256. For
				// 2000x1500 the loop stops at scale 4, giving 500x375.
				while (o.outWidth / scale / 2 >= THUMB_SIZE && o.outHeight / scale / 2 >= THUMB_SIZE) {
					scale *= 2;
				}
				final Bitmap bitmap = BitMapUtil.loadResBitmap(path, scale);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							cache.put(path, bitmap);
						}
						// Runs even when decoding failed, so the callback can receive null; only
						// non-null results are cached.
						callback.imageLoad(iv, bitmap, sourcePath);
					}
				});
			}
		}.start();
	}
}
