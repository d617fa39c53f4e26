/*
 * Shows the list held by the application object and, when a row is tapped, sends that row's
 * position to MediaPlayService. onCreate takes the list from MyApplication and keeps the
 * application context, then findView sets the title and back button and attaches the adapter and
 * the click listener. On a tap with a connection and a non-empty list, the service gets "playnet"
 * with the position and MusicPlaying opens. Offline, the service gets "netnull" and a toast is
 * shown. Closing the screen clears the image loader caches and the app cache.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.receiver.MusicPlaying;
import com.veltedor.babyplan.ui.widget.BabyAllActivityAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.DataCleanManager;
import com.veltedor.babyplan.view.NetWork;

import java.util.List;

/**
 * @ClassName: BabyMostLoveActivity
 * @Description: 宝宝最爱
 */
public class BabyMostLoveActivity extends Activity implements View.OnClickListener {
	
	private TextView title; // 中间的标题
	private List<BabyThemesliders> lists = null;
	private ListView loveListview;
	private BabyAllActivityAdapter babyAllAdapter;
	SharedPreferences spf;
	BabyThemeclassfy base;
	private MyApplication mApp;
	private Context context;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_most_love);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		mApp = (MyApplication) getApplication();
		// The adapter shows this same list object, so the position sent to the service indexes
		// into the ordering held by the application.
		lists = mApp.getListhostAPP();
		// Kept for the NetWork.isConnect check that runs inside the item click listener.
		context=getApplicationContext();
		findView();

	}

	private void findView() {

		title = (TextView) findViewById(R.id.tv_in_title);
		title.setText("宝宝最爱");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		babyAllAdapter = new BabyAllActivityAdapter(lists, BabyMostLoveActivity.this);
		loveListview = (ListView) findViewById(R.id.bm_listview);
		loveListview.setAdapter(babyAllAdapter);
		loveListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			    // The row is marked before the network check, so the highlight changes even when
			    // offline.
			    babyAllAdapter.setSelectItem(position);
				if (NetWork.isConnect(context)) {
					// A null or empty list skips the service start, so nothing is sent and
					// MusicPlaying does not open.
					if (lists != null && lists.size() > 0) {
					Intent intent = new Intent(BabyMostLoveActivity.this, MediaPlayService.class);
					intent.putExtra("what", "playnet");
					// The extra key is spelled "pesition", and whatever reads this intent has to
					// use the same spelling.
					intent.putExtra("pesition", position);
					startService(intent);
					startActivity(new Intent(BabyMostLoveActivity.this, MusicPlaying.class));	
					}
				} else {
					Intent intent = new Intent(BabyMostLoveActivity.this, MediaPlayService.class);
					intent.putExtra("pesition", position);
					intent.putExtra("what", "netnull");
					startService(intent);
					MyToast.showToast(getApplicationContext(), "当前网络已关闭");
				}

			}
		});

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
	protected void onDestroy() {
		// This runs each time the screen is destroyed, before super.onDestroy, and wipes both
		// image caches and the app cache.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		DataCleanManager.clearAllCache(getApplicationContext());
		super.onDestroy();
	}

   
}
