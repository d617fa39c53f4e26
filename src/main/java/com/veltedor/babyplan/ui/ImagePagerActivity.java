/*
 * Shows a list of image URLs full screen in a ViewPager, one page per URL, and a tap on an image
 * closes the screen. Pages are inflated on demand and loaded through the shared ImageLoader. An
 * indicator shows the current page as a count that starts at 1.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.veltedor.babydeplan.R;

import java.util.ArrayList;

/**
 * 图片浏览: the pictures of "image_urls" full screen, starting at "image_index"; a tap closes.
 */
public class ImagePagerActivity extends Activity {
	private ArrayList<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail_pager);
		// Every size lookup below reads this list, so the caller must pass "image_urls".
		urls = getIntent().getStringArrayListExtra("image_urls");
		indicator = (TextView) findViewById(R.id.activity_image_detail_indicator);
		ViewPager mPager = (ViewPager) findViewById(R.id.activity_image_detail_pager);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}
		});
		mPager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		// Set here for the starting page; for example, "image_index" 2 of 5 images shows "3/5".
		setIndicator(mPager.getCurrentItem());
	}

	private void setIndicator(int position) {
		// Converts the 0-based pager position into a count that starts at 1.
		indicator.setText((position + 1) + "/" + urls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is its own key, because instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.fragement_image_detail_fragment, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.fragement_browse_image);
			final ProgressBar loading = (ProgressBar) page.findViewById(R.id.fragement_browse_loading);
			ImageLoader.getInstance().displayImage(urls.get(position), image, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The spinner is hidden both on success and on failure.
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading.setVisibility(View.GONE);
				}
			});
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes exactly the page view that instantiateItem added for this position.
			container.removeView((View) object);
		}
	}
}
