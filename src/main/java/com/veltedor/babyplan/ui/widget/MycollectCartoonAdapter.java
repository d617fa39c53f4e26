/*
 * Shows a list of CartoonEn entries two per row: row r holds entries 2r (left slot) and 2r+1
 * (right slot). Each row is inflated once, its child views are cached in a ViewHolder stored as
 * the view's tag, and recycled rows are rebound in getView. Covers load asynchronously through the
 * shared ImageLoader with one set of display options built in the constructor. When an entry's
 * darticdeplay flag is set, a selection panel appears whose icon follows darticdelited. Tapping
 * the panel passes the entry's flat list index back to
 * MycollectActivity.onClickCheckBoxForCartoon.
 */
package com.veltedor.babyplan.ui.widget;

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
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.ui.MycollectActivity;

import java.util.ArrayList;
import java.util.List;

public class MycollectCartoonAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced in the constructor by the caller's own list object, so the
	 * adapter and the activity share one list and edits on either side are seen by the other.
	 */
	private List<CartoonEn> list = new ArrayList<CartoonEn>();
	private DisplayImageOptions options;
	/**
	 * Typed as MycollectActivity rather than Context so the click listeners can call
	 * onClickCheckBoxForCartoon directly; it also serves as the inflater context.
	 */
	private MycollectActivity context;

	public MycollectCartoonAdapter(List<CartoonEn> list,
			MycollectActivity context) {
		super();
		this.list = list;
		this.context = context;
		// Built once and reused for every cover: kongbai_default shows while loading, for an empty
		// URI and on failure; bitmaps are RGB_565, cached in memory and on disc, and drawn with a
		// corner radius of 3.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.kongbai_default) // 設置圖片下載期間顯示的圖片
				.showImageForEmptyUri(R.drawable.kongbai_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.kongbai_default) // 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片格式
				.cacheInMemory() // 緩存
				.cacheOnDisc() // 緩存
				.displayer(new RoundedBitmapDisplayer(3))// 設置圓角
				.build();
	}

	/**
	 * Empties the shared list in place, which also empties the caller's list. It does not call
	 * notifyDataSetChanged, so the caller must do that before the view redraws.
	 */
	public void clear() {
		list.clear();
	}

	// 每行显示两本
	@Override
	public int getCount() {
		// Row count is the entry count divided by two, rounded up: 4 entries give 2 rows, 5 give 2
		// + 1 = 3, and 0 gives 0.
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
		final ViewHolder holder;
		// The layout is inflated and its views looked up only for a new row; a recycled row gets
		// its holder back from the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_babycartoon_mycollect, null);
			holder.cartoon_pic1 = (ImageView) convertView
					.findViewById(R.id.cartoon_huiben_pic1);
			holder.cartoon_pic2 = (ImageView) convertView
					.findViewById(R.id.cartoon_huiben_pic2);
			holder.cartoon_num1 = (TextView) convertView
					.findViewById(R.id.cartoon_huiben_num1);
			holder.cartoon_num2 = (TextView) convertView
					.findViewById(R.id.cartoon_huiben_num2);
			holder.cartoon_huiben_name1 = (TextView) convertView
					.findViewById(R.id.cartoon_huiben_name1);
			holder.cartoon_huiben_name2 = (TextView) convertView
					.findViewById(R.id.cartoon_huiben_name2);
			holder.rela_out = (RelativeLayout) convertView
					.findViewById(R.id.animation_relativelayout_mis);
			holder.cartoon_view2 = (View) convertView
					.findViewById(R.id.cartoon_view2);
			holder.ll_item_cartoon_delete1 = (LinearLayout) convertView
					.findViewById(R.id.ll_item_cartoon_delete1);
			holder.ll_item_cartoon_delete2 = (LinearLayout) convertView
					.findViewById(R.id.ll_item_cartoon_delete2);
			holder.iv_cartoon_undelete1 = (ImageView) convertView
					.findViewById(R.id.iv_cartoon_undelete1);
			holder.iv_cartoon_undelete2 = (ImageView) convertView
					.findViewById(R.id.iv_cartoon_undelete2);
			holder.iv_cartoon_delete1 = (ImageView) convertView
					.findViewById(R.id.iv_cartoon_delete1);
			holder.iv_cartoon_delete2 = (ImageView) convertView
					.findViewById(R.id.iv_cartoon_delete2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The left slot shows entry position*2, for example row 2 shows index 4, which needs at
		// least 5 entries.
		if (position * 2 < list.size()) {
			// The label text is fixed, and the entry's articleNum is kept only as the TextView's
			// tag.
			holder.cartoon_num1.setText("共1本");
			holder.cartoon_num1.setTag(list.get(position * 2).articleNum);
			holder.cartoon_huiben_name1.setText(list.get(position * 2).title);
			ImageLoader.getInstance().displayImage(
					list.get(position * 2).coverUrl, holder.cartoon_pic1,
					options);
			// The panel is shown only when darticdeplay is true; darticdelited then selects which
			// of the two icons is visible, and the other is set to GONE.
			if (list.get(position * 2).darticdeplay) {
				holder.ll_item_cartoon_delete1.setVisibility(View.VISIBLE);
				if (list.get(position * 2).darticdelited) {
					holder.iv_cartoon_delete1.setVisibility(View.VISIBLE);
					holder.iv_cartoon_undelete1.setVisibility(View.GONE);
				} else if (!list.get(position * 2).darticdelited) {
					holder.iv_cartoon_delete1.setVisibility(View.GONE);
					holder.iv_cartoon_undelete1.setVisibility(View.VISIBLE);
				}
				// The listener captures the final row position and reports the flat index
				// position*2, so the activity can index its own list directly.
				holder.ll_item_cartoon_delete1
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								context.onClickCheckBoxForCartoon(position * 2);
							}
						});

			} else if (!list.get(position * 2).darticdeplay) {
				holder.ll_item_cartoon_delete1.setVisibility(View.GONE);
			}
		} else {
			// Hides the left-slot views when index position*2 lies past the end of the list.
			holder.cartoon_pic1.setVisibility(View.GONE);
			holder.cartoon_huiben_name1.setVisibility(View.GONE);
			holder.cartoon_num1.setVisibility(View.GONE);
			holder.iv_cartoon_delete1.setVisibility(View.GONE);
			holder.iv_cartoon_undelete1.setVisibility(View.GONE);
		}
		// The right slot shows entry position*2+1. With 5 entries, row 2 gives index 5, which is
		// not below 5, so that slot is hidden. The container, name and divider are made visible
		// again here because a recycled row may have had them hidden.
		if (position * 2 + 1 < list.size()) {
			holder.rela_out.setVisibility(View.VISIBLE);
			holder.cartoon_huiben_name2.setVisibility(View.VISIBLE);
			holder.cartoon_view2.setVisibility(View.VISIBLE);
			holder.cartoon_num2.setText("共1本");
			holder.cartoon_num2.setTag(list.get(position * 2 + 1).articleNum);
			holder.cartoon_huiben_name2
					.setText(list.get(position * 2 + 1).title);
			ImageLoader.getInstance().displayImage(
					list.get(position * 2 + 1).coverUrl, holder.cartoon_pic2,
					options);
			if (list.get(position * 2 + 1).darticdeplay) {
				holder.ll_item_cartoon_delete2.setVisibility(View.VISIBLE);
				if (list.get(position * 2 + 1).darticdelited) {

					holder.iv_cartoon_delete2.setVisibility(View.VISIBLE);
					holder.iv_cartoon_undelete2.setVisibility(View.GONE);
				} else if (!list.get(position * 2 + 1).darticdelited) {
					holder.iv_cartoon_delete2.setVisibility(View.GONE);
					holder.iv_cartoon_undelete2.setVisibility(View.VISIBLE);
				}
				holder.ll_item_cartoon_delete2
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Reports the right entry's flat index, one past the left slot's
								// index.
								context.onClickCheckBoxForCartoon(position * 2 + 1);
							}

						});

			} else if (!list.get(position * 2 + 1).darticdeplay) {
				holder.ll_item_cartoon_delete2.setVisibility(View.GONE);
			}
		} else {
			// Hiding rela_out removes the whole right-slot block, and the name, divider and icons
			// are hidden as well.
			holder.rela_out.setVisibility(View.GONE);
			holder.cartoon_huiben_name2.setVisibility(View.GONE);
			holder.cartoon_view2.setVisibility(View.GONE);
			holder.iv_cartoon_delete2.setVisibility(View.GONE);
			holder.iv_cartoon_undelete2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds both slots' views; fields ending in 1 belong to the left entry and those ending in 2
	 * to the right.
	 */
	static class ViewHolder {
		public ImageView cartoon_pic1, cartoon_pic2, iv_cartoon_delete1,
				iv_cartoon_delete2;
		public TextView cartoon_num1, cartoon_num2, cartoon_huiben_name1,
				cartoon_huiben_name2;
		public RelativeLayout rela_out;
		public LinearLayout ll_item_cartoon_delete1, ll_item_cartoon_delete2;
		public View cartoon_view2;
		public ImageView iv_cartoon_undelete1, iv_cartoon_undelete2;

	}
}
