/*
 * Shows a paged list of users from the relation endpoint with type=2 and lets the user unfollow
 * them. onCreate reads the saved token, then initView wires the pull-up list and requests page 1.
 * Each reply reaches mHandler, which parses it, appends it to listdate and advances pagecount.
 * Pulling up from the end asks for the next page while ismore is true, and FinishRefresh closes
 * the spinner a second later. setuseridfollower records the target id and sends a delete request;
 * when it succeeds, the list is cleared and reloaded from page 1.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resmyfansattention;
import com.veltedor.babyplan.mode.myfansattention;
import com.veltedor.babyplan.net.RequestForDeleteAsyncTask;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.ui.widget.MyfansAdapter;
import com.veltedor.babyplan.view.NetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyattentionActivity extends Activity implements View.OnClickListener{

	private ListView mListView;
	private PullToRefreshListView postlistviewListView;
	
	//标题
	private TextView intitle;
	
	//网络请求
	private String urlString;
	/**
	 * Unfollow URL, rebuilt in netResqusetquxiaoguanzhu for the id held in useridfollowerid.
	 */
	private String quxiaoguanzhu;
	
	/**
	 * Rows behind mouAdapter. Pages are appended in arrival order, and the list is only emptied by
	 * a successful unfollow reply.
	 */
	private List<myfansattention> listdate;
	private Resmyfansattention mResmyfansattention;
	/**
	 * Next page to request, starting at 1. It goes up after each parsed page reply and is reset to
	 * 1 before a reload.
	 */
	private int pagecount =1;
	/**
	 * Cleared once a reply holds fewer than 15 users, which stops further pull-up requests. It is
	 * set back to true only when the list is reloaded.
	 */
	private Boolean ismore = true;
	
	private MyfansAdapter mouAdapter;
	
	/**
	 * Read once in onCreate and appended to every request URL.
	 */
	private String tokeString;
	
	SharedPreferences spf;
	
	//关注ID
	private int useridfollowerid;
	//列表为空时的提示
	private TextView tv_kongbai;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myattentions);
		ActivityManager.getInstance().addActivity(this);
		spf = getSharedPreferences("share", MODE_PRIVATE);
		tokeString = spf.getString("token", "");
		// listdate must exist before initView, because the adapter is built around this same list
		// instance.
		listdate = new ArrayList<myfansattention>();
		initView();
	}
	
	private void initView(){
		tv_kongbai = (TextView) findViewById(R.id.tv_kongbai);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("关注");
		// The adapter holds listdate itself, so changes to the list only show after
		// notifyDataSetChanged.
		mouAdapter = new MyfansAdapter(listdate, MyattentionActivity.this, 2);
		
		postlistviewListView = (PullToRefreshListView) findViewById(R.id.xl_myattentions_listlist);
		mListView = postlistviewListView.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		mListView.setDividerHeight(1);
		mListView.setAdapter(mouAdapter);
		
		// Only pulling from the end is enabled, so the pull-down callback below stays empty and
		// paging is the only refresh.
		postlistviewListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		postlistviewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no more pages or no connection nothing is requested, but FinishRefresh
				// still runs so the spinner is closed.
				if (ismore) {
					if (NetWork.isConnect(getApplicationContext())) {
						// Code 1 marks a paging request. Its handler branch appends without
						// calling onRefreshComplete and leaves that to FinishRefresh.
						netResquset(1);						
					}	
				}
				new FinishRefresh().execute();
			}
		});
		
		postlistviewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent mIntent = new Intent();
				// Click positions are offset by one from listdate's index, so arg2-1 maps back;
				// position 1 opens listdate.get(0).
				mIntent.putExtra("userfollowerid", listdate.get(arg2-1).id);
				mIntent.setClass(MyattentionActivity.this, ItinformationActivity.class);
				startActivity(mIntent);
			}
		});
		
		// Code 0 is the initial load, and its handler branch completes the refresh itself.
		netResquset(0);
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * msg.what 1 carries a JSON reply in msg.obj, and arg1 is matched against the codes this class
	 * passes when starting requests.
	 */
	private Handler mHandler = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			JSONObject smnjson = (JSONObject) msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					try {
						mResmyfansattention = parse(smnjson);
						// A short page means the last one. With 15 rows per request, a reply of 12
						// users sets ismore to false, so the next pull-up only shows the no-more
						// toast.
						if (mResmyfansattention.users.size()<15) {
							ismore = false;
						}
						setlistmoreDate();
						postlistviewListView.onRefreshComplete();
						// Advanced only after a successful parse, so a page that failed to parse
						// is requested again on the next pull-up.
						pagecount++;					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						mResmyfansattention = parse(smnjson);
						if (mResmyfansattention.users.size()<15) {
							ismore = false;
						}
						setlistmoreDate();
						pagecount++;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					Toast.makeText(MyattentionActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
					setlistmoreDateisguanzhu();
					break;
				case 4:
					Toast.makeText(MyattentionActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
					// A successful unfollow reloads from scratch: the list is emptied, paging goes
					// back to page 1 and ismore is re-enabled before the first page is fetched
					// again.
					listdate.clear();
					pagecount =1;
					ismore = true;
					netResquset(0);
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		};
	};
	
	private void netResquset(int mydata){  
		// For example, pagecount 3 gives page=3&rows=15 on the type=2 relation query.
		urlString = "https://api.service.example/app/user/relation.do?token=" + tokeString + "&type=2&page=" + pagecount + "&rows=15";
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(MyattentionActivity.this,mHandler,urlString);	
		postTask.startAsyncTask(mydata, new ResBase());
	}
	
	/**
	 * Public entry point. The follow argument is not consulted, and every call sends the unfollow
	 * request for mydata.
	 */
	public void setuseridfollower(int mydata, Boolean follow){
		useridfollowerid = mydata;
		netResqusetquxiaoguanzhu();
	}
	
	private void netResqusetquxiaoguanzhu(){  
		quxiaoguanzhu ="https://api.service.example/app/user/follower.do?token=" + tokeString + "&userIdFollowing=" + useridfollowerid;
		RequestForDeleteAsyncTask postTask = new RequestForDeleteAsyncTask(MyattentionActivity.this,mHandler,quxiaoguanzhu);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		// Started with code 4 and an empty parameter list, since the target id travels in the URL.
		postTask.startAsyncTask(4,nameValuePair,new ResBase());
	}
	
	

	/**
	 * Turns one reply into a Resmyfansattention. A users value that reads as the text null gives
	 * an empty list, and a missing field throws JSONException, so the caller appends nothing from
	 * that page.
	 */
	private Resmyfansattention parse(JSONObject obj) throws JSONException{
		Resmyfansattention base = new Resmyfansattention();
		base.totalCount = obj.getInt("totalCount");
		base.users = new ArrayList<myfansattention>();
		String struser = obj.getString("users");
		//users 为 null 时返回空列表
		if(!"null".equals(struser)){
			JSONArray arruser = new JSONArray(struser);
			int len = arruser.length();
			JSONObject objuser;
			myfansattention mmyMyfansattention;
			for (int i= 0;i<len;i++) {
				// opt does no type check; the cast assumes each array entry is a JSON object.
				objuser = (JSONObject) arruser.opt(i);
				mmyMyfansattention = new myfansattention();
				mmyMyfansattention.id = objuser.getInt("id");
				// isshow starts false on every parsed row.
				mmyMyfansattention.isshow = false;
				mmyMyfansattention.avatar = objuser.getString("avatar");
				mmyMyfansattention.avatarUrl = objuser.getString("avatarUrl");
				mmyMyfansattention.nickName = objuser.getString("nickName");
				mmyMyfansattention.level = objuser.getInt("level");
				mmyMyfansattention.birthday = objuser.getString("childBirth");
				mmyMyfansattention.babyAgeShow = objuser.getString("babyAgeShow");
				mmyMyfansattention.isFriends = objuser.getBoolean("isFriends");
				mmyMyfansattention.follow = objuser.getBoolean("follow");
				base.users.add(mmyMyfansattention);
			}
		}
		return base;
	}
	
	/**
	 * Shows tv_kongbai only when the accumulated list is still empty, for example after an empty
	 * first page.
	 */
	private void setlistmoreDate(){
		listdate.addAll(mResmyfansattention.users);
		if (listdate.size()>0) {
			tv_kongbai.setVisibility(View.GONE);
		}else{
			tv_kongbai.setVisibility(View.VISIBLE);
		}
		mouAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Flips the follow flag of each row whose id equals useridfollowerid. If overlapping pages
	 * left duplicates, each copy is flipped.
	 */
	private void setlistmoreDateisguanzhu(){
		for (int i = 0; i < listdate.size(); i++) {
			if (listdate.get(i).id == useridfollowerid) {
				if (listdate.get(i).follow) {
					listdate.get(i).follow = false;
				}else{
					listdate.get(i).follow = true;
				}
			}
		}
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by finishing directly and consuming the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//延时一秒后结束刷新状态
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {  
        @Override  
        protected Void doInBackground(Void... params) {  
            try {  
                // Sleeping on the worker thread keeps the spinner visible for about one second
                // without blocking the UI thread.
                Thread.sleep(1000);  
            } catch (InterruptedException e) {  
            }  
            return null;  
        }  
          
        @Override  
        protected void onPostExecute(Void result) {  
            // onPostExecute runs on the UI thread, so the refresh view can be closed here. The
            // toast appears once a short page has cleared ismore.
            postlistviewListView.onRefreshComplete();  
            if (!ismore) {
            	MyToast.showToast(getApplicationContext(), "无更多数据");
            }
        }  
    }  
}
