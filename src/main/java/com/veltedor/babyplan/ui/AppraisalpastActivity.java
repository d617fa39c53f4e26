/*
 * Lists the user's past evaluations. onCreate reads the token and creates an image loader, then
 * initView binds an adapter over listdate, registers the row click handler and starts the history
 * GET. The reply reaches mHandler, which parses it into mResappraisalpast and appends its tests to
 * listdate. A row click opens the result screen for the test at the same position in the parsed
 * list. onDestroy clears the loader's cache.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resappraisalpast;
import com.veltedor.babyplan.mode.appraisalpastlist;
import com.veltedor.babyplan.net.RequestForGetAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.AppraisalpastAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.XListView;
import com.veltedor.babyplan.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraisalpastActivity extends Activity implements View.OnClickListener{
SharedPreferences spf;
private String tokeString;
private String urlString;
private Resappraisalpast mResappraisalpast;
private ListView mListView;
private TextView intitle;
private List<appraisalpastlist> listdate;
private AppraisalpastAdapter mouAdapter;
private ImageLoader mImageLoader;
private List<String> data;

private static final String TAG = "CircleclasspostdetalsActivity";
private int postid;
/**
 * Running total written by setHeight; it is never reset, so each call adds to the earlier sum.
 */
private int tollheght=0;
/**
 * Any message with what 1 is taken as a reply whose obj is the JSONObject, and arg1 is not
 * checked; a parse failure only prints the stack trace, so the list stays as it was. what 99 shows
 * a network-error toast.
 */
private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		JSONObject smnjson = (JSONObject) msg.obj;
		switch (msg.what) {

		case 1:
				try {

					mResappraisalpast = parse(smnjson);
					setDatelist();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		case 99:
			MyToast.showToast(getApplicationContext(), "网络连接异常");
			break;
		}
	};
};

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_appraisalpast);
	
	ActivityManager.getInstance().addActivity(this);
	spf = this.getSharedPreferences("share", Context.MODE_PRIVATE);
	tokeString = spf.getString("token", "");
	mImageLoader = new ImageLoader(this, 480);
	initView();
}
private void initView(){
	findViewById(R.id.ibtn_in_back).setOnClickListener(this);
	intitle=(TextView) findViewById(R.id.tv_in_title);
	intitle.setText("往期测评");
	listdate = new ArrayList<appraisalpastlist>();
	mouAdapter = new AppraisalpastAdapter(listdate, this);
	mListView = (ListView) findViewById(R.id.xl_appraisalpast_list);
	mListView.setAdapter(mouAdapter);
	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mResappraisalpast.tests, which matches the adapter rows because
			// setDatelist copies the tests in order into a list that starts empty. name is null
			// when that entry's "test" was JSON null.
			Intent mIntent= new Intent(AppraisalpastActivity.this,ApprasalresultActivity.class);
			mIntent.putExtra("testid", mResappraisalpast.tests.get(position).id);
			mIntent.putExtra("name", mResappraisalpast.tests.get(position).name);
			mIntent.putExtra("type",2);
			startActivity(mIntent);
		}
	});
	netResquset();
}
private void setDatelist(){
	// Appends rather than replaces; listdate is the adapter's backing list, so
	// notifyDataSetChanged is needed before the rows redraw.
	listdate.addAll(mResappraisalpast.tests);
	mouAdapter.notifyDataSetChanged();

}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ibtn_in_back:
		finish();
		break;
	default:
		break;
	}
	
}
private void netResquset(){
	urlString = "https://api.example/app/test/history.do?token=" + tokeString;
	RequestForGetAsyncTaskDialog postTask = new RequestForGetAsyncTaskDialog(
			this, mHandler, urlString);
	postTask.startAsyncTask(0, new ResBase());
}
/**
 * Adds each row's measured height plus one divider between each pair of rows; for example, three
 * rows of 100 px with a 2 px divider add 300 + 2×2 = 304. A null list or adapter adds nothing.
 */
private void setHeight(XListView xl){
	if(xl!=null){
		 ListAdapter cir=xl.getAdapter();
		 if(cir==null){
			 return;
		 }
		 int liscount=listdate.size();
		 int tll=cir.getCount();
		 //首先计算行
			for(int i=0;i<cir.getCount();i++){
				View vi=cir.getView(i, null, xl);
				vi.measure(0, 0);
				tollheght+=vi.getMeasuredHeight();
			}
			tollheght+=(xl.getDividerHeight()*(cir.getCount()-1));
		}
}
public Resappraisalpast parse(JSONObject obj) throws JSONException {
	Resappraisalpast base = new Resappraisalpast();
	base.tests = new ArrayList<appraisalpastlist>();
	
	// A JSON null comes back as the text "null" and gives an empty list. Otherwise each entry's
	// id, babyAge, created and levelLabelShow are read, and the nested "test" object is parsed
	// from its text only to take its name.
	String strtest=obj.getString("tests");
	if (!"null".equals(strtest)) {
		JSONArray arrtest = new JSONArray(strtest);

		int len = arrtest.length();
		for (int i = 0; i < len; i++) {
			JSONObject objtest = (JSONObject) arrtest.opt(i);
			appraisalpastlist maAppraisalpastlist= new appraisalpastlist();
			maAppraisalpastlist.id=objtest.getInt("id");
			maAppraisalpastlist.babyAge=objtest.getString("babyAge");
			maAppraisalpastlist.created=objtest.getString("created");
			maAppraisalpastlist.levelLabelShow=objtest.getString("levelLabelShow");
			String strt=objtest.getString("test");
			if(!"null".equals(strt)){
				JSONObject objt=new JSONObject(strt);
				maAppraisalpastlist.name=objt.getString("name");
			}
			base.tests.add(maAppraisalpastlist);
		}
	}
	return base;
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		this.finish();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
@Override
protected void onDestroy() {
	// Clears the loader's cache before the base class tears the activity down.
	mImageLoader.clearCache();
	super.onDestroy();
}
}
