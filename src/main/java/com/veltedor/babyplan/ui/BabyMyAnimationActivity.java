/*
 * Shows the user's animations in three tabs: recently played, fully downloaded and still
 * downloading. onCreate reads the launching intent and builds three pull-to-refresh lists whose
 * adapters wrap the activity's own lists. When the device is online, it then sends three POST
 * requests to one endpoint that differ only in a type value and a request code. mHandler switches
 * on msg.arg1, fills the matching list from the local download database and the mp4 files on
 * external storage, and then notifies that list's adapter. Tab clicks set type and call
 * initlistview, so only one list is visible at a time.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.download.SdCardUtils;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.AnimationDownloadingAdapter;
import com.veltedor.babyplan.ui.widget.AnimationNearAdapter;
import com.veltedor.babyplan.ui.widget.BabyAnimationDownloadAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @name 我的动画
 */
public class BabyMyAnimationActivity extends Activity implements View.OnClickListener {
	/**
	 * Private "share" preferences; the stored "token" is sent with each request, and an empty
	 * string is sent when none is saved.
	 */
	SharedPreferences spf;
	private PullToRefreshListView animation_pullist_nearplay;// 近期播放
	private PullToRefreshListView animation_pullist_download;// 已下载
	private PullToRefreshListView animation_pullist_downloading;// 未下载
	private TextView bianji;
	private ListView nearplayListview;
	private ListView downloadListview;
	private ListView downloadingListview;
	/**
	 * Selected tab, from 1 to 3 (recent, downloaded, downloading), read by initlistview; it starts
	 * at 1, so the recent list shows first.
	 */
	private int type = 1;
	private TextView infomation_top_one, infomation_top_two, infomation_top_three;
	private TextView infomation_top_one_line, infomation_top_two_line, infomation_top_three_line;
	/**
	 * The adapters keep these exact list objects, so adding to a list and calling
	 * notifyDataSetChanged is what updates the screen.
	 */
	private List<AnimationEn> nearlist = new ArrayList<AnimationEn>();
	private List<AnimationEn> downloadlist = new ArrayList<AnimationEn>();
	private List<AnimationEn> downloadinglist = new ArrayList<AnimationEn>();
	private TextView title;
	private AnimationNearAdapter nearAdapter;
	private BabyAnimationDownloadAdapter downloadAdapter;
	private AnimationDownloadingAdapter downloadingAdapter;
	private Context context;
	private LinearLayout animation_nearplay, animation_download, animation_downloading;
	private MyApplication mApp;
	private DownlaodSqlTool sqlTool;
	/**
	 * Taken from the "istype" intent extra, true by default; false means the screen opens straight
	 * on the downloading list with the passed item.
	 */
	private boolean isType=true;
	private AnimationEn animationEn;
	// 本地保存路径
		private String localPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/BaobeiDeDown/mp4";

	/**
	 * Order matters: the extra must be read before findView, because findView builds the adapters
	 * and chooses initIstype or initlistview from isType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_myanimation);
		spf = getSharedPreferences("share", Activity.MODE_PRIVATE);
		mApp = (MyApplication) getApplication();
		context = this.getApplicationContext();
		sqlTool=new DownlaodSqlTool(context);
		isType=this.getIntent().getBooleanExtra("istype",true);
		if(!isType){
			// When isType is false, the serializable "list" extra is added first, so it sits ahead
			// of any items the handler appends later.
			animationEn=(AnimationEn) this.getIntent().getSerializableExtra("list");
			downloadinglist.add(animationEn);
		}
		findView();
		// Offline, no request is sent and all three lists stay as built; only the toast is shown.
		if (NetWork.isConnect(this)) {
			netResqusetnear();
			netResqusetDownload();
			netResqusetDownloading();
		} else {
			MyToast.showToast(BabyMyAnimationActivity.this, "无法接入网络，请检查网络设置");
		}
		// The receiver is registered only after the views and requests are set up.
		IntentFilter filter = new IntentFilter();
		filter.addAction("currentdownloading");
		registerReceiver(receiver, filter);
	}

	/**
	 * Callbacks for the three requests; only what == 1 is handled, and arg1 chooses the tab (0
	 * recent, 1 downloaded, 2 downloading). Each branch takes its rows from the local database or
	 * the SD card, not from the response object.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// Each message appends to the list without clearing it, so entries already
						// shown are kept.
						List<AnimationEn> animationEnsList=sqlTool.getNearplayAnimaitionList();
						nearlist.addAll(animationEnsList);
						nearAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						// Argument 1 asks getDownLoadAnimationEns for the files whose size matches
						// the database record.
						List<AnimationEn> animationEns_download=getDownLoadAnimationEns(1);
						Log.d("zg", "进入我的动画已下载模块."+animationEns_download.size());
						downloadlist.addAll(animationEns_download);
						downloadAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// Any argument other than 1 returns the in-progress group, where the file
						// exists but its size differs.
						List<AnimationEn> animationEns_downloading=getDownLoadAnimationEns(2);
						Log.d("zg", "进入我的动画未下载模块."+animationEns_downloading.size());
						downloadinglist.addAll(animationEns_downloading);
						downloadingAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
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

	/**
	 * Sorts database download records by comparing them with the mp4 files under localPath. A
	 * record counts only if a file with the same spell exists. It is treated as complete when the
	 * sizes are equal and in progress otherwise. Example: a record abc of size 1000 goes to
	 * downloaded for a file of 1000 and to downloading for a file of 400. A record with no file
	 * goes to neither list.
	 */
	protected List<AnimationEn> getDownLoadAnimationEns(int type) {
		List<AnimationEn> animation_downloadding = new ArrayList<AnimationEn>();
		List<AnimationEn> animation_downloaded = new ArrayList<AnimationEn>();
		// This call sits outside the try, so a failure here propagates to the caller's catch in
		// mHandler.
		List<AnimationEn> animationList=sqlTool.getDownloadAnimaitionList();
		Log.d("animationList", animationList.size()+"");
		try{
			// If listing the files fails, the catch leaves both lists holding whatever was matched
			// before the failure.
			List<AnimationEn> filelist = SdCardUtils
					.getFileNameFromSd(localPath + "/", "mp4", false);
			Log.d("filelist", filelist.size()+"");
			for (int i = 0; i < filelist.size(); i++) {
				AnimationEn anim = filelist.get(i);
				for (int j = 0; j < animationList.size(); j++) {
					AnimationEn anim2 = animationList.get(j);
					Log.d("anim",anim.spell+";"+anim2.spell);
					// Every database entry with the same spell is added, so duplicate records give
					// duplicate rows.
					if (anim.spell.equals(anim2.spell)) {
						if (anim.size == anim2.size) {
							animation_downloaded.add(anim2);
						} else {
							animation_downloadding.add(anim2);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		Log.d("animation_downloaded", animation_downloaded.size()+"");
		Log.d("animation_downloadding", animation_downloadding.size()+"");
		// type here is this method's parameter, not the tab field.
		if (type == 1) {
			return animation_downloaded;
		} else {
			return animation_downloadding;
		}
	}

	/**
	 * Request code 0 matches the arg1 case 0 branch in mHandler, and "type" 0 selects recent plays
	 * at the endpoint.
	 */
	private void netResqusetnear() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyMyAnimationActivity.this, mHandler,
				"https://api.example/app/animation/getMine.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		// The three request methods are identical apart from this value and the request code
		// passed to startAsyncTask.
		nameValuePair.add(new BasicNameValuePair("type", "0"));
		postTask.startAsyncTask(0, nameValuePair, new Rescircleclassmodule());
	}

	/**
	 * Builds a BabyThemeclassfy from the "recentPlays" JSON array string. If the key is missing or
	 * parsing fails, the exception is caught and the object comes back with only the items parsed
	 * before the failure.
	 */
	private BabyThemeclassfy paseNear(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("recentPlays");
			// For an empty string, myAnimation is not assigned here and keeps whatever the
			// constructor gave it.
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.myAnimation = new ArrayList<AnimationEn>();
				for (int i = 0; i < len; i++) {
					AnimationEn myMessage = new AnimationEn();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.title = objact.getString("title");
					myMessage.coverUrl = objact.getString("coverUrl");
					myMessage.relateId = objact.getString("relateId");
					// Integer fields are stored as strings by appending "", so for example a
					// percentage of 45 becomes "45".
					myMessage.percentage = objact.getInt("percentage") + "";
					myMessage.articleNum = objact.getInt("articleNum") + "";
					myMessage.lastPlay = objact.getInt("lastPlay");
					base.myAnimation.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	private void netResqusetDownload() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyMyAnimationActivity.this, mHandler,
				"https://api.example/app/animation/getMine.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("type", "1"));
		postTask.startAsyncTask(1, nameValuePair, new Rescircleclassmodule());
	}

	/**
	 * Same pattern as paseNear, reading "downloadeds" and keeping only title, cover, relateId and
	 * downloadedNum.
	 */
	private BabyThemeclassfy pasedownload(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("downloadeds");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.myAnimation = new ArrayList<AnimationEn>();
				for (int i = 0; i < len; i++) {
					AnimationEn myMessage = new AnimationEn();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.title = objact.getString("title");
					myMessage.coverUrl = objact.getString("coverUrl");
					myMessage.relateId = objact.getString("relateId");
					myMessage.downloadedNum = objact.getInt("downloadedNum");
					base.myAnimation.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	private void netResqusetDownloading() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyMyAnimationActivity.this, mHandler,
				"https://api.example/app/animation/getMine.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("type", "2"));
		postTask.startAsyncTask(2, nameValuePair, new Rescircleclassmodule());
	}

	/**
	 * Same pattern, reading "downloadings" and adding articleId, duration and size, which are the
	 * fields needed to follow an unfinished download.
	 */
	private BabyThemeclassfy pasedownloading(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("downloadings");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.myAnimation = new ArrayList<AnimationEn>();
				for (int i = 0; i < len; i++) {
					AnimationEn myMessage = new AnimationEn();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.title = objact.getString("title");
					myMessage.coverUrl = objact.getString("coverUrl");
					myMessage.relateId = objact.getString("relateId");
					myMessage.articleId = objact.getInt("articleId") + "";
					myMessage.duration = objact.getInt("duration");
					// size arrives as a string; a non-numeric value throws NumberFormatException,
					// which the catch swallows, so the list ends at the previous item.
					myMessage.size = Integer
							.parseInt(objact.getString("size"));
					base.myAnimation.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * Binds the header and tabs, sets the first tab to green, and wires each list view to its
	 * adapter with a one-pixel divider. It ends by choosing the visible list from isType.
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.tv_in_title);
		bianji = (TextView) findViewById(R.id.tv_in_bianji);
		title.setText("我的动画");
		bianji.setOnClickListener(this);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		animation_nearplay = (LinearLayout) findViewById(R.id.animation_nearplay);
		animation_download = (LinearLayout) findViewById(R.id.animation_download);
		animation_downloading = (LinearLayout) findViewById(R.id.animation_downloading);
		animation_nearplay.setOnClickListener(this);
		animation_download.setOnClickListener(this);
		animation_downloading.setOnClickListener(this);

		infomation_top_one = (TextView) findViewById(R.id.infomation_top_one);
		infomation_top_two = (TextView) findViewById(R.id.infomation_top_two);
		infomation_top_three = (TextView) findViewById(R.id.infomation_top_three);
		infomation_top_one_line = (TextView) findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line = (TextView) findViewById(R.id.infomation_top_two_line);
		infomation_top_three_line = (TextView) findViewById(R.id.infomation_top_three_line);
		infomation_top_one.setTextColor(getResources().getColor(
				R.color.main_green));
		nearAdapter = new AnimationNearAdapter(nearlist, context);
		downloadAdapter = new BabyAnimationDownloadAdapter(downloadlist, context);
		downloadingAdapter = new AnimationDownloadingAdapter(downloadinglist, context);
		animation_pullist_nearplay = (PullToRefreshListView) findViewById(R.id.animation_pullist_nearplay);
		nearplayListview = animation_pullist_nearplay.getRefreshableView();
		nearplayListview.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		nearplayListview.setDividerHeight(1);
		nearplayListview.setAdapter(nearAdapter);
		// Only pulling up from the end is enabled; of the three lists, only the recent list gets a
		// refresh listener.
		animation_pullist_nearplay.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		animation_pullist_nearplay
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling up starts FinishRefresh, which ends the spinner after a delay
						// instead of loading more rows.
						new FinishRefresh().execute();
					}
				});
		animation_pullist_nearplay
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
		animation_pullist_download = (PullToRefreshListView) findViewById(R.id.animation_pullist_download);
		downloadListview = animation_pullist_download.getRefreshableView();
		downloadListview.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		downloadListview.setDividerHeight(1);
		downloadListview.setAdapter(downloadAdapter);
		animation_pullist_download.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		animation_pullist_downloading = (PullToRefreshListView) findViewById(R.id.animation_pullist_downloading);
		downloadingListview = animation_pullist_downloading
				.getRefreshableView();
		downloadingListview.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		downloadingListview.setDividerHeight(1);
		downloadingListview.setAdapter(downloadingAdapter);
		animation_pullist_downloading.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// isType false skips the tab logic, so type stays 1 while the downloading list is the one
		// shown.
		if(isType){
			initlistview();
		}else{
			initIstype();
		}
	}

	/**
	 * Shows only the downloading list, used when the screen is opened with a specific item to
	 * download.
	 */
	private void initIstype() {
		animation_pullist_nearplay.setVisibility(View.GONE);
		animation_pullist_download.setVisibility(View.GONE);
		animation_pullist_downloading.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps type to list visibility: 1 shows recent, 2 shows downloaded, 3 shows downloading; any
	 * other value changes nothing.
	 */
	private void initlistview() {
		switch (type) {
		case 1:
			animation_pullist_nearplay.setVisibility(View.VISIBLE);
			animation_pullist_download.setVisibility(View.GONE);
			animation_pullist_downloading.setVisibility(View.GONE);
			break;
		case 2:
			animation_pullist_nearplay.setVisibility(View.GONE);
			animation_pullist_download.setVisibility(View.VISIBLE);
			animation_pullist_downloading.setVisibility(View.GONE);
			break;
		case 3:
			animation_pullist_nearplay.setVisibility(View.GONE);
			animation_pullist_download.setVisibility(View.GONE);
			animation_pullist_downloading.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Each tab sets type, turns its label green and the others gray, and shows only its own
	 * underline before refreshing the visible list; the back button closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.animation_nearplay:
			type = 1;
			infomation_top_one
					.setTextColor(getResources().getColor(R.color.main_green));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.GONE);
			initlistview();
			break;
		case R.id.animation_download:
			type = 2;
			infomation_top_one.setTextColor(getResources()
					     .getColor(R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			infomation_top_three_line.setVisibility(View.GONE);
			initlistview();
			break;
		case R.id.animation_downloading:
			type = 3;
			infomation_top_one.setTextColor(getResources()
					.getColor(R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.VISIBLE);
			initlistview();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Ends a pull-up on the recent list: it sleeps one second off the main thread, then completes
	 * the refresh and shows a "no more data" toast on the UI thread.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An interrupt just cuts the wait short; onPostExecute still runs.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			animation_pullist_nearplay.onRefreshComplete();
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}
	
	/**
	 * 当前下载的广播接收
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// onCreate registers this receiver for the action "currentdownloading"; the only branch is
		// empty, so a received broadcast changes no state.
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("current")){
				
			}
		}
	};
}
