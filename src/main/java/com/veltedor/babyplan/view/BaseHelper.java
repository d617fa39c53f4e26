/*
 * Opens a platform ProgressDialog. The caller keeps the returned dialog in order to dismiss it.
 */
package com.veltedor.babyplan.view;

import android.app.ProgressDialog;
import android.content.Context;

public class BaseHelper {

	/** 显示进度框并返回 */
	public static ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
