/*
 * Offers two sources for a picture, the camera or the album, plus a cancel row, and hands the
 * choice back to the activity that opened the dialog. The type given to the constructor decides
 * which activity class the context is cast to before the matching method is called. Each of the
 * three rows ends by dismissing the dialog.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.CircleclasspostdetalsActivity;
import com.veltedor.babyplan.ui.CirclepostdetailsActivity;
import com.veltedor.babyplan.ui.CircletopostActivity;
import com.veltedor.babyplan.ui.EventmyaddActivity;
import com.veltedor.babyplan.ui.InformationdetalsActivity;
import com.veltedor.babyplan.ui.MineinformationActivity;

public class pictureSelectDialog extends Dialog implements
		android.view.View.OnClickListener {
	private String mString;
	private Bundle mBundle;
	private RelativeLayout photograph,album;
	private Context context;
	/**
	 * type runs from 1 to 6, and each value pairs with one activity class in the switches below.
	 * The context passed in must be an instance of that class.
	 */
	private int type ;
	private TextView cansel;
	public pictureSelectDialog(Context context, int theme,int type) {
		super(context, theme);
		this.context = context;
		this.type=type;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_pictureselect_photograph:// 相机
			// For type 5, the camera row calls photograph() rather than getImageFromCamera().
			switch (type) {
			case 1:
				((CircletopostActivity) context).getImageFromCamera();
				break;
			case 2:
				((CircleclasspostdetalsActivity) context).getImageFromCamera();
				break;
			case 3:
				((InformationdetalsActivity) context).getImageFromCamera();
				break;
			case 4:
				((EventmyaddActivity) context).getImageFromCamera();
				break;
			case 5:
				((MineinformationActivity) context).photograph();
				break;
			case 6:
				((CirclepostdetailsActivity) context).getImageFromCamera();
				break;
			default:
				break;
			}

			// The dismiss runs after the activity call, and also when type matches no case, so an
			// unknown type closes the dialog without doing anything.
			dismiss();
			break;
		case R.id.rl_pictureselect_pic:// 相册
			// The album row uses the same type-to-activity mapping as the camera row, and every
			// type calls albumselect().
			switch (type) {
			case 1:
				((CircletopostActivity) context).albumselect();
				break;
			case 2:
				((CircleclasspostdetalsActivity) context).albumselect();
				break;
			case 3:
				((InformationdetalsActivity) context).albumselect();
				break;
			case 4:
				((EventmyaddActivity) context).albumselect();
				break;
			case 5:
				((MineinformationActivity) context).albumselect();
				break;
			case 6:
				((CirclepostdetailsActivity) context).albumselect();
				break;
			default:
				break;
			}
			dismiss();
			break;
		case R.id.tv_pictureselect_cancel:// 取消
			dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog layout must contain the three ids looked up below, because each view gets
		// this dialog as its click listener.
		setContentView(R.layout.dialog_pictureselect);
		photograph = (RelativeLayout) findViewById(R.id.rl_pictureselect_photograph);
		photograph.setOnClickListener(this);
		album = (RelativeLayout) findViewById(R.id.rl_pictureselect_pic);
		album.setOnClickListener(this);
		cansel=(TextView) findViewById(R.id.tv_pictureselect_cancel);
		cansel.setOnClickListener(this);

	}

}
