/*
 * Resets a forgotten password in two server steps: it sends an SMS code to a checked phone number,
 * then submits the phone number, the code and the new password. Both requests go through
 * RequestPostAsyncTaskDialog to mHandler, with request type 0 for the code and 1 for the reset.
 * checkphone() also stores the trimmed number in mphone, which resetpassword() sends, so it runs
 * before each request. TimeCount locks the resend button for 60 seconds after each code request.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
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
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestPostAsyncTaskDialog;
import com.veltedor.babyplan.net.httpURL;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.TransCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码，成功后回到登录界面
 */
public class ForgetpasswordActivity extends Activity implements View.OnClickListener {
	private EditText medphone;// 手机号
	private EditText medverificationcode;// 验证码
	private EditText medinputpassowd;// 新密码
	private EditText medinputpassowdnext;// 重复新密码
	private String mphone;
	private String mverificationcode;
	private String minputpassowd;
	TextView intitle;
	private Button mdaojishi;
	private TimeCount mTimeCount;
	/**
	 * Eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
	 */
	private String regexp = "^1[34578](\\d{9})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so that its ticks do not update the button after the screen is gone.
		mTimeCount.cancel();
		super.onDestroy();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.bt_forgetpassword_submit).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("找回密码");
		medphone = (EditText) findViewById(R.id.et_forgetpassword_phone);
		medverificationcode = (EditText) findViewById(R.id.et_forgetpassword_verificationcode);
		medinputpassowd = (EditText) findViewById(R.id.et_forgetpassword_inputpassword);
		medinputpassowdnext = (EditText) findViewById(R.id.et_forgetpassword_repinputpassword);
		mdaojishi = (Button) findViewById(R.id.bt_forgetpassword_gainvercode);
		mdaojishi.setOnClickListener(this);
		// 60 seconds in all, with one tick each second.
		mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.bt_forgetpassword_submit:
			verify();
			break;
		case R.id.bt_forgetpassword_gainvercode:
			if (checkphone()) {
				RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
						ForgetpasswordActivity.this, mHandler,
						httpURL.registersms);
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("telephone", mphone));
				postTask.startAsyncTask(0, nameValuePair, new ResBase());
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply.
				mTimeCount.start();
			}
			break;
		}
	}

	// 验证手机号
	private boolean checkphone() {
		mphone = medphone.getText().toString().trim();
		if (TextUtils.isEmpty(mphone)) {// 手机为空
			Spanned html = Html.fromHtml("<font color='red'>手机号码不能为空</font>");
			medphone.setError(html);
			return false;
		} else if (!mphone.matches(regexp)) {
			Spanned html = Html.fromHtml("<font color='red'>手机号码格式不正确!</font>");
			medphone.setError(html);
			return false;
		}
		return true;
	}

	// 验证输入
	private void verify() {
		mverificationcode = medverificationcode.getText().toString().trim();
		minputpassowd = medinputpassowd.getText().toString().trim();
		int len = minputpassowd.length();
		// Runs after the other fields are read, and refreshes mphone in case the number was edited
		// after the code was sent.
		if (!checkphone()) {
			return;
		}
		if (mverificationcode.length() != 4) {// 验证码不等于4位
			Spanned html = Html.fromHtml("<font color='red'>请输入4位验证码</font>");
			medverificationcode.setError(html);
		} else if (len < 6 || len > 24) {
			Spanned html = Html.fromHtml("<font color='red'>请输入6到24位数字或字母</font>");
			medinputpassowd.setError(html);
		} else if (!minputpassowd.equals(medinputpassowdnext.getText().toString().trim())) {
			Spanned html = Html.fromHtml("<font color='red'>两次输入的密码不一致</font>");
			medinputpassowdnext.setError(html);
		} else {
			resetpassword();
		}
	}

	// 请求重置密码
	private void resetpassword() {
		RequestPostAsyncTaskDialog postTask = new RequestPostAsyncTaskDialog(
				ForgetpasswordActivity.this, mHandler,
				httpURL.resetpassowd);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("telephone", mphone));
		nameValuePair.add(new BasicNameValuePair("code", mverificationcode));
		try {
			// Only the password is encoded, with TransCodeUtils; the phone number and the code are
			// sent as typed.
			nameValuePair.add(new BasicNameValuePair("password",
					TransCodeUtils.encodeString(minputpassowd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		postTask.startAsyncTask(1, nameValuePair, new ResBase());
	}

	// 定义Handler，接收消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			// For the code request, the server's message is shown whatever arg1 is.
			case 0:
				try {
					MyToast.showToast(getApplicationContext(),
							smnjson.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			case 1:
				// Only arg1 1 counts as success; any other reply to the reset shows nothing.
				if (msg.arg1 == 1) {
					MyToast.showToast(getApplicationContext(), "密码重置成功，请重新登录");
					finish();
				}
				break;
			}
		}
	};

	// 验证码
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the button once the 60 seconds have passed.
			mdaojishi.setBackgroundResource(R.drawable.gain_verification_btn_seclector);
			mdaojishi.setText("重新发送");
			mdaojishi.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mdaojishi.setBackgroundResource(R.drawable.gain_verification_gray);
			mdaojishi.setClickable(false);
			// Whole seconds left, truncated: 59500 ms shows 59.
			mdaojishi.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}
	}
}
