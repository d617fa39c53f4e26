/*
 * Shows the signed-in user's replies as a paged list that loads more when pulled up, and lets the
 * user clear them all. Every network result comes back through mHandler, which parses the JSON
 * with parsemore, copies the posts into listdate and refreshes the adapter. listdate, pagecount
 * and ismore are shared between the request methods, the pull listener and the handler. A page of
 * fewer than 15 posts marks the end of the data. A successful clear resets paging and reloads from
 * page 1.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.mode.myreplylist;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.dialog.isclearallDialog;
import com.veltedor.babyplan.ui.widget.CircleclassmoudleAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.ImageLoader;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyreplyActivity extends Activity implements View.OnClickListener {
	private ListView mListView;
	private TextView intitle,clearall,tv_kongbai;
	private CircleclassmoudleAdapter mouAdapter;
	private  ImageLoader mImageLoader;
	/**
	 * Backing list of the adapter; it is filled only by the handler, and item clicks index into
	 * it.
	 */
	private List<UserPost> listdate;
	private myreplylist mmyreplylist;
	private PullToRefreshListView postlistviewListView;
	/**
	 * Set to false once a page returns fewer than 15 posts; only a successful clear sets it back
	 * to true.
	 */
	private Boolean ismore=true;//是否有更多数据
	/**
	 * Next page to request, starting at 1 and advanced after each page that parses.
	 */
	private int pagecount=1;
	SharedPreferences spf;
	private isclearallDialog mIsclearallDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreply);
		ActivityManager.getInstance().addActivity(this);
		// The "token" value from these preferences goes into both the list request and the clear
		// request.
		spf = this.getSharedPreferences("share", MODE_PRIVATE);
		mImageLoader = new ImageLoader(MyreplyActivity.this, 480);
		listdate = new ArrayList<UserPost>();
		initView();
	}

	private void initView() {
		tv_kongbai=(TextView) findViewById(R.id.tv_kongbai);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle=(TextView) findViewById(R.id.tv_in_title);
		intitle.setText("我的回帖");
		clearall=(TextView) findViewById(R.id.tv_in_clear);
		clearall.setVisibility(View.VISIBLE);
		clearall.setOnClickListener(this);
		// The adapter holds the same listdate instance, so the handler changes that list in place
		// and then calls notifyDataSetChanged.
		mouAdapter=new CircleclassmoudleAdapter(listdate, MyreplyActivity.this);
		postlistviewListView=(PullToRefreshListView) findViewById(R.id.xl_myreply_list);
		mListView=postlistviewListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListView.setDividerHeight(0);
		mListView.setAdapter(mouAdapter);
		// 参数设定
		postlistviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 刷新方式：上拉加载
		// Set a listener to be invoked when the list should be refreshed.
		postlistviewListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.

						if (ismore == true) {// 是否添加数据
							// No request is made while ismore is false or there is no connection,
							// but FinishRefresh below still runs, so the pull indicator always
							// closes.
							if (NetWork.isConnect(getApplicationContext())) {
								netResquset(1);// 第二次以后的网络请求
							}
						}
						new FinishRefresh().execute();// 刷新显示
					}
				});
		postlistviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent=new Intent(MyreplyActivity.this,CirclepostdetailsActivity.class);
				// The list's positions run one ahead of listdate, so position 1 opens
				// listdate.get(0).
				mIntent.putExtra("postid", listdate.get(arg2-1).id);
				mIntent.putExtra("typeskip", 2);
				startActivity(mIntent);
				
			}
		});
	
		// The first page is loaded as type 0, which replaces the list contents when it arrives.
		netResquset(0);
	}
	/**
	 * 结束刷新显示
	 */
	private  class FinishRefresh extends AsyncTask<Void, Void, Void> {

		/**
		 * Waits one second off the UI thread, so the pull indicator stays visible before
		 * onPostExecute closes it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			postlistviewListView.onRefreshComplete();
			// After the last page has loaded, each further pull shows the no-more-data toast.
			if(ismore==false){
				MyToast.showToast(getApplicationContext(), "无更多数据");
			}
		}
	}
	/*
	 * type=0 第一次网络请求 type=1 后面网络请求
	 */
	private void netResquset(int type) {// 获取我的回帖
		// Requests one page of 15 rows at the current pagecount; with 32 replies, pages 1 and 2
		// return 15 each and page 3 returns 2, which sets ismore to false.
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(MyreplyActivity.this,
				mHandler,"https://api.example/app/user/comment.do?token="+spf.getString("token", "")+"&&rows=15"+"&&page="+pagecount);
		// type is handed to the task; the handler's msg.arg1 cases 0 and 1 match the values passed
		// here.
		postTask.startAsyncTask(type, new ResBase());
	}
    //清空回帖请求
	public void netRequestclearall(){
		// With nothing listed, only a toast is shown and no delete request is sent.
		if (listdate.isEmpty()) {
			MyToast.showToast(getApplicationContext(), "内容为空");
		} else {
			RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler, "https://api.example/app/user/data/delete.do");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("token", spf.getString(
					"token", "")));
			nameValuePair.add(new BasicNameValuePair("type", "comment"));
			// The value 3 matches the handler's arg1 case that handles a successful clear.
			postTask.startAsyncTask(3, nameValuePair, new ResBase());
		}
	}
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to JSONObject before msg.what is checked, so every message this
			// handler receives must carry a JSONObject or null.
			JSONObject jsonstr = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:

					try {
						// If parsing throws, the catch below leaves listdate and pagecount
						// unchanged; the clear comes after the parse, so the old rows stay on
						// screen.
						mmyreplylist = parsemore(jsonstr);
						if (mmyreplylist.userPosts.size() < 15) {
							ismore = false;
						}
						// Case 0 replaces the list instead of appending, so a reload after a clear
						// does not keep the rows from before it.
						listdate.clear();
						for (int i = 0; i < mmyreplylist.userPosts.size(); i++) {
							UserPost circleclassmoudledate = new UserPost();
							circleclassmoudledate.id = mmyreplylist.userPosts.get(i).id;
							circleclassmoudledate.title = mmyreplylist.userPosts
									.get(i).title;
							circleclassmoudledate.created = mmyreplylist.userPosts
									.get(i).created;
							circleclassmoudledate.readNum = mmyreplylist.userPosts
									.get(i).readNum;
							circleclassmoudledate.commentNum = mmyreplylist.userPosts
									.get(i).commentNum;
							circleclassmoudledate.nickname = mmyreplylist.userPosts
									.get(i).nickname;
							circleclassmoudledate.childbirth = mmyreplylist.userPosts
									.get(i).childbirth;
							circleclassmoudledate.isTop = mmyreplylist.userPosts
									.get(i).isTop;
							circleclassmoudledate.isGood = mmyreplylist.userPosts
									.get(i).isGood;

							listdate.add(circleclassmoudledate);
						}
						// The empty-state text is shown only when the first page has no posts.
						if (listdate.size() > 0) {
							tv_kongbai.setVisibility(View.GONE);
						} else {
							tv_kongbai.setVisibility(View.VISIBLE);
						}
						mouAdapter.notifyDataSetChanged();
						// Closes the pull indicator here as well, because this result does not
						// come from a pull.
						postlistviewListView.onRefreshComplete();
						pagecount = pagecount + 1;
					} catch (JSONException e) {
						e.printStackTrace();

					}
					break;
					// A pull-up page is appended to the rows already listed; onRefreshComplete is
					// left to FinishRefresh.
					case 1:
						try {
							mmyreplylist = parsemore(jsonstr);
							if (mmyreplylist.userPosts.size() < 15) {
								ismore = false;
							}
							for (int i = 0; i < mmyreplylist.userPosts.size(); i++) {
								UserPost circleclassmoudledate = new UserPost();
								circleclassmoudledate.id = mmyreplylist.userPosts
										.get(i).id;
								circleclassmoudledate.title = mmyreplylist.userPosts
										.get(i).title;
								circleclassmoudledate.created = mmyreplylist.userPosts
										.get(i).created;
								circleclassmoudledate.readNum = mmyreplylist.userPosts
										.get(i).readNum;
								circleclassmoudledate.commentNum = mmyreplylist.userPosts
										.get(i).commentNum;
								circleclassmoudledate.nickname = mmyreplylist.userPosts
										.get(i).nickname;
								circleclassmoudledate.childbirth = mmyreplylist.userPosts
										.get(i).childbirth;
								circleclassmoudledate.isTop = mmyreplylist.userPosts
										.get(i).isTop;
								circleclassmoudledate.isGood = mmyreplylist.userPosts
										.get(i).isGood;

								listdate.add(circleclassmoudledate);
							}

							mouAdapter.notifyDataSetChanged();
							pagecount = pagecount + 1;
						} catch (JSONException e) {
							e.printStackTrace();

						}
					break;
					// Case 2 replaces the list like case 0 but does not call onRefreshComplete.
					case 2:
						try {
							mmyreplylist = parsemore(jsonstr);
							if (mmyreplylist.userPosts.size() < 15) {
								ismore = false;
							}
							listdate.clear();
							for (int i = 0; i < mmyreplylist.userPosts.size(); i++) {
								UserPost circleclassmoudledate = new UserPost();
								circleclassmoudledate.id = mmyreplylist.userPosts
										.get(i).id;
								circleclassmoudledate.title = mmyreplylist.userPosts
										.get(i).title;
								circleclassmoudledate.created = mmyreplylist.userPosts
										.get(i).created;
								circleclassmoudledate.readNum = mmyreplylist.userPosts
										.get(i).readNum;
								circleclassmoudledate.commentNum = mmyreplylist.userPosts
										.get(i).commentNum;
								circleclassmoudledate.nickname = mmyreplylist.userPosts
										.get(i).nickname;
								circleclassmoudledate.childbirth = mmyreplylist.userPosts
										.get(i).childbirth;
								circleclassmoudledate.isTop = mmyreplylist.userPosts
										.get(i).isTop;
								circleclassmoudledate.isGood = mmyreplylist.userPosts
										.get(i).isGood;

								listdate.add(circleclassmoudledate);
							}
							if (listdate.size() > 0) {
								tv_kongbai.setVisibility(View.GONE);
							} else {
								tv_kongbai.setVisibility(View.VISIBLE);
							}
							mouAdapter.notifyDataSetChanged();
							pagecount = pagecount + 1;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 3:
						MyToast.showToast(getApplicationContext(), "清空成功");
						// Paging restarts from page 1 with more data allowed, and the list is
						// fetched again so the screen reflects the cleared state.
						ismore = true;
						pagecount = 1;
						netResquset(0);
						break;
				}
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.tv_in_clear:
			// The dialog gets no reference to the data here; netRequestclearall is public so the
			// dialog can trigger it.
			mIsclearallDialog=new isclearallDialog(MyreplyActivity.this, R.style.myDialog);
			mIsclearallDialog.show();	
			break;
		default:
			break;
		}
	}
	/**
	 * 解析我的回帖数据
	 * @throws JSONException 
	 */
	public myreplylist parsemore(JSONObject obj) throws JSONException {
		myreplylist base = new myreplylist();
		base.userPosts = new ArrayList<UserPost>();
		// "posts" is read as a string and then parsed as a JSON array, so its text must hold a
		// JSON array.
		String userpoStr = obj.getString("posts");
		JSONArray userarr = new JSONArray(userpoStr);
		int len = userarr.length();
		for (int i = 0; i < len; i++) {
			UserPost muUserPost = new UserPost();
			// Each item must be a JSON object; if any required field is missing or has the wrong
			// type, a JSONException is thrown and no posts from this response are used.
			JSONObject jsuserpost = (JSONObject) userarr.opt(i);
			muUserPost.id = jsuserpost.getInt("id");
			muUserPost.nickname = jsuserpost.getString("nickName");
			muUserPost.childbirth = jsuserpost.getString("childbirth");
			muUserPost.title = jsuserpost.getString("title");
			muUserPost.isTop = jsuserpost.getBoolean("isTop");
			muUserPost.isGood = jsuserpost.getBoolean("isGood");
			muUserPost.created = jsuserpost.getString("created");
			muUserPost.readNum = jsuserpost.getInt("readNum");
			muUserPost.commentNum = jsuserpost.getInt("commentNum");
			base.userPosts.add(muUserPost);
		}
		return base;
	}
	@Override
	protected void onDestroy() {
		// Frees the image loader's cache before the activity is destroyed.
		mImageLoader.clearCache();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back simply finishes this screen and consumes the key.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
