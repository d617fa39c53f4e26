/*
 * Shows a paged, pull-to-refresh list of posts for one circle, chosen by the "nodeId" intent
 * extra, with three filter tabs and a button that opens a post editor. Every load goes through
 * netResquset, which posts the token, node, page, row count and filter type to a background task
 * that is handed mHandler. In mHandler, arg1 0 rebuilds the list as a circle header followed by
 * the first page, and arg1 1 appends a further page. The list, the page counter and the selected
 * type are shared by the tab clicks, the refresh callbacks, onRestart and the handler, so each
 * fresh load first sets pagecount to 1 and clears the list. Message 99 reports a connection
 * problem and stops the refresh indicator.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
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

public class Circlepostlist2Activity extends Activity implements
		View.OnClickListener {

	private LinearLayout backButton;

	/**
	 * Holds the last fresh-load result, including the circle header; basemore holds the last
	 * appended page.
	 */
	Rescircleclassmodule base;
	Rescircleclassmodule basemore;

	private ImageView quanbuTextView;
	private ImageView zuixinTextView;
	private ImageView jinghuaTextView;

	private ImageView eidtimg;

	private PullToRefreshListView quanbuPulltoRefresh;
	private ListView mListView;
	CirclepostlistAdapter quanbumouAdapter;
	/**
	 * Selected tab: 0, 1 or 2 for the quanbu, zuixin and jinghua buttons. It is sent as the
	 * request's "type" parameter, and inittopbutton uses it to pick the highlighted backgrounds.
	 */
	private int type = 0;

	/**
	 * Backing list shared with the adapter. After a fresh load, index 0 is a type 0 header entry
	 * and the type 1 posts follow. Mutate it, then call notifyDataSetChanged.
	 */
	private List<UserPost> quanbulistdate = new ArrayList<UserPost>();

	MyApplication mApplication;
	SharedPreferences spf;
	private int nodeid;
	/**
	 * Page to request next. A fresh load sends page 1 and the handler then sets 2. Each appended
	 * page increments it, so after a fresh load and two pull-ups it is 4 and the next pull-up asks
	 * for page 4.
	 */
	private int pagecount = 1;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cast before the switch; messages sent with sendEmptyMessage carry a null obj, and
			// case 99 never reads it.
			JSONObject jsonstr = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base = parse(jsonstr);
						// A type 0 entry carries the circle's cover, name and counts so the
						// adapter can draw it as the header row.
						UserPost mUserPost = new UserPost();
						mUserPost.type = 0;
						mUserPost.head_coverResourceUrl = base.circle.coverResourceUrl;
						mUserPost.head_name = base.circle.name;
						mUserPost.head_articleNum = base.circle.articleNum;
						mUserPost.head_commentNum = base.circle.commentNum;
						// Clearing before adding makes a fresh load replace earlier contents
						// instead of stacking a second header and page.
						quanbulistdate.clear();
						quanbulistdate.add(mUserPost);
						quanbulistdate.addAll(base.userPosts);
						quanbumouAdapter.notifyDataSetChanged();
						// Page 1 has just been loaded, so the next pull-up must ask for page 2.
						pagecount = 2;
						// Each branch ends the pull indicator; otherwise the list would stay in
						// its refreshing state.
						quanbuPulltoRefresh.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						basemore = parsemore(jsonstr);
						// Appends the new page after the posts already shown; parsemore reads no
						// circle header.
						quanbulistdate.addAll(basemore.userPosts);
						quanbumouAdapter.notifyDataSetChanged();
						pagecount++;
						quanbuPulltoRefresh.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			// Sent by the refresh callbacks when there is no connection.
			case 99:
				// 处理异常
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				quanbuPulltoRefresh.onRefreshComplete();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mApplication = (MyApplication) this.getApplicationContext();
		// Defaults to 0 when the extra is absent. It is sent as "nodeId" and passed on to the
		// editor as "nodeid".
		nodeid = getIntent().getIntExtra("nodeId", 0);
		backButton = (LinearLayout) findViewById(R.id.ibtn_fragementactivity_postlit_back);
		backButton.setOnClickListener(this);
		quanbuTextView = (ImageView) findViewById(R.id.tv_fragementactivity_postlit_quanbu);
		quanbuTextView.setOnClickListener(this);
		zuixinTextView = (ImageView) findViewById(R.id.tv_fragementactivity_postlit_zuixin);
		zuixinTextView.setOnClickListener(this);
		jinghuaTextView = (ImageView) findViewById(R.id.tv_fragementactivity_postlit_jinghua);
		jinghuaTextView.setOnClickListener(this);
		eidtimg = (ImageView) findViewById(R.id.iv_fragementactivity_postlit_edit);
		eidtimg.setOnClickListener(this);
		// Called before any load so the tab matching type 0 shows as selected.
		inittopbutton();
		quanbumouAdapter = new CirclepostlistAdapter(quanbulistdate, this);

		quanbuPulltoRefresh = (PullToRefreshListView) findViewById(R.id.pl_fragement_circlepostlist_total);
		mListView = quanbuPulltoRefresh.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(quanbumouAdapter);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		quanbuPulltoRefresh.setMode(PullToRefreshBase.Mode.BOTH);

		quanbuPulltoRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down resets paging and empties the list; the handler's arg1 0
						// branch refills it with the header and page 1.
						pagecount = 1;
						quanbulistdate.clear();
						if (NetWork.isConnect(getApplicationContext())) {
							netResquset(0);
						} else {
							mHandler.sendEmptyMessage(99);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up leaves pagecount alone and requests whatever page the last
						// response set.
						if (NetWork.isConnect(getApplicationContext())) {
							netResquset(1);
						} else {
							mHandler.sendEmptyMessage(99);
						}
					}
				});
		quanbuPulltoRefresh
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Only positions above 1 open a post. The post id is read at arg2 - 1 and
						// sent as the "postid" extra.
						if (arg2 > 1) {
							Intent mIntent = new Intent();
							mIntent.putExtra("postid",
									quanbulistdate.get(arg2 - 1).id);
							mIntent.setClass(Circlepostlist2Activity.this,
									CirclepostdetailsActivity.class);
							startActivity(mIntent);
						}
					}
				});
		// The first load runs only when connected; offline, the list stays empty and no message 99
		// is sent.
		if (NetWork.isConnect(getApplicationContext())) {
			netResquset(0);
		}
	}

	/**
	 * Gives the "_cur" background to the image view matching type and the plain one to the other
	 * two. A type outside 0–2 leaves the backgrounds unchanged.
	 */
	private void inittopbutton() {
		switch (type) {
			case 0:
				quanbuTextView
						.setBackgroundResource(R.drawable.circle_post_all_cur);
				zuixinTextView
						.setBackgroundResource(R.drawable.circle_post_new);
				jinghuaTextView
						.setBackgroundResource(R.drawable.circle_post_mar);
				break;
			case 1:
				quanbuTextView.setBackgroundResource(R.drawable.circle_post_all);
				zuixinTextView
						.setBackgroundResource(R.drawable.circle_post_new_cur);
				jinghuaTextView
						.setBackgroundResource(R.drawable.circle_post_mar);
				break;
			case 2:
				quanbuTextView.setBackgroundResource(R.drawable.circle_post_all);
				zuixinTextView.setBackgroundResource(R.drawable.circle_post_new);
				jinghuaTextView
						.setBackgroundResource(R.drawable.circle_post_mar_cur);
				break;
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.ibtn_fragementactivity_postlit_back:
				finish();
				break;
			// Each tab click resets the page, stores the type, and clears and redraws the list at
			// once, so old posts vanish before the request returns. Offline, the list stays empty.
			case R.id.tv_fragementactivity_postlit_quanbu:
				pagecount = 1;
				type = 0;
				inittopbutton();
				quanbulistdate.clear();
				quanbumouAdapter.notifyDataSetChanged();
				if (NetWork.isConnect(getApplicationContext())) {
					netResquset(0);
				}
				break;
			case R.id.tv_fragementactivity_postlit_zuixin:
				pagecount = 1;
				type = 1;
				inittopbutton();
				quanbulistdate.clear();
				quanbumouAdapter.notifyDataSetChanged();
				if (NetWork.isConnect(getApplicationContext())) {
					netResquset(0);
				}
				break;
			case R.id.tv_fragementactivity_postlit_jinghua:
				pagecount = 1;
				type = 2;
				inittopbutton();
				quanbulistdate.clear();
				quanbumouAdapter.notifyDataSetChanged();
				if (NetWork.isConnect(getApplicationContext())) {
					netResquset(0);
				}
				break;
			case R.id.iv_fragementactivity_postlit_edit:
				// The editor receives the current node id.
				Intent mIntent = new Intent(this, CircletopostActivity.class);
				mIntent.putExtra("nodeid", nodeid);
				startActivity(mIntent);
				break;
		}

	}

    /**
     * Requests only when type is 0 and the application's circle list is empty; types 1 and 2 do
     * nothing.
     */
    private void initview() {
        switch (type) {
            case 0:
                if (mApplication.getCirclequanbuList().isEmpty()) {
					if (NetWork.isConnect(getApplicationContext())) {
						netResquset(0);
					}
				}

                break;

            case 1:

                break;
            case 2:

                break;
        }
    }

	/**
	 * 反生网络请求
	 *
	 * @param netttype
	 */
	private void netResquset(int netttype) {
		// The task receives mHandler, so its result comes back as a message handled above.
		RequestPostAsyncTask2 postTask = new RequestPostAsyncTask2(
				Circlepostlist2Activity.this, mHandler,
				"https://api.service.example/app/circle/post.do");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Token from the "share" preferences, or an empty string when none is stored.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("nodeId", nodeid + ""));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		// Fixed page size of 15 posts.
		nameValuePair.add(new BasicNameValuePair("rows", 15 + ""));
		// A type outside 0–2 adds no "type" parameter.
		switch (type) {
			case 0:
				nameValuePair.add(new BasicNameValuePair("type", "0"));
				break;
			case 1:
				nameValuePair.add(new BasicNameValuePair("type", "1"));
				break;
			case 2:
				nameValuePair.add(new BasicNameValuePair("type", "2"));
				break;
		}

		// Circle info is requested only for a fresh load, the case whose handler reads the circle
		// header through parse.
		if (netttype == 0) {
			nameValuePair.add(new BasicNameValuePair("circleInfo", "true"));

		}

		postTask.startAsyncTask(netttype, nameValuePair,
				new Rescircleclassmodule());
	}

	/**
	 * Builds a header Node and the post list from the response. getString throws JSONException if
	 * "circle" or "userPosts" is missing. Circle fields are read only when that string is
	 * non-empty. A "userPosts" value of "null" (how org.json renders JSON null) yields an empty
	 * list. Each post is type 1, and its nickname comes from reparsing the nested "user" object's
	 * text.
	 */
	public Rescircleclassmodule parse(JSONObject obj) throws JSONException {

		Rescircleclassmodule base = new Rescircleclassmodule();
		base.circle = new Node();
		base.userPosts = new ArrayList<UserPost>();
		String circles = obj.getString("circle");
		if (!TextUtils.isEmpty(circles)) {
			JSONObject circlesJs = new JSONObject(circles);
			base.circle.coverResourceUrl = circlesJs
					.getString("coverResourceUrl");
			base.circle.name = circlesJs.getString("name");
			base.circle.articleNum = circlesJs.getInt("articleNum");
			base.circle.commentNum = circlesJs.getInt("commentNum");
		}
		String userpoStr = obj.getString("userPosts");
		if (!"null".equals(userpoStr)) {

			JSONArray userarr = new JSONArray(userpoStr);
			int len = userarr.length();
			for (int i = 0; i < len; i++) {
				UserPost muUserPost = new UserPost();
				muUserPost.type = 1;
				JSONObject jsuserpost = (JSONObject) userarr.opt(i);
				muUserPost.id = jsuserpost.getInt("id");
				String muser = jsuserpost.getString("user");
				muUserPost.nickname = new JSONObject(muser)
						.getString("nickName");
				muUserPost.title = jsuserpost.getString("title");
				muUserPost.isTop = jsuserpost.getBoolean("isTop");
				muUserPost.isGood = jsuserpost.getBoolean("isGood");
				muUserPost.isimg = jsuserpost.getBoolean("picture");
				muUserPost.prettyTime = jsuserpost.getString("prettyTime");
				muUserPost.readNum = jsuserpost.getInt("readNum");
				muUserPost.commentNum = jsuserpost.getInt("commentNum");
				base.userPosts.add(muUserPost);
			}
		} else {
			return base;
		}

		return base;
	}

	/**
	 * Same post parsing as parse, but it reads no "circle" key, so base.circle stays unset; the
	 * append branch uses only userPosts.
	 */
	public Rescircleclassmodule parsemore(JSONObject obj) throws JSONException {

		Rescircleclassmodule base = new Rescircleclassmodule();
		base.userPosts = new ArrayList<UserPost>();
		String userpoStr = obj.getString("userPosts");
		if (!"null".equals(userpoStr)) {

			JSONArray userarr = new JSONArray(userpoStr);
			int len = userarr.length();
			for (int i = 0; i < len; i++) {
				UserPost muUserPost = new UserPost();
				muUserPost.type = 1;
				JSONObject jsuserpost = (JSONObject) userarr.opt(i);
				muUserPost.id = jsuserpost.getInt("id");
				String muser = jsuserpost.getString("user");
				muUserPost.nickname = new JSONObject(muser)
						.getString("nickName");
				muUserPost.title = jsuserpost.getString("title");
				muUserPost.isTop = jsuserpost.getBoolean("isTop");
				muUserPost.isGood = jsuserpost.getBoolean("isGood");
				muUserPost.isimg = jsuserpost.getBoolean("picture");
				muUserPost.prettyTime = jsuserpost.getString("prettyTime");
				muUserPost.readNum = jsuserpost.getInt("readNum");
				muUserPost.commentNum = jsuserpost.getInt("commentNum");
				base.userPosts.add(muUserPost);
			}
		} else {
			return base;
		}

		return base;
	}

	/**
	 * Back finishes the activity and consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A long press on the call key finishes the activity and still passes the event to super.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_CALL:
				finish();
				break;

		}

		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * Each return to this activity, such as from the editor or a post's details, resets to tab 0
	 * and page 1 and reloads when connected.
	 */
	@Override
	protected void onRestart() {
		pagecount = 1;
		type = 0;
		inittopbutton();
		quanbulistdate.clear();
		if (NetWork.isConnect(getApplicationContext())) {
			netResquset(0);
		}
		super.onRestart();
	}
}
