/*
 * Shows a tip text in a dialog with one confirm button. The text from the constructor is set in
 * onCreate. Tapping the button dismisses the dialog and then calls quitActivity on the context, so
 * the dialog must be created with an AppraisalhomepageActivity as its context.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.AppraisalhomepageActivity;

public class appraisalhomepagetipDialog extends Dialog implements View.OnClickListener{
	private TextView tip,sure;
	private Context context;
	private String mtip;
	public appraisalhomepagetipDialog(Context context, int theme,String tip) {
		super(context, theme);
		this.context = context;
		this.mtip=tip;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_appraisalhomepagetip_sure:
			// Dismissed before quitActivity, so the dialog is closed before the owning activity is
			// told to quit.
			dismiss();
			((AppraisalhomepageActivity)context).quitActivity();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_apppraisalhomepagetip);
		tip=(TextView)findViewById(R.id.tv_dialog_appraisalhomepagetip_tip);
		tip.setText(mtip);
		sure=(TextView)findViewById(R.id.tv_dialog_appraisalhomepagetip_sure);
		sure.setOnClickListener(this);
	}

}
