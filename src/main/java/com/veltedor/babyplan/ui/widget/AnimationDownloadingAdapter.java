/*
 * Fills rows of the "my animation" list with each AnimationEn's title, duration, size and a
 * rounded cover image. Tapping the cover opens PlayingAnimationActivity and passes the whole entry
 * as a serializable extra named "list". The download icon in each row is always hidden. The
 * constructor also builds a local storage path and a DownlaodSqlTool from the context, but getView
 * reads neither of them. The adapter works on the caller's own list, so changes made from either
 * side are seen by both.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.download.DownloadUtil;
import com.veltedor.babyplan.download.PlayingAnimationActivity;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.util.GetMsize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnimationDownloadingAdapter extends BaseAdapter {
	private List<AnimationEn> list;
	private Context context;
	private DisplayImageOptions options;
	private DownloadUtil mDownloadUtil;
	private DownlaodSqlTool sqlTool;
	private String localPath;
	SharedPreferences spf;

	public AnimationDownloadingAdapter(List<AnimationEn> list, Context context) {
		// The new ArrayList is replaced at once by the caller's list, so the adapter holds the
		// caller's list object and clear() empties that same list.
		this.list = new ArrayList<AnimationEn>();
		this.list = list;
		this.context = context;
		// The kongbai_default drawable is shown while loading, for an empty URI and on failure.
		// RGB_565 stores 2 bytes per pixel with no alpha channel, images are cached in memory and
		// on disk, and corners are rounded with a radius of 3 px.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)
				.showImageForEmptyUri(R.drawable.kongbai_default).showImageOnFail(R.drawable.kongbai_default).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		// Builds the path of the mp4 folder under the root of external storage.
		localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaobeiDeDown/mp4";
		sqlTool = new DownlaodSqlTool(context);
	}

	/**
	 * Does not notify the ListView, so the caller must call notifyDataSetChanged() afterwards for
	 * the empty list to show.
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
		// The holder is created only when a row is first inflated; a recycled row takes its view
		// references from the tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babymyanimation_theme, null);
			holder.animation_pic1 = (ImageView) convertView.findViewById(R.id.animation_pic1);
			holder.animation_image_download = (ImageView) convertView.findViewById(R.id.animation_image_download);
			holder.animation_textview_name = (TextView) convertView.findViewById(R.id.animation_textview_name);
			holder.animation_textview_time = (TextView) convertView.findViewById(R.id.animation_textview_time);
			holder.animation_textview_size = (TextView) convertView.findViewById(R.id.animation_textview_size);
			holder.animation_textview_play_num = (TextView) convertView.findViewById(R.id.animation_textview_play_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.animation_textview_name.setText(list.get(position).title);
		// The duration and size numbers are turned into strings by appending "" before GetMsize
		// formats them. The size is shown with an "M" suffix.
		holder.animation_textview_time.setText("时长:"+GetMsize.getMmins(list.get(position).duration+""));
		holder.animation_textview_size.setText(GetMsize.getMsize(list.get(position).size+"")+"M");
		ImageLoader.getInstance().displayImage(list.get(position).coverUrl, holder.animation_pic1, options);
		holder.animation_pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentPic = new Intent(context, PlayingAnimationActivity.class);
				// NEW_TASK lets the activity start from a non-Activity context, and
				// EXCLUDE_FROM_RECENTS keeps the player out of the recent-apps list.
				intentPic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// The item is cast to Serializable so it can be put in the Intent; if AnimationEn
				// is not Serializable this cast throws ClassCastException.
				intentPic.putExtra("list",(Serializable)list.get(position));
				context.startActivity(intentPic);
			}
		});
		// Runs on every bind, so even a recycled row never shows the download icon in this list.
		holder.animation_image_download.setVisibility(View.GONE);

		return convertView;
	}

	static class ViewHolder {
		ImageView animation_pic1;
		ImageView animation_image_download;
		TextView animation_textview_name;
		TextView animation_textview_time;
		TextView animation_textview_size;
		TextView animation_textview_play_num;
	}
}
