/*
 * Hosts four tabs (home, events, messages, mine) as fragments in one container and keeps the title
 * bar in step with the selected tab. The "isuserer" intent extra picks the starting tab. After
 * that, the bottom radio group drives changeFragment. Each switch hides every created fragment,
 * then adds or shows the chosen one in a new transaction. Clearing notifications goes from a popup
 * dialog to an async delete request, then to mHandler. On success, mHandler sets messageFlash and
 * reopens the message tab so it is rebuilt. The back key exits only on a second press within two
 * seconds, unless mode 2 is active.
 */
package com.veltedor.babyplan.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForDeleteAsyncTask;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.ImageLoader;
import com.veltedor.babyplan.view.ChangeViewPreferences;
import com.veltedor.babyplan.view.DataCleanManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class mainFragementactivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "mainFragementactivity";
	// 四个选项卡(fragment)
	private Homefragementactivity mHomefragementactivity;// 首页
	private Messagefragementactivity mMessagefragmentactivity;// 消息
	private Eventhomepagefragementactivity mEventhomepagefragementactivity;// 活动
	private Minefragementactivity minefragementactivity;// 我的
	/**
	 * Reference to this activity, so the anonymous dialog listener can pass it to the delete task.
	 */
	private mainFragementactivity mMainFragmentActivity;

	/**
	 * When true, the next changeFragment(3) discards the message fragment and adds a new one, then
	 * resets the flag; mHandler sets it after a successful clear.
	 */
	private boolean messageFlash = false;

	private FragmentManager fm;
	private FragmentTransaction fragtran;
	/** 底部选项卡 */
	private RadioGroup bottomRgp;
	/** fragment列表 */
	@SuppressWarnings("rawtypes")
	private List<Fragment> lsFragment = new ArrayList<Fragment>();
	/**
	 * Start mode from the intent: 1 opens mine, 2 opens mine with the tab bar hidden, 3 opens
	 * events, 7 opens messages, and anything else (including a missing extra, read as 0) opens
	 * home.
	 */
	private int isuserer;
	/**
	 * 登录参数
	 */
	private String tokeString;
	SharedPreferences spf;
	private ImageButton fragement_mine_set;

	RelativeLayout titlelLayout;
	private LinearLayout backButton;
	private TextView intitle, intitle_logo, tv_in_clear, yiaddTextView;
	private String messageClear = null;

	// 对话窗
	private PopupWindow dialogWin;

	private TextView tvDialogTitle, tvDialogContent; // 对话窗上的title和内容
	private Button btnDialogCancel, btnDialogOK; // 对话窗上的确定和取消两个按钮

	@SuppressWarnings("unused")
	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_main);
		ActivityManager.getInstance().addActivity(this);

		mImageLoader = new ImageLoader(this, 6 * 20);

		isuserer = getIntent().getIntExtra("isuserer", 0);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		// Empty string when no token has been saved.
		tokeString = spf.getString("token", "");
		backButton = (LinearLayout) findViewById(R.id.ibtn_in_back);
		backButton.setOnClickListener(this);

		fragement_mine_set = (ImageButton) findViewById(R.id.fragement_mine_set);
		fragement_mine_set.setOnClickListener(this);

		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle_logo = (TextView) findViewById(R.id.tv_in_title_logo);
		tv_in_clear = (TextView) findViewById(R.id.tv_in_clear);
		tv_in_clear.setOnClickListener(this);

		yiaddTextView = (TextView) findViewById(R.id.tv_in_yiadd);
		yiaddTextView.setOnClickListener(this);
		titlelLayout = (RelativeLayout) findViewById(R.id.rl_in_title);

		mMainFragmentActivity = this;
		fm = getSupportFragmentManager();
		fragtran = fm.beginTransaction();
		bottomRgp = (RadioGroup) findViewById(R.id.bottom_rgp);
		// The listener is attached before the setChecked calls below, so checking a button can run
		// changeFragment again for the same tab; that second call finds the fragment already
		// created and only shows it.
		bottomRgp.setOnCheckedChangeListener(new CheckedListener());
		RadioButton muserer = (RadioButton) findViewById(R.id.mine_rbtn);
		RadioButton mhome = (RadioButton) findViewById(R.id.home_rbtn);
		RadioButton mmsg = (RadioButton) findViewById(R.id.msg_rbtn);
		RadioButton mactivity = (RadioButton) findViewById(R.id.huodong_rbtn);

		// Example: isuserer 2 runs changeFragment(4), checks the mine button and hides the whole
		// bottom bar, so the user cannot switch tabs.
		if (isuserer == 1) {
			changeFragment(4);
			muserer.setChecked(true);
		} else if (isuserer == 2) {
			changeFragment(4);
			muserer.setChecked(true);
			bottomRgp.setVisibility(View.GONE);

		} else if (isuserer == 3) {
			changeFragment(2);
			mactivity.setChecked(true);

		} else if (isuserer == 7) {
			changeFragment(3);
			mmsg.setChecked(true);

		} else {
			changeFragment(1);
			mhome.setChecked(true);
		}

	}

	/**
	 * 隐藏Fragement
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments created earlier are hidden; a null field means that tab was never added
		// to the container.
		if (minefragementactivity != null) {
			transaction.hide(minefragementactivity);
		}
		if (mHomefragementactivity != null) {
			transaction.hide(mHomefragementactivity);
		}

		if (mMessagefragmentactivity != null) {
			transaction.hide(mMessagefragmentactivity);
		}
		if (mEventhomepagefragementactivity != null) {
			transaction.hide(mEventhomepagefragementactivity);
		}

	}

	/**
	 * Tab numbers are 1 home, 2 events, 3 messages and 4 mine; any other value only hides
	 * everything and commits. Fragments are created on first visit and then kept, so their state
	 * survives tab switches.
	 */
	private void changeFragment(int arg0) {
		fragtran = fm.beginTransaction();
		hideFragments(fragtran);

		switch (arg0) {
		case 1:
			titlelLayout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			intitle.setVisibility(View.GONE);
			intitle_logo.setVisibility(View.VISIBLE);
			tv_in_clear.setVisibility(View.GONE);
			yiaddTextView.setVisibility(View.GONE);
			fragement_mine_set.setVisibility(View.GONE);

			if (mHomefragementactivity == null) {
				mHomefragementactivity = new Homefragementactivity();
				fragtran.add(R.id.rl_fragementactivitymain, mHomefragementactivity);
			} else {
				fragtran.show(mHomefragementactivity);
			}
			break;
		case 2:
			titlelLayout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			intitle.setVisibility(View.VISIBLE);
			intitle_logo.setVisibility(View.GONE);
			tv_in_clear.setVisibility(View.GONE);
			yiaddTextView.setVisibility(View.VISIBLE);
			fragement_mine_set.setVisibility(View.GONE);

			intitle.setText("活动");
			if (mEventhomepagefragementactivity == null) {
				mEventhomepagefragementactivity = new Eventhomepagefragementactivity();
				fragtran.add(R.id.rl_fragementactivitymain, mEventhomepagefragementactivity);
			} else {
				fragtran.show(mEventhomepagefragementactivity);
			}
			break;
		case 3:
			titlelLayout.setVisibility(View.VISIBLE);
			intitle.setVisibility(View.VISIBLE);
			intitle_logo.setVisibility(View.GONE);
			tv_in_clear.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			yiaddTextView.setVisibility(View.GONE);
			fragement_mine_set.setVisibility(View.GONE);

			intitle.setText("消息中心");

			Log.i("ysh", "------mainmessage-----" + messageFlash);
			// Rebuild path: removing the old instance and adding a new one makes the message list
			// load again after a clear.
			if (messageFlash) {
				if (mMessagefragmentactivity != null) {
					fragtran.remove(mMessagefragmentactivity);
				}
				mMessagefragmentactivity = new Messagefragementactivity();
				fragtran.add(R.id.rl_fragementactivitymain, mMessagefragmentactivity);
				messageFlash = false;
			} else {
				if (mMessagefragmentactivity == null) {
					mMessagefragmentactivity = new Messagefragementactivity();
					fragtran.add(R.id.rl_fragementactivitymain, mMessagefragmentactivity);
				} else {
					fragtran.show(mMessagefragmentactivity);
				}
			}
			break;
		case 4:
			titlelLayout.setVisibility(View.VISIBLE);
			fragement_mine_set.setVisibility(View.VISIBLE);

			intitle.setVisibility(View.GONE);
			intitle_logo.setVisibility(View.GONE);
			tv_in_clear.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			yiaddTextView.setVisibility(View.GONE);
			if (minefragementactivity == null) {
				minefragementactivity = new Minefragementactivity();
				fragtran.add(R.id.rl_fragementactivitymain, minefragementactivity);
			} else {
				fragtran.show(minefragementactivity);
			}
			break;
		}
		fragtran.commit();
	}

	/** 切换选项卡监听事件 */
	private class CheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// Maps each bottom radio button id to the tab number used by changeFragment.
			switch (arg1) {
			case R.id.home_rbtn:
				changeFragment(1);
				break;
			case R.id.huodong_rbtn:
				changeFragment(2);
				break;
			case R.id.msg_rbtn:
				changeFragment(3);
				break;
			case R.id.mine_rbtn:
				changeFragment(4);
				break;
			}
		}
	}

	// 返回键监听
	private long exitTime = 0;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.fragement_mine_set:
			Intent setIntent = new Intent(this, SettingAcitivity.class);
			startActivity(setIntent);
			break;
		case R.id.tv_in_clear:
			// A new popup is built on every tap, so the dialog fields always refer to the window
			// being shown.
			initDialogWin();
			dialogWin.showAtLocation((View) findViewById(R.id.baaklop), Gravity.CENTER, 0, 0);
			dialogWin.update();
			break;
		case R.id.tv_in_yiadd:
			Intent mIntent = new Intent(this, EventyiaddActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the confirmation layout into a full-screen, focusable popup, so it takes key input
	 * while open. Confirming sends the clear request, while cancelling only dismisses it.
	 */
	private void initDialogWin() {
		View view = LayoutInflater.from(this).inflate(R.layout.popwin_pangli_dialog, null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);

		tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
		tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
		btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);

		tvDialogTitle.setText("提示");
		tvDialogContent.setText("确认要清空所有通知吗？");
		btnDialogOK.setText("确定");
		btnDialogCancel.setText("取消");

		btnDialogOK.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
				// 消息类型
				int Type = 0;

				// Maps the stored message-change value to the request type: 11 gives 1, 22 gives
				// 3, 33 gives 2, and any other value keeps 0.
				if (ChangeViewPreferences.getInstance(getApplicationContext()).getMessageChange() == 11) {
					Type = 1;
				} else if (ChangeViewPreferences.getInstance(getApplicationContext()).getMessageChange() == 22) {
					Type = 3;
				} else if (ChangeViewPreferences.getInstance(getApplicationContext()).getMessageChange() == 33) {
					Type = 2;
				}

				// 清空消息
				RequestForDeleteAsyncTask postTask = new RequestForDeleteAsyncTask(mMainFragmentActivity, mHandler,
						"https://api.example/app/user/message.do?" + "token=" + spf.getString("token", "") + "&type=" + Type);
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// Request id 4 is the value mHandler checks in msg.arg1 to recognise a finished
				// clear.
				postTask.startAsyncTask(4, nameValuePair, new ResBase());

			}
		});
		btnDialogCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
			}
		});
	}

	/**
	 * 请求服务器的回掉函数
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 0:
				MyToast.showToast(getApplicationContext(), "清空消息错误");
				break;
			case 1:
				switch (msg.arg1) {
				case 4:
					messageFlash = true;
					changeFragment(3);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Every back press resets the stored message-change value to 11, which the clear
			// request maps to type 1.
			ChangeViewPreferences.getInstance(getApplicationContext()).setMessageChange(11);
			if (isuserer == 2) {
				finish();
			} else {
				// Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
				// ms gives 1500 ≤ 2000 and exits. A press at 12500 ms instead gives 2500 and shows
				// the toast again.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					// 第二次按下返回键，清除缓存后退出
					DataCleanManager.clearAllCache(this.getApplicationContext());
					mImageLoader.clearCache();
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();

					// Order: close the tracked activities, finish this one, stop the media
					// service, then end the process.
					ActivityManager.getInstance().exit();
					finish();
					MediaPlayService.stopservice(this);
					System.exit(0);
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
