/*
 * Backs a ListView of MyMsgAbout replies, one row per item. Each row shows the replier's nickname,
 * level, childbirth value, time, subject text and avatar, plus a comment that is either plain text
 * or an image followed by text. setList, clear and setSelectItem only change stored state, which
 * getView reads when it binds a row. The two-argument constructor sets the context used for
 * inflating and builds the DisplayImageOptions that both ImageLoader calls in getView share, so
 * rows are bound only after that constructor has run.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.veltedor.babyplan.mode.MyMsgAbout;

import java.util.ArrayList;
import java.util.List;

public class MyMessageTwoAdapter  extends BaseAdapter {
	private List<MyMsgAbout> listdata=new ArrayList<MyMsgAbout>();
	private Context context;
	private int selectItem = -1;
	/**
	 * Reassigned to the current row's avatar view on every getView call.
	 */
	private RoundImageView touxiangRoundImageView=null;
	int clickposition=-1;
	private DisplayImageOptions options;

	public MyMessageTwoAdapter() {

	}
	public MyMessageTwoAdapter(List<MyMsgAbout> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
		// One options object serves both image loads in getView; RoundedBitmapDisplayer(3) rounds
		// the corners with a 3-pixel radius.
		options = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
        .cacheInMemory()// 设置下载的图片是否缓存在内存中
        .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
        .displayer(new RoundedBitmapDisplayer(3))
        .build();
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	/**
	 * Null input is ignored; otherwise the contents are replaced by the new items in order, and
	 * the list object stays the one from the constructor.
	 */
	public void setList(List<MyMsgAbout> list) {
		if (list != null) {
			clear();
			for (MyMsgAbout schemes : list) {
				listdata.add(schemes);
			}
		} else {
			return;
		}
	}
	public void clear() {
		listdata.clear();
	}
	public List<MyMsgAbout> getList() {
		return listdata;
	}
	public int getCount() {
		return listdata.size();
	}

	public Object getItem(int position) {
		return listdata.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message2_content, null);
			holder.tv_item_baby_mingzi = ((TextView) convertView.findViewById(R.id.tv_msg_name));
			holder.tv_item_baby_dengji = ((TextView) convertView.findViewById(R.id.tv_msg_dengji));
			holder.tv_item_baby_pltime = ((TextView) convertView.findViewById(R.id.tv_msg_about_time));
			holder.tv_item_baby_pinglun = ((TextView) convertView.findViewById(R.id.tv_msg_about_me));
			holder.tv_item_baby_abouttheme = ((TextView) convertView.findViewById(R.id.tv_msg_about_theme));
			holder.tv_item_baby_yunqi = ((TextView) convertView.findViewById(R.id.tv_msg_yunqi));
			holder.iv_item_baby_image=(ImageView) convertView.findViewById(R.id.image_about_url);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color because recycled rows keep the background of their previous
		// position.
		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.list_item_kick));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ybgse_bt));
		}
		MyMsgAbout babyallcontent = (MyMsgAbout) listdata.get(position);
		holder.tv_item_baby_mingzi.setText(babyallcontent.userCommentInfo.user.nickName+ "");
		// For example, level 5 shows as LV5.
		holder.tv_item_baby_dengji.setText("LV"+babyallcontent.userCommentInfo.user.level);
		holder.tv_item_baby_yunqi.setText(babyallcontent.userCommentInfo.user.childbirth+ "");
		holder.tv_item_baby_pltime.setText(babyallcontent.userCommentInfo.created);
		holder.tv_item_baby_abouttheme.setText("回复我的发帖:"+babyallcontent.subjectInfo);
		// A first act entry of type 2 is treated as an image URL, and the comment text comes from
		// the second entry, so act then needs at least two entries. Any other type shows the first
		// entry's content as text and hides the image.
		if(babyallcontent.userCommentInfo.act.get(0).type==2){
			ImageLoader.getInstance().displayImage(babyallcontent.userCommentInfo.act.get(0).content, holder.iv_item_baby_image, options);
			holder.tv_item_baby_pinglun.setText(babyallcontent.userCommentInfo.act.get(1).content+"");	
			// Set back to visible because a recycled row may have hidden it.
			holder.iv_item_baby_image.setVisibility(View.VISIBLE);
		}else{
			holder.iv_item_baby_image.setVisibility(View.GONE);
			holder.tv_item_baby_pinglun.setText(babyallcontent.userCommentInfo.act.get(0).content+"");	
		}	
		// Looked up on every bind instead of through the holder, then filled from the user's
		// avatar URL with the same options.
		touxiangRoundImageView =  (RoundImageView) convertView.findViewById(R.id.msg_about_imageTitle);
		ImageLoader.getInstance().displayImage(babyallcontent.userCommentInfo.user.avatar, touxiangRoundImageView, options);
		return convertView;
	}
	static class ViewHolder {
		TextView tv_item_baby_dengji;
		TextView tv_item_baby_mingzi;
		TextView tv_item_baby_yunqi;
		TextView tv_item_baby_pltime;
		TextView tv_item_baby_abouttheme;
		TextView tv_item_baby_pinglun;
		ImageView tv_item_baby_touxiang;
		ImageView iv_item_baby_image;
	}
}
