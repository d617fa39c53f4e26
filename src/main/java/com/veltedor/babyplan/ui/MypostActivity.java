/*
 * Shows the user's own posts in a list loaded 15 at a time, with an edit mode for selecting posts
 * and deleting them on the server. Each request passes a type (0 first page, 1 next page, 3
 * delete) that mHandler switches on when the reply arrives. Replies are parsed by parsemore and
 * copied into listdate, which backs the adapter. The fields pagecount, ismore, isload and
 * deletecount are shared between the click handlers, the pull-up listener and mHandler. A
 * successful delete leaves edit mode and reloads from page one.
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
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.mode.myreplylist;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.MycollectpostAdapter;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MypostActivity extends Activity implements View.OnClickListener {

	private TextView infinish, inbianji, intitle;// 完成，编辑，标题
	/**
	 * Set false once a page returns fewer than 15 posts; this stops pull-up loading and makes
	 * FinishRefresh show the "no more data" toast. Set back to true only after a delete.
	 */
	private Boolean ismore = true;
	/**
	 * True outside edit mode; rows appended while editing get darticdeplay = !isload, so they are
	 * selectable like the rest.
	 */
	private Boolean isload = true;
	SharedPreferences spf;
	private myreplylist mmyreplylist;
	private PullToRefreshListView postlistviewListView;// 下拉刷新上拉加载
	private List<UserPost> listdate;
	private MycollectpostAdapter mouAdapter;// 适配器
	private ListView mListView;
	private TextView shanchuTextView, quanxuanTextView,
			quxiaoquanxuanTextView, tv_kongbai;// 删除,全选，取消全选
	/**
	 * Next page to request; netResquset reads it into the URL, and it is incremented only after a
	 * reply parses.
	 */
	private int pagecount = 1;// 页数
	/**
	 * Count of rows whose darticdelited is true, kept in step by item clicks, select all, cancel
	 * and mode changes; it drives the "删除(n)" label and the select-all toggle.
	 */
	private int deletecount = 0;// 删除的帖子的个数
	private LinearLayout bottomLayout;

	/**
	 * Only msg.what 1 is handled; msg.arg1 carries the request type and msg.obj the JSON reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonstr = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				// A reply of 15 posts keeps ismore true; a reply of 7 sets it false, so no further
				// page is requested.
				case 0:// 第一次刷新
					try {
						mmyreplylist = parsemore(jsonstr);
						if (mmyreplylist.userPosts.size() < 15) {
							ismore = false;
						}
						// The list is cleared only after parsing succeeds, so a JSONException
						// leaves the previous rows shown.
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
							circleclassmoudledate.darticdelited = false;
							circleclassmoudledate.darticdeplay = false;
							listdate.add(circleclassmoudledate);
						}
						if (listdate.size() > 0) {
							tv_kongbai.setVisibility(View.GONE);
						} else {
							tv_kongbai.setVisibility(View.VISIBLE);
						}
						mouAdapter.notifyDataSetChanged();
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Appends to the existing rows without clearing them or updating the empty-view
				// text.
				case 1:// 更多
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
							circleclassmoudledate.darticdelited = false;
							circleclassmoudledate.darticdeplay = !isload;
							listdate.add(circleclassmoudledate);
						}
						mouAdapter.notifyDataSetChanged();
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Leaves edit mode and reloads page one; type 0 clears the old rows, so deleted
				// posts disappear.
				case 3:// 删除
					MyToast.showToast(getApplicationContext(), "删除成功");
					isload = true;
					deletecount = 0;
					shanchuTextView.setText("删除");
					inbianji.setVisibility(View.VISIBLE);
					infinish.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					// Must be reset before netResquset, which builds the URL from pagecount.
					pagecount = 1;
					ismore = true;
					netResquset(0);
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		};
	};
	private deletetipDialog mDeletetipDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypost);
		// Registers this activity with the app's ActivityManager singleton.
		ActivityManager.getInstance().addActivity(this);
		// The "share" preferences hold the token sent with each request.
		spf = getSharedPreferences("share", MODE_PRIVATE);
		listdate = new ArrayList<UserPost>();
		initView();
	}

	private void initView() {
		tv_kongbai = (TextView) findViewById(R.id.tv_kongbai);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("我的发帖");
		infinish = (TextView) findViewById(R.id.tv_in_finish);// 完成
		infinish.setOnClickListener(this);
		inbianji = (TextView) findViewById(R.id.tv_in_bianji);// 编辑
		inbianji.setVisibility(View.VISIBLE);
		inbianji.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.ll_mypost_bottom);
		quanxuanTextView = (TextView) findViewById(R.id.tv_mypost_quanxuan);
		quanxuanTextView.setOnClickListener(this);
		quxiaoquanxuanTextView = (TextView) findViewById(R.id.tv_mypost_quxiaoquanxuan);
		quxiaoquanxuanTextView.setOnClickListener(this);
		shanchuTextView = (TextView) findViewById(R.id.tv_mypost_shanchu);
		shanchuTextView.setOnClickListener(this);

		mouAdapter = new MycollectpostAdapter(listdate, this);
		postlistviewListView = (PullToRefreshListView) findViewById(R.id.xl_mypost_list);// 下拉刷新
		mListView = postlistviewListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		mListView.setDividerHeight(0);
		mListView.setAdapter(mouAdapter);
		// Only pulling from the end triggers loading, so the pull-down callback is left empty.
		postlistviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		postlistviewListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (ismore) {
							if (NetWork.isConnect(getApplicationContext())) {
								netResquset(1);
							}
						}
						// Runs even when no request is sent, so the refresh indicator always
						// closes after about one second.
						new FinishRefresh().execute();
					}
				});
		postlistviewListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// List positions are one higher than listdate indexes, so position 1 maps
						// to listdate index 0.
						if (listdate.get(arg2 - 1).darticdeplay) {// 如果是编辑状态
							if (listdate.get(arg2 - 1).darticdelited) {
								listdate.get(arg2 - 1).darticdelited = false;
								deletecount--;
							} else if (listdate.get(arg2 - 1).darticdelited == false) {
								listdate.get(arg2 - 1).darticdelited = true;
								deletecount++;
							}
							// Example: with 3 rows, selecting the third makes deletecount 3, equal
							// to the size, so "cancel select all" is shown instead of "select
							// all".
							if (deletecount == listdate.size()) {
								quanxuanTextView.setVisibility(View.GONE);
								quxiaoquanxuanTextView
										.setVisibility(View.VISIBLE);
							} else {
								quanxuanTextView.setVisibility(View.VISIBLE);
								quxiaoquanxuanTextView.setVisibility(View.GONE);
							}
							if (deletecount == 0) {
								shanchuTextView.setText("删除");
							} else {
								shanchuTextView.setText("删除(" + deletecount
										+ ")");
							}
							mouAdapter.notifyDataSetChanged();
						} else {
							// Outside edit mode a tap opens the post detail screen with the post
							// id and typeskip 2.
							Intent mIntent = new Intent(MypostActivity.this,
									CirclepostdetailsActivity.class);
							mIntent.putExtra("postid", listdate.get(arg2 - 1).id);
							mIntent.putExtra("typeskip", 2);
							startActivity(mIntent);
						}
					}
				});
		netResquset(0);

	}

	/**
	 * Requests one page of 15 posts for the stored token, using an empty string if none is saved.
	 * The type is passed through so mHandler either replaces the list (0) or appends to it (1).
	 */
	private void netResquset(int type) {
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, "https://api.service.example/app/user/post.do?token="
						+ spf.getString("token", "") + "&&rows=15&&page="
						+ pagecount);
		postTask.startAsyncTask(type, new ResBase());
	}

	/**
	 * Collects the ids of selected rows, joins them with commas and posts them with the token and
	 * type "post". The reply arrives in mHandler as type 3. With an empty list or no selection, it
	 * only shows a toast and sends nothing.
	 */
	public void netResquestdelete() {
		List<String> mList = new ArrayList<String>();
		for (int i = 0; i < listdate.size(); i++) {
			if (listdate.get(i).darticdelited) {
				mList.add(listdate.get(i).id + "");
			}
		}
		if (listdate.isEmpty()) {
			MyToast.showToast(getApplicationContext(), "内容为空");
		} else {
			if (!mList.isEmpty()) {
				String deleteids = "";
				for (int i = 0; i < mList.size(); i++) {
					// Only the last id has no trailing comma, so ids 12, 40 and 7 become
					// "12,40,7".
					if (i == mList.size() - 1) {
						deleteids += mList.get(i);
					} else {
						deleteids += mList.get(i) + ",";
					}

				}
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(this,
						mHandler, "https://api.service.example/app/user/data/delete.do");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair
						.add(new BasicNameValuePair("token", spf.getString(
								"token", "")));
				nameValuePair.add(new BasicNameValuePair("ids", deleteids));
				nameValuePair.add(new BasicNameValuePair("type", "post"));
				postTask.startAsyncTask(3, nameValuePair, new ResBase());
			} else {
				MyToast.showToast(getApplicationContext(), "选择为空");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Marks every row selected and sets deletecount to the row count, so the label shows the
		// full total.
		case R.id.tv_mypost_quanxuan:// 全选
			quanxuanTextView.setVisibility(View.GONE);
			quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
			deletecount = listdate.size();
			shanchuTextView.setText("删除(" + deletecount + ")");
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdelited = true;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_mypost_quxiaoquanxuan:// 取消全选
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			deletecount = 0;
			shanchuTextView.setText("删除");
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdelited = false;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_mypost_shanchu:// 删除
			// Only shows the confirmation dialog; the request itself is built in
			// netResquestdelete.
			mDeletetipDialog = new deletetipDialog(this,
					R.style.myDialog, 2);
			mDeletetipDialog.show();
			break;
		case R.id.ibtn_in_back:// 返回
			this.finish();
			break;
		// Enters edit mode: isload becomes false, the bottom bar with select and delete appears,
		// and every row is made selectable.
		case R.id.tv_in_bianji:
			isload = false;
			deletecount = 0;
			inbianji.setVisibility(View.GONE);
			infinish.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			shanchuTextView.setText("删除");
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdeplay = true;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		// Leaves edit mode and clears both flags on every row, so no selection carries over to the
		// next edit.
		case R.id.tv_in_finish:// 完成
			isload = true;
			deletecount = 0;
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			shanchuTextView.setText("删除");
			inbianji.setVisibility(View.VISIBLE);
			infinish.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			for (int i = 0; i < listdate.size(); i++) {
				listdate.get(i).darticdeplay = false;
				listdate.get(i).darticdelited = false;
			}
			mouAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * The "posts" value is read as text and parsed again as an array. Any missing key throws
	 * JSONException, which mHandler catches, leaving the list unchanged.
	 */
	public myreplylist parsemore(JSONObject obj) throws JSONException {
		myreplylist base = new myreplylist();
		base.userPosts = new ArrayList<UserPost>();
		String userpoStr = obj.getString("posts");
		JSONArray userarr = new JSONArray(userpoStr);
		int len = userarr.length();
		for (int i = 0; i < len; i++) {
			UserPost muUserPost = new UserPost();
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

	/**
	 * Waits one second off the main thread, then ends the pull-up animation on the main thread and
	 * shows a toast if no more pages remain.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			postlistviewListView.onRefreshComplete();
			if (!ismore) {
				MyToast.showToast(getApplicationContext(), "无更多数据");
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
