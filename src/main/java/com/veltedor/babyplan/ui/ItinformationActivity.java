/*
 * Shows another user's profile and posts, and lets the viewer follow or unfollow that user.
 * onCreate reads the target user id and the saved token, then initView wires the views and fires
 * one GET request. Results come back to mHandler, which parses the JSON with parseit and fills the
 * header and list through setDate and setlistdate. The follow button stays inactive until that
 * first response sets isguanzhuquxiao, and its follow and unfollow requests report back to the
 * same handler under their own request codes.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.BbdUserInfo;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resitinformation;
import com.veltedor.babyplan.mode.UserPost;
import com.veltedor.babyplan.mode.userExtendBasicInfo;
import com.veltedor.babyplan.net.RequestForDeleteAsyncTask;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.CircleclassmoudleAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.RoundImageView;
import com.veltedor.babyplan.util.ImageLoader;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子Ta（他人信息）
 * 
 */
public class ItinformationActivity extends Activity implements View.OnClickListener {

	private PullToRefreshListView itinformationListView;
	private CircleclassmoudleAdapter mouAdapter;
	/**
	 * Backing list shared with mouAdapter, which is built on this same instance, so clearing or
	 * filling it and then calling notifyDataSetChanged is what updates the screen.
	 */
	private List<UserPost> listdate;
	private ListView mListView;
	/**
	 * Id of the user whose profile is shown, read from the launching intent; it falls back to 0
	 * when the extra is absent.
	 */
	private int userfollowerid;
	private String tokeString;
	private LinearLayout itfansLayout;
	private LinearLayout itattentionLayout;
	private LinearLayout defenglLayout;
	private LinearLayout huoyuedyLayout;
	private RoundImageView mavatar;
	private Button isattention;
	private TextView mnicname;
	private TextView mlevel;
	private TextView mbabyage;
	private TextView mpoint;
	private TextView mactivation;
	private TextView mfollowerNum;
	private TextView mfollowingNum;
	private Resitinformation mrResitinformation;
	private ImageLoader mImageLoader;
	/**
	 * Stays null until the profile loads, then true when the viewer already follows this user and
	 * false otherwise; onClick reads it to pick the request.
	 */
	private Boolean isguanzhuquxiao;
	private String isgaunzhuurl;
	private String quxiaoguanzhu;
	private String urlString;
	SharedPreferences spf;
	/**
	 * Set to false once a load returns fewer than 15 posts; the pull-up handler consults it before
	 * its network check.
	 */
	private Boolean ismore = true;
	private TextView tv_kongbai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_itinformation);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mImageLoader = new ImageLoader(this, 480);
		// The token must be read before the follow URL below is built, because the URL embeds it
		// once and is not rebuilt later.
		userfollowerid = getIntent().getIntExtra("userfollowerid", 0);
		tokeString = spf.getString("token", "");
		isgaunzhuurl = "https://api.parenting.example/app/user/follower.do?token="
				+ tokeString;
		listdate = new ArrayList<UserPost>();
		tv_kongbai = (TextView) findViewById(R.id.tv_kongbai);
		initView();

	}

	private void initView() {
		findViewById(R.id.ibtn_itinformation_back).setOnClickListener(this);
		isattention = (Button) findViewById(R.id.btn_itinformation_set);
		isattention.setOnClickListener(this);
		mavatar = (RoundImageView) findViewById(R.id.ri_itinformation_touxiang);
		mnicname = (TextView) findViewById(R.id.tv_itinformation_nickname);
		mlevel = (TextView) findViewById(R.id.tv_itinformation_grade);
		mbabyage = (TextView) findViewById(R.id.tv_itinformation_babybirth);
		mpoint = (TextView) findViewById(R.id.tv_itinformation_defengnum);
		mactivation = (TextView) findViewById(R.id.tv_itinformation_huoyudunum);
		mfollowerNum = (TextView) findViewById(R.id.tv_itinformation_fensinum);
		mfollowingNum = (TextView) findViewById(R.id.ll_itinformation_guanzhunum);
		defenglLayout = (LinearLayout) findViewById(R.id.ll_itinformation_defeng);
		defenglLayout.setOnClickListener(this);
		huoyuedyLayout = (LinearLayout) findViewById(R.id.ll_itinformation_huoyudu);
		huoyuedyLayout.setOnClickListener(this);
		itfansLayout = (LinearLayout) findViewById(R.id.ll_itinformation_fensi);
		itfansLayout.setOnClickListener(this);
		itattentionLayout = (LinearLayout) findViewById(R.id.ll_itinformation_guanzhu);
		itattentionLayout.setOnClickListener(this);
		// The adapter receives listdate itself rather than a copy, which is why later edits to
		// listdate show up after a notify.
		mouAdapter = new CircleclassmoudleAdapter(listdate, this);
		itinformationListView = (PullToRefreshListView) findViewById(R.id.xl_itinformation_list);
		mListView = itinformationListView.getRefreshableView();
		mListView.setDivider(this.getResources().getDrawable(
				R.color.wodeshoucangline3));
		mListView.setDividerHeight(0);
		mListView.setAdapter(mouAdapter);
		// Only pull-up from the end is enabled, so the empty onPullDownToRefresh below is never
		// the active gesture.
		itinformationListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		itinformationListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up does not fetch further pages; it always runs FinishRefresh,
						// which closes the refresh indicator after a short delay.
						if (ismore) {
							NetWork.isConnect(getApplicationContext());
						}
						new FinishRefresh().execute();
					}
				});
		itinformationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(ItinformationActivity.this,
						CircleclasspostdetalsActivity.class);
				// The tapped position is shifted down by one before indexing listdate, so row
				// position 1 opens the post at index 0; typeskip 2 is passed along to the detail
				// screen.
				mIntent.putExtra("postid", listdate.get(position - 1).id);
				mIntent.putExtra("typeskip", 2);
				startActivity(mIntent);
			}
		});

		// The profile request starts only after every view is looked up, because its reply writes
		// straight into those views.
		netResquset();
	}

	// 请求网络获取数据
	private void netResquset() {
		// The {id} placeholder is replaced with the numeric user id, so id 42 yields a path ending
		// in "42.do", to which the token query is then appended.
		urlString = "https://api.parenting.example/app/user/{id}.do".replace("{id}",
				String.valueOf(userfollowerid));
		this.urlString = urlString + "?token=" + tokeString;
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		// Request code 0 comes back as msg.arg1, so the handler routes the reply to the profile
		// parsing branch.
		postTask.startAsyncTask(0, new ResBase());
	}

	// 取消关注
	private void netResqusetquxiaoguanzhu() {
		// The id comes from the loaded profile and not from userfollowerid, so this method depends
		// on a prior successful load, which onClick ensures through its null check.
		quxiaoguanzhu = "https://api.parenting.example/app/user/follower.do?token="
				+ tokeString + "&userIdFollowing="
				+ mrResitinformation.userBasicInfo.id;
		RequestForDeleteAsyncTask postTask = new RequestForDeleteAsyncTask(
				this, mHandler, quxiaoguanzhu);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// An empty parameter list is sent because the target user already travels in the query
		// string; code 3 marks the reply as an unfollow.
		postTask.startAsyncTask(3, nameValuePair, new ResBase());
	}

	// 添加关注
	private void netResqusetguanzhu() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this,
				mHandler, isgaunzhuurl);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The followed user's id is sent as a form field, concatenated with "" to make it a
		// string; code 4 marks the reply as a follow.
		nameValuePair.add(new BasicNameValuePair("userIdFollowing", ""
				+ mrResitinformation.userBasicInfo.id));
		postTask.startAsyncTask(4, nameValuePair, new ResBase());
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.ibtn_itinformation_back:
			finish();
			break;
		case R.id.btn_itinformation_set:
			// Taps made before the profile arrives are ignored, because the follow state and the
			// target id are still unknown.
			if (isguanzhuquxiao == null) {
				break;
			}
			if (NetWork.isConnect(getApplicationContext())) {
				// The current state selects the opposite action: a user who is already followed is
				// unfollowed, and otherwise followed.
				if (isguanzhuquxiao == true) {
					netResqusetquxiaoguanzhu();
				} else {
					netResqusetguanzhu();
				}
			} else {
				MyToast.showToast(getApplicationContext(), "请检查网络");
			}
			break;
		case R.id.ll_itinformation_fensi:
			mIntent = new Intent(this, ItfansActivity.class);
			mIntent.putExtra("userfollowerid", userfollowerid);
			startActivity(mIntent);
			break;
		case R.id.ll_itinformation_guanzhu:
			mIntent = new Intent(this, ItattentionActivity.class);
			mIntent.putExtra("userfollowerid", userfollowerid);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply carries its parsed JSON object in msg.obj; only what value 1 is handled,
			// and arg1 holds the request code given to startAsyncTask.
			JSONObject jsonstr = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						mrResitinformation = parseit(jsonstr);
						// A page of fewer than 15 posts is taken to mean there are no more, so
						// ismore is cleared.
						if (mrResitinformation.posts.size() < 15) {
							ismore = false;
						}
						// The list is cleared before setDate refills it, so a repeated load
						// replaces the posts rather than appending duplicates.
						listdate.clear();
						setDate();
						itinformationListView.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						// The refresh indicator is closed on parse failure too, so a bad response
						// does not leave the list stuck in its refreshing state.
						itinformationListView.onRefreshComplete();
						MyToast.showToast(getApplicationContext(), "数据加载失败");
					}

					break;
				case 3:
					MyToast.showToast(getApplicationContext(), "取消关注成功");
					// The local flag and label are flipped without reloading, so the follower
					// count shown stays at its earlier value.
					isguanzhuquxiao = false;
					isattention.setText("关注Ta");
					break;
				case 4:
					MyToast.showToast(getApplicationContext(), "关注成功");
					isguanzhuquxiao = true;
					isattention.setText("取消关注");
					break;
				}
				break;
			}
		}
	};

	/**
	 * Builds a Resitinformation with empty sub-objects first, so absent sections leave default
	 * values in place instead of nulls. Any missing required key or wrong type throws
	 * JSONException, which the handler catches as a whole.
	 */
	private Resitinformation parseit(JSONObject obj) throws JSONException {
		Resitinformation base = new Resitinformation();
		base.totalCount = obj.getInt("totalCount");
		base.follow = obj.getBoolean("follow");
		base.userBasicInfo = new BbdUserInfo();
		base.userExtendBasicInfo = new userExtendBasicInfo();
		base.posts = new ArrayList<UserPost>();
		String struserinfo = obj.getString("userBasicInfo");
		// org.json returns the text "null" for a JSON null, so this check skips parsing a section
		// that the server sent as null.
		if (!"null".equals(struserinfo)) {
			JSONObject objuserinfo = new JSONObject(struserinfo);
			base.userBasicInfo.id = objuserinfo.getInt("id");
			base.userBasicInfo.nickName = objuserinfo.getString("nickName");
			base.userBasicInfo.avatar = objuserinfo.getString("avatar");
			base.userBasicInfo.level = objuserinfo.getInt("level");
			base.userBasicInfo.babyAge = objuserinfo.getInt("babyAge");
			base.userBasicInfo.childbirth = objuserinfo.getString("childbirth");

		}
		String strextendbasicInfo = obj.getString("userExtendBasicInfo");
		if (!"null".equals(strextendbasicInfo)) {
			JSONObject objextendbasicInfo = new JSONObject(strextendbasicInfo);
			base.userExtendBasicInfo.point = objextendbasicInfo.getInt("point");
			base.userExtendBasicInfo.activation = objextendbasicInfo
					.getInt("activation");
			base.userExtendBasicInfo.followerNum = objextendbasicInfo
					.getInt("followerNum");
			base.userExtendBasicInfo.followingNum = objextendbasicInfo
					.getInt("followingNum");
		}
		String userpoStr = obj.getString("posts");
		if (!"null".equals(userpoStr)) {
			JSONArray userarr = new JSONArray(userpoStr);
			int len = userarr.length();
			for (int i = 0; i < len; i++) {
				UserPost muUserPost = new UserPost();
				// opt returns null for a missing index, but i stays below length, so each element
				// is read; a non-object element would fail the cast.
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
				base.posts.add(muUserPost);
			}
		}
		return base;
	}

	private void setDate() {
		// The follow state is stored here so that the button handler and the label both follow the
		// server's answer.
		isguanzhuquxiao = mrResitinformation.follow;
		if (isguanzhuquxiao) {
			isattention.setText("取消关注");
		} else {
			isattention.setText("关注Ta");
		}

		mImageLoader.DisplayImage(mrResitinformation.userBasicInfo.avatar,
				mavatar);
		mnicname.setText(mrResitinformation.userBasicInfo.nickName);
		// The level is shown with an "LV" prefix, so level 3 appears as "LV3".
		mlevel.setText("LV" + mrResitinformation.userBasicInfo.level);
		mbabyage.setText(mrResitinformation.userBasicInfo.childbirth);
		// Numeric counts are turned into text by appending "", because setText with a bare int
		// would be read as a resource id.
		mpoint.setText(mrResitinformation.userExtendBasicInfo.point + "");
		mactivation
				.setText(mrResitinformation.userExtendBasicInfo.activation + "");
		mfollowerNum.setText(mrResitinformation.userExtendBasicInfo.followerNum
				+ "");
		mfollowingNum
				.setText(mrResitinformation.userExtendBasicInfo.followingNum
						+ "");
		setlistdate();
	}

	private void setlistdate() {
		// Each post is copied field by field into a new UserPost rather than added directly, so
		// listdate holds its own objects.
		for (int i = 0; i < mrResitinformation.posts.size(); i++) {
			UserPost circleclassmoudledate = new UserPost();
			circleclassmoudledate.id = mrResitinformation.posts.get(i).id;
			circleclassmoudledate.title = mrResitinformation.posts.get(i).title;
			circleclassmoudledate.created = mrResitinformation.posts.get(i).created;
			circleclassmoudledate.readNum = mrResitinformation.posts.get(i).readNum;
			circleclassmoudledate.commentNum = mrResitinformation.posts.get(i).commentNum;
			circleclassmoudledate.nickname = mrResitinformation.posts.get(i).nickname;
			circleclassmoudledate.childbirth = mrResitinformation.posts.get(i).childbirth;
			circleclassmoudledate.isTop = mrResitinformation.posts.get(i).isTop;
			circleclassmoudledate.isGood = mrResitinformation.posts.get(i).isGood;
			listdate.add(circleclassmoudledate);
		}
		// The empty-state view is shown only when no posts were loaded, and it is hidden whenever
		// at least one post exists.
		if (listdate.size() > 0) {
			tv_kongbai.setVisibility(View.GONE);
		} else {
			tv_kongbai.setVisibility(View.VISIBLE);
		}
		mouAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK, so back closes the screen and the return value reports it as
		// consumed; all other keys go to the default handling.
		if (keyCode == 4) {

			this.finish();

		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Waits about one second off the main thread and then, on the main thread, ends the pull-up
	 * indicator and tells the user there is no more data.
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
			itinformationListView.onRefreshComplete();
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}

	@Override
	protected void onDestroy() {
		// The image loader's cache is cleared before the activity is torn down, so images loaded
		// for this profile are not kept after it closes.
		mImageLoader.clearCache();
		super.onDestroy();

	}

}
