package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.MyMessage;

import java.util.List;

/**
 * 系统消息列表. The given list is kept by reference.
 */
public class MyMessageOneAdapter extends BaseAdapter {
	private List<MyMessage> listdata;
	private Context context;

	public MyMessageOneAdapter(List<MyMessage> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message1_content, null);
			holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyMessage myMessage = listdata.get(position);
		holder.tv_context.setText(myMessage.msgcontent + "");
		holder.tv_time.setText(myMessage.prettyTime + "");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_context;
		TextView tv_time;
	}
}
