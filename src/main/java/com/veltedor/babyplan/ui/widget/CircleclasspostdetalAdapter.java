/*
 * Draws one row per Comment on a discussion post: avatar, level, nickname, childbirth value, time,
 * floor number, a body rebuilt from the comment's content parts, and a reply area shown only when
 * isreply is set. Clicks are routed back to the hosting screen, so context must be a
 * CircleclasspostdetalsActivity for the image and reply clicks and an Activity for
 * getMaxLineHeight. Tapping the avatar opens the user's own screen when the stored userId matches
 * the author's id and the author's information screen otherwise. Views are looked up on every
 * getView call and kept in fields that each call overwrites.
 */
package com.veltedor.babyplan.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.veltedor.babyplan.mode.Comment;
import com.veltedor.babyplan.ui.CircleclasspostdetalsActivity;
import com.veltedor.babyplan.ui.ItinformationActivity;
import com.veltedor.babyplan.ui.mainFragementactivity;

import java.util.List;

/**
 * 功能：圈子类讨论帖子详情adapter
 * 
 * 
 */
public class CircleclasspostdetalAdapter extends BaseAdapter{
	private List<Comment> listdata ;
	private Context context;
	
	private TextView gradetTextView = null,hufneirongTextView = null,postusertTextView=null,userdatatTextView=null,
			posttimeTextView = null,hufulouhaoTextView=null;
	private RoundImageView touxiangRoundImageView;
	private ImageView hufuiImageView = null,commentsvView;
	private TextView contenttext = null;
	private ImageView contentimg = null;
	private LinearLayout contentsll = null,hufull = null;
	/**
	 * Overwritten by each image part bound, so it holds the URL of the last image part drawn.
	 */
	private String mString;
	
	private DisplayImageOptions options;
	
	SharedPreferences spf;
	
	public CircleclasspostdetalAdapter() {
	}
	
	public CircleclasspostdetalAdapter(List<Comment> listdatas, Context context) {
		this.listdata = listdatas;
		this.context = context;
		options = new DisplayImageOptions.Builder()
		// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.all_default) 
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.all_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.all_default)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
				.build(); // 构建完成
				
		// Read once here; the avatar click reads userId from it on each tap.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.lv_item_circleclasspostdetal_list, null);
		}
		
		touxiangRoundImageView = (RoundImageView) convertView.findViewById(R.id.ri_item_circleclasspostdetal_pic);
		// postcommentuser must be non-null for every comment, since the avatar, level, name and
		// childbirth all read it.
		ImageLoader.getInstance().displayImage(listdata.get(position).postcommentuser.avatar, touxiangRoundImageView,options);
		
		touxiangRoundImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// userId must be stored as a decimal integer string, since an empty or missing
				// value makes parseInt throw; a match opens mainFragementactivity with isuserer 2,
				// any other id opens ItinformationActivity with the author's id as userfollowerid.
				if(Integer.parseInt(spf.getString("userId", ""))==listdata.get(position).postcommentuser.id){
					Intent mIntent=new Intent(context, mainFragementactivity.class);
					mIntent.putExtra("isuserer", 2);
					context.startActivity(mIntent);
				}else{
					Intent mIntent=new Intent();
					mIntent.putExtra("userfollowerid", listdata.get(position).postcommentuser.id);
					mIntent.setClass(context, ItinformationActivity.class);
					context.startActivity(mIntent);
				}
			}
		});
		
		gradetTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_usergrade);
		// A level of 3 is shown as LV3.
		gradetTextView.setText("LV"+listdata.get(position).postcommentuser.level);
		
		//评论者名字
		postusertTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_username);
		postusertTextView.setText(listdata.get(position).postcommentuser.nickName);
		
		//评论者孩子年龄
		userdatatTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_userdata);
		userdatatTextView.setText(listdata.get(position).postcommentuser.childbirth);
		
		//评论时间
		posttimeTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_reviewtime);
		posttimeTextView.setText(listdata.get(position).postcommentcreated);
		
		//楼层数
		hufulouhaoTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_building);
		// Floor 5 is shown as 5楼.
		hufulouhaoTextView.setText(listdata.get(position).postcommentfloor+"楼");
		
		//回复小图标
		commentsvView = (ImageView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_reviewimg);
		// This listener is replaced further down, because hufuiImageView is found by the same view
		// id and gets its own listener.
		commentsvView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		//多条内容
		contentsll = (LinearLayout) convertView.findViewById(R.id.ll_item_circleclasspostdetals_contemnt);
		// Clearing first is needed because a recycled row still holds the parts of the comment it
		// showed before, and they would pile up.
		contentsll.removeAllViews();
		for(int i=0;i<listdata.get(position).postcommentcontents.size();i++){
			// Type 1 parts become 16sp text views, type 2 parts become 400 by 400 pixel
			// centre-cropped images, and other types add nothing; parts are appended in list
			// order.
			switch (listdata.get(position).postcommentcontents.get(i).type) {
			//文字
			case 1:
				TextView mTextView = new TextView(context);
				mTextView.setText(listdata.get(position).postcommentcontents.get(i).content);
				mTextView.setTextColor(context.getResources().getColor(R.color.commentneirongziti_color));
				mTextView.setTextSize(16);
				contentsll.addView(mTextView);
				break;
			//图片
			case 2:
				ImageView mImageView = new ImageView(context);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				android.view.ViewGroup.LayoutParams  params = new android.view.ViewGroup.LayoutParams(400, 400);
				mImageView.setLayoutParams(params);
				mImageView.setBackgroundResource(R.drawable.kongbai_default);
				ImageLoader.getInstance().displayImage(listdata.get(position).postcommentcontents.get(i).content, mImageView, options);
				mString = listdata.get(position).postcommentcontents.get(i).content;
				mImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The comment's row position is passed, not the part index i, so every
						// image of one comment reports the same value to setbrowselagre.
						Log.d("测试点击看大图", position+"");
						((CircleclasspostdetalsActivity)context).setbrowselagre(position);
					}
				});
				contentsll.addView(mImageView);
				break;
			default:
				break;
			}
		}
		
		//查找回复是否有下回复
		hufull = (LinearLayout) convertView.findViewById(R.id.ll_item_circleclasspostdetals_hufu);
		// Set in both branches so a reused row does not keep another comment's reply area state.
		if(!listdata.get(position).isreply){
			hufull.setVisibility(View.GONE);
		}else{
			hufull.setVisibility(View.VISIBLE);
		}
		
		hufuiImageView = (ImageView) convertView.findViewById(R.id.tv_item_circleclasspostdetals_reviewimg);
		// Because this is the same view as commentsvView, this listener is the one that runs,
		// calling secondComment on the hosting activity.
		hufuiImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((CircleclasspostdetalsActivity)context).secondComment();
				
			}
		});
		
		return convertView;
	}
	
	static class Holder{}
	
	/**
	 * Estimates the height of str drawn in mTextView wrapped to the screen width less the left and
	 * right padding of its parent, which must be a LinearLayout: lines = ceil(text width /
	 * available width) and height = lines * (descent - ascent). With a 1080-pixel screen, 40-pixel
	 * paddings and a 2100-pixel text width, 2100/1000 rounds up to 3 lines, so a 38-pixel line
	 * gives 114; an empty string gives 0 lines and 0.
	 */
	private float getMaxLineHeight(TextView mTextView, String str) {
		float screenW = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();// 获取屏幕宽度
		float paddingLeft = ((LinearLayout) mTextView.getParent())
				.getPaddingLeft();
		float paddingReft = ((LinearLayout) mTextView.getParent())
				.getPaddingRight();
		int line;
		line = (int) Math.ceil(mTextView.getPaint().measureText(str)
				/ (screenW - paddingLeft - paddingReft));
		return (mTextView.getPaint().getFontMetrics().descent - mTextView
				.getPaint().getFontMetrics().ascent)
				* line;
	}
}
