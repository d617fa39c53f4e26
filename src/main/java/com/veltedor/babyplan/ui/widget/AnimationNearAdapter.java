/*
 * Fills rows of a nearby or recent animation list with each AnimationEn's title, a "watched up to
 * episode N" line built from lastPlay, and a rounded cover image. In every row the hot-series
 * label and the download button are kept invisible, and no click handlers are set here. Like the
 * other animation adapters, it uses the caller's list object directly.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.AnimationEn;

import java.util.ArrayList;
import java.util.List;

public class AnimationNearAdapter extends BaseAdapter {
	private List<AnimationEn> list;
	private Context context;
	private DisplayImageOptions options;

	public AnimationNearAdapter(List<AnimationEn> list, Context context) {
		// The caller's list replaces the new ArrayList, so clear() empties the list the caller
		// passed in.
		this.list = new ArrayList<AnimationEn>();
		this.list = list;
		this.context = context;
		// The same placeholder, RGB_565, memory and disk cache and 3 px rounded-corner settings
		// are used as in the other animation adapters.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)
				.showImageForEmptyUri(R.drawable.kongbai_default).showImageOnFail(R.drawable.kongbai_default).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
	}

	/**
	 * Empties the shared list; the caller must call notifyDataSetChanged() afterwards.
	 */
	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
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
		// New rows get a holder stored in their tag, and recycled rows reuse it, so the seven
		// findViewById lookups run once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_near_myanimation, null);
			holder.tv_item_baby_name = (TextView) convertView.findViewById(R.id.tv_item_baby_name);
			holder.tv_item_baby_time = (TextView) convertView.findViewById(R.id.tv_item_baby_time);
			holder.tv_item_baby_content = (TextView) convertView.findViewById(R.id.tv_item_baby_content);
			holder.tv_item_baby_num = (TextView) convertView.findViewById(R.id.tv_item_baby_num);
			holder.tv_rejixiangzhuan = (TextView) convertView.findViewById(R.id.tv_rejixiangzhuan);
			holder.baby_btn_down = (Button) convertView.findViewById(R.id.baby_btn_down);
			holder.imagePlay = (ImageView) convertView.findViewById(R.id.iv_item_baby_bitmap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// title must not be null, or toString() throws a NullPointerException.
		holder.tv_item_baby_name.setText(list.get(position).title.toString());
		// INVISIBLE hides the label but keeps its space in the layout, so the row keeps the same
		// shape.
		holder.tv_rejixiangzhuan.setVisibility(View.INVISIBLE);
		// lastPlay is joined into the text, so a value of 5 shows as "观看至第5集".
		holder.tv_item_baby_time.setText("观看至第" + list.get(position).lastPlay + "集");
		ImageLoader.getInstance().displayImage(list.get(position).coverUrl, holder.imagePlay, options);
		// Like the label, the button is hidden on every bind, so a recycled row never shows it.
		holder.baby_btn_down.setVisibility(View.INVISIBLE);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView imagePlay;
		TextView tv_item_baby_name;
		TextView tv_item_baby_time;
		TextView tv_item_baby_content;
		TextView tv_item_baby_num;
		TextView tv_rejixiangzhuan;
		Button baby_btn_down;
	}
}
