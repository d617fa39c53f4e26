/*
 * Lets a user change their password. verify checks the three fields, and only when every check
 * passes does netRequestquit post the token with the encoded old and new passwords. The reply
 * comes back through mHandler: on success (what 1, arg1 0) it calls ActivityManager's exit, opens
 * LoginActivity and finishes this screen; what 0 shows the server's message and what 99 a network
 * error toast.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.TransCodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifypasswodActicity extends Activity implements View.OnClickListener {

	private Button submitbtn;// 提交
	private EditText oldpassowd;// 原始密碼
	private EditText medinputpassowd;// 輸入的密碼
	private EditText medinputpassowdnext;// 再次輸入的密碼
	private TextView mtvphone;// 顯示手機號
	
	TextView intitle ;

	private String moldpassowd;
	private String minputpassowd;
	private String minputpassowdnext;

	SharedPreferences spf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);
		spf = this.getSharedPreferences("share", Context.MODE_PRIVATE);
		initView();
		// Runs after initView because mtvphone is looked up there. It shows just the prefix when
		// no "user" value was saved.
		mtvphone.setText("已绑定手机号:" + spf.getString("user", ""));
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("修改密码");
		
		submitbtn = (Button) findViewById(R.id.bt_modify_submit);
		submitbtn.setOnClickListener(this);
		oldpassowd = (EditText) findViewById(R.id.et_modify_oldmima);
		medinputpassowd = (EditText) findViewById(R.id.et_modify_inputpassword);
		medinputpassowdnext = (EditText) findViewById(R.id.et_modify_repinputpassword);
		mtvphone = (TextView) findViewById(R.id.tv_modify_yibindphone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_modify_submit:
			verify();
			break;
		case R.id.ibtn_in_back:
			finish();
			break;
		}
	}

	private void verify() {

		// Values are trimmed first, so surrounding spaces don't count: " abcdef " has length 6 and
		// passes the range check.
		moldpassowd = oldpassowd.getText().toString().trim();
		minputpassowd = medinputpassowd.getText().toString().trim();
		int len2 = minputpassowd.length();
		minputpassowdnext = medinputpassowdnext.getText().toString().trim();

		// The checks run in order and stop at the first failure, setting an error only on that
		// field. For example, a new password "abc12" has length 5 and fails the 6 to 24 range, so
		// the confirm field is never compared.
		if (TextUtils.isEmpty(moldpassowd)) {
			Spanned html = Html
					.fromHtml("<font color='red'>旧密码不能为空</font>");
			oldpassowd.setError(html);
			
		
		} else if (TextUtils.isEmpty(minputpassowd)) {
			Spanned html = Html.fromHtml("<font color='red'>密码不能为空</font>");
			medinputpassowd.setError(html);

			
		} else if (len2 < 6 || len2 > 24) {
			Spanned html = Html
					.fromHtml("<font color='red'>请输入6到24位数字或字母</font>");
			medinputpassowd.setError(html);
		
		} else if (!minputpassowd.equals(minputpassowdnext)) {
			Spanned html = Html
					.fromHtml("<font color='red'>确认密码和密码不一样</font>");
			medinputpassowdnext.setError(html);
		
		} else {
			
			netRequestquit();
		}

	}

	// 提交结果

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the what 0 branch reads obj, taking its "message" string; a JSONException there
			// is printed and no toast appears.
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:// 验证网络请求
				switch (msg.arg1) {
				case 0:
					// exit is called before LoginActivity is started, and this activity then
					// finishes itself as well.
					ActivityManager.getInstance().exit();
					MyToast.showToast(
							ModifypasswodActicity.this.getApplicationContext(),
							"密码修改成功，请重新登录");
					Intent mIntent = new Intent(ModifypasswodActicity.this,
							LoginActivity.class);
					ModifypasswodActicity.this.startActivity(mIntent);
					ModifypasswodActicity.this.finish();
					break;
				}
				break;

			case 0:
				try {
					MyToast.showToast(ModifypasswodActicity.this.getApplicationContext(),
							obj.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 99:
				MyToast.showToast(
						ModifypasswodActicity.this.getApplicationContext(),
						"网络连接异常");
				break;
			}

		}
	};

	public void netRequestquit() {

		// Tag 0 is the arg1 value that the success branch of mHandler handles.
		RequestPostAsyncTask postTask = new RequestPostAsyncTask(this, mHandler,
				"https://backend.example/app/user/modifyPassword.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		try {
			// Both passwords go through encodeString. If it throws, the trace is printed and the
			// request is still sent with only the pairs added so far.
			nameValuePair.add(new BasicNameValuePair("oldPassword",
					TransCodeUtils.encodeString(moldpassowd)));
			nameValuePair.add(new BasicNameValuePair("password",
					TransCodeUtils.encodeString(minputpassowd)));

		} catch (Exception e) {
			e.printStackTrace();
		}

		postTask.startAsyncTask(0, nameValuePair, new ResBase());
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		// Back finishes the screen and returns true so the key is consumed; any other key goes to
		// the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
