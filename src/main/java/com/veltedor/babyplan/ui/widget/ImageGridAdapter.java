/*
 * Shows a grid of ImageItem thumbnails, each with a tick mark, and lets taps toggle items in the
 * shared static list Bimp.tempSelectBitmap. getView tags each image view with the item's imagePath
 * and hands it to BitmapCache, whose asynchronous result comes back through callback. The callback
 * applies a bitmap only while that tag still matches, so a recycled cell never shows another row's
 * picture. The initial tick comes from the selectedList given to the constructor, while taps read
 * and change Bimp.tempSelectBitmap.
 */
package com.veltedor.babyplan.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.util.Bimp;
import com.veltedor.babyplan.util.BitmapCache;
import com.veltedor.babyplan.util.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter
{
	private OnItemClickListener mOnItemClickListener;
	
	public interface TextCallback{
		public void onListen(int count,ImageView mBt);
	}
	private	TextCallback textcallback = null;
	final String TAG = getClass().getSimpleName();
	Activity act;	
	List<ImageItem> dataList;	
	List<ImageItem> selectedList;	
	BitmapCache cache;
	Map<String,String> map = new HashMap<>();
	/**
	 * Runs when BitmapCache finishes a load. Example: a cell first bound to item 1 is reused for
	 * item 5, so its tag becomes item 5's path. A late load for item 1 then arrives with params[0]
	 * set to item 1's path, fails the equals test and is only logged.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView!=null&&bitmap!=null) {
				String url = (String)params[0];
				if (url!=null&&url.equals((String)imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}else {
					Log.e(TAG, "callback, bmp not match");
				}

			}else {
				Log.e(TAG, "callback, bmp null");
			}

		}
	};
	
	public ImageGridAdapter(Activity act,List<ImageItem> list, List<ImageItem> selectedlist, Handler mHandler){
		this.act = act;
		dataList = list; 
		selectedList = selectedlist;
		cache = new BitmapCache();
		this.mHandler=mHandler;
	} 

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;  
	}
	
	/**
	 * Returns 0 when dataList is null, so the grid shows nothing instead of failing.
	 */
	public int getCount() {
		int count = 0;
		if(dataList != null)
			count = dataList.size();
		return count;
	} 
	
	/**
	 * Always returns null; getView reads items directly from dataList by position.
	 */
	public Object getItem(int position)  
	{
		return null;
	}
	
	
	public long getItemId(int position) 
	{
		return position;
	}
	private Handler mHandler;
	/**
	 * Caches the views of one inflated cell so findViewById runs once per cell, not once per bind.
	 */
	class Holder  
	{
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}
	
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A new cell is inflated and its Holder stored as the view tag; a recycled cell gets its
		// Holder back from that tag.
		if (convertView == null) {
			holder = new Holder();  
			convertView = View.inflate(act, R.layout.item_image_grid,  null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image_item_grid);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselectedd_item_grid);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text_item_grid);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
				}
			
		// The tag must be set before displayBmp so the callback can compare it with the path of
		// the load that finishes.
		holder.iv.setTag(dataList.get(position).imagePath);
		cache.displayBmp(holder.iv, dataList.get(position).thumbnailPath, dataList.get(position).imagePath, callback);
		// List.contains compares with ImageItem.equals, so the tick shows only for items that
		// selectedList holds as equal entries.
		if (selectedList.contains(dataList.get(position))) {
			holder.selected.setImageResource(R.drawable.tick_album);
		} else {
			holder.selected.setImageResource(R.drawable.untick_album);
		}
		final Holder holder1=holder;
		// A fresh listener is set on each bind, so the captured position always belongs to the row
		// this cell now shows.
		holder.iv.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				String imagePath =dataList.get(position).imagePath;
				
				// The selection is capped at 9. Once 9 are held, a tap on an unticked image just shows
				// the toast, while a tap on an already ticked image still removes it.
				if (Bimp.tempSelectBitmap.size() < 9 || Bimp.tempSelectBitmap.contains(dataList.get(position))) {
					if (!Bimp.tempSelectBitmap.contains(dataList.get(position))) {
						holder1.selected.setImageResource(R.drawable.tick_album);
						Bimp.tempSelectBitmap.add(dataList.get(position));
					}else {
						holder1.selected.setImageResource(R.drawable.untick_album);
						Bimp.tempSelectBitmap.remove(dataList.get(position));
				}
				
				} else if (Bimp.tempSelectBitmap.size()>=9) {
					Toast.makeText(act,R.string.only_choose_num, 200).show();
				}
				
			}
		});
		return convertView;
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {  
		mOnItemClickListener = l;
	}
	public interface OnItemClickListener {  
		public void onItemClick(ToggleButton view,int position,boolean isChecked,Button chooseBt,Button unchooseBt);
	}

	/**
	 * Returns true only when the item was in Bimp.tempSelectBitmap and has been removed.
	 */
	private boolean removeOneData(ImageItem imageItem) {  
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);  
			return true;  
		}
		return false;  
	}
	
	/**
	 * Adds the item only if it is not already there, so this method never puts a duplicate into
	 * the shared list.
	 */
	private void addOneDate(ImageItem imageItem) {
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			return;  
		}
		
		Bimp.tempSelectBitmap.add(imageItem);  
	}  
	
	/**
	 * Reads the row index from the toggle's tag, which must be an Integer, and forwards the click
	 * together with the two buttons given at construction.
	 */
	private class ToggleClickListener implements View.OnClickListener {  
		  
	       Button chooseBt;  
	       Button unchooseBt;  
	         
	       public ToggleClickListener(Button choosebt,Button unchoosebt){  
	           this.chooseBt=choosebt;  
	           this.unchooseBt=unchoosebt;  
	       }  
	         
	       @Override  
	       public void onClick(View view) {  
	           if (view instanceof ToggleButton) {  
	               ToggleButton tb= (ToggleButton) view;  
	               int position = (Integer) tb.getTag();  
	               // The event is dropped when there is no data, no listener, or the tagged
	               // position is past the end of dataList.
	               if (dataList != null  
	                   && mOnItemClickListener != null  
	                   && position < dataList.size()) {  
	                   mOnItemClickListener.onItemClick(tb,position,tb.isChecked(), chooseBt, unchooseBt);
	               }  
	           }  
	             
	       }  
	   }  
}
