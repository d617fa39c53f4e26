/*
 * Fills one row per UserPost with its title, creation time, read and comment counts, author
 * nickname and a parenthesised childbirth value, and shows the top and good badges only for posts
 * flagged isTop or isGood. Row views are looked up again on every getView call and kept in fields
 * that each call overwrites.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.UserPost;

import java.util.List;

public class CircleclassmoudleAdapter extends BaseAdapter{
	/**
	 * Set only by the two-argument constructor; the no-argument one leaves it null, so getCount
	 * needs the list-taking constructor first.
	 */
	private List<UserPost> listdata ;
	private Context context;
	
	private TextView posttimeTextView = null,posttitleTextView=null,viewnueTextView=null,
			reviewnueTextView=null,usernameTextView=null,userageTextView=null;
	private ImageView mstickImageView,mrefinedImageView;
	
	
	public CircleclassmoudleAdapter() {
	}

	public CircleclassmoudleAdapter(List<UserPost> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_item_circlecalssmodule_list, null);
		}
		// Views are found afresh each time because no holder is stored as a tag; the fields keep
		// only the last row bound.
		posttitleTextView= (TextView) convertView.findViewById(R.id.tv_item_circleclassmoudle_titlepost);
		posttimeTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclassmodule_postshijian);
		viewnueTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclassmoudle_viewnum);
		reviewnueTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclassmodule_reviewnum);
		usernameTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclassmoudle_postuser);
		userageTextView = (TextView) convertView.findViewById(R.id.tv_item_circleclassmoudle_postuser_data);
		mstickImageView = (ImageView) convertView.findViewById(R.id.iv_item_circleclassmoudle_stick);
		mrefinedImageView = (ImageView) convertView.findViewById(R.id.iv_item_circleclassmoudle_refined);
		
		UserPost up = listdata.get(position);
		// A null item leaves whatever a recycled view showed before.
		if (up != null) {
			posttimeTextView.setText(up.created);
			posttitleTextView.setText(up.title);
			viewnueTextView.setText(up.readNum+"");
			reviewnueTextView.setText(up.commentNum+"");
			usernameTextView.setText(up.nickname);
			userageTextView.setText("("+up.childbirth+")");
			// Each badge is set in both branches since a reused row may carry another post's
			// badge.
			if(up.isTop){
				mstickImageView.setVisibility(View.VISIBLE);
			}else{
				mstickImageView.setVisibility(View.GONE);
			}
			if(up.isGood){
				mrefinedImageView.setVisibility(View.VISIBLE);
			}else{
				mrefinedImageView.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
}
