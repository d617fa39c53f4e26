/*
 * Subclass of ImageLoader that adds no behaviour and passes its arguments up.
 */
package com.veltedor.babyplan.util;

import android.content.Context;

/**
 * 与ImageLoader相同的图片加载
 */
public class MImageLoader extends ImageLoader {

	public MImageLoader(Context context, int requiredSize) {
		super(context, requiredSize);
	}
}
