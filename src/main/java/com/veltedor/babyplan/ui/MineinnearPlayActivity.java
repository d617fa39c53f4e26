/*
 * Shows a recently played screen with two tabs, stories and songs, each with its own list, adapter
 * and pull-to-refresh list view. onCreate starts two GET requests whose replies come back through
 * mHandler, which parses the JSON by tag (0 for stories, 1 for songs) and appends the entries to
 * the matching list. The static AppTools.nearPlayingStle holds the current tab. onClick switches
 * it along with the tab views, and the clear button reads it to choose the node id for the clear
 * request and the adapter to empty. Pulling up only ends the refresh after a second and reports
 * that there is no more data.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class MineinnearPlayActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Application context, used for the toasts shown on parse failure and when there is nothing to
	 * clear.
	 */
	private Context context;// 上下文
	private LinearLayout line_story;// 故事
	private LinearLayout line_song;// 歌曲

	private TextView infomation_top_one;// 故事
	private TextView infomation_top_two;// 歌曲
	private TextView infomation_top_one_line;// 故事下的线
	private TextView infomation_top_two_line;// 歌曲下的线

	/**
	 * Passed to the adapters in inint and grown by mHandler as parsed entries arrive; the clear
	 * button checks their size to decide whether to open the dialog.
	 */
	private List<BabyThemesliders> liststory = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listsong = new ArrayList<BabyThemesliders>();

	private BabyPlayingAdapter babyAllAdapter;// 故事
	private BabyPlayingSongAdapter babyAllAdapterhotdatas;// 歌曲

	private PullToRefreshListView playList1;// 播放的故事的listview
	private PullToRefreshListView playList2;// 播放的歌的listview
	private ListView lv1;// 播放的故事的listview
	private ListView lv2;// 播放的歌的listview

	TextView intitle;

	private TextView tv_in_clear; // 清除

	BabyThemeclassfy basestory;
	BabyThemeclassfy basesong;

	private PopupWindow dialogWin;
	private TextView tvDialogTitle;
	private TextView tvDialogContent;
	private Button btnDialogOK;
	private Button btnDialogCancel;
	private MyApplication mApp;

	SharedPreferences spf;
	/**
	 * Node id of the tab being cleared: 12 for stories and 13 for songs, the same nodeId values
	 * used in the two fetch URLs.
	 */
	private int nodid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinnearplay);
		// the story tab shows first, and the clear button acts on the tab named here
		AppTools.nearPlayingStle = "story";

		mApp = (MyApplication) this.getApplication();
		context = this.getApplicationContext();
		spf = this.getSharedPreferences("share", Context.MODE_PRIVATE);

		// Both requests start only when a connection exists; otherwise the lists stay empty and
		// only the toast appears.
		if (NetWork.isConnect(this)) {
			netResqusetStory();
			netResqusetSong();
		} else {
			MyToast.showToast(this, "无法接入网络，请检查网络设置");
		}

		// inint creates the adapters and list views that handleMessage notifies, so they must
		// exist before any reply is processed.
		inint();

	}

	// 故事
	private void netResqusetStory() {
		// Stories are node 12 with type 0. The token comes from the "share" preferences and is an
		// empty string when none was saved.
		String urlString = "https://backend.example/app/resource/action.do?"
				+ "token=" + spf.getString("token", "") + "&nodeId=12&type=0";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		// Tag 0 is the value that mHandler's inner switch treats as a story reply.
		postTask.startAsyncTask(0, new BabyThemeclassfy());
	}

	// 解析
	private BabyThemeclassfy paseStory(JSONObject obj) {
		// Reads "data" as a JSON array string and builds one BabyThemesliders per element into
		// base.hots. If "data" is missing or is not an array, the toast shows and hots stays null.
		// An empty string also leaves hots null, and in both cases mHandler adds nothing.
		BabyThemesliders myMessage;// 单条数据
		JSONArray arract;// 数据中data节点
		JSONObject objact;// 数据中data节点下的
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {

			String stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				arract = new JSONArray(stract);

				int len = arract.length();
				base.hots = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					try {

					myMessage = new BabyThemesliders();
					// A missing field, a non-object element or a null element throws inside the
					// inner try and is logged and skipped. For example, 5 elements with one bad
					// entry give 4 entries.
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
					base.hots.add(myMessage);
					} catch (Exception e) {
						Log.w("nearplay", "skip story entry " + i, e);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(context, "数据加载失败");
		}

		return base;
	}

	// 歌曲
	private void netResqusetSong() {
		String urlString = "https://backend.example/app/resource/action.do?"
				+ "token=" + spf.getString("token", "") + "&nodeId=13&type=0";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(1, new BabyThemeclassfy());
	}

	// 解析
	private BabyThemeclassfy paseSong(JSONObject obj) {
		// Works the same way as paseStory but fills base.sliders, which is the field mHandler
		// reads for songs.
		BabyThemesliders myMessage;// 单条数据
		JSONArray arract;// 数据中data节点
		JSONObject objact;// 数据中data节点下的
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {

			String stract = obj.getString("data");
			if (!TextUtils.isEmpty(stract)) {
				arract = new JSONArray(stract);

				int len = arract.length();
				// sliders is only created once the array parses, so a non-null empty list means
				// the array had no usable entries.
				base.sliders = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					try {
					myMessage = new BabyThemesliders();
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
					} catch (Exception e) {
						Log.w("nearplay", "skip song entry " + i, e);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			MyToast.showToast(context, "数据加载失败");
		}
		return base;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast before the switch. Only what 1 is acted on, and any other what value
			// falls through with no effect.
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:// 故事

					basestory = paseStory(smnjson);
					// A null hots skips both the append and onRefreshComplete. Entries are
					// appended rather than replaced, so a second story reply would add its entries
					// after the first.
					if (basestory != null && basestory.hots != null) {
						liststory.addAll(basestory.hots);
						babyAllAdapter.notifyDataSetChanged();
						playList1.onRefreshComplete();
					}

					break;

				case 1:// 歌曲
					basesong = paseSong(smnjson);
					// Same rule for songs: nothing is added and the refresh is not completed when
					// sliders is null.
					if (basesong != null && basesong.sliders != null) {
						listsong.addAll(basesong.sliders);
						babyAllAdapterhotdatas.notifyDataSetChanged();
						playList2.onRefreshComplete();
					}
					break;

				}
				break;

			}
		}

	};

	private void inint() {

		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("最近播放");
		tv_in_clear = (TextView) findViewById(R.id.tv_in_clear);// 清除
		tv_in_clear.setVisibility(View.VISIBLE);
		tv_in_clear.setOnClickListener(this);

		findViewById(R.id.ibtn_in_back).setOnClickListener(this);// 返回

		line_story = (LinearLayout) findViewById(R.id.line_story);
		line_song = (LinearLayout) findViewById(R.id.line_song);

		line_story.setOnClickListener(this);// 故事
		line_song.setOnClickListener(this);// 歌曲

		infomation_top_one = (TextView) findViewById(R.id.infomation_top_one);
		infomation_top_two = (TextView) findViewById(R.id.infomation_top_two);

		infomation_top_one_line = (TextView) findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line = (TextView) findViewById(R.id.infomation_top_two_line);

		// 默认故事为绿色

		infomation_top_one.setTextColor(this.getResources().getColor(
				R.color.main_green));

		// 播放列表单个故事
		babyAllAdapter = new BabyPlayingAdapter(liststory, this, "near");
		playList1 = (PullToRefreshListView) findViewById(R.id.play_listview1);
		lv1 = playList1.getRefreshableView();
		lv1.setAdapter(babyAllAdapter);
		lv1.setDivider(this.getResources().getDrawable(R.color.wodeshoucangline3));
		lv1.setDividerHeight(1);
		// Only pull-up triggers a refresh, so onPullDownToRefresh is left empty.
		playList1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 上拉刷新
		playList1
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// No data is fetched here; FinishRefresh just waits a second, then ends
						// the spinner and shows the toast.
						new FinishRefresh().execute();
					}

				});
		playList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row position is lowered by one before it reaches the adapter, so tapping
				// position 3 selects item 2.
				babyAllAdapter.setSelectItem(position - 1);
			}

		});

		// 播放列表歌曲
		babyAllAdapterhotdatas = new BabyPlayingSongAdapter(listsong, this,
				"near");
		playList2 = (PullToRefreshListView) findViewById(R.id.play_listview2);
		lv2 = playList2.getRefreshableView();
		lv2.setAdapter(babyAllAdapterhotdatas);
		lv2.setDivider(this.getResources().getDrawable(R.color.wodeshoucangline3));
		lv2.setDividerHeight(1);
		playList2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 上拉刷新
		playList2
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new FinishRefresh2().execute();
					}

				});
		playList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Log.i("nearplay", "-----listsong.size()-----" + listsong.size());
				// Same one-row shift as the story list; position 1 selects the first song.
				babyAllAdapterhotdatas.setSelectItem(position - 1);

			}

		});

	}

	/**
	 * 清除弹出框
	 */
	private void initDialogWin() {
		// A new popup is inflated on every clear request. It fills the screen and is focusable, so
		// it takes input until it is dismissed.
		View view = LayoutInflater.from(MineinnearPlayActivity.this).inflate(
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

		btnDialogOK.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialogWin.dismiss();
				// The current tab picks the node id; if the tab is neither value, nodid keeps its
				// previous value, which starts at 0.
				if (AppTools.nearPlayingStle.equals("story")) {
					nodid = 12;
				}
				if (AppTools.nearPlayingStle.equals("song")) {
					nodid = 13;
				}

				RequestPostAsyncTask postTask = new RequestPostAsyncTask(
						MineinnearPlayActivity.this, mHandler,
						"https://backend.example/app/resource/action/log/clear.do");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token", spf
						.getString("token", "")));

				nameValuePair.add(new BasicNameValuePair("nodeId", nodid + ""));

				// Tag 2 matches neither arg1 case (0 or 1) in mHandler. The adapter below is
				// emptied right away without waiting for the reply.
				postTask.startAsyncTask(2, nameValuePair, new ResBase());

				// Only the adapter of the visible tab is cleared; the other tab keeps its entries.
				if (AppTools.nearPlayingStle.equals("story")) {
					babyAllAdapter.clear();
					babyAllAdapter.notifyDataSetChanged();
				}
				if (AppTools.nearPlayingStle.equals("song")) {
					babyAllAdapterhotdatas.clear();
					babyAllAdapterhotdatas.notifyDataSetChanged();
				}

			}
		});
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialogWin.dismiss();

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both tab branches write AppTools.nearPlayingStle, and both the clear button and the
		// dialog's confirm handler branch on that string.
		switch (v.getId()) {
		case R.id.line_story:// 故事
			AppTools.nearPlayingStle = "story";
			infomation_top_one.setTextColor(this.getResources().getColor(
					R.color.main_green));
			infomation_top_two.setTextColor(this.getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			playList1.setVisibility(View.VISIBLE);
			playList2.setVisibility(View.GONE);
			break;
		case R.id.line_song:// 歌曲
			AppTools.nearPlayingStle = "song";
			infomation_top_one.setTextColor(this.getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(this.getResources().getColor(
					R.color.main_green));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			playList1.setVisibility(View.GONE);
			playList2.setVisibility(View.VISIBLE);

			break;

		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.tv_in_clear:// 清除
			// The dialog opens only when the current tab's list has entries; otherwise a toast
			// replaces it.
			if (AppTools.nearPlayingStle.equals("story")) {
				if (liststory.size() > 0) {
					initDialogWin();
					// Anchoring on playnearlinearout with Gravity.CENTER and zero offsets centers
					// the full-screen popup over the layout.
					dialogWin.showAtLocation(
							(View) findViewById(R.id.playnearlinearout), Gravity.CENTER, 0,
							0);
					dialogWin.update();
				} else {
					MyToast.showToast(context, "暂无播放歌曲");
				}
			}
			if (AppTools.nearPlayingStle.equals("song")) {
				if (listsong.size() > 0) {
					initDialogWin();
					dialogWin.showAtLocation(
							(View) findViewById(R.id.playnearlinearout), Gravity.CENTER, 0,
							0);
					dialogWin.update();
				} else {
					MyToast.showToast(context, "暂无播放歌曲");
				}
			}
			break;

		}

	}

	/**
	 * 刷新完成
	 * */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		/**
		 * Sleeps one second off the main thread. An interrupt ends the sleep early and is ignored.
		 */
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
			// onPostExecute runs on the main thread, so it can stop the story list's spinner and
			// show the toast.
			playList1.onRefreshComplete();
			MyToast.showToast(MineinnearPlayActivity.this.getApplicationContext(),
					"无更多数据");
		}

	}

	/**
	 * 刷新完成
	 * */
	private class FinishRefresh2 extends AsyncTask<Void, Void, Void> {

		/**
		 * Same one-second wait as FinishRefresh, but for the song list.
		 */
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
			// Stops the spinner of the song list, not the story list.
			playList2.onRefreshComplete();
			MyToast.showToast(MineinnearPlayActivity.this.getApplicationContext(),
					"无更多数据");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
