/*
 * Binds a list of UserPost objects, one per row of item_mycollectpost_list. Each row shows the
 * title, the created time, the nickname, the childbirth text, and the read and comment counts. Pin
 * and highlight badges follow isTop and isGood. A delete-selection panel follows darticdeplay, and
 * its checked or unchecked icon follows darticdelited. A row view is inflated only when there is
 * none to recycle, but its child views are looked up again on every bind.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.UserPost;

import java.util.List;

public class MycollectpostAdapter extends BaseAdapter{
	
	private List<UserPost> listdata;
	private Context context;
	/**
	 * These fields hold only the views of the row most recently bound; every getView call
	 * reassigns them, so they carry no state from row to row.
	 */
	private TextView posttitleTextView=null;
	private TextView postnicknameTextView=null;
	private TextView postchildbirthTextView=null;
	private TextView posttimeTextView=null;
	private TextView viewnueTextView=null;
	private TextView reviewnueTextView=null;
	private ImageView mstickImageView;
	private ImageView mrefinedImageView;
	LinearLayout isdeletelinearlayout;
	private ImageView isdeleteiamgeView;
	private ImageView unisdeleteiamgeView;
	/**
	 * Leaves listdata and context null, so getCount and getView work only after the two-argument
	 * constructor has been used.
	 */
	public MycollectpostAdapter() {
		super();
	}
	public MycollectpostAdapter(List<UserPost> listdata, Context context) {
		super();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view already has the right layout; only the text and the visibility below
		// change.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_mycollectpost_list, null);
		}
		posttitleTextView=(TextView) convertView.findViewById(R.id.tv_item_mycollectpost_titlepost);
		posttitleTextView.setText(listdata.get(position).title);
		
		
		posttimeTextView=(TextView) convertView.findViewById(R.id.tv_item_mycollectpost_postshijian);
		posttimeTextView.setText(listdata.get(position).created);
		postnicknameTextView=(TextView) convertView.findViewById(R.id.tv_item_mycollectpost_postuser);
		postnicknameTextView.setText(listdata.get(position).nickname);
		postchildbirthTextView=(TextView) convertView.findViewById(R.id.tv_item_mycollectpost_postuser_data);
		postchildbirthTextView.setText(listdata.get(position).childbirth);
		viewnueTextView=(TextView) convertView.findViewById(R.id.tv_item_mycollectpost_viewnum);
		// Appending "" turns the number into a string; passing an int to setText would make
		// Android treat it as a string resource id.
		viewnueTextView.setText(listdata.get(position).readNum+"");
		reviewnueTextView=(TextView) convertView.findViewById(R.id.tv_item_mycollectpost_reviewnum);
		reviewnueTextView.setText(listdata.get(position).commentNum+"");
		mstickImageView=(ImageView) convertView.findViewById(R.id.iv_item_mycollectpost_stick);
		mrefinedImageView=(ImageView) convertView.findViewById(R.id.iv_item_mycollectpost_refined);

		// Both branches set the visibility, so a recycled row never keeps the previous post's
		// badge.
		if(listdata.get(position).isTop){
			mstickImageView.setVisibility(View.VISIBLE);
		}else{
			mstickImageView.setVisibility(View.GONE);
		}
		if(listdata.get(position).isGood){
			mrefinedImageView.setVisibility(View.VISIBLE);
		}else{
			mrefinedImageView.setVisibility(View.GONE);
		}
		isdeletelinearlayout=(LinearLayout) convertView.findViewById(R.id.ll_item_mycollectpost_delete);
		// The panel is shown only when darticdeplay is set for this post.
		if(listdata.get(position).darticdeplay){
			isdeletelinearlayout .setVisibility(View.VISIBLE);
		}else if(!listdata.get(position).darticdeplay){
			isdeletelinearlayout .setVisibility(View.GONE);
		}
		isdeleteiamgeView=(ImageView) convertView.findViewById(R.id.iv_mycollectpost_delete);
		unisdeleteiamgeView=(ImageView) convertView.findViewById(R.id.iv_mycollectpost_undelete);
		// The icons are switched whatever the panel's visibility is, so they are already correct
		// when the panel is shown.
		if(listdata.get(position).darticdelited){
			isdeleteiamgeView.setVisibility(View.VISIBLE);
			unisdeleteiamgeView.setVisibility(View.GONE);
		}else if(!listdata.get(position).darticdelited){
			isdeleteiamgeView.setVisibility(View.GONE);
			unisdeleteiamgeView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	static class Holder{
	}

}
