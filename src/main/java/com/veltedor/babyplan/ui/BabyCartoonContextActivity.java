/*
 * Shows one picture book's detail screen for the relateid passed in the intent, with a banner, a
 * like count, an expandable description and a list of sub-items. findView builds the views and,
 * when a network connection exists, posts the detail request. mHandler receives replies: for arg1
 * 0 it parses the JSON into base and fills the header and list, and for arg1 1 it flips the like
 * state that likesetdate draws. Each sub-item's reading status comes from the local download
 * database through getProgressStatus, and onRestart and onReshUI recompute it.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.download.DownlaodSqlTool;
import com.veltedor.babyplan.entity.CartoonEn;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.ResCartoon;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.BabyMyCartoonThemeAdapter;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyCartoonContextActivity extends Activity implements
		OnClickListener {

	private TextView cartoon_context_tv_contain, cartoon_textview_title_num;
	private ImageView cartoon_back_title, cartoon_image_title, cartoon_image_liked, cartoon_context_iv_btn;
	private PullToRefreshListView cartoonlistview;

	private List<CartoonEn> listCartoon = new ArrayList<CartoonEn>();
	private BabyMyCartoonThemeAdapter bcartoonAdapter;
	private ListView lsv;
	/**
	 * True while the description is collapsed to three ellipsized lines; the expand button flips
	 * it.
	 */
	private boolean isTextView = true;

	private String relateid;
	

	private DisplayImageOptions options;

	/**
	 * Latest parsed detail response, replaced on each successful arg1 0 reply.
	 */
	private ResCartoon base;
	
	SharedPreferences spf;

	/**
	 * Like state and count are shared by the handler's two branches and likesetdate, which renders
	 * them.
	 */
	private Boolean islike = false;
	private int  likeNum = 0;
	
	private Context context;
	private DownlaodSqlTool sqlTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_cartoon_context);
		spf = getSharedPreferences("share", MODE_PRIVATE);// 本地存储
		
		context = this.getApplicationContext();
		sqlTool = new DownlaodSqlTool(context);
		// The same relateid keys both the detail request and the favorite request.
		relateid = this.getIntent().getStringExtra("relateid");
		Log.d("zg",relateid);
		
		// Every image state uses the same blank placeholder; RGB_565 halves memory per pixel
		// compared with ARGB_8888, and corners are rounded by 3 pixels.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.kongbai_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.kongbai_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.kongbai_default) // 设置图片加载或解码过程中发生错误显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build(); // 创建配置过得DisplayImageOption对象

		findView();
	}

	private void findView() {
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		cartoon_textview_title_num = (TextView) findViewById(R.id.cartoon_textview_title_num);
		cartoon_context_tv_contain = (TextView) findViewById(R.id.cartoon_context_tv_contain);
		cartoon_back_title = (ImageView) findViewById(R.id.cartoon_back_title);
		cartoon_image_title = (ImageView) findViewById(R.id.cartoon_image_title);
		// Caps the banner at a 72:32 aspect of the screen width; on a 1080-pixel-wide screen the
		// height limit is 1080 * 32 / 72 = 480.
		cartoon_image_title.setMaxHeight(dm.widthPixels * 32 / 72);
		cartoon_image_title.setMaxWidth(dm.widthPixels);
		
		cartoon_image_liked = (ImageView) findViewById(R.id.cartoon_image_liked);
		cartoon_context_iv_btn = (ImageView) findViewById(R.id.cartoon_context_iv_btn);
		
		cartoon_back_title.setOnClickListener(this);
		cartoon_image_title.setOnClickListener(this);
		cartoon_image_liked.setOnClickListener(this);
		cartoon_context_iv_btn.setOnClickListener(this);
		
		
		// 适配器
		 bcartoonAdapter = new BabyMyCartoonThemeAdapter(listCartoon, this);

		// 适配器和List列表
		cartoonlistview = (PullToRefreshListView) findViewById(R.id.cartoon_context_listview);
		lsv = (ListView) cartoonlistview.getRefreshableView();
		lsv.setDivider(null);
		lsv.setAdapter(bcartoonAdapter);// 把数据设置进去
		// 设置Pull可用性
		cartoonlistview.setMode(PullToRefreshBase.Mode.DISABLED);

		// Without a connection nothing is requested, and the header and list stay empty.
		if (NetWork.isConnect(getApplicationContext())) {
			netResquset();// 请求网络
		}
	}

	@SuppressLint("NewApi")
	private void likesetdate(){
		// A liked item with a count of 0 is shown as 1, so the liked icon is never paired with a
		// zero.
		if(islike){
			if(likeNum == 0){
				likeNum = 1;
			}
			cartoon_image_liked.setBackground(getResources().getDrawable(R.drawable.cartoon_image_liked));
		}
		else{
			cartoon_image_liked.setBackground(getResources().getDrawable(R.drawable.cartoon_image_like));
		}
		
		cartoon_textview_title_num.setText(likeNum+"");
	}
	
	// 网络请求数据
	public void netResquset() {

		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyCartoonContextActivity.this, mHandler,
				"https://api.example/app/pictureBook/getPictureBook.do");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The stored token is sent, or an empty string if none is saved.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("relateId", relateid));
		
		// Request code 0 marks this as the detail load, matching the arg1 0 branch in mHandler.
		postTask.startAsyncTask(0, nameValuePair, new Rescircleclassmodule());
	}


	// handler通信
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			Log.i("ysh", smnjson + "");
			switch (msg.what) {
	
				case 1:
					switch (msg.arg1) {
						case 0:
							try {
								// parse throws JSONException when any required key is missing; the
								// outer catch then leaves the screen as it was.
								base = parse(smnjson);
								// An empty likeNum counts as 0. Non-numeric text, including "null",
								// also counts as 0.
								try {
									likeNum = base.cartoon.likeNum.equals("") ? 0 : Integer.valueOf(base.cartoon.likeNum);
								} catch (NumberFormatException e) {
									likeNum = 0;
								}
								// Only the exact string "0" means not liked; any other value,
								// including "null", counts as liked.
								if(base.cartoon.isFavorite.equals("0")){
									islike = false;
								}else{
									islike = true;
								}
																
								likesetdate();
								ImageLoader.getInstance().displayImage(base.cartoon.bannerUrl, cartoon_image_title, options);
								// Prefixes the description with a colored label in a second
								// colored span.
								cartoon_context_tv_contain.setText(Html.fromHtml("<font color='#b18e79'>简介："+"</font>"+"<font color='black'>"+base.cartoon.desc+"</font>"));
								// Appends to the list the adapter holds, so rows from earlier
								// loads stay in place.
								listCartoon.addAll(base.cartoonTheme);
								bcartoonAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
					// Flips the local like state and moves the count by one without reading the
					// reply body; for example, a liked count of 5 becomes 4 and not liked.
					case 1:
						if(islike){
							likeNum = likeNum - 1;
							islike = false;
						}
						else{
							likeNum = likeNum + 1;
							islike = true;
						}
						
						likesetdate();
						
						break;
					}
					break;
				
			}
		};
	};

	// 解析json
	private ResCartoon parse(JSONObject obj) throws JSONException {

		ResCartoon rbase = new ResCartoon();
		
		rbase.cartoonTheme = new ArrayList<CartoonEn>();
		rbase.cartoon = new CartoonEn();
		rbase.cartoon.title = obj.getString("title");
		rbase.cartoon.bannerUrl = obj.getString("bannerUrl");
		rbase.cartoon.desc = obj.getString("desc");
		rbase.cartoon.likeNum = obj.getString("likeNum");
		rbase.cartoon.isFavorite = obj.getString("isFavorite");
		String mstrslider = obj.getString("pictureBookSubs");
		// A missing or JSON-null pictureBookSubs reads as the text "null", and the item is
		// returned with an empty theme list.
		if("null".equals(mstrslider)){
			return rbase;
		}
		
		JSONArray marrslider = new JSONArray(mstrslider);
		int len1 = marrslider.length();
		for (int i = 0; i < len1; i++) {
			CartoonEn mBroad = new CartoonEn();
			// A non-object or null element is skipped.
			JSONObject mobjslider = marrslider.optJSONObject(i);
			if (mobjslider == null) {
				continue;
			}
			mBroad.title = mobjslider.getString("title");
			mBroad.coverUrl = mobjslider.getString("coverUrl");
			mBroad.articleId = mobjslider.getString("articleId");
			mBroad.zipUrl = mobjslider.getString("zipUrl");
			mBroad.spell = mobjslider.getString("spell");
			mBroad.playTimes = mobjslider.getString("playTimes");
			
			// Reading status is looked up in the local database at parse time for each sub-item's
			// articleId.
			mBroad.playStatus = getProgressStatus(mobjslider.getString("articleId"));

			rbase.cartoonTheme.add(mBroad);
		}
		return rbase;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cartoon_btn:
			Intent intent_cartoon = new Intent(BabyCartoonContextActivity.this,
					BabyMyCartoonActivity.class);
			startActivity(intent_cartoon);
			break;
		case R.id.ibtn_in_back:
		case R.id.cartoon_back_title:
			finish();
			break;
		case R.id.cartoon_image_liked:
			netResquselike();
			break;
		case R.id.cartoon_context_iv_btn:
			// Expands to at most 20 lines with no ellipsis and shows the up arrow; the other
			// branch collapses back to 3 lines ending in an ellipsis with the down arrow.
			if (isTextView) {
				cartoon_context_tv_contain.setEllipsize(null);
				cartoon_context_tv_contain.setMaxLines(20);
				cartoon_context_iv_btn.setBackground(getResources().getDrawable(R.drawable.cartoon_image_up_btn));
				isTextView = false;
			} else {
				cartoon_context_tv_contain.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				cartoon_context_tv_contain.setMaxLines(3);
				cartoon_context_iv_btn.setBackground(getResources().getDrawable(R.drawable.cartoon_image_down_btn));
				isTextView = true;
			}
			break;
		}
	}

	private void netResquselike() {

		// Uses the plain task variant with request code 1, so its reply lands in the handler's
		// arg1 1 branch.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(BabyCartoonContextActivity.this, mHandler, "https://api.example/app/article/articleFavoriteAction.do");

		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("relateId", relateid + ""));
		// The type value is sent unchanged with every favorite request.
		nameValuePair.add(new BasicNameValuePair("type", "6") );

		postTask.startAsyncTask(1, nameValuePair, new ResBase() );
	}
	
	/**
	 * 界面刷新方法
	 */
	public void onReshUI() {

		for (CartoonEn cartoonEn : listCartoon) {
			cartoonEn.playStatus = getProgressStatus(cartoonEn.articleId);
		}
		bcartoonAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("zdd", "---------------onrestart---------------");
		// Returning from another screen, such as a reader, refreshes each row's status so progress
		// made there is shown.
		for (CartoonEn cartoonEn : listCartoon) {
			cartoonEn.playStatus = getProgressStatus(cartoonEn.articleId);
		}
		bcartoonAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("zdd", "---------------ondestroy---------------");
	}
	
	/**
	 * Returns an empty string when the lookup fails, including when no row exists for the
	 * articleId, because get(0) then throws and is caught.
	 */
	private String getProgressStatus(String articleId) {
		String progressStr = "";
		try {
			List<CartoonEn> cartoonEnsList = sqlTool.getCartoonById(articleId);

			for (CartoonEn cartoonEn : cartoonEnsList) {
				Log.d("zg","cartoonEn:"+ cartoonEn.articleId + ";" + cartoonEn.spell + ";"
						+ cartoonEn.curProgress + ";"+ cartoonEn.totalProgress);
			}
			// Only the first matching row decides the status; the loop above just logs every
			// match.
			int curProgress = cartoonEnsList.get(0).curProgress;
			int totalProgress = cartoonEnsList.get(0).totalProgress;
			Log.d("zg", "curProgress:" + curProgress + ";totalProgress:" + totalProgress);
			
			// Zero progress reads as unread, progress equal to the total reads as finished, and
			// anything else becomes a percentage.
			if (curProgress == 0) {
				progressStr = "未读";
			} else {
				if (curProgress == totalProgress) {
					progressStr = "已读完";
				} else {
					// The long multiplier keeps curProgress * 100 from overflowing int and
					// truncates toward zero: 3 of 8 gives 300 / 8 = 37, so the text is 已读37%. A
					// total of 0 with nonzero progress throws ArithmeticException, which the catch
					// turns into an empty string.
					long progress = curProgress * 100L / totalProgress;
					progressStr = "已读"+ progress +"%";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressStr;
	}

}
