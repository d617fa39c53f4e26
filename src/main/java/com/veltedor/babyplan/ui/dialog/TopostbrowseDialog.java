/*
 * Shows the bitmap handed to the constructor in a themed dialog. onCreate inflates the layout and
 * sets that bitmap on the image view directly, with no loading step. It then registers the dialog
 * as click listener for the left view. onClick has only a default branch, so a click there leaves
 * the dialog open and changes nothing.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.util.ImageLoader;

public class TopostbrowseDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "EventbrowseDialog";
	private Context context;
	private ImageView mImageView, left, right;
	private Bitmap mBitmap;
	private int countnum;
	private ImageLoader mImageLoader;
	private int type;

	public TopostbrowseDialog(Context context, int theme, Bitmap msString,
			int type) {
		super(context, theme);
		this.context = context;
		this.mBitmap = msString;
		countnum = 0;
		mImageLoader = new ImageLoader(context, 480);
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_topost_browse);
		mImageView = (ImageView) findViewById(R.id.dialog_topost_browse_img);
		mImageView.setImageBitmap(mBitmap);
		left = (ImageView) findViewById(R.id.dialog_topost_browse_left);
		left.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}


}
