/*
 * Two-button dialog. On confirm it calls netResqusetcancelevent on the EventdetailsActivity it was
 * built with and then closes. Cancel only closes.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.EventdetailsActivity;

/**
 * Confirms cancelling the user's part in an event on EventdetailsActivity, which must be the
 * context passed in.
 */
public class iscanceltakepartinDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView msureTextView;
	private TextView mcancletTextView;
	private Context context;

	public iscanceltakepartinDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_iscanceltakepartin_sure:
			((EventdetailsActivity) context).netResqusetcancelevent();
			dismiss();
			break;
		case R.id.tv_iscanceltakepartin_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_iscanceltakepartin);
		// Listeners are attached here, after setContentView, because the text views exist only
		// once the layout is inflated.
		msureTextView = (TextView) findViewById(R.id.tv_iscanceltakepartin_sure);
		msureTextView.setOnClickListener(this);
		mcancletTextView = (TextView) findViewById(R.id.tv_iscanceltakepartin_cancel);
		mcancletTextView.setOnClickListener(this);
	}

}
