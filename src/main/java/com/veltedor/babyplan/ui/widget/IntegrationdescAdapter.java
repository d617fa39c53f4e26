package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.Integrationdesc;

import java.util.List;

/**
 * Table of point rules: event, points and explanation. Row 0 is the header item that
 * IntegrationActivity puts first, shown like any other row.
 */
public class IntegrationdescAdapter extends BaseAdapter {
	private List<Integrationdesc> listdata;

	private Context context;

	public IntegrationdescAdapter(List<Integrationdesc> listdata, Context context) {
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
	//声明控件
	private TextView event;
	private TextView award;
	private TextView explain;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(
				R.layout.item_integration, null);
		}
		event=(TextView) convertView.findViewById(R.id.tv_item_integration_event);
		award=(TextView) convertView.findViewById(R.id.tv_item_integration_award);
		explain=(TextView) convertView.findViewById(R.id.tv_item_integration_explain);

		event.setText(listdata.get(position).name);
		award.setText(listdata.get(position).pointNum);
		explain.setText(listdata.get(position).desc);
		return convertView;
	}

}
