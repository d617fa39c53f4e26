/*
 * Shows three pull-to-refresh lists on tabs (recent, downloaded, downloading), each filled by a
 * GET request whose JSON reply reaches mHandler, which picks the parser, backing list and adapter
 * from the request tag. onCreate requests the recent list and then builds the views in inint.
 * onClick switches which list is visible, records the active tab in the static
 * AppTools.nearPlayingStle and refetches that tab. The clear button reads that same tab value to
 * open a confirmation popup, whose confirm action posts a clear request and empties the recent
 * adapter.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.BabyPlayingAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.AppTools;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BabyMyStoryActivity extends Activity implements View.OnClickListener {

	private LinearLayout line_nearStory, line_download_story,
			line_downloading_story;
	private TextView infomation_top_one, infomation_top_two,
			infomation_top_three;
	private TextView infomation_top_one_line, infomation_top_two_line,
			infomation_top_three_line;
	private BabyPlayingAdapter babyNearAdapter, babyDownloadAdapter,
			babyDownloadingAdapter;
	private ListView lv_near, lv_download, lv_downloading;
	private PopupWindow dialogWin;
	private Button btnDialogOK, btnDialogCancel;
	private TextView tvDialogTitle, tvDialogContent;
	private MyApplication mApp;
	/**
	 * Last parsed reply for each tab, replaced on every reply that mHandler handles for that tab.
	 */
	BabyThemeclassfy baseNearStory, baseDownloadStory, baseDownloadingStory;
	/**
	 * Each backing list is handed to its adapter in inint and is only changed in place (clear,
	 * then addAll), never reassigned.
	 */
	private List<BabyThemesliders> liststory_near = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> liststory_download = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> liststory_downloading = new ArrayList<BabyThemesliders>();
	private PullToRefreshListView playNearList, playDownloadList,
			playDownloadingList;
	private Context context;
	/**
	 * Set to 12 just before the clear request and sent as its nodeId.
	 */
	private int nodid;
	private TextView tv_in_clear;
	/**
	 * The "share" preferences supply the token for every request; a missing token becomes an empty
	 * string.
	 */
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystory);
		// the recent tab shows first, and the clear button acts on the tab named here
		AppTools.nearPlayingStle = "story";
		mApp = (MyApplication) getApplication();
		context = getApplicationContext();
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		// Only this first request checks connectivity; the tab requests in onClick are sent
		// without a check.
		if (NetWork.isConnect(BabyMyStoryActivity.this))
			netResqusetStory();
		else
			MyToast.showToast(BabyMyStoryActivity.this, "无法接入网络，请检查网络设置");
		// The request above finishes through mHandler, which uses the adapters and pull lists that
		// inint creates, so those views must exist before the reply is handled.
		inint();
	}

	private void netResqusetStory() {
		// The token is appended to the query exactly as stored. Only the type value (0 here) and
		// the tag passed below differ between the three fetch methods.
		String urlString = "https://api.babystory.example/app/resource/action.do"
				+ "?token="
				+ spf.getString("token", "") + "&nodeId=12&type=0";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(
				BabyMyStoryActivity.this, mHandler, urlString);
		// Tag 1 is the value that case 1 of mHandler's arg1 switch handles: the reply is parsed
		// with paseStory into liststory_near.
		postTask.startAsyncTask(1,
				new BabyThemeclassfy());
	}

	private void netResqusetDownloadingStory() {
		String urlString = "https://api.babystory.example/app/resource/action.do"
				+ "?token="
				+ spf.getString("token", "") + "&nodeId=12" + "&type=1";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(
				BabyMyStoryActivity.this, mHandler, urlString);
		// Tag 3 routes the reply to case 3, paseStory3 and liststory_downloading, although this
		// request uses type=1.
		postTask.startAsyncTask(3,
				new BabyThemeclassfy());
	}

	private void netResqusetDownloadStory() {
		String urlString = "https://api.babystory.example/app/resource/action.do"
				+ "?token="
				+ spf.getString("token", "") + "&nodeId=12" + "&type=2";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(
				BabyMyStoryActivity.this, mHandler, urlString);
		// Tag 2 routes the reply to case 2, paseStory2 and liststory_download, although this
		// request uses type=2.
		postTask.startAsyncTask(2,
				new BabyThemeclassfy());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 1:
					// Replacing the list contents and then calling notifyDataSetChanged keeps the
					// ListView in step with the shared list; onRefreshComplete ends any pull-up
					// spinner left on that list.
					baseNearStory = paseStory(smnjson);
					if (baseNearStory != null) {
						liststory_near.clear();
						liststory_near.addAll(baseNearStory.hots);
						babyNearAdapter.notifyDataSetChanged();
						playNearList.onRefreshComplete();
					}
					break;
				case 2:
					baseDownloadStory = paseStory2(smnjson);
					if (baseDownloadStory != null) {
						liststory_download.clear();
						liststory_download.addAll(baseDownloadStory.hots);
						babyDownloadAdapter.notifyDataSetChanged();
						playDownloadList.onRefreshComplete();
					}
					break;
				case 3:
					baseDownloadingStory = paseStory3(smnjson);
					if (baseDownloadingStory != null) {
						liststory_downloading.clear();
						liststory_downloading.addAll(baseDownloadingStory.hots);
						babyDownloadingAdapter.notifyDataSetChanged();
						playDownloadingList.onRefreshComplete();
					}
					break;
				// Tag 5 comes from the clear request in initDialogWin. Its reply is parsed like a
				// recent-list reply, so the reply's data array becomes the new recent list.
				case 5:
					baseNearStory = paseStory(smnjson);
					if (baseNearStory != null) {
						liststory_near.clear();
						liststory_near.addAll(baseNearStory.hots);
						babyNearAdapter.notifyDataSetChanged();
						playNearList.onRefreshComplete();
					}
					break;
				}
				break;
			}
		}
	};

	/**
	 * Reads the "data" string, parses it as a JSON array and maps eight fields of each element
	 * into a BabyThemesliders. If data is empty, hots is left unset. Any exception, such as a
	 * missing key or a wrong type, is printed and the partly filled base is returned. Example:
	 * with three elements where the second lacks mediaUrl, hots holds only the first item.
	 */
	private BabyThemeclassfy paseStory(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		String stract;
		try {
			stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.hots = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					BabyThemesliders myMessage = new BabyThemesliders();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.id = objact.getInt("id");
					myMessage.duration = objact.getString("duration");
					myMessage.title = objact.getString("title");
					myMessage.coverResourceUrl = objact
							.getString("coverResourceUrl");
					myMessage.size = objact.getString("size");
					myMessage.coverResourceId = objact.getInt("coverResourceId");
					myMessage.articleId = objact.getString("articleId");
					myMessage.mediaUrl = objact.getString("mediaUrl");
					base.hots.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * Same parsing as paseStory, but it reads only six fields; articleId and mediaUrl are not
	 * read. Its result feeds the downloaded list.
	 */
	private BabyThemeclassfy paseStory2(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		String stract;
		try {
			stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.hots = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					BabyThemesliders myMessage = new BabyThemesliders();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.id = objact.getInt("id");
					myMessage.duration = objact.getString("duration");
					myMessage.title = objact.getString("title");
					myMessage.coverResourceUrl = objact
							.getString("coverResourceUrl");
					myMessage.size = objact.getString("size");
					myMessage.coverResourceId = objact.getInt("coverResourceId");
					base.hots.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * Same six-field parsing as paseStory2; its result feeds the downloading list.
	 */
	private BabyThemeclassfy paseStory3(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		String stract;
		try {
			stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				JSONArray arract = new JSONArray(stract);
				int len = arract.length();
				base.hots = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					BabyThemesliders myMessage = new BabyThemesliders();
					JSONObject objact = (JSONObject) arract.opt(i);
					myMessage.id = objact.getInt("id");
					myMessage.duration = objact.getString("duration");
					myMessage.title = objact.getString("title");
					myMessage.coverResourceUrl = objact
							.getString("coverResourceUrl");
					myMessage.size = objact.getString("size");
					myMessage.coverResourceId = objact.getInt("coverResourceId");
					base.hots.add(myMessage);
				}
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

	TextView intitle;

	/**
	 * Binds the title bar, tab headers and three pull lists. Each list gets the same setup: an
	 * adapter over its backing list tagged "near", "download" or "downloading", a one-pixel
	 * divider and pull-from-end mode.
	 */
	private void inint() {
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("我的故事");

		tv_in_clear = (TextView) findViewById(R.id.tv_in_clear);
		tv_in_clear.setVisibility(View.VISIBLE);
		tv_in_clear.setOnClickListener(this);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);

		line_nearStory = (LinearLayout) findViewById(R.id.line_nearStory);
		line_download_story = (LinearLayout) findViewById(R.id.line_download_story);
		line_downloading_story = (LinearLayout) findViewById(R.id.line_downloading_story);

		line_nearStory.setOnClickListener(this);
		line_download_story.setOnClickListener(this);
		line_downloading_story.setOnClickListener(this);

		infomation_top_one = (TextView) findViewById(R.id.infomation_top_one);
		infomation_top_two = (TextView) findViewById(R.id.infomation_top_two);
		infomation_top_three = (TextView) findViewById(R.id.infomation_top_three);

		infomation_top_one_line = (TextView) findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line = (TextView) findViewById(R.id.infomation_top_two_line);
		infomation_top_three_line = (TextView) findViewById(R.id.infomation_top_three_line);

		// The first tab starts highlighted, which matches onCreate setting the active tab to
		// "story" and requesting its list.
		infomation_top_one.setTextColor(getResources().getColor(
				R.color.main_green));

		babyNearAdapter = new BabyPlayingAdapter(liststory_near,
				BabyMyStoryActivity.this, "near");
		playNearList = (PullToRefreshListView) findViewById(R.id.play_listview1);
		lv_near = playNearList.getRefreshableView();
		lv_near.setAdapter(babyNearAdapter);
		lv_near.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		lv_near.setDividerHeight(1);
		// Only pulling up from the end of the list is enabled, so onPullUpToRefresh is the only
		// callback that does any work.
		playNearList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		playNearList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// No new data is fetched on pull-up. FinishRefresh waits, ends the spinner and
				// reports that there is no more data.
				new FinishRefresh().execute();
			}
		});
		playNearList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// The pull-to-refresh list adds a header row at position 0 of its
						// ListView, so tapping the first story gives position 1 and selects index
						// 0.
						babyNearAdapter.setSelectItem(position - 1);
					}
				});

		babyDownloadAdapter = new BabyPlayingAdapter(liststory_download,
				BabyMyStoryActivity.this, "download");
		playDownloadList = (PullToRefreshListView) findViewById(R.id.play_listview2);
		lv_download = playDownloadList.getRefreshableView();
		lv_download.setAdapter(babyDownloadAdapter);
		lv_download.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		lv_download.setDividerHeight(1);
		playDownloadList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		playDownloadList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		playDownloadList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						babyDownloadAdapter.setSelectItem(position - 1);
					}
				});

		babyDownloadingAdapter = new BabyPlayingAdapter(liststory_downloading,
				BabyMyStoryActivity.this, "downloading");
		playDownloadingList = (PullToRefreshListView) findViewById(R.id.play_listview3);
		lv_downloading = playDownloadingList.getRefreshableView();
		lv_downloading.setAdapter(babyDownloadingAdapter);
		lv_downloading.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		lv_downloading.setDividerHeight(1);
		playDownloadingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		playDownloadingList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		playDownloadingList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						babyDownloadingAdapter.setSelectItem(position - 1);
					}
				});
	}

	/**
	 * Stands in for paging. It sleeps 1000 ms off the UI thread, then in onPostExecute ends the
	 * refresh on all three lists, not just the one that was pulled, and shows a toast. Each list
	 * is null-checked first.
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
			if (playNearList != null)
				playNearList.onRefreshComplete();
			if (playDownloadList != null)
				playDownloadList.onRefreshComplete();
			if (playDownloadingList != null)
				playDownloadingList.onRefreshComplete();
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}

	/**
	 * Inflates a new full-screen popup on every call and rebinds its fields. Making it focusable
	 * lets it take touches and the back key while it is shown.
	 */
	private void initDialogWin() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popwin_pangli_dialog, null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);
		// 获取控件
		tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
		tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		// The view with id btn_ok becomes btnDialogCancel, and the view with id btn_cancel becomes
		// btnDialogOK. The labels and listeners below follow the field names, not the ids.
		btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
		btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);

		// 设置内容
		tvDialogTitle.setText("提示");
		tvDialogContent.setText("确认要清空所有播放记录吗？");
		btnDialogOK.setText("确定");
		btnDialogCancel.setText("取消");
		btnDialogOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
				// The confirm action only does work while the recent tab is active. On the other
				// tabs it just closes the popup.
				if (AppTools.nearPlayingStle.equals("story")) {
					nodid = 12;
					RequestPostAsyncTask postTask = new RequestPostAsyncTask(
							BabyMyStoryActivity.this, mHandler,
							"https://api.babystory.example/app/resource/action"
									+ "/log/clear.do");
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("token", spf
							.getString("token", "")));
					nameValuePair.add(new BasicNameValuePair("nodeId", nodid
							+ ""));
					// Tag 5 sends the clear reply to case 5 of mHandler, which refills
					// liststory_near from that reply's data.
					postTask.startAsyncTask(5,
							nameValuePair, new ResBase());
					// The recent adapter is cleared straight away, before the server replies, so
					// the list empties as soon as the user confirms.
					babyNearAdapter.clear();
					babyNearAdapter.notifyDataSetChanged();
				}
			}
		});
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tab tap sets AppTools.nearPlayingStle, recolors the three headers, shows one
		// underline and one list, and refetches that tab's list, even if it was already showing.
		switch (v.getId()) {
		case R.id.line_nearStory:
			AppTools.nearPlayingStle = "story";
			infomation_top_one.setTextColor(this.getResources().getColor(
					R.color.main_green));
			infomation_top_two.setTextColor(this.getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(this.getResources().getColor(
					R.color.gray));

			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.GONE);

			playNearList.setVisibility(View.VISIBLE);
			playDownloadList.setVisibility(View.GONE);
			playDownloadingList.setVisibility(View.GONE);
			netResqusetStory();
			break;

		case R.id.line_download_story:
			AppTools.nearPlayingStle = "download";
			infomation_top_one.setTextColor(this.getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(this.getResources().getColor(
					R.color.main_green));
			infomation_top_three.setTextColor(this.getResources().getColor(
					R.color.gray));

			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			infomation_top_three_line.setVisibility(View.GONE);

			playNearList.setVisibility(View.GONE);
			playDownloadList.setVisibility(View.VISIBLE);
			playDownloadingList.setVisibility(View.GONE);

			netResqusetDownloadStory();
			break;
		case R.id.line_downloading_story:
			AppTools.nearPlayingStle = "downloading";
			infomation_top_one.setTextColor(this.getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(this.getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(this.getResources().getColor(
					R.color.main_green));

			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.VISIBLE);

			playNearList.setVisibility(View.GONE);
			playDownloadList.setVisibility(View.GONE);
			playDownloadingList.setVisibility(View.VISIBLE);

			netResqusetDownloadingStory();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.tv_in_clear:
			// The clear button checks the tab value set by onClick. If the active tab's backing
			// list is empty, it shows a toast instead of the popup. Otherwise the popup is built
			// fresh and centered over the root layout.
			if (AppTools.nearPlayingStle.equals("story")) {
				if (liststory_near.size() > 0) {
					initDialogWin();
					dialogWin.showAtLocation(
							(View) findViewById(R.id.mystorylinearout),
							Gravity.CENTER, 0, 0);
					dialogWin.update();
				} else
					MyToast.showToast(context, "暂无播放歌曲");
			}

			// Separate ifs rather than else-if; because nearPlayingStle holds one value at a time,
			// at most one of the three branches runs.
			if (AppTools.nearPlayingStle.equals("download")) {
				if (liststory_download.size() > 0) {
					initDialogWin();
					dialogWin.showAtLocation(
							(View) findViewById(R.id.mystorylinearout),
							Gravity.CENTER, 0, 0);
					dialogWin.update();
				} else
					MyToast.showToast(context, "暂无播放歌曲");
			}

			if (AppTools.nearPlayingStle.equals("downloading")) {
				if (liststory_downloading.size() > 0) {
					initDialogWin();
					dialogWin.showAtLocation(
							(View) findViewById(R.id.mystorylinearout),
							Gravity.CENTER, 0, 0);
					dialogWin.update();
				} else
					MyToast.showToast(context, "暂无播放歌曲");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Only defers to the superclass. AppTools.nearPlayingStle is static, so it keeps the last tab
	 * value after this activity is gone, until onCreate sets it to "story" again.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
