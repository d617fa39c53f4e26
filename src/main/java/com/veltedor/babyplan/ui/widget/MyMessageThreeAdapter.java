/*
 * Backs a ListView of MyMessageFollow rows. setList replaces the held items, and getView inflates
 * item_message3_content only for a new row, caches its views in a ViewHolder tag, and fills six
 * text fields from the item at that position. setSelectItem stores one position, whose row gets
 * the list_item_kick background; every other row gets ybgse_bt. The stored value is read only when
 * rows are bound, so a new selection shows on the next redraw.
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
import com.veltedor.babyplan.mode.MyMessageFollow;

import java.util.ArrayList;
import java.util.List;

public class MyMessageThreeAdapter  extends BaseAdapter {
	private List<MyMessageFollow> listdata=new ArrayList<MyMessageFollow>();
	private Context context;
	/**
	 * -1 matches no position, so by default no row is highlighted.
	 */
	private int selectItem = -1;
	int clickposition=-1;

	public MyMessageThreeAdapter() {

	}
	/**
	 * Keeps the given list itself rather than a copy, so setList and clear also change the
	 * caller's list.
	 */
	public MyMessageThreeAdapter(List<MyMessageFollow> listdata, Context context) {
		this.listdata = listdata;
		this.context = context;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	/**
	 * A null list leaves the items unchanged; otherwise the items are cleared and the new ones
	 * appended in order.
	 */
	public void setList(List<MyMessageFollow> list) {
		if (list != null) {
			clear();
			for (MyMessageFollow schemes : list) {
				listdata.add(schemes);
			}
		} else {
			return;
		}
	}
	public void clear() {
		listdata.clear();
	}
	public List<MyMessageFollow> getList() {
		return listdata;
	}
	public int getCount() {
		return listdata.size();
	}

	public Object getItem(int position) {
		return listdata.get(position);
	}

	/**
	 * The id is the position, so it follows the row's place, not the item.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message3_content, null);
			holder.tv_item_baby_zhuti = ((TextView) convertView.findViewById(R.id.follow_MyTheme));
			holder.tv_item_baby_mingzi = ((TextView) convertView.findViewById(R.id.follow_username));
			holder.tv_item_baby_yunqi = ((TextView) convertView.findViewById(R.id.follow_BabyTime));
			holder.tv_item_baby_pltime = ((TextView) convertView.findViewById(R.id.follow_TalkTime));
			holder.tv_item_baby_guanzhu = ((TextView) convertView.findViewById(R.id.follow_MyNum));
			holder.tv_item_baby_liuyan = ((TextView) convertView.findViewById(R.id.follow_TalkMyNum));	
			holder.iv_item_baby_isBemore = ((ImageView) convertView.findViewById(R.id.follow_isbemore));	
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a color because a recycled row keeps the background from its previous
		// position.
		if (position == selectItem) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.list_item_kick));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ybgse_bt));
		}
		MyMessageFollow babyallcontent = (MyMessageFollow) listdata.get(position);
		// Appending an empty string turns a null field into the text null instead of failing.
		holder.tv_item_baby_zhuti.setText(babyallcontent.FollowMyTheme+ "");
		holder.tv_item_baby_mingzi.setText(babyallcontent.FollowuserName+ "");
		// Wraps the value in parentheses, e.g. 12 shows as (12).
		holder.tv_item_baby_yunqi.setText("("+babyallcontent.FollowBabyTime+ ")");
		holder.tv_item_baby_pltime.setText(babyallcontent.FollowTalkTime+ "");
		holder.tv_item_baby_guanzhu.setText(babyallcontent.FollowMyNum+ "");
		holder.tv_item_baby_liuyan.setText(babyallcontent.FollowTalkMyNum+ "");
		return convertView;
	}
	static class ViewHolder {
		TextView tv_item_baby_zhuti;
		TextView tv_item_baby_mingzi;
		TextView tv_item_baby_yunqi;
		TextView tv_item_baby_pltime;
		TextView tv_item_baby_guanzhu;
		TextView tv_item_baby_liuyan;
		ImageView iv_item_baby_isBemore;
	}
}
