/*
 * Shows a list of audio items, each row with its title, a mm:ss duration, a size in M and a
 * rounded cover image, and highlights the row whose position was last passed to setSelectItem.
 * listdata is shared by the data methods and getView, so setList and clear change what the next
 * getView call draws. Tapping a row's download button first posts a download report for the item's
 * articleId through RequestPostAsyncTask, then starts DownLoadService with the item itself as an
 * extra.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.music.DownLoadService;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.util.GetMsize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ClassName: BabyPlayingAdapter
 * @Description： 播放列表的适配器
 *
 */

public class BabyPlayingAdapter extends BaseAdapter {

	/**
	 * Holds the very list passed to the constructor, not a copy, so setList and clear also change
	 * the caller's list.
	 */
	private List<BabyThemesliders> listdata = new ArrayList<BabyThemesliders>();
	private Context context;
	/**
	 * Position drawn with the highlight colour; -1 matches no position because positions start at
	 * 0, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	/**
	 * Set by a download click to that row's position and read back at once to pick the item sent
	 * to DownLoadService.
	 */
	int clickposition=-1;
	/**
	 * Compared in getView with "download" and "downloading" to hide the download button on every
	 * row.
	 */
	private String type;
	
    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    /**
     * Assigned on each report call from the "share" preferences, where the token is read.
     */
    SharedPreferences spf;

	public BabyPlayingAdapter() {
	}

	/**
	 * Keeps the list reference and the type as given; the image options built here are reused for
	 * every row's cover.
	 */
	public BabyPlayingAdapter(List<BabyThemesliders> listdata, Context context, String type) {
		this.listdata = listdata;
		this.context = context;
		this.type = type;
		
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions 
		options = new DisplayImageOptions.Builder()
				// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.kongbai_default) 
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.kongbai_default) 
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.kongbai_default) 
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
				.build(); // 构建完成
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Copies the argument before clearing so that passing listdata itself still refills it instead
	 * of ending empty; a null argument leaves the data unchanged.
	 */
	public void setList(List<BabyThemesliders> list) {
		if (list != null) {
			List<BabyThemesliders> items = new ArrayList<BabyThemesliders>(list);
			clear();
			for (BabyThemesliders schemes : items) {
				listdata.add(schemes);
			}
		}
	}

	public void clear() {
		listdata.clear();
	}

	/**
	 * 功能：获取适配器listdata数据源
	 * @return
	 */
	public List<BabyThemesliders> getList() {
		return listdata;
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
	 * 功能：	item中 View控件
	 *
	 */
	static class ViewHolder {
		//标题/播放次数选项/时间/内容/播放按钮/图片/下载的按钮/去想找按钮
		TextView tv_item_baby_name,tv_item_baby_num,tv_item_baby_time;
		TextView tv_item_baby_content,tv_rejixiangzhuan;
		ImageView imagePlay;
		Button baby_btn_down;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a fresh view gets a ViewHolder stored as its tag and a reused one
		// gets its holder back, so findViewById runs once per row view.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babyallcontent, null);
			holder.tv_item_baby_name = (TextView) convertView.findViewById(R.id.tv_item_baby_name);
			holder.tv_item_baby_time = (TextView) convertView.findViewById(R.id.tv_item_baby_time);
			holder.tv_item_baby_content = (TextView) convertView.findViewById(R.id.tv_item_baby_content);
			holder.tv_item_baby_num = (TextView) convertView.findViewById(R.id.tv_item_baby_num);
			holder.tv_rejixiangzhuan = (TextView) convertView.findViewById(R.id.tv_rejixiangzhuan);
			holder.baby_btn_down = (Button) convertView.findViewById(R.id.baby_btn_down);
			holder.imagePlay = (ImageView) convertView.findViewById(R.id.iv_item_baby_bitmap);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//播放列表不显示也没有去想找
		holder.tv_item_baby_num.setVisibility(View.GONE);
		holder.tv_rejixiangzhuan.setVisibility(View.GONE);
		
		//被选中状态
		if (position == selectItem) {
			// Both branches set a colour because a recycled view may still carry the highlight
			// from another position.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.list_item_kick));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.ybgse_bt));
		}
		
		//设置内容
		final BabyThemesliders babyallcontent = listdata.get(position);
		String sTime = null;
		// duration must be a decimal integer string of seconds or parseInt throws
		// NumberFormatException; zero or negative shows 00:00.
		int time = Integer.parseInt(babyallcontent.duration);
		if(time<=0){
			sTime = "00:00";
		}else{
			// secondnd holds whole minutes and million the leftover seconds; for duration "125",
			// 125/60 = 2 gives "02" and 125%60 = 5 gives "05", so the text is 02:05, while 3725
			// seconds gives 62:05 because hours are not split out.
			int secondnd = time/60;
			int million = time%60;
			String mins = null,miao=null;
			if(secondnd<10){
				mins= "0"+secondnd;
			}
			if(secondnd>=10){
				mins= secondnd+"";
			}if(million>=10){
				miao= million+"";
			}if(million<10&&million>0){
				miao="0"+million;
			}if(million==0){
				// Zero seconds is padded like 1 to 9, giving "00".
				miao= "0"+ million;
			}
			sTime = mins+":"+miao;
		}

		holder.tv_item_baby_name.setText(babyallcontent.title+"");
		holder.tv_item_baby_time.setText(sTime +"");
		holder.tv_item_baby_num.setText(babyallcontent.playNum+"");
		holder.tv_item_baby_content.setText(GetMsize.getMsize(babyallcontent.size)+"M");
		
        // Loading is skipped when the URL is null.
        if (babyallcontent.coverResourceUrl != null) {
        	// 启动图片下载线程，加载网络图片
			ImageLoader.getInstance().displayImage(babyallcontent.coverResourceUrl, holder.imagePlay, options);
		} 
		
		//如果下载界面消失.今日推荐上面的下载按钮消失
		if(type.equals("download")||type.equals("downloading")){
			holder.baby_btn_down.setVisibility(View.GONE);
		}
		
		//播放列表的下载
		holder.baby_btn_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final parameter captured when this row was bound, so the click
				// acts on the item shown at that time.
				clickposition = position;
				//发送下载的钱通知
				netResqusetPlaying(listdata.get(position).articleId);
				// The item is cast to Serializable for the extra, so BabyThemesliders must
				// implement it or the click throws ClassCastException; whichhere 1 goes to the
				// service with it.
				Intent in = new Intent(context, DownLoadService.class);
				in.putExtra("musicInfo", (Serializable) listdata.get(clickposition));
				in.putExtra("whichhere", 1);
				context.startService(in);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 功能：下载的钱上传
	 * @param articleId
	 */
	private void netResqusetPlaying(String articleId) {
		// The token is an empty string when absent; type 1 marks the report as a download, and
		// mHandler is handed to the task together with the request code 6.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(context, mHandler, "https://api.service.example/app/ba/playHandler.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("articleId",articleId));
		nameValuePair.add(new BasicNameValuePair("type",1+""));			//1 下载
		postTask.startAsyncTask(6, nameValuePair, new BabyThemeclassfy());
	}
	
	/**
	 * 功能：接收下载是否成功的通知
	 */
	private Handler mHandler = new Handler() {
		// Built during construction, so it binds to that thread's Looper and the adapter must be
		// created on a thread that has one, such as the main thread; a message with what 1 has its
		// arg1 read as the response code and any other code is ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int responseCode = msg.arg1;
				break;
			default:
				break;
			}
		};
	};
}
