/*
 * Shows one bitmap from the shared Bimp.tempSelectBitmap list, picked by the "ID" index extra, and
 * either removes that entry or just closes.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.util.Bimp;

/**
 * 查看一张选中的图片，可以把它从选中列表里删掉。"ID"是它在Bimp.tempSelectBitmap中的位置
 */
public class PhotoDeleteActivity extends Activity implements View.OnClickListener {

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_delete);
		// Without an "ID" extra the index falls back to 0, the first selected image. The list must
		// hold an entry at this index.
		position = getIntent().getIntExtra("ID", 0);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		findViewById(R.id.photo_bt_del_photo_delete).setOnClickListener(this);
		ImageView image = (ImageView) findViewById(R.id.iv_photo_delete);
		image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.photo_bt_del_photo_delete) {
			// Removes by index, so every later entry shifts down one place.
			Bimp.tempSelectBitmap.remove(position);
		}
		finish();
	}
}
