/*
 * Shows one image in a themed dialog, loaded from the string given to the constructor. The
 * constructor stores that string and builds the display options. onCreate inflates the layout and
 * passes the string, the image view and those options to Universal Image Loader, which fetches and
 * draws the picture. onClick has only a default branch.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;

public class EventbrowseDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "EventbrowseDialog";
	private DisplayImageOptions options;
	private Context context;
	private ImageView mImageView, left, right;
	private int countnum;
	private String mString;

	public EventbrowseDialog(Context context, int theme ,String msString) {
		super(context, theme);
		this.context = context;
		this.mString =msString;
		countnum = 0;
		// RGB_565 stores two bytes per pixel instead of four. The rounded displayer draws corners
		// with a 3 pixel radius. Each loaded image is kept both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(3)).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_event_browse);
		mImageView = (ImageView) findViewById(R.id.dialog_event_browse_img);
		ImageLoader.getInstance().displayImage(mString, mImageView, options);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		default:
			break;
		}
	}

}
