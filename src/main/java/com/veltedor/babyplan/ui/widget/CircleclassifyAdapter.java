/*
 * Shows circle modules as list rows. Each row has a round cover loaded by Universal Image Loader,
 * the name, the description, and a line with total and today's post counts. Views are reused
 * through a ViewHolder stored in the tag.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.Node;

import java.util.List;

/**
 * 圈子模块列表，一行一个圈子
 */
public class CircleclassifyAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so the caller must call notifyDataSetChanged after changing the list.
	 */
	private List<Node> listdata;
	private Context context;

	public CircleclassifyAdapter(List<Node> listdata, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters from the row layout
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_circleclassify_list, null);
			holder = new ViewHolder();
			holder.pic = (RoundImageView) convertView
					.findViewById(R.id.ri_item_circleclasssify_pic);
			holder.modulename = (TextView) convertView
					.findViewById(R.id.tv_item_circleclassify_modulename);
			holder.posttitle = (TextView) convertView
					.findViewById(R.id.tv_item_circleclassify_posttitle);
			holder.postnum = (TextView) convertView
					.findViewById(R.id.tv_item_circleclassify_postnum);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder, so every field below is rewritten for the new node.
			holder = (ViewHolder) convertView.getTag();
		}
		Node node = listdata.get(position);
		// No DisplayImageOptions are passed, so the loader's defaults apply to these covers.
		ImageLoader.getInstance().displayImage(node.coverResourceUrl, holder.pic);
		holder.modulename.setText(node.name);
		holder.posttitle.setText(node.desc);
		// With articleNum 120 and todayArticleNum 5, the line reads "帖子120 今日5".
		holder.postnum.setText("帖子" + node.articleNum + " 今日" + node.todayArticleNum);
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to an adapter instance.
	 */
	static class ViewHolder {
		private RoundImageView pic;
		private TextView modulename;
		private TextView posttitle;
		private TextView postnum;
	}
}
