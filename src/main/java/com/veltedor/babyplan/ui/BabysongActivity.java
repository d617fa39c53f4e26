/*
 * Shows a baby-song home screen as a support Fragment. When the view is created it builds the
 * layout and, if the device is online, posts a token-bearing request whose JSON reply comes back
 * to mHandler. The handler parses the reply into slider and node lists and stores them on the
 * shared MyApplication. It then fills a four-by-three grid of titles and cover images and calls
 * setDate to build the auto-advancing banner ViewPager and its dot indicators. Grid image clicks
 * start MediaPlayService with a row-specific action and a position, while the "more" links open
 * BabyMostLoveSongActivity with one node's tops list; the banner timer is cancelled in
 * onDestroyView and the service is stopped in onDestroy.
 */
package com.veltedor.babyplan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.MyViewPageSongAdapter;
import com.veltedor.babyplan.util.MImageLoader;
import com.veltedor.babyplan.view.NetWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabysongActivity extends Fragment implements View.OnClickListener {
	private ViewPager vPager;
	private LinearLayout mpointLinearLayout;
	private ImageView mView;
	/**
	 * Dot indicators, one per banner page. setDate creates them only when there is more than one
	 * page, and onPageSelected recolours them.
	 */
	private ImageView[] mpointViews;
	/**
	 * Caption under the banner, set to the selected slider's desc when the page changes.
	 */
	private TextView mptextView;

	private TextView tv_babysong_more;
	private TextView tv2_babysong_more;
	private TextView tv3_babysong_more;
	private TextView tv4_babysong_more;
	private TextView song_my_song;
	private TextView tv_babysong_name1;
	private TextView tv_babysong_name2;
	private TextView tv_babysong_name3;
	private TextView tv2_babysong_name1;
	private TextView tv2_babysong_name2;
	private TextView tv2_babysong_name3;
	private TextView tv3_babysong_name1;
	private TextView tv3_babysong_name2;
	private TextView tv3_babysong_name3;
	private TextView tv4_babysong_name1;
	private TextView tv4_babysong_name2;
	private TextView tv4_babysong_name3;
	private RelativeLayout rl_information_lunbo;
	private Context context;
	private ImageView image_babysong_01;
	private ImageView image_babysong_02;
	private ImageView image_babysong_03;
	private ImageView image2_babysong_01;
	private ImageView image2_babysong_02;
	private ImageView image2_babysong_03;
	private ImageView image3_babysong_01;
	private ImageView image3_babysong_02;
	private ImageView image3_babysong_03;
	private ImageView image4_babysong_01;
	private ImageView image4_babysong_02;
	private ImageView image4_babysong_03;
	private MyApplication mApp;
	/**
	 * Page index the timer computes for the next automatic banner step.
	 */
	private int index;
	/**
	 * Created in setDate only when the banner has more than one page; cancelled and set to null in
	 * onDestroyView.
	 */
	private Timer timer;
	/**
	 * The "share" preferences, read for the request token.
	 */
	SharedPreferences spf;
	/**
	 * Last parsed response; setDate and the page listener read its sliders list, so it must be set
	 * before either runs.
	 */
	BabyThemeclassfy base = null;
	/**
	 * Created in setDate; the handler calls notifyDataSetChanged on it right after setDate, which
	 * is what makes that call possible.
	 */
	MyViewPageSongAdapter adadapter;
	private DisplayImageOptions options;
	/**
	 * Loader for banner images only; grid covers go through the global ImageLoader instead. Its
	 * cache is cleared in onResume and onDestroy.
	 */
	private MImageLoader mImageLoader;
	int sizeslider;
	private List<ImageView> mlistImageview;
	private List<BabyThemesliders> listsliders = null;
	/**
	 * Stays null until a reply parses successfully, so the "more" and "my song" handlers use it as
	 * a loaded flag.
	 */
	private List<BabyThemeNodes> listnodes = null;
	/**
	 * Re-read from mApp on each grid image click and only tested for null.
	 */
	private List<BabyThemeNodes> lists = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_song_baby, null, false);
		spf = getActivity().getSharedPreferences("share",
				getActivity().MODE_PRIVATE);
		context = getActivity().getApplicationContext();
		mApp = (MyApplication) getActivity().getApplication();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory;
		// covers are cached in memory and on disc and drawn with corner radius 3.
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(3))// 图片显示方式，当前设置为圆角矩形
				.build();
		mImageLoader = new MImageLoader(getActivity(), 480);
		// Views must be bound before the request starts, because the handler writes straight into
		// them when the reply arrives.
		findView(view);
		// When offline, only a toast is shown: no request is made, listnodes stays null, and the
		// "more" links fall back to their own toasts.
		if (NetWork.isConnect(context)) {
			netResquset();
		} else {
			MyToast.showToast(context, "无法接入网络，请检查网络设置");
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the layout views and registers this fragment as click listener for the five text links
	 * and twelve grid images. It also builds the banner ViewPager in code and inserts it into
	 * rl_information_lunbo.
	 */
	private void findView(View v) {
		mptextView = (TextView) v.findViewById(R.id.mptextView);
		tv_babysong_more = (TextView) v.findViewById(R.id.tv_babysong_more);
		tv2_babysong_more = (TextView) v.findViewById(R.id.tv2_babysong_more);
		tv3_babysong_more = (TextView) v.findViewById(R.id.tv3_babysong_more);
		tv4_babysong_more = (TextView) v.findViewById(R.id.tv4_babysong_more);
		song_my_song = (TextView) v.findViewById(R.id.song_my_song);
		tv_babysong_more.setOnClickListener(this);
		tv2_babysong_more.setOnClickListener(this);
		tv3_babysong_more.setOnClickListener(this);
		tv4_babysong_more.setOnClickListener(this);
		song_my_song.setOnClickListener(this);
		tv_babysong_name1 = (TextView) v.findViewById(R.id.tv_babysong_name1);
		tv_babysong_name2 = (TextView) v.findViewById(R.id.tv_babysong_name2);
		tv_babysong_name3 = (TextView) v.findViewById(R.id.tv_babysong_name3);
		tv2_babysong_name1 = (TextView) v.findViewById(R.id.tv2_babysong_name1);
		tv2_babysong_name2 = (TextView) v.findViewById(R.id.tv2_babysong_name2);
		tv2_babysong_name3 = (TextView) v.findViewById(R.id.tv2_babysong_name3);
		tv3_babysong_name1 = (TextView) v.findViewById(R.id.tv3_babysong_name1);
		tv3_babysong_name2 = (TextView) v.findViewById(R.id.tv3_babysong_name2);
		tv3_babysong_name3 = (TextView) v.findViewById(R.id.tv3_babysong_name3);
		tv4_babysong_name1 = (TextView) v.findViewById(R.id.tv4_babysong_name1);
		tv4_babysong_name2 = (TextView) v.findViewById(R.id.tv4_babysong_name2);
		tv4_babysong_name3 = (TextView) v.findViewById(R.id.tv4_babysong_name3);
		image_babysong_01 = (ImageView) v.findViewById(R.id.image_babysong_01);
		image_babysong_02 = (ImageView) v.findViewById(R.id.image_babysong_02);
		image_babysong_03 = (ImageView) v.findViewById(R.id.image_babysong_03);
		image2_babysong_01 = (ImageView) v
				.findViewById(R.id.image2_babysong_01);
		image2_babysong_02 = (ImageView) v
				.findViewById(R.id.image2_babysong_02);
		image2_babysong_03 = (ImageView) v
				.findViewById(R.id.image2_babysong_03);
		image3_babysong_01 = (ImageView) v
				.findViewById(R.id.image3_babysong_01);
		image3_babysong_02 = (ImageView) v
				.findViewById(R.id.image3_babysong_02);
		image3_babysong_03 = (ImageView) v
				.findViewById(R.id.image3_babysong_03);
		image4_babysong_01 = (ImageView) v
				.findViewById(R.id.image4_babysong_01);
		image4_babysong_02 = (ImageView) v
				.findViewById(R.id.image4_babysong_02);
		image4_babysong_03 = (ImageView) v
				.findViewById(R.id.image4_babysong_03);
		image_babysong_01.setOnClickListener(this);
		image_babysong_02.setOnClickListener(this);
		image_babysong_03.setOnClickListener(this);
		image2_babysong_01.setOnClickListener(this);
		image2_babysong_02.setOnClickListener(this);
		image2_babysong_03.setOnClickListener(this);
		image3_babysong_01.setOnClickListener(this);
		image3_babysong_02.setOnClickListener(this);
		image3_babysong_03.setOnClickListener(this);
		image4_babysong_01.setOnClickListener(this);
		image4_babysong_02.setOnClickListener(this);
		image4_babysong_03.setOnClickListener(this);
		rl_information_lunbo = (RelativeLayout) v
				.findViewById(R.id.rl_information_lunbo);
		vPager = new ViewPager(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pager height follows the screen width. For example, a width of 720 gives
		// (720+10)*304/680 = 221920/680, which is 326 px with integer division.
		vPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, (dm.widthPixels+10)*304/680));
		rl_information_lunbo.addView(vPager);
		// Asks the parent not to intercept touches, so horizontal swipes reach the pager. This
		// call must follow addView, because getParent is null before the pager is attached.
		vPager.getParent().requestDisallowInterceptTouchEvent(true);
		mpointLinearLayout = (LinearLayout) v.findViewById(R.id.lineer_point);
	}

	/**
	 * Sends three form fields (token, an empty rows value and nodeFlag "2") in the background; the
	 * reply is delivered to mHandler as a Message.
	 */
	private void netResquset() {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				getActivity(), mHandler,
				"https://babyapp.example/app/ba/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Falls back to the preference default when no token has been stored.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("rows", ""));
		nameValuePair.add(new BasicNameValuePair("nodeFlag", "2"));
		postTask.startAsyncTask(0, nameValuePair,
				new BabyThemeclassfy());
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this fragment. The
	 * banner timer also posts its page steps through it, so both reply handling and paging run on
	 * that one thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			// Only the message with what 1 and arg1 0 is handled; any other message is ignored.
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// The "message" value is read and discarded. If the key is missing, the
						// JSONException is printed and parsing continues anyway.
						smnjson.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						base = parse(smnjson);
						// base is null when parse failed; the getActivity check skips the update
						// if the fragment has been detached while the request ran.
						if (base != null && getActivity() != null) {
							// Fresh lists are built from the parsed ones and published on mApp,
							// which the grid click handlers read later.
							listnodes = new ArrayList<BabyThemeNodes>();
							listsliders = new ArrayList<BabyThemesliders>();
							listnodes.addAll(base.nodes);
							listsliders.addAll(base.sliders);
							mApp.setListNodesApp(listnodes);
							mApp.setListsongslidersApp(listsliders);
							// Row n of the grid shows the first three tops of node n, so the reply
							// must hold at least four nodes with three tops each. Shorter lists
							// raise IndexOutOfBoundsException, which the JSONException catch below
							// does not handle.
							tv_babysong_name1.setText(listnodes.get(0).tops.get(0).title);
							tv_babysong_name2.setText(listnodes.get(0).tops.get(1).title);
							tv_babysong_name3.setText(listnodes.get(0).tops.get(2).title);
							tv2_babysong_name1.setText(listnodes.get(1).tops.get(0).title);
							tv2_babysong_name2.setText(listnodes.get(1).tops.get(1).title);
							tv2_babysong_name3.setText(listnodes.get(1).tops.get(2).title);
							tv3_babysong_name1.setText(listnodes.get(2).tops.get(0).title);
							tv3_babysong_name2.setText(listnodes.get(2).tops.get(1).title);
							tv3_babysong_name3.setText(listnodes.get(2).tops.get(2).title);
							tv4_babysong_name1.setText(listnodes.get(3).tops.get(0).title);
							tv4_babysong_name2.setText(listnodes.get(3).tops.get(1).title);
							tv4_babysong_name3.setText(listnodes.get(3).tops.get(2).title);
							// Covers load asynchronously through the global ImageLoader using the
							// rounded-corner options built in onCreateView.
							ImageLoader.getInstance().displayImage(
									listnodes.get(0).tops.get(0).coverUrl,
									image_babysong_01, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(0).tops.get(1).coverUrl,
									image_babysong_02, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(0).tops.get(2).coverUrl,
									image_babysong_03, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(1).tops.get(0).coverUrl,
									image2_babysong_01, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(1).tops.get(1).coverUrl,
									image2_babysong_02, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(1).tops.get(2).coverUrl,
									image2_babysong_03, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(2).tops.get(0).coverUrl,
									image3_babysong_01, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(2).tops.get(1).coverUrl,
									image3_babysong_02, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(2).tops.get(2).coverUrl,
									image3_babysong_03, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(3).tops.get(0).coverUrl,
									image4_babysong_01, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(3).tops.get(1).coverUrl,
									image4_babysong_02, options);
							ImageLoader.getInstance().displayImage(
									listnodes.get(3).tops.get(2).coverUrl,
									image4_babysong_03, options);
							// setDate must run first because it creates adadapter.
							setDate();
							adadapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			}
		}
	};

	/**
	 * Builds the banner pages: one FIT_XY image per slider, or a single placeholder background
	 * when there are no sliders. It then installs the adapter and page listener. With more than
	 * one page it also starts the auto-advance timer and adds one dot per page, the first one
	 * solid.
	 */
	private void setDate() {
		mlistImageview = new ArrayList<ImageView>();
		// sliders is null when the reply's "sliders" string was empty, and parse leaves it unset
		// in that case.
		if (base.sliders == null || base.sliders.size() == 0) {
			ImageView iv = new ImageView(getActivity());
			mlistImageview.add(iv);
			iv.setBackgroundResource(R.drawable.baby_viewbg);
		} else {
			for (int i = 0; i < base.sliders.size(); i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				mlistImageview.add(iv);
				mImageLoader
						.DisplayImage(base.sliders.get(i).sliderUrl, iv);
			}
		}
		// The adapter receives base.sliders as is, so in the placeholder case it gets a null or
		// empty list alongside one image view.
		adadapter = new MyViewPageSongAdapter(base.sliders,mlistImageview,getActivity());
		vPager.setOnPageChangeListener(new NavigationPageChangeListener());
		vPager.setAdapter(adadapter);
		// With a single page there is nothing to rotate, so neither the timer nor the dots are
		// created and mpointViews stays unset.
		if (mlistImageview == null || mlistImageview.size() > 1) {
			timer = new Timer(true);
			// Timer(true) runs on a daemon thread. The first tick comes after 2000 ms and later
			// ones every 10000 ms, and each tick posts to mHandler so the pager is only touched on
			// the handler's thread.
			timer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							index = vPager.getCurrentItem();
							index++;
							// Wraps around the pages. For example, with 3 pages and current item
							// 2: 2+1 = 3, and 3 % 3 = 0, back to the first page.
							index = index % mlistImageview.size();
							vPager.setCurrentItem(index);
						}
					});
				}
			}, 2000, 10000);
			// 滑动点显示
			mpointViews = new ImageView[mlistImageview.size()];
			for (int i = 0; i < mlistImageview.size(); i++) {
				mView = new ImageView(getActivity());
				// Sizes and margins are raw pixels: 13x13 dots with 5 px on each side.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						13, 13);
				layoutParams.setMargins(5, 0, 5, 0);
				mView.setLayoutParams(layoutParams);
				mpointViews[i] = mView;
				if (i == 0) {
					// 默认选中第一张图片
					mpointViews[i].setBackgroundResource(R.drawable.btnsolid);
				} else {
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
				mpointLinearLayout.addView(mpointViews[i]);
			}
		}
	}

	/**
	 * Converts the reply into a BabyThemeclassfy. Sliders are parsed only when the "sliders"
	 * string is non-empty and read twelve fields each. "nodes" is required, and each of its tops
	 * reads eleven fields, including shareUrl. Any exception (missing key, wrong type, failed
	 * cast) is caught and the method returns null, so callers see either a complete result or
	 * null.
	 */
	public BabyThemeclassfy parse(JSONObject obj) throws JSONException {
		BabyThemeclassfy base = new BabyThemeclassfy();
		try {
			// getString returns the array's JSON text, which is parsed again just below; a missing
			// "sliders" key throws and ends the method with null.
			String sliders = obj.getString("sliders");
			if (!TextUtils.isEmpty(sliders)) {
				JSONArray cirfynode = new JSONArray(sliders);
				int len = cirfynode.length();
				base.sliders = new ArrayList<BabyThemesliders>();
				for (int i = 0; i < len; i++) {
					BabyThemesliders mNode = new BabyThemesliders();
					// An element that is not an object makes this cast throw ClassCastException,
					// which the catch below also turns into a null result.
					JSONObject node2 = (JSONObject) cirfynode.opt(i);
					mNode.articleId = node2.getString("articleId");
					mNode.sliderUrl = node2.getString("sliderUrl");
					mNode.coverUrl = node2.getString("coverUrl");
					mNode.mediaUrl = node2.getString("mediaUrl");
					mNode.isOriginal = node2.getString("isOriginal");
					mNode.duration = node2.getString("duration");
					mNode.size = node2.getString("size");
					mNode.playNum = node2.getString("playNum");
					mNode.type = node2.getString("type");
					mNode.isFavorite = node2.getString("isFavorite");
					mNode.desc = node2.getString("desc");
					mNode.title = node2.getString("title");
					base.sliders.add(mNode);
				}
			}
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
					bthtops.coverUrl = nodetops.getString("coverUrl");
					bthtops.mediaUrl = nodetops.getString("mediaUrl");
					bthtops.articleId = nodetops.getString("articleId");
					bthtops.isOriginal = nodetops.getString("isOriginal");
					bthtops.duration = nodetops.getString("duration");
					bthtops.size = nodetops.getString("size");
					bthtops.playNum = nodetops.getString("playNum");
					bthtops.type = nodetops.getString("type");
					bthtops.isFavorite = nodetops.getString("isFavorite");
					bthtops.shareUrl = nodetops.getString("shareUrl");
					blistnodes.tops.add(bthtops);
				}
				base.nodes.add(blistnodes);
			}
			return base;
		} catch (Exception e) {
			// Fields are cleared on this local object before null is returned, so the caller only
			// ever sees null on failure.
			base.sliders = null;
			base.nodes = null;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_babysong_more:
			// listnodes is only non-null after a successful reply, so before that the click shows
			// a toast instead.
			if (listnodes != null) {
				Intent intis1 = new Intent(getActivity(),
						BabyMostLoveSongActivity.class);
				intis1.putExtra("itname", "睡前儿歌");
				intis1.putExtra("songNum", 1);
				// The tops ArrayList is passed as a Serializable extra; songNum runs from 1 to 4,
				// one per grid row.
				intis1.putExtra("all", (Serializable)listnodes.get(0).tops);
				startActivity(intis1);
			} else {
				MyToast.showToast(context, "暂时无法提供更多睡前儿歌");
			}
			break;
		case R.id.image_babysong_01:
			// A null list here means no reply has been stored yet, so an online click on an image
			// does nothing.
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),
							MediaPlayService.class);
					// "what" selects the row's action in the service (this row uses
					// playnetsleepsong); "pesition" is the image's 0-based index within the row, 0
					// to 2.
					intent.putExtra("what", "playnetsleepsong");
					intent.putExtra("pesition", 0);
					getActivity().startService(intent);
				}
			}else{
				// When offline, the service is still started with "netnull" and the position, and
				// a toast is shown, whether or not data was loaded.
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 0);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image_babysong_02:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnetsleepsong");
					intent.putExtra("pesition", 1);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 1);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image_babysong_03:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnetsleepsong");
					intent.putExtra("pesition", 2);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 2);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.tv2_babysong_more:
			if (listnodes != null) {
				Intent intis2 = new Intent(getActivity(),
						BabyMostLoveSongActivity.class);
				intis2.putExtra("itname", "动画儿歌");
				intis2.putExtra("songNum", 2);
				intis2.putExtra("all",  (Serializable)listnodes.get(1).tops);
				startActivity(intis2);
			} else {
				MyToast.showToast(context, "暂时无法提供更多动画儿歌");
			}
			break;
		// Second row: same pattern with action playnetdongsong.
		case R.id.image2_babysong_01:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnetdongsong");
					intent.putExtra("pesition", 0);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 0);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image2_babysong_02:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnetdongsong");
					intent.putExtra("pesition", 1);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 1);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image2_babysong_03:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnetdongsong");
					intent.putExtra("pesition", 2);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 2);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.tv3_babysong_more:
			if (listnodes != null) {
				Intent intis3 = new Intent(getActivity(),BabyMostLoveSongActivity.class);
				intis3.putExtra("itname", "经典儿歌");
				intis3.putExtra("songNum", 3);
				intis3.putExtra("all", (Serializable)listnodes.get(2).tops);
				startActivity(intis3);
			} else {
				MyToast.showToast(context, "暂时无法提供更多经典儿歌");
			}
			break;
		// Third row: same pattern with action playnetjingsong.
		case R.id.image3_babysong_01:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),MediaPlayService.class);
					intent.putExtra("what", "playnetjingsong");
					intent.putExtra("pesition", 0);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 0);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image3_babysong_02:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),MediaPlayService.class);
					intent.putExtra("what", "playnetjingsong");
					intent.putExtra("pesition", 1);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 1);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image3_babysong_03:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),MediaPlayService.class);
					intent.putExtra("what", "playnetjingsong");
					intent.putExtra("pesition", 2);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 2);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.tv4_babysong_more:
			if (listnodes != null) {
				Intent intis4 = new Intent(getActivity(),BabyMostLoveSongActivity.class);
				intis4.putExtra("itname", "英文儿歌");
				intis4.putExtra("songNum", 4);
				intis4.putExtra("all", (Serializable)listnodes.get(3).tops);
				startActivity(intis4);
			} else {
				MyToast.showToast(context, "暂时无法提供更多动画儿歌");
			}
			break;
		// Fourth row: same pattern with action playnetenglishsong.
		case R.id.image4_babysong_01:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),MediaPlayService.class);
					intent.putExtra("what", "playnetenglishsong");
					intent.putExtra("pesition", 0);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 0);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image4_babysong_02:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),MediaPlayService.class);
					intent.putExtra("what", "playnetenglishsong");
					intent.putExtra("pesition", 1);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 1);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.image4_babysong_03:
			lists = mApp.getListNodesApp();
			if (NetWork.isConnect(getActivity())) {
				if (null != lists) {
					Intent intent = new Intent(getActivity(),MediaPlayService.class);
					intent.putExtra("what", "playnetenglishsong");
					intent.putExtra("pesition", 2);
					getActivity().startService(intent);
				}
			}else{
				Intent intent = new Intent(getActivity(),MediaPlayService.class);
				intent.putExtra("pesition", 2);
				intent.putExtra("what", "netnull");
				getActivity().startService(intent);
				MyToast.showToast(getActivity(), "当前网络已关闭");
			}
			break;
		case R.id.song_my_song:
			if (listnodes != null) {
				// BabyMySongActivity receives no extras and is only opened once a reply has
				// loaded.
				Intent intis5 = new Intent(getActivity(),BabyMySongActivity.class);
				startActivity(intis5);
			} else {
				MyToast.showToast(context, "暂时无法提供更多动画儿歌");
			}
			break;
		default:
			break;
		}
		
	}



	@Override
	public void onResume() {
		// Clears the banner loader's cache on every resume, before the superclass call.
		mImageLoader.clearCache();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}



	@Override
	public void onDestroyView() {
		// Cancelling stops further ticks from paging a pager whose view is gone; setting timer to
		// null lets a recreated view start its own timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		mImageLoader.clearCache();
		// Stops the playback service when the fragment is destroyed, using the application context
		// captured in onCreateView.
		MediaPlayService.stopservice(context);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Keeps the dots and caption in step with the visible banner page; the other two callbacks do
	 * nothing.
	 */
	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// The selected dot turns solid and every other dot hollow, and the caption shows
			// sliders[position].desc. For example, at position 1 of 3, dot 1 is solid and dots 0
			// and 2 are hollow.
			for (int i = 0; i < mpointViews.length; i++) {
				mpointViews[position]
						.setBackgroundResource(R.drawable.btnsolid);
				mptextView.setText(base.sliders.get(position).desc + "");
				if (position != i) {
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
			}
			
		}
	}
}
