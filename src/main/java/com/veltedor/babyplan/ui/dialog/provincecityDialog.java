/*
 * Shows a list of region names in a ListView inside a dialog and hands the tapped name back to the
 * activity that opened it. The constructor stores the context, the names and a type code, and
 * onCreate builds the list with the inner adapter. Each row's click listener reads the row index
 * from its tag and uses type to pick which activity's setProvince(name, index) to call, then
 * dismisses the dialog. For type 1, 2 or 3 the context must be that activity, or the cast in the
 * listener throws ClassCastException.
 */
package com.veltedor.babyplan.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.BabyAcitivity;
import com.veltedor.babyplan.ui.MineinformationActivity;
import com.veltedor.babyplan.ui.PregnancyActivity;

import java.util.List;

/**
 * 
 * @Description:省份选择对话框
 * @File:provincecityDialog.java
 * @Package com.veltedor.babyplan.ui.dialog
 */
public class provincecityDialog extends Dialog {
	private static final String Tag = "provincecityDialog";
	Context context;
	private List<String> ls;
	// ListView 当前选择地区Item
	ListView lcproListView;

	/**
	 * 0：无操作 1.pregnancyActivity 2.BabyActivity 3.MineinformationActivity
	 */
	private int type;

	/**
	 * theme is the style resource passed to Dialog; ls is kept by reference, not copied, and the
	 * same list object is handed to the adapter in onCreate.
	 */
	public provincecityDialog(Context context, int theme, List<String> ls, int type) {
		super(context, theme);
		this.context = context;
		this.ls = ls;
		this.type = type;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContentView must come before findViewById, or the lookup finds no ListView and
		// setAdapter throws a NullPointerException.
		setContentView(R.layout.dialog_provincecity);
		lcproListView = (ListView) findViewById(R.id.lv_provincecity_dialog);
		procityAdapter mprocity = new procityAdapter(context, ls);
		lcproListView.setAdapter(mprocity);
	}

	/**
	 * A non-static inner class, so row clicks can read the dialog's type field and call the
	 * dialog's dismiss().
	 */
	class procityAdapter extends BaseAdapter {
		private List<String> ls;
		private Context context;

		public procityAdapter(Context context, List<String> ls) {
			this.ls = ls;
			this.context = context;

		}

		@Override
		public int getCount() {
			return ls.size();
		}

		@Override
		public Object getItem(int position) {
			return ls.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its index, for example 3 for the fourth name.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 获取当前的item信息
			String info = ls.get(position);
			// 当前的holder
			ViewHolder holder;
			// A null convertView means a new row to inflate; otherwise a scrolled-off row is
			// reused along with its cached holder.
			if (convertView == null) {
				// 初始化holder
				holder = new ViewHolder();
				// 填充布局
				convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_provincecity, null);
				// 获取省份、城市组件
				holder.tvpc = (TextView) convertView.findViewById(R.id.tv_provincecity_dialog);
				// 缓存holder
				convertView.setTag(holder);
			} else {
				// 获取holder

				holder = (ViewHolder) convertView.getTag();
			}
			// 设置地市名称
			holder.tvpc.setText(info);
			// 设置TAG当前省份/地市编号，用来获取当前点击的省份地市
			holder.tvpc.setTag(position);
			// 设置省份/地市点击事件
			holder.tvpc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 获取当前TAG标签中的值
					int position = (Integer) v.getTag();
					// The index comes from the tag written during binding, so a recycled TextView
					// reports the row it currently shows. For example, type 2 with a tap on index
					// 4 calls BabyAcitivity.setProvince(ls.get(4), 4) and then closes the dialog.
					switch (type) {
						case 1:
							((PregnancyActivity) context).setProvince(ls.get(position), position);
							dismiss();
							break;
						case 2:
							((BabyAcitivity) context).setProvince(ls.get(position), position);
							dismiss();
							break;
						case 3:
							((MineinformationActivity) context).setProvince(ls.get(position), position);
							dismiss();
							break;

						// For type 0 or any other value a tap does nothing and the dialog stays
						// open.
						default:
							break;
					}
				}
			});
			// The click listener is replaced on every bind, so a reused row never keeps the
			// previous row's handler.
			return convertView;
		}
	}

	// 地市组件配备器
	static class ViewHolder {
		// 地市名称
		TextView tvpc;
	}

}
