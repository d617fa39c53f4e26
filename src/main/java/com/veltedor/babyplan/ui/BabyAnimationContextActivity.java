/*
 * Shows one animation's detail page: onCreate reads the relateid extra and builds the views, then
 * findView posts a request for that item when the device is online. The reply arrives on mHandler,
 * which runs parse to turn the JSON into a ResCartoon, fills in the banner, play count,
 * description and like counter, and appends the sub-episodes to the list behind bcartoonAdapter.
 * Tapping the heart posts a favorite toggle to a second endpoint, and its reply reaches the same
 * handler, which flips islike and likeNum before likesetdate redraws them. islike and likeNum are
 * the like state that both replies and likesetdate read and write.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.ResCartoon;
import com.veltedor.babyplan.mode.Rescircleclassmodule;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.BabyMyAnimationThemeAdapter;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyAnimationContextActivity extends Activity implements
		View.OnClickListener {
	private BabyMyAnimationThemeAdapter bcartoonAdapter;
	private MyApplication mApp;
	private Context context;
	private List<AnimationEn> listCartoon = new ArrayList<AnimationEn>();
	private ListView lsv;
	private PullToRefreshListView cartoonlistview;
	private TextView title;
	private ResCartoon base;
	SharedPreferences spf;
	private int tollheght = 0;
	private ImageView cartoon_back_title,cartoon_image_title,cartoon_image_liked,cartoon_context_iv_btn;
	private boolean isTextView=true;
	private TextView cartoon_textview_title_num,cartoon_textview_title_playnum,cartoon_context_tv_contain;
	private String relateid;
	private Boolean islike=false;
	private int likeNum=0;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baby_animation_context);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		mApp = (MyApplication) getApplication();
		context = getApplicationContext();
		relateid=getIntent().getStringExtra("relateid");
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(3)).build();
		findView();
	}

	private void findView() {
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
		cartoon_textview_title_num=(TextView) findViewById(R.id.cartoon_textview_title_num);
		cartoon_textview_title_playnum=(TextView) findViewById(R.id.cartoon_textview_title_playnum);
		cartoon_context_tv_contain=(TextView) findViewById(R.id.cartoon_context_tv_contain);
		cartoon_back_title=(ImageView) findViewById(R.id.cartoon_back_title);
		cartoon_image_title=(ImageView) findViewById(R.id.cartoon_image_title);
		// Caps the banner height at a 32:72 share of the screen width, using integer division; a
		// 1080 px wide screen gives 1080*32/72 = 480 px.
		cartoon_image_title.setMaxHeight(dm.widthPixels*32/72);
		cartoon_image_title.setMaxWidth(dm.widthPixels);
		cartoon_image_liked=(ImageView) findViewById(R.id.cartoon_image_liked);
		cartoon_context_iv_btn=(ImageView) findViewById(R.id.cartoon_context_iv_btn);
		cartoon_back_title.setOnClickListener(this);
		cartoon_image_title.setOnClickListener(this);
	    cartoon_image_liked.setOnClickListener(this);
	    cartoon_context_iv_btn.setOnClickListener(this);
		// The adapter holds the same listCartoon reference, so rows appear only when the handler
		// adds to that list and calls notifyDataSetChanged.
		bcartoonAdapter = new BabyMyAnimationThemeAdapter(listCartoon, this);
		cartoonlistview = (PullToRefreshListView) findViewById(R.id.animation_context_listview);
		lsv = cartoonlistview.getRefreshableView();
		lsv.setAdapter(bcartoonAdapter);
		lsv.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		lsv.setDividerHeight(1);
		// No pull gestures are enabled, so the list is filled only by the single detail request.
		cartoonlistview.setMode(PullToRefreshBase.Mode.DISABLED);

		cartoonlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		// When offline, no request is made and nothing retries it here, so the screen keeps its
		// layout defaults and an empty list.
		if (NetWork.isConnect(this.getApplicationContext())) {
			netResquset();
		}
	}
	/**
	 * Redraws the heart and the counter from islike and likeNum. A liked item with a count of 0 is
	 * raised to 1: isFavorite "1" with likeNum "" gives 0, then 1 is shown.
	 */
	@SuppressLint("NewApi")
	private void likesetdate(){
		if(islike){
			if(likeNum==0){
				likeNum=1;
			}
			cartoon_image_liked.setBackground(getResources().getDrawable(R.drawable.cartoon_image_liked));
		}else{
			cartoon_image_liked.setBackground(getResources().getDrawable(R.drawable.cartoon_image_like));
		}
		cartoon_textview_title_num.setText(new StringBuilder(String.valueOf(likeNum)).toString());
	}
	/**
	 * Sends the saved token, or an empty string if none is stored, plus relateId, with request
	 * code 0.
	 */
	private void netResquset() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				BabyAnimationContextActivity.this, mHandler,
				"https://api.example/app/animation/getAnimation.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("relateId", relateid));
		postTask.startAsyncTask(0, nameValuePair, new Rescircleclassmodule());
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			// Only what == 1 is handled; the codes 0 and 1 in arg1 are the ones passed to
			// startAsyncTask by netResquset and netResquselike.
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						base = parse(smnjson);
						// An empty likeNum counts as 0. A non-numeric value throws
						// NumberFormatException, and the catch then skips the rest of the fill,
						// leaving the banner, text and list untouched.
						likeNum=base.animation.likeNum.equals("")?0:Integer.valueOf(base.animation.likeNum);
						// Only "0" means not liked; any other value counts as liked.
						if(base.animation.isFavorite.equals("0")){
							islike=false;
						}else{
							islike=true;
						}
						likesetdate();
						ImageLoader.getInstance().displayImage(base.animation.bannerUrl,
								cartoon_image_title, options);  
						cartoon_textview_title_playnum.setText(new StringBuilder(String.valueOf(base.animation.playNum)).toString());
						cartoon_context_tv_contain.setText(Html.fromHtml("<font color='#b18e79'>简介：</font>"+"<font color='black'>"+base.animation.desc+"</font>"));
						// Rows are appended, not replaced, so each detail reply adds its episodes
						// after any already shown.
						listCartoon.addAll(base.animationTheme);
						bcartoonAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					// The reply body is not read; the local state just flips. Unliked with 5 likes
					// becomes liked with 6, and liked with 6 becomes unliked with 5.
					if(islike){
						likeNum--;
						islike=false;
					}else{
						likeNum++;
						islike=true;
					}
					likesetdate();
					break;
				}
			default:
				break;
			}
		}

	};
	/**
	 * getString, getInt and getBoolean throw JSONException on a missing or unconvertible key, so
	 * one bad field aborts the whole parse and the handler's catch drops the result. Episodes take
	 * their play count from rsPlayNum.
	 */
	private ResCartoon parse(JSONObject obj) throws JSONException {
		ResCartoon rbase = new ResCartoon();
		rbase.animationTheme=new ArrayList< AnimationEn>();
		rbase.animation=new AnimationEn();
		rbase.animation.title = obj.getString("title");
		rbase.animation.bannerUrl = obj.getString("bannerUrl");
		rbase.animation.desc = obj.getString("desc");
		rbase.animation.likeNum = obj.getString("likeNum");
		rbase.animation.playNum = obj.getString("playNum");
		rbase.animation.isFavorite = obj.getString("isFavorite");
		String mstrslider = obj.getString("animationSubs");
		// org.json's getString returns the text "null" for a JSON null, so this check skips the
		// loop and returns an empty animationTheme.
		if (!"null".equals(mstrslider)) {
			JSONArray marrslider = new JSONArray(mstrslider);
			int len1 = marrslider.length();
			for (int i = 0; i < len1; i++) {
				AnimationEn mBroad = new AnimationEn();
				// opt returns the raw element; a non-object entry makes this cast throw
				// ClassCastException, which the handler's catch also absorbs.
				JSONObject mobjslider = (JSONObject) marrslider.opt(i);
				mBroad.title = mobjslider.getString("title");
				mBroad.coverUrl = mobjslider.getString("coverUrl");
				mBroad.videoUrl = mobjslider.getString("videoUrl");
				mBroad.zipUrl = mobjslider.getString("zipUrl");
				mBroad.articleId = mobjslider.getString("articleId");
				mBroad.duration = mobjslider.getInt("duration");
				mBroad.spell = mobjslider.getString("spell");
				mBroad.size = mobjslider.getInt("size");
				mBroad.outsideUrl = mobjslider.getString("outsideUrl");
				mBroad.ifWeb=mobjslider.getBoolean("ifWeb");
				mBroad.playNum = mobjslider.getString("rsPlayNum");
				mBroad.shareUrl = mobjslider.getString("shareUrl");
				rbase.animationTheme.add(mBroad);
			}
			return rbase;
		}
		return rbase;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
		case R.id.cartoon_back_title:
			this.finish();
			break;
		case R.id.cartoon_context_iv_btn:
			// isTextView true means the description is collapsed to 3 lines with an end ellipsis.
			// The first tap expands it to 20 lines without an ellipsis and swaps the arrow; the
			// next tap collapses it again.
			if(isTextView){
				cartoon_context_tv_contain.setEllipsize(null); 
				cartoon_context_tv_contain.setMaxLines(20); 
				cartoon_context_iv_btn.setBackground(getResources().getDrawable(R.drawable.cartoon_image_up_btn));
				isTextView=false;
			}else{
				cartoon_context_tv_contain.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
				cartoon_context_tv_contain.setMaxLines(3);
				cartoon_context_iv_btn.setBackground(getResources().getDrawable(R.drawable.cartoon_image_down_btn));
				isTextView=true;
			}
			break;
		case R.id.cartoon_image_liked:
			netResquselike();
			break;
		case R.id.tv_cartoon_btn:
			Intent intent_cartoon = new Intent(this, BabyMyCartoonActivity.class);
			startActivity(intent_cartoon);
			break;
		}
	}
	/**
	 * Posts the favorite toggle with request code 1. String.valueOf turns a missing relateid into
	 * the text "null". The type value "7" is sent unchanged.
	 */
	private void netResquselike() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				BabyAnimationContextActivity.this, mHandler,
				"https://api.example/app/article/articleFavoriteAction.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("relateId", new StringBuilder(
				String.valueOf(relateid)).toString()));
		nameValuePair.add(new BasicNameValuePair("type", "7"));
		postTask.startAsyncTask(1, nameValuePair, new ResBase());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sums the natural height of every row, measured with UNSPECIFIED specs, plus one divider
	 * between each pair of rows: 3 rows of 100 px with 1 px dividers give 300 + 1*2 = 302.
	 * tollheght is added to and never reset, so repeated calls accumulate. With zero rows, the
	 * divider term becomes minus one divider height.
	 */
	private void setHeight(XListView xl) {
		if (xl == null)
			return;
		ListAdapter cir = xl.getAdapter();
		if (cir == null)
			return;
		for (int i = 0; i < cir.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for each measurement.
			View vi = cir.getView(i, null, xl);
			vi.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			tollheght += vi.getMeasuredHeight();
		}
		tollheght += xl.getDividerHeight() * (cir.getCount() - 1);
	}

}
