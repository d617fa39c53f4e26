/*
 * Binds BabyThemesliders items to list rows showing the title, duration, size in megabytes, play
 * count and a rounded cover loaded by Universal Image Loader. Rows are recycled through a
 * ViewHolder kept in the view's tag, and each row's download button is hidden.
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
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.util.GetMsize;

import java.util.List;

/**
 * ClassName: BabyAllLoveAdapter
 * @Description： 分类列表（全部/最热/最新）的适配器
 *
 */
public class BabyAllLoveAdapter extends BaseAdapter {

	/**
	 * Held by reference, and getCount reads its size on every call. The caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<BabyThemesliders> list;
	private Context context;
	private DisplayImageOptions options;

	public BabyAllLoveAdapter(List<BabyThemesliders> list, Context context) {
		// The caller's list is kept, not copied: the screen appends to it and then notifies.
		this.list = list;
		this.context = context;
		// Built once and shared by all rows. The same blank drawable shows while loading, for an
		// empty URI and on failure. RGB_565 uses two bytes per pixel, and covers are cached in
		// memory and on disk and drawn with 3-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kongbai_default)
				.showImageForEmptyUri(R.drawable.kongbai_default)
				.showImageOnFail(R.drawable.kongbai_default)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(3))
				.build();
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
		// The row id is just its position.
		return position;
	}

	static class ViewHolder {
		TextView tv_item_baby_name, tv_item_baby_num, tv_item_baby_time;
		TextView tv_item_baby_content;
		ImageView imagePlay;
		Button baby_btn_down;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters from the row layout
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babyallcontent, null);
			holder.tv_item_baby_name = (TextView) convertView.findViewById(R.id.tv_item_baby_name);
			holder.tv_item_baby_time = (TextView) convertView.findViewById(R.id.tv_item_baby_time);
			holder.tv_item_baby_content = (TextView) convertView.findViewById(R.id.tv_item_baby_content);
			holder.tv_item_baby_num = (TextView) convertView.findViewById(R.id.tv_item_baby_num);
			holder.baby_btn_down = (Button) convertView.findViewById(R.id.baby_btn_down);
			holder.imagePlay = (ImageView) convertView.findViewById(R.id.iv_item_baby_bitmap);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so every field below must be set again for the new
			// position.
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are played by the screen's item click; this list has no download button.
		holder.baby_btn_down.setVisibility(View.GONE);

		BabyThemesliders item = list.get(position);
		// Appending "" turns any value into text, so a null title shows as "null".
		holder.tv_item_baby_name.setText(item.title + "");
		holder.tv_item_baby_time.setText(GetMsize.getMmins(item.duration));
		holder.tv_item_baby_content.setText(GetMsize.getMsize(item.size) + "M");
		holder.tv_item_baby_num.setText(item.playNum + "");
		// Node items carry their cover in coverUrl.
		ImageLoader.getInstance().displayImage(item.coverUrl, holder.imagePlay, options);
		return convertView;
	}
}
