/*
 * Lists event participants' entries: author avatar, name, baby age, join time, level, resource and
 * like counts, entry text and the first attached image. No view holder is kept: every getView call
 * looks each child up again and stores it in instance fields, which therefore point at the last
 * row bound. Tapping the like button passes the entry's commentId and position to the hosting
 * activity chosen by type. Tapping the image opens ImagePagerActivity over all the entry's images
 * through setbrowselagre.
 */
package com.veltedor.babyplan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.veltedor.babyplan.mode.eventaddperson;
import com.veltedor.babyplan.ui.EventdetailsActivity;
import com.veltedor.babyplan.ui.EventyiaddActivity;
import com.veltedor.babyplan.ui.ImagePagerActivity;
import com.veltedor.babyplan.ui.dialog.EventbrowseDialog;

import java.util.ArrayList;
import java.util.List;

public class EventyiaddAdapter extends BaseAdapter {

	private List<eventaddperson> listdata;
	private Context context;
	/**
	 * Chooses the activity class the context is cast to when a like is tapped: 1 for
	 * EventyiaddActivity, 2 for EventdetailsActivity.
	 */
	private int type;
	private ImageView respic;
	private TextView eventshuoming;
	private TextView leavl;
	private TextView goodnum;
	private TextView resnum;
	private LinearLayout goodlayout;
	private TextView babyage;
	private TextView shijian;
	private TextView nickname;
	private RoundImageView touxiangpic;
	private DisplayImageOptions options;
	private DisplayImageOptions options2;
	SharedPreferences spf;
	private EventbrowseDialog mDialog;
	private ArrayList<String> murList;

	public EventyiaddAdapter(List<eventaddperson> listdata, Context context,
			int type) {
		this.listdata = listdata;
		this.context = context;
		// Avatar options show all_default while loading, for an empty URL and on failure.
		// options2, used for the entry image, sets no placeholder.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.all_default)
				.showImageForEmptyUri(R.drawable.all_default)
				.showImageOnFail(R.drawable.all_default)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(3)).build();
		options2 = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		this.type = type;
		spf=context.getSharedPreferences("share", Context.MODE_PRIVATE);
		// The one list setbrowselagre refills on every image tap.
		murList=new ArrayList<String>();
	}

	public EventyiaddAdapter() {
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the inflated view is reused from recycling; every lookup below runs again on each
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_eventyiadd, null);
		}
		touxiangpic = (RoundImageView) convertView
				.findViewById(R.id.ri_item_eventyiadd_touxiangpic);

		ImageLoader.getInstance().displayImage(listdata.get(position).avatar,
				touxiangpic, options);

		nickname = (TextView) convertView
				.findViewById(R.id.tv_item_eventyiadd_nickname);
		nickname.setText(listdata.get(position).nickName);

		babyage = (TextView) convertView
				.findViewById(R.id.tv_item_eventyiadd_babyage);
		babyage.setText(listdata.get(position).childbirth);

		shijian = (TextView) convertView
				.findViewById(R.id.tv_item_eventyiadd_shijian);
		shijian.setText(listdata.get(position).joinDate);

		leavl = (TextView) convertView.findViewById(R.id.tv_item_eventyiadd_level);
		// Shown with an "LV" prefix, e.g. level 3 shows "LV3".
		leavl.setText("LV"+listdata.get(position).level);

		resnum = (TextView) convertView
				.findViewById(R.id.tv_item_eventyiadd_resnum);
		resnum.setText(listdata.get(position).resourceNum + "");

		goodnum = (TextView) convertView
				.findViewById(R.id.tv_item_eventyiadd_goodnum);
		// A negative likeNum leaves the text unchanged, which on a recycled row is the value last
		// shown there.
		if (listdata.get(position).likeNum >= 0) {
			goodnum.setText(listdata.get(position).likeNum + "");
		}

		goodlayout = (LinearLayout) convertView
				.findViewById(R.id.ll_item_eventyiadd_goodbt);
		// The background marks whether the current user has already liked this entry, and it is
		// reset on each bind.
		if (listdata.get(position).ifLiked) {
			goodlayout.setBackgroundResource(R.drawable.item_evenyiadd_btbak_cur);
		} else {
			goodlayout.setBackgroundResource(R.drawable.item_evenyiadd_btbak);
		}

		// A new listener is attached on each bind so the captured position matches this row. The
		// cast requires the context to be the activity named by type, and any other type does
		// nothing.
		goodlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				switch (type) {
				case 1:
					((EventyiaddActivity) context).netgoodRequest(
							listdata.get(position).commentId, position);
					break;
				case 2:
					((EventdetailsActivity) context).netgoodRequest(
							listdata.get(position).commentId, position);
					break;
				}
			}
		});

		eventshuoming = (TextView) convertView
				.findViewById(R.id.tv_item_eventyiadd_eventshuoming);
		eventshuoming.setText(listdata.get(position).content);

		respic = (ImageView) convertView.findViewById(R.id.iv_item_eventyiadd_respic);
		// Only the first resource URL is shown in the row, but the click hands the whole list to
		// the pager.
		if (!listdata.get(position).resources.isEmpty()) {
			ImageLoader.getInstance().displayImage(
					listdata.get(position).resources.get(0), respic, options2);

			respic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					setbrowselagre(listdata.get(position).resources);
				}
			});
		} else {
			// For an entry without images, any load still pending on this recycled view is
			// cancelled before the image is cleared, so the previous row's download cannot land
			// here. The click listener is removed as well.
			ImageLoader.getInstance().cancelDisplayTask(respic);
			respic.setImageDrawable(null);
			respic.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Copies the URLs into murList, clearing it first so images from an earlier tap are dropped.
	 * It then starts ImagePagerActivity with the list under "image_urls", opening at index 0.
	 */
	public void setbrowselagre(List<String> nmlist) {
		 murList.clear();
		 for (int x = 0; x < nmlist.size(); x++) {
			murList.add(nmlist.get(x));
		}
		 Intent mIntent = new Intent(context, ImagePagerActivity.class);
	     mIntent.putExtra("image_index", 0);
	     mIntent.putStringArrayListExtra("image_urls",
	                    murList);
	     context.startActivity(mIntent);
	}
}
