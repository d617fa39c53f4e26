/*
 * Lists every image path in the external MediaStore, newest first, in a grid. The grid's adapter
 * writes picks straight into the shared Bimp.tempSelectBitmap list. A copy of that list taken on
 * entry lets the back button undo the picks, while the confirm button keeps them.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.widget.ImageGridAdapter;
import com.veltedor.babyplan.util.Bimp;
import com.veltedor.babyplan.util.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出手机里的图片，点选的图片直接加入Bimp.tempSelectBitmap，完成后回到调用的页面
 */
public class TestPicActivity extends Activity implements View.OnClickListener {

	// 进入相册前已选的图片，返回时恢复
	private List<ImageItem> selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// Copies the list itself into a new list, so later changes to the shared list leave this
		// snapshot alone. The ImageItem objects are still shared.
		selected = new ArrayList<ImageItem>(Bimp.tempSelectBitmap);
		findViewById(R.id.ibtn_image_grid_back).setOnClickListener(this);
		findViewById(R.id.bt_image_grid).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridvieww_image_grid);
		gridView.setAdapter(new ImageGridAdapter(this, getImages(), Bimp.tempSelectBitmap, new Handler()));
	}

	// 手机里的图片，最新的在前
	private List<ImageItem> getImages() {
		List<ImageItem> list = new ArrayList<ImageItem>();
		// Only the DATA column is requested, so column 0 holds the file path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// query can return null, and the grid is then empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				list.add(item);
			}
			cursor.close();
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtn_image_grid_back) {
			// clear followed by addAll restores the entry selection in place. This keeps the same
			// list object that the adapter was given.
			Bimp.tempSelectBitmap.clear();
			Bimp.tempSelectBitmap.addAll(selected);
		}
		finish();
	}
}
