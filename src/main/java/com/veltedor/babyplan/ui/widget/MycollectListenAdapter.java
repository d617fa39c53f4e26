package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemehots;
import com.veltedor.babyplan.util.GetMsize;

import java.util.List;

/**
 * 我的收藏里的故事/儿歌. The given list is kept by reference; row clicks are handled by the
 * activity.
 */
public class MycollectListenAdapter extends BaseAdapter {
	private List<BabyThemehots> listdata;
	private Context context;
	private DisplayImageOptions options;

	public MycollectListenAdapter(List<BabyThemehots> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mycollectlisten_list, null);
			holder.imagePlay = (ImageView) convertView
					.findViewById(R.id.iv_item_baby_bitmap);
			holder.tv_item_baby_name = (TextView) convertView
					.findViewById(R.id.tv_item_baby_name);
			holder.tv_item_baby_time = (TextView) convertView
					.findViewById(R.id.tv_item_baby_time);
			holder.tv_item_baby_content = (TextView) convertView
					.findViewById(R.id.tv_item_baby_content);
			holder.isdeletelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_mycollectpost_delete);
			holder.isdeleteiamgeView = (ImageView) convertView
					.findViewById(R.id.iv_mycollectpost_delete);
			holder.unisdeleteiamgeView = (ImageView) convertView
					.findViewById(R.id.iv_mycollectpost_undelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BabyThemehots babyThemehots = listdata.get(position);
		holder.tv_item_baby_name.setText(babyThemehots.title + "");
		holder.tv_item_baby_time.setText(GetMsize.getMmins(babyThemehots.duration));
		holder.tv_item_baby_content.setText(GetMsize.getMsize(babyThemehots.size) + "M");
		ImageLoader.getInstance().displayImage(babyThemehots.coverResourceUrl,
				holder.imagePlay, options);
		holder.isdeletelinearlayout.setVisibility(babyThemehots.darticdeplay ? View.VISIBLE : View.GONE);
		if (babyThemehots.darticdelited) {
			holder.isdeleteiamgeView.setVisibility(View.VISIBLE);
			holder.unisdeleteiamgeView.setVisibility(View.GONE);
		} else {
			holder.isdeleteiamgeView.setVisibility(View.GONE);
			holder.unisdeleteiamgeView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imagePlay;
		TextView tv_item_baby_name;
		TextView tv_item_baby_time;
		TextView tv_item_baby_content;
		LinearLayout isdeletelinearlayout;
		ImageView isdeleteiamgeView;
		ImageView unisdeleteiamgeView;
	}
}
