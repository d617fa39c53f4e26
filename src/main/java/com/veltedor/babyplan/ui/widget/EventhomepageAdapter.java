/*
 * Binds eventitem records to event tiles, each showing a cover loaded through ImageLoader, a
 * status background and a participant count. getView reuses a ViewHolder kept in the recycled
 * view's tag and rebinds every field on each call. It also forces the cover image to the width and
 * height given to the constructor.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.eventitem;

import java.util.List;

public class EventhomepageAdapter extends BaseAdapter {

	private List<eventitem> listdata;
	/**
	 * Pixel size applied to every cover image on each bind.
	 */
	private int width;
	private int height;
	private Context context;
	/**
	 * RGB_565, memory and disk caching, with corners rounded by 3.
	 */
	private DisplayImageOptions options;

	public EventhomepageAdapter(List<eventitem> listdata, Context context,
			int width, int height) {
		this.listdata = listdata;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		this.width = width;
		this.height = height;
	}

	/**
	 * Leaves every field null, so the list callbacks need the four-argument constructor.
	 */
	public EventhomepageAdapter() {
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
					R.layout.item_eventhome, null);
			holder.ivpicbak = (ImageView) convertView
					.findViewById(R.id.iv_item_eventhome_picbak);
			holder.llstatusbak = (LinearLayout) convertView
					.findViewById(R.id.ibt_item_eventhome_staus);
			holder.tvrennum = (TextView) convertView
					.findViewById(R.id.tv_item_eventhome_rennum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Setting RelativeLayout parameters relies on the cover image sitting directly inside a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		holder.ivpicbak.setLayoutParams(params);

		ImageLoader.getInstance().displayImage(listdata.get(position).coverUrl,
				holder.ivpicbak, options);

		// Status "1" selects the event_status background and "2" selects event_end. Any other
		// value sets nothing, so a recycled tile keeps the background it had.
		if (listdata.get(position).status.equals("1")) {
			holder.llstatusbak.setBackgroundResource(R.drawable.event_status);
		} else if (listdata.get(position).status.equals("2")) {
			holder.llstatusbak.setBackgroundResource(R.drawable.event_end);
		}

		// The count is followed by a fixed label, e.g. 12 becomes "12人参加".
		holder.tvrennum.setText(listdata.get(position).joinNumber + "人参加");

		return convertView;

	}

	/**
	 * Child views of one tile, looked up once at inflation; tvstatuszi is never assigned.
	 */
	static class ViewHolder {
		ImageView ivpicbak;
		LinearLayout llstatusbak;
		TextView tvstatuszi;
		TextView tvrennum;
	}
}
