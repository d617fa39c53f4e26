/*
 * Shows the user's songs in three tabs (recent plays, downloaded, downloading), each filled by a
 * GET to the same resource endpoint with nodeId 13 and type 0, 2 or 1. Every request reports back
 * through mHandler, which uses msg.arg1 to pick the parser, the backing list and the adapter to
 * refresh. The static AppTools.nearPlayingStle records the visible tab, and the clear button only
 * acts when it is "song". The handler touches the adapters and pull lists that inint() creates, so
 * inint() must run before any reply is handled. Pull-up on any list only ends the refresh after a
 * second and never loads more.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.BabyPlayingSongAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.AppTools;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的儿歌
 */
public class BabyMySongActivity extends Activity implements OnClickListener {
	/**
	 * Private "share" preferences; every request reads the "token" entry from here, and an empty
	 * string is sent when none is stored.
	 */
	SharedPreferences spf;
	TextView intitle;
	private LinearLayout line_song_near, line_song_download,
			line_song_downloading;
	/**
	 * The last parsed response for each tab; its sliders are copied into the matching list below,
	 * so each list belongs to one adapter and is refilled in place.
	 */
	BabyThemeclassfy baseNearSong;
	BabyThemeclassfy baseDownloadingSong;
	BabyThemeclassfy baseDownloadSong;
	private MyApplication mApp;
	private ListView lv_near, lv_download, lv_downloading;
	/**
	 * Backing lists are handed to the adapters in inint(), so they are cleared and refilled rather
	 * than replaced, which keeps the adapters pointing at live data.
	 */
	private List<BabyThemesliders> listsong_near = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listsong_download = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listsong_downloading = new ArrayList<BabyThemesliders>();

	private PullToRefreshListView playNearList, playDownloadList,
			playDownloadingList;

	private TextView infomation_top_one, infomation_top_two,
			infomation_top_three;
	private TextView infomation_top_one_line, infomation_top_two_line,
			infomation_top_three_line;

	private BabyPlayingSongAdapter babyNearAdapter;
	private BabyPlayingSongAdapter babyDownloadAdapter;
	private BabyPlayingSongAdapter babyDownloadingAdapter;

	private Context context;

	private PopupWindow dialogWin;
	private TextView tvDialogTitle, tvDialogContent;
	private Button btnDialogCancel, btnDialogOK;
	/**
	 * Set to 13 just before the clear request, matching the nodeId used in every GET URL.
	 */
	private int nodid;
	private TextView tv_in_clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysong);
		// the recent tab shows first, and the clear button acts on the tab named here
		AppTools.nearPlayingStle = "song";
		mApp = (MyApplication) getApplication();
		// Application context, used for toasts that must not hold on to this activity.
		context = getApplicationContext();
		spf = getSharedPreferences("share", MODE_PRIVATE);
		if (NetWork.isConnect(this)) {
			netResqusetNearSong();
		} else {
			MyToast.showToast(this, "无法接入网络，请检查网络设置");
		}
		inint();
	}

	/**
	 * Fetches the recent-play tab (type=0) and tags the reply with request code 1, which mHandler
	 * routes to paseSong and listsong_near.
	 */
	private void netResqusetNearSong() {
		final String urlString = "https://api.kidsongs.example/app/resource/action.do?token="
				+ spf.getString("token", "")
				+ "&nodeId=13&type=0";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(1, new BabyThemeclassfy());
	}

	/**
	 * Fetches the downloading tab with type=1 under request code 3; note the type and code differ
	 * from the download tab's type=2 and code 2.
	 */
	private void netResqusetDownloadingSong() {
		final String urlString = "https://api.kidsongs.example/app/resource/action.do?token="
				+ spf.getString("token", "")
				+ "&nodeId=13&type=1";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(3, new BabyThemeclassfy());
	}

	/**
	 * Fetches the download tab with type=2 under request code 2, parsed by paseSong2 into
	 * listsong_download.
	 */
	private void netResqusetDownloadSong() {
		final String urlString = "https://api.kidsongs.example/app/resource/action.do?token="
				+ spf.getString("token", "")
				+ "&nodeId=13&type=2";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(2, new BabyThemeclassfy());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The reply is cast before the switch, so each case assumes msg.obj holds a
			// JSONObject.
			JSONObject smnjson = (JSONObject) msg.obj;
			// Only what == 1 is acted on; a message with any other what value is dropped and
			// leaves the lists as they were.
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 1:
					// paseSong never returns null, so this check always passes; the list is then
					// replaced by whatever sliders the parser filled.
					baseNearSong = paseSong(smnjson);
					if (baseNearSong != null) {
						listsong_near.clear();
						listsong_near.addAll(baseNearSong.sliders);
						babyNearAdapter.notifyDataSetChanged();
						playNearList.onRefreshComplete();
					}
					break;
				case 2:
					baseDownloadSong = paseSong2(smnjson);
					if (baseDownloadSong != null) {
						listsong_download.clear();
						listsong_download.addAll(baseDownloadSong.sliders);
						babyDownloadAdapter.notifyDataSetChanged();
						playDownloadList.onRefreshComplete();
					}
					break;
				case 3:
					baseDownloadingSong = paseSong3(smnjson);
					if (baseDownloadingSong != null) {
						listsong_downloading.clear();
						listsong_downloading.addAll(baseDownloadingSong.sliders);
						babyDownloadingAdapter.notifyDataSetChanged();
						playDownloadingList.onRefreshComplete();
					}
					break;
				// Reply to the clear POST: it is parsed like a recent-play list and replaces
				// listsong_near, after the dialog already emptied the adapter locally.
				case 5:
					baseNearSong = paseSong(smnjson);
					if (baseNearSong != null) {
						listsong_near.clear();
						listsong_near.addAll(baseNearSong.sliders);
						babyNearAdapter.notifyDataSetChanged();
						playNearList.onRefreshComplete();
					}
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reads the "data" field as a JSON array string and builds one BabyThemesliders per element,
	 * including articleId and mediaUrl, which the other two parsers skip.
	 */
	private BabyThemeclassfy paseSong(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("data");
			// An empty "data" string skips the loop and returns a new object whose sliders were
			// never set here; a missing "data" key throws and lands in the catch below.
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.sliders = new ArrayList<BabyThemesliders>();
				BabyThemesliders myMessage = null;
				for (int i = 0; i < len; i++) {
					myMessage = new BabyThemesliders();
					JSONObject objact = new JSONObject();
					// opt returns null for a non-object element, which makes the next getInt throw
					// and end parsing.
					objact = (JSONObject) arract.opt(i);
					myMessage.id = objact.getInt("id");
					myMessage.duration = objact.getString("duration");
					myMessage.title = objact.getString("title");
					myMessage.coverResourceUrl = objact
							.getString("coverResourceUrl");
					myMessage.size = objact.getString("size");
					myMessage.coverResourceId = objact
							.getInt("coverResourceId");
					myMessage.articleId = objact.getString("articleId");
					myMessage.mediaUrl = objact.getString("mediaUrl");
					base.sliders.add(myMessage);
				}
				// If element two of three lacks "title", the exception stops the loop after
				// element one was added, and the fallback return below hands back sliders with
				// that one item.
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * Same as paseSong but without articleId and mediaUrl, so download-tab items leave those
	 * fields unset.
	 */
	private BabyThemeclassfy paseSong2(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.sliders = new ArrayList<BabyThemesliders>();
				BabyThemesliders myMessage = null;
				for (int i = 0; i < len; i++) {
					myMessage = new BabyThemesliders();
					JSONObject objact = new JSONObject();
					objact = (JSONObject) arract.opt(i);
					myMessage.id = objact.getInt("id");
					myMessage.duration = objact.getString("duration");
					myMessage.title = objact.getString("title");
					myMessage.coverResourceUrl = objact
							.getString("coverResourceUrl");
					myMessage.size = objact.getString("size");
					myMessage.coverResourceId = objact
							.getInt("coverResourceId");
					base.sliders.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * Identical to paseSong2; used for the downloading tab under request code 3.
	 */
	private BabyThemeclassfy paseSong3(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.sliders = new ArrayList<BabyThemesliders>();
				BabyThemesliders myMessage = null;
				for (int i = 0; i < len; i++) {
					myMessage = new BabyThemesliders();
					JSONObject objact = new JSONObject();
					objact = (JSONObject) arract.opt(i);
					myMessage.id = objact.getInt("id");
					myMessage.duration = objact.getString("duration");
					myMessage.title = objact.getString("title");
					myMessage.coverResourceUrl = objact
							.getString("coverResourceUrl");
					myMessage.size = objact.getString("size");
					myMessage.coverResourceId = objact
							.getInt("coverResourceId");
					base.sliders.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * Wires the header, the three tab buttons and the three pull lists; the recent tab is
	 * highlighted first to match nearPlayingStle set in onCreate.
	 */
	private void inint() {
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("我的儿歌");
		tv_in_clear = (TextView) findViewById(R.id.tv_in_clear);
		tv_in_clear.setVisibility(View.VISIBLE);
		tv_in_clear.setOnClickListener(this);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);

		line_song_near = (LinearLayout) findViewById(R.id.line_song_near);
		line_song_download = (LinearLayout) findViewById(R.id.line_song_download);
		line_song_downloading = (LinearLayout) findViewById(R.id.line_song_downloading);
		line_song_near.setOnClickListener(this);
		line_song_download.setOnClickListener(this);
		line_song_downloading.setOnClickListener(this);

		infomation_top_one = (TextView) findViewById(R.id.infomation_top_one);
		infomation_top_two = (TextView) findViewById(R.id.infomation_top_two);
		infomation_top_three = (TextView) findViewById(R.id.infomation_top_three);
		infomation_top_one_line = (TextView) findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line = (TextView) findViewById(R.id.infomation_top_two_line);
		infomation_top_three_line = (TextView) findViewById(R.id.infomation_top_three_line);
		infomation_top_one.setTextColor(getResources().getColor(
				R.color.main_green));

		// The third argument tells the adapter which tab it renders: "near", "download" or
		// "downloading".
		babyNearAdapter = new BabyPlayingSongAdapter(listsong_near, this, "near");
		playNearList = (PullToRefreshListView) findViewById(R.id.play_listview1);
		lv_near = playNearList.getRefreshableView();
		lv_near.setAdapter(babyNearAdapter);
		lv_near.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		lv_near.setDividerHeight(1);
		// PULL_FROM_END allows only pull-up, so onPullDownToRefresh below is never reached and can
		// stay empty.
		playNearList.setMode(Mode.PULL_FROM_END);
		playNearList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
		playNearList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The click position is shifted down by one before it reaches the adapter; a click
				// reported at position 1 selects adapter item 0.
				babyNearAdapter.setSelectItem(position - 1);
			}
		});

		babyDownloadAdapter = new BabyPlayingSongAdapter(listsong_download,
				this, "download");
		playDownloadList = (PullToRefreshListView) findViewById(R.id.play_listview2);
		lv_download = playDownloadList.getRefreshableView();
		lv_download.setAdapter(babyDownloadAdapter);
		lv_download.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		lv_download.setDividerHeight(1);
		playDownloadList.setMode(Mode.PULL_FROM_END);
		playDownloadList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
		playDownloadList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				babyDownloadAdapter.setSelectItem(position - 1);
			}
		});

		babyDownloadingAdapter = new BabyPlayingSongAdapter(
				listsong_downloading, this, "downloading");
		playDownloadingList = (PullToRefreshListView) findViewById(R.id.play_listview3);
		lv_downloading = playDownloadingList.getRefreshableView();
		lv_downloading.setAdapter(babyDownloadingAdapter);
		lv_downloading.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		lv_downloading.setDividerHeight(1);
		playDownloadingList.setMode(Mode.PULL_FROM_END);
		playDownloadingList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
		playDownloadingList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				babyDownloadingAdapter.setSelectItem(position - 1);
			}
		});
	}

	/** 初始化弹窗 */
	private void initDialogWin() {
		// Builds a new full-screen focusable confirmation popup on each clear tap; its OK handler
		// is the only place the clear POST is sent.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_pangli_dialog, null);
		dialogWin = new PopupWindow(view);

		dialogWin.setWidth(LayoutParams.FILL_PARENT);
		dialogWin.setHeight(LayoutParams.FILL_PARENT);
		dialogWin.setFocusable(true);
		tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
		tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
		btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);

		tvDialogTitle.setText("提示");
		tvDialogContent.setText("确认要清空所有播放记录吗？");
		btnDialogOK.setText("确定");
		btnDialogCancel.setText("取消");

		btnDialogOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogWin.dismiss();
				// Clearing applies only to the recent tab; on other tabs the OK button just closes
				// the popup.
				if (AppTools.nearPlayingStle.equals("song")) {
					nodid = 13;
					RequestPostAsyncTask postTask = new RequestPostAsyncTask(
							BabyMySongActivity.this, mHandler,
							"https://api.kidsongs.example/app/resource/action/log/clear.do");
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("token", spf
							.getString("token", "")));
					nameValuePair.add(new BasicNameValuePair("nodeId", nodid
							+ ""));
					// Request code 5 routes the server's reply to the recent-list case in
					// mHandler.
					postTask.startAsyncTask(5, nameValuePair, new ResBase());
					// The local list is emptied at once, without waiting for the server to confirm
					// the clear.
					babyNearAdapter.clear();
					babyNearAdapter.notifyDataSetChanged();
				}
			}
		});
		btnDialogCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
			}
		});
	}

	/** 刷新视图 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Holds the refresh spinner for one second on a background thread; no data is
				// loaded.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Ends the refresh on all three lists, even hidden ones, since the task does not know
			// which list started it, then reports that there is no more data.
			if (playNearList != null) {
				playNearList.onRefreshComplete();
			}
			if (playDownloadList != null) {
				playDownloadList.onRefreshComplete();
			}
			if (playDownloadingList != null) {
				playDownloadingList.onRefreshComplete();
			}
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab button stores its name in AppTools.nearPlayingStle, recolours the labels, shows
		// only its underline and list, and refetches that tab, so every tap issues a new request.
		switch (v.getId()) {
		case R.id.line_song_near:
			AppTools.nearPlayingStle = "song";
			infomation_top_one.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(getResources()
					.getColor(R.color.gray));
			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.GONE);
			playNearList.setVisibility(View.VISIBLE);
			playDownloadList.setVisibility(View.GONE);
			playDownloadingList.setVisibility(View.GONE);
			netResqusetNearSong();
			break;
		case R.id.line_song_download:
			AppTools.nearPlayingStle = "download";
			infomation_top_one.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			infomation_top_three_line.setVisibility(View.GONE);
			playNearList.setVisibility(View.GONE);
			playDownloadList.setVisibility(View.VISIBLE);
			playDownloadingList.setVisibility(View.GONE);
			netResqusetDownloadSong();
			break;
		case R.id.line_song_downloading:
			AppTools.nearPlayingStle = "downloading";
			infomation_top_one.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.VISIBLE);
			playNearList.setVisibility(View.GONE);
			playDownloadList.setVisibility(View.GONE);
			playDownloadingList.setVisibility(View.VISIBLE);
			netResqusetDownloadingSong();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.tv_in_clear:
			// The clear button does nothing on the download and downloading tabs.
			if (AppTools.nearPlayingStle.equals("song")) {
				if (listsong_near.size() > 0) {
					// The popup is only built when the recent list has items; with an empty list a
					// toast is shown instead.
					initDialogWin();
					dialogWin.showAtLocation(
							(View) findViewById(R.id.playnearlinearout),
							Gravity.CENTER, 0, 0);
					// Re-applies the popup's settings after it is shown centred over
					// playnearlinearout.
					dialogWin.update();
				} else
					MyToast.showToast(context, "暂无播放歌曲");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Calls only the superclass; no list, adapter or request is released here.
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
