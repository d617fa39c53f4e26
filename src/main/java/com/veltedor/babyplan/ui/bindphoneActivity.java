/*
 * Lets a signed-in user bind a phone number. The get-code button sends the number to an SMS
 * endpoint and starts a 60-second countdown that locks the button. Submit checks the code and
 * password, then posts the bind request with the stored login token. Each request goes through
 * RequestPostAsyncTask with its own Handler for the reply, and the bind reply decides whether to
 * close, show a dialog, or return to login.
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

/**
 * 绑定手机
 */
public class bindphoneActivity extends Activity implements View.OnClickListener{

	/**
	 * Preferences file "share", read here only for the token sent with the bind request.
	 */
	SharedPreferences spf;
	TextView intitle;
	//需要获取的信息
	private String mphone;
	private String mverificationcode;
	private EditText medphone;
	private EditText medverificationcode;
	private EditText medinputpassowd;
	private Button mdaojishi;
	private String minputpassowd;
	/**
	 * Created in initView and cancelled in onDestroy, so onDestroy relies on onCreate having run
	 * first.
	 */
	private TimeCount mTimeCount;
	//匹配手机号的正则表达式
	private String regexp ="^1[34578](\\d{9})$";
	/**
	 * Sent as ifContinue: false on a normal submit, and set true only by isbind for a repeated
	 * request.
	 */
	private boolean isbindgoon=false;
	private isbindDialog mIsbindDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone);
		//加入到自己的activity管理器中
		ActivityManager.getInstance().addActivity(this);
		spf=getSharedPreferences("share", Context.MODE_PRIVATE);
		initView();
	}
	@Override
	protected void onDestroy() {
		mTimeCount.cancel();
		super.onDestroy();
	}
	private void initView(){
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.bt_bindphone_submit).setOnClickListener(this);
		intitle=(TextView) findViewById(R.id.tv_in_title);
		intitle.setText("绑定手机");
		medphone=(EditText)findViewById(R.id.et_bindphone_phone);
		medverificationcode=(EditText)findViewById(R.id.et_bindphone_verificationcode);
		medinputpassowd=(EditText)findViewById(R.id.et_bindphone_inputpassword);
		mdaojishi=(Button)findViewById(R.id.bt_bindphone_gainvercode);
		mdaojishi.setOnClickListener(this);
		/** 设置计时器，第一个参数是总的计时时间，第二个参数是步进时间，即回调onTick函数的间隔时间 **/
		mTimeCount=new TimeCount(60000,1000);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.ibtn_in_back:
			finish();
			break;
		//注册验证码请求
		case R.id.bt_bindphone_gainvercode:
			registersms();
			break;
		//提交
		case R.id.bt_bindphone_submit:
			verify();
			break;
		default:
			break;
		}
	}
	//注册获取验证码
	private void registersms(){
		// 获取输入框中的内容
		mphone = medphone.getText().toString().trim();
		// Only a non-empty number matching regexp (11 digits: 1, then one of 3, 4, 5, 7, 8, then
		// nine digits) is sent; for example, 13812345678 passes, while 12812345678 gets the format
		// error.
		if (TextUtils.isEmpty(mphone)) {
			Spanned html = Html
					.fromHtml("<font color='red'>"+"手机号码不能为空"+"</font>");
			medphone.setError(html);
		}else if(!mphone.matches(regexp)){//验证手机号是否正确
			Spanned html = Html
					.fromHtml("<font color='red'>"+"手机号码格式不正确!"+"</font>");
			medphone.setError(html);
		}
		else{
			RequestPostAsyncTask postTask = new RequestPostAsyncTask(
					this,mHandler,"http://api.example/appSmsSend.do");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("telephone",mphone));
			postTask.startAsyncTask(0,
					nameValuePair, new ResBase());
			// The countdown starts right after the request is queued, without waiting for its
			// reply.
			mTimeCount.start();
		}
	}
	private void verify (){
		//获取验证码和密码
		mverificationcode = medverificationcode.getText().toString()
				.trim();
		minputpassowd = medinputpassowd.getText().toString().trim();
		//判断验证码和密码的合法性
		int len1 = mverificationcode.length();
		int len2 = minputpassowd.length();
		// Checks run in order and stop at the first failure, so only one field shows an error at a
		// time: the code must be exactly 4 characters and the password 6 to 24. For example, code
		// "123" gets the 4-digit error even when the password is empty.
		if (TextUtils.isEmpty(mverificationcode)) {
			Spanned html = Html
					.fromHtml("<font color='red'>"+"验证码不能为空"+"</font>");
			medverificationcode.setError(html);
		} else if (len1 != 4) {
			Spanned html = Html
					.fromHtml("<font color='red'>"+"请输入4位验证码"+"</font>");
			medverificationcode.setError(html);
		} else if (TextUtils.isEmpty(minputpassowd)) {
			Spanned html = Html
					.fromHtml("<font color='red'>"+"密码不能为空"+"</font>");
			medinputpassowd.setError(html);
		} else if (len2 < 6
				|| len2 > 24) {
			Spanned html = Html
					.fromHtml("<font color='red'>"+"请输入6到24位数字或字母"+"</font>");
			medinputpassowd.setError(html);
		} else {
			finishcommit();
		}
	}
	/**
	 * Resubmits with ifContinue true, reusing the code and password stored by the last verify, so
	 * it only carries real values after a submit has passed validation.
	 */
	public void isbind(){
		isbindgoon=true;
		finishcommit();
	}
	public void finishactivity(){
		finish();
	}
	public void finishcommit(){
		mphone = medphone.getText().toString().trim();
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				this,mHandler2,"https://api.example/app/user/bindPhone.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// If no token is stored, an empty string is sent.
		nameValuePair.add(new BasicNameValuePair("token",spf.getString("token","")));
		nameValuePair.add(new BasicNameValuePair("telephone", mphone));
		nameValuePair.add(new BasicNameValuePair("code", mverificationcode));
		// If encoding throws, the password parameter is left out and the request is still sent.
		try {
			nameValuePair.add(new BasicNameValuePair("password",
					TransCodeUtils.encodeString(minputpassowd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		nameValuePair.add(new BasicNameValuePair("ifContinue",isbindgoon+""));
		postTask.startAsyncTask(1,
				nameValuePair, new ResBase());
	}
	/**
	 * Greys out and disables the SMS button while counting down, showing the seconds left, and
	 * restores it for a resend when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			mdaojishi.setBackgroundResource(R.drawable.gain_verification_btn_seclector);
			mdaojishi.setText("重新发送");
			mdaojishi.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mdaojishi.setBackgroundResource(R.drawable.gain_verification_gray);
			mdaojishi.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as 59.
			mdaojishi.setText("重新发送("+ millisUntilFinished / 1000 +")");
		}
	}
	private Handler mHandler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson=(JSONObject) msg.obj;
			switch(msg.what){
			case 1:
				switch(msg.arg1){
				case 0:
					// the code goes to the phone by SMS, and the user types it in
					break;
				}
			}
		}
	};
	private Handler mHandler2=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson=(JSONObject) msg.obj;
			// A what value of 99 gets the network-error toast; any other reply is read as the
			// server's JSON result.
			if (msg.what==99) {
				MyToast.showToast(
						getApplicationContext(),
						"网络连接异常");
			} else {
				String message = null;
				int flag=-1;
				boolean islogin = false;
				try {
					// flag stays -1 when it is missing or not an integer, which triggers the
					// failure toast below. If a later field is missing, the parsed flag still
					// applies but islogin stays false.
					flag=Integer.parseInt(smnjson.getString("flag"));
					message=smnjson.getString("message");
					MyToast.showToast(getApplicationContext(),
							message);
					islogin = smnjson
							.getBoolean("ifReLogin");
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (flag==-1) {
					MyToast.showToast(getApplicationContext(),
							"绑定失败");
				}
				// A reply asking for re-login closes the activities held by ActivityManager and
				// opens LoginActivity; the flag switch below still runs afterwards.
				if (islogin) {
					ActivityManager.getInstance().exit();
					Intent mIntent = new Intent(
							bindphoneActivity.this,
							LoginActivity.class);
					startActivity(mIntent);
				}
				// Flags 0, 1 and 3 close this screen, and 2 shows isbindDialog instead; any other
				// value, including -1, leaves the screen open.
				switch(flag){
				case 0:
					finish();
					break;
				case 1:
					finish();
					break;
				case 2:
					mIsbindDialog=new isbindDialog(bindphoneActivity.this,R.style.myDialog,2);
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
