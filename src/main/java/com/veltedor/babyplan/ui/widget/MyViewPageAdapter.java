/*
 * Pages a fixed list of ImageViews in a ViewPager. The page at each position is the ImageView at
 * that index, added to the container when the page is created and removed when it is destroyed.
 * Tapping a page starts MediaPlayService with the page index under pesition and an action under
 * what. The action is playstoryslider when NetWork.isConnect reports a connection; otherwise it is
 * netnull, and a short toast is shown as well.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.view.NetWork;

import java.util.List;

public class MyViewPageAdapter extends PagerAdapter {


	private List<ImageView> views;//图片组  
	private Context context;
	private List<BabyThemesliders> guangao;
	
	public MyViewPageAdapter(List<BabyThemesliders> babyThemessliders,List<ImageView> views){
		this.guangao = babyThemessliders;
        this.views = views; 
	}
	
	/**
	 * The click handler uses context, which only this constructor sets.
	 */
	public MyViewPageAdapter(List<BabyThemesliders> babyThemessliders,List<ImageView> views,Context context){
		this.guangao = babyThemessliders;
        this.views = views; 
        this.context=context;
	}
	
//获得size  
    @Override  
    public int getCount() {  
        return views.size();  
    }  
  
    @Override  
    public boolean isViewFromObject(View arg0, Object arg1) {  
        // Each page's key is the ImageView itself, since instantiateItem returns it.
        return arg0 == arg1;  
    }  
  
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {  
        container.removeView(views.get(position));  
    }  
  
  

/**
 * instantiateItem会返回一个view.
 */
    @Override  
    public Object instantiateItem(ViewGroup container, final int position) {  
        // A view can have only one parent, so this relies on destroyItem having removed it
        // earlier.
        container.addView(views.get(position));  
        View iv=views.get(position);
        views.get(position).setScaleType(ScaleType.FIT_XY);
        // Setting the listener on every instantiation keeps its captured position equal to this
        // page's index.
        iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		     	if(NetWork.isConnect(context)){
			        Intent i = new Intent(context,MediaPlayService.class);
			        i.putExtra("what", "playstoryslider");
			        i.putExtra("pesition", position);
			        context.startService(i);
			      }else{
			          Intent i1 = new Intent(context,MediaPlayService.class);
			          i1.putExtra("pesition", position);   
			          i1.putExtra("what", "netnull");
			          context.startService(i1);
			          MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
			     }
			}
		});
        return views.get(position);  
    }  
}
