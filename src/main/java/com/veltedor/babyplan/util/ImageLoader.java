/*
 * Forwards image display and cache clearing to the universal-image-loader singleton, which must be
 * initialized before any call.
 */
package com.veltedor.babyplan.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 网络图片异步加载：交给universal-image-loader（MyApplication中初始化）的全局实例
 */
public class ImageLoader {

	// 参数沿用调用方的写法；缩小解码的尺寸由universal-image-loader按ImageView决定
	public ImageLoader(Context context, int requiredSize) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}

	/** 清除内存缓存和文件缓存 */
	public void clearCache() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		// Clearing both caches means later displays fetch the images again.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
	}
}
