/*
 * Shows a paged list of daily articles fetched by POST, eight per page, with pull-up loading and
 * an edit mode for selecting and deleting entries. netResquset and netResquestdelete send
 * requests, and mHandler handles the replies by branching on msg.arg1 with the same codes 0 to 3
 * that those methods pass. parsemore turns the reply JSON into articleday items, and
 * setlistmoreDate merges them into listdate, which the adapter reads directly. Edit mode sets
 * darticdeplay on every item and clears isload, which blocks paging until Finish is pressed or a
 * delete succeeds.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resinformationdaylist;
import com.veltedor.babyplan.mode.articleday;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;
import com.veltedor.babyplan.ui.widget.InformationdayAdapter;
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

public class informationdaylistActivity extends Activity implements View.OnClickListener {
	/**
	 * Becomes false once a page returns fewer than 8 articles; that stops pull-up requests and
	 * makes FinishRefresh show the no-more-data toast.
	 */
	private  Boolean ismore=true;
	private TextView intitle;
	private TextView inbianji;
	private TextView infinish;
	private LinearLayout bottomLayout;
	/**
	 * Next page number to request; it starts at 1, goes up after each parsed reply and is reset to
	 * 1 after a delete.
	 */
	private  int pagecount=1;
	/**
	 * Count of items whose darticdelited is true, kept in step by row clicks and the select-all
	 * and clear buttons so the delete label can show it.
	 */
	private  int deletecount=0;
	private deletetipDialog mDeletetipDialog;
	SharedPreferences spf;
	private InformationdayAdapter mouAdapter;
	private PullToRefreshListView postlistviewListView;
	private ImageLoader mImageLoader;
	private ListView mListView;
	private Resinformationdaylist baselist;
	private List<articleday> listdate;
	private TextView quanxuanTextView;
	private TextView quxiaoquanxuanTextView;
	private TextView shanchuTextView;
	/**
	 * False while edit mode is on, so pulling up does not fetch pages that would arrive outside
	 * the selection state.
	 */
	private Boolean isload=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationday_list);
		ActivityManager.getInstance().addActivity(this);
		mImageLoader=new ImageLoader(this, 480);
		spf=getSharedPreferences("share", Activity.MODE_PRIVATE);
		// Must exist before initView, because the adapter is built over this same list.
		listdate=new ArrayList<articleday>();
		initView();
	}
	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle=(TextView) findViewById(R.id.tv_in_title);
		intitle.setText("每日必看");
		infinish=(TextView)findViewById(R.id.tv_in_finish);
		infinish.setOnClickListener(this);
		inbianji=(TextView)findViewById(R.id.tv_in_bianji);
		inbianji.setVisibility(View.VISIBLE);
		inbianji.setOnClickListener(this);
		bottomLayout=(LinearLayout)findViewById(R.id.ll_informationdaylist_bottom);
		quanxuanTextView=(TextView)findViewById(R.id.tv_informationday_quanxuan);
		quanxuanTextView.setOnClickListener(this);
		quxiaoquanxuanTextView=(TextView)findViewById(R.id.tv_informationday_quxiaoquanxuan);
		quxiaoquanxuanTextView.setOnClickListener(this);
		shanchuTextView=(TextView)findViewById(R.id.tv_informationday_shanchu);
		shanchuTextView.setOnClickListener(this);
		
		mouAdapter=new InformationdayAdapter(listdate,this);
		
		postlistviewListView=(PullToRefreshListView) findViewById(R.id.xl_informationday_listlist);
		mListView=postlistviewListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(mouAdapter);
		// Only pulling from the bottom loads data; onPullDownToRefresh is left empty.
		postlistviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		postlistviewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, after a first page of 8 items, ismore is still true and pagecount
				// is 2, so pulling fetches page 2 with code 1, which appends.
				if (ismore&& isload&& NetWork.isConnect(getApplicationContext())) {
					netResquset(1);
				}
				// Runs even when no request was sent, so the refresh spinner always closes after
				// about a second.
				new FinishRefresh().execute();
			}
		});
		postlistviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions from the pull-to-refresh list are one ahead of listdate indexes, so
				// arg2-1 maps the clicked row back to its item; in edit mode a click toggles
				// selection instead of opening the article.
				if (listdate.get(arg2-1).darticdeplay) {
					if (listdate.get(arg2-1).darticdelited) {
						listdate.get(arg2-1).darticdelited=false;
						deletecount--;
					}else if (!listdate.get(arg2-1).darticdelited) {
						listdate.get(arg2-1).darticdelited=true;
						deletecount++;
					}
					// When every item is selected, the select-all button is swapped for the cancel
					// button.
					if (deletecount==listdate.size()) {
						quanxuanTextView.setVisibility(View.GONE);
						quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
					}
					if (deletecount==0) {
						shanchuTextView.setText("删除");
					}else{
						// For example, three selected items give the label 删除(3).
						shanchuTextView.setText("删除("+deletecount+")");
					}
					mouAdapter.notifyDataSetChanged();
				}else{
					// Outside edit mode, opens the detail screen with the article id.
					Intent mIntent = new Intent(informationdaylistActivity.this, InformationdaydetalsActivity.class);
					mIntent.putExtra("listdayid", listdate.get(arg2-1).dararticleId);
					startActivity(mIntent);	
				}
			}
		});
		// The first load uses code 0, which replaces the list.
		netResquset(0);
	}
	

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
				case 1:
						switch (msg.arg1) {
							case 0:
								try {
									baselist=parsemore(smnjson);
									// Fewer than the 8 rows requested marks the last page, e.g. a
									// reply of 5 sets ismore to false.
									if (baselist.dayarticleslist.size()<8) {
										ismore=false;
									}
									// Code 0 clears the list before adding and also ends the
									// refresh animation.
									listdate.clear();
									setlistmoreDate();
									postlistviewListView.onRefreshComplete();
									pagecount++;
								} catch (JSONException e) {
									// On a parse failure the list, pagecount and ismore stay as
									// they were.
									e.printStackTrace();
								}
								break;
							// Code 1 appends to the current items for pull-up paging.
							case 1:
								try {
									baselist=parsemore(smnjson);
									if (baselist.dayarticleslist.size()<8) {
										ismore=false;
									}
									setlistmoreDate();
									pagecount++;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							// Code 2 replaces the list like code 0 but leaves the refresh
							// animation alone.
							case 2:
								try {
									baselist=parsemore(smnjson);
									if (baselist.dayarticleslist.size()<8) {
										ismore=false;
									}
									listdate.clear();
									setlistmoreDate();
									pagecount++;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							// A successful delete leaves edit mode, resets paging and reloads page
							// 1 with code 0, whose clear removes the deleted rows.
							case 3:
								MyToast.showToast(getApplicationContext(), "删除成功");
								isload=true;
								deletecount=0;
								shanchuTextView.setText("删除");
								inbianji.setVisibility(View.VISIBLE);
								infinish.setVisibility(View.GONE);
								bottomLayout.setVisibility(View.GONE);
								pagecount=1;
								ismore=true;
								netResquset(0);
								break;
						}
						break;
				// Code 99 reports a failed connection.
				case 99:
					MyToast.showToast(getApplicationContext(), "网络连接异常");
					break;
			}
		}
	};
	
	
	private void netResquset(int type) {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler, "https://api.example/app/pi/getPIEverydayMustSee.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Page and row count go as strings; the row count of 8 matches the last-page test in
		// mHandler.
		nameValuePair.add(new BasicNameValuePair("page", pagecount+""));
		nameValuePair.add(new BasicNameValuePair("rows","8"));
		// The saved token is sent, or an empty string when none is stored.
		nameValuePair.add(new BasicNameValuePair("token",spf.getString("token", "")));
		postTask.startAsyncTask(type, nameValuePair, new ResBase());
	}
	
	
	/**
	 * Collects the ids of selected items; nothing is sent when the list is empty or nothing is
	 * selected, and each case shows its own toast.
	 */
	public void netResquestdelete() {
		List<String> mList=new ArrayList<String>();
		for (int i = 0; i < listdate.size(); i++) {
			if (listdate.get(i).darticdelited) {
				mList.add(listdate.get(i).dararticleId+"");
			}
		}
		if (listdate.isEmpty()) {
			MyToast.showToast(getApplicationContext(), "内容为空");
		}else if (mList.isEmpty()){
			MyToast.showToast(getApplicationContext(), "选择为空");
		}else{
			RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler, "https://api.example/app/pi/deletePIEverydayMustSee.do");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("token",spf.getString("token", "")));
			// List.toString sends the ids in bracketed, comma-separated form such as [12, 15].
			nameValuePair.add(new BasicNameValuePair("articleIds",mList.toString()));
			postTask.startAsyncTask(3, nameValuePair, new ResBase());
		}
	}
	
	
	/**
	 * Builds a fresh result each call; an "articles" value of the literal text null gives an empty
	 * list, which then also counts as the last page.
	 */
	private Resinformationdaylist parsemore(JSONObject obj) throws JSONException {
		Resinformationdaylist rbase = new Resinformationdaylist();
		articleday marticleday;
		rbase.dayarticleslist=new ArrayList<articleday>();
		JSONArray marrarticle;
		JSONObject mobjarticle;
		int len2;
		String mstrarticle=obj.getString("articles");
		if (!"null".equals(mstrarticle)) {
			marrarticle = new JSONArray(mstrarticle);
			len2 =marrarticle.length();
			for(int j=0;j<len2;j++) {
				mobjarticle = (JSONObject) marrarticle.opt(j);
				marticleday=new articleday();
				// Any missing field throws JSONException, which abandons the whole page.
				marticleday.dararticleId=mobjarticle.getString("articleId");
				marticleday.dartitle=mobjarticle.getString("title");
				marticleday.darsummary=mobjarticle.getString("summary");
				marticleday.darcoverUrl=mobjarticle.getString("coverUrl");
				marticleday.darcreate=mobjarticle.getString("create");
				// New items start outside edit mode and unselected.
				marticleday.darticdeplay=false;
				marticleday.darticdelited=false;
				rbase.dayarticleslist.add(marticleday);
			}
			return rbase;
		}else{
			return rbase;
		}
	}
	
	/**
	 * Appends the last parsed page, then shows the empty placeholder only when listdate is still
	 * empty.
	 */
	private void setlistmoreDate() {
		listdate.addAll(baselist.dayarticleslist);
		if (listdate.size()>0) {
			findViewById(R.id.tv_kongbai).setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_kongbai).setVisibility(View.VISIBLE);
		}
		mouAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_informationday_quanxuan:
			quanxuanTextView.setVisibility(View.GONE);
			quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
			// Select all marks every loaded item, so the count equals the list size.
			deletecount=listdate.size();
			shanchuTextView.setText("删除("+deletecount+")");
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdelited=true;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_informationday_quxiaoquanxuan:
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			deletecount=0;
			shanchuTextView.setText("删除");
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdelited=false;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_informationday_shanchu:
			// The delete button only opens the confirmation dialog; no request is sent here.
			mDeletetipDialog = new deletetipDialog(informationdaylistActivity.this, R.style.myDialog, 1);
			mDeletetipDialog.show();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		// Enters edit mode: paging stops, the selection bar appears and each item is flagged to
		// show its selection state.
		case R.id.tv_in_bianji:
			isload=false;
			deletecount=0;
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			inbianji.setVisibility(View.GONE);
			infinish.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			shanchuTextView.setText("删除");
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdeplay=true;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		// Leaves edit mode and clears both flags on every item so no selection carries over.
		case R.id.tv_in_finish:
			isload=true;
			deletecount=0;
			shanchuTextView.setText("删除");
			inbianji.setVisibility(View.VISIBLE);
			infinish.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdeplay=false;
				listdate.get(i).darticdelited=false;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears this screen's image cache, the universal image loader's disk and memory caches
		// and the app cache through DataCleanManager.
		mImageLoader.clearCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Clears the image cache each time the screen returns to the foreground.
		mImageLoader.clearCache();
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// Waits a moment, then ends the pull-up refresh animation
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The one-second pause gives the refresh animation time to show before it is
				// closed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			postlistviewListView.onRefreshComplete();
			// Tells the user when the last page has already been reached.
			if (!ismore) {
				MyToast.showToast(getApplicationContext(), "无更多数据");
			}
		}
	}
	
	
	
}
