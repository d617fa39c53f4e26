/*
 * Shows downloaded animations two per ListView row, in the same way as the online animation grid:
 * row p shows items 2p and 2p+1, and getCount rounds up. Each cell shows a title, a rounded cover
 * and the fixed label "共1集". When the list is odd, the right cell of the last row is hidden. No
 * click listeners are set here, so a tap on a cell does nothing.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.AnimationEn;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行显示两个已下载的动画条目
 */
public class BabyAnimationDownloadAdapter extends BaseAdapter {
	private List<AnimationEn> list;
	private Context context;
	private DisplayImageOptions options;

	public BabyAnimationDownloadAdapter(List<AnimationEn> list, Context context) {
		// The caller's list replaces the new ArrayList, so clear() empties the caller's list.
		this.list = new ArrayList<AnimationEn>();
		this.list = list;
		this.context = context;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)
				.showImageForEmptyUri(R.drawable.kongbai_default).showImageOnFail(R.drawable.kongbai_default).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
	}

	/**
	 * Does not notify the ListView; the caller must call notifyDataSetChanged() so the empty grid
	 * is drawn.
	 */
	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		// 3 items give 3/2 + 1 = 2 rows, and 6 items give 3.
		return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder caching works as in the online grid, but with the mydownload row layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babyanimation_mydownload, null);
			holder.cartoon_pic1 = (ImageView) convertView.findViewById(R.id.cartoon_huiben_pic1);
			holder.cartoon_pic2 = (ImageView) convertView.findViewById(R.id.cartoon_huiben_pic2);
			holder.cartoon_num1 = (TextView) convertView.findViewById(R.id.cartoon_huiben_num1);
			holder.cartoon_num2 = (TextView) convertView.findViewById(R.id.cartoon_huiben_num2);
			holder.cartoon_huiben_name1 = (TextView) convertView.findViewById(R.id.cartoon_huiben_name1);
			holder.cartoon_huiben_name2 = (TextView) convertView.findViewById(R.id.cartoon_huiben_name2);
			holder.rela_out = (RelativeLayout) convertView.findViewById(R.id.animation_relativelayout_mis);
			holder.cartoon_view2 = convertView.findViewById(R.id.cartoon_view2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every downloaded entry is labelled as a single episode, whatever its articleNum.
		holder.cartoon_num1.setText("共1集");
		// articleNum is kept as the label's tag, even though the text does not show it.
		holder.cartoon_num1.setTag(list.get(position * 2).articleNum);
		holder.cartoon_huiben_name1.setText(list.get(position * 2).title);
		ImageLoader.getInstance().displayImage(list.get(position * 2).coverUrl, holder.cartoon_pic1, options);
		// For row p the right cell exists only while 2p+1 < size; for example, with 3 items, row 1
		// needs index 3, which does not exist, so the right cell is hidden.
		if (position * 2 + 1 < list.size()) {
			// 复用的行可能曾被隐藏，需恢复显示
			holder.rela_out.setVisibility(View.VISIBLE);
			holder.cartoon_huiben_name2.setVisibility(View.VISIBLE);
			holder.cartoon_view2.setVisibility(View.VISIBLE);
			
			holder.cartoon_num2.setText("共1集");
			
			holder.cartoon_num2.setTag(list.get(position * 2 + 1).articleNum);
			holder.cartoon_huiben_name2.setText(list.get(position * 2 + 1).title);
			ImageLoader.getInstance().displayImage(list.get(position * 2 + 1).coverUrl, holder.cartoon_pic2, options);
		} else {

			// GONE removes the right cell, title and divider from the layout; the if branch sets
			// them back to VISIBLE when the row view is reused.
			holder.rela_out.setVisibility(View.GONE);
			holder.cartoon_huiben_name2.setVisibility(View.GONE);
			holder.cartoon_view2.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView cartoon_pic1;
		ImageView cartoon_pic2;
		TextView cartoon_num1;
		TextView cartoon_num2;
		TextView cartoon_huiben_name1;
		TextView cartoon_huiben_name2;
		RelativeLayout rela_out;
		View cartoon_view2;
	}
}
