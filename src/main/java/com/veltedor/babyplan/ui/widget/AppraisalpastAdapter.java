/*
 * Fills each row of past appraisal records with four texts taken from an appraisalpastlist entry:
 * babyAge, name, levelLabelShow and created. It uses no holder and looks up the four TextViews on
 * every call, keeping them in fields that are overwritten for each row.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.appraisalpastlist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraisalpastAdapter extends BaseAdapter {
	private List<appraisalpastlist> listdata;
	private Context context;
	//评估时间
	private TextView time;
	//评估维度
	private TextView veidoo;
	//评语
	private TextView letter;
	private TextView time2;
	private Map<Integer, Drawable> drawables;
	

	/**
	 * Uses the caller's list directly; the drawables map is created here, but getView never reads
	 * it.
	 */
	public AppraisalpastAdapter(List<appraisalpastlist> listdata,Context context){
		this.listdata=listdata;
		this.context=context;
		drawables = new HashMap<Integer, Drawable>();
	}
	public AppraisalpastAdapter(){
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
		
		// A recycled row is reused as it is, and all four texts are set again below, so no text
		// from its earlier row stays behind.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_apprasalpast, null);
		}
		// These fields only point to the views of the row bound most recently; for an earlier row,
		// its own views must be looked up again.
		time=(TextView)convertView.findViewById(R.id.tv_appraisalpast_time);
		time.setText(listdata.get(position).babyAge);
		
		veidoo=(TextView)convertView.findViewById(R.id.tv_appraisalpast_veidoo);
		veidoo.setText(listdata.get(position).name);
		
		letter=(TextView)convertView.findViewById(R.id.tv_apprasalpast_letter);
		letter.setText(listdata.get(position).levelLabelShow);
		
		time2=(TextView)convertView.findViewById(R.id.tv_apprasalpast_time2);
		// created is shown as it is, as the second time text in the row.
		time2.setText(listdata.get(position).created);
		return convertView;
	}

}
