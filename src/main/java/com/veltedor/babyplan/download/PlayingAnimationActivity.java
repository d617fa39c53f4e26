/*
 * Plays an animation either as a web page in a WebView or as a video through a MediaPlayer drawn
 * on a SurfaceView, chosen once in onCreate from the AnimationEn in the intent. In video mode the
 * source is a local mp4 when one exists, else the remote URL, and playUrl runs on a worker thread.
 * Two one-second timers feed the seek bar through handleProgress and the time label through a
 * "currentplay" broadcast to this activity's own receiver. A sleep countdown and a repeat count
 * chosen in a popup are stored in MyApplication and drive handler and onCompletion. onDestroy
 * releases the player, cancels the timers and records the animation as recently played.
 */
package com.veltedor.babyplan.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.entity.AnimationEn;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.sharesdk.ShareModel;
import com.veltedor.babyplan.sharesdk.SharePopupWindow;
import com.veltedor.babyplan.view.FileUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself as the listener for player events, clicks, ShareSDK results,
 * UIHandler messages and surface lifecycle, so each callback below shares the fields of this one
 * instance.
 */
public class PlayingAnimationActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, View.OnClickListener, PlatformActionListener, Handler.Callback,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {

	private SurfaceView sfView;
	private SurfaceHolder surfaceHolder;
	private RelativeLayout animation_relativelayout_title, animation_relativelayout_bottom;
	private TextView animation_textview_start_time, animation_textview_end_time, animation_textview_clock_time,
			animation_textview_clock_num;
	private TextView animation_textview_name;
	private ImageView animation_textview_share, animation_textview_clock, animation_onup, animation_play, animation_next;

	private SeekBar seekbar;
	private boolean isPlaying;
	/**
	 * Last playback position in milliseconds; smTimerTask writes it on the timer thread and the
	 * receiver writes it again on the main thread.
	 */
	private int current;

	private MediaPlayer mediaPlayer;// 媒体播放器
	public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY";
	private String text = "精彩不断！我在使用宝贝德观看好玩的宝宝动画，你也来安装吧";
	private String imageurl = "http://upload.app.example/upload/app/logo.png";

	private String title = "宝贝德";
	private String titleurl = "http://192.168.0.250:8080/mobile/web/webShare/share.do?type=7&articleId=602";
	private String imagePath = FileUtils.getSDcardShareImagePath();

	private int videoWidth;// 宽度
	private int videoHeight;// 高度
	private String fileName;// 播放地址
	private int currentPosition = 0;

	/**
	 * Play button state: 0 nothing loaded yet, 1 playing, 2 paused; onClick moves between these
	 * and onStop and onRestart force 2 and 1.
	 */
	private int playstuate = 0;
	private SharePopupWindow share;
	private AnimationEn animationEn;
	/**
	 * True while the title and bottom bars are shown; each tap on the video flips it.
	 */
	private boolean isClickSfview = true;

	private PopupWindow dialogWin;
	private Button btnDialogCancel;
	private Button btnDialogOK;
	/**
	 * Sleep countdown in seconds; the countdown task decrements it on its timer thread and handler
	 * reads it on the main thread.
	 */
	private int timedaojishi;
	/**
	 * Number of plays still to go; 0 means no repeat count has been chosen.
	 */
	private int timeNum = 0;
	/**
	 * The sleep countdown's task and timer; stopTimer cancels and clears both so a new countdown
	 * never runs beside an old one.
	 */
	public TimerTask timerTask = null;
	public Timer timer = null;
	private MyApplication mapp;

	private WebView wbView;
	private List<String> urlList;
	/**
	 * Downloaded clips are looked up here as spell + ".mp4".
	 */
	private String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaobeiDeDown/mp4";
	/**
	 * Drives mTimerTask (seek bar); mstarttime below drives smTimerTask (time label). Both are
	 * created with the instance but scheduled only in video mode, and onDestroy cancels both in
	 * either mode.
	 */
	private Timer mTimer = new Timer();
	private Timer mstarttime = new Timer();
	private RadioGroup radioGroup1, radioGroup2;
	private RadioButton ck_btn1, ck_btn2, ck_btn3, ck_btn4, ck_btn0, ck_btn5;
	private RadioButton ck_tv0, ck_tv1, ck_tv2, ck_tv3, ck_tv4, ck_tv5;
	// 网页动画：只有WebView，没有播放器和控件
	private boolean ifWeb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout is laid out full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Log.d("zdd", "--------------------oncreate-----------------");
		setContentView(R.layout.playing_animation_activity);

		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		mapp = (MyApplication) getApplication();
		// The "list" extra must hold an AnimationEn; its fields are read directly from here on.
		animationEn = (AnimationEn) getIntent().getSerializableExtra("list");
		titleurl = animationEn.shareUrl;
		// Created in both modes because onDestroy calls updateNearPlay whichever mode was chosen.
		sqlTool = new DownlaodSqlTool(this);
		sfView = (SurfaceView) this.findViewById(R.id.animation_view);
		wbView = (WebView) findViewById(R.id.animation_webview);
		animation_relativelayout_bottom = (RelativeLayout) this.findViewById(R.id.animation_relativelayout_bottom);
		// Boolean.TRUE.equals treats a null ifWeb as false, so such entries play as video.
		ifWeb = Boolean.TRUE.equals(animationEn.ifWeb);
		if (ifWeb) {
			sfView.setVisibility(View.INVISIBLE);
			animation_relativelayout_bottom.setVisibility(View.INVISIBLE);
			wbView.setVisibility(View.VISIBLE);
			showWebVideo();
		} else {
			sfView.setVisibility(View.VISIBLE);
			animation_relativelayout_bottom.setVisibility(View.VISIBLE);
			wbView.setVisibility(View.INVISIBLE);
			showServerVieo();
		}
	}

	@SuppressLint("NewApi")
	private void showServerVieo() {
		// For spell "abc" this checks localPath + "/abc.mp4"; only when that file is missing is
		// the remote videoUrl used.
		File file = new File(localPath + "/" + animationEn.spell + ".mp4");
		if (!file.exists()) {
			fileName = animationEn.videoUrl;
		} else {
			fileName = localPath + "/" + animationEn.spell + ".mp4";
		}
		seekbar = (SeekBar) findViewById(R.id.animation_seekbar);
		seekbar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		sfView = (SurfaceView) this.findViewById(R.id.animation_view);
		sfView.setOnClickListener(this);
		surfaceHolder = sfView.getHolder();
		// 自己添加的Callback
		surfaceHolder.addCallback(this);
		// The player must exist before findview, which sets its completion listener, and before
		// surfaceCreated, which Android calls only after onCreate has returned.
		mediaPlayer = new MediaPlayer();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Both tasks tick every 1000 ms from now on but return at once while the player is null or
		// not playing.
		mTimer.schedule(mTimerTask, 0, 1000);
		mstarttime.schedule(smTimerTask, 0, 1000);

		findview();
		setview();

		IntentFilter filter = new IntentFilter();
		filter.addAction("currentplay");
		// Registered only in video mode, matching the ifWeb check around unregisterReceiver in
		// onDestroy.
		registerReceiver(receiver, filter);

		playstuate = 1;
		// prepare inside playUrl blocks until the source is ready, so loading runs off the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				playUrl(fileName);
			};
		}.start();
		animation_play.setBackground(getResources().getDrawable(R.drawable.animation_pause));
	}

	private void showWebVideo() {

		fileName = animationEn.outsideUrl;

		// JavaScript and file access are switched on for the page; zoom controls are built in.
		WebSettings webSettings = wbView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		// 加载需要显示的网页
		wbView.loadUrl(fileName);
		wbView.setWebViewClient(new webViewClient());

	}

	/**
	 * Returning true after loading the URL itself keeps every link the page follows inside this
	 * WebView.
	 */
	private class webViewClient extends WebViewClient {
		// 防止加载网页时调起系统浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private DownlaodSqlTool sqlTool;

	/**
	 * Looks up recent-play rows by spell: an empty result inserts this animation, otherwise the
	 * first row is updated with its own spell and stored lastPlay value.
	 */
	private void updateNearPlay(AnimationEn animationEn) {
		List<AnimationEn> animationEnsList = sqlTool.getNearplayAnimaitionByName(animationEn.spell);
		if (animationEnsList.size() == 0) {
			sqlTool.insertNearplayAnimation(animationEn);
		} else {
			sqlTool.updateNearplayAnimation(animationEnsList.get(0).spell, animationEnsList.get(0).lastPlay);
		}
	}

	private void setview() {
		// title must be non-null here, or toString throws during onCreate.
		animation_textview_name.setText(animationEn.title.toString());
	}

	private void findview() {
        animation_relativelayout_title = (RelativeLayout) findViewById(R.id.animation_relativelayout_title);
		animation_textview_name = (TextView) findViewById(R.id.animation_textview_name);
		animation_textview_start_time = (TextView) findViewById(R.id.animation_textview_start_time);
		animation_textview_end_time = (TextView) findViewById(R.id.animation_textview_end_time);
		animation_textview_clock_time = (TextView) findViewById(R.id.animation_textview_clock_time);
		animation_textview_clock_num = (TextView) findViewById(R.id.animation_textview_clock_num);

		animation_textview_share = (ImageView) findViewById(R.id.animation_textview_share);
		animation_textview_clock = (ImageView) findViewById(R.id.animation_textview_clock);
		animation_onup = (ImageView) findViewById(R.id.animation_onup);
		animation_next = (ImageView) findViewById(R.id.animation_next);
		animation_play = (ImageView) findViewById(R.id.animation_play);

		animation_textview_share.setOnClickListener(this);
		animation_textview_clock.setOnClickListener(this);
		animation_onup.setOnClickListener(this);
		animation_next.setOnClickListener(this);
		animation_play.setOnClickListener(this);
		// Needs mediaPlayer already created, which showServerVieo does before calling findview.
		mediaPlayer.setOnCompletionListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.animation_textview_share:
			share = new SharePopupWindow(this);
			share.setPlatformActionListener(this);

			ShareModel model = new ShareModel();
			model.setText(text);
			model.setTitle(title);
			model.setTitleurl(titleurl);
			model.setImagePath(imagePath);
			share.initShareParams(model);
			share.showShareWindow();
			// The share popup is shown centred over the playing_animation_share view; results come
			// back through the PlatformActionListener methods below.
			share.showAtLocation((View) findViewById(R.id.playing_animation_share), Gravity.CENTER, 0, 0);

			break;
		// 定时
		case R.id.animation_textview_clock:
			// A new popup is inflated on every tap so its radio buttons reflect the values
			// currently stored in MyApplication.
			initDialogWin();
			// Offset 150 by 150 pixels from the centre of the anchor view.
			dialogWin.showAtLocation((View) findViewById(R.id.playing_animation_share), Gravity.CENTER, 150, 150);
			dialogWin.update();
			break;
		// 隐藏或显示

		case R.id.animation_view:
			if (isClickSfview) {
				animation_relativelayout_title.setVisibility(View.GONE);
				animation_relativelayout_bottom.setVisibility(View.GONE);
				isClickSfview = false;
			} else {
				animation_relativelayout_title.setVisibility(View.VISIBLE);
				animation_relativelayout_bottom.setVisibility(View.VISIBLE);
				isClickSfview = true;
			}

			break;

		// 播放暂停
		case R.id.animation_play:

			// State 0 loads and starts the source on a worker thread, 1 pauses and becomes 2, 2
			// resumes the prepared player and becomes 1; the icon always shows the action the next
			// tap performs.
			if (playstuate == 0) {
				playstuate = 1;

				new Thread() {
					@Override
					public void run() {
						playUrl(fileName);

					};
				}.start();

				animation_play.setBackground(getResources().getDrawable(R.drawable.animation_pause));
			} else if (playstuate == 1) {
				pause();
				playstuate = 2;
				animation_play.setBackground(getResources().getDrawable(R.drawable.animation_play));
			} else if (playstuate == 2) {
				play();
				playstuate = 1;
				animation_play.setBackground(getResources().getDrawable(R.drawable.animation_pause));
			}

			break;
		// 重播
		case R.id.animation_onup:
			// Restarts from the beginning by resetting and reloading the same source; playstuate
			// and the icon are left unchanged.
			new Thread() {
				@Override
				public void run() {
					playUrl(fileName);

				};
			}.start();
			break;

		default:
			break;
		}
	}

	// 播放
	public void play() {
		mediaPlayer.start();
	}

	// 网络播放
	public void playUrl(String videoUrl) {
		// Sequence reset, setDataSource, prepare, start; any exception is printed and swallowed,
		// so a failing source leaves the player idle with no message to the user.
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepare();// 缓冲
			mediaPlayer.start();// 播放

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 重播
	protected void replay() {

		// Rewinds only a playing player; otherwise only isPlaying is cleared.
		if (null != mediaPlayer && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
			Toast.makeText(this, "重新播放", 0).show();
			return;

		}

		isPlaying = false;

	}

	// 停止播放
	protected void stop() {
		// Acts only while playing, then releases the player and drops the reference.
		if (null != mediaPlayer && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
		}
	}

	// 暂停
	protected void pause() {
		// The play view is made visible after pausing; start below hides it again.
		mediaPlayer.pause();
		animation_play.setVisibility(View.VISIBLE);

	}

	// 继续播放
	protected void start() {
		mediaPlayer.start();
		animation_play.setVisibility(View.GONE);
	}

	/**
	 * Milliseconds to "mm:ss" with minutes wrapped at 60: 3725000 ms is 3725 s, so 62 min 5 s, and
	 * 62 % 60 gives "02:05".
	 */
	public String toTime(int time) {

		int minute = time / 1000 / 60;
		int second = time / 1000 % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * Same format as toTime but takes seconds, with minutes not wrapped. 900 gives "15:00", and
	 * 5400 (90 min) gives "90:00".
	 */
	public String toTimeFroms(int time) {

		int minute = time / 60;
		int second = time % 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, PlayingAnimationActivity.this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, PlayingAnimationActivity.this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// what 1 makes handleMessage show the failure toast before dismissing the popup.
		Log.d("错误信息", arg2.toString());
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, PlayingAnimationActivity.this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 1 shows a toast; every message dismisses the share popup if one was opened.
		// Returning false lets further handling run.
		if (msg.what == 1) {
			Toast.makeText(PlayingAnimationActivity.this, "分享失败，请检查是否安装应用.", Toast.LENGTH_SHORT).show();
		}

		if (share != null) {
			share.dismiss();
		}

		return false;
	}

	/**
	 * Created during field initialisation on the main thread, so seek bar updates posted from
	 * mTimerTask run there.
	 */
	Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Wrapped in try because the player may have been released or set to null between
				// posting and handling this message.
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				if (duration > 0) {
					// 计算进度（获取进度条最大刻度*当前音乐播放位置 / 当前音乐时长）
					long pos = seekbar.getMax() * position / duration;
					seekbar.setProgress((int) pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	TimerTask smTimerTask = new TimerTask() {
		@Override
		public void run() {
			// A local copy keeps the null check and the calls on the same object even if the main
			// thread clears the field meanwhile; IllegalStateException from a released player ends
			// the tick.
			MediaPlayer player = mediaPlayer;
			try {
				if (player == null || !player.isPlaying()) {
					return;
				}
				current = player.getCurrentPosition();
			} catch (IllegalStateException e) {
				return;
			}
			
			Intent intent = new Intent();
			intent.setAction("currentplay");
			
			intent.putExtra("current", current);
			// Broadcast to this activity's own receiver so the label update happens on the main
			// thread.
			sendBroadcast(intent);
		}
	};

	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			MediaPlayer player = mediaPlayer;
			try {
				if (player == null || !player.isPlaying()) {
					return;
				}
			} catch (IllegalStateException e) {
				return;
			}

			// Skips updates while the user holds the bar so the thumb is not moved under the
			// finger.
			if (!seekbar.isPressed()) {
				handleProgress.sendEmptyMessage(0);
			}

		}
	};

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Log.d("zdd", "--------------------receiver------------" + arg1.getAction());
			if (arg1.getAction().equals("currentplay")) {
				try {
					Log.d("zdd", "--------------------receiver22222222222------------");
					current = arg1.getIntExtra("current", 0);
					animation_textview_start_time.setText(toTime(current));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Main-thread handler for the sleep countdown and repeat counter: -1 means time is up, 1 is a
	 * countdown tick, 2 refreshes the remaining play count.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				animation_textview_clock_time.setText("00:00");
				// The sleep time is up: the countdown stops and so does the playback.
				stopTimer();
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					pause();
					playstuate = 2;
					animation_play.setBackground(getResources().getDrawable(R.drawable.animation_play));
				}
				break;
			case 1:
				Log.d("timedaojishi", timedaojishi + "");
				// setTime also writes the remaining seconds to MyApplication on every tick, so a
				// reopened popup sees the partly used value.
				setTime(timedaojishi);
				break;
			case 2:
				animation_textview_clock_num.setText(timeNum + "");
				break;

			}
		};
	};

	/**
	 * Shows seconds through toTimeFroms, e.g. 1800 gives "30:00", and stores them in MyApplication
	 * for the popup and the OK handler.
	 */
	public void setTime(int time) {
		Log.d("zg", "time:" + time);

		animation_textview_clock_time.setText(new StringBuilder(String.valueOf(toTimeFroms(time))).toString());
		mapp.setTimedaojishi(time);
	}

	/**
	 * Shows the play count and stores it in MyApplication, which the OK handler reads back.
	 */
	public void setTimenNum(int timeNum) {
		Log.d("zg", "timeNum:" + timeNum);

		animation_textview_clock_num.setText(new StringBuilder(String.valueOf(timeNum)).toString());
		mapp.setTimeNum(timeNum);
	}

	/**
	 * Does nothing for members already cleared, so it can run before each new countdown, when time
	 * is up and in onDestroy.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("zdd", "------------------onstart----------------------");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("zdd", "------------------onresume----------------------");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("zdd", "------------------onpause----------------------");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A web page has no player and no controls.
		if (ifWeb) {
			return;
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			pause();
		}
		// Set to 2 even when nothing was playing, so the next tap on the play button calls play
		// rather than reloading.
		playstuate = 2;
		animation_play.setBackground(getResources().getDrawable(R.drawable.animation_play));
		Log.d("zdd", "------------------onstop----------------------");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("zdd", "------------------onrestart----------------------");
		// Same reason as in onStop: web mode has no player to resume.
		if (ifWeb) {
			return;
		}
		// A surviving player is resumed; if surfaceDestroyed released it, the else branch builds a
		// new one and reloads fileName from the start.
		if (mediaPlayer != null) {
			play();
			playstuate = 1;
			animation_play.setBackground(getResources().getDrawable(R.drawable.animation_pause));
		} else {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			surfaceHolder = sfView.getHolder();
			// 自己添加的Callback
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			playstuate = 1;
			new Thread() {
				@Override
				public void run() {
					playUrl(fileName);

				};
			}.start();

			animation_play.setBackground(getResources().getDrawable(R.drawable.animation_pause));
		}

	}

	@Override
	protected void onDestroy() {
		// Order: receiver off (video mode only), player released, all timers cancelled, then the
		// recent-play record written.
		Log.d("zdd", "------------------ondestroy----------------------");
		if (!ifWeb) {
			unregisterReceiver(receiver);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		stopTimer();
		mTimer.cancel();
		mstarttime.cancel();

		updateNearPlay(animationEn);

		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Runs each time the surface appears; attaches the player to it and registers the buffering
	 * and prepared listeners, printing any failure.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Leaving the screen destroys the surface, so the player is stopped and released here;
		// onRestart then sees null and rebuilds it.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Starts playback only when the source reports a non-zero video size.
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		if (videoHeight != 0 && videoWidth != 0) {
			mp.start();
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// MediaPlayer reports buffering as a percentage, which becomes the bar's secondary
		// progress.
		seekbar.setSecondaryProgress(bufferingProgress);

	}

	// mediaplayer 播放结束
	@Override
	public void onCompletion(MediaPlayer mp) {

		Log.d("zdd", "-----------------mediaplayer completion -------------" + timeNum);
		// timeNum is the number of plays still to go. At 1 or below, including the unset 0, the
		// player stops after this play and is kept for a replay (onDestroy releases it). Otherwise
		// the clip restarts from the end and the counter drops by one, and message 2 refreshes its
		// label on the main thread.
		if (timeNum <= 1) {
			Log.d("zdd", "-----------------mediaplayer completion----------");
		} else {

			mediaPlayer.start();
			timeNum = timeNum - 1;
			handler.sendEmptyMessage(2);

		}

	}

	/**
	 * Converts bar progress to a target time while dragging and seeks only once the finger lifts.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// With duration 120000 ms, progress 25 and max 100 the stored target is 30000 ms.
			this.progress = mediaPlayer.getDuration() * progress / seekBar.getMax();
			// Refreshes the end-time label on every change, including the ones handleProgress
			// makes each second.
			animation_textview_end_time.setText(toTime(mediaPlayer.getDuration()));

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mediaPlayer.seekTo(progress);

		}
	}

	/**
	 * Builds a full-screen focusable popup for the sleep timer and repeat count. Radio buttons
	 * matching the stored values are preselected, each new choice is written to MyApplication at
	 * once, OK starts the countdown from the stored seconds and Cancel restores the earlier time.
	 */
	private void initDialogWin() {
		View view = LayoutInflater.from(this).inflate(R.layout.play_animation_time, null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);
		// btnDialogCancel is bound to the btn_ok view and btnDialogOK to btn_cancel; the labels
		// and handlers set below follow the field names.
		btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
		btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);
		// Captured before any radio change so Cancel can put the time back; the play count is not
		// restored.
		final int savedTime = (int) mapp.getTimedaojishi();

		radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
		ck_btn0 = (RadioButton) view.findViewById(R.id.ck_btn0);
		ck_btn1 = (RadioButton) view.findViewById(R.id.ck_btn1);
		ck_btn2 = (RadioButton) view.findViewById(R.id.ck_btn2);
		ck_btn3 = (RadioButton) view.findViewById(R.id.ck_btn3);
		ck_btn4 = (RadioButton) view.findViewById(R.id.ck_btn4);
		ck_btn5 = (RadioButton) view.findViewById(R.id.ck_btn5);

		// Only exact preset values check a button: a countdown left at 1799 s after one tick
		// matches none of them.
		if (mapp.getTimedaojishi() == 15 * 60) {
			ck_btn0.setChecked(true);
		}
		if (mapp.getTimedaojishi() == 30 * 60) {
			ck_btn1.setChecked(true);
		}
		if (mapp.getTimedaojishi() == 45 * 60) {
			ck_btn2.setChecked(true);
		}
		if (mapp.getTimedaojishi() == 60 * 60) {
			ck_btn3.setChecked(true);
		}
		if (mapp.getTimedaojishi() == 90 * 60) {
			ck_btn4.setChecked(true);
		}
		if (mapp.getTimedaojishi() == 120 * 60) {
			ck_btn5.setChecked(true);
		}
		radioGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				Log.d("zg", "checkedId:" + checkedId);
				if (checkedId == R.id.ck_btn0) {
					timedaojishi = 15 * 60;
				}
				if (checkedId == R.id.ck_btn1) {
					timedaojishi = 30 * 60;
				}
				if (checkedId == R.id.ck_btn2) {
					timedaojishi = 45 * 60;
				}
				if (checkedId == R.id.ck_btn3) {
					timedaojishi = 60 * 60;
				}
				if (checkedId == R.id.ck_btn4) {
					timedaojishi = 90 * 60;
				}
				if (checkedId == R.id.ck_btn5) {
					timedaojishi = 120 * 60;
				}

				// Updates the label and MyApplication at once, before OK is pressed.
				setTime(timedaojishi);
			}
		});

		radioGroup2 = (RadioGroup) view.findViewById(R.id.radioGroup2);
		ck_tv0 = (RadioButton) view.findViewById(R.id.ck_tv0);
		ck_tv1 = (RadioButton) view.findViewById(R.id.ck_tv1);
		ck_tv2 = (RadioButton) view.findViewById(R.id.ck_tv2);
		ck_tv3 = (RadioButton) view.findViewById(R.id.ck_tv3);
		ck_tv4 = (RadioButton) view.findViewById(R.id.ck_tv4);
		ck_tv5 = (RadioButton) view.findViewById(R.id.ck_tv5);

		if (mapp.getTimeNum() == 1) {
			ck_tv0.setChecked(true);
		}
		if (mapp.getTimeNum() == 2) {
			ck_tv1.setChecked(true);
		}
		if (mapp.getTimeNum() == 3) {
			ck_tv2.setChecked(true);
		}
		if (mapp.getTimeNum() == 4) {
			ck_tv3.setChecked(true);
		}
		if (mapp.getTimeNum() == 5) {
			ck_tv4.setChecked(true);
		}
		if (mapp.getTimeNum() == 6) {
			ck_tv5.setChecked(true);
		}
		radioGroup2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each choice writes timeNum and MyApplication at once, so it takes effect even if
				// the popup is cancelled.
				if (checkedId == R.id.ck_tv0) {
					timeNum = 1;
					setTimenNum(timeNum);
				}
				if (checkedId == R.id.ck_tv1) {
					timeNum = 2;
					setTimenNum(timeNum);

				}
				if (checkedId == R.id.ck_tv2) {
					timeNum = 3;
					setTimenNum(timeNum);
				}
				if (checkedId == R.id.ck_tv3) {
					timeNum = 4;
					setTimenNum(timeNum);
				}
				if (checkedId == R.id.ck_tv4) {
					timeNum = 5;
					setTimenNum(timeNum);
				}
				if (checkedId == R.id.ck_tv5) {
					timeNum = 6;
					setTimenNum(timeNum);
				}

			}
		});
		btnDialogOK.setText("确定");
		btnDialogCancel.setText("取消");
		btnDialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Timer and repeat follow the values stored in MyApplication, which setTime and
				// setTimenNum write as soon as a radio button is checked (or a preselected one kept).
				timedaojishi = (int) mapp.getTimedaojishi();
				timeNum = mapp.getTimeNum();
				Log.d("zg", "timedaojishi:" + timedaojishi + ": timenum :" + timeNum);
				// A positive stored time starts a fresh countdown after cancelling any running
				// one; zero hides the clock label.
				if (mapp.getTimedaojishi() > 0) {

					animation_textview_clock_time.setVisibility(View.VISIBLE);
					// 取消之前的倒计时，避免多个计时器同时递减
					stopTimer();
					// The countdown is kept in seconds and ticks once a second. Above 0 it
					// decrements and posts 1 to show the new value. At 0 it posts -1, which shows
					// "00:00", stops the timer and pauses a playing video.
					timerTask = new TimerTask() {
						@Override
						public void run() {
							if (timedaojishi > 0) {

								timedaojishi--;
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(-1);

							}
						}

					};
					timer = new java.util.Timer();
					// The first run is immediate, so 900 s becomes 899 at once and shows "14:59".
					timer.schedule(timerTask, new Date(), 1000);

				} else {
					animation_textview_clock_time.setVisibility(View.INVISIBLE);
				}

				// The counter label is shown only when a play count has been stored.
				if (mapp.getTimeNum() > 0) {
					animation_textview_clock_num.setVisibility(View.VISIBLE);

				} else {
					animation_textview_clock_num.setVisibility(View.INVISIBLE);
				}

				dialogWin.dismiss();
			}
		});
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts back both the field and the value in MyApplication, since radio changes
				// already overwrote them.
				timedaojishi = savedTime;
				setTime(savedTime);
				dialogWin.dismiss();
			}
		});
	}

}
