/*
 * Collects feedback text and a QQ number or phone number and posts them, with the saved token, to
 * the feedback endpoint. findview makes the submit label visible, and onClick calls netResquset
 * only when both fields are filled and the network is reachable. The screen closes right after a
 * submit, and the result toasts from mHandler use the application context rather than the
 * activity.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YJfankuiAcitivity extends Activity implements View.OnClickListener {
	private EditText et_content;// 正文
	private EditText et_qq_phone;// 联系方式
	private TextView tv_in_commite;
	SharedPreferences spf;
	private TextView intitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yjfankui);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		findview();
	}

	private void findview() {

		et_content = (EditText) findViewById(R.id.suggest_et_context);
		et_qq_phone = (EditText) findViewById(R.id.suggest_et_qq);
		tv_in_commite = (TextView) findViewById(R.id.tv_in_commite);
		tv_in_commite.setVisibility(View.VISIBLE);
		tv_in_commite.setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("意见反馈");
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.tv_in_commite:
			// 如果意见和qq还有手机号都不为空执行提交数据
			if (!TextUtils.isEmpty(et_content.getText().toString())
					&& !TextUtils
							.isEmpty(et_qq_phone.getText().toString())) {
				// The text is not trimmed, so a field holding only spaces counts as filled.
				if (NetWork.isConnect(YJfankuiAcitivity.this)) {
					netResquset();
				} else {
					MyToast.showToast(YJfankuiAcitivity.this,
							"无法接入网络，请检查网络设置");
				}
				// finish runs whether the request went out or the network check failed, so the
				// user leaves this screen either way.
				finish();
			} else if (TextUtils.isEmpty(et_content.getText().toString())) {
				MyToast.showToast(YJfankuiAcitivity.this, "请输入反馈意见");
			} else if (TextUtils.isEmpty(et_qq_phone.getText().toString())) {
				MyToast.showToast(YJfankuiAcitivity.this, "请输入您的qq号或手机号");
			}

			break;

		default:
			break;
		}
	}

	// 请求网路
	private void netResquset() {
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(
				YJfankuiAcitivity.this, mHandler,
				"https://api.example/app/user/feedback.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// If no token is stored, an empty string is sent.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("content", et_content
				.getText().toString()));
		nameValuePair.add(new BasicNameValuePair("contact", et_qq_phone
				.getText().toString()));
		// The reply is parsed with a BabyThemeclassfy model and comes back to mHandler with id 0.
		postTask.startAsyncTask(0, nameValuePair, new BabyThemeclassfy());
	}

	// 定义Handler，接收消息
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// what 1 with arg1 0 shows the thanks toast, what 0 shows the error toast, and any
			// other code shows nothing.
			switch (msg.what) {

			case 1:
				switch (msg.arg1) {
				case 0:
					MyToast.showToast(getApplicationContext(),
							"信息已提交，感谢您的宝贵意见!");
					break;

				default:
					break;
				}
				break;

			case 0:
				MyToast.showToast(getApplicationContext(), "意见提交错误!");
				break;
			}
		}
	};
}
