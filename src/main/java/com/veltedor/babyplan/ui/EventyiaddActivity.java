/*
 * Paged list of the activations the user has joined. Pages of 15 rows are requested with a page
 * counter. The first page loads on start, and pulling from the end loads the next one while more
 * remain. Each row can also be liked. mHandler routes results by arg1: 0 is the first page, 1 is a
 * later page and 3 is a like. Both page kinds are parsed into Reseventyiadd and appended to
 * listdate, which the adapter displays. pagecount, ismore and posioncount are shared between the
 * request methods and the handler.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.mode.Reseventyiadd;
import com.veltedor.babyplan.mode.eventaddperson;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.EventyiaddAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.ImageLoader;
import com.veltedor.babyplan.view.DataCleanManager;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已参加
 *
 */
public class EventyiaddActivity extends Activity implements View.OnClickListener{
	private PullToRefreshListView eventyiaddListView;// 整个listview
	private ListView mListView;//内部的listview
	private EventyiaddAdapter mouAdapter;//适配器
	private List<eventaddperson> listdate;//数据集合
	private Reseventyiadd mReseventyiadd;
	private ImageLoader mImageLoader;
	
	/**
	 * Starts at 1 and only advances after a page parses successfully.
	 */
	private int pagecount=1;//加载更多
	/**
	 * Becomes false once a page returns fewer than 15 rows. After that, pulling up no longer
	 * requests anything.
	 */
	private Boolean ismore=true;//判断是否还能有更多
	private TextView intitle;
	/**
	 * Row index that the like result in case 3 of mHandler is applied to.
	 */
	private int posioncount;
	SharedPreferences spf;// 数据存储
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventyiadd);
		ActivityManager.getInstance().addActivity(EventyiaddActivity.this);
		spf=getSharedPreferences("share",Context.MODE_PRIVATE);
		mImageLoader = new ImageLoader(this, 480);// 480像素
		listdate=new ArrayList<eventaddperson>();
		 initView();
	}
	private void initView(){
		
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle=(TextView) findViewById(R.id.tv_in_title);
		intitle.setText("已参加");
		// The adapter holds the same listdate instance, so setDate only needs to append and
		// notify.
		mouAdapter=new EventyiaddAdapter(listdate, EventyiaddActivity.this, 1);
		eventyiaddListView = (PullToRefreshListView) findViewById(R.id.xl_eventyiadd_list);
		mListView = eventyiaddListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(mouAdapter);
		// Only pulling from the end is enabled, which is why the pull-down callback is empty.
		eventyiaddListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		eventyiaddListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//还有更多数据且网络已连接时加载下一页
				if (ismore&&NetWork.isConnect(getApplicationContext())) {
					netResquset(1);
				}
				// Runs even when no request was sent, so the pull indicator always closes after
				// about a second.
				new FinishRefresh().execute();
				
			}
		});
		eventyiaddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		//进入页面初次加载数据
		netResquset(0);
		
	}
	/**我的参加的网络请求*/
	private void netResquset(int type){
		// type is 0 for the first load and 1 for a pull-up, matching arg1 cases 0 and 1 in
		// mHandler.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				EventyiaddActivity.this, mHandler,
				"https://apinew.service.example/app/activity/getMyActivations.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		// 15 rows per page. mHandler compares each page's size with this number to decide whether
		// more remain.
		nameValuePair.add(new BasicNameValuePair("rows", ""+15));//每页显示条数
		nameValuePair.add(new BasicNameValuePair("page", ""+pagecount));//当前页数
		postTask.startAsyncTask(type, nameValuePair, new Rescircleclassmodule());
	}
	/**点赞的网络请求*/
	public void netgoodRequest(int id,int posion){
		posioncount=posion;
		// The wrapping handler restores posioncount to this captured index before forwarding the
		// message. A result therefore lands on its own row even if another like changed the field
		// in the meantime.
		final int likeposion=posion;
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				EventyiaddActivity.this, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						posioncount=likeposion;
						mHandler.handleMessage(msg);
					}
				},
				"https://apinew.service.example/app/article/like.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("relateId", ""+id));//被点赞目标id
		nameValuePair.add(new BasicNameValuePair("type", "1"));
		// Code 3 is handled by the like case in mHandler, which copies likeNum and ifLiked into
		// the row.
		postTask.startAsyncTask(3, nameValuePair, new ResBase());
	}
	/**
	 * 上拉刷新滞后
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The sleep runs off the UI thread, and onPostExecute then closes the indicator on
				// the UI thread.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			eventyiaddListView.onRefreshComplete();
			if (!ismore) MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**结果返回*/
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonstr = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						mReseventyiadd=parse(jsonstr);
						// A short page marks the end. A page of 15 rows allows another pull, while
						// a page of 7 stops further loading.
						if (mReseventyiadd.activations.size() < 15) {
							ismore = false;
						}
						//加载数据
						setDate();
						// If parsing throws, pagecount is not advanced, so the next pull asks for
						// the same page again.
						eventyiaddListView.onRefreshComplete();
						pagecount=pagecount+1;
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 1://加载更多
					try {
						mReseventyiadd=parse(jsonstr);
						if (mReseventyiadd.activations.size() < 15) {
							ismore = false;
						}
						//加载数据
						setDate();
						pagecount=pagecount+1;
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 3://点赞
					try {
						// Updates the liked row in place with the server's count and state, then
						// redraws the list.
						int likenumm=jsonstr.getInt("likeNum");
						listdate.get(posioncount).likeNum=likenumm;
						listdate.get(posioncount).ifLiked=jsonstr.getBoolean("ifLiked");
						mouAdapter.notifyDataSetChanged();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			}
		}
	};
	/**解析数据*/
	public Reseventyiadd parse(JSONObject obj) throws JSONException {
		Reseventyiadd base = new Reseventyiadd();
		base.activations=new ArrayList<eventaddperson>();
		// A JSON null comes back from getString as the text "null". That case yields an empty
		// list, so the handler sets ismore to false.
		String straddString=obj.getString("activations");
		if (!"null".equals(straddString)) {
			JSONArray arraddArray = new JSONArray(straddString);
			int len = arraddArray.length();
			for (int i = 0; i < len; i++) {
				eventaddperson meventadd=new eventaddperson();
				// Every field is read with a strict getter. One missing key throws JSONException
				// and discards the whole page.
				JSONObject objaddoJsonObject = (JSONObject) arraddArray.opt(i);
				meventadd.commentId=objaddoJsonObject.getInt("commentId");
				meventadd.nickName=objaddoJsonObject.getString("nickName");
				meventadd.activationId=objaddoJsonObject.getInt("activationId");
				meventadd.avatar=objaddoJsonObject.getString("avatar");
				meventadd.level=objaddoJsonObject.getInt("level");
				meventadd.babyAge=objaddoJsonObject.getInt("babyAge");
				meventadd.likeNum=objaddoJsonObject.getInt("likeNum");
				meventadd.ifLiked=objaddoJsonObject.getBoolean("ifLiked");
				meventadd.childbirth=objaddoJsonObject.getString("childbirth");
				meventadd.joinDate=objaddoJsonObject.getString("joinDate");
				meventadd.resourceNum=objaddoJsonObject.getInt("resourceNum");
				meventadd.content=objaddoJsonObject.getString("content");
				// resources is parsed as a list of strings with fastjson rather than org.json.
				List<String> strings =com.alibaba.fastjson.JSONObject.parseArray(objaddoJsonObject.getString("resources"), String.class);
				meventadd.resources=strings;
				base.activations.add(meventadd);
			}
			return base;

		}
		return base;
	}
	/*** 监听手机按键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		// Closing the screen clears this loader's cache, the Universal Image Loader disk and
		// memory caches, and the app cache directories.
		mImageLoader.clearCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
		super.onDestroy();
	};
	
	/**加载数据*/
	private void setDate(){
		// New rows are appended to the rows already shown. The empty-state text is hidden once any
		// row exists.
		listdate.addAll(mReseventyiadd.activations);
		if (listdate.size()>0) {
			findViewById(R.id.tv_kongbai).setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_kongbai).setVisibility(View.VISIBLE);
		}
		mouAdapter.notifyDataSetChanged();
		
	}
	

}
