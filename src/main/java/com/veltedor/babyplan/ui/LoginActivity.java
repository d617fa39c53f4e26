/*
 * Handles sign-in three ways: phone number with password, Weibo single sign-on and QQ login. The
 * phone path runs onClick, then verify, then login, which posts the form and hands the reply to
 * mHandler. The two third-party paths start in doSinaLogin or doQQLogin, whose listeners post the
 * account id and send the reply to qqHandler. Both handlers read a JSONObject from the message,
 * save user, token and userId in the "share" preferences, and then open either the main screen or
 * MystatusActivity. The phone and password that verify reads are kept in fields the handler uses
 * later, so verify must run before any reply arrives.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.TransCodeUtils;
import com.veltedor.babyplan.view.AccessTokenKeeper;
import com.veltedor.babyplan.view.BaseHelper;
import com.veltedor.babyplan.view.ChangeViewPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录的Activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Set only by the Weibo listener, from the bundle its completion callback receives.
	 */
	private Oauth2AccessToken accessToken;
	/**
	 * The "share" preferences, where both handlers write user, token, userId and pwd.
	 */
	SharedPreferences spf;
	String urlString = "http://203.0.113.10:8080/websocketDemo/wsServlet";
	String urlString2 = "http://203.0.113.11:8080/appserver/user/getUserById.do?";
	private WeiboAuth.AuthInfo mAuthInfo;
	/**
	 * Drives Weibo single sign-on; it only reports back if onActivityResult passes results on to
	 * it.
	 */
	private SsoHandler mSsoHandler;
	private Button qq_login;
	private Button sina_login;
	/**
	 * QQ client built in onCreate; openid and token are read back from it once login completes.
	 */
	private Tencent mTencent;
	private static final String TAG = "LoginActivity";
	/**
	 * One shared listener instance, reused for every Weibo attempt.
	 */
	private AuthListener mLoginListener = new AuthListener();
	private ProgressDialog mProgress = null;
	String str = "";
	private EditText medphone;
	private EditText medinputpassowd;
	/**
	 * Trimmed phone number from verify, kept so mHandler can save it when the server answers.
	 */
	private String mphone;
	private String minputpassowd;
	/**
	 * Eleven digits, starting with 1 and then one of 3, 4, 5, 7 or 8: "13812345678" passes, while
	 * "12812345678" fails on its second digit.
	 */
	private String regexp = "^1[34578](\\d{9})$";// 验证手机号码输入格式。
	/**
	 * Id from whichever third-party listener finished last; qqHandler saves it as "user".
	 */
	private String openid;
	private String token;
	private String loginType;
	private String thirdType;
	MyApplication mApplication;
	/**
	 * The "app_user" preferences holding name, pass and isLogin, which init reads to refill the
	 * form.
	 */
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		/** 应用全局数据 */
		mApplication = (MyApplication) this.getApplicationContext();

		spf = getSharedPreferences("share", MODE_PRIVATE);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mAuthInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write");
		WeiboAuth mWeiboAuth = new WeiboAuth(this, mAuthInfo);
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		getResources();
		this.getPackageName();
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_log_register).setOnClickListener(this);
		findViewById(R.id.tv_log_forgetpassword).setOnClickListener(this);
		eText = (EditText) findViewById(R.id.et_userid);
		qq_login = (Button) findViewById(R.id.ll_third_qq);
		sina_login = (Button) findViewById(R.id.ll_third_sina);
		qq_login.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		medphone = (EditText) findViewById(R.id.et_userid);
		/** 密码 */
		medinputpassowd = (EditText) findViewById(R.id.et_password);
		// init writes into both EditTexts, so it has to run after the findViewById calls above.
		init();
	}

	/** 读取保存的登陆信息并填入输入框 */
	private void init() {
		settings = getSharedPreferences("app_user", Context.MODE_PRIVATE);
		boolean isLogin = false;
		String name = "";
		String pass = "";
		if (settings.contains("isLogin")) {
			isLogin = settings.getBoolean("isLogin", false);
		}
		if (settings.contains("name")) {
			name = settings.getString("name", null);
		}
		// The password is only restored after an earlier phone login set isLogin; the phone field
		// is filled either way, and is left empty when nothing was saved.
		if (isLogin) {
			if (settings.contains("pass")) {
				pass = settings.getString("pass", null);
			}
			medinputpassowd.setText(pass);
		}
		medphone.setText(name);
		if (pass != null) {
			if (name != null) {
				if (!"".equals(name) && !"".equals(pass)) {
					getIntent().getStringExtra("loginType");
				}
			}
		}
	}

	// 这个handler用于处理登陆服务器的交互
	private Handler mHandler = new Handler() {
		// Each message carries a JSONObject in obj. what 1 with arg1 0 is a success, what 0 shows
		// the server's message, and what -1 sends the user to MystatusActivity.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				// 处理登陆返回的数据
				switch (msg.arg1) {
				case 0:
					// 登陆成功
					String mtoken = null;// token值
					String userId = null;// 用户ID
					// If either key is missing, the catch leaves that value null, and null is what
					// gets saved.
					try {
						mtoken = json.getString("token");
						userId = json.getString("userId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					/** 将信息存储 */
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("user", mphone);
					editor.putString("token", mtoken);
					editor.putString("userId", userId);
					try {
						// Saved in the same encoded form that login sends to the server.
						editor.putString("pwd",
								TransCodeUtils.encodeString(minputpassowd));
					} catch (Exception e) {
						e.printStackTrace();
					}
					editor.commit();

					Intent mIntent = new Intent(LoginActivity.this,
							mainFragementactivity.class);
					startActivity(mIntent);
					// finish only schedules the close, so the preference writes below still run
					// during this call.
					LoginActivity.this.finish();

					// 保存登陆标志位
					settings = getSharedPreferences("app_user", Context.MODE_PRIVATE);
					SharedPreferences.Editor editors = settings.edit();
					editors.putString("name", mphone);
					editors.putString("pass", minputpassowd);
					editors.putBoolean("isLogin", true);
					editors.commit();
					break;

				default:
					break;
				}
				break;
			case 0:
				try {
					MyToast.showToast(getApplicationContext(),
							json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Sets loginStay to 0 for the phone path and keeps the phone number and encoded
			// password. It then opens MystatusActivity with mystatus 2 instead of the main screen.
			case -1:
				ChangeViewPreferences.getInstance(getApplicationContext())
						.setLoginStay(0);
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("user", mphone);
				try {
					editor.putString("pwd", TransCodeUtils.encodeString(minputpassowd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				editor.commit();
				Intent mIntent = new Intent(LoginActivity.this,
						MystatusActivity.class);
				mIntent.putExtra("mystatus", 2);
				startActivity(mIntent);
				LoginActivity.this.finish();

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			verify();
			break;
		// Unlike forget-password, register finishes this screen, so leaving the register screen
		// does not come back here.
		case R.id.tv_log_register:
			Intent mIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(mIntent);
			this.finish();
			break;
		case R.id.tv_log_forgetpassword:
			Intent mIntents = new Intent(LoginActivity.this,
					ForgetpasswordActivity.class);
			startActivity(mIntents);
			break;
		case R.id.ll_third_qq:
			doQQLogin();
			break;
		case R.id.ll_third_sina:
			doSinaLogin();
			break;
		default:
			break;
		}
	}

	private void doSinaLogin() {
		if (mSsoHandler != null) {
			// The dialog opened here is closed by dismissProgress in whichever AuthListener
			// callback runs.
			mProgress = BaseHelper.showProgress(this, null, "跳转中....", true, true);
			mSsoHandler.authorize(mLoginListener);
		}
	}

	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// A null or expired token closes the dialog and stops here, so no request is sent.
			if (accessToken != null && accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(
						getApplicationContext(), accessToken);
			} else {
				dismissProgress();
				return;
			}
			try {
				openid = accessToken.getUid();
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(
						LoginActivity.this, qqHandler,
						"https://api.login-service.example/appThirdPartyLogin.do");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// thirdParty "2" marks the Weibo path, while the QQ listener sends "1"; the Weibo
				// uid serves as thirdPartyId.
				nameValuePair.add(new BasicNameValuePair("thirdParty", "2"));
				nameValuePair.add(new BasicNameValuePair("thirdPartyId", openid));
				nameValuePair.add(new BasicNameValuePair("lastLoginIp", getIp()));
				nameValuePair.add(new BasicNameValuePair("lastLoginAgent",
						"android"));
				nameValuePair.add(new BasicNameValuePair("channelId", mApplication
						.getChannelIdsString()));
				nameValuePair.add(new BasicNameValuePair("deviceType", "3"));
				postTask.startAsyncTask(0, nameValuePair,
						new ResBase());
				// The dialog closes as soon as the request starts, not when the reply comes;
				// qqHandler handles the reply.
				dismissProgress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			dismissProgress();
			Toast.makeText(LoginActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			dismissProgress();
			Toast.makeText(LoginActivity.this, "取消登陆", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void doQQLogin() {
		// The QQ listener's callbacks close this dialog through dismissProgress.
		mProgress = BaseHelper.showProgress(this, null, "跳转QQ登陆中....", true, true);
		IUiListener listener = new BaseUiListener();
		// All指的是获取所有的权限，开发者也可以根据需要传入不同的权限
		mTencent.login(this, "all", listener);
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			try {
				// Reads openid, access_token and expires_in from the response; a missing key
				// throws JSONException, which is caught below, and then nothing is sent.
				mTencent.setOpenId(((JSONObject) response).getString("openid"));
				mTencent.setAccessToken(
						((JSONObject) response).getString("access_token"),
						((JSONObject) response).getString("expires_in"));
				openid = mTencent.getOpenId();
				token = mTencent.getAccessToken();
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(
						LoginActivity.this, qqHandler,
						"https://api.login-service.example/appThirdPartyLogin.do");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("thirdParty", "1"));
				nameValuePair.add(new BasicNameValuePair("thirdPartyId", openid));
				nameValuePair.add(new BasicNameValuePair("lastLoginIp", getIp()));
				nameValuePair.add(new BasicNameValuePair("lastLoginAgent",
						"android"));
				nameValuePair.add(new BasicNameValuePair("channelId", mApplication
						.getChannelIdsString()));
				nameValuePair.add(new BasicNameValuePair("deviceType", "3"));
				postTask.startAsyncTask(0, nameValuePair,
						new ResBase());
				dismissProgress();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(UiError e) {
			// Only closes the dialog; no message is shown for a QQ error.
			dismissProgress();
		}

		@Override
		public void onCancel() {
			dismissProgress();
			Toast.makeText(LoginActivity.this, "已取消登陆", Toast.LENGTH_LONG)
					.show();
		}

	}

	// 这个handler用于处理第三方登陆服务器的交互
	private Handler qqHandler = new Handler() {
		// Handles the same message shape as mHandler. On success it saves openid as user with an
		// empty pwd, since this path has no password.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject json = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				// 处理登陆返回的数据
				switch (msg.arg1) {
				case 0:
					// 登陆成功
					String mtoken = null;// token值
					String userId = null;// 用户ID
					try {
						mtoken = json.getString("token");
						userId = json.getString("userId");
						// The server's userId is also kept through ChangeViewPreferences for the
						// QQ/Weibo account.
						ChangeViewPreferences.getInstance(
								getApplicationContext()).setQQUserid(userId);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					/** 将信息存储 */
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("user", openid);
					editor.putString("token", mtoken);
					editor.putString("userId", userId);
					editor.putString("pwd", "");
					editor.commit();

					Intent mIntent = new Intent(LoginActivity.this,
							mainFragementactivity.class);
					startActivity(mIntent);
					LoginActivity.this.finish();

					break;

				default:
					break;
				}
				break;
			case 0:
				try {
					MyToast.showToast(getApplicationContext(),
							json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Keeps the returned userId and sets loginStay to 1; the phone path sets 0, which
			// tells the two kinds of login apart.
			case -1:
				try {
					String userId = json.getString("userId");
					ChangeViewPreferences.getInstance(getApplicationContext())
							.setQQUserid(userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ChangeViewPreferences.getInstance(getApplicationContext())
						.setLoginStay(1);
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("user", openid);
				editor.putString("pwd", "");
				editor.commit();
				Intent mIntent = new Intent(LoginActivity.this,
						MystatusActivity.class);
				mIntent.putExtra("mystatus", 2);
				startActivity(mIntent);
				LoginActivity.this.finish();

				break;
			default:
				break;
			}
		};
	};

	private void dismissProgress() {
		// Several callbacks call this, so a null or already closed dialog is simply skipped.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	/**
	 * 判断输入格式是否正确。
	 */
	private void verify() {
		// Checks run in order and stop at the first failure, so only one error shows at a time.
		// Length is counted after trim: "abc12" (5 characters) fails, while 6 to 24 characters
		// pass.
		mphone = medphone.getText().toString().trim();
		minputpassowd = medinputpassowd.getText().toString().trim();
		int length = minputpassowd.length();
		if (TextUtils.isEmpty(mphone)) {
			// 设置EditText错误提示文字颜色
			Spanned html = Html
					.fromHtml("<font color='red'>手机号不能为空</font>");
			medphone.setError(html);
		} else if (mphone.matches(regexp) == false) {
			Spanned html = Html
					.fromHtml("<font color='red'>手机号码格式不对</font>");
			medphone.setError(html);
		} else if (TextUtils.isEmpty(minputpassowd)) {
			Spanned html = Html
					.fromHtml("<font color='red'>密码不能为空</font>");
			medinputpassowd.setError(html);
		} else if (length < 6 || length > 24) {
			Spanned html = Html
					.fromHtml("<font color='red'>请输入6到24位密码</font>");
			medinputpassowd.setError(html);
		} else {
			// 都正确了~那就开始登陆吧~
			login();
		}
	}

	private void login() {
		// Uses the dialog version of the task, unlike the third-party paths; the reply goes to
		// mHandler.
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				LoginActivity.this, mHandler, "https://api.login-service.example/appLogin.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("telephone", mphone));
		try {
			// If encoding throws, the password pair is left out and the rest of the form is still
			// sent.
			nameValuePair.add(new BasicNameValuePair("password",
					TransCodeUtils.encodeString(minputpassowd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		nameValuePair.add(new BasicNameValuePair("lastLoginIp", getIp()));
		nameValuePair.add(new BasicNameValuePair("lastLoginAgent", "android"));
		nameValuePair.add(new BasicNameValuePair("channelId", mApplication
				.getChannelIdsString()));
		nameValuePair.add(new BasicNameValuePair("deviceType", "3"));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}

	private String getIp() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
		return ip;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Makes later getIntent calls return this intent rather than the one that first started
		// the activity.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			// Weibo SSO answers through an activity result, and passing it on here is what makes
			// AuthListener fire.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	EditText eText;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole app: it finishes, stops MediaPlayService, then kills the process and
		// exits; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MediaPlayService.stopservice(this);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
