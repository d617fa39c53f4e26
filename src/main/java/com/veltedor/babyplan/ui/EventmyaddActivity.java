/*
 * Screen where the user joins an event by writing text and attaching up to six pictures, then
 * uploading them together. The pictures live in the static list Bimp.tempSelectBitmap, which this
 * screen and the screens it opens all share. The grid shows one thumbnail per entry plus a
 * trailing add cell. Tapping the add cell opens pictureSelectDialog, and tapping a thumbnail opens
 * PhotoDeleteActivity. Publishing compresses each picture to a temporary file and builds a
 * "comments" JSON list that describes the text and every file, then hands both to
 * ResquestuploadfileAsyncTask. mHandler deletes the temporary files on success, and every exit
 * path clears the shared selection through setdate.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.ResquestuploadfileAsyncTask;
import com.veltedor.babyplan.ui.dialog.pictureSelectDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.Bimp;
import com.veltedor.babyplan.util.Constants;
import com.veltedor.babyplan.util.FileCompress;
import com.veltedor.babyplan.util.ImageItem;
import com.veltedor.babyplan.util.Res;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要参加
 */
public class EventmyaddActivity extends Activity implements View.OnClickListener {

	private GridView noScrollgridview;
	private GridAdapter mGridAdapter;
	private pictureSelectDialog psDialog;
	/**
	 * Only the adapter's loading thread reads this list, comparing its size with Bimp.max. It is
	 * emptied in onCreate.
	 */
	private ArrayList<ImageItem> postselect = new ArrayList<ImageItem>();
	/**
	 * Request code that onActivityResult uses to recognise the camera result.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	/**
	 * Set just before the camera is launched and read back in onActivityResult. It stays null
	 * until the first capture.
	 */
	private String capturePath = null;
	private ImageItem takePhoto = null;

	private EditText postconentEditText;// 动态的内容
	private EditText postitleEditText;// 动态的标题

	private List<File> files;
	private String postconetString;
	private List<JSONObject> mList2;
	// 压缩后生成的临时图片路径
	private ArrayList<String> urlArrayList = new ArrayList<String>();
	/**
	 * Event id from the "articleIdadd" extra, or 0 when the extra is absent. It is sent as
	 * relateId.
	 */
	private int articetid;// activity的id
	// 用于标记选择几张图片
	private int needselcet;
	MyApplication mApplication;
	TextView intitle;
	TextView inpublish;
	public static Context mContext;
	/**
	 * Static, so every instance of this screen shares it. It is decoded from the add-cell drawable
	 * in initView.
	 */
	public static Bitmap bimap;;
	Intent mIntent;
	SharedPreferences spf;// 数据存储
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventmyadd);
		ActivityManager.getInstance().addActivity(EventmyaddActivity.this);
		mIntent=getIntent();
		articetid=mIntent.getIntExtra("articleIdadd", 0);
		 mApplication = ((MyApplication) getApplicationContext());
	      // Application-wide value. albumselect sets it to 4.
	      needselcet=mApplication.getNeedselectpic();
	      postselect.clear();
	      spf=getSharedPreferences("share",Context.MODE_PRIVATE);
	      // files and mList2 are rebuilt from scratch on every publish attempt.
	      files=new ArrayList<File>();
		  mList2=new ArrayList<JSONObject>();
		initView();
		
	}
	private void initView(){
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle=(TextView) findViewById(R.id.tv_in_title);
		intitle.setText("我要参加");
		inpublish=(TextView) findViewById(R.id.tv_in_publish);
		inpublish.setVisibility(View.VISIBLE);
		inpublish.setOnClickListener(this);
		
		postitleEditText=(EditText) findViewById(R.id.et_eventmyadd_eventtitle);
		// The title field is hidden, so only the content text is ever sent.
		postitleEditText.setVisibility(View.GONE);
		postconentEditText=(EditText) findViewById(R.id.et_eventmyadd_eventneirong);
        Res.init(this);
        bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.add_circleclasstopost);
        noScrollgridview = (GridView) findViewById(R.id.gv_eventmyadd_thumbnail);
		// A transparent selector removes the grid's default press highlight.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		 mGridAdapter = new GridAdapter(this);
		 noScrollgridview.setAdapter(mGridAdapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 根据点击位置判断哪个图片被点击
				if (position == Bimp.tempSelectBitmap.size()) {// 添加图片
					psDialog = new pictureSelectDialog(
							EventmyaddActivity.this,
							R.style.myDialog,
							4);
					psDialog.show();
				} else {
					// 直接跳转到图片删除页面
					Intent intent = new Intent(
							EventmyaddActivity.this,
							PhotoDeleteActivity.class);
					// Passes the tapped index as "ID" so the delete screen knows which shared
					// entry to show.
					intent.putExtra("ID", position);
					startActivity(intent);
				}

			}
		});
		
	}
	/** 拍照,获取照片原图 */
	public void getImageFromCamera() {
		// The camera is only used when external storage is mounted. Otherwise a toast is shown and
		// nothing is launched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			String out_file_path = Constants.SAVED_IMAGE_DIR_PATH;
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				// Creates the directory so the camera app has somewhere to write the output file.
				dir.mkdirs();
			}
			// 输出图像路径
			capturePath = Constants.SAVED_IMAGE_DIR_PATH
					+ System.currentTimeMillis() + ".jpg";
			// Asks the camera to write the full-size image to capturePath, a file named after the
			// current millisecond count with ".jpg".
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			getImageByCamera
					.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// The outcome comes back through onActivityResult with TAKE_PICTURE.
			startActivityForResult(getImageByCamera, TAKE_PICTURE);
		} else {
			Toast.makeText(this.getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_SHORT).show();
		}
	}
	/** 进入全局相册 */
	public void albumselect() {
		// Stores 4 in the application object, the same value onCreate reads into needselcet.
		mApplication.setNeedselectpic(4);
		Intent albumselect = new Intent(
				EventmyaddActivity.this, TestPicActivity.class);
		startActivity(albumselect);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			// Leaving by the back button clears the shared selection so the next screen starts
			// with none.
			setdate();
			finish();
			break;
		case R.id.tv_in_publish:
			netResquest();
			break;

		default:
			break;
		}
	}
	/**参加请求*/
	private void netResquest(){
		// Clearing first keeps a second tap on publish from sending duplicate files or entries.
		files.clear();
		mList2.clear();
		postconetString=postconentEditText.getText().toString().trim();
		// With no pictures, no request is made and only a toast is shown, so text alone cannot be
		// submitted.
		if (!Bimp.tempSelectBitmap.isEmpty()) {// 获取图片
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				String path = Bimp.tempSelectBitmap.get(i).imagePath;//获取保存图片缓存的路径
				// Each picture is recompressed from its stored path. The compressed copy's path
				// goes into urlArrayList so the success handler can delete it.
				Bitmap bmap = FileCompress.getimage(path);//对图片进行压缩处理
				String filepaapathha= FileCompress.saveBitmap(bmap);//保存为文件
				urlArrayList.add(filepaapathha);
			    File mFile = new File(filepaapathha);
				files.add(mFile);// 放入上传
			}
			
			ResquestuploadfileAsyncTask netasynTask=new ResquestuploadfileAsyncTask(EventmyaddActivity.this, mHandler, "https://upload.service.example:6080/app/activity/joinIn.do", files);
			   List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
				// The token comes from the "share" preferences, or is an empty string if none was
				// stored.
				nameValuePair.add(new BasicNameValuePair("token",spf.getString("token", "")));//token
				nameValuePair.add(new BasicNameValuePair("nodeType", "0"));
				nameValuePair.add(new BasicNameValuePair("relateId", ""+articetid));//activity的id
				nameValuePair.add(new BasicNameValuePair("parentId", "0"));
				
				// First entry in the comments list: the text, with contentType 1 and order 0.
				JSONObject obj1 = new JSONObject();// 放入内容
				try {
					obj1.put("contentType", "1");
					obj1.put("content", postconetString);
					obj1.put("order", "0");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				mList2.add(obj1);
				
				for (int x = 0; x < files.size(); x++) {// 下面放入上传的图片
					File mf = files.get(x);
					String filename=mf.getName();
					// Takes the text after the last dot, so "abc.jpg" gives "jpg". A name with no
					// dot gives the whole name, because lastIndexOf returns -1.
					String fileType=filename.substring(filename.lastIndexOf(".")+1, filename.length());
					JSONObject obj3 = new JSONObject();
					try {
						obj3.put("contentType", "2");
						obj3.put("surffix", fileType);
						// The server receives a random 32-character name, not the local file name.
						obj3.put("fileName", getUUID());
						// Size is the file length in bytes as a string. Order is x+1, so the
						// pictures follow the text entry as 1, 2, 3 and so on.
						obj3.put("size", mf.length() + "");
						obj3.put("order", (x + 1) + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mList2.add(obj3);
				}

				JSONObject obj = new JSONObject();
				try {
					obj.put("comments", mList2);
				} catch (JSONException e) {
					e.printStackTrace();
				}// 最后组合在一起
				try {
					// The whole comments list is sent as a single text form field alongside the
					// files.
					nameValuePair.add(new BasicNameValuePair("comments", obj
							.getString("comments")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int j = 0; j < nameValuePair.size(); j++) {
					NameValuePair param = nameValuePair.get(j);
					

				}
				// mHandler handles what 1 with arg1 0 as the join result.
				netasynTask.startAsyncTask(0, nameValuePair,new ResBase());
		}
		else {
			MyToast.showToast(getApplicationContext(), "图片不能为空");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A capture is only accepted when fewer than six pictures are held and the result code
			// is -1 (RESULT_OK). A cancelled capture adds nothing.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == -1) {
			  // The bitmap is only used for the thumbnail. imagePath keeps the original file,
			  // which publish compresses again.
			  Bitmap bm = FileCompress.getimage(capturePath);
				takePhoto = new ImageItem();
				takePhoto.imagePath = capturePath;
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
				mGridAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/** 缩略图适配器 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		/**
		 * One extra cell for the add button until six pictures are held, after which only the six
		 * thumbnails show. With 3 pictures this gives 4 cells, and with 6 it gives 6.
		 */
		public int getCount() {
			if (Bimp.tempSelectBitmap.size() != 6) {
				return Bimp.tempSelectBitmap.size() + 1;
			} else {
				return 6;
			}

		}

		/**
		 * Clicks are handled by position alone, so no item object or id is provided.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A recycled cell reuses the ViewHolder stored in its tag, which avoids another
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_circleclasstopost_thumbnail, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_circleclasstopost_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.add_circleclasstopost));
				if (position == 6) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Message what 1 refreshes the grid. It is posted from the loading thread so the refresh
		 * runs on the thread that owns the handler.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mGridAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Steps Bimp.max up by one until it equals postselect's size, posting a refresh for each
		 * step and one more at the end.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {

					while (true) {
						if (Bimp.max != postselect.size()) {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							break;
						}
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}

	}

	@Override
	protected void onRestart() {
		// Refreshes the grid on return, because the shared list may have changed while this screen
		// was stopped.
		mGridAdapter.notifyDataSetChanged();// 进入页面更新照片UI
		super.onRestart();
	}

	/** 返回结果 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			// what 1 with arg1 0 is the join result: return code 2 to the caller, delete the
			// compressed temporary files and close.
			case 1:
				switch (msg.arg1) {
				case 0:// 我要参加结果

					mIntent.setClass(EventmyaddActivity.this, EventdetailsActivity.class);
					setResult(2);
					for(int i=0;i<urlArrayList.size();i++){
						FileCompress.delFile(urlArrayList.get(i));
					}
					finish();
					setdate();
					
					break;
				}
				break;
			// what 99 is treated as a network failure: the selection is cleared, the screen closes
			// and a toast is shown.
			case 99:
				setdate();
				finish();
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;
            default:
            	break;

			}
		}

	};
	/** 生成随机文件名 */
	public static String getUUID() {
		// A UUID string is 36 characters with hyphens at indexes 8, 13, 18 and 23. Joining the
		// five substrings around them leaves 32 hex characters.
		String result = UUID.randomUUID().toString();
		// 去掉UUID中的连字符
		result = result.substring(0, 8)
				+ result.substring(9, 13)
				+ result.substring(14, 18)
				+ result.substring(19, 23)
				+ result.substring(24);
		return result;
	}
	
	// 清除已选图片
	public void setdate() {
		// Empties the shared picture list on a separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bimp.tempSelectBitmap.clear();
			}
		}).start();
	}
	// 监听手机按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the back button: it clears the selection and finishes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setdate();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
