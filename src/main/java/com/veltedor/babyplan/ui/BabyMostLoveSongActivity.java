/*
 * Shows a list passed in by the launching intent: "all" holds the items, "itname" the title and
 * "songNum" a category code. A tap maps the category to a play command and stores the list on
 * MyApplication. If a connection exists, it then starts MediaPlayService with that command and the
 * position and opens MusicPlaying. A Handler can also take a JSON reply, run it through parse and
 * append the first node's tops to the shown list, then refresh the adapter. Closing the screen
 * clears the image loader caches and the app cache.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeNodes;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.receiver.MusicPlaying;
import com.veltedor.babyplan.ui.widget.BabyAllActivityAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.DataCleanManager;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: BabyMostLoveSongActivity
 * @Description: 宝宝最爱
 */
public class BabyMostLoveSongActivity extends Activity implements View.OnClickListener {
	
	private TextView title; // 中间的标题
	/**
	 * The empty list is replaced in findView by the "all" extra, which is null if the extra is
	 * absent.
	 */
	private List<BabyThemesliders> listBabyhots = new ArrayList<BabyThemesliders>();
	/**
	 * Nodes pile up across handled messages; only element 0's tops ever reach the shown list.
	 */
	private List<BabyThemeNodes> listnodes = new ArrayList<BabyThemeNodes>();
	private ListView mListView1;
	private BabyAllActivityAdapter babyAllAdapter;
	SharedPreferences spf;
	BabyThemeclassfy base;
	private MyApplication mAPP;
	private Context context;
    /**
     * Category code read from the "songNum" extra; defaults to 0 when it is missing.
     */
    private int songNum;
	private String songTum;

	
	private View loadMoreView;
	private Button loadMoreButton;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_most_love);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		context = getApplicationContext();
		mAPP=(MyApplication) getApplication();
		findView();
	}

	private void findView() {

		songNum = getIntent().getIntExtra("songNum", 0);
		// This is an unchecked cast. The adapter, the click listener and the handler all share
		// this one reference.
		listBabyhots = (List<BabyThemesliders>) getIntent().getSerializableExtra("all");
		title = (TextView) findViewById(R.id.tv_in_title);
		title.setText(getIntent().getStringExtra("itname"));
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		babyAllAdapter = new BabyAllActivityAdapter(listBabyhots, BabyMostLoveSongActivity.this);
		mListView1 = (ListView) findViewById(R.id.bm_listview);
		mListView1.setAdapter(babyAllAdapter);
		mListView1.setOnItemClickListener(new listItemClicl());
	}

	class listItemClicl implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		    babyAllAdapter.setSelectItem(position);
			if (listBabyhots != null && listBabyhots.size() > 0) {
				// Example: songNum 3 gives "playnetjingsong". A value outside 1 to 4 leaves
				// songTum as it was, which is null on the first tap.
				if (songNum == 1) {
					songTum = "playnetsleepsong";
				} else if (songNum == 2) {
					songTum = "playnetdongsong";
				} else if (songNum == 3) {
					songTum = "playnetjingsong";
				} else if (songNum == 4) {
					songTum = "playnetenglishsong";
				}
				// The list is stored on the application object before the connectivity check, so
				// this happens even when offline.
				mAPP.setListhostApp(listBabyhots);
				if (NetWork.isConnect(context)) {
					Intent intent = new Intent(BabyMostLoveSongActivity.this, MediaPlayService.class);
					intent.putExtra("what", songTum);
					intent.putExtra("pesition", position);
					startService(intent);
					startActivity(new Intent(BabyMostLoveSongActivity.this, MusicPlaying.class));
				}

			} else {
				Intent intent = new Intent(BabyMostLoveSongActivity.this, MediaPlayService.class);
				intent.putExtra("pesition", position);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(getApplicationContext(), "当前网络已关闭");
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast runs before msg.what is checked, so a non-JSONObject payload throws here,
			// outside any try.
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			// Only what 1 with arg1 0 is handled; every other combination is ignored.
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// The value is discarded. A missing "message" only prints a stack trace,
						// and parsing goes on.
						smnjson.getString("message");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					try {
						base = parse(smnjson);
						listnodes.addAll(base.nodes);
						// listnodes keeps nodes from earlier messages, so get(0) picks the first
						// node ever received, not this reply's. If no node was ever received,
						// get(0) throws, and the catch below swallows it.
						listBabyhots.addAll(listnodes.get(0).tops);
						// The adapter holds the same list, so the appended rows show after this
						// call.
						babyAllAdapter.notifyDataSetChanged();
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
	 * Reads the "nodes" array, and in each node the "tops" array, copying ten string fields per
	 * top. A missing key throws; the catch prints it and returns base holding only the nodes
	 * completed before the failure.
	 */
	public BabyThemeclassfy parse(JSONObject obj) throws JSONException {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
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
					// getString throws when the key is absent, which abandons this node and every
					// node after it.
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
				// A node is added only after all its tops are read, so a partly read node is
				// dropped.
				base.nodes.add(blistnodes);
			}
			return base;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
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



	@Override
	protected void onDestroy() {
		// This clears the same caches as BabyMostLoveActivity, each time this screen is destroyed.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
		super.onDestroy();
	}

  
	
	
}
