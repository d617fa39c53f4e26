/*
 * Edits the baby nickname and sends it to the server. The field is prefilled with the name given
 * at construction, and confirm starts a RequestForPutAsyncTask with the stored token and the
 * field's text. mHandler gets the result: on success it closes the dialog and asks
 * MineinformationActivity to reload, and on a network failure it shows a toast and stays open.
 * Cancel closes without sending.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForPutAsyncTask;
import com.veltedor.babyplan.ui.MineinformationActivity;
import com.veltedor.babyplan.ui.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class modifybabynicknameDialog extends Dialog implements
		android.view.View.OnClickListener {
	private EditText mnicknameEditText;

	private TextView msureTextView;
	private TextView mcancletTextView;
	private Context context;
	private String nicheng;
	SharedPreferences spf;
	/**
	 * Created with no Looper, so it binds to the thread that constructs the dialog, and
	 * handleMessage runs there. It closes only when what is 1 and arg1 is 0; any other arg1 leaves
	 * the dialog open with no message.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					dismiss();
					((MineinformationActivity)context).netResqusetget();
					break;
				}
				break;
			case 99:
				MyToast.showToast(context, "网络连接异常");
				break;
			default:
				break;
			}
		};
	};
	public modifybabynicknameDialog(Context context, int theme,String babynicheng) {
		super(context, theme);
		this.context = context;
		this.nicheng=babynicheng;
	}

	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {

		case R.id.tv_modifybabynickname_sure:
			netResquset();
			break;
		case R.id.tv_modifybabynickname_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	
	// 编辑信息请求
			private void netResquset() {
				RequestForPutAsyncTask postTask = new RequestForPutAsyncTask(
						context, mHandler, "https://api.example/app/user.do");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// spf is set in onCreate, so this runs only after the dialog has been created; a
				// missing token is sent as an empty string.
				nameValuePair.add(new BasicNameValuePair("token", spf.getString(
						"token", "")));
				nameValuePair.add(new BasicNameValuePair("babyNickName",mnicknameEditText
						.getText().toString()));
				postTask.startAsyncTask(0, nameValuePair,
						new ResBase());
			}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modifybabynickname);
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		mnicknameEditText = (EditText) findViewById(R.id.ed_modifybabynickname_name);
		mnicknameEditText.setText(nicheng);
		msureTextView = (TextView) findViewById(R.id.tv_modifybabynickname_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_modifybabynickname_cancel);
		mcancletTextView.setOnClickListener(this);
	}

}
