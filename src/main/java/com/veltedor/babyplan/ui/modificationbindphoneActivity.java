/*
 * Screen for changing the phone number bound to the account. On start it asks the server for the
 * number bound now and shows it. The user requests an SMS code for a new number, which locks the
 * button for a 60 second countdown, then submits the code and a password after local checks.
 * mHandler receives the bound-number and SMS replies. mHandler2 receives only the bind reply,
 * which may force a fresh login, close the screen or open an isbindDialog.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.dialog.isbindDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.TransCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class modificationbindphoneActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits. For
	 * example, 13812345678 matches, but 12812345678 fails on its second digit.
	 */
	private String regexp = "^1[34578](\\d{9})$";
	private Button mdaojishi;
	private TimeCount mTimeCount; 
	SharedPreferences spf;
	private String mverificationcode, minputpassowd, mphone;
	private EditText medverificationcode, medinputpassowd, medphone;
	private isbindDialog mIsbindDialog;
	private TextView bindphonenum;
	/**
	 * Sent as ifContinue "false" or "true". It starts false, only isbind sets it to true and
	 * nothing resets it, so later submits from this screen keep sending true.
	 */
	private boolean isbindgoon = false;
	TextView intitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificationbindphone);
		ActivityManager.getInstance().addActivity(this);
		spf = this.getSharedPreferences("share", Context.MODE_PRIVATE);
		initView();
	}

	@Override
	protected void onDestroy() {
		// mTimeCount is created in initView during onCreate. Cancelling stops pending ticks from
		// updating the button after the screen is gone.
		mTimeCount.cancel();
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.bt_modificationbindphone_submit).setOnClickListener(
				this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("修改绑定手机");
		
		bindphonenum = (TextView) findViewById(R.id.tv_modificationbindphone_yibindphone);

		medphone = (EditText) findViewById(R.id.et_modificationbindphone_phone);
		medverificationcode = (EditText) findViewById(R.id.et_modificationbindphone_verificationcode);
		medinputpassowd = (EditText) findViewById(R.id.et_modificationbindphone_inputpassword);
		mdaojishi = (Button) findViewById(R.id.bt_modificationbindphone_gainvercode);
		mdaojishi.setOnClickListener(this);
		// 60000 ms in total with a tick every 1000 ms, so the label counts down from about 59
		// before the button unlocks in onFinish.
		mTimeCount = new TimeCount(60000, 1000);
		// Runs once the views exist, because its reply writes into bindphonenum.
		getphonenumnet();
	}

	public void getphonenumnet() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				modificationbindphoneActivity.this, mHandler,
				"https://api.app.example/app/user/getBindedPhone.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		// Uses 2, the arg1 value that mHandler answers by showing the telephone field.
		postTask.startAsyncTask(2, nameValuePair, new ResBase());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_modificationbindphone_gainvercode:
			registersms();
			break;
		case R.id.bt_modificationbindphone_submit:
			verify();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void registersms() {
		// An empty or malformed number puts an error on the field and sends nothing. Only a valid
		// number sends the SMS request and starts the countdown.
		mphone = medphone.getText().toString().trim();
		if (TextUtils.isEmpty(mphone)) {
			Spanned html = Html.fromHtml("<font color='red'>手机号码不能为空</font>");
			medphone.setError(html);
		} else if (!mphone.matches(regexp)) {
			Spanned html = Html.fromHtml("<font color='red'>手机号码格式不正确!</font>");
			medphone.setError(html);
		}else {
			RequestPostAsyncTask postTask = new RequestPostAsyncTask(
					modificationbindphoneActivity.this, mHandler,
					"http://api.app.example/appSmsSend.do");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("telephone", mphone));
			postTask.startAsyncTask(0, nameValuePair, new ResBase());
			// The countdown starts as soon as the request is queued, not when it answers, so the
			// button is locked even if sending fails.
			mTimeCount.start();
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the active background and clickability so a new code can be requested.
			mdaojishi
					.setBackgroundResource(R.drawable.gain_verification_btn_seclector);
			mdaojishi.setText("重新发送");
			mdaojishi.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mdaojishi.setBackgroundResource(R.drawable.gain_verification_gray);
			mdaojishi.setClickable(false);
			// Integer division floors the seconds, so 42999 ms left shows 42.
			mdaojishi.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

	}

	private void verify() {
		mverificationcode = medverificationcode.getText().toString().trim();
		minputpassowd = medinputpassowd.getText().toString().trim();
		// Checks stop at the first failing field. The code must be exactly 4 characters and the
		// password 6 to 24 characters inclusive, so a 5-character password is rejected and a
		// 24-character one passes. Only when all checks pass does finishcommit run.
		int len1 = mverificationcode.length();
		int len2 = minputpassowd.length();
		if (TextUtils.isEmpty(mverificationcode)) {
			Spanned html = Html.fromHtml("<font color='red'>验证码不能为空</font>");
			medverificationcode.setError(html);
		} else if (len1 != 4) {
			Spanned html = Html.fromHtml("<font color='red'>请输入4位验证码</font>");
			medverificationcode.setError(html);
		} else if (TextUtils.isEmpty(minputpassowd)) {
			Spanned html = Html.fromHtml("<font color='red'>密码不能为空</font>");
			medinputpassowd.setError(html);
		} else if (len2 < 6 || len2 > 24) {
			Spanned html = Html.fromHtml("<font color='red'>请输入6到24位数字或字母</font>");
			medinputpassowd.setError(html);
		} else {
		finishcommit();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// With arg1 0 the SMS reply is ignored. With arg1 2 the bound number is read from
			// "telephone". Messages with what 99 get no handling here.
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					// the code goes to the phone by SMS, and the user types it in
					break;
case 2:
					try {
						bindphonenum.setText("已绑定手机号:"+smnjson.getString("telephone"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			}
		}

	};
	// Resubmits the binding with ifContinue set
	public void isbind(){
		isbindgoon=true;
		finishcommit();
	}
	public void finishactivity(){
		finish();;
	}
	public void finishcommit() {
		// The number is read from the field again at submit time, so it is whatever is typed now,
		// even if the code went to another number. The code and password are those last checked by
		// verify, including when isbind calls this method.
		mphone = medphone.getText().toString().trim();
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				modificationbindphoneActivity.this, mHandler2,
				"https://api.app.example/app/user/bindPhone.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token",
				"")));
		nameValuePair.add(new BasicNameValuePair("telephone", mphone));
		nameValuePair.add(new BasicNameValuePair("code", mverificationcode));
		try {
			// If encoding throws, the exception is printed and the request goes out without a
			// password parameter.
			nameValuePair.add(new BasicNameValuePair("password", TransCodeUtils.encodeString(minputpassowd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		nameValuePair.add(new BasicNameValuePair("ifContinue", isbindgoon+""));
		postTask.startAsyncTask(1, nameValuePair, new ResBase());
	}

	private Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			// what 99 means the request failed. Any other message is treated as the bind reply.
			if (msg.what == 99) {
				MyToast.showToast(getApplicationContext(),
						"网络连接异常");
			} else {
				// flag defaults to 0 and islogin to false. If "flag" is missing or not a number,
				// the rest of the try block is skipped: no message toast is shown and flag 0 then
				// closes the screen.
				int flag = 0;
				boolean islogin = false;
				try {
					flag = Integer.parseInt(smnjson.getString("flag"));
					MyToast.showToast(getApplicationContext(),
							smnjson.getString("message"));
					islogin = smnjson.getBoolean("ifReLogin");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// With ifReLogin true, the tracked activities are exited through ActivityManager
				// and the login screen is started. The flag switch below still runs afterward.
				if (islogin) {
					ActivityManager.getInstance().exit();
					Intent mIntent = new Intent(
							modificationbindphoneActivity.this,
							LoginActivity.class);
					startActivity(mIntent);
				}
				// Flags 0, 1 and 3 close the screen. 2 keeps it open and shows an isbindDialog
				// built with the myDialog style and 1. Any other value leaves the screen as it is.
				switch (flag) {
				case 0:

					finish();
					break;
				case 1:
					finish();
					break;
				case 2:
					mIsbindDialog = new isbindDialog(modificationbindphoneActivity.this,
							R.style.myDialog,1);
					mIsbindDialog.show();
					break;
				case 3:
					finish();
					break;
				}
			}
		}
	};

}
