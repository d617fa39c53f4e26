/*
 * Binds indicatorMap entries to rows of item_apprasalresult_norm, each showing a color swatch, the
 * indicator's name and its score followed by 分. The swatch color depends only on the row index,
 * not on the data. A row view is inflated only when there is none to recycle, and its child views
 * are looked up again on each call.
 */
package com.veltedor.babyplan.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.indicatorMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class appraisalresultAdapter extends BaseAdapter {
	private List<indicatorMap> listdata;
	private Context context;
	private Map<Integer, Drawable> drawables;
	private Button msekuai;
	private TextView name;
	private TextView score;

	public appraisalresultAdapter(List<indicatorMap> listdata, Context context) {
		super();
		this.listdata = listdata;
		this.context = context;
		// A fresh HashMap is created for each adapter and is not read by any method shown here.
		drawables=new HashMap<Integer, Drawable>();
	}

	/**
	 * Leaves listdata and context null; the adapter can be bound only after the two-argument
	 * constructor.
	 */
	public appraisalresultAdapter() {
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

	/**
	 * Suppresses the lint check that flags a resource id used as a color. The ids below are first
	 * resolved to color values through getColor.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_apprasalresult_norm, null);
		}
		msekuai=(Button) convertView.findViewById(R.id.bt_item_appraisalresult_sekuai);
		// 按位置给色块设置颜色
		switch (position) {
		case 0:
			msekuai.setBackgroundColor(convertView.getResources().getColor(R.color.apprasalresult1));
			break;
		case 1:
			msekuai.setBackgroundColor(convertView.getResources().getColor(R.color.apprasalresult2));
			break;
		case 2:
			msekuai.setBackgroundColor(convertView.getResources().getColor(R.color.apprasalresult3));
			break;
		case 3:
			msekuai.setBackgroundColor(convertView.getResources().getColor(R.color.apprasalresult5));
			break;
		case 4:
			msekuai.setBackgroundColor(convertView.getResources().getColor(R.color.apprasalresult6));
			break;
		case 5:
			msekuai.setBackgroundColor(convertView.getResources().getColor(R.color.apprasalresult7));
			break;
		default:
			break;
		}
		name=(TextView) convertView.findViewById(R.id.tv_item_appraisalresult_name);
		name.setText(listdata.get(position).name);
		score=(TextView) convertView.findViewById(R.id.tv_item_appraisalresult_score);
		// The score is joined with 分, so a score of 85 is shown as "85分".
		score.setText(listdata.get(position).score+"分");
		return convertView;
	}

}
