/*
 * Edits the nickname. The text box starts with the string passed to the constructor, and the sure
 * button sends its text as nickName, along with the stored token, to the user endpoint through a
 * PUT task. On a reply, mHandler closes the dialog and makes MineinformationActivity reload on
 * success, shows a network error toast for what 99, and otherwise does nothing.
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

public class modifynicknameDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private TextView msureTextView, mcancletTextView;
	private EditText mnicknameEditText;
	SharedPreferences spf;
	private String nichname;

	public modifynicknameDialog(Context context, int theme, String niString) {
		super(context, theme);
		this.context = context;
		nichname=niString;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_modifynickname_sure:
			netResquset();
			break;
		case R.id.tv_modifynickname_cancel:
			dismiss();
			break;
		default:
			break;
		}
		
	}

	private void netResquset() {
		// The limit counts UTF-16 chars of the trimmed text: 11 chars shows the toast and sends
		// nothing, while empty text passes. Only the trimmed text is measured and the untrimmed
		// text is sent, so "  abc  " passes as 3 and keeps its spaces.
		if (mnicknameEditText.getText().toString().trim().length() > 10) {
			MyToast.showToast(context, "昵称长度不能大于10个字符");
			return;
		}
		RequestForPutAsyncTask postTask = new RequestForPutAsyncTask(context,
				mHandler, "https://api.example/app/user.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// The token falls back to an empty string when the "share" preferences hold none.
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair
				.add(new BasicNameValuePair("nickName", mnicknameEditText.getText().toString()));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());

	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg_) {
			super.handleMessage(msg_);
			JSONObject obj = (JSONObject) msg_.obj;
			switch (msg_.what) {
			case 1:
				// Only arg1 0 closes the dialog and triggers the reload. Other values keep it open
				// so the user can edit again.
				switch (msg_.arg1) {
				case 0:
					dismiss();
					((MineinformationActivity) context).netResqusetget();
					break;
				default:
					break;
				}
				break;
			case 99:
				MyToast.showToast(context, "网络连接异常");
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_modifynickname);
		// spf must be set before any click. That holds because the click listeners are attached
		// only a few lines later in this same method.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		mnicknameEditText = (EditText) findViewById(R.id.ed_modifynickname_name);
		// The field is prefilled with the current nickname, so pressing sure without edits sends
		// that same value.
		mnicknameEditText.setText(nichname);
		msureTextView = (TextView) findViewById(R.id.tv_modifynickname_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_modifynickname_cancel);
		mcancletTextView.setOnClickListener(this);

	}

}
