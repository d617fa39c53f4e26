/*
 * Binds a list of article items to rows showing title, summary, creation time, read count and a
 * rounded cover image from Universal Image Loader. Views are looked up once per inflated row and
 * kept in a ViewHolder stored as the row's tag, so recycled rows only rebind data.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.article;

import java.util.List;

public class InformationshouyeAdapter extends BaseAdapter {
	private List<article> listdata;

	private Context context;
	private DisplayImageOptions options;

	/**
	 * listdata is kept by reference, so the caller's list and this adapter share the same
	 * contents.
	 */
	public InformationshouyeAdapter(List<article> listdata, Context context) {
		super();
		this.listdata = listdata;
		this.context = context;
			
				// RGB_565 decodes covers at two bytes per pixel.
				options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default) // 加载时的图片
						.showImageForEmptyUri(R.drawable.kongbai_default) // uri为空的图片
						.showImageOnFail(R.drawable.kongbai_default) // 加载失败的图片

						.bitmapConfig(Bitmap.Config.RGB_565)
						.cacheInMemory() // 加载图片时会在内存中加载缓存
						.cacheOnDisc() // 加载图片时会在磁盘中加载缓存
						.displayer(new RoundedBitmapDisplayer(3)) // 图片的圆角弧度
						.build();
	}

	public InformationshouyeAdapter() {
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
	  * Empties the shared list itself, which also empties the caller's list. It does not call
	  * notifyDataSetChanged, so the view refreshes only when that is called.
	  */
	 public void clear() {  
          listdata.clear();  
      }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;//声明一个自己写的辅助器，用于装载一些控件，辅助convertView
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_informatianshouye, null);
			hold.artitle = (TextView) convertView.findViewById(R.id.tv_item_information_title);
			hold.arzheyao = (TextView) convertView.findViewById(R.id.tv_item_information_neirong);
			hold.arcreatetime = (TextView) convertView.findViewById(R.id.tv_item_information_createtime);
			hold.arreadnum = (TextView) convertView.findViewById(R.id.tv_item_information_readnum);
			hold.imgconer = (ImageView) convertView.findViewById(R.id.iv_item_formation_conver);
			convertView.setTag(hold);//将辅助器记录在不同的convertView中
		}else {
			hold = (ViewHolder) convertView.getTag();//取出之前存在tag中的辅助器
		}
		
		hold.artitle.setText(listdata.get(position).artitle);
		hold.arzheyao.setText(listdata.get(position).arsummary);
		hold.arcreatetime.setText(listdata.get(position).arcreate);
		hold.arreadnum.setText(listdata.get(position).arreadNum);				
			// The cover is rebound on every call, so the loader replaces a recycled row's old
			// cover with this row's image or the stub.
			ImageLoader.getInstance().displayImage(
					listdata.get(position).arcoverUrl, 
					hold.imgconer, 
					options);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView artitle;
		TextView arzheyao;
		TextView arcreatetime;
		TextView arreadnum;
		ImageView imgconer;
	}

}
