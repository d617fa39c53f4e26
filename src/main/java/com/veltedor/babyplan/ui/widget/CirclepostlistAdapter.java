/*
 * Feeds a list view from UserPost records, and each record's own type field picks one of two row
 * layouts: a header with a circle's cover, name and post and comment counts, or a post row. When
 * no recycled view is given, getView inflates the layout, looks up its children once and stores
 * them in a holder set as the view's tag. When a recycled view arrives, it reads that holder back
 * instead. Both branches then bind the same fields. For a post row, isTop decides whether the
 * author, time and counters block is filled or hidden.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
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
import com.veltedor.babyplan.mode.UserPost;

import java.util.List;

public class CirclepostlistAdapter extends BaseAdapter {

	/**
	 * Read directly by every callback, with the position used as the index and no offset, so the
	 * header is an ordinary list element whose type is HEAD_LAYOUT.
	 */
	private List<UserPost> listdata;
	private Context context;
	public static final int HEAD_LAYOUT = 0;
	public static final int ITEM_LAYOUT = 1;
	/**
	 * RGB_565 bitmaps cached in memory and on disk, drawn with corners rounded by 3; used only for
	 * the header cover.
	 */
	private DisplayImageOptions options;

	public CirclepostlistAdapter(List<UserPost> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(3)).build();
	}

	/**
	 * Leaves the list, context and options null, and there are no setters, so the list callbacks
	 * need an instance built with the two-argument constructor.
	 */
	public CirclepostlistAdapter() {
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
		// The id is just the position, so it identifies a row only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// One value decides both which layout is inflated and how a recycled view's tag is cast,
		// so a recycled view must come from a row of the same type, which the framework arranges
		// through getItemViewType and getViewTypeCount.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case HEAD_LAYOUT:
				touviewHolder mtoHolder = new touviewHolder();
				// With a null parent, the root layout parameters in the XML are not applied
				// against the list.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.first_item_circlepostlist, null);
				mtoHolder.headavtar = (RoundImageView) convertView
						.findViewById(R.id.ri_circlepostlist_toupic);
				mtoHolder.circlename = (TextView) convertView
						.findViewById(R.id.tv_circlepostlist_modulename);
				mtoHolder.llTextView = (TextView) convertView
						.findViewById(R.id.tv_circlepostlist_postnum);
				mtoHolder.mmTextView = (TextView) convertView
						.findViewById(R.id.tv_circlepostlist_reviewnum);

				// The header cover is loaded asynchronously by ImageLoader into the rounded image
				// view, using the shared options.
				ImageLoader.getInstance().displayImage(
						listdata.get(position).head_coverResourceUrl,
						mtoHolder.headavtar, options);
				mtoHolder.circlename
						.setText(listdata.get(position).head_name);
				// The counts are ints turned into text by adding an empty string, e.g. 12 becomes
				// "12".
				mtoHolder.llTextView
						.setText(listdata.get(position).head_articleNum + "");
				mtoHolder.mmTextView
						.setText(listdata.get(position).head_commentNum + "");

				// The holder kept in the tag lets the recycled branch below skip every
				// findViewById call.
				convertView.setTag(mtoHolder);
				break;
			// A post row's children are looked up once here, then bound from the same record.
			case ITEM_LAYOUT:
				ViewHolder mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_item_circlepostlist, null);
				mViewHolder.posttitleTextView = (TextView) convertView
						.findViewById(R.id.tv_item_circlepostlist_titlepost);
				mViewHolder.mstickImageView = (ImageView) convertView
						.findViewById(R.id.iv_item_circlepostlist_stick);
				mViewHolder.mrefinedImageView = (ImageView) convertView
						.findViewById(R.id.iv_item_circlepostlist_refined);
				mViewHolder.misimgImageView = (ImageView) convertView
						.findViewById(R.id.iv_item_circlepostlist_isimg);
				mViewHolder.usernameTextView = (TextView) convertView
						.findViewById(R.id.tv_item_circlepostlist_postuser);
				mViewHolder.posttimeTextView = (TextView) convertView
						.findViewById(R.id.tv_item_circlepostlist_createtime);
				mViewHolder.viewnueTextView = (TextView) convertView
						.findViewById(R.id.tv_item_circlepostlist_viewnum);
				mViewHolder.reviewnueTextView = (TextView) convertView
						.findViewById(R.id.tv_item_circlepostlist_reviewnum);
				mViewHolder.misrRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.ll_item_circlepostlist_ishave);

				mViewHolder.mView = (View) convertView
						.findViewById(R.id.vi_item_circlepostlist_liubai);

				// A null record leaves the freshly inflated row with its layout defaults.
				if (listdata.get(position) != null) {
					// A pinned post shows the stick icon and hides the whole misrRelativeLayout
					// block, so its nickname, time and counters are never set, only its title.
					if (listdata.get(position).isTop) {
						mViewHolder.mstickImageView.setVisibility(View.VISIBLE);

						mViewHolder.misrRelativeLayout
								.setVisibility(View.GONE);

						// Both badges are set explicitly in each state because a recycled view can
						// carry the previous row's visibility.
						if (listdata.get(position).isGood) {
							mViewHolder.mrefinedImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.mrefinedImageView
									.setVisibility(View.GONE);
						}
						if (listdata.get(position).isimg) {
							mViewHolder.misimgImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.misimgImageView
									.setVisibility(View.GONE);
						}
						mViewHolder.posttitleTextView
								.setText(listdata.get(position).title);
					} else {
						// An ordinary post shows the block again, since a recycled view may come
						// from a pinned row that hid it.
						mViewHolder.mstickImageView.setVisibility(View.GONE);
						mViewHolder.misrRelativeLayout
								.setVisibility(View.VISIBLE);
						if (listdata.get(position).isGood) {
							mViewHolder.mrefinedImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.mrefinedImageView
									.setVisibility(View.GONE);
						}
						if (listdata.get(position).isimg) {
							mViewHolder.misimgImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.misimgImageView
									.setVisibility(View.GONE);
						}
						mViewHolder.posttitleTextView
								.setText(listdata.get(position).title);
						mViewHolder.usernameTextView
								.setText(listdata.get(position).nickname);
						mViewHolder.posttimeTextView
								.setText(listdata.get(position).prettyTime);
						// readNum and commentNum are written the same way as the header counts,
						// e.g. 7 views become "7".
						mViewHolder.viewnueTextView.setText(listdata
								.get(position).readNum + "");
						mViewHolder.reviewnueTextView.setText(listdata
								.get(position).commentNum + "");
					}

				}

				convertView.setTag(mViewHolder);
				break;
			}
		} else {
			// Same binding as above, reusing the cached holder, so any change to what a row shows
			// must be made in both branches.
			switch (type) {
			case HEAD_LAYOUT:
				// The cast holds only because a view is recycled for a row of the same type.
				touviewHolder mtoHolder = (touviewHolder) convertView.getTag();
				ImageLoader.getInstance().displayImage(
						listdata.get(position).head_coverResourceUrl,
						mtoHolder.headavtar, options);
				mtoHolder.circlename
						.setText(listdata.get(position).head_name);
				mtoHolder.llTextView
						.setText(listdata.get(position).head_articleNum + "");
				mtoHolder.mmTextView
						.setText(listdata.get(position).head_commentNum + "");
				break;
			case ITEM_LAYOUT:
				ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
				if (listdata.get(position) != null) {
					if (listdata.get(position).isTop) {
						mViewHolder.mstickImageView.setVisibility(View.VISIBLE);

						mViewHolder.misrRelativeLayout
								.setVisibility(View.GONE);

						if (listdata.get(position).isGood) {
							mViewHolder.mrefinedImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.mrefinedImageView
									.setVisibility(View.GONE);
						}
						if (listdata.get(position).isimg) {
							mViewHolder.misimgImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.misimgImageView
									.setVisibility(View.GONE);
						}
						mViewHolder.posttitleTextView
								.setText(listdata.get(position).title);
					} else {
						mViewHolder.mstickImageView.setVisibility(View.GONE);
						mViewHolder.misrRelativeLayout
								.setVisibility(View.VISIBLE);
						if (listdata.get(position).isGood) {
							mViewHolder.mrefinedImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.mrefinedImageView
									.setVisibility(View.GONE);
						}
						if (listdata.get(position).isimg) {
							mViewHolder.misimgImageView
									.setVisibility(View.VISIBLE);
						} else {
							mViewHolder.misimgImageView
									.setVisibility(View.GONE);
						}
						mViewHolder.posttitleTextView
								.setText(listdata.get(position).title);
						mViewHolder.usernameTextView
								.setText(listdata.get(position).nickname);
						mViewHolder.posttimeTextView
								.setText(listdata.get(position).prettyTime);
						mViewHolder.viewnueTextView.setText(listdata
								.get(position).readNum + "");
						mViewHolder.reviewnueTextView.setText(listdata
								.get(position).commentNum + "");
					}

				}

				break;

			}
		}
		// A type other than 0 or 1 leaves a null convertView in the inflating branch, and that
		// null is returned.
		return convertView;

	}

	@Override
	public int getItemViewType(int position) {
		UserPost msg = listdata.get(position);
		// Returned unchanged, so it must be HEAD_LAYOUT (0) or ITEM_LAYOUT (1) to fall inside the
		// two types reported below and to match a case in getView.
		int type = msg.type;
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, so the list keeps a separate recycle
		// pool for headers and posts.
		return 2;
	}

	/**
	 * Child views of a post row, filled once when the row is inflated and reused while it is
	 * recycled.
	 */
	static class ViewHolder {
		private TextView posttitleTextView = null;
		private TextView posttimeTextView = null;
		private TextView viewnueTextView = null;
		private TextView reviewnueTextView = null;
		private TextView usernameTextView = null;
		private ImageView mstickImageView = null;
		private ImageView mrefinedImageView = null;
		private ImageView misimgImageView = null;
		private RelativeLayout misrRelativeLayout = null;
		private View mView = null;
	}

	/**
	 * Child views of the header row: the rounded cover, the circle name and the two counters fed
	 * from head_articleNum and head_commentNum.
	 */
	static class touviewHolder {
		private RoundImageView headavtar = null;
		private TextView circlename = null;
		private TextView llTextView = null;
		private TextView mmTextView = null;
	}
}
