/*
 * Shows a paged list of the fans of the user whose id arrives in the "userfollowerid" extra, and
 * lets the viewer follow or unfollow any of them. onCreate reads the saved token and that id, then
 * initView wires up the pull-to-refresh list and asks for page 1. Each server reply comes back
 * through mHandler, which parses it, appends the users to listdate and advances pagecount; pulling
 * up from the end asks for the next page while ismore holds. A follow or unfollow stores the
 * target id in useridfollowerid, and the matching success reply flips the follow flag on that row.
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

public class ItfansActivity extends Activity implements View.OnClickListener {
	private TextView intitle;

	/**
	 * Rebuilt on every netResquset call, so it always carries the current pagecount.
	 */
	private String urlString;
	private int itusedid;
	private ListView mListView;
	
	private String tokeString;
	SharedPreferences spf;
	private PullToRefreshListView postlistviewListView;
	private Resmyfansattention mResmyfansattention;
	private MyfansAdapter mouAdapter;
	private List<myfansattention> listdate;
	private int useridfollowerid;
	private String isgaunzhuurl;
	private String quxiaoguanzhu;
	/**
	 * Cleared once a page returns fewer than 15 users; after that, pulling up no longer sends a
	 * request.
	 */
	private Boolean  ismore = true;
	/**
	 * Page number for the next fetch. It is incremented only after a reply parses, so a failed
	 * parse leaves the same page to be asked for again.
	 */
	private int pagecount = 1;
	/**
	 * Only msg.what 1 is handled; arg1 is matched against the type codes this class passes to
	 * startAsyncTask: 0 first load, 1 next page, 3 follow, 4 unfollow.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 1:
					try {
						mResmyfansattention = parse(smnjson);
						// Page size is 15. With 40 fans, pages 1 and 2 return 15 each and page 3
						// returns 10, which clears ismore.
						if (mResmyfansattention.users.size() < 15) {
							ismore = false;
						}
						setlistmoreDate();
						pagecount ++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 0:
					try {
						mResmyfansattention = parse(smnjson);
						if (mResmyfansattention.users.size() < 15) {
							ismore = false;
						}
						setlistmoreDate();
						// Only the first load closes the refresh indicator here; next-page loads
						// leave that to FinishRefresh.
						postlistviewListView.onRefreshComplete();
						pagecount ++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					Toast.makeText(ItfansActivity.this, "关注成功",
							Toast.LENGTH_SHORT).show();
					setlistmoreDateisguanzhu();
					break;
				case 4:
					Toast.makeText(ItfansActivity.this, "取消关注成功",
							Toast.LENGTH_SHORT).show();
					setlistmoreDateisguanzhu();
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itfans);
		
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", Activity.MODE_PRIVATE);
		// Falls back to 0 when the extra is absent.
		itusedid = getIntent().getIntExtra("userfollowerid", 0);
		tokeString = spf.getString("token", "");
		isgaunzhuurl = "https://api.example/app/user/follower.do?token=" + tokeString;
		listdate = new ArrayList<myfansattention>();
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("粉丝");
		mouAdapter = new MyfansAdapter(listdate, this,3);
		postlistviewListView = (PullToRefreshListView) findViewById(R.id.xl_itfans_listlist);
		mListView = postlistviewListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));// 設置分隔線
		mListView.setDividerHeight(1); // 分割線的高度
		mListView.setAdapter(mouAdapter);
		// Only pull-up is enabled, so the empty onPullDownToRefresh is never reached.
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
						if (ismore && NetWork.isConnect(getApplicationContext())) {
							netResquset(1);
						}
						// Runs even when no request was sent, so the pull indicator still closes
						// and the "no more data" toast can show.
						new FinishRefresh().execute();
					}
				});

		postlistviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Item positions are offset by one from listdate, hence arg2-1. Tapping your own
				// row opens the main screen instead of a profile.
				if(Integer.parseInt(spf.getString("userId", "")) == listdate.get(arg2-1).id){
					Intent mIntent = new Intent(ItfansActivity.this, mainFragementactivity.class);
					mIntent.putExtra("isuserer", 2);
					startActivity(mIntent);
				}else{
					Intent mIntent = new Intent();
					mIntent.putExtra("userfollowerid", listdate.get(arg2-1).id);
					mIntent.setClass(ItfansActivity.this, ItinformationActivity.class);
					startActivity(mIntent);
				}
			}
		});
		netResquset(0);
	}

	private void netResquset(int type) {
		urlString = "https://api.example/app/user/relation.do?token=" + tokeString +"&userIdOther="+itusedid
				+"&type=1&page="+pagecount+"&rows=15";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(type, new ResBase());
	}

	/**
	 * isguanzhu is the row's current follow state. True sends an unfollow (DELETE) and false sends
	 * a follow (POST); the id is kept so the reply can find the row.
	 */
	public void setuseridfollower(int id,Boolean  isguanzhu) {
		useridfollowerid = id;
		if (isguanzhu) {
			netResqusetquxiaoguanzhu();
		} else{
			netResqusetguanzhu();
		}

	}
	private void netResqusetquxiaoguanzhu() {
		quxiaoguanzhu = "https://api.example/app/user/follower.do?token=" + tokeString + "&userIdFollowing="+useridfollowerid;
		RequestForDeleteAsyncTask postTask = new RequestForDeleteAsyncTask(this,
				mHandler, quxiaoguanzhu);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The parameter list is empty because the target id already travels in the query string.
		postTask.startAsyncTask(4, nameValuePair, new ResBase());
	}

	private void netResqusetguanzhu() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler,
				isgaunzhuurl);
		// 創建傳遞參數
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("userIdFollowing",useridfollowerid+""));
		postTask.startAsyncTask(3, nameValuePair, new ResBase());
	}

	/**
	 * A JSON null "users" field reads back from getString as the text "null", and it then yields
	 * an empty list; totalCount and userIdLogined are still required. Missing fields throw
	 * JSONException, which the handler only logs.
	 */
	private Resmyfansattention parse(JSONObject obj) throws JSONException {
		Resmyfansattention base = new Resmyfansattention();
		base.totalCount = obj.getInt("totalCount");
		base.userIdLogined = obj.getInt("userIdLogined");
		base.users = new ArrayList<myfansattention>();
		String struser = obj.getString("users");
		if (!"null".equals(struser)) {
			JSONArray arruser = new JSONArray(struser);
			int len = arruser.length();
			for (int i = 0; i < len; i++) {
				JSONObject objuser = (JSONObject) arruser.opt(i);
				myfansattention mmyMyfansattention = new myfansattention();
				mmyMyfansattention.id = objuser.getInt("id");

				// Marks the logged-in user's own entry in the list.
				if(mmyMyfansattention.id == base.userIdLogined){
					mmyMyfansattention.isshow = true;
				}else{
					mmyMyfansattention.isshow = false;
				}
				mmyMyfansattention.avatar = objuser.getString("avatar");
				mmyMyfansattention.avatarUrl = objuser.getString("avatarUrl");
				mmyMyfansattention.nickName = objuser.getString("nickName");
				mmyMyfansattention.level = objuser.getInt("level");
				mmyMyfansattention.birthday = objuser.getString("childBirth");
				mmyMyfansattention.babyAgeShow = objuser.getString("babyAgeShow");
				mmyMyfansattention.follow = objuser.getBoolean("follow");
				base.users.add(mmyMyfansattention);
			}
			return base;
		} else {
			return base;
		}
	}

	private void setlistmoreDate() {
		// Appends rather than replaces, since each call brings one more page. The empty-state view
		// tracks the combined size.
		listdate.addAll(mResmyfansattention.users);
		if(listdate.size() > 0){
			findViewById(R.id.tv_kongbai).setVisibility(View.GONE);
		}else{
			findViewById(R.id.tv_kongbai).setVisibility(View .VISIBLE);
		}
		mouAdapter.notifyDataSetChanged();
	}

	private void setlistmoreDateisguanzhu() {
		// Flips every row with the target id, not just the first, so duplicate entries stay in
		// step.
		for(int i = 0; i <listdate.size();i++){
			if(listdate.get(i).id == useridfollowerid){
				if(listdate.get(i).follow){
					listdate.get(i).follow = false;
				}else{
					listdate.get(i).follow = true;
				}
			}
		}
		mouAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A fixed one-second pause before closing the indicator; an interrupt just ends
				// the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			postlistviewListView.onRefreshComplete();
			if(!ismore){
				MyToast.showToast(getApplicationContext(), "无更多数据");
			}
		}
	}
}
