/*
 * Shows a screen of parenting articles: a header tip, an auto-rotating image carousel, an optional
 * featured-article header and a list that loads more on pull-up. On creation it posts the stored
 * token to the index endpoint. mHandler receives the JSON reply and branches on msg.arg1: 0 parses
 * the first page with parse and fills the banner, header and list through setDate; 1 parses a
 * further page with parsemore and appends it. ismore and pagecount are the shared paging state.
 * Tapping an article bumps its read count locally, and onStop writes that count into the visible
 * row.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.Broadcasting;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resinformationlist;
import com.veltedor.babyplan.mode.Resinformationshouye;
import com.veltedor.babyplan.mode.article;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.ui.widget.AD_ViewPageAdapter;
import com.veltedor.babyplan.ui.widget.InformationshouyeAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.MImageLoader;
import com.veltedor.babyplan.view.NetWork;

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
 * Implements OnClickListener so the back button and, when enabled, the baby-age row are both
 * handled in onClick.
 */
public class InformationshouyeActivity extends Activity implements
		View.OnClickListener {
	private RelativeLayout rl_information_lunbo;
	 private LinearLayout in_daynews;     

	/**
	 * Static, so every instance of this activity shares one field; each initView replaces it with
	 * a freshly built pager.
	 */
	private static ViewPager vPager;
	private List<ImageView> mlistImageview;
	private ImageView[] mpointViews;

	private LinearLayout mpointLinearLayout;
	MyApplication mApplication;
	private Timer timer;
	/**
	 * Written on the timer thread and read in the Runnable posted to the main thread, so it holds
	 * the carousel's next page between those two steps.
	 */
	private int index;
	private TextView mptextView;
	/**
	 * Backing list of mouAdapter; first-page and later-page articles are all appended here, and it
	 * is cleared only in onActivityResult.
	 */
	private List<article> listdate = new ArrayList<article>();

	private ImageButton midbtndaybage;
	private TextView babyage;
	Resinformationshouye base;
	Resinformationlist baselist;
	private TextView intitle;
	private PullToRefreshListView informatonlistviewListView;
	private ListView mListView;
	AD_ViewPageAdapter adadapter;
	private ImageView mView;
	private InformationshouyeAdapter mouAdapter;
	/**
	 * Starts true; it turns false once any page returns fewer than 15 articles, after which
	 * pull-up no longer sends requests.
	 */
	private Boolean ismore = true;
	/**
	 * Starts at 2 because page one comes from the index request; it is incremented after each page
	 * appended through branch 1.
	 */
	private int pagecount = 2;
	private MImageLoader mImageLoader;
	private RelativeLayout misdayrLayout;
	int sizeslider;
	/**
	 * -1 means no article has been tapped yet; setNum then gets a negative row index and changes
	 * nothing.
	 */
	private int posionid = -1;
	private String posionText = "0";
	ScrollView scroll;
	SharedPreferences spf;
	private TextView tv_arcreatetime,tv_arreadnum,tv_artitle,tv_arzheyao;
	private Button bt_more;
	 private ImageView iv_imgconer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_shouye);
		ActivityManager.getInstance().addActivity(this);
		mApplication = (MyApplication) getApplicationContext();
		mImageLoader = new MImageLoader(this, 480);
		// The token sent with every request is read from here; when it is missing, an empty string
		// is sent.
		spf = getSharedPreferences("share", MODE_PRIVATE);
		initView();

	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("育儿资讯");
		misdayrLayout = (RelativeLayout) findViewById(R.id.ll_information_babyage);
		midbtndaybage = (ImageButton) findViewById(R.id.ibtn_information_babyage);
		babyage = (TextView) findViewById(R.id.tv_information_babyage);

		/***************************************************
		 * 设置视图 *
		 ****************************************************/

		mptextView = (TextView) findViewById(R.id.mptextView);
		rl_information_lunbo = (RelativeLayout) findViewById(R.id.rl_fragementhome_lunbo);
		// The pager is built in code and given a height of width × 310 / 720, so a 1080 px wide
		// screen gets a 465 px tall banner.
		vPager = new ViewPager(this);// 把viewPage放入一个相对布局内
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		vPager.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,
				dm.widthPixels * 310 / 720));// 设置viewpager 宽和高的比例
		rl_information_lunbo.addView(vPager);
		vPager.getParent().requestDisallowInterceptTouchEvent(true);// 这一句的意思是把父容器
																	// 和viewpager的接触事件分开
		// 实例化小点的线性布局 通过代码控制存储并显示当前viewpager页面
		mpointLinearLayout = (LinearLayout) findViewById(R.id.lineer_point);
		mouAdapter = new InformationshouyeAdapter(listdate, this);
		informatonlistviewListView = (PullToRefreshListView) findViewById(R.id.xl_information_homepagelist);
		mListView = informatonlistviewListView.getRefreshableView();
		// 设置分割线
		mListView.setDivider(getResources().getDrawable(
				R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(mouAdapter);
		// Only pull-from-end is enabled, which is why the pull-down callback below is left empty.
		informatonlistviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		informatonlistviewListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A request is sent only while more pages are expected and the network is
						// up, but FinishRefresh runs in every case so the loading indicator always
						// stops.
						if (ismore) {
							if (NetWork
									.isConnect(getApplicationContext())) {
								netResqusetmore();
							}
						}
						new FinishRefresh().execute();
					}
				});
		informatonlistviewListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// List positions count header views, so they are shifted to listdate
						// indices; with one header, tapped position 1 maps to listdate index 0.
						position -= mListView.getHeaderViewsCount();
						// readNum must be a decimal integer string, or parseInt throws; the bumped
						// count lives only in the local model and is remembered for onStop.
						int readnum = Integer.parseInt(listdate.get(
								position).arreadNum);
						readnum = readnum + 1;
						listdate.get(position).arreadNum = readnum + "";
						posionid = position;
						posionText = listdate.get(position).arreadNum;

						Intent mIntent = new Intent(InformationshouyeActivity.this,
								InformationdetalsActivity.class);
						mIntent.putExtra("infoararticleId",
								listdate.get(position).ararticleId);
						mIntent.putExtra("type", 1);
						startActivity(mIntent);
					}

				});
		// Without a connection no request is made here, so the list stays empty and nothing in
		// this method retries.
		if (NetWork. isConnect(getApplicationContext())) {
			netResquset(0);
		}
	}

	/**
	 * Converts an adapter position into a child index relative to the first visible row, then
	 * skips header children; for example, position 5 with first visible 3 and one header reads
	 * child 3. Rows that are off screen give an out-of-range index or a null child and are left
	 * alone.
	 */
	public void setNum(ListView mView, int position, String text) {

		int index = position - mView.getFirstVisiblePosition();
		if ((index >= 0) && (index <= mView.getChildCount())) {
			View child = mView.getChildAt(index + mView.getHeaderViewsCount());
			if (child != null) {
				TextView tv = (TextView) child.findViewById(
						R.id.tv_item_information_readnum);

				tv.setText(text);
			}
		}

		
	}private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		/**
		 * Sleeps one second so the refresh indicator stays visible for at least that long; an
		 * interrupt just ends the wait early.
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
			informatonlistviewListView.onRefreshComplete();
			// Once paging has ended, every further pull-up shows this toast after the indicator
			// closes.
			if (!ismore) {
				MyToast.showToast(getApplicationContext(),
						"无更多数据");
			}
		}

	}
	/**
	 * Sends only the token; initView passes type 0 so the reply is handled by the first-page
	 * branch of mHandler.
	 */
	private void netResquset(int type) {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				InformationshouyeActivity.this, mHandler,
				"https://babyapi.example/app/pi/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		postTask.startAsyncTask(type, nameValuePair, new ResBase());
	}

	/**
	 * Sends the same request as netResquset through the task class without a dialog;
	 * onActivityResult uses it with type 0 to reload quietly.
	 */
	private void netResqusetNodialog(int type) {
		RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
				InformationshouyeActivity.this, mHandler,
				"https://babyapi.example/app/pi/index.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		postTask.startAsyncTask(type, nameValuePair, new ResBase());
	}

	/**
	 * Asks for page pagecount with 15 rows for node 1. The type is fixed at 1 so the reply reaches
	 * the append branch, and the 15 matches the short-page check there.
	 */
	private void netResqusetmore() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				InformationshouyeActivity.this, mHandler,
				"https://babyapi.example/app/pi/getMorePIDatas.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("page", pagecount + ""));
		nameValuePair.add(new BasicNameValuePair("nodeId", "1"));
		nameValuePair.add(new BasicNameValuePair("rows", "15"));
		postTask.startAsyncTask(1, nameValuePair, new ResBase());

	}

	@Override
	public void onClick(View v) {
		// misdayrLayout is given this listener only when setDate finds both flags set to 1;
		// otherwise it is disabled.
		switch (v.getId()) {
		case R.id.ll_information_babyage:// 查看历史消息
			Intent mIntent = new Intent(InformationshouyeActivity.this,
					informationdaylistActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ibtn_in_back:
			finish();

			break;
		default:
			break;
		}

	}

	/**
	 * Created as a field while the activity is built, so it is bound to the main thread; both
	 * handleMessage and the carousel Runnables therefore run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			// Only replies with what equal to 1 are acted on; any other message is ignored.
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base = parse(smnjson);
						// A first page shorter than 15 articles means there is nothing more to
						// fetch.
						if (base.informationshouyearticles.size() < 15) {
							ismore = false;
						}
						sizeslider = base.informationshouyesliders.size();
						setDate();
						informatonlistviewListView.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				case 1:
					try {
						baselist = parsemore(smnjson);
						if (baselist.listarticles.size() < 15) {
							ismore = false;
						}
						setlistmoreDate();
						// Advanced only after a successful parse, so a JSONException leaves
						// pagecount as it is and the next pull asks for the same page again.
						pagecount++;
					} catch (JSONException e) {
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
	 * Every key is read with getString, so a missing key throws a JSONException that the handler
	 * catches, and the screen is then not filled. The featured-article fields are read only when
	 * ifHasEms is "1".
	 */
	private Resinformationshouye parse(JSONObject obj) throws JSONException {
		Resinformationshouye rbase = new Resinformationshouye();
		rbase.informationshouyetip = obj.getString("tip");
		rbase.informationshouyetipIsLink = obj.getString("ifHasBaby");
		rbase.ifHasEms = obj.getString("ifHasEms");
		
		if(obj.getString("ifHasEms").equals("1")){
			rbase.ems_title= obj.getString("ems_title");
			rbase.ems_summary= obj.getString("ems_summary");
			rbase.ems_coverUrl= obj.getString("ems_coverUrl");
			rbase.ems_create= obj.getString("ems_create");
			rbase.ems_readNum= obj.getString("ems_readNum");
			rbase.ems_articleId= obj.getString("ems_articleId");
		}
		
		
		
		rbase.informationshouyesliders = new ArrayList<Broadcasting>();
		rbase.informationshouyearticles = new ArrayList<article>();

		// sliders is read as a string and re-parsed as an array; the literal text "null" is
		// treated as absent and leaves the list empty.
		String mstrslider = obj.getString("sliders");
		if (!"null".equals(mstrslider)) {
			JSONArray marrslider = new JSONArray(mstrslider);
			int len1 = marrslider.length();
			for (int i = 0; i < len1; i++) {
				Broadcasting mBroad = new Broadcasting();
				JSONObject mobjslider = (JSONObject) marrslider.opt(i);
				mBroad.broadcatingid = mobjslider.getString("articleId");
				mBroad.broadcatingcoverUrl = mobjslider.getString("coverUrl");
				mBroad.desc = mobjslider.getString("desc");
				rbase.informationshouyesliders.add(mBroad);
			}
		}
		// Articles follow the same rule: the string "null" yields an empty list, which makes the
		// short-page check in the handler turn ismore off.
		String mstrarticle = obj.getString("articles");
		if (!"null".equals(mstrarticle)) {
			JSONArray marrarticle = new JSONArray(mstrarticle);
			int len2 = marrarticle.length();
			for (int j = 0; j < len2; j++) {
				JSONObject mobjarticle = (JSONObject) marrarticle.opt(j);
				article mArticle = new article();
				mArticle.ararticleId = mobjarticle.getString("articleId");
				mArticle.artitle = mobjarticle.getString("title");
				mArticle.arsummary = mobjarticle.getString("summary");
				mArticle.arcoverUrl = mobjarticle.getString("coverUrl");
				mArticle.arcreate = mobjarticle.getString("create");
				mArticle.arreadNum = mobjarticle.getString("readNum");
				rbase.informationshouyearticles.add(mArticle);
			}
		}

		return rbase;
	}

	/**
	 * Parses only the articles array of a further page, using the same field mapping and "null"
	 * rule as parse.
	 */
	private Resinformationlist parsemore(JSONObject obj) throws JSONException {

		Resinformationlist rbase = new Resinformationlist();
		rbase.listarticles = new ArrayList<article>();
		String mstrarticle = obj.getString("articles");
		if (!"null".equals(mstrarticle)) {
			JSONArray marrarticle = new JSONArray(mstrarticle);
			int len2 = marrarticle.length();
			for (int j = 0; j < len2; j++) {
				JSONObject mobjarticle = (JSONObject) marrarticle.opt(j);
				article mArticle = new article();
				mArticle.ararticleId = mobjarticle.getString("articleId");
				mArticle.artitle = mobjarticle.getString("title");
				mArticle.arsummary = mobjarticle.getString("summary");
				mArticle.arcoverUrl = mobjarticle.getString("coverUrl");
				mArticle.arcreate = mobjarticle.getString("create");
				mArticle.arreadNum = mobjarticle.getString("readNum");
				rbase.listarticles.add(mArticle);
			}
		}

		return rbase;
	}

	private void setDate() {
		babyage.setText(base.informationshouyetip);
		// Both flags must parse as integers equal to 1; a non-numeric value throws a
		// NumberFormatException here. The featured header and the clickable history row depend on
		// this check.
		if (Integer.parseInt(base.informationshouyetipIsLink) == 1&&Integer.parseInt(base.ifHasEms) == 1) {// 有宝宝
			misdayrLayout.setOnClickListener(this);
			midbtndaybage.setVisibility(View.INVISIBLE);
			
			
			View v = LayoutInflater.from(this).inflate(
					R.layout.information_shouye_headview, null);
			
			in_daynews =  (LinearLayout)v
					.findViewById(R.id.in_daynews);
			bt_more =  (Button)v
					.findViewById(R.id.bt_more);
			tv_artitle = (TextView)v
							.findViewById(R.id.tv_item_information_title);
			tv_arzheyao = (TextView)v
							.findViewById(R.id.tv_item_information_neirong);
			tv_arcreatetime = (TextView)v
							.findViewById(R.id.tv_item_information_createtime);
			tv_arreadnum = (TextView)v
							.findViewById(R.id.tv_item_information_readnum);
			iv_imgconer = (ImageView)v
							.findViewById(R.id.iv_item_formation_conver);
			
			tv_artitle.setText(base.ems_title);
			tv_arzheyao.setText(base.ems_summary);
			tv_arcreatetime.setText(base.ems_create);
			tv_arreadnum.setText(base.ems_readNum);
			Log.d("zg", base.ems_coverUrl);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.kongbai_default) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.kongbai_default) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.kongbai_default) // 设置图片加载或解码过程中发生错误显示的图片
			.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
			.cacheInMemory() // 设置下载的图片是否缓存在内存中
			.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(3)) // 设置成圆角图片
			.build(); // 构建完成

			ImageLoader.getInstance().displayImage(base.ems_coverUrl, iv_imgconer, options);
			
				in_daynews.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(InformationshouyeActivity.this,
								InformationdaydetalsActivity.class);
						mIntent.putExtra("listdayid", base.ems_articleId);
						startActivity(mIntent);
					}
				});
				bt_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(InformationshouyeActivity.this,
								informationdaylistActivity.class);
						startActivity(mIntent);
					}
				});
			ListView mListView = informatonlistviewListView
					.getRefreshableView();
			// Added as a non-selectable header, so taps on it do not reach onItemClick; it also
			// shifts item positions, which the click handler subtracts.
			mListView.addHeaderView(v, null, false);

		} else {
			// Without the featured article, the row is disabled and its button is removed from the
			// layout.
			misdayrLayout.setEnabled(false);
			midbtndaybage.setVisibility(View.GONE);

		}
		setADdate();
		setlistDate();
	}

	/**
	 * Builds one ImageView per slider, or a single blank one when there are none, so the pager
	 * always has at least one page. If loading an image throws, the method returns before the
	 * adapter, listener and timer are set up.
	 */
	private void setADdate() {

		mlistImageview = new ArrayList<ImageView>();
		if (base.informationshouyesliders == null
				|| base.informationshouyesliders.size() == 0) {
			ImageView iv = new ImageView(this);
			mlistImageview.add(iv);
		} else {
			for (int i = 0; i < base.informationshouyesliders.size(); i++) {
				try {
					ImageView iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mlistImageview.add(iv);
					mImageLoader.DisplayImage(
							base.informationshouyesliders.get(i).broadcatingcoverUrl,
							iv);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			}
		}
		/**
		 * 实例化适配器
		 */
		adadapter = new AD_ViewPageAdapter(base.informationshouyesliders,
				mlistImageview, InformationshouyeActivity.this);

		/**
		 * 设置viewpage 滑动变化监听器
		 */
		vPager.setOnPageChangeListener(new NavigationPageChangeListener());

		/**
		 * vPager 适配器
		 */
		vPager.setAdapter(adadapter);
		/**
		 * 实例化时间定时器
		 */
		if (mlistImageview == null || mlistImageview.size() > 1) {
			// A daemon timer is started only with more than one page. It first advances after 2 s
			// and then every 10 s, wrapping with the modulo: with 3 pages, index 2 goes to 0. The
			// page change is posted through mHandler because the timer runs on its own thread.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					index = vPager.getCurrentItem();
					index = (index + 1) % mlistImageview.size();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							vPager.setCurrentItem(index);
						}
					});
				}
			}, 2000, 10000);

			// Dot indicators, one per page, are 13 × 13 px with 5 px side margins, and the first
			// one starts solid. They are made only in the multi-page case, so mpointViews stays
			// unset with a single page.
			mpointViews = new ImageView[mlistImageview.size()];
			for (int i = 0; i < mlistImageview.size(); i++) {
				mView = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						13, 13);
				layoutParams.setMargins(5, 0, 5, 0);
				mView.setLayoutParams(layoutParams);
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

	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Marks the selected dot solid and all others hollow, and shows the caption of the
			// slider at that position.
			for (int i = 0; i < mpointViews.length; i++) {
				mpointViews[position].setBackgroundResource(R.drawable.btnsolid);
				mptextView.setText(base.informationshouyesliders.get(position).desc+"");

				if (position != i) {
					mpointViews[i].setBackgroundResource(R.drawable.btnhollow);
				}
			}
		}
	}

	/**
	 * Copies each first-page article field by field into a new object before appending, so
	 * listdate does not share article objects with base.
	 */
	private void setlistDate() {
		for (int i = 0; i < base.informationshouyearticles.size(); i++) {
			article ma = new article();
			ma.ararticleId=base.informationshouyearticles.get(i).ararticleId;
			ma.arcoverUrl=base.informationshouyearticles.get(i).arcoverUrl;
			ma.arcreate=base.informationshouyearticles.get(i).arcreate;
			ma.arreadNum=base.informationshouyearticles.get(i).arreadNum;
			ma.artitle=base.informationshouyearticles.get(i).artitle;
			ma.arsummary=base.informationshouyearticles.get(i).arsummary;

			listdate.add(ma);

		}
		mouAdapter.notifyDataSetChanged();
	}
	/**
	 * Appends a further page the same way, copying from baselist, then refreshes the adapter so
	 * the new rows appear below the existing ones.
	 */
	private void setlistmoreDate() {
		for (int i = 0; i < baselist.listarticles.size(); i++) {
			article ma = new article();
			ma.ararticleId=baselist.listarticles.get(i).ararticleId;
			ma.arcoverUrl=baselist.listarticles.get(i).arcoverUrl;
			ma.arcreate=baselist.listarticles.get(i).arcreate;
			ma.arreadNum=baselist.listarticles.get(i).arreadNum;
			ma.artitle=baselist.listarticles.get(i).artitle;
			ma.arsummary=baselist.listarticles.get(i).arsummary;

			listdate.add(ma);

		}
		mouAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 resets the screen: it clears the dots, sets paging back to page 2 with
		// ismore true, empties the list and reloads the first page without a dialog.
		switch (requestCode) {
		case 1:
			mpointLinearLayout.removeAllViews();
			pagecount = 2;
			ismore = true;
			// Clearing first keeps setlistDate from appending a second copy of the first page.
			listdate.clear();
			netResqusetNodialog(0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		// Writes the remembered read count into its visible row, so the bumped number is shown
		// when the user comes back from the detail screen.
		setNum(mListView, posionid, posionText);
		super.onStop();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// timer exists only when the carousel has more than one page; cancelling it stops the
		// posts to mHandler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
