/*
 * Screen for composing a post in a circle node: a title, a text body and up to six pictures shown
 * in a grid. The pictures live in the shared static list Bimp.tempSelectBitmap, which camera
 * results in onActivityResult and the album and delete screens change, and which the grid adapter
 * reads directly. Publishing validates the text, compresses each picture into a temporary file,
 * and builds form fields with the token, nodeId, title and a JSON array of content blocks. It then
 * hands these fields and the files to ResquestuploadfileAsyncTask, and the reply returns through
 * mHandler. A successful reply deletes the temporary files, closes the screen and clears the
 * shared list, which leaving by back also does.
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
import android.text.TextUtils;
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
import com.veltedor.babyplan.ui.dialog.TopostbrowseDialog;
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

public class CircleclasstopostActivity extends Activity implements
		View.OnClickListener {
	private GridView noScrollgridview;
	private GridAdapter mGridAdapter;
	public static Context mContext;
	private EditText postitleEditText;
	private EditText postconentEditText;
	private String posttitlesString;
	private String postconetString;
	private TopostbrowseDialog browseDialog;
	private Intent mIntent;
	/**
	 * Read from the "nodeid" intent extra, 0 when absent, and sent as the nodeId form field.
	 */
	private int nodeid;
	MyApplication mApplication;
	SharedPreferences spf;
	private pictureSelectDialog psDialog;
	private ImageItem takePhoto = null;
	public static Bitmap bimap;
	/**
	 * Request code for the camera intent, also passed to the picture dialog and stored in the
	 * application by albumselect.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Set just before the camera starts and read back in onActivityResult, because the camera
	 * writes the full image to this path via EXTRA_OUTPUT.
	 */
	private String capturePath = null;
	/**
	 * Filled in step with urlArrayList in netResquest, one entry per compressed picture at the
	 * same index.
	 */
	private List<File> files;
	/**
	 * Content blocks of the post: the text block first, then one block per picture.
	 */
	private List<JSONObject> mList2;
	private ArrayList<String> urlArrayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circleclasstopost);		
		ActivityManager.getInstance().addActivity(this);
		mApplication = (MyApplication) getApplicationContext();
		mIntent = getIntent();		
		nodeid = mIntent.getIntExtra("nodeid", 0);
		// The token sent with each post is read from these preferences at publish time.
		spf = getSharedPreferences("share", MODE_PRIVATE);
		files = new ArrayList<File>();
		mList2 = new ArrayList<JSONObject>();
		urlArrayList=new ArrayList<String>();
		initView();
	}

	TextView intitle;
	TextView inpublish;

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("发帖");
		inpublish = (TextView) findViewById(R.id.tv_in_publish);
		inpublish.setVisibility(View.VISIBLE);
		inpublish.setOnClickListener(this);
		postitleEditText = (EditText) findViewById(R.id.et_circleclasstopost_posttitle);
		postconentEditText = (EditText) findViewById(R.id.et_circleclasstopost_postneirong);
		Res.init(this);
		bimap = BitmapFactory
				.decodeResource(
						getResources(),
						R.drawable.add_circleclasstopost);
		noScrollgridview = (GridView) findViewById(R.id.gv_circleclasstopost_thumbnail);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter keeps no copy of the pictures, so every change to Bimp.tempSelectBitmap
		// needs notifyDataSetChanged to show.
		mGridAdapter = new GridAdapter(this);

		noScrollgridview.setAdapter(mGridAdapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// the last cell is the "add picture" button
				if (position == Bimp.tempSelectBitmap.size()) {
					psDialog = new pictureSelectDialog(
							CircleclasstopostActivity.this ,
							R.style.myDialog, TAKE_PICTURE);
					psDialog.show();
				} else {
					Intent intent = new Intent(CircleclasstopostActivity.this,
							PhotoDeleteActivity.class);
					// The position is the picture's index in Bimp.tempSelectBitmap, which the
					// delete screen receives as "ID".
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}

	public void photograph() {

	}

	/**
	 * Needs mounted external storage; otherwise it only shows a toast. It creates the save
	 * directory if missing and names the file by the current millis, giving a path like dir +
	 * "<millis>.jpg".
	 */
	public void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			String out_file_path = Constants.SAVED_IMAGE_DIR_PATH;
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			capturePath = Constants.SAVED_IMAGE_DIR_PATH
					+ System.currentTimeMillis() + ".jpg";
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			// A quality value of 1 asks the camera for its high quality setting.
			getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
			startActivityForResult(getImageByCamera, TAKE_PICTURE);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Nothing comes back through a result here; the grid picks up album choices in onRestart when
	 * this screen returns.
	 */
	public void albumselect() {
		mApplication.setNeedselectpic(TAKE_PICTURE);
		Intent swanIntent = new Intent(this, TestPicActivity.class);
		startActivity(swanIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_in_back:
			// Clearing the shared list before finishing makes the next compose screen start with
			// no pictures.
			setdate();
			this.finish();
			break;
		case R.id.tv_in_publish:
			netResquest();
			break;
		}
	}

	private void netResquest() {
		// All three lists are reset on each tap, so a second publish attempt does not append
		// duplicate files or blocks.
		urlArrayList.clear();
		files.clear();
		mList2.clear();
		posttitlesString = postitleEditText.getText().toString().trim();
		postconetString = postconentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(posttitlesString)) {
			MyToast.showToast(getApplicationContext(), "标题不能为空");
			return;
		} else if (posttitlesString.length() < 5) {
			MyToast.showToast(getApplicationContext(), "标题字数小于5");
			return;
		}
		if (TextUtils.isEmpty(postconetString)) {
			MyToast.showToast(getApplicationContext(), "内容不能为空");
			return;
		}
		// compress the selected pictures into temporary files for upload
		if(!Bimp.tempSelectBitmap.isEmpty()){
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				// Each picture is loaded through FileCompress.getimage and saved as a new file;
				// its path is kept for deletion after success.
				Bitmap mBitmap = FileCompress
						.getimage(Bimp.tempSelectBitmap.get(i).imagePath);
				String filepath = FileCompress.saveBitmap(mBitmap);
				urlArrayList.add(filepath);
				File mFile=new File(filepath);
				files.add(mFile);
			}
		}
		ResquestuploadfileAsyncTask netasynTask = new ResquestuploadfileAsyncTask(
				CircleclasstopostActivity.this, mHandler,
				"https://upload.posts.example:6080/app/circle/post/submitPost.do", files);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
		nameValuePair.add(new BasicNameValuePair("nodeId", nodeid+""));
		nameValuePair.add(new BasicNameValuePair("title", posttitlesString));
		// The text block always comes first with order "0"; picture blocks follow with orders 1 to
		// n in grid order.
		JSONObject obj1=new JSONObject();
		try {
			obj1.put("contentType", "1");
			obj1.put("content", postconetString);
			obj1.put("order", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mList2.add(obj1);
		if(!files.isEmpty()){
			for(int x=0;x<files.size();x++){
 				File mf=files.get(x);
				String filename=mf.getName();
				// The suffix is everything after the last dot, so "x.jpg" gives "jpg"; a name with
				// no dot gives the whole name, since lastIndexOf returns -1.
				String fileType =filename.substring(filename.lastIndexOf('.') + 1, filename.length());
				JSONObject obj3=new JSONObject();
				try {
					obj3.put("contentType", "2");
					obj3.put("surffix", fileType);
					// The server-side name is a fresh random id, not the temporary file's name.
					obj3.put("fileName", getUUID());
					obj3.put("size", mf.length()+"");
					obj3.put("order", (x+1)+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}			
				mList2.add(obj3);
			}
		}
		JSONObject obj=new JSONObject();
		try {
			// org.json wraps the list as a JSONArray, so getString below yields array text such as
			// [{"contentType":"1",...},{"contentType":"2",...}].
			obj.put("postContents", mList2);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			nameValuePair.add(new BasicNameValuePair("postContents", obj.getString("postContents")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for(int j=0;j<nameValuePair.size();j++){
			NameValuePair pair=nameValuePair.get(j);
		}
		// The upload runs in the task, and its outcome reaches mHandler as a Message.
		netasynTask.startAsyncTask(0, nameValuePair, new ResBase());
	}

	// what: 1 = request finished, 99 = network error
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					MyToast.showToast(getApplicationContext(), "发表帖子成功");
					for(int i=0;i<urlArrayList.size();i++){
						FileCompress.delFile(urlArrayList.get(i));
					}					
					finish();
					setdate();
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
				break;							
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Pictures are capped at six, and a cancelled capture is ignored; the taken image is
			// decoded from capturePath and appended to the shared list.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == RESULT_OK) {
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
		 * Example: 3 pictures give 4 cells, the last being the add button; 6 pictures give exactly
		 * 6 cells and no add button.
		 */
		@Override
		public int getCount() {
			// one extra cell for the "add" button until six pictures are chosen
			int number;
			if (Bimp.tempSelectBitmap.size() != 6) {
				number = Bimp.tempSelectBitmap.size() + 1;
			} else {
				number = 6;
			}
			return number;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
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
			// The cell just past the last picture is the add button, matching the click handling
			// in initView.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image
						.setImageBitmap(BitmapFactory
										.decodeResource(
												getResources(),
												R.drawable.add_circleclasstopost));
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
		 * Created while the adapter is built on the main thread, so its messages run there and can
		 * safely refresh the grid.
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
		 * A background thread raises Bimp.max by one until it equals the list size, posting
		 * message 1 at each step and once at the end, so the grid refreshes on the main thread.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	public void setGridadapter() {
		mGridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		// Returning from the album or delete screens may have changed the shared list, so the grid
		// is redrawn first.
		mGridAdapter.notifyDataSetChanged();
		super.onRestart();
	}

	// random UUID without the dashes
	public static String getUUID() {
		// A UUID string has dashes at indexes 8, 13, 18 and 23; joining the five pieces gives 32
		// hex characters.
		String str = UUID.randomUUID().toString();
		String temp = str.substring(0, 8) + str.substring(9, 13)
				+ str.substring(14, 18) + str.substring(19, 23)
				+ str.substring(24);
		return temp;
	}

	/**
	 * Empties the shared picture list on a separate thread.
	 */
	public void setdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bimp.tempSelectBitmap.clear();
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key acts like the title-bar back button: it clears the pictures,
		// finishes, and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setdate();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
