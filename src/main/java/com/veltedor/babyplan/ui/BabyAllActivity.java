/*
 * Shows one content node's tracks in three tabbed lists, fetched once from the server, with a
 * bottom mini-player bar that controls MediaPlayService. Tapping a row publishes that tab's list
 * through the shared MyApplication object and starts the service with a "what" command and an
 * index. The service's state comes back as broadcasts ("isplay", "info", "current", "BTNMODE"),
 * which the receiver copies into play_state, pesition, kindNum, mode and the seek bar. The
 * previous, next and play buttons combine those fields with the lists held in MyApplication to
 * work out the next command. onPause saves the paused position and length through
 * ChangeViewPreferences.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeNodes;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.receiver.MusicPlaying;
import com.veltedor.babyplan.ui.widget.BabyAllLoveAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.ChangeViewPreferences;
import com.veltedor.babyplan.view.DataCleanManager;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyAllActivity extends Activity implements View.OnClickListener {
	private TextView title, infomation_top_one, infomation_top_two,
			infomation_top_three, infomation_top_one_line,
			infomation_top_two_line, infomation_top_three_line;
	private ImageView iv_in_bottom, ibtn_in_upbottom, ibtn_in_nextbottom,
			ibtn_in_playbottom;
	private TextView tv_in_bottom;
	private Context context;
	/**
	 * Playback flag: 1 means playing and 0 means not. It is set by "isplay" broadcasts and also
	 * changed locally when the play button is pressed.
	 */
	int play_state;
	private BabyAllLoveAdapter babyAllAdapter;
	private BabyAllLoveAdapter babyAllAdapterhotdatas;
	private BabyAllLoveAdapter babyAllAdapternewdatas;
	private ListView mListView2, mListView3;
	private ListView mbListView1;
	/**
	 * Which list the current track belongs to, taken from "info" broadcasts. 0 and 1 use the host
	 * list, 2 to 5 use node tops 0 to 3, and 7, 8 and 9 use the three slider lists.
	 */
	int kindNum;
	private List<BabyThemeNodes> listsn;
	private List<BabyThemeNodes> listsleep;
	private List<BabyThemesliders> lists;
	private List<BabyThemesliders> listss;
	private List<BabyThemesliders> liststory;
	private List<BabyThemesliders> listssong;
	private MyApplication mAPP;
	private String playKind;
	private SeekBar seekProgress;
	/**
	 * pesition is the current track's index within the list selected by kindNum. current is the
	 * latest playback position in the same millisecond units as the seek bar.
	 */
	int pesition, duration, current;
	private RelativeLayout rela_left;
	private List<BabyThemesliders> listBabysliders;
	private List<BabyThemesliders> listBabystorysliders;
	private List<BabyThemesliders> listBabysongsliders;
	SharedPreferences spf;
	private String starttime;
	/**
	 * Mode reported by "BTNMODE". The play button treats -1 as "nothing chosen yet", and -1 is
	 * also what getIntExtra returns when the extra is absent.
	 */
	int mode;
	BabyThemeclassfy base;
	/**
	 * The three tab lists are single instances that the adapters wrap for the activity's lifetime.
	 * The handler fills them in place rather than replacing them.
	 */
	private List<BabyThemesliders> listBabyslidersdatas = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listBabysliderhotdatas = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listBabyslidernewdatas = new ArrayList<BabyThemesliders>();
	/**
	 * Selected tab, 1 to 3, set in onClick. Previous and next use it to decide which list to
	 * publish as the host list.
	 */
	private int tpyedata = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_info_baby);
		// Holds the saved "token" that netResquset sends with the request. An empty string is sent
		// when no token is stored.
		spf = getSharedPreferences("share", MODE_PRIVATE);
		context = getApplicationContext();
		mAPP = (MyApplication) getApplication();
		findView();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.tv_in_title);
		title.setText(getIntent().getStringExtra("titlename"));
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		infomation_top_one = (TextView) findViewById(R.id.infomation_top_one);
		infomation_top_two = (TextView) findViewById(R.id.infomation_top_two);
		infomation_top_three = (TextView) findViewById(R.id.infomation_top_three);
		infomation_top_one_line = (TextView) findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line = (TextView) findViewById(R.id.infomation_top_two_line);
		infomation_top_three_line = (TextView) findViewById(R.id.infomation_top_three_line);
		infomation_top_one.setOnClickListener(this);
		infomation_top_two.setOnClickListener(this);
		infomation_top_three.setOnClickListener(this);
		infomation_top_one.setTextColor(getResources().getColor(
				R.color.main_green));
		iv_in_bottom = (ImageView) findViewById(R.id.iv_in_bottom);
		tv_in_bottom = (TextView) findViewById(R.id.tv_in_bottom);
		ibtn_in_upbottom = (ImageView) findViewById(R.id.ibtn_in_upbottom);
		ibtn_in_nextbottom = (ImageView) findViewById(R.id.ibtn_in_nextbottom);
		ibtn_in_playbottom = (ImageView) findViewById(R.id.ibtn_in_playbottom);
		rela_left = (RelativeLayout) findViewById(R.id.rela_left);

		rela_left.setOnClickListener(this);
		ibtn_in_upbottom.setOnClickListener(this);
		ibtn_in_nextbottom.setOnClickListener(this);
		ibtn_in_playbottom.setOnClickListener(this);
		seekProgress = (SeekBar) findViewById(R.id.seekbar);

		// Each adapter is built over the same list object the handler later appends to, so
		// notifyDataSetChanged is enough to show new rows.
		babyAllAdapter = new BabyAllLoveAdapter(listBabyslidersdatas, this);
		mbListView1 = (ListView) findViewById(R.id.baby_aclist_1);
		mbListView1.setAdapter(babyAllAdapter);
		mbListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Plays only when the tab has rows. The tapped list is stored as the application's
				// slider list before the service is started with the row index.
				if (listBabyslidersdatas.size() > 0
						&& listBabyslidersdatas != null) {
					mAPP.setListslidersApp(listBabyslidersdatas);
					Intent intent = new Intent(BabyAllActivity.this,
							MediaPlayService.class);
					intent.putExtra("what", "playnetalllovesong");
					intent.putExtra("pesition", position);
					startService(intent);
				}

			}
		});
		babyAllAdapterhotdatas = new BabyAllLoveAdapter(listBabysliderhotdatas,
				this);
		mListView2 = (ListView) findViewById(R.id.baby_aclist_2);
		mListView2.setAdapter(babyAllAdapterhotdatas);
		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listBabysliderhotdatas.size() > 0
						&& listBabysliderhotdatas != null) {
					mAPP.setListslidersApp(listBabysliderhotdatas);
					Intent intent = new Intent(BabyAllActivity.this,
							MediaPlayService.class);
					intent.putExtra("what", "playnetalllovesong");
					intent.putExtra("pesition", position);
					startService(intent);
				}

			}
		});
		babyAllAdapternewdatas = new BabyAllLoveAdapter(
				listBabyslidernewdatas, this);
		mListView3 = (ListView) findViewById(R.id.baby_aclist_3);
		mListView3.setAdapter(babyAllAdapternewdatas);
		mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listBabyslidernewdatas.size() > 0
						&& listBabyslidernewdatas != null) {
					mAPP.setListslidersApp(listBabyslidernewdatas);
					Intent intent = new Intent(BabyAllActivity.this,
							MediaPlayService.class);
					intent.putExtra("what", "playnetalllovesong");
					intent.putExtra("pesition", position);
					startService(intent);
				}

			}
		});
		/*
		 * 拖动监听
		 */
		seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking is sent only when the drag ends, not on every change. The progress value
				// is in the same milliseconds as the max set from the track duration.
				Intent intent = new Intent(BabyAllActivity.this,
						MediaPlayService.class);
				intent.putExtra("what", "seekto");
				intent.putExtra("pesition", pesition);
				intent.putExtra("kindNum", kindNum);
				intent.putExtra("seekto", seekBar.getProgress());
				startService(intent);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		// Announces that this screen is showing. It is sent before the receiver is registered, so
		// this activity does not receive its own broadcast.
		Intent intent = new Intent();
		intent.setAction("UI3");
		intent.putExtra("UISTATE3", "3");
		sendBroadcast(intent);

		// These are the actions handled in receiver. The registration here is matched by
		// unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("isplay");
		filter.addAction("info");
		filter.addAction("current");
		filter.addAction("BTNMODE");
		filter.addAction("M");
		registerReceiver(receiver, filter);
		// Without a connection no request is made, and the tab lists stay empty.
		if (NetWork.isConnect(context)) {
			netResquset();
		} else {
			MyToast.showToast(context, "无法接入网络，请检查网络设置");
		}
	}

	/**
	 * Runs on the main thread and updates the mini-player from service broadcasts. The action
	 * checks are independent ifs, but each broadcast has only one action.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Switches the play button image: pause while state is 1, play otherwise.
			if (intent.getAction().equals("isplay")) {
				try {
					play_state = intent.getIntExtra("state", 0);
					if (play_state == 1) {
						ibtn_in_playbottom
								.setBackgroundResource(R.drawable.babylistenhomepage_pause);
					} else {
						ibtn_in_playbottom
								.setBackgroundResource(R.drawable.babylistenhomepage_broadcast);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (intent.getAction().equals("info")) {
				try {
					// Both values are checked against the current lists before either field is
					// changed. An out-of-range index leaves pesition and kindNum as they were.
					int newPesition = intent.getIntExtra("pesition", 0);
					int newKindNum = intent.getIntExtra("kindNum", 0);
					if (!isPositionInRange(newKindNum, newPesition)) {
						return;
					}
					pesition = newPesition;
					kindNum = newKindNum;
					// Each kind branch fills the bar the same way: title, seek max and cover
					// image. If the list is null or empty, the bar shows the default label
					// instead.
					if (kindNum == 0 || kindNum == 1) {
						if (mAPP.getListhostAPP() != null) {
							lists = mAPP.getListhostAPP();
							if (lists.size() > 0) {
								tv_in_bottom.setText(lists.get(pesition).title);
								// Duration is a seconds string scaled to milliseconds; "180" gives
								// a max of 180000. A non-numeric value throws
								// NumberFormatException, which the catch below logs.
								seekProgress
										.setMax(Integer.parseInt(lists.get(
												pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										lists.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}
					} else if (kindNum == 2) {
						// Kinds 2 to 5 read the tops of node kind minus 2. For example, kind 4
						// uses listsn.get(2).tops.
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(0).tops.get(
										pesition).title);
								seekProgress
										.setMax(Integer.parseInt(listsn.get(0).tops
												.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(0).tops.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}
					} else if (kindNum == 3) {
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(1).tops.get(
										pesition).title);
								seekProgress
										.setMax(Integer.parseInt(listsn.get(1).tops
												.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(1).tops.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}
					} else if (kindNum == 4) {
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(2).tops.get(
										pesition).title);
								seekProgress
										.setMax(Integer.parseInt(listsn.get(2).tops
												.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(2).tops.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}

						} else {
							tv_in_bottom.setText("儿歌电台");
						}
					} else if (kindNum == 5) {
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(3).tops.get(
										pesition).title);
								seekProgress
										.setMax(Integer.parseInt(listsn.get(3).tops
												.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(3).tops.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}
					} else if (kindNum == 7) {

						// Kinds 7, 8 and 9 each read their own list from the application. No
						// branch handles kind 6, so it changes nothing on screen.
						if (mAPP.getListslidersAPP() != null) {
							listss = mAPP.getListslidersAPP();
							if (listss.size() > 0) {
								tv_in_bottom
										.setText(listss.get(pesition).title);
								seekProgress
										.setMax(Integer.parseInt(listss.get(
												pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listss.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}

					} else if (kindNum == 8) {
						if (mAPP.getListstoryslidersAPP() != null) {
							liststory = mAPP.getListstoryslidersAPP();
							if (liststory.size() > 0) {
								tv_in_bottom.setText(liststory.get(pesition).title);
								seekProgress
										.setMax(Integer.parseInt(liststory.get(
												pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										liststory.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}
					} else if (kindNum == 9) {
						if (mAPP.getListsongslidersAPP() != null) {
							listssong = mAPP.getListsongslidersAPP();
							if (listssong.size() > 0) {
								tv_in_bottom.setText(listssong.get(pesition).title);
								seekProgress
										.setMax(Integer.parseInt(listssong
												.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listssong.get(pesition).coverUrl,
										iv_in_bottom);
							} else {
								tv_in_bottom.setText("儿歌电台");
							}
						} else {
							tv_in_bottom.setText("儿歌电台");
						}

					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// Moves the seek bar and keeps a mm:ss copy in starttime, which onPause saves.
			if (intent.getAction().equals("current")) {
				try {
					current = intent.getIntExtra("current", 0);
					seekProgress.setProgress(current);
					starttime = toTime(current);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The mode is stored on the application so the play button can read it back with
			// getMode.
			if (intent.getAction().equals("BTNMODE")) {
				mode = intent.getIntExtra("m", -1);
				mAPP.setMode(mode);
			}

		}

	};

	/**
	 * Returns false only when the index is outside a list that exists. When the matching list is
	 * null or empty, or the kind has no list (such as 6), it returns true and the receiver's own
	 * null and size checks take over.
	 */
	private boolean isPositionInRange(int kind, int position) {
		List<?> list = null;
		if (kind == 0 || kind == 1) {
			list = mAPP.getListhostAPP();
		} else if (kind >= 2 && kind <= 5) {
			List<BabyThemeNodes> nodes = mAPP.getListNodesApp();
			// If there are no nodes at all, the position is accepted here. The receiver then shows
			// the default label.
			if (nodes == null || nodes.isEmpty()) {
				return true;
			}
			// The node for this kind must exist. For example, kind 5 needs at least 4 nodes, so
			// size 3 gives false.
			if (nodes.size() <= kind - 2) {
				return false;
			}
			List<?> tops = nodes.get(kind - 2).tops;
			return tops != null && position >= 0 && position < tops.size();
		} else if (kind == 7) {
			list = mAPP.getListslidersAPP();
		} else if (kind == 8) {
			list = mAPP.getListstoryslidersAPP();
		} else if (kind == 9) {
			list = mAPP.getListsongslidersAPP();
		}
		// The list stays null for any kind not matched above, so those kinds also pass.
		if (list == null || list.isEmpty()) {
			return true;
		}
		return position >= 0 && position < list.size();
	}

	/**
	 * Turns milliseconds into "mm:ss". For example, 125000 becomes 125 s, which is "02:05".
	 */
	public String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		// Minutes wrap at 60, so hours are dropped. For example, 3725000 ms is 62 minutes and
		// shows as "02:05".
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Posts the token and node id in the background without a progress dialog. The reply reaches
	 * mHandler.
	 */
	private void netResquset() {
		int idname = getIntent().getIntExtra("idname", 0);
		String url = "https://api.example/app/ba/node/{id}.do";
		// The node id is the "idname" extra plus 14. With idname 3 the path and the nodeId field
		// both use 17; without the extra the id is 14.
		url = url.replace("{id}", String.valueOf(idname + 14));
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				this, mHandler, url);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("nodeId", (idname + 14)
				+ ""));
		// The first argument is 0, which is the only arg1 value the handler parses.
		postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
	}

	/**
	 * 解析列表
	 * 
	 */
	public BabyThemeclassfy parse(JSONObject obj) throws JSONException {
		// Builds a fresh result each time. Exceptions are logged inside, so the declared
		// JSONException does not escape from this body.
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			// getString throws if the key is missing. The catch below then skips the rest,
			// including hotDatas.
			String alld = obj.getString("allDatas");
			// An empty string skips the loop, so allDatas is not assigned here.
			if (!TextUtils.isEmpty(alld)) {
				JSONArray cirfynodehots = new JSONArray(alld);
				int lenalld = cirfynodehots.length();
				base.allDatas = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < lenalld; i++) {
					BabyThemesliders mNodehot = new BabyThemesliders();
					// Each element is expected to be an object with every key read below. One
					// missing key ends parsing of all the rest.
					JSONObject node = (JSONObject) cirfynodehots.opt(i);
					mNodehot.title = node.getString("title");
					mNodehot.mediaUrl = node.getString("mediaUrl");
					mNodehot.coverUrl = node.getString("coverUrl");
					mNodehot.duration = node.getString("duration");
					// Size is read as a number and stored as text.
					mNodehot.size = node.getInt("size") + "";
					mNodehot.playNum = node.getString("playNum");
					mNodehot.articleId = node.getString("articleId");
					mNodehot.isOriginal = node.getString("isOriginal");
					mNodehot.isFavorite = node.getString("isFavorite");
					base.allDatas.add(mNodehot);
				}
			}
			// Parsed like allDatas, into its own list.
			String hotds = obj.getString("hotDatas");
			if (!TextUtils.isEmpty(hotds)) {
				JSONArray cirfynodehots = new JSONArray(hotds);
				int lenhot = cirfynodehots.length();
				base.hotDatas = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < lenhot; i++) {
					BabyThemesliders mNodehot = new BabyThemesliders();
					JSONObject nodehot = (JSONObject) cirfynodehots.opt(i);
					mNodehot.title = nodehot.getString("title");
					mNodehot.coverUrl = nodehot.getString("coverUrl");
					mNodehot.duration = nodehot.getString("duration");
					mNodehot.size = nodehot.getInt("size") + "";
					mNodehot.playNum = nodehot.getString("playNum");
					mNodehot.mediaUrl = nodehot.getString("mediaUrl");
					mNodehot.articleId = nodehot.getString("articleId");
					mNodehot.isOriginal = nodehot.getString("isOriginal");
					mNodehot.isFavorite = nodehot.getString("isFavorite");
					base.hotDatas.add(mNodehot);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns whatever was filled before any failure.
		return base;
	}

	@Override
	public void onClick(View v) {
		// The three tab cases differ only in which label is green, which underline and list are
		// visible, and which tpyedata they set.
		switch (v.getId()) {
		case R.id.infomation_top_one:
			infomation_top_one.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.GONE);
			mbListView1.setVisibility(View.VISIBLE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.GONE);
			tpyedata = 1;
			break;
		case R.id.infomation_top_two:
			infomation_top_one.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			infomation_top_three_line.setVisibility(View.GONE);
			mbListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.VISIBLE);
			mListView3.setVisibility(View.GONE);
			tpyedata = 2;
			break;
		case R.id.infomation_top_three:
			infomation_top_three.setTextColor(getResources().getColor(
					R.color.main_green));
			infomation_top_one.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(
					R.color.gray));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.GONE);
			infomation_top_three_line.setVisibility(View.VISIBLE);
			mbListView1.setVisibility(View.GONE);
			mListView2.setVisibility(View.GONE);
			mListView3.setVisibility(View.VISIBLE);
			tpyedata = 3;
			break;
		case R.id.rela_left:
			// Stores the host list back unchanged, then opens the full player screen.
			mAPP.setListhostApp(mAPP.getListhostAPP());
			Intent intentc = new Intent(BabyAllActivity.this,
					MusicPlaying.class);
			startActivity(intentc);
			break;
		case R.id.ibtn_in_upbottom:
			// Before moving back, the visible tab's list becomes the host list. Kinds 0 and 1
			// therefore step through whichever tab is open.
			if (tpyedata == 1) {
				mAPP.setListhostApp(listBabyslidersdatas);
			} else if (tpyedata == 2) {
				mAPP.setListhostApp(listBabysliderhotdatas);
			} else if (tpyedata == 3) {
				mAPP.setListhostApp(listBabyslidernewdatas);
			}
			// Reads all lists again so the null checks below use current application state.
			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			// Previous index. Only -1 wraps; any other value is sent as is.
			int c = pesition - 1;
			if (kindNum == 0 || kindNum == 1) {
				playKind = "play";
				if (lists == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					// Wraps to the last item. For example, with pesition 0 and 5 items, c becomes
					// 4.
					if (c == -1) {
						c = lists.size() - 1;
					}
				}
			} else if (kindNum == 2) {
				playKind = "playnetsleepsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						// Kinds 2 to 5 wrap to the end of the matching node's tops, node index
						// kind minus 2.
						c = listsleep.get(0).tops.size() - 1;
					}
				}
			} else if (kindNum == 3) {
				playKind = "playnetdongsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						c = listsleep.get(1).tops.size() - 1;
					}
				}
			} else if (kindNum == 4) {
				playKind = "playnetjingsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						c = listsleep.get(2).tops.size() - 1;
					}
				}
			} else if (kindNum == 5) {
				playKind = "playnetenglishsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						c = listsleep.get(3).tops.size() - 1;
					}
				}
			} else if (kindNum == 7) {
				playKind = "playnetalllovesong";
				if (listBabysliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						c = listBabysliders.size() - 1;
					}
				}
			} else if (kindNum == 8) {
				playKind = "playstoryslider";
				if (listBabystorysliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						c = listBabystorysliders.size() - 1;
					}
				}
			} else if (kindNum == 9) {
				playKind = "playsongslider";
				if (listBabysongsliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (c == -1) {
						c = listBabysongsliders.size() - 1;
					}
				}
			}
			// Clears the cover to a placeholder until the next "info" broadcast loads the new
			// image.
			iv_in_bottom.setBackgroundResource(R.drawable.kongbai_baby_null_theme);
			// Online, the kind's play command is sent with the new index. Offline, the service
			// gets "netnull" with the same index and a toast is shown.
			if (NetWork.isConnect(this)) {
				Intent intent = new Intent(BabyAllActivity.this,
						MediaPlayService.class);
				intent.putExtra("pesition", c);
				intent.putExtra("what", playKind);
				startService(intent);
			} else {
				Intent intent = new Intent(BabyAllActivity.this,
						MediaPlayService.class);
				intent.putExtra("pesition", c);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(this, "当前网络已关闭");

			}
			break;
		case R.id.ibtn_in_playbottom:
			// The mode is read from the application each press, as last stored by a "BTNMODE"
			// broadcast.
			mode = mAPP.getMode();
			if (NetWork.isConnect(this)) {
				// Pauses the current track and updates the button and play_state right away,
				// without waiting for an "isplay" broadcast.
				if (play_state == 1) {
					Intent intent = new Intent(BabyAllActivity.this,
							MediaPlayService.class);
					intent.putExtra("what", "pause");
					intent.putExtra("pesition", pesition);
					startService(intent);
					// A later "isplay" broadcast will overwrite this value.
					play_state = 0;
					ibtn_in_playbottom
							.setBackgroundResource(R.drawable.babylistenhomepage_broadcast);
				} else if (play_state == 0) {
					// While mode is -1, nothing is resumed and the user is asked to pick a track.
					if (mode == -1) {
						MyToast.showToast(getApplicationContext(), "请选择歌曲");
					} else {
						Intent intent = new Intent(BabyAllActivity.this,
								MediaPlayService.class);
						intent.putExtra("what", "restart");
						intent.putExtra("pesition", pesition);
						startService(intent);
						play_state = 1;
						ibtn_in_playbottom
								.setBackgroundResource(R.drawable.babylistenhomepage_pause);
					}
				}
			} else {
				Intent intent = new Intent(BabyAllActivity.this,
						MediaPlayService.class);
				intent.putExtra("pesition", pesition);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(getApplicationContext(), "当前网络已关闭");

			}
			break;
		case R.id.ibtn_in_nextbottom:
			// Mirrors the previous button: the visible tab's list becomes the host list, then the
			// next index is worked out per kind.
			if (tpyedata == 1) {
				mAPP.setListhostApp(listBabyslidersdatas);
			} else if (tpyedata == 2) {
				mAPP.setListhostApp(listBabysliderhotdatas);
			} else if (tpyedata == 3) {
				mAPP.setListhostApp(listBabyslidernewdatas);
			}
			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			// Next index. It wraps only when it equals the list size.
			int d = pesition + 1;
			if (kindNum == 0 || kindNum == 1) {
				playKind = "play";
				if (lists == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					// Wraps to the first item. For example, with pesition 4 and 5 items, d becomes
					// 0.
					if (d == lists.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 2) {
				playKind = "playnetsleepsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listsleep.get(0).tops.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 3) {
				playKind = "playnetdongsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listsleep.get(1).tops.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 4) {
				playKind = "playnetjingsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listsleep.get(2).tops.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 5) {
				playKind = "playnetenglishsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listsleep.get(3).tops.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 7) {
				playKind = "playnetalllovesong";
				if (listBabysliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listBabysliders.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 8) {
				playKind = "playstoryslider";
				if (listBabystorysliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listBabystorysliders.size()) {
						d = 0;
					}
				}
			} else if (kindNum == 9) {
				playKind = "playsongslider";
				if (listBabysongsliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else {
					if (d == listBabysongsliders.size()) {
						d = 0;
					}
				}
			}
			iv_in_bottom.setBackgroundResource(R.drawable.kongbai_baby_null_theme);
			if (NetWork.isConnect(this)) {
				Intent intent = new Intent(BabyAllActivity.this,
						MediaPlayService.class);
				intent.putExtra("pesition", d);
				intent.putExtra("what", playKind);
				startService(intent);
			} else {
				Intent intent = new Intent(BabyAllActivity.this,
						MediaPlayService.class);
				intent.putExtra("pesition", d);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(this, "当前网络已关闭");
			}
			break;
		case R.id.ibtn_in_back:
			// Only closes the screen. Playback in the service is not stopped here.
			BabyAllActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the reply of the request started in netResquset on the main thread. msg.what
	 * selects success (1), no data (0) or error (99).
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast happens before the switch, so every what value is expected to carry a
			// JSONObject or null.
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				// Under what 1, only arg1 0 is handled.
				switch (msg.arg1) {
				case 0:
					String message;
					try {
						message = smnjson.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// Appends to the existing lists instead of replacing them, so a second
						// reply would add the same rows again.
						base = parse(smnjson);
						listBabyslidersdatas.addAll(base.allDatas);
						listBabysliderhotdatas.addAll(base.hotDatas);
						// The third tab is filled from allDatas as well, the same source as the
						// first tab.
						listBabyslidernewdatas.addAll(base.allDatas);
						// Refreshes all three lists at once. If parse or addAll throws, these
						// calls are skipped.
						babyAllAdapter.notifyDataSetChanged();
						babyAllAdapterhotdatas.notifyDataSetChanged();
						babyAllAdapternewdatas.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			// Shows a "no data" toast and leaves the lists untouched.
			case 0:
				MyToast.showToast(getApplicationContext(), "暂无数据");
				break;
			// Shows a "data error" toast.
			case 99:
				MyToast.showToast(getApplicationContext(), "当前数据异常");
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// The play state is always saved. The position details below are saved only when playback
		// is stopped.
		ChangeViewPreferences.getInstance(getApplicationContext()).setPlaystay(
				play_state);
		// While paused, saves the seek position, its mm:ss text and the track length for the
		// player's state to be shown again later.
		if (play_state == 0) {
			ChangeViewPreferences.getInstance(getApplicationContext())
					.setSeekbar(seekProgress.getProgress());
			ChangeViewPreferences.getInstance(getApplicationContext())
					.setStartime(starttime);
			// The track length comes from the same kind-to-list mapping as the receiver. A bad
			// duration or index is logged, and saving of that value is skipped.
			try {
			if (kindNum == 0 || kindNum == 1) {
				if (mAPP.getListhostAPP() != null) {
					lists = mAPP.getListhostAPP();
					if (lists.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(lists.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 2) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(0).tops.get(
										pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 3) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(1).tops.get(
										pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 4) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(2).tops.get(
										pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 5) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(3).tops.get(
										pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 7) {
				if (mAPP.getListslidersAPP() != null) {
					listss = mAPP.getListslidersAPP();
					if (listss.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listss.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 8) {
				if (mAPP.getListstoryslidersAPP() != null) {
					liststory = mAPP.getListstoryslidersAPP();
					if (liststory.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(liststory.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 9) {
				if (mAPP.getListsongslidersAPP() != null) {
					listssong = mAPP.getListsongslidersAPP();
					if (listssong.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listssong.get(pesition).duration) * 1000);
					}
				}
			}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * index is the row's offset from the first visible item. The child read is the one at index.
	 */
	public void setNum(ListView mView, int position) {
		// Converts a list position into a child index of the visible rows. For example, position
		// 12 with first visible row 10 gives child 2.
		int index = position - mView.getFirstVisiblePosition();
		// Rows scrolled off screen have no child view, so nothing is changed for them.
		if (index >= 0 && index < mView.getChildCount()) {
			View view = mView.getChildAt(index);
			LinearLayout lv = (LinearLayout) view
					.findViewById(R.id.list_click_lineout);
			TextView tv = (TextView) view
					.findViewById(R.id.textview_red_left_color);
			// Highlights the row's marker when the data item equals the adapter's item at the same
			// position. Otherwise it resets the row background and hides the marker.
			if (listBabyslidersdatas.get(position) != null
					&& listBabyslidersdatas.get(position).equals(
							babyAllAdapter.getItem(position))) {
				tv.setBackgroundColor((getResources()
						.getColor(R.color.list_item_kick)));
				tv.setVisibility(View.VISIBLE);
			} else {
				lv.setBackgroundColor(context.getResources().getColor(
						R.color.ybgse_bt));
				tv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 清理所有使用内存
	 */
	@Override
	protected void onDestroy() {
		// Removes the receiver registered in findView before the caches are cleared.
		unregisterReceiver(receiver);
		// Empties both image caches and the app's cache data whenever this screen is destroyed.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
		super.onDestroy();
	}
}
