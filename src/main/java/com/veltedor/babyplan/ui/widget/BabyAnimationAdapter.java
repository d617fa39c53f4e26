/*
 * Shows animation series two per ListView row: row p shows list items 2p and 2p+1. getCount rounds
 * the item count up to a whole number of rows, so with an odd count the last row shows only the
 * left cell and hides the right-hand views. Each cover opens BabyAnimationContextActivity with
 * that item's relateId in the extra "relateid". The episode label depends on status: "0" gives
 * "更新至N集", and any other value gives "共N集".
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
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
import com.veltedor.babyplan.ui.BabyAnimationContextActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每行显示两个动画条目
 */
public class BabyAnimationAdapter extends BaseAdapter {
	private List<AnimationEn> list;
	private Context context;
	private DisplayImageOptions options;

	public BabyAnimationAdapter(List<AnimationEn> list, Context context) {
		// The caller's list replaces the new ArrayList, so the adapter and the caller share one
		// list object.
		this.list = new ArrayList<AnimationEn>();
		this.list = list;
		this.context = context;
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)
				.showImageForEmptyUri(R.drawable.kongbai_default).showImageOnFail(R.drawable.kongbai_default).bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
	}

	/**
	 * Empties the shared list without notifying the ListView; call notifyDataSetChanged()
	 * afterwards.
	 */
	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		// Counts rows, not items: 4 items give 4/2 = 2 rows, while 5 give 5/2 + 1 = 3, with the
		// last row half filled.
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
		// Inflates a two-cell row and caches all eight views in the holder, so recycled rows skip
		// the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babyanimation, null);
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
		// status must not be null, or equals throws a NullPointerException. With status "0" and
		// articleNum 12 the label reads "更新至12集"; with any other status it reads "共12集".
		if(list.get(position * 2).status.equals("0")){
			holder.cartoon_num1.setText("更新至" + list.get(position * 2).articleNum + "集");
		}else{
			holder.cartoon_num1.setText("共" + list.get(position * 2).articleNum + "集");
		}
		// Stores articleNum on the label view; nothing in this adapter reads the tag back.
		holder.cartoon_num1.setTag(list.get(position * 2).articleNum);
		holder.cartoon_huiben_name1.setText(list.get(position * 2).title);
		ImageLoader.getInstance().displayImage(list.get(position * 2).coverUrl, holder.cartoon_pic1, options);
		// The listener is set again on every bind, so a recycled row opens the item it shows now.
		// The final position is captured, so the index 2p is worked out when the tap happens.
		holder.cartoon_pic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context, BabyAnimationContextActivity.class);
				// NEW_TASK lets the activity start from a non-Activity context, and
				// EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mIntent.putExtra("relateid", list.get(position * 2).relateId);
				context.startActivity(mIntent);
			}
		});

		// Checks that a right-hand item exists. With 5 items, row 2 needs index 5, and 5 < 5 is
		// false, so the else branch hides the right cell.
		if (position * 2 + 1 < list.size()) {
			// 复用的行可能曾被隐藏，需恢复显示
			holder.rela_out.setVisibility(View.VISIBLE);
			holder.cartoon_huiben_name2.setVisibility(View.VISIBLE);
			holder.cartoon_view2.setVisibility(View.VISIBLE);
			if(list.get(position * 2 + 1).status.equals("0")){
				holder.cartoon_num2.setText("更新至" + list.get(position * 2 + 1).articleNum + "集");
			}else{
				holder.cartoon_num2.setText("共" + list.get(position * 2 + 1).articleNum + "集");
			}
			
			// Same pattern as the left cell: label, tag, title, cover and click listener are all
			// reset for the item at index 2p+1.
			holder.cartoon_num2.setTag(list.get(position * 2 + 1).articleNum);
			holder.cartoon_huiben_name2.setText(list.get(position * 2 + 1).title);
			ImageLoader.getInstance().displayImage(list.get(position * 2 + 1).coverUrl, holder.cartoon_pic2, options);
			holder.cartoon_pic2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context, BabyAnimationContextActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					mIntent.putExtra("relateid", list.get(position * 2 + 1).relateId);
					context.startActivity(mIntent);
				}
			});
		} else {

			// GONE removes the right cell from the layout entirely. The if branch sets it back to
			// VISIBLE, because a reused row may come from a half-filled last row.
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
