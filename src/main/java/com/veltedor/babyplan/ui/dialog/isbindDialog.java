/*
 * Asks a yes-or-no question for a phone-binding screen and forwards the answer to it. from picks
 * the host: 1 is modificationbindphoneActivity, 2 is bindphoneActivity. Confirm calls the host's
 * isbind and cancel calls its finishactivity; either way the dialog then closes. Any other from
 * value only closes it.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.bindphoneActivity;
import com.veltedor.babyplan.ui.modificationbindphoneActivity;

public class isbindDialog extends Dialog implements
		android.view.View.OnClickListener {
	

	
	private TextView msureTextView;
	private TextView mcancletTextView;
	private Context context;
	private int  from;
	
	public isbindDialog(Context context, int theme,int  from) {
		super(context, theme);
		this.context = context;
		this.from=from;
	}

	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		
		case R.id.tv_isbind_sure:
			switch(from){
			case 1:
				((modificationbindphoneActivity)context).isbind();
				break;
			case 2:
				((bindphoneActivity)context).isbind();
				break;
			default:
				break;
			}
			// Dismiss runs after the host callback in both branches, so the callback runs while
			// the dialog is still showing.
			dismiss();
			break;
		case R.id.tv_isbind_cancel:
			switch(from){
			case 1:
				((modificationbindphoneActivity)context).finishactivity();
				break;
			case 2:
				((bindphoneActivity)context).finishactivity();
				break;
				default:
					break;
			}
			dismiss();
			
			break;
		default:
			break;
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_isbind);
		msureTextView = (TextView) findViewById(R.id.tv_isbind_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_isbind_cancel);
		mcancletTextView.setOnClickListener(this);
	}



}
