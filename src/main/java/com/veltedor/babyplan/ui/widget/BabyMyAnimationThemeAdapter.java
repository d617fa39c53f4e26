/*
 * Binds AnimationEn entries to list rows that show a cover, title, duration, size and play count,
 * and lets each row be played or downloaded. getView reuses rows through ViewHolder and rewrites
 * its position field on every bind, so download callbacks started from a row can check that the
 * row still shows their entry before changing its views. Tapping the cover posts a play request
 * through netResqusetPlaying and then opens PlayingAnimationActivity with the entry. A row's
 * download state comes from two checks: whether "<spell>.mp4" exists under localPath, and whether
 * sqlTool holds a record for the entry's videoUrl. A finished download sets isDownLoad to 1 and
 * stores the entry through sqlTool.
 */
package com.veltedor.babyplan.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.download.DownloadInfo;
import com.veltedor.babyplan.download.DownloadUtil;
import com.veltedor.babyplan.download.PlayingAnimationActivity;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.util.GetMsize;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BabyMyAnimationThemeAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this with the caller's list, so the adapter and the caller share
	 * one list object.
	 */
	private List<AnimationEn> list=new ArrayList<AnimationEn>();
	private Context context;
	private DisplayImageOptions options;
	private DownlaodSqlTool sqlTool;
	/**
	 * Holds only the most recently started download, because each tap on a download icon replaces
	 * it.
	 */
	private DownloadUtil mDownloadUtil;
	/**
	 * Downloads are written here and looked up here, one file per entry, named from its spell plus
	 * ".mp4".
	 */
	private String localPath=Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaobeiDeDown/mp4";
	
	public BabyMyAnimationThemeAdapter(List<AnimationEn> list,Context context) {
		this.list=list;
		this.context=context;
		// Missing, empty and failed covers all show kongbai_default. Images are decoded as
		// RGB_565, cached in memory and on disc, and drawn with corners rounded by 3 pixels.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.kongbai_default) 
		.showImageForEmptyUri(R.drawable.kongbai_default) 
		.showImageOnFail(R.drawable.kongbai_default)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(3))
		.build();
		// Looks up download records by video URL and stores finished entries.
		sqlTool = new DownlaodSqlTool(context);
	}

	/**
	 * Empties the list shared with the caller. Nothing is notified here, so the caller must call
	 * notifyDataSetChanged before the rows disappear.
	 */
	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
	    return list.size();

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its
		// ViewHolder back through the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_babymyanimation_theme, null);
			holder.animation_pic1=(ImageView)convertView.findViewById(R.id.animation_pic1);
			holder.animation_image_download=(ImageView)convertView.findViewById(R.id.animation_image_download);
			holder.animation_text_download=(TextView)convertView.findViewById(R.id.animation_text_download);
			holder.animation_textview_name=(TextView)convertView.findViewById(R.id.animation_textview_name);
			holder.animation_textview_time=(TextView)convertView.findViewById(R.id.animation_textview_time);
			holder.animation_textview_size=(TextView)convertView.findViewById(R.id.animation_textview_size);
			holder.animation_textview_play_num=(TextView)convertView.findViewById(R.id.animation_textview_play_num);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Set on every bind, recycled rows included. A listener from an earlier bind compares this
		// with its own position and leaves the views alone once the row shows another entry.
		holder.position=position;
		holder.animation_textview_name.setText(list.get(position).title);
		// Duration and size are turned into strings with +"" before GetMsize formats them, and the
		// size text gets "M" appended.
		String time=GetMsize.getMmins(list.get(position).duration+"");
		holder.animation_textview_time.setText("时长:"+time);
		String size=GetMsize.getMsize(list.get(position).size+"")+"M";
		holder.animation_textview_size.setText(size);
		String playNum=null;
		// A playNum holding the literal text "null" is shown as 0.
		if(list.get(position).playNum.equals("null")){
			playNum="0";
		}else{
			playNum=list.get(position).playNum+"";
		}
		holder.animation_textview_play_num.setText(playNum);
		ImageLoader.getInstance().displayImage(list.get(position).coverUrl, holder.animation_pic1, options);
		holder.animation_pic1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The play request goes out before the player starts, and its reply is delivered
				// to mHandler.
				netResqusetPlaying(list.get(position).articleId);
				Intent intentPic=new Intent(context,PlayingAnimationActivity.class);
                // NEW_TASK lets startActivity work from a non-Activity context, and
                // EXCLUDE_FROM_RECENTS keeps the player out of the recent-tasks list.
                intentPic.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// The entry travels as a Serializable extra, so AnimationEn must implement
				// Serializable or this cast throws on click.
				// The episode's number, which the recent plays show as "观看至第N集".
				list.get(position).lastPlay = position + 1;
				intentPic.putExtra("list",(Serializable) list.get(position));
				context.startActivity(intentPic);
			}
		});
		// For spell "abc" the path is localPath + "/abc.mp4", the same path DownloadUtil is given
		// below.
		String filePathString=localPath+"/"+list.get(position).spell+".mp4";
		File file=new File(filePathString);
		
		DownloadInfo downInfo=null;
		
		// When no record exists, get(0) throws. The catch then leaves downInfo null, and that null
		// is what separates the second branch from the third.
		try {
			downInfo= sqlTool.getInfos(list.get(position).videoUrl).get(0);
			Log.d("fileSize:", downInfo.getCompeleteSize()+":"+list.get(position).size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// If no file exists, the download icon is shown. If the file exists and a record is found,
		// the icon is shown too. If the file exists and no record is found, the row is shown as
		// downloaded.
		if (!file.exists()){
			holder.animation_image_download.setVisibility(View.VISIBLE);
			holder.animation_text_download.setVisibility(View.INVISIBLE);
			// A final copy lets the listener reach the holder. The holder can be rebound later,
			// which is why every callback checks position.
			final ViewHolder holder1 = holder;
			holder.animation_image_download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("zg", "context   start service");
					// Each tap builds a new DownloadUtil that writes to the path checked above, so
					// once the download finishes the file is found on the next bind.
					mDownloadUtil = new DownloadUtil(2,localPath, list.get(position).spell+".mp4", list.get(position).videoUrl, context);
					mDownloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
						
						private int max;

						@Override
						public void downloadStart(int fileSize) {
							// Stored before the position check, so progress can still be computed
							// if the row is later rebound to this same position.
							max=fileSize;
							if(holder1.position!=position) return;
							holder1.animation_image_download.setVisibility(View.INVISIBLE);
							holder1.animation_text_download.setVisibility(View.VISIBLE);
						}

						@Override
						public void downloadProgress(int downloadedSize) {
							// Multiplying by 100L does the math in long, so it cannot overflow
							// int. For example, 30,000,000 of 60,000,000 gives 50%.
							if(holder1.position==position) holder1.animation_text_download.setText("下载中  "+(downloadedSize*100L)/max+"%");
						}

						@Override
						public void downloadEnd() {
							Log.d("zg", "end");
							if(holder1.position==position) holder1.animation_text_download.setText("已下载");
							// The entry is marked and stored even when no row shows it anymore.
							list.get(position).isDownLoad=1;
							AnimationEn animationEn=list.get(position);
							sqlTool.insertDownloadAnimation(animationEn);
						}
					});
					mDownloadUtil.start();
				}
			});
		}else if(downInfo!=null){
			holder.animation_image_download.setVisibility(View.VISIBLE);
			holder.animation_text_download.setVisibility(View.INVISIBLE);
			final ViewHolder holder2 = holder;
			holder.animation_image_download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Log.d("zg", "context   start service");
					mDownloadUtil = new DownloadUtil(2,localPath, list.get(position).spell+".mp4", list.get(position).videoUrl, context);
					mDownloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
						
						private int max;

						@Override
						public void downloadStart(int fileSize) {
							Log.d("zg", "start"+fileSize);
							max=fileSize;
							if(holder2.position!=position) return;
							holder2.animation_image_download.setVisibility(View.INVISIBLE);
							holder2.animation_text_download.setVisibility(View.VISIBLE);
						}

						@Override
						public void downloadProgress(int downloadedSize) {
							if(holder2.position==position) holder2.animation_text_download.setText("下载中  "+(downloadedSize*100L)/max+"%");
						}

						@Override
						public void downloadEnd() {
							Log.d("zg", "end");
							if(holder2.position==position) holder2.animation_text_download.setText("已下载");
							list.get(position).isDownLoad=1;
							AnimationEn animationEn=list.get(position);
							sqlTool.insertDownloadAnimation(animationEn);
						}
					});
					mDownloadUtil.start();
				}
			}); 
		}else{
			// The file exists and no record was found, so the row is shown as downloaded and no
			// click handler is set.
			holder.animation_image_download.setVisibility(View.INVISIBLE);
			holder.animation_text_download.setVisibility(View.VISIBLE);
			holder.animation_text_download.setText("已下载");
		}
		return convertView;
	}
	
	SharedPreferences spf;
	/**
	 * 数据请求
	 */
	private void netResqusetPlaying(String articleId) {
		// The token is read from the "share" preferences and is sent empty if none is stored.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(context,
				mHandler, "https://api.app.example/app/ba/playHandler.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair
				.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("articleId",articleId));
		// These are fixed fields sent with every play request.
		nameValuePair.add(new BasicNameValuePair("type","0"));
		nameValuePair.add(new BasicNameValuePair("category","2"));
		postTask.startAsyncTask(6, nameValuePair, new BabyThemeclassfy());
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * adapter must be created on a thread with a Looper.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int flag = msg.arg1;
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Caches a row's child views. position is the list index the row was last bound to.
	 */
	static class ViewHolder{
		ImageView animation_pic1;
		ImageView animation_image_download;
		TextView animation_text_download;
		TextView animation_textview_name;
		TextView animation_textview_time;
		TextView animation_textview_size;
		TextView animation_textview_play_num;
		int position;
	}

}
