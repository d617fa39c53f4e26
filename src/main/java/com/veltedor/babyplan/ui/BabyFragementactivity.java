/*
 * Hosts either a story list or a song list, chosen by the launching intent, and drives a bottom
 * player bar that controls a separate playback service. On creation it starts two POST requests to
 * the same endpoint, one with nodeFlag 1 and one with nodeFlag 2, and each reply is parsed on its
 * own Handler into lists stored on the shared MyApplication object. Playback commands go to
 * MediaPlayService as intents whose "what" extra names the action. The bar is repainted from the
 * service's "isplay", "info", "current" and "BTNMODE" broadcasts. The kindNum and pesition fields
 * pick which stored list, and which item in it, both the buttons and the bar use. The receiver
 * registered in onCreate must be unregistered in onDestroy.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeNodes;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.receiver.MusicPlaying;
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

/**
 * Serves as its own click listener for the previous, play and next buttons, the left bar area and
 * the back button, and branches on the view id in onClick.
 */
public class BabyFragementactivity extends FragmentActivity implements
		View.OnClickListener {

	private RelativeLayout rela_left;
	private BabysongActivity songfragementactivity;
	private BabyListenActivity storyfragementactivity;
	/**
	 * The fragment manager is read once. Every later change begins its own transaction through
	 * fragtran.
	 */
	private FragmentManager fm;
	private FragmentTransaction fragtran;
	private TextView title;
	/**
	 * Comes from the "types" extra and must be non-null, because onCreate calls equals on it. Only
	 * the exact value "story" opens the story tab; any other value opens the song tab.
	 */
	private String types = "";
	/**
	 * Local snapshots of the lists held by MyApplication. They are re-read from the application at
	 * each button press or broadcast, so they are not kept in sync between uses.
	 */
	private List<BabyThemesliders> lists, listss, liststory, listssong,listBabysliders,listBabysongsliders,listBabystorysliders;
	
	/**
	 * The "what" command sent to MediaPlayService for previous and next. It is chosen from kindNum
	 * and keeps its last value when kindNum matches no branch.
	 */
	private String playKind;

	private ImageView ibtn_in_nextbottom, ibtn_in_upbottom, ibtn_in_playbottom,
			iv_in_bottom;
	private TextView tv_in_bottom;
	/**
	 * Index of the playing item within the list chosen by kindNum. It is set only from an "info"
	 * broadcast that passes isPositionInRange.
	 */
	int pesition;
	/**
	 * Playback mode read from the application or from a "BTNMODE" broadcast. The value -1 makes
	 * the play button show a prompt instead of restarting playback.
	 */
	int mode;
	/**
	 * Last playback position from a "current" broadcast, in milliseconds. It matches the seek bar,
	 * whose max is the duration in seconds times 1000.
	 */
	int current;
	private SeekBar seekProgress;
	BabyThemeclassfy base, base2;
	/**
	 * 1 while playing and 0 while paused. It switches the play button between the pause and play
	 * icons and decides in onPause whether the seek state is saved.
	 */
	int play_state;

	long musicID;
	private String starttime;
	long musicAlbum_ID;
	int duration;
	private MyApplication mAPP;
	private List<BabyThemeNodes> listsn;
	private List<BabyThemeNodes> listsleep;
	/**
	 * Filled by mHandler2 from the nodeFlag 2 reply. Like the other accumulating lists below, it
	 * is only appended to and never cleared here.
	 */
	private List<BabyThemesliders> listsliders = new ArrayList<BabyThemesliders>();
	/**
	 * Filled by mHandler from the nodeFlag 1 sliders and then handed to the application as the
	 * story slider list, which kindNum 8 reads.
	 */
	private List<BabyThemesliders> liststorysliders = new ArrayList<BabyThemesliders>();
	/**
	 * Filled by mHandler2 from the nodeFlag 2 sliders and handed to the application as the song
	 * slider list, which kindNum 9 reads.
	 */
	private List<BabyThemesliders> listsongsliders = new ArrayList<BabyThemesliders>();	
	/**
	 * Category nodes from the nodeFlag 2 reply. For kindNum 2 to 5, the item list is the tops of
	 * node kindNum - 2.
	 */
	private List<BabyThemeNodes> listnodes = new ArrayList<BabyThemeNodes>();
	/**
	 * Hot items from the nodeFlag 1 reply. For kindNum 0 and 1, this is the list stored in the
	 * application that previous and next step through.
	 */
	private List<BabyThemesliders> listhots = new ArrayList<BabyThemesliders>();
	/**
	 * Selects the active list: 0 and 1 use the hot list, 2 to 5 use node 0 to 3 tops, 7 the
	 * application's slider list, 8 the story sliders and 9 the song sliders.
	 */
	int kindNum;
	Bitmap bm;
	/**
	 * Private "share" preferences. Only the stored "token" is read from them here, and it is sent
	 * with both requests.
	 */
	SharedPreferences spf;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babyfragmentactivity);
		// Display options for cover images: RGB_565 uses two bytes per pixel, images are cached in
		// memory and on disc, and corners are rounded with radius 3.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mAPP = (MyApplication) getApplication();
		// The requests start only when a connection exists. Offline, a toast is shown and the
		// application's lists keep whatever they already held.
		if (NetWork.isConnect(this)) {
			// The two requests run independently and may reply in either order. Each handler
			// writes different application lists, so neither depends on the other.
			netResquset();
			netResquset2();
		} else {
			MyToast.showToast(this, "无法接入网络，请检查网络设置");
		}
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
		title = (TextView) findViewById(R.id.tv_in_title);
		Intent intent = getIntent();
		types = intent.getStringExtra("types");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		fm = getSupportFragmentManager();
		fragtran = fm.beginTransaction();
		// "story" selects tab 0 and the story fragment. Any other value selects tab 1 and the song
		// fragment, and the title text changes to match.
		if (types.equals("story")) {
			title.setText("故事");
			setTabSelection(0);
		} else {
			title.setText("儿歌");
			setTabSelection(1);
		}
		// Only onStopTrackingTouch acts, so a drag sends a single seek command on release rather
		// than one per change. The progress is in milliseconds, the same units as the bar's max.
		seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Intent seek = new Intent(BabyFragementactivity.this,
						MediaPlayService.class);
				seek.putExtra("what", "seekto");
				seek.putExtra("pesition", pesition);
				seek.putExtra("kindNum", kindNum);
				seek.putExtra("seekto", seekBar.getProgress());
				startService(seek);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// Sends an "UI" broadcast with UISTATE "1" when this screen is created, for any component
		// listening for that action.
		Intent in = new Intent();
		in.setAction("UI");
		in.putExtra("UISTATE", "1");
		sendBroadcast(in);
		// Subscribes to the service's status broadcasts. The receiver stays registered until
		// onDestroy, so updates still arrive while the screen is paused.
		IntentFilter filter = new IntentFilter();
		filter.addAction("isplay");
		filter.addAction("info");
		filter.addAction("current");
		filter.addAction("BTNMODE");
		filter.addAction("M");
		registerReceiver(receiver, filter);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 0:
				MyToast.showToast(getApplicationContext(), "网络连接失败");
				break;
			case 1:
				switch (msg.arg1) {

				case 0:
					// Any exception during parsing or copying is caught and printed. A reply that
					// cannot be parsed therefore leaves every list as it was and shows no toast.
					try {
						base2 = parse2(smnjson);
						// Nodes are appended before sliders. The sliders are optional, because
						// parse2 leaves base2.sliders unset when the "sliders" string is empty.
						listnodes.addAll(base2.nodes);
						if (base2.sliders != null) {
							listsliders.addAll(base2.sliders);
							listsongsliders.addAll(base2.sliders);
						}
						// The accumulated lists are handed to the application, which is where the
						// bar, the buttons and isPositionInRange later read them.
						mAPP.setListNodesApp(listnodes);
						mAPP.setListsongslidersApp(listsongsliders);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接错误");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Requests the nodeFlag 2 data with the stored token and an empty "rows" value. The reply
	 * arrives on mHandler2 with arg1 0.
	 */
	private void netResquset2() {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				BabyFragementactivity.this, mHandler2,
				"https://api.example/app/ba/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("rows", ""));
		nameValuePair.add(new BasicNameValuePair("nodeFlag", "2"));
		postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
	}

	/**
	 * Builds a BabyThemeclassfy from a reply that has a "sliders" string and a "nodes" array. A
	 * missing key or a missing item field throws, the whole parse is dropped, and null is
	 * returned.
	 */
	public BabyThemeclassfy parse2(JSONObject obj) throws JSONException {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String sliders = obj.getString("sliders");
			// An empty "sliders" string skips the array, so base.sliders keeps its unset value,
			// which the handler's null check covers. Items here read no "type" field, unlike the
			// ones in parse.
			if (!TextUtils.isEmpty(sliders)) {
				JSONArray cirfynode = new JSONArray(sliders);
				int len = cirfynode.length();
				base.sliders = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					BabyThemesliders mNode = new BabyThemesliders();
					// opt returns the raw element, and the cast fails for an element that is not
					// an object. That failure lands in the catch below like any other.
					JSONObject node = (JSONObject) cirfynode.opt(i);
					mNode.articleId = node.getString("articleId");
					mNode.title = node.getString("title");
					mNode.coverUrl = node.getString("coverUrl");
					mNode.mediaUrl = node.getString("mediaUrl");
					mNode.sliderUrl = node.getString("sliderUrl");
					mNode.size = node.getString("size");
					mNode.duration = node.getString("duration");
					mNode.playNum = node.getString("playNum");
					mNode.isOriginal = node.getString("isOriginal");
					mNode.isFavorite = node.getString("isFavorite");
					base.sliders.add(mNode);
				}
			}
			// "nodes" is required even when there are no sliders. Each node must carry a "tops"
			// array, and every top item must have all ten fields, including "type".
			JSONArray nodeArr = obj.getJSONArray("nodes");
			base.nodes = new ArrayList<BabyThemeNodes>();
			for (int i = 0; i < nodeArr.length(); i++) {
				JSONObject nodeObj = nodeArr.getJSONObject(i);
				BabyThemeNodes blistnodes = new BabyThemeNodes();
				blistnodes.tops = new ArrayList<BabyThemesliders>();
				JSONArray topArr = nodeObj.getJSONArray("tops");
				int lentop = topArr.length();
				for (int j = 0; j < lentop; j++) {
					JSONObject nodetops = topArr.getJSONObject(j);
					BabyThemesliders bthtops = new BabyThemesliders();
					bthtops.title = nodetops.getString("title");
					bthtops.articleId = nodetops.getString("articleId");
					bthtops.coverUrl = nodetops.getString("coverUrl");
					bthtops.mediaUrl = nodetops.getString("mediaUrl");
					bthtops.isOriginal = nodetops.getString("isOriginal");
					bthtops.duration = nodetops.getString("duration");
					bthtops.size = nodetops.getString("size");
					bthtops.playNum = nodetops.getString("playNum");
					bthtops.type = nodetops.getString("type");
					bthtops.isFavorite = nodetops.getString("isFavorite");
					blistnodes.tops.add(bthtops);
				}
				base.nodes.add(blistnodes);
			}
			return base;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 0:
				MyToast.showToast(getApplicationContext(), "网络连接失败");
				break;
			case 1:
				switch (msg.arg1) {

				case 0:
					try {
						// If parse returns null, the field access below throws. The catch then
						// leaves listhots and liststorysliders unchanged.
						base = parse(smnjson);
						// Both lists are optional, because parse fills hots and sliders only when
						// their strings are non-empty.
						if (base.hots != null) {
							listhots.addAll(base.hots);
						}
						if (base.sliders != null) {
							liststorysliders.addAll(base.sliders);
						}
						mAPP.setListhostApp(listhots);
						mAPP.setListstoryslidersApp(liststorysliders);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接错误");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Requests the nodeFlag 1 data with the same token and empty "rows". The reply arrives on
	 * mHandler with arg1 0.
	 */
	private void netResquset() {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				BabyFragementactivity.this, mHandler,
				"https://api.example/app/ba/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("rows", ""));
		nameValuePair.add(new BasicNameValuePair("nodeFlag", "1"));
		postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
	}

	/**
	 * Reads a reply in which both the "sliders" and "hots" keys must exist, though either may be
	 * an empty string. Every item must also carry a "type" field. Any failure is caught and null
	 * is returned.
	 */
	public BabyThemeclassfy parse(JSONObject obj) {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			String sliders = obj.getString("sliders");
			String hots = obj.getString("hots");
			if (!TextUtils.isEmpty(sliders)) {
				JSONArray cirfynode = new JSONArray(sliders);
				int len = cirfynode.length();
				base.sliders = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					BabyThemesliders mNode = new BabyThemesliders();
					JSONObject node = (JSONObject) cirfynode.opt(i);
					mNode.articleId = node.getString("articleId");
					mNode.title = node.getString("title");
					mNode.coverUrl = node.getString("coverUrl");
					mNode.mediaUrl = node.getString("mediaUrl");
					mNode.sliderUrl = node.getString("sliderUrl");
					mNode.size = node.getString("size");
					mNode.duration = node.getString("duration");
					mNode.playNum = node.getString("playNum");
					mNode.isOriginal = node.getString("isOriginal");
					mNode.isFavorite = node.getString("isFavorite");
					mNode.type = node.getString("type");
					base.sliders.add(mNode);
				}
			}
			// Both branches return base. The only difference is whether base.hots was filled. An
			// empty "hots" string leaves it unset for the handler's null check.
			if (!TextUtils.isEmpty(hots)) {
				JSONArray cirfynodehots = new JSONArray(hots);
				int lenhot = cirfynodehots.length();
				base.hots = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < lenhot; i++) {
					BabyThemesliders mNodehot = new BabyThemesliders();
					JSONObject node = (JSONObject) cirfynodehots.opt(i);
					mNodehot.coverUrl = node.getString("coverUrl");
					mNodehot.mediaUrl = node.getString("mediaUrl");
					mNodehot.articleId = node.getString("articleId");
					mNodehot.size = node.getString("size");
					mNodehot.title = node.getString("title");
					mNodehot.duration = node.getString("duration");
					mNodehot.playNum = node.getString("playNum");
					mNodehot.isOriginal = node.getString("isOriginal");
					mNodehot.isFavorite = node.getString("isFavorite");
					mNodehot.type = node.getString("type");
					base.hots.add(mNodehot);
				}
				return base;
			} else {
				return base;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View arg0) {
		// Each click starts a new transaction, which replaces the one left from onCreate or
		// setTabSelection.
		fragtran = fm.beginTransaction();
		switch (arg0.getId()) {
		case R.id.ibtn_in_upbottom:
			// Pushes this screen's hot list, when it has loaded, into the application before
			// reading it back. Kinds 0 and 1 then step through the list loaded by netResquset.
			if (!listhots.isEmpty()) {
				mAPP.setListhostApp(listhots);
			}
			// The lists are re-read from the application at each press, so the step uses whatever
			// was stored most recently, including lists stored by other screens.
			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			// previous item, wrapping around to the last one
			int c = pesition - 1;
			// Only a previous index of exactly -1 wraps. For example, with pesition 0 and a list
			// of 5 items, c becomes -1 and then 4. Any other result is sent as it is.
			if (kindNum == 0 || kindNum == 1) {
				playKind = "play";
				// When the chosen list is not loaded, break leaves the switch, so no intent is
				// sent and the cover stays as it was.
				if (lists == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = lists.size() - 1;
				}
			} else if (kindNum == 2) {
				playKind = "playnetsleepsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					// The kinds 2 to 5 map to nodes 0 to 3, and the wrap uses the size of that
					// node's tops list.
					c = listsleep.get(0).tops.size() - 1;
				}
			} else if (kindNum == 3) {
				playKind = "playnetdongsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = listsleep.get(1).tops.size() - 1;
				}
			} else if (kindNum == 4) {
				playKind = "playnetjingsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = listsleep.get(2).tops.size() - 1;
				}
			} else if (kindNum == 5) {
				playKind = "playnetenglishsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = listsleep.get(3).tops.size() - 1;
				}
			}else if (kindNum == 7) {
				playKind = "playnetalllovesong";
				if (listBabysliders== null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = listBabysliders.size() - 1;
				}
			}else if (kindNum == 8) {
				playKind = "playstoryslider";
				if (listBabystorysliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = listBabystorysliders.size() - 1;
				}
			}else if (kindNum == 9) {
				playKind = "playsongslider";
				if (listBabysongsliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (c == -1) {
					c = listBabysongsliders.size() - 1;
				}
			}
			// The cover is blanked first. It is repainted only when the service's next "info"
			// broadcast passes the range check and loads the new item's image.
			iv_in_bottom.setBackgroundResource(R.drawable.kongbai_baby_null_theme);
			// Offline, the target index is still sent, but with the "netnull" command in place of
			// playKind, and a toast reports that the network is off.
			if (NetWork.isConnect(this)) {
				Intent u = new Intent(this, MediaPlayService.class);
				u.putExtra("pesition", c);
				u.putExtra("what", playKind);
				startService(u);
			} else {
				Intent u = new Intent(this, MediaPlayService.class);
				u.putExtra("pesition", c);
				u.putExtra("what", "netnull");
				startService(u);
				MyToast.showToast(this, "当前网络已关闭");
			}
			break;
		case R.id.ibtn_in_playbottom:
			// The mode is read from the application, where the "BTNMODE" broadcast stores it, so a
			// value that arrived while another screen was open still applies.
			mode = mAPP.getMode();
			if (NetWork.isConnect(this)) {
				// The icon and play_state switch right away, without waiting for the service. A
				// later "isplay" broadcast replaces them with the service's own state.
				if (play_state == 1) {
					Intent s = new Intent(this, MediaPlayService.class);
					s.putExtra("what", "pause");
					s.putExtra("pesition", pesition);
					startService(s);
					play_state = 0;
					ibtn_in_playbottom
							.setBackgroundResource(R.drawable.babylistenhomepage_broadcast);
				} else if (play_state == 0) {
					// A mode of -1 means nothing has been picked, so a prompt is shown and
					// play_state stays 0.
					if (mode == -1) {
						MyToast.showToast(getApplicationContext(), "请选择歌曲");
					} else {
						Intent s = new Intent(this, MediaPlayService.class);
						s.putExtra("what", "restart");
						s.putExtra("pesition", pesition);
						startService(s);
						play_state = 1;
						ibtn_in_playbottom
								.setBackgroundResource(R.drawable.babylistenhomepage_pause);
					}
				}
			} else {
				Intent u = new Intent(this, MediaPlayService.class);
				u.putExtra("pesition", pesition);
				u.putExtra("what", "netnull");
				startService(u);
				MyToast.showToast(getApplicationContext(), "当前网络已关闭");
			}
			break;
		case R.id.ibtn_in_nextbottom:
			// Same refresh as the previous button, so both buttons step through the same list for
			// a given kindNum.
			if (!listhots.isEmpty()) {
				mAPP.setListhostApp(listhots);
			}
			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			// next item, wrapping around to the first one
			int d = pesition + 1;
			// Only an index equal to the list size wraps. For example, with pesition 4 in a 5-item
			// list, d becomes 5 and then 0.
			if (kindNum == 0 || kindNum == 1) {
				playKind = "play";
				if (lists == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == lists.size()){
					d=0;
				}
			} else if (kindNum == 2) {
				playKind = "playnetsleepsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listsleep.get(0).tops.size()){
					d=0;
				}
			} else if (kindNum == 3) {
				playKind = "playnetdongsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listsleep.get(1).tops.size()){
					d=0;
				}
			} else if (kindNum == 4) {
				playKind = "playnetjingsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listsleep.get(2).tops.size()){
					d=0;
				}
			} else if (kindNum == 5) {
				playKind = "playnetenglishsong";
				if (listsleep == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listsleep.get(3).tops.size()){
					d=0;
				}
			}else if (kindNum == 7) {
				playKind = "playnetalllovesong";
				if (listBabysliders== null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listBabysliders.size()){
					d=0;
				}
			}else if (kindNum == 8) {
				playKind = "playstoryslider";
				if (listBabystorysliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listBabystorysliders.size()){
					d=0;
				}
			}else if (kindNum == 9) {
				playKind = "playsongslider";
				if (listBabysongsliders == null) {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					break;
				} else if (d == listBabysongsliders.size()){
					d=0;
				}
			}
			iv_in_bottom.setBackgroundResource(R.drawable.kongbai_baby_null_theme);

			if (NetWork.isConnect(this)) {
				Intent u = new Intent(this, MediaPlayService.class);
				u.putExtra("pesition", d);
				u.putExtra("what", playKind);
				startService(u);
			} else {
				Intent u = new Intent(this, MediaPlayService.class);
				u.putExtra("pesition", d);
				u.putExtra("what", "netnull");
				startService(u);
				MyToast.showToast(this, "当前网络已关闭");
			}

			break;

		case R.id.rela_left:
			// Stores the application's current hot list back into the application, then opens the
			// MusicPlaying screen.
			mAPP.setListhostApp(mAPP.getListhostAPP());
			Intent in = new Intent(BabyFragementactivity.this,
					MusicPlaying.class);
			startActivity(in);
			break;
		case R.id.ibtn_in_back:
			// finish leads on to onPause and onDestroy, where the receiver is unregistered and the
			// caches are cleared.
			finish();
			break;
		default:
			break;

		}
	}

	// Updates the bottom player bar from the playback service's broadcasts
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// Each action is tested separately, and one intent carries a single action, so at most one
		// block runs per broadcast.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("isplay")) {
				try {
					// A missing "state" extra reads as 0, which shows the play icon.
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
					// The new values are checked before either field changes, so an index that
					// falls outside the chosen list leaves the bar showing the previous item.
					int newPesition = intent.getIntExtra("pesition", 0);
					int newKindNum = intent.getIntExtra("kindNum", 0);
					if (!isPositionInRange(newKindNum, newPesition)) {
						return;
					}
					pesition = newPesition;
					Log.d("bottom:", "pesition：" + pesition);
					kindNum = newKindNum;
					Log.d("bottom:", "kindNum：" + kindNum);
					// Each branch sets the title, then the seek max as the "duration" string in
					// seconds times 1000, then the cover. For example, "180" gives 180000 ms.
					if (kindNum == 0 || kindNum == 1) {
						if (mAPP.getListhostAPP() != null) {
							lists = mAPP.getListhostAPP();
							if (lists.size() > 0) {
								tv_in_bottom.setText(lists.get(pesition).title);
								Log.d("bottom:",
										"0,1" + lists.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(lists
										.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										lists.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								// When the list is stored but empty, or not stored at all, a fixed
								// placeholder title is shown and the seek bar and cover are left
								// untouched.
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 2) {
						// Only the outer node list's size is checked here. The chosen node index
						// must therefore already exist, which isPositionInRange confirms when the
						// node list is non-empty.
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(0).tops.get(
										pesition).title);
								Log.d("bottom:", "2"
										+ listsn.get(0).tops.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(listsn
										.get(0).tops.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(0).tops.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 3) {
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(1).tops.get(
										pesition).title);
								Log.d("bottom:", "3"
										+ listsn.get(1).tops.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(listsn
										.get(1).tops.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(1).tops.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 4) {
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(2).tops.get(
										pesition).title);
								Log.d("bottom:",
										"4" + listsn.get(2).tops.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(listsn
										.get(2).tops.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(2).tops.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 5) {
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								tv_in_bottom.setText(listsn.get(3).tops.get(
										pesition).title);
								Log.d("bottom:",
										"5" + listsn.get(3).tops.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(listsn
										.get(3).tops.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listsn.get(3).tops.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 7) {
						if (mAPP.getListslidersAPP() != null) {
							listss = mAPP.getListslidersAPP();
							if (listss.size() > 0) {
								tv_in_bottom.setText(listss.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(listss.get(
										pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listss.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 8) {
						if (mAPP.getListstoryslidersAPP() != null) {
							liststory = mAPP.getListstoryslidersAPP();
							if (liststory.size() > 0) {
								Log.d("zg", "title:"+liststory.get(pesition).title);
								tv_in_bottom.setText(liststory.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(liststory.get(pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										liststory.get(pesition).coverUrl,
										iv_in_bottom,
										options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					} else if (kindNum == 9) {
						if (mAPP.getListsongslidersAPP() != null) {
							listssong = mAPP.getListsongslidersAPP();
							if (listssong.size() > 0) {
								tv_in_bottom.setText(listssong.get(pesition).title);
								seekProgress.setMax(Integer.parseInt(listssong.get(
										pesition).duration) * 1000);
								ImageLoader.getInstance().displayImage(
										listssong.get(pesition).coverUrl,
										iv_in_bottom, options);
							} else {
								tv_in_bottom.setText("小树苗儿歌");
							}
						} else {
							tv_in_bottom.setText("小树苗儿歌");
						}
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			if (intent.getAction().equals("current")) {
				try {
					// Progress is in milliseconds, matching the seek bar's max. The formatted time
					// is kept for onPause to save.
					current = intent.getIntExtra("current", 0);
					seekProgress.setProgress(current);
					starttime = toTime(current);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (intent.getAction().equals("BTNMODE")) {
				// A missing "m" extra reads as -1. The value is stored in the application so the
				// play button sees it through getMode.
				mode = intent.getIntExtra("m", -1);
				mAPP.setMode(mode);
			}
		}
	};

	/**
	 * Turns milliseconds into "mm:ss" and drops whole hours. For example, 3725000 ms is 3725 s, or
	 * 62 min 5 s; minute % 60 gives 2, so the result is "02:05".
	 */
	public String toTime(int time) {

		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);

	}

	/**
	 * Decides whether an "info" broadcast may update the bar. It returns true when the chosen list
	 * is absent or empty, so the bar can show the placeholder, and also for kinds with no mapping,
	 * such as 6.
	 */
	private boolean isPositionInRange(int kind, int position) {
		List<BabyThemesliders> items = null;
		if (kind == 0 || kind == 1) {
			items = mAPP.getListhostAPP();
		} else if (kind >= 2 && kind <= 5) {
			List<BabyThemeNodes> nodes = mAPP.getListNodesApp();
			if (nodes == null || nodes.isEmpty()) {
				return true;
			}
			// For kinds 2 to 5 the node index is kind - 2. For example, kind 5 with three nodes
			// gives 3 <= 3, so false is returned, while kind 4 uses node 2.
			if (nodes.size() <= kind - 2) {
				return false;
			}
			items = nodes.get(kind - 2).tops;
			// Unlike the other kinds, a node whose tops list is null fails the check instead of
			// passing as empty.
			return items != null && position >= 0 && position < items.size();
		} else if (kind == 7) {
			items = mAPP.getListslidersAPP();
		} else if (kind == 8) {
			items = mAPP.getListstoryslidersAPP();
		} else if (kind == 9) {
			items = mAPP.getListsongslidersAPP();
		}
		if (items == null || items.isEmpty()) {
			return true;
		}
		return position >= 0 && position < items.size();
	}

	/**
	 * Saves play_state on every pause. The seek progress, start time and seek max are saved only
	 * while paused, so a playing track's saved values are not overwritten.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ChangeViewPreferences.getInstance(getApplicationContext()).setPlaystay(
				play_state);// 装置上一首歌曲是否暂停
		if (play_state == 0) {
			ChangeViewPreferences.getInstance(getApplicationContext()).setSeekbar(
					seekProgress.getProgress());// 装置上一次进度条进度
			ChangeViewPreferences.getInstance(getApplicationContext()).setStartime(
					starttime);// 装置上一次播放时间
			try {
			// Looks up the current item's duration in the same way the "info" handler does. Any
			// runtime failure, such as a bad duration or an index outside the list, is caught, and
			// the seek max is left unsaved.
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
								Integer.parseInt(listsn.get(0).tops
										.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 3) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(1).tops
										.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 4) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(2).tops
										.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 5) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setSeekbarMax(
								Integer.parseInt(listsn.get(3).tops
										.get(pesition).duration) * 1000);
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
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides every fragment created so far, then adds the chosen one to rl_baby_fragment on first
	 * use or shows the existing one. Each tab's fragment is therefore created at most once per
	 * activity instance.
	 */
	private void setTabSelection(int index) {
		fragtran = fm.beginTransaction();
		hideFragments(fragtran);
		switch (index) {
		case 0:
			if (storyfragementactivity == null) {
				storyfragementactivity = new BabyListenActivity();
				fragtran.add(R.id.rl_baby_fragment, storyfragementactivity);
			} else {
				fragtran.show(storyfragementactivity);
			}
			break;
		case 1:
			if (songfragementactivity == null) {
				songfragementactivity = new BabysongActivity();
				fragtran.add(R.id.rl_baby_fragment, songfragementactivity);
			} else {
				fragtran.show(songfragementactivity);
			}
			break;

		default:
			break;
		}
		fragtran.commit();
	}

	/**
	 * Fragments that have not been created yet are skipped, because the transaction is given only
	 * non-null ones.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (storyfragementactivity != null) {
			transaction.hide(storyfragementactivity);
		}
		if (songfragementactivity != null) {
			transaction.hide(songfragementactivity);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The receiver must be unregistered here to pair with registerReceiver in onCreate. The image
	 * loader's disc and memory caches and the app cache are then cleared, so cached covers are
	 * lost each time this screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
