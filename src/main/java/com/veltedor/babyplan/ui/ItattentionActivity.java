/*
 * Shows, page by page, the users that one user follows (relation type 2), 15 rows per request. The
 * followed user's id arrives as an intent extra. The first page loads in initView, and each
 * pull-up loads the next page. Three fields gate paging: isloading blocks overlapping requests,
 * ismore turns false once a page returns fewer than 15 users, and pagecount advances only after a
 * page parses. setuseridfollower sends either a follow POST or an unfollow DELETE. Their replies,
 * with arg1 3 or 4, flip the follow flag on the matching rows.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resmyfansattention;
import com.veltedor.babyplan.mode.myfansattention;
import com.veltedor.babyplan.net.RequestForDeleteAsyncTask;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.MyfansAdapter;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 关注列表界面
 */
public class ItattentionActivity extends Activity implements View.OnClickListener {

	SharedPreferences spf;
	private TextView intitle;
	private ListView mListView;
	private PullToRefreshListView postlistviewListView;

	private List<myfansattention> listdate;
	private MyfansAdapter mouAdapter;
	private Resmyfansattention mResmyfansattention;
	/**
	 * useridfollowerid is the target of the pending follow or unfollow request. itusedid is the
	 * user whose list is shown, and it defaults to 0 if the extra is absent.
	 */
	private int useridfollowerid, itusedid;

	/**
	 * ismore starts true and only ever becomes false. isloading is set in netResquset and cleared
	 * by each reply or network error.
	 */
	private Boolean ismore = true;
	private boolean isloading = false;
	private int pagecount = 1;

	private String urlString, isgaunzhuurl, quxiaoguanzhu, tokeString;

	/**
	 * 接收请求的handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				// The first page and later pages share this parse-and-append path. The difference
				// is that this case also closes the refresh indicator.
				case 0:// 首次加载
					try {
						mResmyfansattention = parse(smnjson);
						// A short page means the end of the data. For example, 12 users, which is
						// fewer than the 15 requested, stops further pull-ups.
						if (mResmyfansattention.users.size() < 15) {
							ismore = false;
						}
						setlistmoreDate();
						postlistviewListView.onRefreshComplete();
						// pagecount is incremented only after a successful parse. A page that
						// fails to parse is therefore requested again with the same number.
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
						postlistviewListView.onRefreshComplete();
						MyToast.showToast(getApplicationContext(), "数据加载失败");
					}
					isloading = false;
					break;
				case 1:// 加载更多
					try {
						mResmyfansattention = parse(smnjson);
						if (mResmyfansattention.users.size() < 15) {
							ismore = false;
						}
						setlistmoreDate();
						pagecount++;
					} catch (JSONException e1) {
						e1.printStackTrace();
						MyToast.showToast(getApplicationContext(), "数据加载失败");
					}
					isloading = false;
					break;
				// These cases handle the replies to follow (3) and unfollow (4), matching the type
				// numbers the request methods pass to startAsyncTask.
				case 3:// 关注
					Toast.makeText(ItattentionActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
					setlistmoreDateisguanzhu();
					break;
				case 4:// 取消关注
					Toast.makeText(ItattentionActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
					setlistmoreDateisguanzhu();
					break;
				}
				break;
			case 99:
				// Clearing isloading here lets a later pull-up retry after a connection failure.
				isloading = false;
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itattention);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		// This id goes into every page request as userIdOther.
		itusedid = getIntent().getIntExtra("userfollowerid", 0);
		tokeString = spf.getString("token", "");

		isgaunzhuurl = "https://api.example/app/user/follower.do?token=" + tokeString;
		listdate = new ArrayList<myfansattention>();
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("关注");
		mouAdapter = new MyfansAdapter(listdate, this, 4);
		postlistviewListView = (PullToRefreshListView) findViewById(R.id.xl_itattentions_listlist);
		mListView = postlistviewListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(mouAdapter);

		// 刷新
		postlistviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		postlistviewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			// A pull-up starts a request only when more pages remain, nothing is already loading,
			// and the device is connected.
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (ismore && !isloading) {
					if (NetWork.isConnect(getApplicationContext())) {
						netResquset(1);
					}

				}
				// Runs on every pull, so the indicator closes even when no request was made.
				new FinishRefresh().execute();

			}

		});

		postlistviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position is reduced by one to skip the header row that the pull-to-refresh
				// list places at position 0. This needs a numeric userId in preferences, because
				// an empty value makes parseInt throw. A tap on the viewer's own row opens the
				// main screen, and any other row opens that user's profile.
				if (Integer.parseInt(spf.getString("userId", "")) == listdate.get(arg2 - 1).id) {
					Intent mIntent = new Intent(ItattentionActivity.this, mainFragementactivity.class);
					mIntent.putExtra("isuserer", 2);
					startActivity(mIntent);
				} else {
					Intent mIntent = new Intent();
					mIntent.putExtra("userfollowerid", listdate.get(arg2 - 1).id);
					mIntent.setClass(ItattentionActivity.this, ItinformationActivity.class);
					startActivity(mIntent);
				}
			}
		});

		netResquset(0);
	}

	/**
	 * 网络请求
	 * 
	 * @param type
	 */
	private void netResquset(int type) {

		urlString = "https://api.example/app/user/relation.do?token=" + tokeString + "&userIdOther=" + itusedid
				+ "&type=2&page=" + pagecount + "&rows=15";
		// get请求
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this, mHandler, urlString);
		ResBase resBase = new ResBase();
		isloading = true;
		postTask.startAsyncTask(type, resBase);

	}

	/**
	 * @param id
	 * @param isguanzhu
	 *            是否取消关注
	 */
	public void setuseridfollower(int id, Boolean isguanzhu) {
		useridfollowerid = id;
		useridfollowerid = id;
		if (isguanzhu) {// 取消关注
			netResqusetquxiaoguanzhu();
		} else {// 关注
			netResqusetguanzhu();
		}

	}

	/**
	 * 取消关注网络请求方法
	 */
	private void netResqusetquxiaoguanzhu() {

		// The target id travels in the query string. The parameter list passed to the task is
		// empty.
		quxiaoguanzhu = "https://api.example/app/user/follower.do?token=" + tokeString + "&userIdFollowing="
				+ useridfollowerid;

		RequestForDeleteAsyncTask postTask = new RequestForDeleteAsyncTask(this, mHandler, quxiaoguanzhu);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		ResBase resBase = new ResBase();
		postTask.startAsyncTask(4, nameValuePair, resBase);

	}

	/**
	 * 关注网络请求方法
	 */
	private void netResqusetguanzhu() {

		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler, isgaunzhuurl);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The follow request sends the target id as a form field on the base follower URL.
		nameValuePair.add(new BasicNameValuePair("userIdFollowing", useridfollowerid + ""));
		ResBase resBase = new ResBase();
		postTask.startAsyncTask(3, nameValuePair, resBase);
	}

	/**
	 * Each user is marked isshow when their id equals userIdLogined from the same response, which
	 * identifies the viewer's own row. Missing keys or wrong types throw JSONException.
	 */
	private Resmyfansattention parse(JSONObject obj) throws JSONException {
		Resmyfansattention base = new Resmyfansattention();
		base.totalCount = obj.getInt("totalCount");
		base.userIdLogined = obj.getInt("userIdLogined");
		base.users = new ArrayList<myfansattention>();
		String struser = obj.getString("users");
		// A JSON null "users" value arrives as the text "null" and leaves the page empty. That
		// still counts as a short page in the handler.
		if (!"null".equals(struser)) {
			JSONArray arruser = new JSONArray(struser);
			for (int i = 0, len = arruser.length(); i < len; i++) {
				JSONObject objuser = (JSONObject) arruser.opt(i);
				myfansattention mmyMyfansattention = new myfansattention();
				mmyMyfansattention.id = objuser.getInt("id");
				if (mmyMyfansattention.id == base.userIdLogined) {
					mmyMyfansattention.isshow = true;
				} else {
					mmyMyfansattention.isshow = false;
				}
				mmyMyfansattention.avatar = objuser.getString("avatar");
				mmyMyfansattention.avatarUrl = objuser.getString("avatarUrl");
				mmyMyfansattention.nickName = objuser.getString("nickName");
				mmyMyfansattention.level = objuser.getInt("level");
				mmyMyfansattention.birthday = objuser.getString("childBirth");
				mmyMyfansattention.babyAgeShow = objuser.getString("babyAgeShow");
				mmyMyfansattention.isFriends = objuser.getBoolean("isFriends");
				mmyMyfansattention.follow = objuser.getBoolean("follow");
				base.users.add(mmyMyfansattention);
			}
		}
		return base;
	}

	/**
	 * Appends the page, then shows the empty-state view only when the whole list is still empty.
	 */
	private void setlistmoreDate() {
		listdate.addAll(mResmyfansattention.users);
		if (listdate.size() > 0) {
			findViewById(R.id.tv_kongbai).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_kongbai).setVisibility(View.VISIBLE);
		}
		mouAdapter.notifyDataSetChanged();
	}

	/**
	 * Every row with the target id is flipped, not just the first one. For example, a row with
	 * follow true becomes false after an unfollow reply.
	 */
	private void setlistmoreDateisguanzhu() {
		for (int i = 0; i < listdate.size(); i++) {
			if (listdate.get(i).id == useridfollowerid) {
				if (listdate.get(i).follow) {
					listdate.get(i).follow = false;
				} else {
					listdate.get(i).follow = true;
				}
			}
		}
		mouAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		}
	}

	/**
	 * Waits one second off the main thread, then closes the pull indicator on the main thread.
	 * This closes it even when no request was sent.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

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
			// The "no more data" toast appears on every pull once the last page has been reached.
			if (!ismore) {
				MyToast.showToast(getApplicationContext(), "无更多数据");
			}
		}

	}

	/**
	 * The back key finishes the screen and consumes the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
