package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情格子：第position格是表情f(position+1)，getItemId返回它的图片id
 */
public class GridViewFaceAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> faceIds = new ArrayList<Integer>();

	public GridViewFaceAdapter(Context context) {
		this.context = context;
		// 表情从f001起连续编号，取到第一个没有图片的编号为止
		for (int i = 1;; i++) {
			int resId = context.getResources().getIdentifier(
					String.format("f%03d", i), "drawable", context.getPackageName());
			if (resId == 0) {
				break;
			}
			faceIds.add(resId);
		}
	}

	@Override
	public int getCount() {
		return faceIds.size();
	}

	@Override
	public Object getItem(int position) {
		return faceIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return faceIds.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setPadding(6, 6, 6, 6);
		}
		imageView.setImageResource(faceIds.get(position));
		return imageView;
	}
}
