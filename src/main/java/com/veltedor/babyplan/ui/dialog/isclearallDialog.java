/*
 * Confirms clearing all replies: confirm calls netRequestclearall on the MyreplyActivity that
 * opened the dialog and then closes it, while cancel only closes it. The context must be a
 * MyreplyActivity, since it is cast without a check.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.MyreplyActivity;

public class isclearallDialog extends Dialog implements
		android.view.View.OnClickListener {
	
	private TextView msureTextView;
	private TextView mcancletTextView;
	private Context context;
	SharedPreferences spf;

	
	public isclearallDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		
		case R.id.tv_isclearall_sure:
			((MyreplyActivity)context).netRequestclearall();
			dismiss();
			break;
		case R.id.tv_isclearall_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}


	private void netResquset() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_isclearall);
		spf=context.getSharedPreferences("share", Context.MODE_PRIVATE);
		msureTextView = (TextView) findViewById(R.id.tv_isclearall_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_isclearall_cancel);
		mcancletTextView.setOnClickListener(this);
	}



}
