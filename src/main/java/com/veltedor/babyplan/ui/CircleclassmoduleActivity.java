/*
 * Shows one circle's header and its posts, loading further pages as the user pulls up. netResquset
 * posts the token, circle id, page number and a page size of 15. mHandler parses the reply: arg1 0
 * goes through parse, replaces listdate and fills the header through setDate, while arg1 1 goes
 * through parsemore and appends to listdate. pagecount and ismore are shared by the request
 * builder, the handler and the pull-up listener, so each parsed reply advances the page and a
 * short page stops further loads. Taps open a post's details, and the write button opens the
 * posting screen for this circle.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.Node;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.net.RequestPostAsyncTask2;
import com.veltedor.babyplan.ui.widget.CircleclassmoudleAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.RoundImageView;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子的具体模块
 * 
 */
public class CircleclassmoduleActivity extends Activity implements
		View.OnClickListener {
	private ListView mListView;
	private PullToRefreshListView postlistviewListView;

	private RoundImageView moudleRoundImageView;
	private TextView moudlereadnumTextView;
	private TextView moudletiezinumtTextView;
	private TextView moudletitleTextView;
	private TextView intitle;
	private CircleclassmoudleAdapter mouAdapter;
	/**
	 * Shared with the adapter, so it is changed in place and notifyDataSetChanged is called after
	 * every change.
	 */
	private List<UserPost> listdate = new ArrayList<UserPost>();
	private DisplayImageOptions options;
	/**
	 * Last parsed first-page reply; setDate reads its circle header.
	 */
	Rescircleclassmodule base;
	Rescircleclassmodule basemore;
	/**
	 * Starts true and is set false once any reply holds fewer than 15 posts; while false, pulling
	 * up sends no request.
	 */
	private Boolean ismore = true;
	/**
	 * Next page to request; starts at 1 and is raised after each parsed reply, so after the first
	 * load it is 2 and the first pull-up asks for page 2.
	 */
	private int pagecount = 1;

	SharedPreferences spf;
	private int nodeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleclassmodule);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", Activity.MODE_PRIVATE);
		// Options for the header cover image: cached in memory and on disk, decoded as RGB_565 and
		// drawn with rounded corners of radius 3.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3))
				.build();
		// Id of the circle chosen on the previous screen; 0 when the extra is missing.
		nodeid = getIntent().getIntExtra("nodeId", 0);
		initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("圈子");
		ImageButton ibtn_write = (ImageButton) findViewById(R.id.ibt_in_write);
		ibtn_write.setVisibility(View.VISIBLE);
		ibtn_write.setOnClickListener(this);
		moudleRoundImageView = (RoundImageView) findViewById(R.id.ri_circleclasssimodule_toupic);
		moudlereadnumTextView = (TextView) findViewById(R.id.tv_circleclassmoudle_reviewnum);// 回复
		moudletiezinumtTextView = (TextView) findViewById(R.id.tv_circleclassmoudle_postnum);// 帖子数
		moudletitleTextView = (TextView) findViewById(R.id.tv_circleclassimodule_modulename);// 模块名字

		mouAdapter = new CircleclassmoudleAdapter(listdate, this);
		postlistviewListView = (PullToRefreshListView) findViewById(R.id.xl_circleclassmodule_list);
		mListView = postlistviewListView.getRefreshableView();
		mListView.setAdapter(mouAdapter);
		// Only pulling up from the end is enabled, so loading works only by pulling up and the
		// pull-down callback is left empty.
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
						// Runs on every pull-up, even when no request is sent, so the refresh
						// indicator always closes about one second later.
						new FinishRefresh().execute();

					}

				});
		postlistviewListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent mIntent = new Intent();
						// The click position is one ahead of listdate, so arg2 - 1 picks the post:
						// position 1 maps to listdate index 0.
						mIntent.putExtra("postid", listdate.get(arg2 - 1).id);
						mIntent.setClass(CircleclassmoduleActivity.this,
								CirclepostdetailsActivity.class);
						startActivity(mIntent);
					}
				});

		if (NetWork.isConnect(getApplicationContext())) {
			netResquset(0);
		}
	}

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
						base = parse(jsonstr);
						// A page shorter than the 15 rows requested is treated as the last one; 15
						// posts keeps ismore true, 12 posts sets it false.
						if (base.userPosts.size() < 15) {
							ismore = false;
						}
						// A first-page reply replaces whatever was listed, so a reload does not
						// duplicate entries; each post is copied into a new UserPost.
						listdate.clear();
						for (int i = 0; i < base.userPosts.size(); i++) {
							UserPost circleclassmoudledate = new UserPost();
							circleclassmoudledate.id = base.userPosts.get(i).id;
							circleclassmoudledate.title = base.userPosts.get(i).title;
							circleclassmoudledate.created = base.userPosts
									.get(i).created;
							circleclassmoudledate.readNum = base.userPosts
									.get(i).readNum;
							circleclassmoudledate.commentNum = base.userPosts
									.get(i).commentNum;
							circleclassmoudledate.nickname = base.userPosts
									.get(i).nickname;
							circleclassmoudledate.childbirth = base.userPosts
									.get(i).childbirth;
							circleclassmoudledate.isTop = base.userPosts
									.get(i).isTop;
							circleclassmoudledate.isGood = base.userPosts
									.get(i).isGood;
							listdate.add(circleclassmoudledate);
						}
						mouAdapter.notifyDataSetChanged();
						setDate();

						// Closes the pull indicator in case the reply arrived while it was
						// showing.
						postlistviewListView.onRefreshComplete();
						pagecount++;

					} catch (JSONException e) {

						e.printStackTrace();
					}
					break;
				// Further pages are appended after the existing posts without clearing them.
				case 1:
					try {
						basemore = parsemore(jsonstr);
						if (basemore.userPosts.size() < 15) {
							ismore = false;
						}

						for (int i = 0; i < basemore.userPosts.size(); i++) {
							UserPost circleclassmoudledate = new UserPost();
							circleclassmoudledate.id = basemore.userPosts
									.get(i).id;
							circleclassmoudledate.title = basemore.userPosts
									.get(i).title;
							circleclassmoudledate.created = basemore.userPosts
									.get(i).created;
							circleclassmoudledate.readNum = basemore.userPosts
									.get(i).readNum;
							circleclassmoudledate.commentNum = basemore.userPosts
									.get(i).commentNum;
							circleclassmoudledate.nickname = basemore.userPosts
									.get(i).nickname;
							circleclassmoudledate.childbirth = basemore.userPosts
									.get(i).childbirth;
							circleclassmoudledate.isTop = basemore.userPosts
									.get(i).isTop;
							circleclassmoudledate.isGood = basemore.userPosts
									.get(i).isGood;
							listdate.add(circleclassmoudledate);
						}
						mouAdapter.notifyDataSetChanged();
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				break;
			// A what of 99 is reported to the user as a network connection error.
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;

			default:
				break;
			}
		}
	};

	private void netResquset(int type) {
		RequestPostAsyncTask2 postTask = new RequestPostAsyncTask2(this,
				mHandler, "https://api.circleapp.example/app/circle/post.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("nodeId", nodeid + ""));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("rows", "15"));
		// Only the first-page request asks for circleInfo, since only parse reads the circle
		// header and parsemore ignores it.
		if (type == 0) {
			nameValuePair.add(new BasicNameValuePair("circleInfo", "true"));
		}
		// type 0 is used for the first page and type 1 for later pages, matching the handler's
		// arg1 0 and 1 branches.
		postTask.startAsyncTask(type, nameValuePair,
				new Rescircleclassmodule());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;

		case R.id.ibt_in_write:
			Intent mIntent = new Intent(this, CircletopostActivity.class);
			// Passes this circle's id so the posting screen knows which circle the new post
			// belongs to.
			mIntent.putExtra("nodeid", nodeid);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	public Rescircleclassmodule parse(JSONObject obj) throws JSONException {
		Rescircleclassmodule base = new Rescircleclassmodule();
		base.circle = new Node();
		base.userPosts = new ArrayList<UserPost>();
		// getString throws if circle is absent; an empty value leaves base.circle with its default
		// fields, which setDate then shows.
		String circles = obj.getString("circle");

		if (!TextUtils.isEmpty(circles)) {
			JSONObject circlesJs = new JSONObject(circles);
			base.circle.id = circlesJs.getInt("id");
			base.circle.coverResourceUrl = circlesJs
					.getString("coverResourceUrl");
			base.circle.name = circlesJs.getString("name");
			base.circle.articleNum = circlesJs.getInt("articleNum");
			base.circle.commentNum = circlesJs.getInt("commentNum");

		}

		String userpoStr = obj.getString("userPosts");
		// org.json turns a JSON null into the text null, so a null userPosts gives an empty post
		// list instead of a parse error.
		if (!"null".equals(userpoStr)) {
			JSONArray userarr = new JSONArray(userpoStr);
			int len = userarr.length();

			for (int i = 0; i < len; i++) {
				UserPost muUserPost = new UserPost();
				JSONObject jsuserpost = (JSONObject) userarr.opt(i);

				muUserPost.id = jsuserpost.getInt("id");
				// user is a nested object read as text and parsed again; a missing key in any post
				// throws and discards the whole page.
				String muser = jsuserpost.getString("user");
				JSONObject jsmuser = new JSONObject(muser);
				muUserPost.nickname = jsmuser.getString("nickName");
				muUserPost.childbirth = jsmuser.getString("childbirth");// 宝宝生日
				muUserPost.title = jsuserpost.getString("title");
				muUserPost.isTop = jsuserpost.getBoolean("isTop");
				muUserPost.isGood = jsuserpost.getBoolean("isGood");
				muUserPost.created = jsuserpost.getString("created");
				muUserPost.readNum = jsuserpost.getInt("readNum");
				muUserPost.commentNum = jsuserpost.getInt("commentNum");
				base.userPosts.add(muUserPost);
			}
			return base;
		} else {
			return base;
		}
	}

	/**
	 * Unlike parse, it reads no circle header and has no null check, so a null userPosts throws
	 * and the handler only logs it, leaving listdate and pagecount unchanged.
	 */
	public Rescircleclassmodule parsemore(JSONObject obj) throws JSONException {
		Rescircleclassmodule base = new Rescircleclassmodule();
		base.userPosts = new ArrayList<UserPost>();

		String userpoStr = obj.getString("userPosts");

		JSONArray userarr = new JSONArray(userpoStr);
		int len = userarr.length();

		for (int i = 0; i < len; i++) {
			UserPost muUserPost = new UserPost();
			JSONObject jsuserpost = (JSONObject) userarr.opt(i);

			muUserPost.id = jsuserpost.getInt("id");
			String muser = jsuserpost.getString("user");
			JSONObject jsmuser = new JSONObject(muser);
			muUserPost.nickname = jsmuser.getString("nickName");
			muUserPost.childbirth = jsmuser.getString("childbirth");// 宝宝生日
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
	 * Needs base from a parsed first-page reply; it is called only from the handler's arg1 0
	 * branch.
	 */
	private void setDate() {

		// Loads the cover asynchronously with the rounded, cached options built in onCreate.
		ImageLoader.getInstance().displayImage(base.circle.coverResourceUrl,
				moudleRoundImageView, options);

		// 标题
		moudletitleTextView.setText(base.circle.name);
		// 帖子数目
		moudletiezinumtTextView.setText(base.circle.articleNum + "");
		// 回复数
		moudlereadnumTextView.setText(base.circle.commentNum + "");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 both restart from page 1, clear the list and reload it together
		// with the header.
		switch (requestCode) {
		case 1:
			pagecount = 1;
			listdate.clear();
			netResquset(0);
			break;
		case 2:
			pagecount = 1;
			listdate.clear();
			netResquset(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Waits one second off the UI thread, then closes the pull indicator on the UI thread and,
	 * when no more pages remain, tells the user so.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupt only ends the wait early; the indicator is still closed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			postlistviewListView.onRefreshComplete();
			if (!ismore)
				MyToast.showToast(getApplicationContext(), "无更多数据");
		}

	}

}
