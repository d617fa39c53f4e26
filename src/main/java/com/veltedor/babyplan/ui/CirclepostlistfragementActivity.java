/*
 * Hosts the post list of one circle: it takes the node id from the launching intent, publishes it
 * through the application object and places CirclepostlistFragementTotal in the container layout.
 * The fragment reads that node id when it builds its view, so setCirclenodeid must run before
 * changeFragment adds it. The activity also has its own request and parse path: netResquset sends
 * the post-list query, and mHandler parses the reply with parse and hands the rows to the
 * application through setCirclequanbuList. The back row and the back key finish the activity; the
 * three tab labels call changeFragment.
 */
package com.veltedor.babyplan.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.Node;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.net.RequestPostAsyncTask2;
import com.veltedor.babyplan.ui.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CirclepostlistfragementActivity extends FragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "CirclepostlistfragementActivity";
	private LinearLayout backButton;
	private TextView quanbuTextView, zuixinTextView, jinghuaTextView;
	private FragmentManager fm;
	private FragmentTransaction fragtran;
	private CirclepostlistFragementTotal mCirclepostlistFragementTotal;
	private List<Fragment> lsFragment = new ArrayList<Fragment>();
	/**
	 * Rows built by mHandler: a type 0 header row followed by type 1 posts.
	 */
	private List<UserPost> listdate = new ArrayList<UserPost>();
	SharedPreferences spf;
	MyApplication mApplication;
	Rescircleclassmodule base;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragementactivity_postlit);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mApplication = (MyApplication) getApplication();
		// A missing extra falls back to node id 0, which is then stored and later sent as nodeId
		// "0".
		int nodeid = getIntent().getIntExtra("nodeId", 0);
		mApplication.setCirclenodeid(nodeid);
		
		backButton = (LinearLayout) findViewById(R.id.ibtn_fragementactivity_postlit_back);
		backButton.setOnClickListener(this);
		quanbuTextView = (TextView) findViewById(R.id.tv_fragementactivity_postlit_quanbu);
		quanbuTextView.setOnClickListener(this);
		zuixinTextView = (TextView) findViewById(R.id.tv_fragementactivity_postlit_zuixin);
		zuixinTextView.setOnClickListener(this);
		jinghuaTextView = (TextView) findViewById(R.id.tv_fragementactivity_postlit_jinghua);
		jinghuaTextView.setOnClickListener(this);

		// 管理fragement
		fm = getSupportFragmentManager();
		// After recreation the fragment manager may already hold a fragment in this container;
		// picking it up lets changeFragment show it instead of adding a second copy.
		mCirclepostlistFragementTotal = (CirclepostlistFragementTotal) fm
				.findFragmentById(R.id.rl_fragementactivity_postlit_layout);
		fragtran = fm.beginTransaction();
		changeFragment(1);
	}
	/**
	 * Page number sent with requests; nothing in this class changes it from 1.
	 */
	private int pagecount = 1;
	/**请求网络
	 * @param type
	 */
	private void netResquset(int type) {
		RequestPostAsyncTask2 postTask = new RequestPostAsyncTask2(
				this,mHandler,"https://service.example/app/circle/post.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair
		.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair
		.add(new BasicNameValuePair("nodeId", mApplication.getCirclenodeid()+""));
		nameValuePair
		.add(new BasicNameValuePair("page", pagecount+""));
		nameValuePair
		.add(new BasicNameValuePair("rows", "15"));
		nameValuePair
		.add(new BasicNameValuePair("type", "0"));//全部
		// Only type 0 asks for the circle header; mHandler parses replies only when arg1 is 0.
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
		// getString throws if "circle" is missing; an empty value leaves Node defaults that the
		// header row copies.
		String circles = obj.getString("circle");
		if(!TextUtils.isEmpty(circles)){
			JSONObject circlesJs = new JSONObject(circles);
			base.circle.coverResourceUrl = circlesJs.getString("coverResourceUrl");
			base.circle.name = circlesJs.getString("name");
			base.circle.articleNum = circlesJs.getInt("articleNum");
			base.circle.commentNum = circlesJs.getInt("commentNum");
		}
		String userpoStr = obj.getString("userPosts");

		// A JSON null under userPosts reads as the text "null", so the empty post list is
		// returned.
		if ("null".equals(userpoStr))
			return base;
		JSONArray userarr = new JSONArray(userpoStr);
		int len = userarr.length();
		for (int i = 0; i < len; i++) {
			UserPost muUserPost = new UserPost();
			muUserPost.type = 1;
			// A non-object element makes this cast throw ClassCastException rather than
			// JSONException.
			JSONObject jsuserpost = (JSONObject) userarr.opt(i);
			muUserPost.id = jsuserpost.getInt("id");
			// The nested user object comes back as JSON text and is parsed again to read nickName.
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
	
	
	/**
	 * what 1 with arg1 0 is a loaded page, 99 shows the network error toast, and other codes are
	 * ignored.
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
						// Cleared first so each success replaces the header and posts rather than
						// adding to them.
						listdate.clear();
						UserPost mUserPost = new UserPost();
						mUserPost.type = 0;
						mUserPost.head_coverResourceUrl = base.circle.coverResourceUrl;
						mUserPost.head_name = base.circle.name;
						mUserPost.head_articleNum = base.circle.articleNum;
						mUserPost.head_commentNum = base.circle.commentNum;
						listdate.add(mUserPost);
						listdate.addAll(base.userPosts);
						// The fragment shown here keeps its own list and does not read this one.
						mApplication.setCirclequanbuList(listdate);
					} catch (JSONException e) {
						// On a parse failure listdate and the application's list stay as they
						// were, since parse throws before the clear.
						e.printStackTrace();
					}
					break;
				}
				}
				break;
			}
			case 99:
				// 网络连接异常
				MyToast.showToast(getApplicationContext(),
						"网络连接异常");
				break;
			}
		}
	};
	/**
	 * The null check covers a call made before the list fragment exists.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mCirclepostlistFragementTotal != null)
			transaction.hide(mCirclepostlistFragementTotal);
	}

	// 切换fragment
	private void changeFragment(int which) {
		// A new transaction on each call, because a committed transaction cannot be committed
		// again.
		fragtran = fm.beginTransaction();
		hideFragments(fragtran);
		// Only case 1 exists, so for 2 and 3 the transaction just hides the list fragment and the
		// container shows nothing.
		switch (which) {
		case 1:
			// The first call adds the fragment; later calls, including after it was recovered
			// through findFragmentById, only show it.
			if (mCirclepostlistFragementTotal == null) {
				mCirclepostlistFragementTotal = new CirclepostlistFragementTotal();
				fragtran.add(R.id.rl_fragementactivity_postlit_layout,
						mCirclepostlistFragementTotal);
			} else {
				fragtran.show(mCirclepostlistFragementTotal);
			}
			break;
		}
		fragtran.commit();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ibtn_fragementactivity_postlit_back:
			finish();
			break;
		case R.id.tv_fragementactivity_postlit_quanbu:
			changeFragment(1);
			break;
		case R.id.tv_fragementactivity_postlit_zuixin:
			changeFragment(2);
			break;
		case R.id.tv_fragementactivity_postlit_jinghua:
			changeFragment(3);
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true means the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press of the call key finishes the activity but still passes the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_CALL) {
			finish();
		}
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
