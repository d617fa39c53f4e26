/*
 * Dialog that shows a frame animation from the given drawable in its layout and runs it only while
 * shown.
 */
package com.veltedor.babyplan.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.veltedor.babydeplan.R;

/**
 * 网络请求时显示的帧动画加载框
 */
public class CustomProgressDialog extends Dialog {

	private AnimationDrawable animation;

	public CustomProgressDialog(Context context, int animResId) {
		super(context, R.style.myDialog);
		setContentView(R.layout.dialog_loading_progress);
		ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
		loadingIv.setBackgroundResource(animResId);
		// animResId must be an animation-list drawable, otherwise this cast throws.
		animation = (AnimationDrawable) loadingIv.getBackground();
	}

	@Override
	public void show() {
		super.show();
		animation.start();
	}

	@Override
	public void dismiss() {
		// Stopping the animation first keeps it from running on after the dialog is dismissed.
		animation.stop();
		super.dismiss();
	}
}
