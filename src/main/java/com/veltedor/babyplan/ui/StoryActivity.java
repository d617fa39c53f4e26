/*
 * Shows a story home screen with a banner carousel, three "hot" items, two grids of category tiles
 * and a bottom player bar. onCreate builds the views through initView, which sends the home-page
 * request only when a network is connected and registers a broadcast receiver. The reply reaches
 * mHandler, which parses it with parse, stores the slider and hot lists in the MyApplication
 * object, fills the three hot slots and builds the carousel in setDate. Hot-item taps and seek-bar
 * releases go to MediaPlayService as intents carrying a "what" command. The service's "isplay",
 * "info" and "current" broadcasts update the play button, title, cover and progress, and onDestroy
 * unregisters the receiver and cancels the carousel timer.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

public class StoryActivity extends Activity implements View.OnClickListener{
	/**
	 * Carousel pager; it is built in code in initView rather than from the layout, then added to
	 * rl_information_lunbo.
	 */
	private ViewPager vPager; //广告
	private LinearLayout mpointLinearLayout;
	private TextView mptextView;
	private ImageView mView;
	/**
	 * Dot indicators, one per carousel page, built in setDate only when there is more than one
	 * page; onPageSelected recolours them.
	 */
	private ImageView[] mpointViews;
	private List<ImageView> mlistImageview;
	MyViewPageAdapter adadapter;
	/**
	 * Page the auto-advance timer moves to next; the timer thread writes it and the Runnable
	 * posted to the main thread reads it.
	 */
	private int index =0;
	/**
	 * Auto-advance timer created in setDate; onDestroy cancels it if it exists.
	 */
	private Timer timer;
	private LinearLayout baby_lllove;
	private RelativeLayout rl_information_lunbo,rela_left;
	
//GridView配置						
	private GridView gridview1;
	private GridView gridview2;
	private SimpleAdapter saImageItems;
	private SimpleAdapter saImageItems2;
	private ImageView sImage;
	/**
	 * Parallel to images: entry i of texts labels entry i of images in the first grid, 10 of each.
	 */
	private String[] texts=null;
	private int[] images=null;
	/**
	 * Parallel to images2: 25 labels for the expanded grid, whose last entry is the collapse tile.
	 */
	private String[] texts2=null;
	private int[] images2=null;	
	private MImageLoader mImageLoader;
	int play_state;
	int current;
	int duration;
	/**
	 * Position and kindNum come from the service's latest "info" broadcast and are sent back
	 * unchanged with each seek request.
	 */
	int pesition;
	int kindNum = 0;
	/**
	 * 最热最喜欢
	 */
	private List<BabyThemesliders> listhots = new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> listsliders = new ArrayList<BabyThemesliders>();
	/**
	 * Last parsed reply; setDate and onPageSelected read its sliders list.
	 */
	BabyThemeclassfy base;
	/**
	 * Copy of the application's hot list, refreshed from mApp before each use.
	 */
	private List<BabyThemesliders> lists;
	private MyApplication mApp;
	SharedPreferences spf;
	private Context context;
	
	private Button baby_more;
	
	private TextView story_my_story;//我的故事
	private TextView  title,tv_babysong_name1,tv_babysong_name2,tv_babysong_name3;
	private ImageView ibtn_in_playbottom,ibtn_in_nextbottom,ibtn_in_upbottom,iv_in_bottom;
	private TextView tv_in_bottom;
	
	
	private SeekBar seekProgress;//播放进度条
	private ImageView image_babysong_01,image_babysong_02,image_babysong_03;//播放图片
	private DisplayImageOptions options;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_babylisten);
		// The "share" preferences supply the token sent in netResquset, so they must be loaded
		// before initView runs.
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		mApp = (MyApplication) getApplication();
		context = this.getApplicationContext();
		 // Options used for hot covers and the bottom-bar cover: RGB_565 uses two bytes per pixel
		 // instead of four, and corners are rounded with radius 3.
		 options = new DisplayImageOptions.Builder()
	    	.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(3))
			.build();
		 // Loader used in setDate for the carousel slider images.
		 mImageLoader = new MImageLoader(StoryActivity.this, 480);
			initView();
		sImage = (ImageView) this.findViewById(R.id.itemImage);
		// Index 9 holds baby10, which ItemClickListener treats as the "more" tile that expands the
		// grid.
		images = new int[] { R.drawable.baby01, R.drawable.baby02,
				R.drawable.baby03, R.drawable.baby04, R.drawable.baby05,
				R.drawable.baby06, R.drawable.baby07, R.drawable.baby08,
				R.drawable.baby09, R.drawable.baby10};
		texts = new String[] { "爱心", "分享", "感恩", "自信","独立","诚信","乐观","合作","宽容","更多"};
		images2 = new int[] { R.drawable.baby01, R.drawable.baby02,
				R.drawable.baby03, R.drawable.baby04, R.drawable.baby05,
				R.drawable.baby06, R.drawable.baby07, R.drawable.baby08,
				R.drawable.baby09, R.drawable.baby_10,R.drawable.baby11,R.drawable.baby12,
				R.drawable.baby13, R.drawable.baby14, R.drawable.baby15,R.drawable.baby16,
				R.drawable.baby17, R.drawable.baby18, R.drawable.baby19,R.drawable.baby20,
				R.drawable.baby21, R.drawable.baby22, R.drawable.baby23,R.drawable.baby24,R.drawable.baby25};
		// Index 24 pairs with baby25 in images2, the tile ItemClickListener2 treats as collapse;
		// index 9 uses baby_10, not baby10, so it is an ordinary category here.
		texts2 = new String[] { "爱心", "分享", "感恩", "自信","独立","诚信","乐观","合作","宽容","同理","适应","欣赏",
				"创新", "勇气", "专注", "毅力", "进取","遵纪","礼仪","谦虚","节约","爱国","责任","公平","收起"};
		
		gridview1 = (GridView) findViewById(R.id.gridview1);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// The bound 10 must equal the length of both images and texts, or the loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", images[i]);
			map.put("itemText", texts[i]);
			lstImageItem.add(map);
		}
		// SimpleAdapter binds each map by key: the int under "itemImage" is set as the image
		// resource of R.id.itemImage and the string under "itemText" as the text of R.id.itemText.
		saImageItems = new SimpleAdapter(this, lstImageItem, // 数据源
				R.layout.gridview_show1,// 显示布局
				new String[] { "itemImage", "itemText" }, // 数据对应的索引
				new int[] { R.id.itemImage, R.id.itemText }); // 布局对应的索引
		gridview1.setAdapter(saImageItems);
		gridview1.setOnItemClickListener(new ItemClickListener());
		
		
		gridview2 = (GridView) findViewById(R.id.gridview2);
		ArrayList<HashMap<String, Object>> lstImageItem2 = new ArrayList<HashMap<String, Object>>();
		// The bound 25 must equal the length of both images2 and texts2.
		for (int i = 0; i < 25; i++) {
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("itemImage", images2[i]);
			map2.put("itemText", texts2[i]);
			lstImageItem2.add(map2);
		}
		
		saImageItems2 = new SimpleAdapter(this, lstImageItem2, // 数据源
				R.layout.gridview_show1,// 显示布局
				new String[] { "itemImage", "itemText" }, // 数据对应的索引
				new int[] { R.id.itemImage, R.id.itemText }); // 布局对应的索引
		gridview2.setAdapter(saImageItems2);
		gridview2.setOnItemClickListener(new ItemClickListener2());		
	}
	
	private void initView() {
		mptextView = (TextView) findViewById(R.id.mptextView);
		title = (TextView) findViewById(R.id.tv_in_title);
		title.setText("故事");
		
		findViewById(R.id.ibtn_in_back).setOnClickListener(StoryActivity.this);
		
		story_my_story = (TextView) findViewById(R.id.story_my_story);
		story_my_story.setOnClickListener(StoryActivity.this);
		
		tv_babysong_name1 = (TextView) findViewById(R.id.tv_babysong_name1);
		tv_babysong_name2 = (TextView) findViewById(R.id.tv_babysong_name2);
		tv_babysong_name3 = (TextView) findViewById(R.id.tv_babysong_name3);
		
		image_babysong_01 = (ImageView) findViewById(R.id.image_babysong_01);
		image_babysong_02 = (ImageView) findViewById(R.id.image_babysong_02);
		image_babysong_03 = (ImageView) findViewById(R.id.image_babysong_03);
		
		image_babysong_01.setOnClickListener(StoryActivity.this);
		image_babysong_02.setOnClickListener(StoryActivity.this);
		image_babysong_03.setOnClickListener(StoryActivity.this);
		
		//底部播放栏按钮
		iv_in_bottom = (ImageView) findViewById(R.id.iv_in_bottom);
		tv_in_bottom = (TextView) findViewById(R.id.tv_in_bottom);
		
		ibtn_in_upbottom = (ImageView) findViewById(R.id.ibtn_in_upbottom);
		ibtn_in_nextbottom = (ImageView) findViewById(R.id.ibtn_in_nextbottom);
		ibtn_in_playbottom = (ImageView) findViewById(R.id.ibtn_in_playbottom);
		
		rela_left = (RelativeLayout) findViewById(R.id.rela_left);
		rela_left.setOnClickListener(StoryActivity.this);
		ibtn_in_upbottom.setOnClickListener(StoryActivity.this);
		ibtn_in_nextbottom.setOnClickListener(StoryActivity.this);
		ibtn_in_playbottom.setOnClickListener(StoryActivity.this);
		
	
		seekProgress = (SeekBar) findViewById(R.id.seekbar);
		rl_information_lunbo = (RelativeLayout) findViewById(R.id.rl_fragementhome_lunbo);
		//设置广告
		vPager = new ViewPager(this);
			//按屏幕宽设置本页面广告图片宽高比
			DisplayMetrics dm = new DisplayMetrics();     //获取屏幕宽；
	        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			vPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, (dm.widthPixels+10)*287/680));
			
		rl_information_lunbo.addView(vPager);
		// Asks the carousel's container not to intercept touch events, so horizontal swipes reach
		// the pager.
		vPager.getParent().requestDisallowInterceptTouchEvent(true);
		mpointLinearLayout = (LinearLayout) findViewById(R.id.lineer_point);
		baby_more = (Button) findViewById(R.id.baby_more);
		baby_more.setOnClickListener(StoryActivity.this);
		baby_lllove = (LinearLayout) findViewById(R.id.baby_ll_babylove);
		/**
		 * 有网络时才请求数据
		 */
		if(NetWork.isConnect(context)){
			netResquset();
		}else{
			MyToast.showToast(context, "无法接入网络，请检查网络设置");
		}
		/**
		 * 播放进度条跳转
		 */
		seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {					
			
			// Fires once when the finger lifts, so dragging sends a single seek request instead of
			// one per change; progress uses the same units as the "duration" max and "current"
			// value the service broadcasts.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// seek to that position
					Intent seekToIntent = new Intent(StoryActivity.this, MediaPlayService.class);
					seekToIntent.putExtra("what", "seekto");
					seekToIntent.putExtra("pesition", pesition);
					seekToIntent.putExtra("kindNum", kindNum);
					seekToIntent.putExtra("seekto", seekBar.getProgress());
					// Sends the bar's progress as the seek target, together with pesition and
					// kindNum of the service's latest "info" broadcast.
					startService(seekToIntent);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
							}
		});
		
		
		//发出广播
		Intent intentUI = new Intent();
		// Broadcast before the receiver below is registered, so this activity does not receive its
		// own "UI" intent.
		intentUI.setAction("UI");
		intentUI.putExtra("UISTATE", "1");
		sendBroadcast(intentUI);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("isplay");
		mIntentFilter.addAction("info");
		mIntentFilter.addAction("current");
		mIntentFilter.addAction("BTNMODE");
		mIntentFilter.addAction("M");
		// Registered once per instance from onCreate; onDestroy's unregisterReceiver depends on
		// this call having run.
		registerReceiver(receiver, mIntentFilter);
	}
	/**
	 * 请求网络
	 */
	private void netResquset() {
		
		// Runs the POST without a dialog; the first argument 0 below matches the arg1 value
		// mHandler acts on.
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(this,mHandler,
				"https://api.service.example/app/ba/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Falls back to an empty token when none has been saved.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("rows", ""));
		nameValuePair.add(new BasicNameValuePair("nodeFlag", "1"));
		postTask.startAsyncTask(0,nameValuePair, new BabyThemeclassfy());
	}
	
	/**
	 * The anonymous Handler holds a reference to the activity; the lint warning about that is
	 * suppressed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast happens before the switch and outside the try, so msg.obj must be a
			// JSONObject or null.
			JSONObject smnjson = ((JSONObject)msg.obj);
			switch(msg.what)
			{
			// Only what 1 with arg1 0 is handled; any other message is ignored.
			case 1:
				switch(msg.arg1){
				case 0:
					//请求到的首页json的值
					try {
							// parse throws JSONException when "sliders" or "hots" is missing; the
							// catch below then skips every later step, including setDate.
							base = parse(smnjson);
							listsliders.addAll(base.sliders);
							listhots.addAll(base.hots);
							mApp.setListstoryslidersApp(listsliders);
							mApp.setListhostApp(listhots);

							// Needs at least three hot entries; with fewer, get throws
							// IndexOutOfBoundsException, the catch logs it and the carousel is not
							// built.
							tv_babysong_name1.setText(listhots.get(0).title);
							tv_babysong_name2.setText(listhots.get(1).title);
							tv_babysong_name3.setText(listhots.get(2).title);
							
							ImageLoader.getInstance().displayImage(listhots.get(0).coverUrl,
									image_babysong_01, options);
							ImageLoader.getInstance().displayImage(listhots.get(1).coverUrl,
									image_babysong_02, options);
							ImageLoader.getInstance().displayImage(listhots.get(2).coverUrl,
									image_babysong_03, options);
							
							// setDate creates adadapter, so notifyDataSetChanged must come after
							// it.
							setDate();
							adadapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			}
			
		}
	};
	/**
	 * 解析首页json中的轮播图与最热列表
	 */
	public BabyThemeclassfy parse(JSONObject obj) throws JSONException
    {
		// Fills a new BabyThemeclassfy from the two string fields; an empty string leaves that
		// list null. For example, "sliders":"" gives base.sliders == null.
		BabyThemeclassfy base = new BabyThemeclassfy();
		String sliders = obj.getString("sliders");
		String hots = obj.getString("hots");
		
		if(!TextUtils.isEmpty(sliders)){
			JSONArray cirfynode = new JSONArray(sliders);
			
			int len = cirfynode.length();
			base.sliders= new ArrayList<BabyThemesliders>();
			for(int i = 0 ; i < len ; i++)
			{
				BabyThemesliders mNode = new BabyThemesliders();
				// Each array element must be a JSON object, and getString throws JSONException for
				// any missing key, which stops the whole parse.
				JSONObject node = (JSONObject) cirfynode.opt(i);
				// Slider entries carry sliderUrl and desc but no title.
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
				base.sliders.add(mNode);
			}
		}
		
		if(!TextUtils.isEmpty(hots)){
			JSONArray cirfynodehots = new JSONArray(hots);
			
			int lenhot = cirfynodehots.length();
			base.hots= new ArrayList<BabyThemesliders>();
			for(int i = 0 ; i < lenhot ; i++)
			{
				BabyThemesliders mNodehot = new BabyThemesliders();
				JSONObject node = (JSONObject) cirfynodehots.opt(i);
				// Hot entries carry title but neither sliderUrl nor desc.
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
	
	private void setDate() {
		mlistImageview = new ArrayList<ImageView>();
		// A missing or empty slider list gives one placeholder page with a fixed background, so
		// the carousel is never empty.
		if (base.sliders == null || base.sliders.size() == 0) {// 服务器获取轮播图为空时，取默认图片
			ImageView iv = new ImageView(this);
			mlistImageview.add(iv);
			iv.setBackgroundResource(R.drawable.baby_viewbg);
		} else {
			//获取图片
			for(int i = 0; i<base.sliders.size(); i++){
				// One FIT_XY ImageView per slider, in server order, loaded by mImageLoader from
				// its sliderUrl.
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				mlistImageview.add(iv);
				mImageLoader.DisplayImage(base.sliders.get(i).sliderUrl,iv);
			}
		}
		// The adapter gets base.sliders, which may be null, along with the page views.
		adadapter = new MyViewPageAdapter(base.sliders,mlistImageview,StoryActivity.this);
		vPager.setOnPageChangeListener(new NavigationPageChangeListener());
		vPager.setAdapter(adadapter);
		
		
		// With a single page, whether placeholder or one slider, no timer starts and no dots are
		// drawn.
		if(mlistImageview == null || mlistImageview.size()>1){
			// Passing true makes the timer thread a daemon, so it does not keep the process alive.
			timer = new Timer(true);  
			timer.schedule(new TimerTask() {    
			            @Override    
			            public void run() {  
			            	index = vPager.getCurrentItem();
			            	// Advances and wraps to the first page: with 3 pages and the current
			            	// item at 2, ++index gives 3, and 3 % 3 = 0.
			            	index = ++index%mlistImageview.size();
			            	// 切换页面须在主线程中执行
			            	mHandler.post(new Runnable() {
			            		@Override
			            		public void run() {
			            			vPager.setCurrentItem(index);
			            		}
			            	});
			            }    
			        }, 2000, 5000);
			mpointViews = new ImageView[mlistImageview.size()];
			for(int i=0;i<mlistImageview.size();i++){
				mView = new ImageView(this);
				// Dots are 13 by 13 pixels with 5-pixel side margins; these are raw pixels, not
				// density-scaled.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(13,13);
				layoutParams.setMargins(5, 0, 5, 0);
				mView.setLayoutParams(layoutParams);
				
				mpointViews[i] = mView;
				// The first dot starts filled to match the pager's initial page 0.
				if(i == 0){
					mpointViews[i].setBackgroundResource(R.drawable.btnsolid);
				} else{
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
				mpointLinearLayout.addView(mpointViews[i]);
			}
		}
	}
    //ViewPager滑动效果
	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {	}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}
		@Override
		public void onPageSelected(int pesition) {
			for(int i=0;i<mpointViews.length;i++){
				mpointViews[pesition].setBackgroundResource(R.drawable.btnsolid);
				mptextView.setText(base.sliders.get(pesition).desc+"");
				if(pesition!= i){
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each hot image re-stores listhots in the application and reads it back, then sends
		// "playnet" with its own position (0, 1 or 2 here) when online and the list is not empty.
		case R.id.image_babysong_01:// 最热图片01
			// 判断接口是否有数据
				mApp.setListhostApp(listhots);
				lists = mApp.getListhostAPP();
				if(NetWork.isConnect(context)){					
					if(lists.size() > 0 && lists != null){
						Intent resultIntentplaynet= new Intent(this,MediaPlayService.class);
						resultIntentplaynet.putExtra("what", "playnet");
						resultIntentplaynet.putExtra("pesition", 0);
						  startService(resultIntentplaynet);
					}
				}else{
					// Offline, the service gets a "netnull" command with position 0 and a toast
					// tells the user the item cannot play.
					Intent resultIntentplaynet= new Intent(this,MediaPlayService.class);
					resultIntentplaynet.putExtra("pesition", 0);
					resultIntentplaynet.putExtra("what", "netnull");
					startService(resultIntentplaynet);
					MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
				}
				   break;
		case R.id.image_babysong_02:// 最热图片02
			   mApp.setListhostApp(listhots);
			   lists = mApp.getListhostAPP();
			   if(NetWork.isConnect(context)){
					if( lists.size() > 0 && lists != null){
						Intent resultIntentplaynet= new Intent(this,MediaPlayService.class);
						resultIntentplaynet.putExtra("what", "playnet");
						resultIntentplaynet.putExtra("pesition", 1);
						  startService(resultIntentplaynet);
					}
				   }else{
					   Intent resultIntentplaynet= new Intent(this,MediaPlayService.class);
					   resultIntentplaynet.putExtra("pesition", 0);
					   resultIntentplaynet.putExtra("what", "netnull");
					   startService(resultIntentplaynet);
					   MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
				   }
			   break;
		case R.id.image_babysong_03:// 最热图片03
			   mApp.setListhostApp(listhots);
			   lists = mApp.getListhostAPP();
			   if(NetWork.isConnect(context)){
					if( lists.size() > 0 && lists != null){
						Intent resultIntentplaynet= new Intent(this,MediaPlayService.class);
						resultIntentplaynet.putExtra("what", "playnet");
						resultIntentplaynet.putExtra("pesition", 2);
						  startService(resultIntentplaynet);
					}
				}else{
					Intent resultIntentplaynet= new Intent(this,MediaPlayService.class);
					resultIntentplaynet.putExtra("pesition", 0);
					resultIntentplaynet.putExtra("what", "netnull");
					startService(resultIntentplaynet);
					MyToast.showToast(context, "当前网络已关闭,无法播放该歌曲");
				}
			   break;
		//查看更多
		case R.id.baby_more:
			// Stores the hot list in the application object before opening BabyMostLoveActivity.
			mApp.setListhostApp(listhots);
			Intent intentLove = new Intent(StoryActivity.this, BabyMostLoveActivity.class);
			startActivity(intentLove);
			break;
		
		}	
} 
	
	/**
	 * 时间处理：毫秒转为 mm:ss
	 */
	public String toTime(int time) {

		// Converts milliseconds to mm:ss, and minute %= 60 drops whole hours: 125000 ms gives 125
		// s and "02:05", while 3725000 ms gives minute 62, then 2, and also "02:05".
		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);

	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the click happened
				View view,// The view within the AdapterView that was clicked
				int pesition,// The position of the view in the adapter
				long rowid// The row id of the item that was clicked
		) {
			// The switch is on the tile's drawable id, not its position; only baby10 (position 9)
			// swaps the short grid for the full one and hides baby_lllove.
			switch (images[pesition]) {
			case R.drawable.baby10:
				gridview1.setVisibility(View.GONE);
				gridview2.setVisibility(View.VISIBLE);
				baby_lllove.setVisibility(View.GONE);
				break;
			}
			// Every other tile opens BabyAllActivity with its position and label; tapping position
			// 3 sends idname 3 and titlename "自信".
			if(pesition!=9){
				Intent blIntent = new Intent(StoryActivity.this, BabyAllActivity.class);
				blIntent.putExtra("idname", pesition);
				blIntent.putExtra("titlename", texts[pesition]);
				startActivity(blIntent);
			}
		}
	}
	class ItemClickListener2 implements  AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent,// The AdapterView where the click happened
				View view,// The view within the AdapterView that was clicked
				int pesition,// The position of the view in the adapter
				long rowid// The row id of the item that was clicked
		) {
			// Only baby25 (position 24) collapses back to the short grid and shows baby_lllove
			// again.
			switch (images2[pesition]) {
			case R.drawable.baby25:
				gridview2.setVisibility(View.GONE);
				gridview1.setVisibility(View.VISIBLE);
				baby_lllove.setVisibility(View.VISIBLE);
				break;
			}
			// Positions 0 to 8 carry the same labels and idname values as the short grid, so a
			// category opens the same way from either grid.
			if(pesition!=24){
				Intent blIntent = new Intent(StoryActivity.this, BabyAllActivity.class);
				blIntent.putExtra("idname", pesition);
				blIntent.putExtra("titlename", texts2[pesition]);
				startActivity(blIntent);
			}
		
		}
		
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	// Updates the bottom player bar from the playback service's broadcasts
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A state of 1 shows the pause icon; any other value, including a missing extra, shows
			// the play icon.
			if (intent.getAction().equals("isplay")) {
				play_state = intent.getIntExtra("state", 0);
				ibtn_in_playbottom.setBackgroundResource(play_state == 1 ? R.drawable.babylistenhomepage_pause
						: R.drawable.babylistenhomepage_broadcast);
			}
			if (intent.getAction().equals("info")) {
				// Stores the playing item's position and kindNum for later seek requests and sets
				// the seek bar's maximum to the broadcast duration.
				pesition = intent.getIntExtra("pesition", 0);
				kindNum = intent.getIntExtra("kindNum", 0);
				seekProgress.setMax(intent.getIntExtra("duration", 0));
				lists = mApp.getListhostAPP();
				// The title and cover are taken from the application's hot list only for kindNum 0
				// or 1 with an in-range position; otherwise the bar keeps its previous text and
				// image.
				if ((kindNum == 0 || kindNum == 1) && lists != null && pesition >= 0 && pesition < lists.size()) {
					tv_in_bottom.setText(lists.get(pesition).title);
					ImageLoader.getInstance().displayImage(lists.get(pesition).coverUrl, iv_in_bottom, options);
				}
			}
			if (intent.getAction().equals("current")) {
				// Progress uses the same units as the duration set as max in the "info" branch.
				seekProgress.setProgress(intent.getIntExtra("current", 0));
			}
		}
	};

	@Override
	public void onDestroy() {
		// The receiver must be unregistered before the activity goes away; cancelling the timer
		// stops its thread from posting page changes to a destroyed pager.
		unregisterReceiver(receiver);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
