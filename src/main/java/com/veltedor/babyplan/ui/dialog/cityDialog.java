/*
 * Lists strings in a scrollable list and hands the tapped one to the screen that opened the
 * dialog. onCreate attaches procityAdapter over the same list passed in. Each row's click reads
 * its position from the row's tag and, depending on type, calls setCity on PregnancyActivity,
 * BabyAcitivity or MineinformationActivity, then dismisses. The context must be the activity
 * matching type, since it is cast without a check.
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

public class cityDialog extends Dialog{

	private List<String> ls;
	ListView lcproListView;

	/**
	 * Values outside 1 to 3 make a row click send nothing and leave the dialog open.
	 */
	private int type;
	// 1是孕育模块里面的市 2是儿童模块里面的市 3是我的信息模块所在的市
	private static final String Tag = "cityDialog";

	Context context;

	public cityDialog(Context context, int theme, List<String> ls,int type) {
		super(context, theme);
		this.context = context;
		this.ls = ls;
		this.type=type;
	}

	

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_city);
		lcproListView = (ListView) findViewById(R.id.lv_city_dialog);
		procityAdapter mprocity = new procityAdapter(context, ls);
		lcproListView.setAdapter(mprocity);
	}

	class procityAdapter extends BaseAdapter {
		private Context context;
		private List<String> ls;

		public procityAdapter(Context context, List<String> l) {
			this.ls = l;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String info = ls.get(position);
			// Rows are recycled: a new row inflates the layout and keeps a ViewHolder in its tag,
			// while a recycled row reuses that holder and skips findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_item_provincecity, null);
				holder.tvpc = (TextView) convertView
						.findViewById(R.id.tv_provincecity_dialog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvpc.setText(info);
			// A recycled row is rebound to a new position, so the position is stored on the
			// TextView and read back at click time; the listener set next replaces the old one on
			// each bind.
			holder.tvpc.setTag(position);
			holder.tvpc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int position = (Integer) v.getTag();

					switch (type) {
					case 1:
						((PregnancyActivity) context).setCity(ls.get(position));
						cityDialog.this.dismiss();
						break;
					case 2:
						((BabyAcitivity) context).setCity(ls.get(position));
						cityDialog.this.dismiss();
						break;
					case 3:
						((MineinformationActivity) context).setCity(ls.get(position));
						cityDialog.this.dismiss();
						break;
					default:
						break;
					}

				}
			});

			return convertView;
		}
	}

	static class ViewHolder {
		TextView tvpc;

	}

}
