/*
 * Binds a list of articleday items to rows showing title, summary, creation time and a cover image
 * loaded by Universal Image Loader with rounded corners. Each row also shows a delete strip when
 * darticdeplay is true. Inside that strip it shows either the delete or the undelete icon,
 * depending on darticdelited. getView looks up every view on each call and keeps the last ones in
 * adapter fields.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.articleday;

import java.util.List;

public class InformationdayAdapter extends BaseAdapter {
	private List<articleday> listdata;

	private Context context;
	private DisplayImageOptions options;
	/**
	 * The list is kept by reference, so changes the caller makes appear once the adapter is told
	 * to refresh.
	 */
	public InformationdayAdapter(List<articleday> listdata, Context context) {
		super();
		this.listdata = listdata;
		this.context = context;		
				// RGB_565 stores two bytes per pixel instead of four, halving the memory of each
				// decoded cover at the cost of alpha.
				options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default) // 加载时的图片
						.showImageForEmptyUri(R.drawable.kongbai_default) // uri为空的图片
						.showImageOnFail(R.drawable.kongbai_default) // 加载失败的图片

						.bitmapConfig(Bitmap.Config.RGB_565)
						.cacheInMemory() // 加载图片时会在内存中加载缓存
						.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
						.displayer(new RoundedBitmapDisplayer(3)) // 图片的圆角弧度
						.build();

	}

	public InformationdayAdapter() {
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
	private TextView artitle;
	/**
	 * These fields are reassigned on every getView call, so they only ever point at the views of
	 * the row bound last.
	 */
	private TextView arzheyao;
	private TextView arcreatetime;
	private ImageView imgconer;
	 private ImageView isdeleteiamgeView;
	 private ImageView unisdeleteiamgeView;
	 LinearLayout isdeletelinearlayout;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// No holder is used, so each bind repeats the findViewById lookups below for new and
		// recycled rows alike.
		if(convertView==null){				
			convertView = LayoutInflater.from(context).inflate(		
				R.layout.item_informationdaydelete, null);				
		}
		artitle=(TextView) convertView.findViewById(R.id.tv_item_informationdaydelete_title);
		artitle.setText(listdata.get(position).dartitle);
		arzheyao=(TextView) convertView.findViewById(R.id.tv_item_formationdaydelete_neirong);
		arzheyao.setText(listdata.get(position).darsummary);
		
		arcreatetime=(TextView) convertView.findViewById(R.id.tv_item_formationdaydelete_createtime);
		arcreatetime.setText(listdata.get(position).darcreate);
		isdeletelinearlayout=(LinearLayout) convertView.findViewById(R.id.ll_item_informationdetals_delete);
	
		// Both states set visibility explicitly, which a recycled row needs in order to drop the
		// previous row's setting.
		if(listdata.get(position).darticdeplay){
			isdeletelinearlayout.setVisibility(View.VISIBLE);
		}else if(!listdata.get(position).darticdeplay){
			isdeletelinearlayout.setVisibility(View.GONE);
		}
		
		isdeleteiamgeView=(ImageView) convertView.findViewById(R.id.iv_informationdaydelete_delete);
		unisdeleteiamgeView=(ImageView) convertView.findViewById(R.id.iv_informationdaydelete_undelete);
		
		// Exactly one of the two icons is visible per row: delete when darticdelited is true,
		// undelete otherwise.
		if(listdata.get(position).darticdelited){
			isdeleteiamgeView.setVisibility(View.VISIBLE);
			unisdeleteiamgeView.setVisibility(View.GONE);
		}else if (!listdata.get(position).darticdelited){
			isdeleteiamgeView.setVisibility(View.GONE);
			unisdeleteiamgeView.setVisibility(View.VISIBLE);
		}
		

		
		imgconer=(ImageView) convertView.findViewById(R.id.tv_item_formationdaydelete_conver);
		// The loader shows kongbai_default while loading, for an empty URL, or on failure, as set
		// in options.
		ImageLoader.getInstance().displayImage(
				listdata.get(position).darcoverUrl, //要加载资源的路径
				imgconer, //用来显示图片的imgaeView
				options);

		return convertView;
	}

	static class ViewHolder {
		TextView artitle;
		TextView arzheyao;
		TextView arcreatetime;
		ImageView imgconer;
		ImageView isdeleteiamgeView;
		ImageView unisdeleteiamgeView;
		LinearLayout isdeletelinearlayout;
	}

}
