/*
 * Lets the user choose between two radio options and sends the choice as babySex to the user
 * endpoint through a PUT task. The constructor takes the current value as a string. onCreate turns
 * that string into a checked button and into mbabysex, and the group listener then keeps mbabysex
 * in step with the user's picks. The sure button builds the request from mbabysex and the stored
 * token. Replies on mHandler either close the dialog and make MineinformationActivity reload, or
 * show a network error toast.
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

public class modifybabysexDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private RadioGroup mbabysexRadiogroup;
	/**
	 * 0 means nvhai and 1 means nanhai. The request sends this int, not the radio state.
	 */
	private int mbabysex;
	private TextView msureTextView, mcancletTextView;
	private EditText mnicknameEditText;
	SharedPreferences spf;
	private String babysex;

	public modifybabysexDialog(Context context, int theme, String babysex) {
		super(context, theme);
		this.context = context;
		this.babysex = babysex;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_modifybabysex_sure:
			netResquset();
			break;
		case R.id.tv_modifybabysex_cancel:
			dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * The token falls back to an empty string when none is stored, and mbabysex + "" turns the
	 * choice into "0" or "1".
	 */
	private void netResquset() {
		RequestForPutAsyncTask postTask = new RequestForPutAsyncTask(context,
				mHandler, "https://api.example/app/user.do");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString(
				"token", "")));
		nameValuePair
				.add(new BasicNameValuePair("babySex", mbabysex + ""));
		postTask.startAsyncTask(0, nameValuePair, new ResBase());

	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * reply handling and the dismiss run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg_) {
			super.handleMessage(msg_);
			JSONObject obj = (JSONObject) msg_.obj;
			switch (msg_.what) {
			case 1:
				// Only arg1 0 counts as success. Any other arg1 leaves the dialog open and shows
				// nothing.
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
		setContentView(R.layout.dialog_modifybabysex);
		// spf is set here, so the sure button works only after onCreate, which is also when the
		// buttons first get their listeners.
		spf = context.getSharedPreferences("share", Context.MODE_PRIVATE);
		msureTextView = (TextView) findViewById(R.id.tv_modifybabysex_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_modifybabysex_cancel);
		mcancletTextView.setOnClickListener(this);
		mbabysexRadiogroup = (RadioGroup) findViewById(R.id.rgp_modifybabysex_sex);
		RadioButton nvhai = (RadioButton) findViewById(R.id.rbt_modifybabysex_nvhai);
		RadioButton nanhai = (RadioButton) findViewById(R.id.rbt_modifybabysex_nanhai);
		// Only the exact string "true" selects nanhai, and any other value, such as "TRUE" or "1",
		// selects nvhai. This runs before the listener is attached, so the field is set directly.
		if (babysex.equals("true")) {
			nanhai.setChecked(true);
			mbabysex = 1;
		} else {
			nvhai.setChecked(true);
			mbabysex = 0;
		}
		mbabysexRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// The listener reads the group's checked id and ignores arg1. An id that matches
				// neither button, such as -1 after a cleared check, leaves mbabysex unchanged.
				switch (arg0.getCheckedRadioButtonId()) {
				case R.id.rbt_modifybabysex_nvhai:
					mbabysex = 0;
					break;
				case R.id.rbt_modifybabysex_nanhai:
					mbabysex = 1;
					break;
				default:
					break;
				}

			}
		});

	}

}
