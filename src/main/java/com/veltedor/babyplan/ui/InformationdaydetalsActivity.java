/*
 * Shows one "daily must-see" article, whose id arrives in the "listdayid" extra, and lets the user
 * rate it once. onCreate binds the views and posts the token to the detail endpoint. The shared
 * handler turns the reply into a model with parse, and setDate lays out its text and image blocks,
 * counts and rating state. A like or dislike click posts to the rating endpoint and records the
 * choice in islike, which setgooddate reads when the reply arrives to mark the chosen button.
 * Image clicks open ImagePagerActivity over every image URL in the article.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resinformationdaydetails;
import com.veltedor.babyplan.mode.content;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.ImageLoader;
import com.veltedor.babyplan.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 每日必看详情页
 */
public class InformationdaydetalsActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "InformationdaydetalsActivity";
	/**
	 * Latest parsed detail; setDate and setbrowselagre2 both read it, so both rely on the detail
	 * reply having arrived first.
	 */
	private Resinformationdaydetails mResinformationdaydetails;

	private List<String> data;
	private TextView intitle;
	private String arnodeid;
	private int likenum = 88;
	private int hatenum = 5;
	/**
	 * Last rating sent, 1 for like and 0 for dislike; setgooddate uses it to choose which button
	 * to mark.
	 */
	private int islike = 0;

	private LinearLayout llneirong;

	private TextView titleTextView;
	private TextView createtimeTextView;
	private TextView tvlikeTextView;
	private TextView tvhateTextView;
	TextView minformtTextView;
	private ImageLoader mImageLoader;
	

	/**
	 * Reused on each image click: it is cleared and refilled with the article's image URLs before
	 * being handed to the pager.
	 */
	private ArrayList<String> murList;
	SharedPreferences spf;

	private int articid;
	ImageButton ibtndaydate, ibtndaylike;
	/**
	 * Created on the main thread, so messages are handled there and views can be touched; what 1
	 * is a reply whose arg1 tells which request it answers, and what 99 a network failure.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				// arg1 0 is handled as the detail reply and 1 as the rating reply, the same
				// numbers netResquset and daynetResquest pass to startAsyncTask.
				switch (msg.arg1) {
				case 0:
					try {
						// If a key is missing, parse throws and setDate is skipped, so the page
						// keeps whatever it showed before.
						mResinformationdaydetails = parse(smnjson);
						setDate();

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						// The rating reply carries the updated totals, which replace the ones on
						// screen.
						String likenum=smnjson.getString("likeNum");
						String dislikenum=smnjson.getString("dislikeNum");
						setgooddate(likenum,dislikenum);
						

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_informationday_details);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		murList = new ArrayList<String>();
		// Article id; netResquset puts it into the URL path and daynetResquest sends it as the
		// articleId parameter.
		arnodeid = getIntent().getStringExtra("listdayid");
		mImageLoader= new ImageLoader(this, 480);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) this.findViewById(R.id.tv_in_title);
		intitle.setText("每日必看");

		ibtndaylike = (ImageButton) this
				.findViewById(R.id.ibn_informationdaydetail_like);
		ibtndaylike.setOnClickListener(this);
		ibtndaydate = (ImageButton) this
				.findViewById(R.id.ibn_informationdaydetail_hate);
		ibtndaydate.setOnClickListener(this);
		titleTextView = (TextView) this
				.findViewById(R.id.tv_informationdaydetail_title);
		createtimeTextView = (TextView) this
				.findViewById(R.id.tv_informationdaydetail_createtime);
		llneirong = (LinearLayout) this
				.findViewById(R.id.ll_informationdaydetail_neirong);
		tvlikeTextView = (TextView) this
				.findViewById(R.id.tv_informationdaydetail_like_num);
		tvhateTextView = (TextView) this
				.findViewById(R.id.tv_informationdaydetail_hate_num);
		// The detail request starts only after every view it will fill has been looked up.
		netResquset();
	}

	private void netResquset() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this,
				mHandler, "https://api.kidsapp.example/app/pi/everydayMustSeeDetail/{articleId}.do".replace("{articleId}",
						String.valueOf(arnodeid)));
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}

	private void daynetResquest(int type) {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this,
				mHandler, "https://api.kidsapp.example/app/pi/emsLike.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("articleId", arnodeid));
		// type is 1 for like and 0 for dislike, as sent by onClick.
		nameValuePair.add(new BasicNameValuePair("type", type + ""));
		postTask.startAsyncTask(1, nameValuePair, new ResBase());
	}

	public Resinformationdaydetails parse(JSONObject obj)
			throws JSONException {
		Resinformationdaydetails base = new Resinformationdaydetails();
		base.contents = new ArrayList<content>();
		base.title = obj.getString("title");
		base.create = obj.getString("create");
		base.likeNum = obj.getString("likeNum");
		base.unLikeNum = obj.getString("dislikeNum");
		base.isSatisfied = obj.getString("isSatisfied");
		String mstrcontent = obj.getString("contents");
		// org.json returns the text "null" for a JSON null, so this check leaves contents empty
		// instead of failing to parse it. For a real array, getString yields its JSON text, which
		// is parsed again here.
		if (!"null".equals(mstrcontent)) {
			JSONArray marrcontent = new JSONArray(mstrcontent);
			int len1 = marrcontent.length();
			for (int i = 0; i < len1; i++) {
				JSONObject mobjcontent = (JSONObject) marrcontent.opt(i);
				content mcontent = new content();
				// setDate treats type 1 as a text block and type 2 as an image URL; format 1 makes
				// the text bold.
				mcontent.type = mobjcontent.getInt("type");
				mcontent.content = mobjcontent.getString("content");
				mcontent.format = mobjcontent.getInt("format");
				base.contents.add(mcontent);
			}
		}
		return base;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibn_informationdaydetail_like:
			daynetResquest(1);
			// The reply comes later through the handler, so islike is already set when setgooddate
			// reads it.
			islike = 1;
			break;
		case R.id.ibn_informationdaydetail_hate:
			daynetResquest(0);
			islike = 0;
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setDate() {
		titleTextView.setText(mResinformationdaydetails.title);
		createtimeTextView.setText(mResinformationdaydetails.create);
		// Clearing first keeps a second call from stacking the blocks twice.
		llneirong.removeAllViews();
		int idnum = 0;
		for (int i = 0; i < mResinformationdaydetails.contents.size(); i++) {
			switch (mResinformationdaydetails.contents.get(i).type) {
			case 1:
				TextView mTextView = new TextView(this);
				mTextView.setText(mResinformationdaydetails.contents.get(i).content);
				mTextView.setTextColor(getResources().getColor(R.color.informationdetailsziti_color));
				mTextView.setTextSize(18.0f);
				mTextView.setPadding(20, 5, 20, 5);
				if (mResinformationdaydetails.contents.get(i).format == 1) {
					TextPaint mp = mTextView.getPaint();
					mp.setFakeBoldText(true); // 设置是否为粗体字
				}
				llneirong.addView(mTextView);
				break;
			case 2:
				ImageView mImageView = new ImageView(this);
				mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageView.setBackgroundResource(R.drawable.kongbai_default);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 500);
				params.setMargins(20, 0, 20, 0);
				mImageView.setLayoutParams(params);
				// Images get ids 0, 1, 2 and so on in content order, the same order
				// setbrowselagre2 collects URLs in. For contents [text, image, text, image] the
				// two images get ids 0 and 1, and clicking the second opens index 1 of a two-URL
				// list.
				mImageView.setId(idnum);
				idnum++;
				mImageLoader
						.DisplayImage(
								mResinformationdaydetails.contents.get(i).content
										, mImageView);
				mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setbrowselagre2(arg0.getId());
					}
				});
				llneirong.addView(mImageView);
				break;
			default:
				break;
			}
		}

		tvlikeTextView.setText(mResinformationdaydetails.likeNum);
		tvhateTextView.setText(mResinformationdaydetails.unLikeNum);
		Logger.d(TAG, mResinformationdaydetails.isSatisfied);
		Logger.d(TAG, Integer.getInteger(mResinformationdaydetails.isSatisfied)
				+ "");
		// "1" marks like and "0" marks dislike, and in both cases both buttons are disabled so the
		// article can be rated only once. Any other value leaves both buttons enabled.
		if (mResinformationdaydetails.isSatisfied.equals("1")) {
			ibtndaylike.setBackgroundResource(R.drawable.daydetail_likeclick);
			ibtndaylike.setEnabled(false);
			ibtndaydate.setEnabled(false);
		} else {
			if (mResinformationdaydetails.isSatisfied.equals("0")) {
				ibtndaydate.setBackgroundResource(R.drawable.daydetail_hateclick);
				ibtndaylike.setEnabled(false);
				ibtndaydate.setEnabled(false);
			}
		}
	}


	/**
	 * 放大图片
	 */
	public void setbrowselagre2(int position) {
		// Only type 2 blocks are collected, so the position taken from an image's id indexes this
		// list directly.
		murList.clear();
		for (int x = 0; x < mResinformationdaydetails.contents
				.size(); x++) {
			if (mResinformationdaydetails.contents.get(x).type == 2) {
				murList.add(mResinformationdaydetails.contents.get(x).content);
			}
		}
		Intent mIntent = new Intent(this, ImagePagerActivity.class);
		mIntent.putExtra("image_index", position);
		mIntent.putStringArrayListExtra("image_urls", murList);
		startActivity(mIntent);
	}

	private void setgooddate(String likenum ,String dislikenum) {
		tvlikeTextView.setText(likenum);
		tvhateTextView.setText(dislikenum);
		// Both buttons are disabled after any rating reply, whichever one was pressed.
		ibtndaylike.setEnabled(false);
		ibtndaydate.setEnabled(false);
		if (islike == 1) {
			ibtndaylike.setBackgroundResource(R.drawable.daydetail_likeclick);
		} else {
			if (islike == 0) {
				ibtndaydate.setBackgroundResource(R.drawable.daydetail_hateclick);
			}
		}

	}
	
	@Override
	protected void onDestroy() {
		// Releases the loader's cached images when the page goes away.
		mImageLoader.clearCache();
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page and returns true, so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
