/*
 * Binds appraisalquestionsanswer entries to rows of item_apprasalquestions_list. Each row shows a
 * letter image chosen from the first character of the option and the option's desc text. A row
 * view is inflated only when there is none to recycle, and its child views are looked up on each
 * bind.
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
import com.veltedor.babyplan.mode.appraisalquestionsanswer;

import java.util.List;

public class appraisalquessionAdapter extends BaseAdapter {
   private List<appraisalquestionsanswer> listdata;
   private Context context;
   private ImageView moption;
   private TextView mdesc;
public appraisalquessionAdapter(List<appraisalquestionsanswer> listdata,Context context) {
	super();
	this.listdata=listdata;
	this.context=context;
}
/**
 * Leaves listdata and context null; getCount and getView need the two-argument constructor.
 */
public appraisalquessionAdapter() {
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
	
	if(convertView==null){
		convertView=LayoutInflater.from(context).inflate(R.layout.item_apprasalquestions_list, null);
	}
	moption=(ImageView) convertView.findViewById(R.id.iv_item_appraisalquession_option);
	mdesc=(TextView) convertView.findViewById(R.id.tv_item_appraisalquession_optiondesc);
	// Reads only the first character, so option must be non-null and non-empty or charAt throws;
	// an option of "B." uses drawable b.
	char num=listdata.get(position) .option.charAt(0);
	switch (num) {
	case 'A':
		moption.setBackgroundResource(R.drawable.a);
		break;
	case 'B':
		moption.setBackgroundResource(R.drawable.b);
		break;
	case 'C':
		moption.setBackgroundResource(R.drawable.c);
		break;
	case 'D':
		moption.setBackgroundResource(R.drawable.d);
		break;
	case 'E':
		moption.setBackgroundResource(R.drawable.e);
		break;
	// A character other than A to E leaves the background as it was, so a recycled row keeps the
	// image it last showed.
	default:
		break;
	}
	mdesc.setText(listdata.get(position).desc);
	return convertView;
}

}
