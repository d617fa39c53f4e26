/*
 * Plays audio for the app from one reused MediaPlayer, driven by start intents whose "what" extra
 * selects a track list held by the application object, and by clients that bind to reach the
 * service directly. onStart reads the list for the command, plays the item at "pesition", reports
 * the play to the server, records it in local history and installs a completion listener that
 * advances or repeats according to the shared mode. The command, the completion listener, the
 * broadcast receiver and the call listener all share the fields pesition, kindNum and mode. After
 * each command, broadcasts of state, track info and mode go out, and a thread sends the position
 * each second while playing. onDestroy releases the player and removes the receiver and the call
 * listener that onCreate registered.
 */
package com.veltedor.babyplan.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veltedor.babyplan.mode.BabyThemeNodes;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.sqlite.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Silences the lint check on the anonymous Handler below, which as an inner class holds a
 * reference to this service.
 */
@SuppressLint("HandlerLeak")
public class MediaPlayService extends Service {
	/**
	 * Source of every track list; each command and each completion reads the lists from it again
	 * rather than keeping its own copy up to date.
	 */
	private MyApplication mAPP;
	private List<BabyThemesliders> lists;
	private List<BabyThemeNodes> listnodes;
	private List<BabyThemesliders> listallsong;
	private List<BabyThemesliders> listBabysliders;
	private List<BabyThemesliders> listBabystorysliders;
	private List<BabyThemesliders> listBabysongsliders;
	/**
	 * Index of the current track in the list selected by kindNum; starts from the intent (-1 if
	 * absent) and is advanced by the completion listener.
	 */
	int pesition;
	int current;
	int duration;
	/**
	 * Created in onCreate and reused through reset(); set to null in onDestroy, which is what the
	 * position loop and the null checks look for.
	 */
	public MediaPlayer mediaPlayer;
	IBinder binder;
	/**
	 * Seek target in milliseconds, read from the "seekto" extra with 0 as default.
	 */
	int progress = -1;
	// 播放模式：3 播放完后顺序播放下一首，1 单曲循环
	int mode = 3;
	/**
	 * Kind of list for a seek command, using the same numbering as kindNum, with 0 also meaning
	 * the host list.
	 */
	int seekNum;
	int flag;
	NotificationManager manager;
	String what = null;
	private DatabaseHelper dbHelper;
	SharedPreferences spf;
	SharedPreferences preferences;
	private List<BabyThemesliders> listBabysong;
	private List<BabyThemesliders> listBabystory;
	/**
	 * Which list the current track came from: 1 and 6 the host list, 2 to 5 node groups 0 to 3, 7
	 * to 9 the three slider lists; 0 until the first play command.
	 */
	private int kindNum = 0;
	String urlnet;
	String url;
	/**
	 * Set by play(); while true, neither the server report nor the history entry is written for
	 * that track.
	 */
	private boolean playFailed;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind for later binds instead of onBind.
		return true;
	}

	@Override
	public void onCreate() {
		// The player and helpers are created before the receiver is registered, because its
		// callbacks use the player at once.
		mediaPlayer = new MediaPlayer();
		binder = new mBinder();
		mAPP = (MyApplication) getApplication();

		dbHelper = new DatabaseHelper(this);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Only call state changes are requested, which is all the listener below handles.
		tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		//注册广播接收器 (once: onDestroy unregisters it, also after a start without a command)
		IntentFilter filter = new IntentFilter();
		// "UI", "UI2" and "UI3" all trigger the same resend of state, info and mode; "MODE"
		// changes the repeat mode.
		filter.addAction("UI");
		filter.addAction("UI2");
		filter.addAction("UI3");
		filter.addAction("MODE");
		registerReceiver(receiver, filter);
		super.onCreate();
	}

	/**
	 * Ringing and an active call both pause playback. Returning to idle starts again what the call
	 * paused.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {
		// Remembers that the pause came from a call, so returning to idle does not resume a track
		// the user paused.
		boolean pausedByCall;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				if (mediaPlayer.isPlaying()) {
					pausedByCall = true;
					mediaPlayer.pause();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (pausedByCall) {
					pausedByCall = false;
					mediaPlayer.start();
				}
				break;
			}
		}
	};

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		// Any client binding again resumes playback, whether or not it was paused.
		mediaPlayer.start();
	}

	/**
	 * Lets bound clients call play, pause and seekTo on the service instance directly.
	 */
	public class mBinder extends Binder {
		// 返回当前服务
		public MediaPlayService getService() {
			return MediaPlayService.this;
		}
	}

	// BroadcastReceiver 广播接收者
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// 当接收到广播时onReceive就被执行了。

		public void onReceive(Context context, Intent intent) {
			// 接收到什么广播传入的 Intent 就具有那种动作

			if (intent.getAction().equals("UI")) {
				// Lets a screen that just opened ask for the current state, track info and mode.
				broadCastState();
				broadCastInfo(kindNum);
				mode1();
			}
			if (intent.getAction().equals("UI2")) {
				broadCastState();
				broadCastInfo(kindNum);
				mode1();
			}
			if (intent.getAction().equals("UI3")) {
				broadCastState();
				broadCastInfo(kindNum);
				mode1();
			}
			if (intent.getAction().equals("MODE")) {
				// Mode defaults to 0 when the extra is missing; with 0 the completion listener
				// neither advances nor repeats, so playback stops at the end of the track.
				mode = intent.getIntExtra("m1", 0);
				Intent myIntent = new Intent();
				myIntent.setAction("BTNMODE");
				// The reply carries "m" only for modes 1 and 3; any other value sends BTNMODE
				// without it.
				if (mode == 1) {
					myIntent.putExtra("m", 1);
				}
				if (mode == 3) {
					myIntent.putExtra("m", 3);
				}
				sendBroadcast(myIntent);
			}

		}
	};

	/**
	 * Works from any context, so other classes can end the service without a reference to it.
	 */
	public static void stopservice(Context context) {
		Intent service = new Intent(context, MediaPlayService.class);
		context.stopService(service);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent comes from the system restarting the service without a command, so it
		// stops itself instead of playing.
		if (intent == null) {
			stopservice(this);
		} else {
			super.onStart(intent, startId);

			what = intent.getStringExtra("what");
			pesition = intent.getIntExtra("pesition", -1);
			//获取拖动播放时长
			progress = intent.getIntExtra("seekto", 0);
			flag = intent.getIntExtra("flag", 0);
			// The "play" and "playnet" commands are the only ones that also write the track to
			// local history, and only after play() succeeded.
			if (what.equals("play")) {
				kindNum = 1;
				lists = mAPP.getListhostAPP();
				// An empty host list means nothing is played or reported.
				if (lists.size() != 0) {
					urlnet = lists.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(lists.get(pesition).articleId);
					if (!playFailed)
						dbHelper.addContact(lists.get(pesition));
				}
			}
			else if (what.equals("pause")) {
				pause();
			} else if (what.equals("netnull")) {
				pause();
				return;
			} else if (what.equals("restart")) {
				reStart();
			} else if (what.equals("seekto")) {
				seekNum = intent.getIntExtra("kindNum", 0);
				
				// Maps the seek kind to its list: 0, 1 and 6 the host list, 2 to 5 node groups 0
				// to 3 through their tops, 7 to 9 the slider lists.
				if (seekNum == 0 || seekNum == 1 || seekNum == 6) {
					lists = mAPP.getListhostAPP();
					if (lists.size() != 0) {
						url = lists.get(pesition).mediaUrl;
					}
				} else if (seekNum == 2) {
					listnodes = mAPP.getListNodesApp();
					if (listnodes.size() != 0) {
						url = listnodes.get(0).tops.get(pesition).mediaUrl;
					}
				} else if (seekNum == 3) {
					listnodes = mAPP.getListNodesApp();
					if (listnodes.size() != 0) {
						url = listnodes.get(1).tops.get(pesition).mediaUrl;
					}
				} else if (seekNum == 4) {
					listnodes = mAPP.getListNodesApp();
					if (listnodes.size() != 0) {
						url = listnodes.get(2).tops.get(pesition).mediaUrl;
					}
				} else if (seekNum == 5) {
					listnodes = mAPP.getListNodesApp();
					if (listnodes.size() != 0) {
						url = listnodes.get(3).tops.get(pesition).mediaUrl;
					}
				} else if (seekNum == 7) {
					listBabysliders = mAPP.getListslidersAPP();
					if (listBabysliders.size() != 0) {
						url = listBabysliders.get(pesition).mediaUrl;
					}
				} else if (seekNum == 8) {
					listBabystorysliders = mAPP.getListstoryslidersAPP();
					if (listBabystorysliders.size() != 0) {
						url = listBabystorysliders.get(pesition).mediaUrl;
					}
				} else if (seekNum == 9) {
					listBabysongsliders = mAPP.getListsongslidersAPP();
					if (listBabysongsliders.size() != 0) {
						url = listBabysongsliders.get(pesition).mediaUrl;
					}
				}
				// Seeking reloads the source, so it also works after the player was reset or
				// finished.
				seekTo(url, progress);
			} else if (what.equals("playnet")) {
				kindNum = 1;
				lists = mAPP.getListhostAPP();
				if (lists.size() != 0) {
					urlnet = lists.get(pesition).mediaUrl;
					Log.d("urlnet:", urlnet);
					play(urlnet);
					netResquset(lists.get(pesition).articleId);
					if (!playFailed)
						dbHelper.addContact(lists.get(pesition));
				}
			} else if (what.equals("playnetsleepsong")) {
				// Kinds 2 to 5 take node groups 0 to 3 in order; for example "playnetjingsong" is
				// kind 4 and reads listnodes.get(2).tops.
				kindNum = 2;
				listnodes = mAPP.getListNodesApp();
				if (listnodes.size() != 0) {
					urlnet = listnodes.get(0).tops.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listnodes.get(0).tops.get(pesition).articleId);
				}
			} else if (what.equals("playnetdongsong")) {
				kindNum = 3;
				listnodes = mAPP.getListNodesApp();
				if (listnodes.size() != 0) {
					urlnet = listnodes.get(1).tops.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listnodes.get(1).tops.get(pesition).articleId);
				}
			} else if (what.equals("playnetjingsong")) {
				kindNum = 4;
				listnodes = mAPP.getListNodesApp();
				if (listnodes.size() != 0) {
					urlnet = listnodes.get(2).tops.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listnodes.get(2).tops.get(pesition).articleId);
				}
			} else if (what.equals("playnetenglishsong")) {
				kindNum = 5;
				listnodes = mAPP.getListNodesApp();
				if (listnodes.size() != 0) {
					urlnet = listnodes.get(3).tops.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listnodes.get(3).tops.get(pesition).articleId);
				}
			} else if (what.equals("")) {
				// Kind 6 plays from the same host list as kind 1 but is tracked under its own
				// number.
				kindNum = 6;
				listallsong = mAPP.getListhostAPP();
				if (listallsong.size() != 0) {
					urlnet = listallsong.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listallsong.get(pesition).articleId);
				}
			} else if (what.equals("playnetalllovesong")) {
				// Kinds 7 to 9 read the three slider lists kept by the application object.
				kindNum = 7;
				listBabysliders = mAPP.getListslidersAPP();
				if (listBabysliders.size() != 0) {
					urlnet = listBabysliders.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listBabysliders.get(pesition).articleId);
				}
			} else if (what.equals("playstoryslider")) {
				kindNum = 8;
				listBabystorysliders = mAPP.getListstoryslidersAPP();
				if (listBabystorysliders.size() != 0) {
					urlnet = listBabystorysliders.get(pesition).mediaUrl;
					play(urlnet);
					netResquset(listBabystorysliders.get(pesition).articleId);
				}
			} else if (what.equals("playsongslider")) {
				kindNum = 9;
				listBabysongsliders = mAPP.getListsongslidersAPP();
				if (listBabysongsliders.size() != 0) {
					urlnet = listBabysongsliders.get(pesition).mediaUrl;
					play(urlnet); 
					netResquset(listBabysongsliders.get(pesition).articleId);
				}
			}

			// Reinstalled after every command so the completion listener captures the current
			// kindNum; a pause keeps the previous kind.
			if (mediaPlayer != null) {
				playMode_all(kindNum);
			}

			// The three broadcasts go out off the main thread; by now play() has already prepared
			// and started, so the duration sent is the new track's.
			new Thread(new Runnable() {
				public void run() {
					broadCastState();
					broadCastInfo(kindNum);
					mode1();
				}
			}).start();

			// The loop only runs while the player is playing, so after a pause command the thread
			// ends at once.
			broadCastCurrent();
		}
	}

	// 播放统计请求的回调，不处理任何消息
	private Handler mHandler = new Handler() {
		// Only receives the reply to the play report; no case does anything with it.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				break;
			}

			}
		};
	};

	/**
	 * Posts the saved token, the article id and type 0 to the play handler without showing a
	 * dialog.
	 */
	private void netResquset(String articleId) {
		// nothing played, so there is nothing to report
		if (playFailed) {
			return;
		}
		// The token is read again on each call, so a token saved after the service started is
		// still sent.
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		RequestPostAsyncTaskNoDialog request = new RequestPostAsyncTaskNoDialog(
				MediaPlayService.this,
				mHandler, "https://apinew.example/app/ba/playHandler.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

		nameValuePair
				.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("articleId", articleId));
		nameValuePair.add(new BasicNameValuePair("type", 0 + ""));

		request.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
	}

	//播放音乐
	public void play(String path) {
		// setDataSource is only accepted in the idle state, which reset() returns the player to.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		// Cleared first so a failure of the previous track does not block reporting this one.
		playFailed = false;
		try {
			mediaPlayer.setDataSource(path);
			// prepare() is synchronous, so callers continue only once the source is ready or has
			// failed.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			// A failed load leaves the player without a source; callers check this flag before
			// reporting or recording.
			playFailed = true;
			e.printStackTrace();
		}
	}

	 /*
     * 暂停音乐
     */
	public void pause() {
		// Called only from a start command; nothing here checks that the player is set.
		mediaPlayer.pause();
	}

	 /*
     * 重新开始播放音乐
     */
	public void reStart() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	// 拖动事件
	public void seekTo(String path, int progress) {
		try {
			// Resets and loads the path again, then seeks to the position in milliseconds before
			// starting.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			mediaPlayer.seekTo(progress);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts the position once per second while the player is playing; the loop ends as soon
	 * as playback pauses or stops.
	 */
	private void broadCastCurrent() {
		new Thread(new Runnable() {
			public void run() {
				try {
					MediaPlayer mp;
					// Reads the field once per pass into mp, so onDestroy setting it to null ends
					// the loop cleanly.
					while ((mp = mediaPlayer) != null && mp.isPlaying()) {
						Intent intent = new Intent();
						intent.setAction("current");
						current = mp.getCurrentPosition();
						intent.putExtra("current", current);
						sendBroadcast(intent);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} catch (IllegalStateException e) {
					// the player was released while this thread was running
				}
			}
		}).start();
	}

	// 发送播放状态的广播
	public void broadCastState() {
		// Sends state 1 while playing and 0 otherwise, including when the player is gone.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			Intent intent = new Intent();
			// 为action赋值
			intent.setAction("isplay");
			intent.putExtra("state", 1);
			// 发送自定义广播
			MediaPlayService.this.sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			// 为action赋值
			intent.setAction("isplay");
			intent.putExtra("state", 0);
			// 发送自定义广播
			MediaPlayService.this.sendBroadcast(intent);
		}
	}

	// 发送播放信息的广播
	public void broadCastInfo(int kNum) {
		int kNums = kNum;
		if (mediaPlayer != null) {
			Intent intent = new Intent();
			// 为action赋值
			intent.setAction("info");
			// The duration is taken from the loaded track, so this is only meaningful after a
			// successful play().
			duration = mediaPlayer.getDuration();
			intent.putExtra("pesition", pesition);
			intent.putExtra("duration", duration);
			intent.putExtra("kindNum", kNums);

			MediaPlayService.this.sendBroadcast(intent);

		}
	}

	/**
	 * Each completion first records the finished track in history, then plays the next or the same
	 * one depending on mode.
	 */
	public void playMode_all(final int kind) {
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						if (kind == 1) {
							lists = mAPP.getListhostAPP();
							dbHelper.addContact(lists.get(pesition));
							if (mode == 3) {
								// Wraps at the end; for a list of 3, pesition 2 becomes 3, equals
								// the size and goes back to 0.
								pesition = pesition + 1;
								if (pesition == lists.size())
									pesition = 0;
								play(lists.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(lists.get(pesition).mediaUrl);
							}
						} else if (kind == 2) {
							listnodes = mAPP.getListNodesApp();
							dbHelper.addContact(listnodes.get(0).tops
									.get(pesition));
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listnodes.get(0).tops.size())
									pesition = 0;
								play(listnodes.get(0).tops.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listnodes.get(0).tops.get(pesition).mediaUrl);
							}
						} else if (kind == 3) {
							listnodes = mAPP.getListNodesApp();
							dbHelper.addContact(listnodes.get(1).tops
									.get(pesition));
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listnodes.get(1).tops.size())
									pesition = 0;
								play(listnodes.get(1).tops.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listnodes.get(1).tops.get(pesition).mediaUrl);
							}
						} else if (kind == 4) {
							listnodes = mAPP.getListNodesApp();
							dbHelper.addContact(listnodes.get(2).tops
									.get(pesition));
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listnodes.get(2).tops.size())
									pesition = 0;
								play(listnodes.get(2).tops.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listnodes.get(2).tops.get(pesition).mediaUrl);
							}
						} else if (kind == 5) {
							listnodes = mAPP.getListNodesApp();
							dbHelper.addContact(listnodes.get(3).tops
									.get(pesition));
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listnodes.get(3).tops.size())
									pesition = 0;
								play(listnodes.get(3).tops.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listnodes.get(3).tops.get(pesition).mediaUrl);
							}
						} else if (kind == 6) {
							listallsong = mAPP.getListhostAPP();
							dbHelper.addContact(listallsong.get(pesition));
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listallsong.size())
									pesition = 0;
								play(listallsong.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listallsong.get(pesition).mediaUrl);
							}
						} else if (kind == 7) {
							listBabysliders = mAPP.getListslidersAPP();
							// Kinds 7 to 9 copy the item into a new object before recording it;
							// kinds 8 and 9 use sliderUrl as the cover.
							BabyThemesliders bt = new BabyThemesliders();
							bt.articleId = listBabysliders.get(pesition).articleId;
							bt.title = listBabysliders.get(pesition).title;
							bt.duration = listBabysliders.get(pesition).duration;
							bt.size = listBabysliders.get(pesition).size;
							bt.mediaUrl = listBabysliders.get(pesition).mediaUrl;
							bt.coverUrl = listBabysliders.get(pesition).coverUrl;
							dbHelper.addContact(bt);
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listBabysliders.size())
									pesition = 0;
								play(listBabysliders.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listBabysliders.get(pesition).mediaUrl);
							}
						} else if (kind == 8) {
							listBabystorysliders = mAPP
									.getListstoryslidersAPP();
							BabyThemesliders bt = new BabyThemesliders();
							bt.articleId = listBabystorysliders.get(pesition).articleId;
							bt.title = listBabystorysliders.get(pesition).title;
							Log.d("zg",
									"title2:"
											+ listBabystorysliders.get(pesition).title);
							bt.duration = listBabystorysliders.get(pesition).duration;
							bt.size = listBabystorysliders.get(pesition).size;
							bt.mediaUrl = listBabystorysliders.get(pesition).mediaUrl;
							bt.coverUrl = listBabystorysliders.get(pesition).sliderUrl;
							dbHelper.addContact(bt);
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listBabystorysliders.size())
									pesition = 0;
								play(listBabystorysliders.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listBabystorysliders.get(pesition).mediaUrl);
							}
						} else if (kind == 9) {
							listBabysongsliders = mAPP.getListsongslidersAPP();
							BabyThemesliders bt = new BabyThemesliders();
							bt.articleId = listBabysongsliders.get(pesition).articleId;
							bt.title = listBabysongsliders.get(pesition).title;
							bt.duration = listBabysongsliders.get(pesition).duration;
							bt.size = listBabysongsliders.get(pesition).size;
							bt.mediaUrl = listBabysongsliders.get(pesition).mediaUrl;
							bt.coverUrl = listBabysongsliders.get(pesition).sliderUrl;
							dbHelper.addContact(bt);
							if (mode == 3) {
								pesition = pesition + 1;
								if (pesition == listBabysongsliders.size())
									pesition = 0;
								play(listBabysongsliders.get(pesition).mediaUrl);
							}
							if (mode == 1) {
								play(listBabysongsliders.get(pesition).mediaUrl);
							}
						}
						// Tracks started here are not reported to the server; the broadcasts tell
						// screens about the new track and restart the position loop.
						broadCastCurrent();
						broadCastState();
						broadCastInfo(kind);
					}
				});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int errorWhat, int extra) {
				// Returning false lets the player go on to invoke the completion listener, so an
				// error moves on like the end of a track.
				mp.reset();
				return false;
			}
		});
	}

	/**
	 * Sends the current mode as is, unlike the MODE handler, which sends "m" only for 1 or 3.
	 */
	public void mode1() {
		Intent myIntent = new Intent();
		// 为action赋值
		myIntent.setAction("BTNMODE");
		myIntent.putExtra("m", mode);
		// 发送自定义广播
		MediaPlayService.this.sendBroadcast(myIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			// Released and set to null so the position thread and the null checks stop using it.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Pairs with the registration in onCreate, which also runs when the service is stopped
		// right after a start without a command.
		unregisterReceiver(receiver);
		// the player is gone, so calls no longer concern this service
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
	}
}
