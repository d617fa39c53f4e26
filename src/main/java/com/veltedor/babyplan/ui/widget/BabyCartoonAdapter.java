/*
 * Shows cartoon entries two per row, each column with a cover image, a title and an article count.
 * Row p binds items 2p and 2p+1, so getCount rounds half the list size up. A column whose item is
 * absent is hidden. Tapping a cover opens BabyCartoonContextActivity for that item.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.ui.BabyCartoonContextActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡通listview的适配器，分成两列一行
 */
public class BabyCartoonAdapter extends BaseAdapter {

	/**
	 * The list backing the rows, paired two to a row; the constructor replaces it with the
	 * caller's list object.
	 */
	private List<CartoonEn> list=new ArrayList<CartoonEn>();
	private Context context;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
		
	/**
	 * pList must not be null, since its size is logged before anything else. The list is kept as
	 * given, so later changes by the caller show on the next redraw.
	 */
	public BabyCartoonAdapter(List<CartoonEn> pList,Context pContext){
		Log.d("adapter size:", pList.size()+"");
		list=pList;
		context=pContext;
		// RGB_565 uses two bytes per pixel with no alpha, and RoundedBitmapDisplayer rounds the
		// corners with a 3-pixel radius. Bitmaps are cached both in memory and on disk.
		options=new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(3))
		.build();
	}
	/**
	 * Empties the shared list itself, so the caller's list is emptied too. The view refreshes only
	 * after observers are notified.
	 */
	public void clear(){
		list.clear();
	}
	
	@Override
	public int getCount() {
		// Rounds half the size up. For example, 5 items give 2 full rows plus 1 row holding a
		// single item, so 3 rows; 4 items give 2 rows.
		return list.size() % 2 ==0 ? list.size()/2 : list.size()/2+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_babycartoon, null);
			holder.cartoon_pic1=(ImageView)convertView.findViewById(R.id.cartoon_huiben_pic1);
			holder.cartoon_pic2=(ImageView)convertView.findViewById(R.id.cartoon_huiben_pic2);
			
			holder.cartoon_num1=(TextView)convertView.findViewById(R.id.cartoon_huiben_num1);
			holder.cartoon_num2=(TextView)convertView.findViewById(R.id.cartoon_huiben_num2);
			holder.cartoon_huiben_name1=(TextView)convertView.findViewById(R.id.cartoon_huiben_name1);
			holder.cartoon_huiben_name2=(TextView)convertView.findViewById(R.id.cartoon_huiben_name2);
			holder.cartoon_view2=convertView.findViewById(R.id.cartoon_view2);
			holder.rela_la2=(RelativeLayout)convertView.findViewById(R.id.rela_la2);
			
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder)convertView.getTag();
		}
		
		// The first column always has an item, because row p exists only if 2p is below the list
		// size.
		holder.cartoon_num1.setText("共"+list.get(position*2).articleNum+"本");
		// Keeps the raw count on the view next to its formatted text.
		holder.cartoon_num1.setTag(list.get(position*2).articleNum);
		holder.cartoon_huiben_name1.setText(list.get(position*2).title);
		ImageLoader.getInstance().displayImage(list.get(position*2).coverUrl, holder.cartoon_pic1,options);
		
		//动画跳转到绘本章节页
		holder.cartoon_pic1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(context,BabyCartoonContextActivity.class);
				 // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				 // EXCLUDE_FROM_RECENTS keeps the new task out of the recent-apps list.
				 mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mIntent.putExtra("relateid", list.get(position*2).relateId);//相关id
				context.startActivity(mIntent);
			}
		});
		// The second item exists only when 2p+1 is below the size. With 5 items, row 2 has index
		// 5, which is not below 5, so the second column is hidden.
		if(position*2+1<list.size()){
			// a recycled row may have had its second column hidden
			holder.rela_la2.setVisibility(View.VISIBLE);
			holder.cartoon_view2.setVisibility(View.VISIBLE);
			holder.cartoon_huiben_name2.setVisibility(View.VISIBLE);
			holder.cartoon_num2.setText("共"+list.get(position*2+1).articleNum+"本");
			holder.cartoon_num2.setTag(list.get(position*2+1).articleNum);
			holder.cartoon_huiben_name2.setText(list.get(position*2+1).title);
			ImageLoader.getInstance().displayImage(list.get(position*2+1).coverUrl, holder.cartoon_pic2,options);
			
			//动画跳转到绘本章节页
			holder.cartoon_pic2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,BabyCartoonContextActivity.class);
					 mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					mIntent.putExtra("relateid", list.get(position*2+1).relateId);//相关id
					context.startActivity(mIntent);
				}
			});
		}else {
			// Hides the second column's layout, divider and title, leaving a single-item last row.
			holder.rela_la2.setVisibility(View.GONE);
			holder.cartoon_view2.setVisibility(View.GONE);
			holder.cartoon_huiben_name2.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		ImageView cartoon_pic1;
		ImageView cartoon_pic2;
		TextView cartoon_num1;
		TextView cartoon_num2;
		TextView cartoon_huiben_name1;
		TextView cartoon_huiben_name2;
		View cartoon_view2;
		RelativeLayout rela_la2;
	}
}
