/*
 * Asks the user to confirm a delete and, on confirm, runs the delete on the activity that opened
 * it. Both buttons close the dialog; confirm then calls sureok, which picks the host by type.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.BabyMyCartoonActivity;
import com.veltedor.babyplan.ui.MineinDownLoadedActivity;
import com.veltedor.babyplan.ui.MycollectActivity;
import com.veltedor.babyplan.ui.MypostActivity;
import com.veltedor.babyplan.ui.informationdaylistActivity;

public class deletetipDialog extends Dialog implements
		android.view.View.OnClickListener {


	private TextView msureTextView;
	private TextView mcancletTextView;
	private Context context;
	private int type;

	/**
	 * type selects the host the context is cast to: 1 informationdaylistActivity, 2
	 * MypostActivity, 3 MycollectActivity, 4 MineinDownLoadedActivity, 5 BabyMyCartoonActivity.
	 * Any other value makes confirm just close.
	 */
	public deletetipDialog(Context context, int theme,int type) {
		super(context, theme);
		this.context = context;
		this.type=type;
	}

	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {

		case R.id.tv_deletetip_sure:
			// Dismiss comes before sureok, so the host's delete starts after the dialog is already
			// closed; cancel closes without any host call.
			dismiss();
			sureok();
			break;
		case R.id.tv_deletetip_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * A context whose class does not match type throws ClassCastException at the cast. Type 5 is
	 * the only branch calling onDeleteCartoon rather than netResquestdelete.
	 */
	private void sureok() {
		switch(type){
		case 1:
			((informationdaylistActivity)context).netResquestdelete();
			break;
		case 2:
			((MypostActivity)context).netResquestdelete();
			break;
		case 3:
			((MycollectActivity)context).netResquestdelete();
			break;
		case 4:
			((MineinDownLoadedActivity)context).netResquestdelete();
			break;
		case 5:
			((BabyMyCartoonActivity)context).onDeleteCartoon();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_deletetip);
		// Both text views route to onClick, which tells them apart by view id.
		msureTextView = (TextView) findViewById(R.id.tv_deletetip_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_deletetip_cancel);
		mcancletTextView.setOnClickListener(this);
	}

}
