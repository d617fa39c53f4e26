/*
 * Shows a grid of labelled pictures built from the label strings given at construction, and
 * reports the tapped cell back to the host. onCreate looks each label up in a fixed
 * label-to-drawable table. It then pairs each drawable id with its label in a SimpleAdapter. The
 * grid's item listener passes the tapped position to AppraisalhomepageActivity.veidoodialogreturn
 * and then closes the dialog. The context must be that activity, since both the adapter setup and
 * the click handler cast it without a check.
 */
package com.veltedor.babyplan.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.ui.AppraisalhomepageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class appraisalhomepageveidooDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TableLayout mcontainer;
	private LinearLayout mcontainerLayout;
	private GridView gridview;
	private SimpleAdapter saImageItems;
	/**
	 * Drawable ids filled in onCreate in the same order as texts, so images.get(i) is the picture
	 * for texts.get(i).
	 */
	private List<Integer> images;
	private Context context;
	private List<String> texts;
	
	
	public appraisalhomepageveidooDialog(Context context,
			int theme,List<String> texts) {
		super(context, theme);
		this.context = context;
		this.texts=texts;
		images = new ArrayList<Integer>();

	}

	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_appraisalhomepageveidoo);
		//将数据放在Hashmap中
		Map<String,Integer> map=new HashMap<String, Integer>();
		// Twenty-four fixed labels, each tied to one drawable; only a label that appears here gets
		// a picture.
		map.put("爱心", R.drawable.baby01);
		map.put("分享", R.drawable.baby02);
		map.put("感恩", R.drawable.baby03);
		map.put("自信", R.drawable.baby04);
		map.put("独立", R.drawable.baby05);
		map.put("诚信", R.drawable.baby06);
		map.put("乐观", R.drawable.baby07);
		map.put("合作", R.drawable.baby08);
		map.put("宽容", R.drawable.baby09);
		map.put("同理", R.drawable.baby_10);
		map.put("适应", R.drawable.baby11);
		map.put("欣赏", R.drawable.baby12);
		map.put("创新", R.drawable.baby13);
		map.put("勇气", R.drawable.baby14);
		map.put("专注", R.drawable.baby15);
		map.put("毅力", R.drawable.baby16);
		map.put("进取", R.drawable.baby17);
		map.put("遵纪", R.drawable.baby18);
		map.put("礼仪", R.drawable.baby19);
		map.put("谦虚", R.drawable.baby20);
		map.put("节约", R.drawable.baby21);
		map.put("爱国", R.drawable.baby22);
		map.put("责任", R.drawable.baby23);
		map.put("公平", R.drawable.baby24);
		//适用于appraisalhomepageActivity中
		for(int i=0; i<texts.size();i++){
			// A label missing from the table makes map.get return null, so that slot of images
			// holds null. Example: texts holding the labels keyed to baby02 and then baby04 yields
			// images holding those two ids at indexes 0 and 1.
			images.add(map.get(texts.get(i)));
		}
		gridview = (GridView) findViewById(R.id.gv_dialog_appraisalhomepageveidoo);

		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Each row map uses the keys itemImage and itemText, which must match the from array
		// handed to the adapter below, or the cell stays unfilled.
		for (int i = 0; i < texts.size(); i++) {
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("itemImage", images.get(i));// 添加图像资源的ID
			map2.put("itemText", texts.get(i));// 添加对应的文字
			lstImageItem.add(map2);
		}
		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		saImageItems = new SimpleAdapter(
				(AppraisalhomepageActivity) context,
				lstImageItem,// 数据来源
				R.layout.gridview_show1,

				// 动态数组与ImageItem对应的子项
				new String[] { "itemImage", "itemText" },

				// ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.itemImage, R.id.itemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 is the cell position, which equals the index into texts, so the host
				// receives the chosen label's index rather than the string; the dialog closes only
				// after that call returns.
				Log.d("appraisalhomepageveidooDialog", String.valueOf(arg2));
				((AppraisalhomepageActivity) appraisalhomepageveidooDialog.this.context).veidoodialogreturn(arg2);
				dismiss();
			}
		});

	}

}
