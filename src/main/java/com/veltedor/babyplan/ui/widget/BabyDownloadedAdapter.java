/*
 * Binds downloaded BabyThemesliders items to list rows. Each row shows the title, the duration
 * formatted as mm:ss, the size in M with one decimal, and a cover image. Two per-item flags,
 * darticdeplay and darticdelited, drive the delete controls, and the row at selectItem gets a
 * highlight background. setList refills the held list in place, so the object returned by getList
 * stays the same.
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

public class BabyDownloadedAdapter extends BaseAdapter {

	private List<BabyThemesliders> listdata = new ArrayList<BabyThemesliders>();
	private Context context;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	/**
	 * The default of -1 matches no position, so no row is highlighted until setSelectItem is
	 * called.
	 */
	private int selectItem = -1; // 记录当前被点击的 item
	int clickposition = -1;

	/**
	 * Leaves context and options null; only listdata has a value.
	 */
	public BabyDownloadedAdapter() {

	}

	/**
	 * The list is kept as given, not copied, so clear() and setList also change the caller's list.
	 * The same placeholder drawable covers loading, an empty URI and a failed load.
	 */
	public BabyDownloadedAdapter(List<BabyThemesliders> list, Context pcontext) {
		listdata = list;
		context = pcontext;			
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kongbai_default)
				.showImageForEmptyUri(R.drawable.kongbai_default)
				.showImageOnFail(R.drawable.kongbai_default)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();

	}

	/**
	 * Only stores the index; rows change colour on their next getView.
	 */
	public void setSelectItem(int position) {
		this.selectItem = position;
	}

	/**
	 * A null list leaves the current contents as they are. Otherwise the held list is emptied and
	 * refilled in the same order. Observers are not notified here.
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
		
		// The play-count and tv_rejixiangzhuan views are hidden on every bind. playNum is still
		// written below, but it stays hidden.
		holder.tv_item_baby_num.setVisibility(View.GONE);
		holder.tv_rejixiangzhuan.setVisibility(View.GONE);
		
		// Both outcomes set visibility, so a recycled row never keeps the delete strip left over
		// from another item.
		if (listdata.get(position).darticdeplay) {
			holder.isdeletelinearlayout.setVisibility(View.VISIBLE);

		} else if(!listdata.get(position).darticdeplay){
			holder.isdeletelinearlayout.setVisibility(View.GONE);

		}
		
		// Exactly one of the two delete icons shows: the delete icon when darticdelited is true,
		// the undelete icon when it is false.
		if (listdata.get(position).darticdelited) {
			holder.isdeleteiamgeView.setVisibility(View.VISIBLE);
			holder.unisdeleteiamgeView.setVisibility(View.GONE);
		} else if(!listdata.get(position).darticdelited) {
			holder.isdeleteiamgeView.setVisibility(View.GONE);
			holder.unisdeleteiamgeView.setVisibility(View.VISIBLE);

		}
		
		// The background is set on every bind, so a recycled view does not keep the highlight of a
		// row it used to show.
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
		// The duration is whole seconds. A null or non-numeric value makes parseInt throw
		// NumberFormatException, and getView fails with it.
		int time = Integer.parseInt(babyallcontent.duration); // 将字符串的数字转化为整型数字
		if (time <= 0) {
			sTime = "00:00";
		} else {
			// secondnd is whole minutes and million is the seconds left over. For example, 125
			// gives 2 and 5, shown as "02:05". Minutes are not capped, so 6000 gives "100:00".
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
			// A whole minute pads the seconds to "00", as in 120 giving "02:00".
			if (million == 0) {
				miao = "0" + million;
			}
			sTime = mins + ":" + miao;
		}

		String bmins;
		String bmiao = "0";
		String bsTime = "0";
		// The size is in bytes and must parse as an int, so it stays below 2^31. Non-numeric text
		// throws NumberFormatException.
		int btom = Integer.parseInt(babyallcontent.size); // 将字符串的数字转化为整型数字
		if (btom <= 0) {
			// Writes "0" back into the item itself. bsTime keeps its "0", so the row shows "0M".
			babyallcontent.size = "0";
		} else {
			// Bytes to M with one truncated decimal. 1572864 bytes is 1536 KB, so bms is 1 and bmh
			// is 512, shown as 1.5M. A remainder of 1 to 99 KB shows .1, one of 1000 to 1023 KB .9,
			// and 0 shows .0.
			int bms = (btom / 1024) / 1024;
			int bmh = (btom / 1024) % 1024;

			bmins = bms + "";
			if (bmh >= 100) {
				// The cap keeps the digit single: a bmh of 1000 to 1023 gives 10, which is clamped
				// to 9.
				int dbmh = Math.min(bmh / 100, 9);
				bmiao = dbmh + "";
			}
			if (bmh < 100 && bmh >= 0) {
				bmiao = "1";
			}
			// This check must come after the one above, since a bmh of 0 also passes that test and
			// would otherwise show .1.
			if (bmh <= 0) {
				bmiao = "0";
			}
			bsTime = bmins + "." + bmiao;
		}

		holder.tv_item_baby_name.setText(babyallcontent.title + "");
		holder.tv_item_baby_time.setText(sTime + "");
		holder.tv_item_baby_num.setText(babyallcontent.playNum + "");
		holder.tv_item_baby_content.setText(bsTime + "M");
		
		// ImageLoader is a singleton and must be initialised with a configuration before this
		// call. The cover loads asynchronously into the recycled ImageView.
		ImageLoader.getInstance().displayImage(babyallcontent.coverResourceUrl,holder.imagePlay,options);
		
		return convertView;
	}

}
