/*
 * A Fragment that builds a listening home screen: a banner pager that rotates on its own, three
 * featured items with titles and covers, and two category grids that take turns being shown.
 * onCreateView sets the image options and calls initView, which adds the ViewPager and, when
 * online, posts a request whose reply reaches mHandler. The handler parses the JSON with parse,
 * refills listsliders and listhots, stores them in MyApplication and calls setDate to build the
 * banner pages, dots and rotation Timer. Clicks on the featured covers start MediaPlayService with
 * a list position, and grid clicks open BabyAllActivity. onDestroyView cancels the Timer and
 * onDestroy stops the service.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.MyViewPageAdapter;
import com.veltedor.babyplan.util.MImageLoader;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class BabyListenActivity extends Fragment implements View.OnClickListener {
	private final static String TAG = "BabyListenActivity";
	/**
	 * The short ten-cell grid. Its last cell swaps it out for gridview2.
	 */
	private GridView gridview1;// 第一个界面
	MyViewPageAdapter adadapter;
	private TextView story_my_story, tv_babysong_name1, tv_babysong_name2,
			tv_babysong_name3;// 我的故事
	private ImageView image_babysong_01, image_babysong_02, image_babysong_03;
	private Context context;
	private SimpleAdapter saImageItems;
	private ImageView sImage;
	private int[] images = null; // 图片资源
	private String[] texts = null;// 显示文字
	private GridView gridview2;// 第二个界面
	private SimpleAdapter saImageItems2;
	private int[] images2 = null;// 图片资源
	private String[] texts2 = null;// 显示文字
	private TextView mptextView;// 滚动图片的文字说明
	/**
	 * These list objects are cleared and refilled on each reply rather than replaced, and the same
	 * instances are handed to mApp.
	 */
	private List<BabyThemesliders> listsliders = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listhots = new ArrayList<BabyThemesliders>();
	BabyThemeclassfy base;
	private MyApplication mApp;// myapp
	private List<BabyThemesliders> lists;
	SharedPreferences spf;
	/**
	 * Built in setDate only when there is more than one banner page. onDestroyView cancels it and
	 * sets it to null.
	 */
	private Timer timer;
	private LinearLayout mpointLinearLayout;
	/**
	 * One dot per banner page, in page order. It is allocated only on the multi-page path of
	 * setDate.
	 */
	private ImageView[] mpointViews;
	private List<ImageView> mlistImageview;
	private ImageView mView;
	private DisplayImageOptions options;
	private MImageLoader mImageLoader;
	private RelativeLayout rl_information_lunbo;
	/**
	 * Written on the Timer thread and read by the Runnable that the Timer posts through mHandler.
	 */
	private int index;
	private ViewPager vPager;
	private Button baby_more;

	/* 接口请求 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Acts only on messages whose what is 1 and arg1 is 0. The obj is cast to JSONObject
		// before the switch, so any other obj type throws here.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// New results replace the contents of listsliders and listhots. Both lists
						// are then published to mApp so that other screens can read them.
						base = parse(smnjson);
						listsliders.clear();
						listhots.clear();
						if (base.sliders != null)
							listsliders.addAll(base.sliders);
						if (base.hots != null)
							listhots.addAll(base.hots);
						mApp.setListstoryslidersApp(listsliders);
						mApp.setListhostApp(listhots);
						// setDate creates adadapter, so it must run before the
						// notifyDataSetChanged call below, or that call has no adapter.
						setDate();
						adadapter.notifyDataSetChanged();
						// This needs at least three hot items. With fewer, get() throws and the catch
						// below swallows the exception.
						tv_babysong_name1.setText(listhots.get(0).title);
						tv_babysong_name2.setText(listhots.get(1).title);
						tv_babysong_name3.setText(listhots.get(2).title);
						ImageLoader.getInstance().displayImage(
								listhots.get(0).coverUrl,
								image_babysong_01, options);
						ImageLoader.getInstance().displayImage(
								listhots.get(1).coverUrl,
								image_babysong_02, options);
						ImageLoader.getInstance().displayImage(
								listhots.get(2).coverUrl,
								image_babysong_03, options);
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params come from the container the
		// Fragment system attaches it to.
		View v = inflater.inflate(R.layout.activity_babylisten, null, false);
		// The "share" preferences file supplies the token that netResquset sends.
		spf = getActivity().getSharedPreferences("share",
				getActivity().MODE_PRIVATE);
		mApp = (MyApplication) getActivity().getApplication();
		context = getActivity().getApplicationContext();
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(3))// 设置成圆角图片
				.build();
		// Banner images go through MImageLoader, while featured covers use the shared ImageLoader
		// with the rounded options above.
		mImageLoader = new MImageLoader(getActivity(), 480);
		// initView may already start the network request, before the grids below are set up.
		initView(v);

		/* 第一个界面 */
		sImage = (ImageView) v.findViewById(R.id.itemImage);
		images = new int[] { R.drawable.baby01, R.drawable.baby02,
				R.drawable.baby03, R.drawable.baby04, R.drawable.baby05,
				R.drawable.baby06, R.drawable.baby07, R.drawable.baby08,
				R.drawable.baby09, R.drawable.baby10, };
		texts = new String[] { "爱心", "分享", "感恩", "自信", "独立", "诚信", "乐观",
				"合作", "宽容", "更多" };
		/* 第二个界面 */
		images2 = new int[] { R.drawable.baby01, R.drawable.baby02,
				R.drawable.baby03, R.drawable.baby04, R.drawable.baby05,
				R.drawable.baby06, R.drawable.baby07, R.drawable.baby08,
				R.drawable.baby09, R.drawable.baby_10, R.drawable.baby11,
				R.drawable.baby12, R.drawable.baby13, R.drawable.baby14,
				R.drawable.baby15, R.drawable.baby16, R.drawable.baby17,
				R.drawable.baby18, R.drawable.baby19, R.drawable.baby20,
				R.drawable.baby21, R.drawable.baby22, R.drawable.baby23,
				R.drawable.baby24, R.drawable.baby25, };
		texts2 = new String[] { "爱心", "分享", "感恩", "自信", "独立", "诚信", "乐观",
				"合作", "宽容", "同理", "适应", "欣赏", "创新", "勇气", "专注", "毅力", "进取",
				"遵纪", "礼仪", "谦虚", "节约", "爱国", "责任", "公平", "收起" };
		gridview1 = (GridView) v.findViewById(R.id.gridview1);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// The bound 10 matches the length of images and texts. Changing either array means
		// changing this count.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", images[i]);
			map.put("itemText", texts[i]);
			lstImageItem.add(map);
		}
		saImageItems = new SimpleAdapter(getActivity(), lstImageItem,
				R.layout.gridview_show1, new String[] { "itemImage", "itemText" },
				new int[] { R.id.itemImage, R.id.itemText });
		gridview1.setAdapter(saImageItems);
		gridview1.setOnItemClickListener(new ItemClickListener());

		/* 第二个界面 */
		gridview2 = (GridView) v.findViewById(R.id.gridview2);
		ArrayList<HashMap<String, Object>> lstImageItem2 = new ArrayList<HashMap<String, Object>>();
		// The bound 25 matches images2 and texts2. The first nine entries of texts2 match texts,
		// so a category keeps the same position in both grids.
		for (int i = 0; i < 25; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", images2[i]);
			map.put("itemText", texts2[i]);
			lstImageItem2.add(map);
		}
		saImageItems2 = new SimpleAdapter(getActivity(), lstImageItem2,
				R.layout.gridview_show1, new String[] { "itemImage", "itemText" },
				new int[] { R.id.itemImage, R.id.itemText });
		gridview2.setAdapter(saImageItems2);
		gridview2.setOnItemClickListener(new ItemClickListener2());
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Besides binding views and click handlers, this creates the banner ViewPager in code and
	 * fires the home request only when NetWork reports a connection. Offline it just shows a
	 * toast, so the banner and featured items stay empty.
	 */
	private void initView(View v) {
		mptextView = (TextView) v.findViewById(R.id.mptextView);
		story_my_story = (TextView) v.findViewById(R.id.story_my_story);// 我的故事
		tv_babysong_name1 = (TextView) v.findViewById(R.id.tv_babysong_name1);
		tv_babysong_name2 = (TextView) v.findViewById(R.id.tv_babysong_name2);
		tv_babysong_name3 = (TextView) v.findViewById(R.id.tv_babysong_name3);
		image_babysong_01 = (ImageView) v.findViewById(R.id.image_babysong_01);
		image_babysong_02 = (ImageView) v.findViewById(R.id.image_babysong_02);
		image_babysong_03 = (ImageView) v.findViewById(R.id.image_babysong_03);
		story_my_story.setOnClickListener(this);
		image_babysong_01.setOnClickListener(this);
		image_babysong_02.setOnClickListener(this);
		image_babysong_03.setOnClickListener(this);

		rl_information_lunbo = (RelativeLayout) v
				.findViewById(R.id.rl_fragementhome_lunbo);
		vPager = new ViewPager(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The height follows a 680:287 ratio applied to width plus 10, using integer division. For
		// a width of 720 this gives 730 × 287 / 680 = 308.
		vPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
				(dm.widthPixels + 10) * 287 / 680));
		rl_information_lunbo.addView(vPager);

		/** 解决ScrollView与ViewPager的滑动冲突 */
		vPager.getParent().requestDisallowInterceptTouchEvent(true);
		mpointLinearLayout = (LinearLayout) v.findViewById(R.id.lineer_point);
		baby_more = (Button) v.findViewById(R.id.baby_more);
		baby_more.setOnClickListener(this);
		if (NetWork.isConnect(context)) {
			netResquset();
		} else {
			MyToast.showToast(context, "无法接入网络，请检查网络设置");
		}

	}

	/**
	 * 获取首页滚动图片,主题集合等
	 * */
	private void netResquset() {
		// The reply is delivered to mHandler. No progress dialog is shown while it runs.
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				getActivity(), mHandler, "https://api.example/app/ba/index.do");
		/* 访问网络携带的参数 */
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The stored token is sent, or an empty string when none is saved. rows is sent empty and
		// nodeFlag is fixed at 1.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("rows", ""));
		nameValuePair.add(new BasicNameValuePair("nodeFlag", "1"));
		postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
	}

	/* 故事首页接口 */
	public BabyThemeclassfy parse(JSONObject obj) throws JSONException {
		BabyThemeclassfy base = new BabyThemeclassfy();
		// 获取故事主题滚动集合
		BabyThemesliders mNode;
		String sliders = obj.getString("sliders");
		// 获取热门故事集合
		String hots = obj.getString("hots");

		if (!TextUtils.isEmpty(sliders)) {
			JSONArray cirfynode = new JSONArray(sliders);
			int len = cirfynode.length();
			base.sliders = new ArrayList<BabyThemesliders>();
			for (int i = 0; i < len; i++) {
				mNode = new BabyThemesliders();
				// opt returns the raw element, and a non-object element would fail this cast.
				JSONObject node = (JSONObject) cirfynode.opt(i);
				mNode.articleId = node.getString("articleId");
				mNode.sliderUrl = node.getString("sliderUrl");
				mNode.coverUrl = node.getString("coverUrl");
				mNode.mediaUrl = node.getString("mediaUrl");
				mNode.isOriginal = node.getString("isOriginal");
				mNode.duration = node.getString("duration");
				mNode.size = node.getString("size");
				mNode.playNum = node.getString("playNum");
				mNode.type = node.getString("type");
				mNode.isFavorite = node.getString("isFavorite");
				mNode.desc = node.getString("desc");
				mNode.title = node.getString("title");

				base.sliders.add(mNode);
			}
		}
		if (!TextUtils.isEmpty(hots)) {
			JSONArray cirfynodehots = new JSONArray(hots);
			int lenhot = cirfynodehots.length();
			base.hots = new ArrayList<BabyThemesliders>();
			for (int i = 0; i < lenhot; i++) {
				BabyThemesliders mNodehot = new BabyThemesliders();
				JSONObject node = (JSONObject) cirfynodehots.opt(i);
				mNodehot.title = node.getString("title");
				mNodehot.coverUrl = node.getString("coverUrl");
				mNodehot.mediaUrl = node.getString("mediaUrl");
				mNodehot.articleId = node.getString("articleId");
				mNodehot.isOriginal = node.getString("isOriginal");
				mNodehot.duration = node.getString("duration");
				mNodehot.size = node.getString("size");
				mNodehot.playNum = node.getString("playNum");
				mNodehot.type = node.getString("type");
				mNodehot.isFavorite = node.getString("isFavorite");
				base.hots.add(mNodehot);
			}
		}
		return base;
	}

	@SuppressWarnings("deprecation")
	private void setDate() {
		mlistImageview = new ArrayList<ImageView>();
		if (base.sliders != null && base.sliders.size() != 0) {
			for (int i = 0; i < base.sliders.size(); i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				mlistImageview.add(iv);
				mImageLoader.DisplayImage(base.sliders.get(i).sliderUrl,
						iv);
			}

		} else {
			ImageView iv = new ImageView(getActivity());
			mlistImageview.add(iv);
			iv.setBackgroundResource(R.drawable.baby_viewbg);
		}

		// The adapter receives base.sliders even when it is null on the placeholder path.
		adadapter = new MyViewPageAdapter(base.sliders, mlistImageview,
				getActivity());

		vPager.setOnPageChangeListener(new NavigationPageChangeListener());
		vPager.setAdapter(adadapter);
		// Only more than one page gets auto-rotation and dots. A single page stays still and
		// builds no dots.
		if (mlistImageview == null || mlistImageview.size() > 1) {
			/**
			 * 使用定时器来切换ViewPager advertise next imageview
			 */
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					index = vPager.getCurrentItem();
					// The index wraps to the first page. With 3 pages and current page 2, (2+1) %
					// 3 = 0.
					index = (++index) % mlistImageview.size();
					// The page change is posted through mHandler so that it runs on the handler's
					// thread, not on the Timer thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							vPager.setCurrentItem(index);
						}
					});
				}
			}, 2 * 1000, 5 * 1000); // 延时间2秒显示，每5秒切换

			// 使用LinearLayout 来管理多个圆点
			mpointViews = new ImageView[mlistImageview.size()];
			for (int i = 0; i < mlistImageview.size(); i++) {
				mView = new ImageView(getActivity());
				// Each dot is 13×13 px with 5 px side margins. The first one starts filled to
				// match page 0.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(13, 13);
				layoutParams.setMargins(5, 0, 5, 0);// 参数：左上右下
				mView.setLayoutParams(layoutParams);
				mpointViews[i] = mView;
				if (i == 0) {
					mpointViews[i]
							.setBackgroundResource(R.drawable.btnsolid);// 默认选中第一张图片
				} else {
					mpointViews[i]
							.setBackgroundResource(R.drawable.btnhollow);
				}
				mpointLinearLayout.addView(mpointViews[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intentmy;
		Intent intentLove;
		switch (v.getId()) {
		case R.id.story_my_story:// 我的故事
			intentmy = new Intent(getActivity(), BabyMyStoryActivity.class);
			startActivity(intentmy);
			break;

		// Each featured cover republishes listhots to mApp before reading it back, so the service
		// sees the current list. When online it sends "playnet" with "pesition" set to this
		// cover's index.
		case R.id.image_babysong_01:
			mApp.setListhostApp(listhots);
			lists = mApp.getListhostAPP();
			if (NetWork.isConnect(context)) {
				if (lists.size() > 0 && lists != null) {
					intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnet");
					intent.putExtra("pesition", 0);
					getActivity().startService(intent);
				}
			} else {
				Intent intent1 = new Intent(getActivity(),
						MediaPlayService.class);
				intent1.putExtra("pesition", 0);
				intent1.putExtra("what", "netnull");
				getActivity().startService(intent1);
				MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
			}
			break;
		// This is the same flow as the first cover, but it plays index 1 when online.
		case R.id.image_babysong_02:
			mApp.setListhostApp(listhots);
			lists = mApp.getListhostAPP();
			if (NetWork.isConnect(context)) {
				if (lists.size() > 0 && lists != null) {
					intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnet");
					intent.putExtra("pesition", 1);
					getActivity().startService(intent);
				}
			} else {
				Intent intent1 = new Intent(getActivity(),
						MediaPlayService.class);
				intent1.putExtra("pesition", 0);
				intent1.putExtra("what", "netnull");
				getActivity().startService(intent1);
				MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
			}
			break;
		// This is the same flow as the first cover, but it plays index 2 when online.
		case R.id.image_babysong_03:
			mApp.setListhostApp(listhots);
			lists = mApp.getListhostAPP();
			if (NetWork.isConnect(context)) {
				if (lists.size() > 0 && lists != null) {
					intent = new Intent(getActivity(),
							MediaPlayService.class);
					intent.putExtra("what", "playnet");
					intent.putExtra("pesition", 2);
					getActivity().startService(intent);
				}
			} else {
				Intent intent1 = new Intent(getActivity(),
						MediaPlayService.class);
				intent1.putExtra("pesition", 0);
				intent1.putExtra("what", "netnull");
				getActivity().startService(intent1);
				MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
			}
			break;
		// listhots is published to mApp before opening BabyMostLoveActivity, so that screen can
		// read the current featured list.
		case R.id.baby_more:// 爸妈最爱
			mApp.setListhostApp(listhots);
			intentLove = new Intent(getActivity(),
					BabyMostLoveActivity.class);
			startActivity(intentLove);
			break;
		}
	}

	@SuppressLint("DefaultLocale")
	public String toTime(int time) {
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);

	}

	/**
	 * Registers a call-state listener with the telephony service only when the item has a
	 * mediaUrl. Every registration adds a new MyPhoneListener instance.
	 */
	public void ToPlayer(BabyThemesliders blist) {
		if (blist.mediaUrl != null) {
			TelephonyManager telephonyManager = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(new MyPhoneListener(),
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	// 借助PhoneStateListener对电话状态进行监控
	private final class MyPhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Clears the banner image cache and stops MediaPlayService through its static helper, so
		// playback ends when this Fragment is destroyed.
		mImageLoader.clearCache();
		MediaPlayService.stopservice(context);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// The banner image cache is cleared every time the Fragment resumes.
		mImageLoader.clearCache();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Cancelling here stops the Timer from posting page changes to a pager that is no longer
		// shown. Nulling the field lets a later setDate start a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroyView();
	}

	/**
	 * Handles the ten-cell grid. The switch compares the drawable id at the clicked position, so
	 * only the baby10 cell, the last one, swaps in gridview2.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowid) {
			switch (images[position]) {
			case R.drawable.baby10:
				gridview1.setVisibility(View.GONE);
				gridview2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Position 9 is the swap cell and opens nothing. Positions 0–8 open BabyAllActivity
			// with the position and its label.
			if (position != 9) {
				Intent blIntent = new Intent(getActivity(),
						BabyAllActivity.class);
				blIntent.putExtra("idname", position);
				blIntent.putExtra("titlename", texts[position]);
				startActivity(blIntent);
			}
		}
	}

	/**
	 * Handles the 25-cell grid. The baby25 cell, the last one, swaps back to gridview1.
	 */
	class ItemClickListener2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowid) {
			switch (images2[position]) {
			case R.drawable.baby25:
				gridview2.setVisibility(View.GONE);
				gridview1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Position 24 is the collapse cell and opens nothing. Positions 0–23 open
			// BabyAllActivity with the position as idname and its label.
			if (position != 24) {
				Intent blIntent = new Intent(getActivity(),
						BabyAllActivity.class);
				blIntent.putExtra("idname", position);
				blIntent.putExtra("titlename", texts2[position]);
				startActivity(blIntent);
			}
		}
	}

	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mpointViews.length; i++) {
				mpointViews[position]
						.setBackgroundResource(R.drawable.btnsolid);
				mptextView.setText(base.sliders.get(position).desc + "");
				if (position != i) {
					mpointViews[i]
							.setBackgroundResource(R.drawable.btnhollow);
				}
			}
		}
	}

}
