/*
 * Lets the user switch between two radio options and sends the choice as parentType to the user
 * endpoint through a PUT task, along with the stored token. The constructor's string picks the
 * starting button in onCreate and sets mshenfen, which the group listener then updates on each
 * pick. On a reply, mHandler dismisses the dialog and asks MineinformationActivity to reload on
 * success, or shows a network error toast for what 99.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class modifyshenfenDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private RadioGroup mshenfenRadiogroup;
	/**
	 * 0 means mama and 1 means baba. This is the value sent, as "0" or "1".
	 */
	private int mshenfen;
	private TextView msureTextView, mcancletTextView;
	private EditText mnicknameEditText;
	SharedPreferences spf;
	private String isbabamama;

	public modifyshenfenDialog(Context context, int theme, String isbabamama) {
		super(context, theme);
		this.context = context;
		this.isbabamama = isbabamama;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_modifyshenfen_sure:
			netResquset();
			break;
		case R.id.tv_modifyshenfen_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * The request reads the token from the "share" preferences, with an empty string when absent,
	 * and adds only parentType besides it.
	 */
	private void netResquset() {
		RequestForPutAsyncTask postTask = new RequestForPutAsyncTask(context,
				mHandler, "https://api.example/app/user.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair.add(new BasicNameValuePair("parentType", mshenfen + ""));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg_) {
			super.handleMessage(msg_);
			JSONObject obj = (JSONObject) msg_.obj;
			switch (msg_.what) {
			case 1:
				// Only arg1 0 closes the dialog. Any other arg1 keeps it open with no message.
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
		setContentView(R.layout.dialog_modifyshengfen);
		// spf is assigned before the click listeners are attached, so netResquset never runs
		// before it is set.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		msureTextView = (TextView) findViewById(R.id.tv_modifyshenfen_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_modifyshenfen_cancel);
		mcancletTextView.setOnClickListener(this);
		mshenfenRadiogroup = (RadioGroup) findViewById(R.id.rgp_modifyshenfen_shenfen);
		RadioButton baba = (RadioButton) findViewById(R.id.rbt_modifyshenfen_baba);
		RadioButton mama = (RadioButton) findViewById(R.id.rbt_modifyshenfen_mama);
		// Only the exact string "false" selects mama. Any other string, including "true", "FALSE"
		// or "", selects baba and sets 1. In the babysex dialog, by contrast, only "true" picks
		// the 1 option.
		if (isbabamama.equals("false")) {
			mama.setChecked(true);
			mshenfen = 0;
		} else {
			baba.setChecked(true);
			mshenfen = 1;
		}
		mshenfenRadiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// The listener uses the group's checked id, not arg1. An id matching
						// neither button leaves mshenfen as it was.
						switch (arg0.getCheckedRadioButtonId()) {
						case R.id.rbt_modifyshenfen_mama:
							mshenfen = 0;
							break;
						case R.id.rbt_modifyshenfen_baba:
							mshenfen = 1;
							break;
						default:
							break;
						}

					}
				});

	}

}
