/*
 * Plays a downloaded picture book full screen. The intent passes a comma-separated list of page
 * start times in seconds, and each entry becomes one page built from an illustration image and a
 * caption image, while the book's audio track plays alongside. A background thread queues one
 * delayed flip message per later page, and the main-thread handler advances the flipper on each
 * one. Pausing, stopping and flinging clear the queued flips; resuming and restarting queue them
 * again from the audio position, and a fling seeks the audio to the new page's time. Taps toggle
 * the overlay buttons, the share popup reports back through handleMessage, and onPause saves the
 * shown page as the article's progress.
 */
package com.veltedor.babyplan.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.sharesdk.ShareModel;
import com.veltedor.babyplan.sharesdk.SharePopupWindow;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.BitMapUtil;
import com.veltedor.babyplan.view.FileUtils;

import java.util.HashMap;

public class PlayingCartoonActivity extends Activity implements View.OnClickListener, PlatformActionListener,
		Handler.Callback, GestureDetector.OnGestureListener {
	private LinearLayout illustrationLayout, captionLayout;
	private Bitmap bp_illustration, bp_caption;
	private ImageView playing_cartoon_open, playing_cartoon_back, playing_cartoon_share;
	private MediaPlayer mediaPlayer;
	/**
	 * Base folder of downloaded books; a book named by spell keeps spell_audio.mp3,
	 * illustration/<time>.jpg and caption/<time>.png under local/spell/.
	 */
	private String spell, local = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaobeiDeDown/"
			+ "huiben", articleId;
	/**
	 * Fixed share content, copied into the ShareModel each time the share button is tapped.
	 */
	private String text = "精彩不断！我在使用宝贝德观看好玩的宝宝动画，你也来安装吧",
			imageurl = "http://img.example/upload/app/logo.png", titleurl = "", title = "宝贝德",
			SiteUrl = "http://203.0.113.8/upload/app/BabyDePlan.apk", imagePath = FileUtils.getSDcardShareImagePath();
	private SharePopupWindow share;
	public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY";
	private GestureDetector detector;
	private ViewFlipper flipper;
	private String playTimes;
	private String[] timesStrings;
	/**
	 * Keys are page indices as decimal strings ("0", "1", ...); values are the split time strings,
	 * untrimmed.
	 */
	private HashMap<String, String> timeHashMap = null;// 页面索引对应的时间
	private MyApplication mapp;
	private Boolean isClicked = false;
	/**
	 * Written by AutoPlayThread and by onFling, so it reflects whichever ran last.
	 */
	private int curIndex = 0;// 节点索引
	private int maxIndex = 0;// 最大节点索引
	private int fipperTime = 0;// 翻页节点时间
	/**
	 * Set once to the first page's time; the thread measures every flip delay from it.
	 */
	private int curTime = 0;// 当前节点时间
	/**
	 * Volatile because the main thread writes it while AutoPlayThread reads it in its loop
	 * condition.
	 */
	private volatile boolean playStatus = false;// 播放状态
	private DownlaodSqlTool sqlTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout must be in place before the header is added over it and before findViewById.
		setContentView(R.layout.playing_cartoon_activity);
		sqlTool = new DownlaodSqlTool(PlayingCartoonActivity.this);
		ShareSDK.initSDK(PlayingCartoonActivity.this);
		mapp = (MyApplication) getApplication();
		playTimes = getIntent().getStringExtra("playTimes");
		spell = getIntent().getStringExtra("spell");
		articleId = getIntent().getStringExtra("articleId");
		initView();
		detector = new GestureDetector(this);
		// The flipper must be assigned before startPlayCartoon, which adds the pages to it.
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
		startPlayCartoon();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		View v = LayoutInflater.from(this).inflate(R.layout.playing_cartoon_item_head, null);
		playing_cartoon_back = (ImageView) v.findViewById(R.id.playing_cartoon_back);
		playing_cartoon_open = (ImageView) v.findViewById(R.id.playing_cartoon_open);
		playing_cartoon_share = (ImageView) v.findViewById(R.id.playing_cartoon_share);
		// The header is added on top of the content view, so its buttons float over the pages.
		addContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		playing_cartoon_back.setOnClickListener(this);
		playing_cartoon_open.setOnClickListener(this);
		playing_cartoon_share.setOnClickListener(this);

	}

	/**
	 * 转换map
	 * 
	 * @param string
	 * @return
	 */
	private HashMap<String, String> getHashMap(String string) {
		// Example: "0,5,12" gives {"0":"0","1":"5","2":"12"}. Trailing empty entries are dropped
		// by split, and an empty string gives one empty entry.
		HashMap<String, String> temp = new HashMap<String, String>();
		String[] strings = string.split(",");
		for (int i = 0; i < strings.length; i++) {
			temp.put(i + "", strings[i]);
		}
		return temp;
	}

	private void startPlayCartoon() {
		try {
			// Any exception from here on skips the remaining steps, so the audio, playStatus and
			// the thread may never start.
			timeHashMap = getHashMap(playTimes);
			for (int i = 0; i < timeHashMap.size(); i++) {
				flipper.addView(addTextView(timeHashMap.get(i + "").toString()));
			}

			mediaPlayer = new MediaPlayer();
			Log.d("zg", local + "/" + spell + "/" + spell + "_audio.mp3");
			mediaPlayer.setDataSource(local + "/" + spell + "/" + spell + "_audio.mp3");
			// prepare() is synchronous, so start() runs only once the file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();

			timesStrings = playTimes.split(",");
			// With a single time entry maxIndex is 0, and the thread queues no flips.
			maxIndex = timesStrings.length - 1;
			Log.d("zg:", maxIndex + ";" + curIndex);
			// Non-numeric text or surrounding spaces make Integer.valueOf throw, which the catch
			// absorbs.
			curTime = Integer.valueOf(timesStrings[curIndex]);
			playStatus = true;
			// The thread object is created with the activity, so it can be started only once.
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 翻页View
	 * 
	 * @param timer
	 *            时间
	 * @return View
	 */
	@SuppressLint("NewApi")
	private View addTextView(String timer) {
		View v = LayoutInflater.from(this).inflate(R.layout.playing_cartoon_item, null);
		bp_illustration = BitMapUtil.loadResBitmap(local + "/" + spell + "/" + "illustration" + "/" + timer + ".jpg",
				4);
		// The fields are overwritten for every page, so after the loop they hold only the last
		// page's bitmaps, which are the ones distoryBitmap recycles.
		bp_caption = BitMapUtil.loadResBitmap(local + "/" + spell + "/" + "caption" + "/" + timer + ".png", 2);
		illustrationLayout = (LinearLayout) v.findViewById(R.id.bg1);
		// setBackground needs API 16, which is what the NewApi suppression covers.
		illustrationLayout.setBackground(new BitmapDrawable(bp_illustration));
		captionLayout = (LinearLayout) v.findViewById(R.id.bg2);
		captionLayout.setBackground(new BitmapDrawable(bp_caption));
		return v;

	}

	/**
	 * Does not sleep: it queues every later page's flip in one pass and then ends. Example: times
	 * "0,5,12" queue flips at 5000 ms and 12000 ms, and curIndex ends at 2.
	 */
	public class AutoPlayThread extends Thread {
		@Override
		public void run() {
			// 为之后的每个节点预先发送延时翻页消息
			while (playStatus && curIndex < maxIndex) {
				try {
					int time = Integer.valueOf(timesStrings[curIndex + 1]);
					// curTime does not change inside the loop, so each delay is counted from the
					// first page's time, not from the previous page.
					fipperTime = time - curTime;
					Log.d("zg:", fipperTime + ";" + curIndex);
					// The times are in seconds and the delay is in milliseconds.
					mHandler.sendEmptyMessageDelayed(0, fipperTime * 1000);
					curIndex++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	AutoPlayThread thread = new AutoPlayThread();
	/**
	 * Built on the main thread with the activity, so handleMessage runs there and may touch the
	 * flipper even when the message comes from AutoPlayThread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				flipper.showNext();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.playing_cartoon_back:
			PlayingCartoonActivity.this.finish();
			break;
		case R.id.playing_cartoon_open:
			// Both stay null if startup failed before they were set.
			if (mediaPlayer == null || timesStrings == null) {
				break;
			}
			if (playStatus) {
				mediaPlayer.pause();
				playing_cartoon_open.setImageResource(R.drawable.playing_cartoon_close);
				playStatus = false;
				if (mHandler != null) {
					// This drops every pending flip at once. Resuming queues them again from the audio's position.
					mHandler.removeMessages(0);
				}
			} else {
				mediaPlayer.start();
				playing_cartoon_open.setImageResource(R.drawable.playing_cartoon_open);
				playStatus = true;
				// Queues the flips of the pages after the shown one again, timed from where the audio is.
				for (int i = flipper.getDisplayedChild() + 1; i < timesStrings.length; i++) {
					// Example: times "0,5,12", page 0 shown and audio at 3000 ms give delays of
					// 2000 ms and 9000 ms.
					mHandler.sendEmptyMessageDelayed(0, Integer.valueOf(timesStrings[i]) * 1000 - mediaPlayer.getCurrentPosition());
				}

			}

			break;
		case R.id.playing_cartoon_share:
			// A new popup is created on each tap; the listener routes share results to onComplete,
			// onError and onCancel.
			share = new SharePopupWindow(PlayingCartoonActivity.this);
			share.setPlatformActionListener(this);
			ShareModel model = new ShareModel();
			model.setText(text);
			model.setTitle(title);
			model.setTitleurl(titleurl);
			model.setSiteUrl(SiteUrl);
			model.setImagePath(imagePath);
			share.initShareParams(model);
			share.showShareWindow();
			// 显示窗口
			share.showAtLocation((View) PlayingCartoonActivity.this.findViewById(R.id.playing_cartoon_share),
			Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The progress is the page shown, counted from 1; the last page makes it equal to the page count.
		sqlTool.updateCartoonProgress(articleId, flipper.getDisplayedChild() + 1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// playStatus is left as it was, so onRestart can tell whether playback should resume.
		if (mediaPlayer != null) {
			// 音频
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		// Queued flips would otherwise keep firing while the audio is paused.
		mHandler.removeMessages(0);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mediaPlayer != null && playStatus) {
			mediaPlayer.start();
			// Same requeue as the resume branch of onClick: each later page is delayed by its time
			// minus the current audio position.
			for (int i = flipper.getDisplayedChild() + 1; i < timesStrings.length; i++) {
				mHandler.sendEmptyMessageDelayed(0, Integer.valueOf(timesStrings[i]) * 1000 - mediaPlayer.getCurrentPosition());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pending flips are removed before the flipper's pages are torn down.
		mHandler.removeMessages(0);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		distoryBitmap();
		flipper.removeAllViews();
		super.onDestroy();
	}

	/**
	 * 释放图片资源
	 */
	public void distoryBitmap() {
		if (bp_illustration != null) {
			if (!bp_illustration.isRecycled()) {
				bp_illustration.recycle();
			}
		}
		if (bp_caption != null) {
			if (!bp_caption.isRecycled()) {
				bp_caption.recycle();
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch the views do not consume goes to the gesture detector, which calls onDown
		// and onFling.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Each touch toggles the overlay; since isClicked starts false, the first touch hides the
		// buttons.
		if (isClicked) {
			playing_cartoon_back.setVisibility(View.VISIBLE);
			playing_cartoon_open.setVisibility(View.VISIBLE);
			playing_cartoon_share.setVisibility(View.VISIBLE);
			isClicked = false;
		} else {
			playing_cartoon_back.setVisibility(View.GONE);
			playing_cartoon_open.setVisibility(View.GONE);
			playing_cartoon_share.setVisibility(View.GONE);
			isClicked = true;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean isFling = false;
		// A drag of more than 120 px to the left moves to the next page; more than 120 px to the
		// right moves back.
		if (e1.getX() - e2.getX() > 120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
				// playStatus stays true only if the audio is actually playing, so a paused book
				// remains paused after the swipe.
				playStatus = playStatus && mediaPlayer.isPlaying();
				if (mHandler != null) {
					// Dropped flips are queued again only by the resume branch of onClick or by
					// onRestart.
					mHandler.removeMessages(0);
				}
				flipper.showNext();
				int next = flipper.getDisplayedChild();
				Log.d("next", next + "");
				// Example: with times "0,5,12", flinging to page 1 seeks the audio to 5000 ms.
				int timer = Integer.parseInt(timeHashMap.get(next + ""));
				mediaPlayer.seekTo(timer * 1000);
				isFling = true;
				curIndex++;
			} else {
				MyToast.showToast(getApplicationContext(), "已经是最后一个了.");
			}
		} else if (e1.getX() - e2.getX() < -120) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			playStatus = playStatus && mediaPlayer.isPlaying();
			if (mHandler != null) {
				mHandler.removeMessages(0);
			}
			// The flips are cleared even when the first page is already shown.
			if (flipper.getDisplayedChild() != 0) {
				flipper.showPrevious();
				int next = flipper.getDisplayedChild();
				Log.d("next", next + "");
				int timer = Integer.parseInt(timeHashMap.get(next + ""));
				mediaPlayer.seekTo(timer * 1000);
				isFling = true;
				curIndex--;
			} else {
				MyToast.showToast(getApplicationContext(), "已经是第一个了.");
			}

		}

		return isFling;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		// what 0 makes handleMessage show no toast and only dismiss the popup.
		msg.what = 0;
		UIHandler.sendMessage(msg, PlayingCartoonActivity.this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
		Message msg = new Message();
		// what stays 0, so handleMessage ignores arg1, arg2 and obj and only dismisses the popup.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, PlayingCartoonActivity.this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Log.d("错误信息", throwable.toString());
		Message msg = new Message();
		// what 1 is the only value for which handleMessage shows the failure toast.
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(PlayingCartoonActivity.this, "分享失败，请检查是否安装应用.", Toast.LENGTH_SHORT).show();
		}
		// Every share result, including success and cancel, closes the popup if one was opened.
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

}
