/*
 * Shows CartoonEn entries three per row: row p holds items 3p, 3p+1 and 3p+2 of the flat list.
 * Each filled slot shows a cover, a read-progress label from getProgressStatus and, when
 * darticdeplay is set, a delete area whose icon follows darticdelited. Tapping that area passes
 * the flat item index to the activity's onClickItem. Slots past the end of the list are hidden, so
 * a recycled row shows no stale items. Every bind resets visibility and listeners for all three
 * slots, because a recycled row keeps whatever state it was last given.
 */
package com.veltedor.babyplan.ui.widget;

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
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.ui.BabyMyCartoonActivity;

import java.util.ArrayList;
import java.util.List;

public class BabyMyCartoonAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this with the caller's list, so clear() empties the caller's list
	 * as well.
	 */
	private List<CartoonEn> list=new ArrayList<CartoonEn>();
	/**
	 * Typed as the activity rather than a plain Context, because delete taps call its onClickItem.
	 */
	private BabyMyCartoonActivity context;
	private DisplayImageOptions options;
	public BabyMyCartoonAdapter(List<CartoonEn> list,BabyMyCartoonActivity context){
		this.list=list;
		this.context=context;
		// Missing and failed covers show kongbai_default. Images are RGB_565, cached in memory and
		// on disc, with corners rounded by 3 pixels.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.kongbai_default) 
		.showImageForEmptyUri(R.drawable.kongbai_default) 
		.showImageOnFail(R.drawable.kongbai_default)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(3))
		.build();
	}
	/**
	 * Empties the shared list without notifying, so the caller must refresh the view afterward.
	 */
	public void clear() {
		list.clear();
	}
	
	@Override
	public int getCount() {
		// three items per row
		return list.size() % 3 == 0 ? list.size()/3 : list.size()/3 +1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_babymycartoon, null);
			holder.cartoon_pic1=(ImageView) convertView.findViewById(R.id.cartoon_huiben_pic1);
			holder.cartoon_pic2=(ImageView) convertView.findViewById(R.id.cartoon_huiben_pic2);
			holder.cartoon_pic3=(ImageView) convertView.findViewById(R.id.cartoon_huiben_pic3);
			holder.cartoon_num1=(TextView) convertView.findViewById(R.id.cartoon_huiben_num1);
			holder.cartoon_num2=(TextView) convertView.findViewById(R.id.cartoon_huiben_num2);
			holder.cartoon_num3=(TextView) convertView.findViewById(R.id.cartoon_huiben_num3);
			
			holder.ll_item_mycartoon_delete1=(LinearLayout) convertView.findViewById(R.id.ll_item_mycartoon_delete1);
			holder.ll_item_mycartoon_delete2=(LinearLayout) convertView.findViewById(R.id.ll_item_mycartoon_delete2);
			holder.ll_item_mycartoon_delete3=(LinearLayout) convertView.findViewById(R.id.ll_item_mycartoon_delete3);
			holder.iv_mycartoon_undelete1=(ImageView) convertView.findViewById(R.id.iv_mycartoon_undelete1);
			holder.iv_mycartoon_undelete2=(ImageView) convertView.findViewById(R.id.iv_mycartoon_undelete2);
			holder.iv_mycartoon_undelete3=(ImageView) convertView.findViewById(R.id.iv_mycartoon_undelete3);
			holder.iv_mycartoon_delete1=(ImageView) convertView.findViewById(R.id.iv_mycartoon_delete1);
			holder.iv_mycartoon_delete2=(ImageView) convertView.findViewById(R.id.iv_mycartoon_delete2);
			holder.iv_mycartoon_delete3=(ImageView) convertView.findViewById(R.id.iv_mycartoon_delete3);
			convertView.setTag(holder);
			
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The first slot shows item 3 * position. For row 2 with 7 items, only index 6 exists, so
		// slots two and three are hidden.
		if(3 * position < list.size()){
			// a recycled row may have had this slot hidden
			holder.cartoon_pic1.setVisibility(View.VISIBLE);
			holder.cartoon_num1.setVisibility(View.VISIBLE);
			// Sets the label background's alpha to 92 out of 255, which makes it translucent
			// behind the progress text.
			holder.cartoon_num1.getBackground().setAlpha(92);
			ImageLoader.getInstance().displayImage(list.get(3 * position).coverUrl, holder.cartoon_pic1, options);
			holder.cartoon_num1.setText(getProgressStatus(3 * position));
			// darticdeplay decides whether the delete area appears at all, and darticdelited
			// decides which of its two icons is visible.
			if(list.get(3 * position).darticdeplay){
				holder.ll_item_mycartoon_delete1.setVisibility(View.VISIBLE);
				if(list.get(3 * position).darticdelited){
					holder.iv_mycartoon_delete1.setVisibility(View.VISIBLE);
					holder.iv_mycartoon_undelete1.setVisibility(View.GONE);
				}else if(!list.get(3 * position).darticdelited){
					holder.iv_mycartoon_delete1.setVisibility(View.GONE);
					holder.iv_mycartoon_undelete1.setVisibility(View.VISIBLE);
				}
				// The listener is set again on every bind, so a recycled row reports the index it
				// shows now.
				holder.ll_item_mycartoon_delete1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						context.onClickItem(3 * position);
					}
				});
			}else if(!list.get(3 * position).darticdeplay){
				holder.ll_item_mycartoon_delete1.setVisibility(View.GONE);
			}
		}else{
			// Hides the first slot when the row has no item for it.
			holder.cartoon_pic1.setVisibility(View.GONE);
			holder.cartoon_num1.setVisibility(View.GONE);
			holder.iv_mycartoon_delete1.setVisibility(View.GONE);
			holder.iv_mycartoon_undelete1.setVisibility(View.GONE);
		}
		// The second slot shows item 3 * position + 1. With 4 items, row 1 fills only slot one,
		// with index 3, so this slot is hidden.
		if(3 * position + 1 < list.size()){
			// a recycled row may have had this slot hidden
			holder.cartoon_pic2.setVisibility(View.VISIBLE);
			holder.cartoon_num2.setVisibility(View.VISIBLE);
			holder.cartoon_num2.getBackground().setAlpha(92);
			ImageLoader.getInstance().displayImage(list.get(3 * position + 1).coverUrl, holder.cartoon_pic2, options);
			holder.cartoon_num2.setText(getProgressStatus(3 * position + 1));
			if(list.get(3 * position + 1).darticdeplay){
				holder.ll_item_mycartoon_delete2.setVisibility(View.VISIBLE);
				if(list.get(3 * position + 1).darticdelited){
					holder.iv_mycartoon_delete2.setVisibility(View.VISIBLE);
					holder.iv_mycartoon_undelete2.setVisibility(View.GONE);
				}else if(!list.get(3 * position + 1).darticdelited){
					holder.iv_mycartoon_delete2.setVisibility(View.GONE);
					holder.iv_mycartoon_undelete2.setVisibility(View.VISIBLE);
				}
				holder.ll_item_mycartoon_delete2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						context.onClickItem(3 * position + 1);
					}
				});
			}else if(!list.get(3 * position + 1).darticdeplay){
				holder.ll_item_mycartoon_delete2.setVisibility(View.GONE);
			}
		}else{
			// The delete area is hidden here as well as the icons, so a recycled row cannot keep a
			// stale click target.
			holder.cartoon_pic2.setVisibility(View.GONE);
			holder.cartoon_num2.setVisibility(View.GONE);
			holder.ll_item_mycartoon_delete2.setVisibility(View.GONE);
			holder.iv_mycartoon_delete2.setVisibility(View.GONE);
			holder.iv_mycartoon_undelete2.setVisibility(View.GONE);
		}
		// The third slot shows item 3 * position + 2, which is present only when the list reaches
		// that index.
		if(3 * position + 2 < list.size()){
			// a recycled row may have had this slot hidden
			holder.cartoon_pic3.setVisibility(View.VISIBLE);
			holder.cartoon_num3.setVisibility(View.VISIBLE);
			holder.cartoon_num3.getBackground().setAlpha(92);
			ImageLoader.getInstance().displayImage(list.get(3 * position + 2).coverUrl, holder.cartoon_pic3, options);
			holder.cartoon_num3.setText(getProgressStatus(3 * position + 2));
			if(list.get(3 * position + 2).darticdeplay){
				holder.ll_item_mycartoon_delete3.setVisibility(View.VISIBLE);
				if(list.get(3 * position + 2).darticdelited){
					holder.iv_mycartoon_delete3.setVisibility(View.VISIBLE);
					holder.iv_mycartoon_undelete3.setVisibility(View.GONE);
				}else if(!list.get(3 * position + 2).darticdelited){
					holder.iv_mycartoon_delete3.setVisibility(View.GONE);
					holder.iv_mycartoon_undelete3.setVisibility(View.VISIBLE);
				}
				holder.ll_item_mycartoon_delete3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						context.onClickItem(3 * position + 2);
					}
				});
			}else if(!list.get(3 * position + 2).darticdeplay){
				holder.ll_item_mycartoon_delete3.setVisibility(View.GONE);
			}
		}else{
			// The third slot is hidden the same way as the second.
			holder.cartoon_pic3.setVisibility(View.GONE);
			holder.cartoon_num3.setVisibility(View.GONE);
			holder.ll_item_mycartoon_delete3.setVisibility(View.GONE);
			holder.iv_mycartoon_delete3.setVisibility(View.GONE);
			holder.iv_mycartoon_undelete3.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Turns an item's progress into a label. 0 gives 未读; equal to the total gives 已读完; below the
	 * total gives a percentage; above the total falls back to 未读. When both values are 0, the
	 * first test wins and the label is 未读.
	 */
	private String getProgressStatus(int position){
		String str_progress = "";
		int curProgress = list.get(position).curProgress;
		int totalProgress = list.get(position).totalProgress;
		if(curProgress == 0){
			str_progress = "未读";
		}else if(curProgress == totalProgress){
			str_progress = "已读完";
		}else if(totalProgress > curProgress){
			// The math runs in long and truncates: 3 of 8 gives 300 / 8 = 37, shown as 已读37%.
			str_progress = "已读"+(curProgress * 100L / totalProgress)+"%";
		}else{
			str_progress = "未读";
		}
		return str_progress;
	}
	
    /**
     * Caches the three slots of a row: for each slot a cover, a progress label, a delete area and
     * its two icons.
     */
    static class ViewHolder{
    	ImageView cartoon_pic1;
    	ImageView cartoon_pic2;
    	ImageView cartoon_pic3;
    	TextView cartoon_num1;
    	TextView cartoon_num2;
    	TextView cartoon_num3;
    	
    	LinearLayout ll_item_mycartoon_delete1;
    	LinearLayout ll_item_mycartoon_delete2;
    	LinearLayout ll_item_mycartoon_delete3;
    	ImageView iv_mycartoon_undelete1;
    	ImageView iv_mycartoon_undelete2;
    	ImageView iv_mycartoon_undelete3;
    	ImageView iv_mycartoon_delete1;
    	ImageView iv_mycartoon_delete2;
    	ImageView iv_mycartoon_delete3;
	}
}
