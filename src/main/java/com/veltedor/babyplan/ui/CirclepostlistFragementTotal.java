/*
 * Shows one circle's posts in a pull-to-refresh list: a header row with the circle's info, then
 * one row per post, all held in listdate and drawn by CirclepostlistAdapter. onCreateView reads
 * the circle's node id from the application object and calls initView, which binds the adapter
 * and, when a network connection is present, sends the first request. netResquset posts the query
 * through RequestPostAsyncTask2 with mHandler as the callback. mHandler parses the JSON with
 * parse, rebuilds listdate, refreshes the adapter and ends the refresh animation. GetDataTask
 * fills the same list with fixed sample rows after a delay.
 */
package com.veltedor.babyplan.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.Node;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.net.RequestPostAsyncTask2;
import com.veltedor.babyplan.ui.widget.CirclepostlistAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclepostlistFragementTotal extends Fragment implements View.OnClickListener{
	private ListView mListView;
	private PullToRefreshListView postlistviewListView;
	MyApplication mApplication;
	SharedPreferences spf;
	/**
	 * Node id of the circle, read once in onCreateView from the value the hosting activity stored
	 * in the application object; a later change is not picked up by this view.
	 */
	private int nodeid;
	Rescircleclassmodule base;
	CirclepostlistAdapter mouAdapter; 
	/**
	 * The adapter is built on this same list, so it is edited in place and never replaced, and
	 * each edit must be followed by notifyDataSetChanged.
	 */
	private List<UserPost> listdate = new ArrayList<UserPost>();
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragement_circlepostlist_total, null, false);
		spf = getActivity().getSharedPreferences("share",
				getActivity().MODE_PRIVATE);
		mApplication = (MyApplication) getActivity().getApplication();
		nodeid = mApplication.getCirclenodeid();
		initView(view);
		return view;
	}
	

	private void initView(View view) {
		mouAdapter = new CirclepostlistAdapter(listdate,getActivity());
		postlistviewListView = (PullToRefreshListView) view.findViewById(R.id.pl_fragement_circlepostlist_total);
		postlistviewListView.setAdapter(mouAdapter);
		// BOTH shows both pull gestures, but only the pull-down handler sends a request;
		// onPullUpToRefresh has an empty body.
		postlistviewListView.setMode(PullToRefreshBase.Mode.BOTH);
		postlistviewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//包括下拉刷新
				if (NetWork.isConnect(getActivity().getApplicationContext())) { 
					// mHandler raises pagecount after each successful load, so without this reset
					// a refresh would ask for page 2.
					pagecount = 1;
					netResquset(0);
				}
			}

			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
			}
			
		});
		if (NetWork.isConnect(getActivity().getApplicationContext())) { 
			netResquset(0);
		}
	
	}
	/**
	 * Page number sent with each request, starting at 1.
	 */
	private int pagecount = 1;
	/**请求网络
	 * @param type
	 */
	private void netResquset(int type) {
		RequestPostAsyncTask2 postTask = new RequestPostAsyncTask2(
				getActivity(),mHandler,"https://service.example/app/circle/post.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair
		.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair
		.add(new BasicNameValuePair("nodeId", nodeid+""));
		nameValuePair
		.add(new BasicNameValuePair("page", pagecount+""));
		// Fixed page size of 15 posts; the type field below stays "0" whatever argument is passed.
		nameValuePair
		.add(new BasicNameValuePair("rows", "15"));
		nameValuePair
		.add(new BasicNameValuePair("type", "0"));//全部
		// Only type 0 adds circleInfo=true, asking for the circle header; mHandler acts only on
		// replies whose arg1 is 0.
		if(type==0)
		nameValuePair
		.add(new BasicNameValuePair("circleInfo", "true"));
		postTask.startAsyncTask(type, nameValuePair,
				new Rescircleclassmodule());
	}
	/**
	 * 解析返回json
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	public Rescircleclassmodule parse(JSONObject obj) throws JSONException {
		Rescircleclassmodule base = new Rescircleclassmodule();
		base.circle = new Node();
		base.userPosts = new ArrayList<UserPost>();
		// getString throws JSONException if "circle" is absent; an empty value leaves the Node
		// with default fields, which the header row then copies.
		String circles = obj.getString("circle");
		if(!TextUtils.isEmpty(circles)){
			JSONObject circlesJs = new JSONObject(circles);
			base.circle.coverResourceUrl = circlesJs.getString("coverResourceUrl");
			base.circle.name = circlesJs.getString("name");
			base.circle.articleNum = circlesJs.getInt("articleNum");
			base.circle.commentNum = circlesJs.getInt("commentNum");
		}
		String userpoStr = obj.getString("userPosts");

		// A JSON null under userPosts reads back as the text "null", so the result keeps an empty
		// post list instead of failing in the JSONArray parse.
		if ("null".equals(userpoStr))
			return base;
		JSONArray userarr = new JSONArray(userpoStr);
		int len = userarr.length();
		for (int i = 0; i < len; i++) {
			UserPost muUserPost = new UserPost();
			// Type 1 marks a post row; the header row built in mHandler uses type 0.
			muUserPost.type = 1;
			// For an element that is not an object, this cast throws ClassCastException rather
			// than JSONException.
			JSONObject jsuserpost = (JSONObject) userarr.opt(i);
			muUserPost.id = jsuserpost.getInt("id");
			// getString returns the nested user object as JSON text, which is parsed again only to
			// read nickName.
			String muser = jsuserpost.getString("user");
			JSONObject jsuser = new JSONObject(muser);
			muUserPost.nickname = jsuser.getString("nickName");
			muUserPost.title = jsuserpost.getString("title");
			muUserPost.isTop = jsuserpost.getBoolean("isTop");
			muUserPost.isGood = jsuserpost.getBoolean("isGood");
			muUserPost.isimg = jsuserpost.getBoolean("picture");
			muUserPost.prettyTime = jsuserpost.getString("prettyTime");
			muUserPost.readNum = jsuserpost.getInt("readNum");
			muUserPost.commentNum = jsuserpost.getInt("commentNum");

			base.userPosts.add(muUserPost);
		}
		return base;
	}

	// 延时后填充测试数据
	private void louddata() {
		new GetDataTask().execute(new Void[0]);
	}
	
	
	/**
	 * Bound to the looper of the thread that creates the fragment. what 1 with arg1 0 is a loaded
	 * page and 99 is a network failure; other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonstr = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1: {
				switch (msg.arg1) {
				case 0: {
					try {
						base = parse(jsonstr);
						// Cleared before refilling, so a refresh replaces the rows instead of
						// adding a second header and duplicate posts.
						listdate.clear();
						UserPost mUserPost = new UserPost();
						// The header is always row 0, copied from parse's Node.
						mUserPost.type = 0;
						mUserPost.head_coverResourceUrl = base.circle.coverResourceUrl;
						mUserPost.head_name = base.circle.name;
						mUserPost.head_articleNum = base.circle.articleNum;
						mUserPost.head_commentNum = base.circle.commentNum;
						listdate.add(mUserPost);
						listdate.addAll(base.userPosts);
						mouAdapter.notifyDataSetChanged();
						// After the first success pagecount is 2; the next pull-down resets it to
						// 1 before requesting.
						pagecount ++;
						postlistviewListView.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						// Ends the refresh animation on a parse failure too; listdate keeps its
						// previous rows because parse throws before the clear.
						postlistviewListView.onRefreshComplete();
					}
					break;
				}
				}
				break;
			}
			case 99:
				// 网络连接异常
				if (getActivity() != null)
				MyToast.showToast(getActivity().getApplicationContext(),
						"网络连接异常");
				break;
			}
		}
	};
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void netResquset() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Waits four seconds off the main thread, then on the main thread appends one empty header row
	 * and ten pinned sample posts to listdate without clearing it.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			UserPost mUserPost = new UserPost();
			mUserPost.type = 0;
			listdate.add(mUserPost);
			for(int i = 0; i<10 ; i++){
				UserPost mPost = new UserPost();
				mPost.type = 1;
				mPost.isTop = true;
				mPost.isGood = false;
				mPost.isimg = false;
				mPost.title = "这是置顶的帖子，活动撒娇的接到见到的剑法哦角度剑法哦将阿婆的法魄将阿婆的叫法坡度家破地方";
				listdate.add(mPost);
			}
			mouAdapter.notifyDataSetChanged();
			postlistviewListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}


}
