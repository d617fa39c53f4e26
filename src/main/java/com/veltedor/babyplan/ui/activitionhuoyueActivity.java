/*
 * Shows the activity-level description fetched from the server. onCreate registers the screen with
 * the ActivityManager singleton, builds a GET URL with the saved token in its query string and
 * starts the request at once. mHandler puts the returned activationDesc into the description
 * TextView. Both the back button and the back key just finish the screen.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Reshuoyuedu;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class activitionhuoyueActivity extends Activity implements
		View.OnClickListener {
	private TextView intitle;
	private Reshuoyuedu mReshuoyuedu;
	private String urlString;
	private String tokeString;
	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acativity_activationhuoyue);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		tokeString = spf.getString("token", "");
		// If no token is stored, the URL ends with an empty token= parameter.
		urlString = "https://api.example/app/user/activation.do?token="
				+ tokeString;
		initView();
		// The request is sent only after initView, so the title and back button are already set up
		// when the reply arrives.
		netResquset();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("活跃度说明");

	}

	// 请求网络
	private void netResquset() {
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(
				activitionhuoyueActivity.this, mHandler,
				urlString);
		postTask.startAsyncTask(0, new ResBase());

	}

	// 定义Handler，接收消息

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
			// Only what 1 with arg1 0 updates the screen; other codes apart from 99 are ignored.
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						// If activationDesc is missing, the JSONException is printed and the
						// description text stays as it was.
						mReshuoyuedu = new Reshuoyuedu();
						mReshuoyuedu.activationDesc = smnjson
								.getString("activationDesc");
						((TextView) findViewById(R.id.tv_activationhuoyue_desc)).setText(mReshuoyuedu.activationDesc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
}
