/*
 * Lets a new user register with a phone number, an SMS code and a password. Tapping the code
 * button checks the phone against regexp, posts it to the SMS endpoint and starts a 60-second
 * TimeCount that greys out and relabels the button every second. Tapping register runs verify,
 * then registerfirst posts phone, code, encoded password and the Wi-Fi IP. Both requests reply
 * through mHandler, which shows the server message or, when what is 1 and arg1 is 1, saves user,
 * userId and the encoded password to the "share" preferences and opens MystatusActivity. Back, by
 * key or by button, returns to LoginActivity.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.TransCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private EditText medphone;// 注册手机号
	private EditText medverificationcode;// 验证码
	private EditText medinputpassowd;// 输入密码
	private String minputpassowd;
	private String mphone;
	private String mverificationcode;
	TextView intitle;
	private Button mdaojishi;
	private TimeCount mTimeCount;
	/**
	 * Accepts exactly 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8:
	 * 13812345678 matches, while 12812345678 and 1381234567 do not.
	 */
	private String regexp = "^1[34578](\\d{9})$";
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// The same "share" preferences file is read by the other screens here for their token, and
		// the handler writes this screen's login data into it.
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		mTimeCount.cancel();
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.bt_reg_register).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("注册宝贝德");
		medphone = (EditText) findViewById(R.id.et_reg_phone);
		medverificationcode = (EditText) findViewById(R.id.et_reg_verificationcode);
		medinputpassowd = (EditText) findViewById(R.id.et_reg_inputpassword);
		mdaojishi = (Button) findViewById(R.id.bt_reg_gainvercode);
		mdaojishi.setOnClickListener(this);
		// 60000 ms in all with a tick every 1000 ms; the timer is built once here and started
		// again by each SMS request that passes the checks.
		mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象

	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			mIntent = new Intent(RegisterActivity.this, LoginActivity.class);
			this.startActivity(mIntent);
			this.finish();
			break;
		case R.id.bt_reg_register:
			verify();
			break;
		case R.id.bt_reg_gainvercode:
			registersms();
			break;
		}
	}

	// 请求短信
	private void registersms() {
		// Trimming keeps leading or trailing spaces from making a valid number fail the regex.
		mphone = medphone.getText().toString().trim();
		if (TextUtils.isEmpty(mphone)) {// 手机为空
			Spanned html = Html.fromHtml("<font color='red'>手机号码不能为空</font>");
			medphone.setError(html);
		} else if (!mphone.matches(regexp)) {
			Spanned html = Html.fromHtml("<font color='red'>手机号码格式不正确!</font>");
			medphone.setError(html);
		} else {
			RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
					RegisterActivity.this, mHandler,
					"http://api.example/appSmsSend.do");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("telephone", mphone));
			// The timer starts at once, without waiting for the reply, so the button is locked as
			// soon as the request is sent.
			postTask.startAsyncTask(0, nameValuePair, new ResBase());
			mTimeCount.start();
		}
	}

	// 验证输入
	private void verify() {
		mverificationcode = medverificationcode.getText().toString().trim();
		minputpassowd = medinputpassowd.getText().toString().trim();
		int len1 = mverificationcode.length();
		int len2 = minputpassowd.length();
		// The checks run in a fixed order and only the first failing one sets an error, so one
		// field is flagged at a time.
		if (TextUtils.isEmpty(mverificationcode)) {// 验证码为空
			Spanned html = Html.fromHtml("<font color='red'>验证码不能为空</font>");
			medverificationcode.setError(html);
		}

		else if (len1 != 4) {// 验证码不等于4位
			Spanned html = Html.fromHtml("<font color='red'>请输入4位验证码</font>");
			medverificationcode.setError(html);
		}

		else if (TextUtils.isEmpty(minputpassowd)) {// 密码为空
			Spanned html = Html.fromHtml("<font color='red'>密码不能为空</font>");
			medinputpassowd.setError(html);
		} else if (len2 < 6 || len2 > 24) {
			Spanned html = Html.fromHtml("<font color='red'>请输入6到24位数字或字母</font>");
			medinputpassowd.setError(html);
		} else {
			registerfirst();
		}

	}

	// 请求第一次注册
	private void registerfirst() {
		// The phone is read again from the field, so whatever it holds now is what gets registered
		// and later saved under "user".
		mphone = medphone.getText().toString().trim();
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				RegisterActivity.this, mHandler,
				"https://api.example/appRegisterFirst.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("telephone", mphone));
		nameValuePair.add(new BasicNameValuePair("code", mverificationcode));
		// If encoding throws, the password pair is left out and the request is still sent.
		try {
			nameValuePair.add(new BasicNameValuePair("password",
					TransCodeUtils.encodeString(minputpassowd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		nameValuePair.add(new BasicNameValuePair("lastLoginIp", getIp()));
		nameValuePair.add(new BasicNameValuePair("lastLoginAgent", "android"));
		// Request id 1, while the SMS request uses 0.
		postTask.startAsyncTask(1, nameValuePair, new ResBase());
	}

	// 获取IP的方法
	private String getIp() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// getIpAddress holds the first octet in the lowest byte, so the shifts read the bytes from
		// low to high: 0x0101A8C0 gives 192.168.1.1.
		String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
		return ip;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent mIntent;
		// Back goes to LoginActivity through a new intent and finishes this screen, so it does not
		// stay on the stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIntent = new Intent(RegisterActivity.this, LoginActivity.class);
			this.startActivity(mIntent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 定义Handler，接收消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast before the switch; the case for 99 never reads it.
			JSONObject smnjson = (JSONObject) msg.obj;

			switch (msg.what) {
			case 0:
				try {
					MyToast.showToast(getApplicationContext(),
							smnjson.getString("message"));
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			case 1:
				// Under what 1, arg1 picks the outcome: 0 resets the code button and shows the
				// server message, and 1 completes the registration.
				switch (msg.arg1) {
				case 0:
					mdaojishi.setText("点击获取验证码");
					mdaojishi.setClickable(true);// 设置成可以点击
					try {
						MyToast.showToast(getApplicationContext(),
								smnjson.getString("message"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					String userid = null;
					try {
						smnjson.getString("message");
						userid = smnjson.getString("userId");
						Log.d("注册userid", userid);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// On a JSONException userid stays null and is still written.
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("user", mphone);
					editor.putString("userId", userid);
					try {
						editor.putString("pwd",
								TransCodeUtils.encodeString(minputpassowd));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// commit writes synchronously, so the values are stored before the next screen
					// starts.
					editor.commit();// 不要忘了commit
					Intent mIntent = new Intent(RegisterActivity.this,
							MystatusActivity.class);
					mIntent.putExtra("mystatus", 1);
					RegisterActivity.this.startActivity(mIntent);
					RegisterActivity.this.finish();
					break;

				default:
					break;
				}
				break;
			}
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	// 验证码
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the normal background and makes the button clickable again so a new code
			// can be requested.
			mdaojishi.setBackgroundResource(R.drawable.gain_verification_btn_seclector);
			mdaojishi.setText("重新发送");
			mdaojishi.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mdaojishi
					.setBackgroundResource(R.drawable.gain_verification_gray);
			mdaojishi.setClickable(false);
			// Shows whole seconds left, rounded down: with 59400 ms left the label reads (59).
			mdaojishi.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

	}
}
