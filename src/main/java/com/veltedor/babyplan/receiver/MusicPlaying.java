/*
 * Drives the playback screen: it shows the current track and its controls, while the audio itself
 * is played by MediaPlayService. Buttons send that service Intents whose "what" extra names a
 * command, and the service reports back through the isplay, info, current and BTNMODE broadcasts
 * handled by receiver. The fields pesition and kindNum come from the info broadcast, and every
 * control uses them to pick the current item from lists held in MyApplication. Favorites and play
 * statistics are posted over the network, with results arriving in mHandler. Share callbacks come
 * back through handleMessage, and a sleep-timer countdown kept in the application pauses playback
 * when it reaches zero.
 */
package com.veltedor.babyplan.receiver;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeNodes;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.music.DownLoadService;
import com.veltedor.babyplan.net.MyHeatPostAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.sharesdk.ShareModel;
import com.veltedor.babyplan.sharesdk.SharePopupWindow;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.MImageLoader;
import com.veltedor.babyplan.view.ChangeViewPreferences;
import com.veltedor.babyplan.view.FileUtils;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One listener handles every button through onClick, comparing the view by identity. The share SDK
 * reports results to the PlatformActionListener methods, which forward them through UIHandler to
 * handleMessage.
 */
public class MusicPlaying extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * Preferences file "share". The "token" entry is sent with both the statistics request and the
	 * favorite request.
	 */
	SharedPreferences spf;
	private MyApplication mAPP;
	/**
	 * listsleep and the lists below it are read again from MyApplication on every click, so they
	 * match whatever the application holds at that moment. listsn, listss, listsstory and
	 * listssong are filled the same way by the receiver and by onDestroy.
	 */
	private List<BabyThemeNodes> listsleep;
	private List<BabyThemesliders> lists;
	private List<BabyThemesliders> listBabysliders;
	private List<BabyThemesliders> listBabysongsliders;
	private List<BabyThemesliders> listBabystorysliders;
	private List<BabyThemeNodes> listsn;
	private List<BabyThemesliders> listss;
	private List<BabyThemesliders> listsstory;
	private List<BabyThemesliders> listssong;
	private RelativeLayout relaout_image;
	private DisplayImageOptions options;
	private MImageLoader mImageLoader;
	private ImageButton playBtn, lastBtn, nextBtn, loopBtn;
	private TextView textStartTime, textEndTime;
	private TextView baby_music_goback, baby_music_share, baby_music_download, baby_music_clock, baby_music_clock_num;
	private Button btnDialogCancel, btnDialogOK;
	private RadioButton ck_btn0, ck_btn1, ck_btn2, ck_btn3, ck_btn4, ck_btn5;
	private ImageButton baby_music_heart;
	private ImageView albums;
	private RadioGroup radioGroup1;
	/**
	 * current is the playback position in milliseconds. pesition is the item index inside the list
	 * selected by kindNum. play_state is 1 while playing and 0 otherwise.
	 */
	int current, duration, pesition, kindNum, play_state;
	/**
	 * This field is static, so it outlives an activity instance. onDestroy clears it only while it
	 * still refers to this instance's bar.
	 */
	public static SeekBar seekBar1;
	/**
	 * The text, image URL, title, link and site URL are copied into a ShareModel each time the
	 * share button is tapped.
	 */
	private String text = "精彩不断！我在使用宝贝德和宝贝一起听儿歌故事，你也来安装吧";
	private String imageurl = "http://upload.kidsapp.example/upload/app/logo.png"; // 网络图片url
	private String title = "宝贝德";
	private String url = "http://upload.kidsapp.example/upload/app/download/index.html";
	private String SiteUrl = "http://203.0.113.8/upload/app/BabyDePlan.apk";
	public static final String SHARE_APP_KEY = "YOUR_SHARESDK_APP_KEY";
	/**
	 * Resolved once, when the activity object is constructed.
	 */
	private String imagePath = FileUtils.getSDcardShareImagePath();
	/**
	 * "1" marks the current item as a favorite, and any other value as not a favorite. likesetdate
	 * turns this value into the heart drawable.
	 */
	private String islike = "0";
	/** The item whose heart was tapped last. */
	private BabyThemesliders likeItem;
	/**
	 * Flag read in onCreate. 33 and 34 start playback of the list passed in the Intent, and 34
	 * also stops the service in onDestroy. onPause resets the flag to 0.
	 */
	private int themeSongClick = 0;
	private List<BabyThemesliders> listBabyhots = new ArrayList<BabyThemesliders>();
	private TextView tvName;
	/**
	 * The "what" command that the last and next buttons send for the current kindNum. For a kind
	 * outside the mapping, it keeps whatever an earlier click set.
	 */
	private String playKind;// 播放种类
	private SharePopupWindow share;
	private PopupWindow dialogWin;
	/**
	 * Seconds left on the sleep timer. The timer thread decrements it, and setTime copies it into
	 * MyApplication on every tick.
	 */
	private int timedaojishi;
	/**
	 * Repeat mode from the last BTNMODE broadcast: 1 shows the single drawable, and 3 shows the
	 * loop drawable. While it is still -1, the play button refuses to restart.
	 */
	int mode = -1;
	private int timeNum = 0;
	public static Boolean isLoop = true;
	/**
	 * Created by the dialog's OK handler and cancelled and cleared by stopTimer, so at most one
	 * countdown is scheduled through these fields.
	 */
	public TimerTask timerTask = null;
	public Timer timer = null;
	String downloadUrl = "";
	/**
	 * Builds the screen and optionally starts playback of a list passed in by the caller. It
	 * restores a paused position saved by onDestroy, then registers receiver for the service's
	 * status broadcasts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playmusic);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		mAPP = (MyApplication) getApplication();
		// RGB_565 stores two bytes per pixel, against four for ARGB_8888. Covers are cached in
		// memory and on disk, and drawn with corners rounded by 3 px.
		options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(3)).build();
		// Its cache is cleared in both onResume and onDestroy.
		mImageLoader = new MImageLoader(this, 480);

		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		relaout_image = (RelativeLayout) findViewById(R.id.relaout_image);
		albums = new ImageView(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Album art takes the screen width less 40 px, at a height of 618/640 of that width. On a
		// 1080 px screen, the width is 1040 and the height is 1040*618/640 = 1004 after integer
		// division.
		albums.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels - 40, ((dm.widthPixels - 40) * 618) / 640));
		relaout_image.addView(albums);
		themeSongClick = ChangeViewPreferences.getInstance(getApplicationContext()).getThemeSongClick();
		// The list travels as a Serializable extra under "listhost" and becomes the application's
		// host list. When the extra is absent, the host list is set to null and no playback
		// starts.
		if (themeSongClick == 33) {
			listBabyhots = (List<BabyThemesliders>) getIntent().getSerializableExtra("listhost");
			mAPP.setListhostApp(listBabyhots);
			if (listBabyhots != null) {
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("what", "play");
				intent.putExtra("pesition", 0);
				startService(intent);
			}
		} else if (themeSongClick == 34) {
			// Same as case 33, except the play command also carries flag 1, and onDestroy stops
			// the service for this case.
			listBabyhots = (List<BabyThemesliders>) getIntent().getSerializableExtra("listhost");
			mAPP.setListhostApp(listBabyhots);
			if (listBabyhots != null) {
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("what", "play");
				intent.putExtra("pesition", 0);
				intent.putExtra("flag", 1);
				startService(intent);
			}
		}

		playBtn = (ImageButton) findViewById(R.id.playBtn);
		// The button starts on the play icon. The "isplay" broadcast and the play button's own
		// clicks switch it between play and pause.
		playBtn.setImageResource(R.drawable.baby_music_play);
		lastBtn = (ImageButton) findViewById(R.id.lastBtn);
		nextBtn = (ImageButton) findViewById(R.id.nextBtn);
		textStartTime = (TextView) findViewById(R.id.playtime);
		textEndTime = (TextView) findViewById(R.id.duration);
		baby_music_goback = (TextView) findViewById(R.id.baby_music_goback);
		baby_music_share = (TextView) findViewById(R.id.baby_music_share);
		baby_music_download = (TextView) findViewById(R.id.baby_music_download);
		baby_music_clock = (TextView) findViewById(R.id.baby_music_clock);
		
		baby_music_clock_num = (TextView) findViewById(R.id.baby_music_clock_num);
		// Hidden until the timer dialog's OK starts a countdown.
		baby_music_clock_num.setVisibility(View.INVISIBLE);
		baby_music_clock.setOnClickListener(this);
		baby_music_heart = (ImageButton) findViewById(R.id.baby_music_heart);
		loopBtn = (ImageButton) findViewById(R.id.baby_music_single);
		loopBtn.setOnClickListener(this);
		seekBar1 = (SeekBar) findViewById(R.id.seekbar);
		baby_music_heart.setOnClickListener(this);
		baby_music_download.setOnClickListener(this);
		baby_music_share.setOnClickListener(this);
		baby_music_goback.setOnClickListener(this);
		lastBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		playBtn.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.baby_musicname);
		// When onDestroy last saved a paused state (0), the saved start-time text, seek maximum
		// and progress are shown at once. This comes before any broadcast from the service
		// arrives.
		play_state = ChangeViewPreferences.getInstance(getApplicationContext()).getPlaystay();
		if (play_state == 0) {
			textStartTime.setText(ChangeViewPreferences.getInstance(getApplicationContext()).getStartime());
			seekBar1.setMax(ChangeViewPreferences.getInstance(getApplicationContext()).getSeekbarMax());
			seekBar1.setProgress(ChangeViewPreferences.getInstance(getApplicationContext()).getSeekbar());
		}
		// Progress and max are both in milliseconds, because max is the duration in seconds times
		// 1000. A 180 s track has max 180000, and releasing the thumb halfway sends seekto 90000.
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Only the release of the thumb sends a command, so dragging does not flood the
			// service with seeks.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("what", "seekto");
				intent.putExtra("pesition", pesition);
				intent.putExtra("kindNum", kindNum);
				intent.putExtra("seekto", seekBar.getProgress());
				startService(intent);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

		});
		Intent intent = new Intent();
		intent.setAction("UI2");
		intent.putExtra("UISTATE2", "2");
		sendBroadcast(intent);

		// The receiver acts on isplay, info, current and BTNMODE. onDestroy unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("isplay");
		filter.addAction("info");
		filter.addAction("current");
		filter.addAction("BTNMODE");
		filter.addAction("M");
		registerReceiver(receiver, filter);
	}

	// 播放统计的网络请求
	private void netResqusetPlaying(String articleId) {
		// Posts the statistics call for one article: token, articleId and type "1". It runs
		// without a progress dialog and is started with code 6 and mHandler as the callback
		// handler. The download branch calls it before each download starts.
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		// 初始化异步请求网络工具类
		RequestPostAsyncTaskNoDialog postTask;
		postTask = new RequestPostAsyncTaskNoDialog(this, mHandler, "https://apinew.kidsapp.example/app/ba/playHandler.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("articleId", articleId));
		nameValuePair.add(new BasicNameValuePair("type", "1"));
		postTask.startAsyncTask(6, nameValuePair, new BabyThemeclassfy());

	}

	/**
	 * Each branch re-reads the item lists, then maps kindNum to one of them: 0 and 1 use the host
	 * list, 2 to 5 use the tops of node 0 to 3, and 7, 8 and 9 use the slider, story and song
	 * lists. No branch acts on any other kind.
	 */
	@Override
	public void onClick(View v) {
		// A download runs only on Wi-Fi. The item goes to DownLoadService under "musicInfo", with
		// whichhere 2 for the host and slider lists and 1 for node tops.
		if (v == baby_music_download) {
			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			boolean isw = NetWork.isWifiConnected(this);
			if (isw) {
				if (kindNum == 0 || kindNum == 1) {
					if (lists != null) {
						netResqusetPlaying(lists.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", lists.get(pesition));
						inDown.putExtra("whichhere", 2);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}
				} else if (kindNum == 2) {
					if (listsleep != null) {
						// Kinds 2 to 5 share listsleep: kind n reads node n-2, so kind 2 takes
						// listsleep.get(0).tops.
						netResqusetPlaying(listsleep.get(0).tops.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listsleep.get(0).tops.get(pesition));
						inDown.putExtra("whichhere", 1);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				} else if (kindNum == 3) {
					if (listsleep != null) {
						netResqusetPlaying(listsleep.get(1).tops.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listsleep.get(1).tops.get(pesition));
						inDown.putExtra("whichhere", 1);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				} else if (kindNum == 4) {
					if (listsleep != null) {
						netResqusetPlaying(listsleep.get(2).tops.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listsleep.get(2).tops.get(pesition));
						inDown.putExtra("whichhere", 1);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				} else if (kindNum == 5) {
					if (listsleep != null) {
						netResqusetPlaying(listsleep.get(3).tops.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listsleep.get(3).tops.get(pesition));
						inDown.putExtra("whichhere", 1);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				} else if (kindNum == 7) {
					if (listBabysliders != null) {
						netResqusetPlaying(listBabysliders.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listBabysliders.get(pesition));
						inDown.putExtra("whichhere", 2);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				} else if (kindNum == 8) {
					if (listBabystorysliders != null) {
						netResqusetPlaying(listBabystorysliders.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listBabystorysliders.get(pesition));
						inDown.putExtra("whichhere", 2);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				} else if (kindNum == 9) {
					if (listBabysongsliders != null) {
						netResqusetPlaying(listBabysongsliders.get(pesition).articleId);
						Intent inDown = new Intent(MusicPlaying.this, DownLoadService.class);
						// 将需要下载的实体对象，传递给DownLoadService
						inDown.putExtra("musicInfo", listBabysongsliders.get(pesition));
						inDown.putExtra("whichhere", 2);
						startService(inDown);
					} else {
						MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					}

				}
			} else {
				// Without Wi-Fi, no request or download is made at all.
				MyToast.showToast(this, "你当前未连接wifi网络");
			}
		} else if (v == lastBtn) {

			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			// The previous index wraps from the first item to the last. With pesition 0 in a
			// 12-item list, q becomes -1 and then 11. A null list shows a toast and returns before
			// any command is sent.
			int q = pesition - 1;
			if (kindNum == 0 || kindNum == 1) {
				playKind = "play";
				if (lists != null) {
					if (q == -1) {
						q = lists.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 2) {
				playKind = "playnetsleepsong";
				if (listsleep != null) {
					if (q == -1) {
						q = listsleep.get(0).tops.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 3) {
				playKind = "playnetdongsong";
				if (listsleep != null) {
					if (q == -1) {
						q = listsleep.get(1).tops.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 4) {
				playKind = "playnetjingsong";
				if (listsleep != null) {
					if (q == -1) {
						q = listsleep.get(2).tops.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 5) {
				playKind = "playnetenglishsong";
				if (listsleep != null) {
					if (q == -1) {
						q = listsleep.get(3).tops.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 7) {
				playKind = "playnetalllovesong";
				if (listBabysliders != null) {
					if (q == -1) {
						q = listBabysliders.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 8) {
				playKind = "playstoryslider";
				if (listBabystorysliders != null) {
					if (q == -1) {
						q = listBabystorysliders.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 9) {
				playKind = "playsongslider";
				if (listBabysongsliders != null) {
					if (q == -1) {
						q = listBabysongsliders.size() - 1;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			}

			// Offline, the service still gets the new index, with the "netnull" command in place
			// of playKind, and a toast tells the user the network is off.
			boolean onLine = NetWork.isConnect(this);
			if (onLine) {
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("pesition", q);
				intent.putExtra("what", playKind);
				startService(intent);
			} else {
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("pesition", q);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(this, "当前网络已关闭");
			}

		} else if (v == playBtn) {
			// The play button toggles on the local play_state and switches its icon at once,
			// before the isplay broadcast confirms the change. Restarting needs a repeat mode from
			// the service (mode not -1), otherwise a toast asks the user to pick a song.
			boolean onLine = NetWork.isConnect(this);
			if (onLine) {
				if (play_state == 1) {
					Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
					intent.putExtra("what", "pause");
					intent.putExtra("pesition", pesition);
					startService(intent);
					play_state = 0;
					playBtn.setImageResource(R.drawable.baby_music_play);
				} else if (play_state == 0) {
					if (mode == -1) {
						MyToast.showToast(getApplicationContext(), "请选择歌曲");
					} else {
						Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
						intent.putExtra("what", "restart");
						intent.putExtra("pesition", pesition);
						startService(intent);
						play_state = 1;
						playBtn.setImageResource(R.drawable.baby_music_pause);
					}

				}
			} else {
				// Offline, the current index is sent with "netnull" whatever the play state.
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("pesition", pesition);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(getApplicationContext(), "当前网络已关闭");
			}

		} else if (v == nextBtn) {

			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();

			// The next index wraps from the last item to the first. With pesition 11 in a 12-item
			// list, d is 12, equal to the size, so it becomes 0.
			int d = pesition + 1;
			if (kindNum == 0 || kindNum == 1) {
				playKind = "play";
				if (lists != null) {
					if (d == lists.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 2) {
				playKind = "playnetsleepsong";
				if (listsleep != null) {
					if (d == listsleep.get(0).tops.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 3) {
				playKind = "playnetdongsong";
				if (listsleep != null) {
					if (d == listsleep.get(1).tops.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 4) {
				playKind = "playnetjingsong";
				if (listsleep != null) {
					if (d == listsleep.get(2).tops.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 5) {
				playKind = "playnetenglishsong";
				if (listsleep != null) {
					if (d == listsleep.get(3).tops.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 7) {
				playKind = "playnetalllovesong";
				if (listBabysliders != null) {
					if (d == listBabysliders.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 8) {
				playKind = "playstoryslider";
				if (listBabystorysliders != null) {
					if (d == listBabystorysliders.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 9) {
				playKind = "playsongslider";
				if (listBabysongsliders != null) {
					if (d == listBabysongsliders.size()) {
						d = 0;
					}
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			}

			boolean onLine = NetWork.isConnect(getApplicationContext());
			if (onLine) {
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("pesition", d);
				intent.putExtra("what", playKind);
				startService(intent);
			} else {
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("pesition", d);
				intent.putExtra("what", "netnull");
				startService(intent);
				MyToast.showToast(this, "当前网络已关闭");
			}

		} else if (v == loopBtn) {
			// Asks for the other repeat mode: 3 becomes 1 and 1 becomes 3. The local mode is not
			// changed here; it follows the BTNMODE broadcast. When mode is neither value, "MODE"
			// is broadcast without an m1 extra.
			Intent intent = new Intent();
			intent.setAction("MODE");
			if (mode == 3) {
				loopBtn.setBackgroundResource(R.drawable.baby_music_single);
				intent.putExtra("m1", 1);
			}
			if (mode == 1) {
				loopBtn.setBackgroundResource(R.drawable.baby_music_loop);
				intent.putExtra("m1", 3);
			}
			sendBroadcast(intent);
		} else if (v == baby_music_goback) {

			finish();
		} else if (v == baby_music_heart) {
			// The chosen item is kept in likeItem, so that a successful response in mHandler can
			// write the new favorite state back onto the same object.
			lists = mAPP.getListhostAPP();
			listsleep = mAPP.getListNodesApp();
			listBabysliders = mAPP.getListslidersAPP();
			listBabystorysliders = mAPP.getListstoryslidersAPP();
			listBabysongsliders = mAPP.getListsongslidersAPP();
			if (kindNum == 0 || kindNum == 1) {
				if (lists != null) {
					likeItem = lists.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 2) {
				if (listsleep != null) {
					likeItem = listsleep.get(0).tops.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 3) {
				if (listsleep != null) {
					likeItem = listsleep.get(1).tops.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 4) {
				if (listsleep != null) {
					likeItem = listsleep.get(2).tops.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 5) {
				if (listsleep != null) {
					likeItem = listsleep.get(3).tops.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 7) {
				if (listBabysliders != null) {
					likeItem = listBabysliders.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 8) {
				if (listBabystorysliders != null) {
					likeItem = listBabystorysliders.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			} else if (kindNum == 9) {
				if (listBabysongsliders != null) {
					likeItem = listBabysongsliders.get(pesition);
				} else {
					MyToast.showToast(getApplicationContext(), "暂时无法获取歌曲");
					return;
				}
			}
			// Offline, the favorite click does nothing and shows no toast. For a kind outside the
			// mapping, the last item stays chosen.
			boolean onLine = NetWork.isConnect(this);
			if (onLine) {
				netResquselike(likeItem.articleId);
			}

		} else if (v == baby_music_share) {
			// A new popup is built on each tap. onResume and handleMessage dismiss it.
			share = new SharePopupWindow(MusicPlaying.this);
			share.setPlatformActionListener(this);
			ShareModel model = new ShareModel();
			model.setImageUrl(imageurl);
			model.setText(text);
			model.setTitle(title);
			model.setTitleurl(url);
			model.setSiteUrl(SiteUrl);
			model.setImagePath(imagePath);
			share.initShareParams(model);
			share.showShareWindow();
			// Gravity.CENTER | Gravity.CENTER equals Gravity.CENTER.
			share.showAtLocation((View) findViewById(R.id.musicplay), Gravity.CENTER | Gravity.CENTER, 0, 0);

		} else if (v == baby_music_clock) {
			// The dialog is rebuilt on every tap, so its radio buttons show the timer value stored
			// in the application at that moment.
			initDialogWin();
			dialogWin.showAtLocation((View) findViewById(R.id.musicplay), Gravity.CENTER, 150, 150);
			dialogWin.update();
		} 
	}

	// 收藏的网络请求
	private void netResquselike(String typeId) {
		// 初始化异步请求网络工具类
		MyHeatPostAsyncTask postTask = new MyHeatPostAsyncTask(this, mHandler,
				"https://apinew.kidsapp.example/app/article/articleFavoriteAction.do");
		// Favorite toggle request: token, relateId and type "2". It is started with code 3, the
		// code mHandler's success branch tests on arg1, and the response is parsed into ResBase.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("relateId", typeId));
		nameValuePair.add(new BasicNameValuePair("type", "2"));
		postTask.startAsyncTask(3, nameValuePair, new ResBase());

	}

	/**
	 * what 99 and what 0 only show toasts. what 1 carries the request's code in arg1, and only
	 * code 3 (favorite) changes state.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 99:
				MyToast.showToast(getApplicationContext(), "网络异常");
				break;
			case 0:
				MyToast.showToast(getApplicationContext(), "收藏失败");
				break;
			case 1:
				switch (msg.arg1) {
				case -1:
					break;
				// 收藏的接口
				case 3:
					// The new state is not read from the response. Each success flips the local
					// flag, so "0" becomes "1" and the heart switches to the clicked drawable.
					if (islike.equals("0")) {
						islike = "1";
					} else {
						islike = "0";
					}
					likesetdate(islike);
					// kept on the item, so that the next "info" broadcast shows the same heart
					likeItem.isFavorite = islike;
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
	 * Registered through registerReceiver without a Handler, so onReceive runs on the main thread
	 * and may touch the views directly.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("isplay")) {
				try {
					// A missing "state" extra counts as 0, so the play icon shows.
					play_state = intent.getIntExtra("state", 0);
					if (play_state == 1) {
						playBtn.setImageResource(R.drawable.baby_music_pause);
					} else {
						playBtn.setImageResource(R.drawable.baby_music_play);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (intent.getAction().equals("info")) {
				try {
					// These two values select the item used by every later click and by onDestroy.
					// Both default to 0, meaning the first item of the host list.
					pesition = intent.getIntExtra("pesition", 0);
					kindNum = intent.getIntExtra("kindNum", 0);
					// For a non-empty list, the item's favorite flag, duration, title and cover
					// are shown. A duration of "185" gives the label "03:05" and a seek max of
					// 185000 ms. A null or empty list only shows the default title.
					if (kindNum == 0 || kindNum == 1) {
						if (mAPP.getListhostAPP() != null) {
							lists = mAPP.getListhostAPP();
							if (lists.size() > 0) {
								islike = lists.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(lists.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(lists.get(pesition).duration) * 1000);
								tvName.setText(lists.get(pesition).title);
								ImageLoader.getInstance().displayImage(lists.get(pesition).coverUrl, albums, options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}
					} else if (kindNum == 2) {

						// For kinds 2 to 5, only the size of the node list is checked before the
						// tops of node kindNum-2 are indexed.
						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								islike = listsn.get(0).tops.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listsn.get(0).tops.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listsn.get(0).tops.get(pesition).duration) * 1000);
								tvName.setText(listsn.get(0).tops.get(pesition).title);
								ImageLoader.getInstance().displayImage(listsn.get(0).tops.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}
					} else if (kindNum == 3) {

						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								islike = listsn.get(1).tops.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listsn.get(1).tops.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listsn.get(1).tops.get(pesition).duration) * 1000);
								tvName.setText(listsn.get(1).tops.get(pesition).title);
								ImageLoader.getInstance().displayImage(listsn.get(1).tops.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}

					} else if (kindNum == 4) {

						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								islike = listsn.get(2).tops.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listsn.get(2).tops.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listsn.get(2).tops.get(pesition).duration) * 1000);
								tvName.setText(listsn.get(2).tops.get(pesition).title);
								ImageLoader.getInstance().displayImage(listsn.get(2).tops.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}

					} else if (kindNum == 5) {

						if (mAPP.getListNodesApp() != null) {
							listsn = mAPP.getListNodesApp();
							if (listsn.size() > 0) {
								islike = listsn.get(3).tops.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listsn.get(3).tops.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listsn.get(3).tops.get(pesition).duration) * 1000);
								tvName.setText(listsn.get(3).tops.get(pesition).title);
								ImageLoader.getInstance().displayImage(listsn.get(3).tops.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}

					} else if (kindNum == 7) {

						if (mAPP.getListslidersAPP() != null) {
							listss = mAPP.getListslidersAPP();
							if (listss.size() > 0) {
								islike = listss.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listss.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listss.get(pesition).duration) * 1000);
								tvName.setText(listss.get(pesition).title);
								ImageLoader.getInstance().displayImage(listss.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}
					} else if (kindNum == 8) {
						if (mAPP.getListstoryslidersAPP() != null) {
							listsstory = mAPP.getListstoryslidersAPP();

							if (listsstory.size() > 0) {
								islike = listsstory.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listsstory.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listsstory.get(pesition).duration) * 1000);
								tvName.setText(listsstory.get(pesition).title);
								ImageLoader.getInstance().displayImage(listsstory.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}
					} else if (kindNum == 9) {
						if (mAPP.getListsongslidersAPP() != null) {
							listssong = mAPP.getListsongslidersAPP();
							if (listssong.size() > 0) {
								islike = listssong.get(pesition).isFavorite;
								likesetdate(islike);
								textEndTime
										.setText(miaoTofen(listssong.get(pesition).duration));
								seekBar1.setMax(Integer.parseInt(listssong.get(pesition).duration) * 1000);
								tvName.setText(listssong.get(pesition).title);
								ImageLoader.getInstance().displayImage(listssong.get(pesition).coverUrl, albums,
										options);
							} else {
								tvName.setText("宝贝德儿歌");
							}
						} else {
							tvName.setText("宝贝德儿歌");
						}

					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
			if (intent.getAction().equals("current")) {
				try {
					// Milliseconds, the same unit as the seek max, so the value can go straight
					// into the progress.
					current = intent.getIntExtra("current", 0);
					textStartTime.setText(toTime(current));
					seekBar1.setProgress(current);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (intent.getAction().equals("BTNMODE")) {
				try {
					// A missing "m" extra counts as 3, the loop drawable.
					mode = intent.getIntExtra("m", 3);
					if (mode == 1) {
						loopBtn.setBackgroundResource(R.drawable.baby_music_single);
					}
					if (mode == 3) {
						loopBtn.setBackgroundResource(R.drawable.baby_music_loop);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * setBackground exists only from API 16, which is why the NewApi lint check is suppressed
	 * here.
	 */
	@SuppressLint("NewApi")
	private void likesetdate(String is) {
		// "1" selects the clicked heart, and anything else the plain heart. A null value throws at
		// equals.
		islike = is;
		if (islike.equals("1")) {
			baby_music_heart.setBackground(getResources().getDrawable(R.drawable.baby_music_heartclick));

		} else {
			baby_music_heart.setBackground(getResources().getDrawable(R.drawable.baby_music_heart));

		}
	}

	// 秒转时间
	public String miaoTofen(String miaotofen) {

		// Turns a whole number of seconds, held as a string, into mm:ss, with minutes not wrapped
		// at 60. "185" gives "03:05" and "3725" gives "62:05". A value of 0 or less gives "00:00",
		// and a non-numeric string throws NumberFormatException.
		int time = Integer.parseInt(miaotofen);
		String sTime;
		if (time <= 0)
			sTime = "00:00";
		else {
			int secondnd = time / 60;// 分
			int million = time % 60;// 秒
			String mins = null, miao = null;
			if (secondnd < 10) {
				mins = "0" + secondnd;
			}
			if (secondnd >= 10) {
				mins = secondnd + "";
			}
			if (million >= 10) {
				miao = million + "";
			}
			if (million < 10 && million >= 0) {
				miao = "0" + million;
			}
			sTime = mins + ":" + miao;
		}
		return sTime;
	}

	/**
	 * Turns milliseconds into mm:ss, with minutes wrapped at 60 and the hour dropped. 3,725,000 ms
	 * is 3725 s: 62 minutes become 2, so the result is "02:05".
	 */
	public String toTime(int time) {

		int i = time / 1000;
		int minute = i / 60;
		int hour = minute / 60;
		int second = i % 60;
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Dismissing here closes a share popup that was left open while another app handled the share.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mImageLoader.clearCache();
		if (share != null) {
			share.dismiss();
		}
	};

	/**
	 * Resetting the flag means a later onCreate does not restart playback unless the caller sets
	 * the flag again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ChangeViewPreferences.getInstance(getApplicationContext()).setThemeSongClick(0);
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Unregisters the receiver and stops the countdown, then saves play_state. While paused, it
	 * also saves the progress, the start-time text and the current item's duration in ms as the
	 * seek max, all read back by onCreate. If the screen was opened with flag 34, the service is
	 * stopped as well.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageLoader.clearCache();
		ShareSDK.stopSDK(this);
		unregisterReceiver(receiver);
		stopTimer();
		ChangeViewPreferences.getInstance(getApplicationContext()).setPlaystay(play_state);
		if (play_state == 0) {
			ChangeViewPreferences.getInstance(getApplicationContext()).setSeekbar(seekBar1.getProgress());
			ChangeViewPreferences.getInstance(getApplicationContext())
					.setStartime(textStartTime.getText().toString());
			if (kindNum == 0 || kindNum == 1) {

				if (mAPP.getListhostAPP() != null) {
					lists = mAPP.getListhostAPP();
					if (lists.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(lists.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 2) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listsn.get(0).tops.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 3) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listsn.get(1).tops.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 4) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listsn.get(2).tops.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 5) {
				if (mAPP.getListNodesApp() != null) {
					listsn = mAPP.getListNodesApp();
					if (listsn.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listsn.get(3).tops.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 7) {
				if (mAPP.getListslidersAPP() != null) {
					listss = mAPP.getListslidersAPP();
					if (listss.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listss.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 8) {
				if (mAPP.getListstoryslidersAPP() != null) {
					listsstory = mAPP.getListstoryslidersAPP();
					if (listsstory.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listsstory.get(pesition).duration) * 1000);
					}
				}
			} else if (kindNum == 9) {
				if (mAPP.getListsongslidersAPP() != null) {
					listssong = mAPP.getListsongslidersAPP();
					if (listssong.size() > 0) {
						ChangeViewPreferences
								.getInstance(getApplicationContext())
								.setSeekbarMax(Integer.parseInt(listssong.get(pesition).duration) * 1000);
					}
				}
			}
		}
		if (themeSongClick == 34) {
			MediaPlayService.stopservice(this);
		}
		// seekBar1 is static. It is cleared only when it is still this instance's view, so a bar
		// set by another instance stays in place.
		if (seekBar1 == findViewById(R.id.seekbar)) {
			seekBar1 = null;
		}

	}

	/**
	 * Receives share results forwarded by UIHandler. what 1, sent by onError, shows a failure
	 * toast, and every result dismisses the popup. Returning false leaves the message for further
	 * handling.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败，请检查是否安装应用.", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
		// what stays at its default of 0, so handleMessage only dismisses the popup on success.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	// 定时关闭的弹窗
	private void initDialogWin() {
		// Builds the sleep-timer popup: a full-screen focusable PopupWindow with six radio choices
		// and two buttons. It shows the time stored in MyApplication and writes each new choice
		// back there through setTime.
		View view = LayoutInflater.from(this).inflate(R.layout.play_listen_time, null);
		/** 创建PopupWindow对象，指定宽度和高度 **/
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);
		/** 初始化弹窗控件 **/
		btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
		btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);
		// The stored time when the dialog opens, which cancel restores.
		final int savedTime = (int) mAPP.getTimedaojishi();
		radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
		ck_btn0 = (RadioButton) view.findViewById(R.id.ck_btn0);
		ck_btn1 = (RadioButton) view.findViewById(R.id.ck_btn1);
		ck_btn2 = (RadioButton) view.findViewById(R.id.ck_btn2);
		ck_btn3 = (RadioButton) view.findViewById(R.id.ck_btn3);
		ck_btn4 = (RadioButton) view.findViewById(R.id.ck_btn4);
		ck_btn5 = (RadioButton) view.findViewById(R.id.ck_btn5);

		// The stored seconds are matched against 900, 1800, 2700, 3600, 5400 and 7200. These calls
		// run before the listener is attached, so preselecting a button does not call setTime. Any
		// other stored value leaves every button unchecked.
		if(mAPP.getTimedaojishi()==15*60){
			ck_btn0.setChecked(true);
		}
		if(mAPP.getTimedaojishi()==30*60){
			ck_btn1.setChecked(true);
		}
		if(mAPP.getTimedaojishi()==45*60){
			ck_btn2.setChecked(true);
		}
		if(mAPP.getTimedaojishi()==60*60){
			ck_btn3.setChecked(true);
		}
		if(mAPP.getTimedaojishi()==90*60){
			ck_btn4.setChecked(true);
		}
		if(mAPP.getTimedaojishi()==120*60){
			ck_btn5.setChecked(true);
		}
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d("zg", "checkedId:" + checkedId);
				// Each radio id maps to minutes times 60. ck_btn4, for example, gives 90*60 = 5400
				// seconds.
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
				// A choice is stored in the application at once through setTime, before OK is
				// pressed. Cancel puts back the time kept when the dialog opened.
				setTime(timedaojishi);
			}
		});

		/** 填充PopupWindow的数据 **/
		btnDialogOK.setText("确定");
		btnDialogCancel.setText("取消");
		/** 设置事件处理 **/
		btnDialogOK.setOnClickListener(new View.OnClickListener() {
			// A stored time of 0 hides the countdown label and starts nothing. A countdown that is
			// already running keeps going.
			@Override
			public void onClick(View v) {
				Log.d("zg", "timedaojishi:" + timedaojishi + ": timenum :" + timeNum);
				if (mAPP.getTimedaojishi() > 0) {
					baby_music_clock_num.setVisibility(View.VISIBLE);
					// The TimerTask runs on the Timer's own thread. Each tick only changes the
					// counter and posts to handler, so the views are touched on the main thread.
					// The countdown goes on from the value kept in the application (the choice,
					// or what an earlier countdown left), in place of any countdown running.
					stopTimer();
					timedaojishi = (int) mAPP.getTimedaojishi();
					timerTask = new TimerTask() {
						@Override
						public void run() {// 每秒倒计时一次
							// The counter is decremented before each post. Starting from 2: the
							// first tick posts 1 with 1 left, the second posts 1 with 0 left and
							// shows "00:00", and the third posts -1, which pauses playback.
							if (timedaojishi > 0) {
								timedaojishi--;
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(-1);
							}
						}
					};
					timer = new Timer();
					// The first tick runs at once, then one every 1000 ms. Once the counter
					// reaches 0, the tick posts -1, which stops the playback and the countdown.
					timer.schedule(timerTask, new Date(), 1000);
				} else {
					baby_music_clock_num.setVisibility(View.INVISIBLE);
				}
				dialogWin.dismiss();

			}
		});

		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores both the field and the application value.
				timedaojishi = savedTime;
				setTime(savedTime);
				dialogWin.dismiss();
			}
		});
	}

	/**
	 * Runs on every tick, so the application always holds the seconds still left. A dialog opened
	 * during a countdown therefore shows the remaining time, and OK resumes from it. 1800 shows
	 * "30:00".
	 */
	public void setTime(int time) {
		Log.d("zg", "time:" + time);
		baby_music_clock_num.setText(toTimeFroms(time) + "");
		mAPP.setTimedaojishi(time);
	}

	/**
	 * Runs on the main thread, so the timer thread reaches the views only through the messages it
	 * posts here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Log.d("timedaojishi", timedaojishi + "");
				setTime(timedaojishi);
				break;
			case -1:
				// The pause command carries the current index, the same way the play button
				// pauses.
				baby_music_clock_num.setText("00:00");
				stopTimer();
				Intent intent = new Intent(MusicPlaying.this, MediaPlayService.class);
				intent.putExtra("what", "pause");
				intent.putExtra("pesition", pesition);
				startService(intent);
				break;
			}
		}
	};

	/**
	 * Does nothing when no countdown exists, so onDestroy and the OK handler can call it at any
	 * time.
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
	/**
	 * Seconds to mm:ss, with minutes not wrapped. 1500 gives "25:00", and 5400 (90 minutes) gives
	 * "90:00".
	 */
	public String toTimeFroms(int time) {

		int minute = time / 60;
		int second = time % 60;
		return String.format("%02d:%02d", minute, second);
	}
}
