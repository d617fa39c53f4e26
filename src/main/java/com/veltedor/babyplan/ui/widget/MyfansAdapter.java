/*
 * Binds myfansattention entries to item_myfans rows: an avatar loaded through ImageLoader with
 * rounded corners, the nickname, the level, the birthday and a follow toggle. The toggle's text
 * and color follow the follow flag, and it is hidden when isshow is set. A tap does not change the
 * data here. It hands the user's id and current follow flag to whichever of four activities the
 * type field names, so the context passed in must be an instance of that activity.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.myfansattention;
import com.veltedor.babyplan.ui.ItattentionActivity;
import com.veltedor.babyplan.ui.ItfansActivity;
import com.veltedor.babyplan.ui.MyattentionActivity;
import com.veltedor.babyplan.ui.MyfansActivity;

import java.util.List;

public class MyfansAdapter extends BaseAdapter {
	private List<myfansattention> listdata;
	private Context context;
	private DisplayImageOptions options;
	/**
	 * These fields are reassigned on every getView call and keep only the last bound row's views.
	 */
	RoundImageView img;
	TextView fansname;
	TextView level;
	TextView babyageshow;
	TextView isattention;
	// 1: 我的粉丝 2: 我的关注 3: 他的粉丝 4: 他的关注
	private int type;

	/**
	 * The type must match the class of the context passed here, because the click handler casts
	 * the context according to type.
	 */
	public MyfansAdapter(List<myfansattention> listdata, Context context,int type) {
		super();
		this.listdata = listdata;
		this.context = context;
		this.type=type;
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
	 * Leaves listdata, context and options null, so the adapter cannot be bound until built with
	 * the three-argument constructor.
	 */
	public MyfansAdapter() {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myfans, null);
		}

		img = (RoundImageView) convertView
				.findViewById(R.id.ri_item_myfans_pic);
		ImageLoader.getInstance().displayImage(
				listdata.get(position).avatarUrl, img, options);
		fansname = (TextView) convertView
				.findViewById(R.id.tv_item_myfans_fansname);
		fansname.setText(listdata.get(position).nickName);
		level = (TextView) convertView.findViewById(R.id.tv_item_myfans_level);
		// The level is prefixed with "LV", so a level of 3 is shown as "LV3".
		level.setText("LV" + listdata.get(position).level);
		babyageshow = (TextView) convertView
				.findViewById(R.id.tv_item_myfans_babyageshow);
		babyageshow.setText(listdata.get(position).birthday);
		isattention = (TextView) convertView
				.findViewById(R.id.tv_item_myfans_isattention);
		// isshow hides the toggle, but its text, color and listener below are still set, so it is
		// correct if it becomes visible again.
		if (listdata.get(position).isshow) {
			isattention.setVisibility(View.GONE);
		} else {
			isattention.setVisibility(View.VISIBLE);
		}
		// A followed user gets the 取消关注 label in the myfensiquxiaoguanzhu color; anyone else gets
		// 关注 in the myfensiguanzhu color.
		if (listdata.get(position).follow) {
			isattention.setText("取消关注");
			isattention.setTextColor(context.getResources().getColor(
					R.color.myfensiquxiaoguanzhu));
		} else {
			isattention.setText("关注");
			isattention.setTextColor(context.getResources().getColor(
					R.color.myfensiguanzhu));
		}
		// A new listener replaces any earlier one on a recycled view and captures this row's final
		// position. It passes the current follow value so the receiving activity can choose which
		// request to send.
		isattention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each case casts the context to one activity class, so a context of another class
				// throws ClassCastException when tapped.
				switch (type) {
				case 1:
					((MyfansActivity) context).setuseridfollower(listdata.get(position).id,listdata.get(position).follow);
					break;
				case 2:
					((MyattentionActivity) context).setuseridfollower(listdata.get(position).id,listdata.get(position).follow);
					break;
				case 3:
					((ItfansActivity) context).setuseridfollower(listdata.get(position).id,listdata.get(position).follow);
					break;
				case 4:
					((ItattentionActivity) context).setuseridfollower(listdata.get(position).id,listdata.get(position).follow);
					break;

				// Any other type makes the tap do nothing.
				default:
					break;
				}
				
			}
		});
		return convertView;
	}

}
