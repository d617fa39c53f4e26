/*
 * Builds and submits a post made of a title, a body and optional photos. The body can hold typed
 * text, emoticon spans picked from a grid, and photo spans that stand for the text "/N". Picked
 * photos live in the shared static list Bimp.tempSelectBitmap, and MyApplication's selected-image
 * count records how many already have spans, so onRestart inserts spans only for new ones. On
 * publish, netResquest checks the fields, compresses each photo to a file, splits the body at its
 * markers into ordered text and image JSON parts, and hands them with the files to an upload task
 * whose result reaches mHandler.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.veltedor.babyplan.ui.widget.GridViewFaceAdapter;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CircletopostActivity extends Activity implements OnClickListener{
	private ImageView  img_phiz,img_picture;
	private TopostbrowseDialog browseDialog;
	public static Bitmap bimap;
	/**
	 * Compressed photo files, kept in the same order as Bimp.tempSelectBitmap, so the digit N in a
	 * "/N" marker selects files.get(N).
	 */
	private List<File> files;
	private Intent mIntent;
	float scale;
	/**
	 * Paths of the compressed copies made for an upload. They are deleted once the server reports
	 * success.
	 */
	private ArrayList<String> urlArrayList;
	private pictureSelectDialog psDialog;	
	public static Context mContext;
	private ImageItem takePhoto = null;
	private final static int TAKE_PICTURE = 1;
	/**
	 * Target file for the camera app. It is saved in onSaveInstanceState and restored in onCreate,
	 * so it survives the activity being recreated while the camera is open.
	 */
	private String capturePath = null;
	private EditText postconentEditText;
	private String postconetString;
	private EditText postitleEditText;
	private String posttitlesString;
	private InputMethodManager imm;
	TextView intitle,inpublish;
	/**
	 * Ordered content parts (text and image descriptors) that are sent as the postContents field.
	 */
	private List<JSONObject> mList2;
	MyApplication mApplication;
	SharedPreferences spf;
	/**
	 * Node id taken from the launching intent. It defaults to 0 when the extra is absent.
	 */
	private int nodeid;
	private GridView mGridView;
	private GridViewFaceAdapter mGVFaceAdapter;
	/**
	 * True only while the body field was last focused or clicked. The emoticon button shows the
	 * grid only in that state, because the title cannot take emoticons.
	 */
	Boolean isclickface = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path so that onActivityResult can still find the photo after
		// recreation.
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}
		setContentView(R.layout.activity_circletopost);
		 // Screen density, used by showImag to turn the thumbnail size from dp into pixels.
		 scale = getResources().getDisplayMetrics().density;
		 ActivityManager.getInstance().addActivity(this);
		 mApplication=(MyApplication)getApplicationContext();
		 mIntent=getIntent();
		 nodeid=mIntent.getIntExtra("nodeid", 0);
		 spf=getSharedPreferences("share", MODE_PRIVATE);
		 files=new ArrayList<File>();
		 mList2=new ArrayList<JSONObject>();
		urlArrayList=new ArrayList<String>();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		 initGridView();
		 initView();
	}

	private void initView() {
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle=(TextView)findViewById(R.id.tv_in_title);
		intitle.setText("发帖");
		inpublish=(TextView)findViewById(R.id.tv_in_publish);
		inpublish.setVisibility(View.VISIBLE);
		inpublish.setOnClickListener(this);
		postitleEditText=(EditText)findViewById(R.id.et_circleclasstopost_posttitle);
	    // Clicking or focusing the title hides the emoticon grid and clears isclickface. The body
	    // listeners below do the same but set the flag.
	    postitleEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isclickface=false;
				mGridView.setVisibility(View.GONE);
				imm.showSoftInput(postitleEditText, 0);
			}
		});
	    postitleEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isclickface=false;
					mGridView.setVisibility(View.GONE);
					imm.showSoftInput(postitleEditText, 0);
				}
			}
		});
		postconentEditText=(EditText)findViewById(R.id.et_circletopost_postconent);
		postconentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isclickface=true;
					mGridView.setVisibility(View.GONE);
					imm.showSoftInput(postconentEditText, 0);
				}
			}
		});
		postconentEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isclickface=true;
				mGridView.setVisibility(View.GONE);
				imm.showSoftInput(postconentEditText, 0);
			}
		});
		Res.init(this);
		bimap =BitmapFactory.decodeResource(
				getResources(), 
				R.drawable.add_circleclasstopost);
		img_phiz=(ImageView)findViewById(R.id.et_circletopost_postphiz);
		img_phiz.setOnClickListener(this);
		img_picture=(ImageView)findViewById(R.id.et_circletopost_postpicture);
		img_picture.setOnClickListener(this);
	}
	private void initGridView() {
	    mGVFaceAdapter = new GridViewFaceAdapter(this);
	    mGridView = (GridView) findViewById(R.id.tweet_pub_faces);
	    mGridView.setAdapter(mGVFaceAdapter);
	    mGridView.setOnItemClickListener(new OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Builds a key padded to three digits, for example position 0 gives "f001",
				// position 9 gives "f010" and position 99 gives "f100".
				int faceIndex = position + 1;
				String key = null;
				if (faceIndex < 10)
					key = "f00" + faceIndex;
				else if (faceIndex < 100)
					key = "f0" + faceIndex;
				else
					key = "f" + faceIndex;
				SpannableString ss = new SpannableString(key);
				Drawable d = getResources().
						getDrawable(
								(int)mGVFaceAdapter.getItemId(position));
				// Emoticons are drawn at a fixed 45 by 45 pixels, whatever the screen density.
				d.setBounds(0, 0, 45,45);
				ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
				// The span covers four characters, which matches the length of every key built
				// above for face indexes below 1000.
				ss.setSpan(span, 0, 4, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Inserts at the body's cursor, so the body keeps the key text with the emoticon
				// drawn over it.
				postconentEditText.getText().insert(postconentEditText.getSelectionStart(), ss);
	        }
	    });
	}
	public void getImageFromCamera() {
		// Records the current count before leaving, so onRestart can tell which items are new when
		// the user returns.
		mApplication.setSelectimgnum(Bimp.tempSelectBitmap.size());
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String out_file_path = Constants.SAVED_IMAGE_DIR_PATH;
			File dir = new File(out_file_path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A timestamped name gives each capture its own file in the save directory.
			capturePath = Constants.SAVED_IMAGE_DIR_PATH + System.currentTimeMillis() + ".jpg";
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(capturePath)));
			getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(getImageByCamera, TAKE_PICTURE);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
					.show();
		}
	}	
	public void albumselect() {
		// Same bookkeeping as the camera path. It also sets the need-select flag before opening
		// the album picker.
		mApplication.setSelectimgnum(Bimp.tempSelectBitmap.size());
		mApplication.setNeedselectpic(1);
		Intent albuIntent=new Intent(this, TestPicActivity.class);
		startActivity(albuIntent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_circletopost_postphiz:
			if (isclickface == true) {
				if (mGridView.getVisibility() == View.VISIBLE) {
					mGridView.setVisibility(View.GONE);
					imm.showSoftInput(postconentEditText, 0);
				} else {
					mGridView.setVisibility(View.VISIBLE);
					imm.hideSoftInputFromWindow(img_phiz.getWindowToken(), 0);
				}
			}else {
				MyToast.showToast(getApplicationContext(), "标题不能添加表情");
			}
			break;
		case R.id.et_circletopost_postpicture :
			// Counts the "/digit" markers already in the body and stores the count in the
			// application before the picture dialog opens.
			int imgnum=0;
			String conetString=postconentEditText.getText().toString().trim();
			SpannableString spannable = new SpannableString(conetString);
			// Matches a slash followed by exactly one digit, so "/12" counts as one marker.
			Pattern pattern = Pattern.compile("/[0-9]{1}"); 
			Matcher matcher = pattern.matcher(spannable);
			while(matcher.find()){
				imgnum++;
			}
			mApplication.setInsertimgnum(imgnum);
			psDialog=new  pictureSelectDialog(this,R.style.myDialog,TAKE_PICTURE);
			psDialog.show();
			break;
		case R.id.ibtn_in_back:
			// Clears the shared selection so that photos do not carry over to the next post.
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
	
	private void showIMM() {
		// These helpers use the tag on img_phiz as a toggle. A null tag means "hide the keyboard
		// and show the grid", and a non-null tag means "show the keyboard and hide the grid".
		img_phiz.setTag(Integer.valueOf(1));
		showOrHideIMM();
	}
	private void showFace() {
		img_phiz.setTag(Integer.valueOf(1));
		mGridView.setVisibility(View.VISIBLE);
	}

	private void hideFace() {
		img_phiz.setTag(null);
		mGridView.setVisibility(View.GONE);
	}

	private void showOrHideIMM() {
		if (img_phiz.getTag() == null) {
			imm.hideSoftInputFromWindow(img_phiz.getWindowToken(), 0);
			showFace();
		} else {
			imm.showSoftInput(postconentEditText, 0);
			hideFace();
		}
	}	
	
	/**
	 * Receives the upload result. A what of 1 with an arg1 of 0 is success: the compressed copies
	 * are deleted, the screen closes and the selection is cleared. A what of 99 shows a network
	 * error toast.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject obj=(JSONObject)msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					if (!urlArrayList.isEmpty()) {
						for (int i = 0; i < urlArrayList.size(); i++) {
							FileCompress.delFile(urlArrayList.get(i));
						}
					}
					finish();
					setdate();
					break;
				default:
					break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext(), "网络连接异常");
			default:
				break;
			}
		}
	};
	
	private void netResquest(){
		// The lists are reset on each publish so that a second tap does not send the same parts
		// twice.
		urlArrayList.clear();
		files.clear();
		mList2.clear();
		List<File> subfiles=new ArrayList<File>();
		List<String> subStrings=new ArrayList<String>() ;
		Boolean orderTextImg=false;
		posttitlesString=postitleEditText.getText().toString().trim();
		postconetString=postconentEditText.getText().toString().trim();
		// The title must be non-empty and at least 5 characters long after trimming. The body must
		// also be non-empty. Otherwise a toast is shown and nothing is sent.
		if (TextUtils.isEmpty(posttitlesString)) {
			MyToast.showToast(getApplicationContext(), "标题不能为空");
		}else if (posttitlesString.length()<5) {
			MyToast.showToast(getApplicationContext(), "标题不少于5个字");
		}else {			
			if (!TextUtils.isEmpty(postconetString)) {
				if (!Bimp.tempSelectBitmap.isEmpty()) {
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						// Each selected photo is compressed and saved to a file. Its path is kept
						// for deletion, and its File is kept for marker lookup.
						String filepath=FileCompress.saveBitmap(FileCompress.getimage(Bimp.tempSelectBitmap.get(i).imagePath));
						urlArrayList.add(filepath);
						File mFile=new File(filepath);
						files.add(mFile);						
					}
				}
				ResquestuploadfileAsyncTask netasynTask=new ResquestuploadfileAsyncTask(this,mHandler, "https://upload.circle.example:6080/app/circle/post/submitPost.do", subfiles);
				List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token", spf.getString("token", "")));
				nameValuePair.add(new BasicNameValuePair("nodeId",String.valueOf(nodeid+"")));
				nameValuePair.add(new BasicNameValuePair("title", posttitlesString));
				// Split the content at "/N" image markers into text segments and referenced image files
				SpannableString spannableString=new SpannableString(postconetString);
				Pattern pattern3 = Pattern.compile("/[0-9]{1}"); 
				// Example: the body "abc/0def/1" splits into ["abc","def"], because trailing empty
				// pieces are dropped. The body "/0abc" splits into ["", "abc"].
				String[] mStrings= pattern3.split(spannableString);
				for (int i = 0; i < mStrings.length; i++) {
					subStrings.add(mStrings[i]);					
				}
				Matcher matcher3 = pattern3.matcher(spannableString);  
				while(matcher3.find()){  
				    String key = matcher3.group();
				    // The photo index is the single digit after the slash.
				    int pos=Integer.parseInt(String.valueOf((key.charAt(1))));
				    // A marker with no matching file, such as a typed "/7" when fewer photos are
				    // selected, adds no image part. It still splits the text.
				    if (pos >= files.size())
				    	continue;
				    subfiles.add(files.get(pos));
				    // A marker at the very start means the body begins with a photo, which
				    // switches the order numbering below.
				    if(matcher3.start()==0)
				    	orderTextImg=true;
				}
				// Text first: texts take even orders and images take odd orders. For "abc/0def/1"
				// that gives abc=0, image0=1, def=2, image1=3.
				if (!orderTextImg) {
					if (!subStrings.isEmpty()) {
						for (int i = 0; i < subStrings.size(); i++) {
							JSONObject obj1=new JSONObject();
							try {
								obj1.put("contentType", "1");
								obj1.put("content", subStrings.get(i));
								obj1.put("order", i*2+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mList2.add(obj1);
						}
					}
					if (!subfiles.isEmpty()) {
						for (int i = 0; i < subfiles.size(); i++) {
							File mf=subfiles.get(i);
							String filename = mf.getName();
							// The suffix is taken after the last dot, for example "x.jpg" gives
							// "jpg". A name with no dot yields the whole name.
							String fileType =filename.substring(filename .lastIndexOf(".") + 1, filename .length());
							JSONObject obj3=new JSONObject();
							try {
							obj3.put("contentType", "2");
							obj3.put("surffix", fileType);
							// Each image part gets a fresh 32-character id from getUUID.
							obj3.put("fileName", getUUID());
							obj3.put("size",mf.length()+"");
							obj3.put("order", i*2+1+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mList2.add(obj3);
						}
					}
				}else {
					// Image first: images take orders 0, 2, 4, and so on. Texts take 2i-1, so for
					// "/0abc" the empty piece gets -1, image0 gets 0 and "abc" gets 1.
					if (!subfiles.isEmpty()) {
						for (int i = 0; i < subfiles.size(); i++) {
							File mf=subfiles.get(i);
							String filename = mf.getName();
							String fileType =filename.substring(filename .lastIndexOf(".") + 1, filename .length());
							JSONObject obj3=new JSONObject();
							try {
							obj3.put("contentType", "2");
							obj3.put("surffix", fileType);
							obj3.put("fileName", getUUID());
							obj3.put("size",mf.length()+"");
							obj3.put("order", i*2+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mList2.add(obj3);
						}
					}
					if (!subStrings.isEmpty()) {
						for (int i = 0; i < subStrings.size(); i++) {
							JSONObject obj1=new JSONObject();
							try {
								obj1.put("contentType", "1");
								obj1.put("content", subStrings.get(i));
								// subStrings[0] is the empty segment before the first image
								obj1.put("order", i*2-1+"");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mList2.add(obj1);
						}
					}
				}
			// Wrapping the list in a JSONObject and reading it back as a string produces the JSON
			// array text for the postContents field.
			JSONObject obj=new JSONObject();
			try {
				obj.put("postContents", mList2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				nameValuePair.add(new BasicNameValuePair("postContents", obj.getString("postContents")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			for (int j = 0; j < nameValuePair.size(); j++) {
				NameValuePair mPair=(NameValuePair)nameValuePair.get(j);
			}
			netasynTask.startAsyncTask(0, nameValuePair, new ResBase());
			}else {
				MyToast.showToast(getApplicationContext(), "内容不能为空");
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A result code of -1 is Activity.RESULT_OK. The photo is added only when fewer than
			// six are already selected.
			if (Bimp.tempSelectBitmap.size() < 6 && resultCode == -1) {
				Bitmap bm = FileCompress.getimage(capturePath);
				takePhoto = new ImageItem();
				takePhoto.imagePath = capturePath;
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			break;
		}
	}
	
	public void setGridadapter() {
	}
	@Override
	protected void onRestart() {
		// Spans are inserted only when the shared list grew past the recorded count. The count is
		// then updated so the same items are not inserted again.
		if (Bimp.tempSelectBitmap.size() > 0&&Bimp.tempSelectBitmap.size()>mApplication.getSelectimgnum()) {
			showImag();
			mApplication.setSelectimgnum(Bimp.tempSelectBitmap.size());
		}
		super.onRestart();
	}
	
    public  void showImag(){
      // Starts at the recorded count, so only newly added photos get spans.
      for (int i = mApplication.getSelectimgnum(); i < Bimp.tempSelectBitmap.size(); i++) {
          int index = postconentEditText.getSelectionStart();
          Editable edit = postconentEditText.getEditableText();
          // The span text is "/i", where i is the photo's index in the list. netResquest maps it
          // back to files.get(i).
          SpannableString ss=new SpannableString("/"+i);
          // The thumbnail target is 50 by 37.5 dp in pixels, for example 100 by 75 at density 2.
          Drawable d = resizeImage(Bimp.tempSelectBitmap.get(i).getBitmap(), (int)((100*scale)/2), (int)((75*scale)/2));
          d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
          ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BOTTOM);
          ss.setSpan(span, 0, ss.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
          // Appends when the cursor is missing (-1) or at the end, and inserts at the cursor
          // otherwise.
          if (index < 0 || index >= edit.length()) {
               edit.append(ss);
          } else {
               edit.insert(index, ss);
          }
       }
    }
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}
	
	public static  String  getUUID(){
		String str=UUID.randomUUID().toString();
		// Drops the four hyphens of the 36-character UUID text, at indexes 8, 13, 18 and 23, and
		// leaves 32 hex characters.
		String temp=str.substring(0, 8)+str.substring(9, 13)+str.substring(14, 18)+str.substring(19, 23)+str.substring(24);
		return temp;
		
	}
    public static Drawable resizeImage(Bitmap bitmap,int w, int h)
    {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
 
        // Width and height are scaled separately, so the aspect ratio is not kept. For example,
        // 400 by 300 to 100 by 75 uses 0.25 on both axes.
        float scaleWidth=((float)newWidth)/width;
        float scaleHeight=((float)newHeight)/height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap=Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix,true);
        return new BitmapDrawable(resizedBitmap);
    }
	
	
	public void setdate(){
		// Clears the shared selection list on a new background thread rather than on the caller's
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {	
				Bimp.tempSelectBitmap.clear();
			}
		}).start();

   }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
	   // Back clears the selection and closes the screen, and returns true so the default back
	   // handling does not run.
	   if (keyCode == KeyEvent.KEYCODE_BACK) {   
		   setdate();
	       finish();
	       return true;
	   }
	   return super.onKeyDown(keyCode, event);
	}
}
