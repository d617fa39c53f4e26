/*
 * Shows collected AnimationEn items two per row for MycollectActivity. Row n holds items 2n and
 * 2n+1, so the row count is the item count halved and rounded up. Each half shows a title, a fixed
 * episode label and a cover, with kongbai_default as the placeholder, empty-URI and failure image.
 * When an item's darticdeplay flag is set, its delete area appears and darticdelited chooses
 * between two icons. Tapping that area calls onClickCheckBoxForAnimation on the activity with the
 * item's index in the list.
 */
package com.veltedor.babyplan.ui.widget;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.ui.MycollectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的动漫,adapter
 *
 */
public class MycollectAnimationAdapter extends BaseAdapter {

	private List<AnimationEn> list=new ArrayList<AnimationEn>();
	/**
	 * Typed as the activity rather than a plain Context because rows call
	 * onClickCheckBoxForAnimation on it; it also serves as the inflater's context.
	 */
	private MycollectActivity context;
	private DisplayImageOptions options;

	public MycollectAnimationAdapter(List<AnimationEn> list,MycollectActivity context) {
		this.list=list;
		this.context=context;
		options=new DisplayImageOptions.Builder()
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
	 * 清空存储
	 */
	public void clear(){
		// Empties the caller's list too, since the constructor keeps that list itself.
		list.clear();
	}

	@Override
	public int getCount() {
		// Rounds up: 5 items give 5/2+1 = 3 rows, 4 items give 2, and 0 give 0.
		return list.size() % 2 ==0?list.size() / 2:list.size()/2+1;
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
		ViewHolder holder ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babyanimation_mycollect, null);
			holder.cartoon_pic1 = (ImageView) convertView.findViewById(R.id.cartoon_huiben_pic1);
			holder.cartoon_pic2 = (ImageView) convertView.findViewById(R.id.cartoon_huiben_pic2);
			holder.cartoon_num1 = (TextView) convertView.findViewById(R.id.cartoon_huiben_num1);
			holder.cartoon_num2 = (TextView) convertView.findViewById(R.id.cartoon_huiben_num2);
			holder.cartoon_huiben_name1 = (TextView) convertView.findViewById(R.id.cartoon_huiben_name1);
			holder.cartoon_huiben_name2 = (TextView) convertView.findViewById(R.id.cartoon_huiben_name2);
			holder.rela_out=(RelativeLayout) convertView.findViewById(R.id.animation_relativelayout_mis);
			holder.cartoon_view1=convertView.findViewById(R.id.cartoon_view1);
			holder.cartoon_view2=convertView.findViewById(R.id.cartoon_view2);

			//删除
			holder.ll_item_animation_delete1=(LinearLayout) convertView.findViewById(R.id.ll_item_animation_delete1);
			holder.ll_item_animation_delete2=(LinearLayout) convertView.findViewById(R.id.ll_item_animation_delete2);
			holder.iv_animation_undelete1=(ImageView) convertView.findViewById(R.id.iv_animation_undelete1);
			holder.iv_animation_undelete2=(ImageView) convertView.findViewById(R.id.iv_animation_undelete2);
			holder.iv_animation_delete1=(ImageView) convertView.findViewById(R.id.iv_animation_delete1);
			holder.iv_animation_delete2=(ImageView) convertView.findViewById(R.id.iv_animation_delete2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The left half is item position*2, e.g. row 2 shows items 4 and 5. For any row below
		// getCount this index is in range, since 2*(ceil(n/2)-1) is at most n-1.
		if(position*2<list.size()){


			// The episode text is fixed, while the item's articleNum is stored as the view's tag.
			holder.cartoon_num1.setText("共1集");
			holder.cartoon_num1.setTag(list.get(position*2).articleNum);
			holder.cartoon_huiben_name1.setText(list.get(position*2).title);
			ImageLoader.getInstance().displayImage(list.get(position*2).coverUrl, holder.cartoon_pic1, options);
			// 删除
			if (list.get(position*2).darticdeplay) {
				holder.ll_item_animation_delete1.setVisibility(View.VISIBLE);
				// darticdelited picks the icon: the delete icon when set, the undelete icon
				// otherwise.
				if (list.get(position*2).darticdelited){
					holder.iv_animation_delete1.setVisibility(View.VISIBLE);
					holder.iv_animation_undelete1.setVisibility(View.GONE);
				}else if(!list.get(position*2).darticdelited){
					holder.iv_animation_delete1.setVisibility(View.GONE);
					holder.iv_animation_undelete1.setVisibility(View.VISIBLE);
				}
				// A new listener on each bind makes the click report this row's current index,
				// position*2.
				holder.ll_item_animation_delete1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						context.onClickCheckBoxForAnimation(position*2);
					}
				});
			} else if(!list.get(position*2).darticdeplay){
				holder.ll_item_animation_delete1.setVisibility(View.GONE);
			}
		}else{
				// Hides the left half and both of its icons.
				holder.cartoon_view1.setVisibility(View.GONE);
				holder.iv_animation_delete1.setVisibility(View.GONE);
				holder.iv_animation_undelete1.setVisibility(View.GONE);
		}
		// The right half exists only when the count reaches 2*position+2. With 5 items, row 2
		// checks 5 < 5, which is false, so its right half is hidden.
		if(position*2+1<list.size()){
			
			holder.cartoon_num2.setText("共1集");
			holder.cartoon_num2.setTag(list.get(position*2+1).articleNum);
		  holder.cartoon_huiben_name2.setText(list.get(position*2+1).title);
		  ImageLoader.getInstance().displayImage(list.get(position*2+1).coverUrl, holder.cartoon_pic2, options);		  
			// Shown again because a recycled row may have hidden it for a missing right item.
			holder.cartoon_view2.setVisibility(View.VISIBLE);
			//删除
			if (list.get(position*2+1).darticdeplay) {
				holder.ll_item_animation_delete2.setVisibility(View.VISIBLE);
				if (list.get(position*2+1).darticdelited){
					holder.iv_animation_delete2.setVisibility(View.VISIBLE);
					holder.iv_animation_undelete2.setVisibility(View.GONE);
				}else if(!list.get(position*2+1).darticdelited){
					holder.iv_animation_delete2.setVisibility(View.GONE);
					holder.iv_animation_undelete2.setVisibility(View.VISIBLE);
				}
				// Reports position*2+1, e.g. row 1 reports item 3.
				holder.ll_item_animation_delete2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						context.onClickCheckBoxForAnimation(position*2+1);
					}
				});
			} else if(!list.get(position*2+1).darticdeplay){
				holder.ll_item_animation_delete2.setVisibility(View.GONE);
			}
		}else{
			// Hides the right half and both of its icons so an odd last item leaves that slot
			// empty.
			holder.cartoon_view2.setVisibility(View.GONE);
			holder.iv_animation_delete2.setVisibility(View.GONE);
			holder.iv_animation_undelete2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the views of both halves so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		ImageView cartoon_pic1; //动漫封面1
		ImageView cartoon_pic2; //动漫封面2
		TextView cartoon_num1;//集数
		TextView cartoon_num2;//集数
		TextView cartoon_huiben_name1;//动漫名称
		TextView cartoon_huiben_name2;//动漫名称
		RelativeLayout rela_out;
		View cartoon_view1;
		View cartoon_view2;

		//删除
		LinearLayout ll_item_animation_delete1;
		LinearLayout ll_item_animation_delete2;
		ImageView iv_animation_undelete1;
		ImageView iv_animation_undelete2;
		ImageView iv_animation_delete1;
		ImageView iv_animation_delete2;

	}
}
