/*
 * Binds downloaded BabyThemesliders entries to list rows. Each row shows the title, the length as
 * mm:ss, the size in M with one decimal digit and a rounded cover image, while two item flags
 * control the delete strip and which delete icon shows. setSelectItem marks one row with a
 * highlight colour, and setList replaces the contents of the held list in place. The image options
 * set no placeholder drawables.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemesliders;

import java.util.ArrayList;
import java.util.List;

public class BabyDownloadedSongAdapter extends BaseAdapter {

	private List<BabyThemesliders> listdata = new ArrayList<BabyThemesliders>();
	private Context context;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * -1 never equals a position, so nothing is highlighted by default.
	 */
	private int selectItem = -1; // 记录当前被点击的 item
	int clickposition = -1;

	/**
	 * Only listdata is set; context and options stay null.
	 */
	public BabyDownloadedSongAdapter() {

	}

	/**
	 * Stores the caller's list object itself, so clearing here also empties the caller's list.
	 * Images are decoded as RGB_565, cached in memory and on disk, and given 3-pixel rounded
	 * corners.
	 */
	public BabyDownloadedSongAdapter(List<BabyThemesliders> list, Context pcontext) {
		listdata = list;
		context = pcontext;	
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();

	}

	/**
	 * Takes effect only when rows are bound again, since nothing is refreshed here.
	 */
	public void setSelectItem(int position) {
		this.selectItem = position;
	}

	/**
	 * Ignores null. Otherwise it empties the held list and copies each element in order, keeping
	 * the same list object that getList returns. Observers are not notified.
	 */
	public void setList(List<BabyThemesliders> list) {
		if(list != null)
		{
			clear();
			for (BabyThemesliders schemes : list) {
				listdata.add(schemes);
			}
		}
	}

	public void clear() {
		listdata.clear();
	}

	public List<BabyThemesliders> getList() {
		return listdata;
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

	static class ViewHolder {

		ImageView imagePlay;
		TextView tv_item_baby_name;
		TextView tv_item_baby_time;
		TextView tv_rejixiangzhuan;
		TextView tv_item_baby_num;
		TextView tv_item_baby_content;
		LinearLayout isdeletelinearlayout;
		ImageView isdeleteiamgeView;
		ImageView unisdeleteiamgeView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_babyallcontent_download, null);
			holder.tv_item_baby_name = (TextView) convertView
					.findViewById(R.id.tv_item_baby_name);
			holder.tv_item_baby_time = (TextView) convertView
					.findViewById(R.id.tv_item_baby_time);
			holder.tv_item_baby_content = (TextView) convertView
					.findViewById(R.id.tv_item_baby_content);
			holder.tv_item_baby_num = (TextView) convertView
					.findViewById(R.id.tv_item_baby_num);
			holder.tv_rejixiangzhuan = (TextView) convertView
					.findViewById(R.id.tv_rejixiangzhuan);
			holder.imagePlay = (ImageView) convertView
					.findViewById(R.id.iv_item_baby_bitmap);
			holder.isdeletelinearlayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item_informationdetals_delete);
			holder.isdeleteiamgeView = (ImageView) convertView
					.findViewById(R.id.iv_informationdaydelete_delete);
			holder.unisdeleteiamgeView = (ImageView) convertView
					.findViewById(R.id.iv_informationdaydelete_undelete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Play count and tv_rejixiangzhuan stay hidden for every row, even though playNum is set
		// as text later.
		holder.tv_item_baby_num.setVisibility(View.GONE);
		holder.tv_rejixiangzhuan.setVisibility(View.GONE);
		
		// Visibility is set on both outcomes, so a reused view cannot carry the strip state of an
		// earlier item.
		if (listdata.get(position).darticdeplay) {
			holder.isdeletelinearlayout.setVisibility(View.VISIBLE);

		} else if(!listdata.get(position).darticdeplay){
			holder.isdeletelinearlayout.setVisibility(View.GONE);

		}
		
		// The two icons are exclusive: darticdelited true shows the delete icon and hides the
		// undelete one, and false does the opposite.
		if (listdata.get(position).darticdelited) {
			holder.isdeleteiamgeView.setVisibility(View.VISIBLE);
			holder.unisdeleteiamgeView.setVisibility(View.GONE);
		} else if(!listdata.get(position).darticdelited) {
			holder.isdeleteiamgeView.setVisibility(View.GONE);
			holder.unisdeleteiamgeView.setVisibility(View.VISIBLE);

		}
		
		// Recoloured on every bind so a recycled view loses a stale highlight.
		if(position==selectItem){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.list_item_kick));
		}
		else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ybgse_bt));
		}

		BabyThemesliders babyallcontent = listdata.get(position);
		String mins = null;
		String miao = null;
		String sTime = null;
		// Seconds as text. A null or non-numeric value throws NumberFormatException out of
		// getView.
		int time = Integer.parseInt(babyallcontent.duration); // 将字符串的数字转化为整型数字
		if (time <= 0) {
			sTime = "00:00";
		} else {
			// Whole minutes and remaining seconds. For example, 59 gives 0 and 59, shown as
			// "00:59", and 610 gives 10 and 10, shown as "10:10".
			int secondnd = time / 60;
			int million = time % 60;

			if (secondnd < 10) {
				mins = "0" + secondnd;
			}
			if (secondnd >= 10) {
				mins = secondnd + "";
			}
			if (million >= 10) {
				miao = million + "";
			}
			if (million < 10 && million > 0) {
				miao = "0" + million;
			}
			// An exact minute prints "00" as its seconds, as in 60 giving "01:00".
			if (million == 0) {
				miao = "0" + million;
			}
			sTime = mins + ":" + miao;
		}

		String bmins;
		String bmiao = "0";
		String bsTime = "0";
		// Bytes as text, limited to int range. Unparsable text throws NumberFormatException.
		int btom = Integer.parseInt(babyallcontent.size); // 将字符串的数字转化为整型数字
		if (btom <= 0) {
			// Overwrites the item's own size with "0". The label then shows "0M", since bsTime
			// keeps "0".
			babyallcontent.size = "0";
		} else {
			// Bytes to M, one truncated decimal. 3145728 bytes is 3072 KB, so bms is 3 and bmh is
			// 0, shown as 3.0M. A remainder of 1 to 99 KB shows .1, one of 1000 to 1023 KB .9.
			int bms = (btom / 1024) / 1024;
			int bmh = (btom / 1024) % 1024;

			bmins = bms + "";
			if (bmh >= 100) {
				// bmh / 100 reaches 10 for a bmh of 1000 to 1023, and the cap turns that into 9.
				int dbmh = Math.min(bmh / 100, 9);
				bmiao = dbmh + "";
			}
			if (bmh < 100 && bmh >= 0) {
				bmiao = "1";
			}
			// This check has to follow the one above, because a bmh of 0 passes that test too; it
			// resets the digit to 0.
			if (bmh <= 0) {
				bmiao = "0";
			}
			bsTime = bmins + "." + bmiao;
		}

		holder.tv_item_baby_name.setText(babyallcontent.title + "");
		holder.tv_item_baby_time.setText(sTime + "");
		holder.tv_item_baby_num.setText(babyallcontent.playNum + "");
		holder.tv_item_baby_content.setText(bsTime + "M");
		
		// The ImageLoader singleton must already be initialised with a configuration. The cover
		// loads asynchronously, and with no placeholder set here.
		ImageLoader.getInstance().displayImage(babyallcontent.coverResourceUrl,holder.imagePlay,options);
		
		return convertView;
	}

}
