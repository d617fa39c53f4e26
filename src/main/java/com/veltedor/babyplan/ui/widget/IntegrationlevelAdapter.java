/*
 * Shows a table of levels: row 0 is a fixed header, and each later row gives a level and its point
 * range from an Integrationlevel item.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.Integrationlevel;

import java.util.List;

public class IntegrationlevelAdapter extends BaseAdapter {
	private List<Integrationlevel> listdata;

	private Context context;

	public IntegrationlevelAdapter(List<Integrationlevel> listdata, Context context) {
		super();
		this.listdata = listdata;
		this.context = context;		
		
	}

	public IntegrationlevelAdapter() {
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
	//声明控件
	private TextView level;
	private TextView point;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){		
			
			convertView = LayoutInflater.from(context).inflate(		
				R.layout.item_integrationlevel, null);				
		}
		// Views are looked up on every bind, with no holder.
		level=(TextView) convertView.findViewById(R.id.tv_item_integrationlevel_level);
		point=(TextView) convertView.findViewById(R.id.tv_item_integrationlevel_point);
	
		// 第一行作为表头
		if (position==0){
			level.setText("级别");
			point.setText("德分");
		}else{
		level.setText("LV"+listdata.get(position).level);
		point.setText(listdata.get(position).from+"-"+listdata.get(position).to);	
		}
		return convertView;
	}

}
