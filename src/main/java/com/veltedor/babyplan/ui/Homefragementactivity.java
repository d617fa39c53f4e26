/*
 * Builds the app's home screen as a support Fragment, showing an auto-scrolling ad banner and
 * three-slot rows of stories, animations and picture books. onCreateView inflates the layout,
 * wires every tappable view to onClick and, when a network is available, posts the index request
 * whose reply reaches mHandler. mHandler calls parse, which stores the result in base and fills
 * each row as soon as its list is read, then calls setADdate to build the banner pages, indicator
 * dots and paging timer. A tap on a story cover posts a detail request; mHandlerForStory turns its
 * reply into a one-item play list, stores it on the application object and starts MusicPlaying
 * with it. Clicks on covers read base, the page listener reads mReshomepage, and onDestroy cancels
 * the timer that setADdate started.
 */
package com.veltedor.babyplan.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.Broadcasting;
import com.veltedor.babyplan.mode.HomeThreeView;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Reshomepage;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.receiver.MusicPlaying;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.homepage_AD_ViewPageAdapter;
import com.veltedor.babyplan.util.MImageLoader;
import com.veltedor.babyplan.view.ChangeViewPreferences;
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

/**
 * Acts as the click listener for every tappable view, so all navigation goes through the single
 * onClick switch keyed by view id.
 */
public class Homefragementactivity extends Fragment implements View.OnClickListener {
	private MyApplication mAPP;
	/**
	 * Private preferences file "share"; its "token" entry is copied into sptoken here and read
	 * again directly in netResquset.
	 */
	SharedPreferences spf;
	private String sptoken;
	private MImageLoader mImageLoader;
	private TextView mptextView;// 广告栏底部文字控件
	/**
	 * These three lists start empty and are replaced by the parsed lists each time mHandler
	 * handles a successful index reply.
	 */
	private List<HomeThreeView> home_pic = new ArrayList<HomeThreeView>();
	private List<HomeThreeView> home_animation = new ArrayList<HomeThreeView>();
	private List<HomeThreeView> home_story = new ArrayList<HomeThreeView>();
	private ViewPager vPager;// 广告ViewPager
	private List<ImageView> mlistImageview;// 广告imageview集合
	private LinearLayout mpointLinearLayout;// 点集合
	private ImageView[] mpointViews;// 点
	private ImageView mView;// imageview
	private Timer timer;// 自动播放广告栏
	/**
	 * Written on the Timer thread and read in the Runnable posted to the main thread; holds the
	 * next banner page to show.
	 */
	private int index;
	homepage_AD_ViewPageAdapter adadapter;// 广告栏数据适配器
	/**
	 * Built by mHandlerForStory and always holds at most one item, or is null after a failed parse
	 * of the detail reply.
	 */
	List<BabyThemesliders> listhots;// 音乐集合

	private TextView home_huiben_name1, home_huiben_name2, home_huiben_name3;
	private ImageView home_huiben_no1, home_huiben_no2, home_huiben_no3;
	private ImageView home_gushi_pic1, home_gushi_pic2, home_gushi_pic3;
	private TextView home_gushi_name1, home_gushi_name2, home_gushi_name3;
	private TextView home_donghua_biaozhu1, home_donghua_biaozhu2;
	private TextView home_donghua_biaozhu3, home_donghua_name1, home_donghua_name2, home_donghua_name3;
	private ImageView home_donghua_pic1, home_donghua_pic2, home_donghua_pic3;
	private RelativeLayout rl_fragementhome_lunbo;
	/**
	 * Set from parse's return value, so after a successful parse it is the same object as base;
	 * the banner adapter and page listener read its sliders.
	 */
	private Reshomepage mReshomepage;
	private RelativeLayout home_donghua_re1,home_donghua_re2,home_donghua_re3,home_huiben_re1,
	home_huiben_re2,home_huiben_re3;
	private TextView cepin_text_home;
	// 咨询
	private RelativeLayout zixun;
	// 圈子
	private RelativeLayout quanzi;
	// 测评
	private RelativeLayout cepin;
	// 游戏
	private RelativeLayout youxi;
	// 动画
	private RelativeLayout donghua;
	// 绘本
	private RelativeLayout huiben;
	// 故事
	private RelativeLayout gushi;
	// 儿歌
	private RelativeLayout erge;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout_* attributes on the root element are not
		// resolved against container.
		View view = inflater.inflate(R.layout.home_layout, null, false);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory; images
		// are cached in memory and on disk and drawn with 3 px rounded corners.
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc()   
				.displayer(new RoundedBitmapDisplayer(3)).build(); 
		// initView must run before the setOnClickListener calls below because it assigns zixun,
		// quanzi and the other tiles; calling them first would throw NullPointerException.
		initView(view);
		// mAPP is needed later by mHandlerForStory and by the banner adapter built in setADdate.
		mAPP = (MyApplication) getActivity().getApplication();
		zixun.setOnClickListener(this);
		quanzi.setOnClickListener(this);
		cepin.setOnClickListener(this);
		youxi.setOnClickListener(this);
		donghua.setOnClickListener(this);
		erge.setOnClickListener(this);
		gushi.setOnClickListener(this);
		huiben.setOnClickListener(this);
		spf = getActivity().getSharedPreferences("share", getActivity().MODE_PRIVATE);
		// An empty string is used when no token has been saved, and it is sent as-is in the story
		// detail request.
		sptoken = spf.getString("token", "");
		// The index request is sent only when a connection exists; otherwise the toast is shown,
		// and nothing in this fragment tries the request again later.
		if (NetWork.isConnect(getActivity())) {
			netResquset();
		} else {
			MyToast.showToast(getActivity(), "网络连接异常，请检查网络");
		}

		return view;
	}

	/**
	 * Looks up every view from the inflated layout, registers cover listeners, and creates the
	 * banner ViewPager in code so its height can follow the screen width.
	 */
	private void initView(View view) {
		mptextView = (TextView) view.findViewById(R.id.mptextView);
		cepin_text_home = (TextView) view.findViewById(R.id.cepin_text_home);
		cepin_text_home.setOnClickListener(this);
		home_huiben_name1 = (TextView) view.findViewById(R.id.home_huiben_name1);
		home_huiben_name2 = (TextView) view.findViewById(R.id.home_huiben_name2);
		home_huiben_name3 = (TextView) view.findViewById(R.id.home_huiben_name3);

		home_huiben_no1 = (ImageView) view.findViewById(R.id.home_huiben_no1);
		home_huiben_no2 = (ImageView) view.findViewById(R.id.home_huiben_no2);
		home_huiben_no3 = (ImageView) view.findViewById(R.id.home_huiben_no3);
		
		home_huiben_re1=(RelativeLayout) view.findViewById(R.id.home_huiben_re1);
		home_huiben_re2=(RelativeLayout) view.findViewById(R.id.home_huiben_re2);
		home_huiben_re3=(RelativeLayout) view.findViewById(R.id.home_huiben_re3);
		
		home_donghua_pic1 = (ImageView) view.findViewById(R.id.home_donghua_pic1);
		home_donghua_pic2 = (ImageView) view.findViewById(R.id.home_donghua_pic2);
		home_donghua_pic3 = (ImageView) view.findViewById(R.id.home_donghua_pic3);
		home_donghua_name1 = (TextView) view.findViewById(R.id.home_donghua_name1);
		home_donghua_name2 = (TextView) view.findViewById(R.id.home_donghua_name2);
		home_donghua_name3 = (TextView) view.findViewById(R.id.home_donghua_name3);
		home_donghua_biaozhu1 = (TextView) view.findViewById(R.id.home_donghua_biaozhu1);
		home_donghua_biaozhu2 = (TextView) view.findViewById(R.id.home_donghua_biaozhu2);
		home_donghua_biaozhu3 = (TextView) view.findViewById(R.id.home_donghua_biaozhu3);
		
		home_donghua_re1=(RelativeLayout) view.findViewById(R.id.home_donghua_re1);
		home_donghua_re2=(RelativeLayout) view.findViewById(R.id.home_donghua_re2);
		home_donghua_re3=(RelativeLayout) view.findViewById(R.id.home_donghua_re3);
		
		home_gushi_pic1 = (ImageView) view.findViewById(R.id.home_gushi_pic1);
		home_gushi_pic2 = (ImageView) view.findViewById(R.id.home_gushi_pic2);
		home_gushi_pic3 = (ImageView) view.findViewById(R.id.home_gushi_pic3);
		home_gushi_name1 = (TextView) view.findViewById(R.id.home_gushi_name1);
		home_gushi_name2 = (TextView) view.findViewById(R.id.home_gushi_name2);
		home_gushi_name3 = (TextView) view.findViewById(R.id.home_gushi_name3);
		
		// Cover taps go to onClick, which ignores them until base has been set by a parse.
		home_huiben_no1.setOnClickListener(this);
		home_huiben_no2.setOnClickListener(this);
		home_huiben_no3.setOnClickListener(this);
		home_donghua_pic1.setOnClickListener(this);
		home_donghua_pic2.setOnClickListener(this);
		home_donghua_pic3.setOnClickListener(this);
		home_gushi_pic1.setOnClickListener(this);
		home_gushi_pic2.setOnClickListener(this);
		home_gushi_pic3.setOnClickListener(this);
		rl_fragementhome_lunbo = (RelativeLayout) view.findViewById(R.id.rl_fragementhome_lunbo);// 广告栏控件
		zixun = (RelativeLayout) view.findViewById(R.id.zixun_home_rel);
		quanzi = (RelativeLayout) view.findViewById(R.id.quanzi_home_rel);
		cepin = (RelativeLayout) view.findViewById(R.id.cepin_home_rel);
		youxi = (RelativeLayout) view.findViewById(R.id.youxi_home_rel);
		donghua = (RelativeLayout) view.findViewById(R.id.donghua_home_rel);
		huiben = (RelativeLayout) view.findViewById(R.id.huiben_home_rel);
		gushi = (RelativeLayout) view.findViewById(R.id.gushi_home_rel);
		erge = (RelativeLayout) view.findViewById(R.id.erge_home_rel);

		// This loader is used only for banner images in setADdate, and onDestroy clears its cache.
		mImageLoader = new MImageLoader(getActivity(), 480);// 实例化加载类
		vPager = new ViewPager(getActivity());
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height is (width + 10) * 4 / 9 with integer division; for a 1080 px wide screen that is
		// 1090 * 4 / 9 = 4360 / 9 = 484 px.
		vPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, (dm.widthPixels + 10) * 4 / 9));
		rl_fragementhome_lunbo.addView(vPager);// 将设计好的广告栏布局显示
		// Container that setADdate fills with one indicator dot per banner page.
		mpointLinearLayout = (LinearLayout) view.findViewById(R.id.lineer_point);// 广告栏底部点集合

	}

	private DisplayImageOptions options;  
	/**
	 * Fills the three story slots from base.stories, so it must run after that list is set, as
	 * parse does. Each slot has its own try, so a list with fewer than three entries throws
	 * IndexOutOfBoundsException only for the missing slots, which are hidden; two stories leave
	 * slot 3 invisible. INVISIBLE keeps the slot's space in the layout, and no later call here
	 * makes a hidden slot visible again.
	 */
	private void setStroyValue() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)// 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.kongbai_default)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.kongbai_default)// 设置图片加载或解码过程中发生错误显示的图片
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()// 设置下载的图片是否缓存在内存中
		.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
		.build(); // 创建配置过得DisplayImageOption对象
		try {
			// The options above show kongbai_default while loading, for an empty URI and on
			// failure, so a bad URL keeps the slot visible with that placeholder.
			ImageLoader.getInstance().displayImage(base.stories.get(0).coverUrl, home_gushi_pic1,options);
			home_gushi_name1.setText(base.stories.get(0).title);
		} catch (Exception e) {
			home_gushi_pic1.setVisibility(View.INVISIBLE);
			home_gushi_name1.setVisibility(View.INVISIBLE);
		}
		try {
			ImageLoader.getInstance().displayImage(base.stories.get(1).coverUrl, home_gushi_pic2,options);
			home_gushi_name2.setText(base.stories.get(1).title);
		} catch (Exception e) {
			home_gushi_pic2.setVisibility(View.INVISIBLE);
			home_gushi_name2.setVisibility(View.INVISIBLE);
		}
		try {
			ImageLoader.getInstance().displayImage(base.stories.get(2).coverUrl, home_gushi_pic3,options);
			home_gushi_name3.setText(base.stories.get(2).title);
		} catch (Exception e) {
			home_gushi_pic3.setVisibility(View.INVISIBLE);
			home_gushi_name3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same three-slot scheme as the stories row, reading base.pictureBooks; a missing entry also
	 * hides its RelativeLayout container, not just the image and title.
	 */
	private void setPictureBookValue() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.kongbai_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.kongbai_default)// 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		try {
			ImageLoader.getInstance().displayImage(base.pictureBooks.get(0).coverUrl, home_huiben_no1,options);
			home_huiben_name1.setText(base.pictureBooks.get(0).title);
		} catch (Exception e) {
			home_huiben_no1.setVisibility(View.INVISIBLE);
			home_huiben_name1.setVisibility(View.INVISIBLE);
			home_huiben_re1.setVisibility(View.INVISIBLE);
		}
		try {
			ImageLoader.getInstance().displayImage(base.pictureBooks.get(1).coverUrl, home_huiben_no2,options);
			home_huiben_name2.setText(base.pictureBooks.get(1).title);
		} catch (Exception e) {
			home_huiben_no2.setVisibility(View.INVISIBLE);
			home_huiben_name2.setVisibility(View.INVISIBLE);
			home_huiben_re2.setVisibility(View.INVISIBLE);
			
		}
		try {
			ImageLoader.getInstance().displayImage(base.pictureBooks.get(2).coverUrl, home_huiben_no3,options);
			home_huiben_name3.setText(base.pictureBooks.get(2).title);
		} catch (Exception e) {
			home_huiben_no3.setVisibility(View.INVISIBLE);
			home_huiben_name3.setVisibility(View.INVISIBLE);
			home_huiben_re3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same three-slot scheme for base.animations, adding an episode label per slot and hiding the
	 * image, title, label and container of any missing entry.
	 */
	private void setAnimationsValue() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.kongbai_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.kongbai_default)// 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		try {
			ImageLoader.getInstance().displayImage(base.animations.get(0).coverUrl, home_donghua_pic1,options);
			home_donghua_name1.setText(base.animations.get(0).title);
			// Status "0" gives "updated to episode N", any other status gives "N episodes in
			// total"; status "0" with articleNum "12" shows 更新到12集.
			if (base.animations.get(0).status.equals("0")) {
				home_donghua_biaozhu1.setText("更新到" + base.animations.get(0).articleNum + "集");
			} else {
				home_donghua_biaozhu1.setText("共" + base.animations.get(0).articleNum + "集");
			}
		} catch (Exception e) {
			home_donghua_pic1.setVisibility(View.INVISIBLE);
			home_donghua_name1.setVisibility(View.INVISIBLE);
			home_donghua_biaozhu1.setVisibility(View.INVISIBLE);
			home_donghua_re1.setVisibility(View.INVISIBLE);
		}
		try {
			ImageLoader.getInstance().displayImage(base.animations.get(1).coverUrl, home_donghua_pic2,options);
			home_donghua_name2.setText(base.animations.get(1).title);
			if (base.animations.get(1).status.equals("0")) {
				home_donghua_biaozhu2.setText("更新到" + base.animations.get(1).articleNum + "集");
			} else {
				home_donghua_biaozhu2.setText("共" + base.animations.get(1).articleNum + "集");
			}
		} catch (Exception e) {
			home_donghua_pic2.setVisibility(View.INVISIBLE);
			home_donghua_name2.setVisibility(View.INVISIBLE);
			home_donghua_biaozhu2.setVisibility(View.INVISIBLE);
			home_donghua_re2.setVisibility(View.INVISIBLE);
		}
		try {
			ImageLoader.getInstance().displayImage(base.animations.get(2).coverUrl, home_donghua_pic3,options);
			home_donghua_name3.setText(base.animations.get(2).title);
			if (base.animations.get(2).status.equals("0")) {
				home_donghua_biaozhu3.setText("更新到" + base.animations.get(2).articleNum + "集");
			} else {
				home_donghua_biaozhu3.setText("共" + base.animations.get(2).articleNum + "集");
			}
		} catch (Exception e) {
			home_donghua_pic3.setVisibility(View.INVISIBLE);
			home_donghua_name3.setVisibility(View.INVISIBLE);
			home_donghua_biaozhu3.setVisibility(View.INVISIBLE);
			home_donghua_re3.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Assigned at the start of parse, so it is non-null once any parse has begun, including one
	 * that then threw partway through.
	 */
	private Reshomepage base;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_donghua_pic1:
			if (base == null) break;
			Intent mIntent = new Intent(getActivity(), BabyAnimationContextActivity.class);
			// NEW_TASK lets the screen start in a task chosen by its affinity, and
			// EXCLUDE_FROM_RECENTS keeps a task it starts out of the recent-apps list.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			// The extra key "relateid" is what the receiving activity must read to find the item.
			mIntent.putExtra("relateid", base.animations.get(0).relatedId);
			startActivity(mIntent);
			break;
		case R.id.home_donghua_pic2:
			if (base == null) break;
			Intent mIntent1 = new Intent(getActivity(), BabyAnimationContextActivity.class);
			mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mIntent1.putExtra("relateid", base.animations.get(1).relatedId);
			startActivity(mIntent1);
			break;
		case R.id.home_donghua_pic3:
			if (base == null) break;
			Intent mIntent2 = new Intent(getActivity(), BabyAnimationContextActivity.class);
			mIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mIntent2.putExtra("relateid", base.animations.get(2).relatedId);
			startActivity(mIntent2);
			break;
		case R.id.home_gushi_pic1:
			if (base == null) break;
			// Story covers do not open a screen directly; the item id is put both into the URL
			// path and into the articleId field, so relatedId "57" posts to .../detail/57.do with
			// articleId=57, and the reply goes to mHandlerForStory.
			if (NetWork.isConnect(getActivity())) {
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(getActivity(), mHandlerForStory,
						"https://api.babyapp.example/app/ba/detail/{id}.do".replace("{id}", base.stories.get(0).relatedId + ""));
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token", sptoken));
				nameValuePair.add(new BasicNameValuePair("articleId", base.stories.get(0).relatedId + ""));
				postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());

			} else {
				MyToast.showToast(getActivity(), "网络连接异常，请检查网络");
			}
			break;
		case R.id.home_gushi_pic2:
			if (base == null) break;
			if (NetWork.isConnect(getActivity())) {
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(getActivity(), mHandlerForStory,
						"https://api.babyapp.example/app/ba/detail/{id}.do".replace("{id}", base.stories.get(1).relatedId + ""));
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token", sptoken));
				nameValuePair.add(new BasicNameValuePair("articleId", base.stories.get(1).relatedId + ""));
				postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());

			} else {
				MyToast.showToast(getActivity(), "网络连接异常，请检查网络");
			}
			break;
		case R.id.home_gushi_pic3:
			if (base == null) break;
			if (NetWork.isConnect(getActivity())) {
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(getActivity(), mHandlerForStory,
						"https://api.babyapp.example/app/ba/detail/{id}.do".replace("{id}", base.stories.get(2).relatedId + ""));
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token", sptoken));
				nameValuePair.add(new BasicNameValuePair("articleId", base.stories.get(2).relatedId + ""));
				postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
			} else {
				MyToast.showToast(getActivity(), "网络连接异常，请检查网络");
			}
			break;
		case R.id.home_huiben_no1:
			if (base == null) break;
			Intent mIntent3 = new Intent(getActivity(), BabyCartoonContextActivity.class);
			mIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mIntent3.putExtra("relateid", base.pictureBooks.get(0).relatedId);
			startActivity(mIntent3);
			break;
		case R.id.home_huiben_no2:
			if (base == null) break;
			Intent mIntent4 = new Intent(getActivity(), BabyCartoonContextActivity.class);
			mIntent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mIntent4.putExtra("relateid", base.pictureBooks.get(1).relatedId);
			startActivity(mIntent4);
			break;
		case R.id.home_huiben_no3:
			if (base == null) break;
			Intent mIntent5 = new Intent(getActivity(), BabyCartoonContextActivity.class);
			mIntent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			mIntent5.putExtra("relateid", base.pictureBooks.get(2).relatedId);
			startActivity(mIntent5);
			break;
		// The text label and the tile both open the same evaluation screen.
		case R.id.cepin_text_home:
		case R.id.cepin_home_rel:
			Intent mIntent6 = new Intent(getActivity(), AppraisalhomepageActivity.class);
			startActivity(mIntent6);
			break;
		case R.id.zixun_home_rel:
			Intent mIntent7 = new Intent(getActivity(), InformationshouyeActivity.class);
			startActivity(mIntent7);
			break;
		case R.id.quanzi_home_rel:
			Intent mIntent8 = new Intent(getActivity(), CircleclassifyActivity.class);
			startActivity(mIntent8);
			break;
		case R.id.donghua_home_rel:
			Intent mIntent9 = new Intent(getActivity(), BabyAnimationActivity.class);
			startActivity(mIntent9);
			break;
		case R.id.huiben_home_rel:
			Intent mIntent10 = new Intent(getActivity(), BabyCartoonActivity.class);
			startActivity(mIntent10);
			break;
		// Stories and songs share one activity; only the "types" extra, "story" or "song", tells
		// them apart.
		case R.id.gushi_home_rel:
			Intent mIntent11 = new Intent(getActivity(), BabyFragementactivity.class);
			mIntent11.putExtra("types", "story");
			startActivity(mIntent11);
			break;
		case R.id.erge_home_rel:
			Intent mIntent12 = new Intent(getActivity(), BabyFragementactivity.class);
			mIntent12.putExtra("types", "song");
			startActivity(mIntent12);
			break;
		default:
			break;
		}
	}

	/**
	 * Number of banner sliders from the last successful parse.
	 */
	int sizeslider;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment,
	 * normally the main thread, so handleMessage and the Runnables posted by the banner timer run
	 * there and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			// what 0 sends the user to LoginActivity and finishes the host activity, what 1 is a
			// reply to process when arg1 is 0, and what 99 only shows a network error toast.
			switch (msg.what) {
			case 0:
				MyToast.showToast(getActivity(), "请重新登录");
				Intent mintent = new Intent(getActivity(), LoginActivity.class);
				startActivity(mintent);
				getActivity().finish();
				break;
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// parse fills the three content rows as a side effect before returning, so
						// the banner is built last.
						mReshomepage = parse(smnjson);
						sizeslider = mReshomepage.homepagesliders.size();
						home_pic = mReshomepage.pictureBooks;
						home_animation = mReshomepage.animations;
						home_story = mReshomepage.stories;
						setADdate();
					} catch (JSONException e) {
						e.printStackTrace();
						if (mReshomepage == null) {
							mReshomepage = new Reshomepage();
						}
						mReshomepage.homepagesliders = null;
						setADdate();
					}
				default:
					break;
				}
				break;
			case 99:
				MyToast.showToast(getActivity(), "网络连接异常");
				break;
			}
		}
	};
	/**
	 * Handles the story detail reply: what 0 shows an error toast, what 99 a network toast, and
	 * what 1 with arg1 0 builds the play list and opens MusicPlaying.
	 */
	private Handler mHandlerForStory = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 0:
				MyToast.showToast(getActivity(), "获取歌曲异常");
				break;
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// A fresh list each time means a list already handed to the application
						// object is not changed by a later tap.
						listhots = new ArrayList<BabyThemesliders>();
						themeBase = parse2(smnjson);
						listhots.addAll(themeBase.hots);
						mAPP.setListhostApp(listhots);
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure leaves listhots null, and that null is both stored on the
						// application object and passed as the "listhost" extra, because the
						// activity is started either way.
						listhots = new ArrayList<BabyThemesliders>();
						listhots = null;
						mAPP.setListhostApp(listhots);
					}
					ChangeViewPreferences.getInstance(getActivity()).setThemeSongClick(34);
					Intent intentMusic = new Intent(getActivity(), MusicPlaying.class);
					// The list is passed as a Serializable extra, so its element type must be
					// serializable for the intent to be delivered.
					intentMusic.putExtra("listhost", (Serializable) listhots);
					startActivity(intentMusic);
					break;
				}
				break;
			case 99:
				MyToast.showToast(getActivity(), "网络连接异常");
				break;
			}
		}
	};

	/**
	 * Posts the token, the current Wi-Fi IPv4 address and the agent "android" to the index
	 * endpoint; the reply is delivered to mHandler.
	 */
	private void netResquset() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(getActivity(), mHandler,
				"https://api.babyapp.example/app/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("lastLoginIp", getIp()));
		nameValuePair.add(new BasicNameValuePair("lastLoginAgent", "android"));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds a new Reshomepage from the index reply, reading sliders, stories, animations and
	 * picture books in that order. getString throws JSONException if a key is absent, which aborts
	 * the remaining sections.
	 */
	private Reshomepage parse(JSONObject obj) throws JSONException {
		base = new Reshomepage();
		base.homepagesliders = new ArrayList<Broadcasting>();
		String mstrslider = obj.getString("sliders");
		Broadcasting mBroad;
		// getString turns a JSON null into the text "null", so this check skips absent sections;
		// otherwise the text is parsed again as a JSONArray.
		if (!"null".equals(mstrslider)) {
			JSONArray marrslider = new JSONArray(mstrslider);
			int len1 = marrslider.length();
			for (int i = 0; i < len1; i++) {
				mBroad = new Broadcasting();
				JSONObject mobjslider = (JSONObject) marrslider.opt(i);
				mBroad.broadcatingid = mobjslider.getString("articleId");
				mBroad.broadcatingcoverUrl = mobjslider.getString("sliderUrl");
				mBroad.type = mobjslider.getString("type");
				mBroad.sourceType = mobjslider.getString("sourceType");
				mBroad.desc = mobjslider.getString("desc");
				base.homepagesliders.add(mBroad);
			}
		}
		base.stories = new ArrayList<HomeThreeView>();
		String mstrstory = obj.getString("stories");
		if (!"null".equals(mstrstory)) {
			JSONArray marrstory = new JSONArray(mstrstory);
			int len1 = marrstory.length();
			for (int i = 0; i < len1; i++) {
				HomeThreeView hstory = new HomeThreeView();
				JSONObject mobjstory = (JSONObject) marrstory.opt(i);
				hstory.coverUrl = mobjstory.getString("coverUrl");
				hstory.title = mobjstory.getString("title");
				hstory.relatedId = mobjstory.getString("relatedId");
				base.stories.add(hstory);
			}
		}
		// Each row is filled right after its list is read, so a failure in a later section leaves
		// earlier rows already on screen.
		setStroyValue();

		base.animations = new ArrayList<HomeThreeView>();
		String mstranimation = obj.getString("animations");
		if (!"null".equals(mstranimation)) {
			JSONArray marranimation = new JSONArray(mstranimation);
			int len1 = marranimation.length();
			for (int i = 0; i < len1; i++) {
				HomeThreeView hanimation = new HomeThreeView();
				JSONObject mobjanimation = (JSONObject) marranimation.opt(i);
				hanimation.coverUrl = mobjanimation.getString("coverUrl");
				hanimation.title = mobjanimation.getString("title");
				hanimation.relatedId = mobjanimation.getString("relatedId");
				hanimation.articleNum = mobjanimation.getString("articleNum");
				hanimation.status = mobjanimation.getString("status");
				base.animations.add(hanimation);
			}
		}
		setAnimationsValue();

		base.pictureBooks = new ArrayList<HomeThreeView>();
		String mstrpicbooks = obj.getString("pictureBooks");

		if (!"null".equals(mstrpicbooks)) {
			JSONArray marrpicbooks = new JSONArray(mstrpicbooks);

			int len1 = marrpicbooks.length();
			for (int i = 0; i < len1; i++) {
				HomeThreeView hpicbooks = new HomeThreeView();
				JSONObject mobjpicbooks = (JSONObject) marrpicbooks.opt(i);
				hpicbooks.coverUrl = mobjpicbooks.getString("coverUrl");
				hpicbooks.title = mobjpicbooks.getString("title");
				hpicbooks.relatedId = mobjpicbooks.getString("relatedId");
				hpicbooks.articleNum = mobjpicbooks.getString("articleNum");
				base.pictureBooks.add(hpicbooks);
			}
		}
		setPictureBookValue();

		return base;

	}

	BabyThemeclassfy themeBase;

	/**
	 * The detail reply is a single object rather than an array; its ten fields are copied into one
	 * BabyThemesliders item wrapped in a one-item hots list, and any missing field throws
	 * JSONException.
	 */
	public BabyThemeclassfy parse2(JSONObject obj) throws JSONException {
		themeBase = new BabyThemeclassfy();
		BabyThemesliders mNodehot = new BabyThemesliders();
		themeBase.hots = new ArrayList<BabyThemesliders>();
		JSONObject node = obj;
		mNodehot.title = node.getString("title");
		mNodehot.duration = node.getString("duration");
		mNodehot.mediaUrl = node.getString("mediaUrl");
		mNodehot.isOriginal = node.getString("isOriginal");
		mNodehot.coverUrl = node.getString("coverUrl");
		mNodehot.isFavorite = node.getString("isFavorite");
		mNodehot.playNum = node.getString("playNum");
		mNodehot.type = node.getString("type");
		mNodehot.articleId = node.getString("articleId");
		mNodehot.size = node.getString("size");
		themeBase.hots.add(mNodehot);
		return themeBase;
	}

	private String getIp() {
		WifiManager wifiManager = (WifiManager) getActivity().getSystemService(getActivity().WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = String.format("%d.%d.%d.%d", ipAddress & 0xFF, (ipAddress >> 8) & 0xFF,
				(ipAddress >> 16) & 0xFF, (ipAddress >> 24) & 0xFF);
		return ip;
	}

	/**
	 * Builds one ImageView per slider, or a single empty ImageView when sliders are null or empty,
	 * then attaches the adapter. An exception while building a page returns at once, leaving the
	 * pager without a new adapter, timer or dots.
	 */
	private void setADdate() {
		mlistImageview = new ArrayList<ImageView>();
		if (mReshomepage.homepagesliders == null || mReshomepage.homepagesliders.size() == 0) {
			ImageView iv = new ImageView(getActivity());
			mlistImageview.add(iv);
		} else {
			for (int i = 0; i < mReshomepage.homepagesliders.size(); i++) {
				try {
					ImageView iv = new ImageView(getActivity());
					if (iv != null) {
						mlistImageview.add(iv);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						mImageLoader.DisplayImage(mReshomepage.homepagesliders.get(i).broadcatingcoverUrl, iv);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}

		adadapter = new homepage_AD_ViewPageAdapter(mReshomepage.homepagesliders, mlistImageview, getActivity(),
				sptoken, mAPP);
		// The listener is set before the adapter so selection changes from the first page onward
		// are observed.
		vPager.setOnPageChangeListener(new NavigationPageChangeListener());
		vPager.setAdapter(adadapter);
		// With one page or fewer there is nothing to cycle, so no timer is started and no dots are
		// added; mpointViews then stays unset.
		if (mlistImageview != null && mlistImageview.size() > 1) {
			// A daemon Timer thread does not keep the process alive; the first tick comes after
			// 2000 ms and then every 5000 ms.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					index = vPager.getCurrentItem();
					index++;
					// Wraps around the last page: with 3 pages on page 2, (2 + 1) % 3 = 0 returns
					// to the first page.
					index = index % mlistImageview.size();
					// setCurrentItem must run on the main thread, so the page change is posted
					// through mHandler instead of being called from the Timer thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							vPager.setCurrentItem(index);
						}
					});
				}
			}, 2000, 5000);
			mpointViews = new ImageView[mlistImageview.size()];
			for (int i = 0; i < mlistImageview.size(); i++) {
				mView = new ImageView(getActivity());
				// Dots are 15 x 15 px with 4 px on each side; the first starts solid to match page
				// 0.
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(15, 15);
				lParams.setMargins(4, 0, 4, 0);
				mView.setLayoutParams(lParams);
				mpointViews[i] = mView;
				if (i == 0) {
					mpointViews[i].setBackgroundResource(R.drawable.btnsolid);
				} else {
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
				mpointLinearLayout.addView(mpointViews[i]);
			}
		}

	}

	/**
	 * Cancelling the timer stops further page-change posts to views that are going away; the
	 * banner loader's cache is cleared as well.
	 */
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		mImageLoader.clearCache();
		super.onDestroy();
	}

	/**
	 * Keeps the dots and the caption below the banner in step with the visible page.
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
			// The selected dot is set solid and every other dot hollow, and the caption shows that
			// slider's desc. position indexes both mpointViews and homepagesliders, which only
			// works while setADdate creates exactly one page per slider.
			for (int i = 0; i < mpointViews.length; i++) {
				mpointViews[position].setBackgroundResource(R.drawable.btnsolid);
				mptextView.setText(mReshomepage.homepagesliders.get(position).desc);// 广告栏底部文字
				if (position != i) {
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
			}
		}
	}

}
