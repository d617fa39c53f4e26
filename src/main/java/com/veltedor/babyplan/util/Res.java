package com.veltedor.babyplan.util;

import android.content.Context;

/**
 * 保存Context，供按名称查找资源
 */
public class Res {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}
