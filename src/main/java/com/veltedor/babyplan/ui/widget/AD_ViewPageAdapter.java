/*
 * Pager adapter over a list of ImageViews built by the caller, with one page per view. A page
 * whose position has a matching Broadcasting slider opens InformationdetalsActivity for that
 * slider's broadcatingid when tapped.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltedor.babyplan.mode.Broadcasting;
import com.veltedor.babyplan.ui.InformationdetalsActivity;

import java.util.List;

/**
 * 资讯首页广告栏: one ImageView per slider; a tap opens that slider's article.
 */
public class AD_ViewPageAdapter extends PagerAdapter {

	private List<Broadcasting> sliders;// 广告数据
	private List<ImageView> views;// 图片组
	private Context context;

	public AD_ViewPageAdapter(List<Broadcasting> sliders, List<ImageView> views, Context context) {
		this.sliders = sliders;
		this.views = views;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The page count follows views, not sliders, so the single blank page still shows when
		// there are no sliders.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the stored view for this position, the same object that instantiateItem added.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(views.get(position));
		// views holds one blank page when there are no sliders
		if (sliders != null && position < sliders.size()) {
			views.get(position).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context, InformationdetalsActivity.class);
					mIntent.putExtra("infoararticleId", sliders.get(position).broadcatingid);
					mIntent.putExtra("type", 1);
					context.startActivity(mIntent);
				}
			});
		}
		// The view itself serves as the page key, and isViewFromObject compares it by reference.
		return views.get(position);
	}
}
