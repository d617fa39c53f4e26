package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemesliders;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: BabyAllActivityAdapter
 * @Description： 爸妈最爱/儿歌分类列表的适配器。Same rows as BabyAllLoveAdapter, plus the tapped row
 *                highlighted.
 *
 */
public class BabyAllActivityAdapter extends BabyAllLoveAdapter {

	private Context context;
	private int selectItem = -1;

	public BabyAllActivityAdapter(List<BabyThemesliders> list, Context context) {
		// The list is null when no hot list was loaded yet; the screen then shows no rows.
		super(list != null ? list : new ArrayList<BabyThemesliders>(), context);
		this.context = context;
	}

	/** The callers do not refresh the list themselves, so this does. */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(context.getResources().getColor(
				position == selectItem ? R.color.list_item_kick : R.color.ybgse_bt));
		return view;
	}
}
