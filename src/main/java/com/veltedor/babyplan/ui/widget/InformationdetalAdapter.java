/*
 * Renders a list of Comment objects. Each row shows the commenter's nickname, level, childbirth
 * text, comment time and avatar, plus a body built from mixed text and image parts. The body
 * container is emptied and refilled on every bind, adding a TextView for parts of type 1 and a
 * fixed-size ImageView for type 2. A tap on the avatar opens a profile screen, chosen by comparing
 * the commenter's id with the userId stored in the "share" preferences. A tap on a body image
 * calls back into the hosting InformationdetalsActivity.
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
import com.veltedor.babyplan.mode.Comment;
import com.veltedor.babyplan.ui.InformationdetalsActivity;
import com.veltedor.babyplan.ui.ItinformationActivity;
import com.veltedor.babyplan.ui.mainFragementactivity;

import java.util.List;

public class InformationdetalAdapter extends BaseAdapter {
	private List<Comment> listdata;
	private Context context;
	private DisplayImageOptions options;
	SharedPreferences spf;
	/**
	 * The Context must be an InformationdetalsActivity whenever a comment has an image part,
	 * because the image click handler casts it to that type.
	 */
	public InformationdetalAdapter(List<Comment> listdata, Context context) {
		super();
		this.listdata = listdata;
		this.context = context;		
				options = new DisplayImageOptions.Builder().showStubImage(R.drawable.all_default) // 加载时的图片
						.showImageForEmptyUri(R.drawable.all_default) // uri为空的图片
						.showImageOnFail(R.drawable.all_default) // 加载失败的图片
						.bitmapConfig(Bitmap.Config.RGB_565)
						.cacheInMemory() // 加载图片时会在内存中加载缓存
						.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
						.displayer(new RoundedBitmapDisplayer(3)) // 图片的圆角弧度
						.build();
				// The preferences object is fetched once here, but the avatar click reads userId
				// from it at tap time, so it sees a login change made after construction.
				spf=context.getSharedPreferences("share", Context.MODE_PRIVATE);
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
//声明
	private TextView nickName = null;
	/**
	 * Like the other view fields, these are reassigned on each getView call and hold only the
	 * views of the row bound last.
	 */
	private TextView level = null;
	private TextView childbirth = null;
	private TextView create = null;
	private RoundImageView avatar = null;
	private LinearLayout contentsll = null;
	
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){				
			convertView = LayoutInflater.from(context).inflate(		
				R.layout.item_informationdetail, null);				
		}
		//用户昵称name
		nickName = (TextView) convertView.findViewById(R.id.tv_item_informationdetals_username);//初始化控件 
		nickName.setText(listdata.get(position).postcommentuser.nickName);//指定相应位置数组的文本内容
		//用户等级
		level =(TextView) convertView.findViewById(R.id.tv_item_informationdetals_usergrade);
		// Prefixes the level with "LV", so level 3 shows as "LV3".
		level.setText("LV"+listdata.get(position).postcommentuser.level);
		
		//用户生育时间 
		childbirth = (TextView) convertView.findViewById(R.id.tv_item_informationdetals_userdata);
		childbirth.setText(listdata.get(position).postcommentuser.childbirth);
		
		//创建时间
		create = (TextView) convertView.findViewById(R.id.tv_item_informationdetals_reviewtime);
		create.setText(listdata.get(position).postcommentcreated);
		
		//用户头像
		avatar = (RoundImageView) convertView.findViewById(R.id.ri_item_informationdetal_pic);
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A stored userId must be a decimal integer, because Integer.parseInt throws on
				// anything else. An empty value counts as not logged in. A tap on the user's own avatar opens
				// mainFragementactivity with isuserer=2. Any other avatar opens
				// ItinformationActivity with that user's id.
				String userId = spf.getString("userId", "");
				if(userId.length() > 0 && Integer.parseInt(userId)==listdata.get(position).postcommentuser.id){
					Intent mIntent = new Intent(context,mainFragementactivity.class);	
					mIntent.putExtra("isuserer", 2);
					context.startActivity(mIntent);	
				}else{
					Intent mIntent = new Intent();
					mIntent.putExtra("userfollowerid",listdata.get(position).postcommentuser.id);
					mIntent.setClass(context, ItinformationActivity.class);
					context.startActivity(mIntent);
				}

			}
		});	
		// Shows all_default while loading, for an empty URL, or on failure.
		ImageLoader.getInstance().displayImage(
				listdata.get(position).postcommentuser.avatar, //要加载资源的路径
				avatar, //用来显示图片的imgaeView
				options);
		
		//获得文本该图片容器			
		contentsll = (LinearLayout) convertView.findViewById(R.id.ll_item_informationdetails_contemnt);
		// Needed because a recycled row still holds the previous comment's text and image views;
		// without it, parts from several comments would pile up.
		contentsll.removeAllViews();  //多余的清除
		for(int i = 0; i <listdata.get(position).postcommentcontents.size(); i++){
			// A part whose type is neither 1 nor 2 adds no view.
			switch(listdata.get(position).postcommentcontents.get(i).type){
			case 1: //文本
				 	TextView mTextView = new TextView(context);	
				 	mTextView.setText(listdata.get(position).postcommentcontents.get(i).content);
					mTextView.setTextColor(context.getResources().getColor(R.color.commentneirongziti_color));
					mTextView.setTextSize(16f);
					contentsll.addView(mTextView);	//存到布局容器中			
					break;
			case 2: //图片
	                ImageView mImageView  = new ImageView(context);
	                mImageView .setScaleType(ImageView.ScaleType.CENTER_CROP);  //设置图片的显示大小
	                // LayoutParams sizes are in pixels, so each image is a 400 by 400 pixel square
	                // at any screen density, cropped to fill.
	                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(400,400);	                
	                mImageView .setLayoutParams(params); //要显示为相同高度和宽度图片为正方形均匀的数字
	                mImageView .setBackgroundResource(R.drawable.kongbai_default); 
	                ImageLoader.getInstance().displayImage(
	                		listdata.get(position).postcommentcontents.get(i).content, //要加载资源的路径
	                		mImageView , //用来显示图片的imgaeView
							options);
					// Passes the row position, not the part index i, so every image in one comment
					// reports the same value to setbrowselagre.
					mImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {		
							((InformationdetalsActivity)context).setbrowselagre(position);															
						}
					});
	                contentsll.addView(mImageView);	//存到布局容器中	
	                break;
			}
		}
		
		return convertView;
	}

}
