/*
 * Empty initializer, so calling init at startup has no effect.
 */
package com.veltedor.babyplan.util;

import android.content.Context;

/**
 * 按名称查找资源的入口；目前没有代码读取，init不需要保存Context
 */
public class Res {

	public static void init(Context context) {
	}
}
