/*
 * Reports connectivity type and external storage state from the platform services.
 */
package com.veltedor.babyplan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class Environments {

	/** 网络状态：0 无连接，1 WIFI，2 其他网络 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than WIFI, such as mobile data, yields 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** SD卡是否可用 */
	public static boolean isSDEnable() {
		// Only the fully mounted state counts, so read-only media returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
