/*
 * A screen listing a user's downloaded stories and songs, fetched from the server, with an edit
 * mode for selecting rows and deleting them. onCreate calls inint, which wires the views and two
 * adapters and starts one GET request per tab. Each reply comes back to mHandler, which parses the
 * JSON "data" array into BabyThemesliders and replaces the matching list. The type field picks the
 * visible tab, and the selection and delete actions work on that tab. Each row's darticdeplay
 * (edit mode) and darticdelited (selected) flags, together with deletecount, carry the selection
 * state that the adapters draw. A delete or clear request replies with code 2, which leaves edit
 * mode and reloads the current tab from page 1.
 */
package com.veltedor.babyplan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.BabyThemeclassfy;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTaskNoDialog;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;
import com.veltedor.babyplan.ui.widget.BabyDownloadedAdapter;
import com.veltedor.babyplan.ui.widget.BabyDownloadedSongAdapter;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.view.AppTools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick dispatches every button, tab and title-bar
 * view by id.
 */
public class MineinDownLoadedActivity extends Activity implements View.OnClickListener{
	private Context context;
	private TextView tv_in_clear,intitle;
	private TextView infinish;

	private TextView infomation_top_one;
	private TextView infomation_top_two;
	
	private TextView infomation_top_one_line;
	private TextView infomation_top_two_line;
	
	private PullToRefreshListView playList1;
	private PullToRefreshListView playList2;
	private ListView storyListView,songListView;
	/**
	 * Each list is handed to its adapter in inint, and the handler refills it in place, so the
	 * adapter keeps drawing the same list object.
	 */
	private List<BabyThemesliders> liststory,listsong;
	BabyThemeclassfy basestory,basesong;
	private BabyDownloadedAdapter babyAllAdapterstory;
	private BabyDownloadedSongAdapter babyAllAdaptersong;
	private PopupWindow dialogWin;
	private TextView tvDialogTitle,tvDialogContent;
	private Button btnDialogOK,btnDialogCancel;
	
	private LinearLayout line_story,line_song;
	SharedPreferences spf;
	String pathStory = Environment.getExternalStorageDirectory().toString() + "/BaobeiDeDownStory/";
	String pathSong = Environment.getExternalStorageDirectory().toString() + "/BaobeiDeDownSong/";
	
	private LinearLayout bottomLayout;//底部布局
	private TextView shanchuTextView;//删除布局
	private TextView quanxuanTextView;//全选布局
	private TextView quxiaoquanxuanTextView;//取消全选布局
	private List<BabyThemesliders> delstoryList=new ArrayList<BabyThemesliders>();
	private List<BabyThemesliders> delsongList=new ArrayList<BabyThemesliders>();
	private deletetipDialog mDeletetipDialog;//删除提示对话框
	/**
	 * Set only by the confirm button in initDialogWin (12 for story, 13 for song) and sent there
	 * as nodeId; the two list requests declare their own local nodid instead.
	 */
	private int nodid;
	/**
	 * Also decides which list the select-all, cancel-select-all, edit, finish and delete paths act
	 * on.
	 */
	private int type=2;//2：故事 3：儿歌
	/**
	 * Cleared when a list reply holds fewer than 15 items, which marks that page as the last.
	 */
	private Boolean ismore=true;
	private int pagecount=1;
	/**
	 * False while edit mode is on; set back to true by the finish button and after a successful
	 * delete.
	 */
	private Boolean isload=true;
	/**
	 * Number of rows flagged darticdelited in the current tab. Row clicks, select-all,
	 * cancel-select-all and the mode switches keep it in step, and the delete button label shows
	 * it.
	 */
	private int deletecount=0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson=(JSONObject)msg.obj;
			switch (msg.what) {
			case 1:
				switch (msg.arg1) {
				case 0:
					// Example: a reply with 9 stories sets ismore to false, while one with 15
					// leaves it unchanged.
					basestory=paseStory(smnjson);
					if(basestory.hots!=null&&basestory.hots.size()<15){
						ismore=false;
					}
					if(basestory!=null&&basestory.hots!=null){
							// The list is cleared before the new items are added, so a reply
							// replaces what is shown instead of appending to it. pagecount still
							// goes up by one.
							liststory.clear();
							liststory.addAll(basestory.hots);
							babyAllAdapterstory.notifyDataSetChanged();
							playList1.onRefreshComplete();
							pagecount++;
						}
					break;
				case 1:
					basesong=paseSong(smnjson);
					if(basesong.sliders!=null&&basesong.sliders.size()<15){
						ismore=false;
					}
					if(basesong!=null&&basesong.sliders!=null){
						listsong.clear();
						listsong.addAll(basesong.sliders);
						babyAllAdaptersong.notifyDataSetChanged();
						playList2.onRefreshComplete();
						pagecount++;
					}
					break;
					
				case 2:
					// The tab buttons, disabled on entering edit mode, are enabled again here.
					MyToast.showToast(getApplicationContext(), "删除成功");
					line_story.setClickable(true);
					line_song.setClickable(true);
					switch (type) {
					case 2:
						// The current tab leaves edit mode and is reloaded from page 1 to show
						// what the server kept.
						isload=true;
						deletecount=0;
						shanchuTextView.setText("删除");
						tv_in_clear.setVisibility(View.VISIBLE);
						infinish.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						pagecount=1;
						netResqusetStory();
						break;
					case 3:
						isload=true;
						deletecount=0;
						shanchuTextView.setText("删除");
						tv_in_clear.setVisibility(View.VISIBLE);
						infinish.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
						pagecount=1;
						netResqusetSong();
						break;
					default:
						break;
					}
					
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myindownloadedplay);
		context = getApplicationContext();
		spf = getSharedPreferences("share", Context.MODE_PRIVATE);
		inint();
		
	}
	/**
	 * Sends a GET with the stored token (an empty string if none is stored) and nodeId 12. The
	 * reply reaches mHandler under request code 0.
	 */
	private void netResqusetStory() {
		int nodid=12;
		String urlString = "https://api.service.example/"
				+ "app/resource/action.do?token="
				+ spf.getString("token", "") + "&nodeId="+nodid+"&type=2" ;
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(0, new BabyThemeclassfy());
		
	}
	/**
	 * Reads the "data" field as a string and parses it as a JSON array, turning each element into
	 * a BabyThemesliders with both flags false, so new rows start outside edit mode. On any
	 * exception the stack trace is printed and base is returned with whatever was added before the
	 * failure.
	 */
	private BabyThemeclassfy paseStory(JSONObject obj){
		BabyThemeclassfy base=new BabyThemeclassfy();
		String stract;
		try {
			stract = obj.getString("data");
			// An empty "data" skips parsing, so hots is not assigned in this method.
			if(!TextUtils.isEmpty(stract)){
				JSONArray arract=new JSONArray(stract);
				int len=arract.length();
				base.hots=new ArrayList<BabyThemesliders>();
				for(int i=0;i<len;i++){
					BabyThemesliders myMessage=new BabyThemesliders();
					JSONObject objact=(JSONObject)arract.opt(i);
					myMessage.id=objact.getInt("id");
					myMessage.duration=objact.getString("duration");
					myMessage.title=objact.getString("title");
					myMessage.coverResourceUrl=objact.getString("coverResourceUrl");
					myMessage.size=objact.getString("size");
					myMessage.coverResourceId=objact.getInt("coverResourceId");
					myMessage.favoriteId=objact.getInt("favoriteId");
					myMessage.darticdeplay=false;
					myMessage.darticdelited=false;
					base.hots.add(myMessage);
				}
				return base;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
		
	}
	/**
	 * Same as the story request but with nodeId 13. The reply reaches mHandler under request code
	 * 1, which routes it to paseSong.
	 */
	private void netResqusetSong() {
		int nodid=13;
		String urlString = "https://api.service.example/"
				+ "app/resource/action.do?token="
				+ spf.getString("token", "") + "&nodeId="+nodid+"&type=2" ;
		RequestForGetAsyncTask postTask = new RequestForGetAsyncTask(this,
				mHandler, urlString);
		postTask.startAsyncTask(1, new BabyThemeclassfy());
	}
	/**
	 * Parses the same fields as paseStory but fills sliders instead of hots. The error handling is
	 * the same: partial results are kept, and hots is untouched.
	 */
	private BabyThemeclassfy paseSong(JSONObject obj){
		BabyThemeclassfy base=new BabyThemeclassfy();
		String stract;
		try {
			stract = obj.getString("data");
			if(!TextUtils.isEmpty(stract)){
				JSONArray arract=new JSONArray(stract);
				int len=arract.length();
				base.sliders=new ArrayList<BabyThemesliders>();
				for(int i=0;i<len;i++){
					BabyThemesliders myMessage=new BabyThemesliders();
					JSONObject objact=(JSONObject)arract.opt(i);
					myMessage.id=objact.getInt("id");
					myMessage.duration=objact.getString("duration");
					myMessage.title=objact.getString("title");
					myMessage.coverResourceUrl=objact.getString("coverResourceUrl");
					myMessage.size=objact.getString("size");
					myMessage.favoriteId=objact.getInt("favoriteId");
					myMessage.coverResourceId=objact.getInt("coverResourceId");
					myMessage.darticdeplay=false;
					myMessage.darticdelited=false;
					base.sliders.add(myMessage);
				}
				return base;
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
		
	}
	/**
	 * Binds every view and adapter. The story list (playList1) starts out visible and the first
	 * tab is highlighted because type starts at 2.
	 */
	private void inint() {
		intitle = (TextView) findViewById(R.id.tv_in_title);
		intitle.setText("下载完成");
		infinish = (TextView) findViewById(R.id.tv_in_finish);
		infinish.setOnClickListener(this);
		tv_in_clear = (TextView) findViewById(R.id.tv_in_bianji);
		tv_in_clear.setVisibility(View.VISIBLE);
		tv_in_clear.setOnClickListener(this);
		findViewById(R.id.ibtn_in_back).setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_mycollect_bottom);
		shanchuTextView=(TextView) findViewById(R.id.tv_mycollect_shanchu);
		shanchuTextView.setOnClickListener(this);
		quanxuanTextView=(TextView) findViewById(R.id.tv_mycollect_quanxuan);
		quanxuanTextView.setOnClickListener(this);
		quxiaoquanxuanTextView=(TextView) findViewById(R.id.tv_mycollect_quxiaoquanxuan);
		quxiaoquanxuanTextView.setOnClickListener(this);
		
		line_story=(LinearLayout) findViewById(R.id.line_story);
		line_song=(LinearLayout) findViewById(R.id.line_song);
		
		line_story.setOnClickListener(this);
		line_song.setOnClickListener(this);
		
		
		infomation_top_one=(TextView) findViewById(R.id.infomation_top_one);
		infomation_top_two=(TextView) findViewById(R.id.infomation_top_two);
		
		infomation_top_one_line=(TextView) findViewById(R.id.infomation_top_one_line);
		infomation_top_two_line=(TextView) findViewById(R.id.infomation_top_two_line);
		
		infomation_top_one.setTextColor(getResources().getColor(R.color.main_green));
		
		
		playList1 = (PullToRefreshListView) findViewById(R.id.play_listview1);
		playList2 = (PullToRefreshListView) findViewById(R.id.play_listview2);
		
		liststory = new ArrayList<BabyThemesliders>();
		babyAllAdapterstory = new BabyDownloadedAdapter(liststory, this);
		storyListView = playList1.getRefreshableView();
		storyListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		storyListView.setDividerHeight(1);
		storyListView.setAdapter(babyAllAdapterstory);
		// PULL_FROM_END allows only a pull-up at the bottom. That starts FinishRefresh, which ends
		// the spinner after one second and shows the "no more data" toast; no further page is
		// requested.
		playList1.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		playList1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new FinishRefresh().execute();
			}
		});
		playList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The code takes one from the reported position to index liststory, treating the
				// first row of the pull-to-refresh list as a header. Clicks only toggle selection
				// while the row is in edit mode (darticdeplay).
				if(liststory.get(arg2 - 1).darticdeplay){
					if (liststory.get(arg2 
							- 1).darticdelited) {
						liststory.get(arg2 - 1).darticdelited = false;
						deletecount--;
					} else if (!liststory.get(arg2 
							- 1).darticdelited) {
						liststory.get(arg2 - 1).darticdelited = true;
						deletecount++;
					}
					// Example: with 3 stories, selecting the third after two others makes
					// deletecount 3, equal to the size, so the select-all button is swapped for
					// cancel-select-all.
					if(deletecount==liststory.size()){
						quanxuanTextView.setVisibility(View.GONE);
						quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
					}
					if (deletecount == 0) {
						shanchuTextView.setText("删除");
					} else {
						// The label shows the count, for example "删除(2)" for two selected rows.
						shanchuTextView.setText("删除(" + deletecount + ")");
					}
					babyAllAdapterstory.notifyDataSetChanged();
				}
				
			}
		});

		listsong = new ArrayList<BabyThemesliders>();
		babyAllAdaptersong = new BabyDownloadedSongAdapter(listsong, this);
		songListView = playList2.getRefreshableView();
		songListView.setDivider(getResources().getDrawable(R.color.wodeshoucangline3));
		songListView.setDividerHeight(1);
		songListView.setAdapter(babyAllAdaptersong);
		playList2.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		playList2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				new FinishRefresh2().execute();
			}
			
		});
		// The same toggle logic as the story list, applied to listsong and the song adapter, with
		// the same one-row offset.
		playList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(listsong.get(arg2 - 1).darticdeplay){
					if (listsong.get(arg2 - 1).darticdelited) {
						listsong.get(arg2 - 1).darticdelited = false;
						deletecount--;
					} else if (!listsong.get(arg2 - 1).darticdelited) {
						listsong.get(arg2 - 1).darticdelited = true;
						deletecount++;
					}
					if(deletecount==listsong.size()){
						quanxuanTextView.setVisibility(View.GONE);
						quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
					}
					if (deletecount == 0) {
						shanchuTextView.setText("删除");
					} else {
						shanchuTextView.setText("删除(" + deletecount + ")");
					}
					babyAllAdaptersong.notifyDataSetChanged();
				}
				
			}
		});
		// Both lists are requested at start-up, so switching tabs only changes visibility and
		// sends no new request.
		netResqusetStory();
		netResqusetSong();
		initlistview();
		
	}
	/**
	 * Shows the list for the current type and hides the other. Any type other than 2 or 3 leaves
	 * both lists as they are.
	 */
	private void initlistview() {
		switch (type) {
		case 2:
			playList1.setVisibility(View.VISIBLE);
			playList2.setVisibility(View.GONE);
			break;
		case 3:
			playList2.setVisibility(View.VISIBLE);
			playList1.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a full-screen, focusable popup with a title, a message and two buttons. The confirm
	 * button picks nodeId from AppTools.nearPlayingStle and posts a clear request.
	 */
	private void initDialogWin() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.popwin_pangli_dialog, null);
		dialogWin = new PopupWindow(view);
		dialogWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWin.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		dialogWin.setFocusable(true);
		tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
		tvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
		btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
		btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);
		tvDialogTitle.setText("提示");
		tvDialogContent.setText("确认要删除所选下载歌曲吗？");
		btnDialogOK.setText("确定");
		btnDialogCancel.setText("取消");
		btnDialogOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
				// If nearPlayingStle is neither "story" nor "song", nodid keeps its earlier value,
				// which starts at 0.
				if(AppTools.nearPlayingStle.equals("story")){
					nodid=12;
				}
				if(AppTools.nearPlayingStle.equals("song")){
					nodid=13;
				}
				RequestPostAsyncTask postTask = new RequestPostAsyncTask(MineinDownLoadedActivity.this, mHandler, "https://api.service.example/"+"app/resource/action/log/clear.do");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("token",spf.getString("token", "")));
				nameValuePair.add(new BasicNameValuePair("nodeId",nodid+""));
				// Request code 2 means the reply goes to the handler's delete branch, which resets
				// edit mode and reloads the current tab.
				postTask.startAsyncTask(2, nameValuePair, new ResBase());
				// The local list is emptied straight away, before the server replies.
				if (AppTools.nearPlayingStle.equals("story")) {
					babyAllAdapterstory.clear();
					babyAllAdapterstory.notifyDataSetChanged();
				}
				if (AppTools.nearPlayingStle.equals("song")) {
					babyAllAdaptersong.clear();
					babyAllAdaptersong.notifyDataSetChanged();
				}
				
				
			}
		});
		
		btnDialogCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogWin.dismiss();
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Flags every row of the current tab and sets deletecount to that tab's size.
		case R.id.tv_mycollect_quanxuan:
			quanxuanTextView.setVisibility(View.GONE);
			quxiaoquanxuanTextView.setVisibility(View.VISIBLE);
			switch (type) {
			case 2:
				deletecount=liststory.size();
				shanchuTextView.setText("删除("+deletecount+")");
				for (int i = 0; i < liststory.size(); i++) {
					liststory.get(i).darticdelited=true;
				}
				babyAllAdapterstory.notifyDataSetChanged();
				break;
			case 3:
				deletecount=listsong.size();
				shanchuTextView.setText("删除("+deletecount+")");
				for (int i = 0; i < listsong.size(); i++) {
					listsong.get(i).darticdelited=true;
				}
				babyAllAdaptersong.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		// Clears every selection flag in the current tab and resets the count and label, but
		// leaves darticdeplay set so the rows stay in edit mode.
		case R.id.tv_mycollect_quxiaoquanxuan:
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			deletecount=0;
			shanchuTextView.setText("删除");
			switch (type) {
			case 2:
				for (int i = 0; i < liststory.size(); i++) {
					liststory.get(i).darticdelited=false;
				}
				babyAllAdapterstory.notifyDataSetChanged();
				break;
			case 3:
				for (int i = 0; i < listsong.size(); i++) {
					listsong.get(i).darticdelited=false;
				}
				babyAllAdaptersong.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		case R.id.tv_mycollect_shanchu:
			// Opens the delete confirmation dialog with the myDialog style and the argument 4.
			mDeletetipDialog = new deletetipDialog(this, R.style.myDialog, 4);
			mDeletetipDialog.show();
			break;
		case R.id.line_story:
			// Switching tabs resets pagecount, sets type, stores the tab name in
			// AppTools.nearDownloadStle and moves the highlight and underline. initlistview then
			// swaps the visible list.
			pagecount=1;
			type=2;
			AppTools.nearDownloadStle="story";
			infomation_top_one.setTextColor(getResources().getColor(R.color.main_green));
			infomation_top_two.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_one_line.setVisibility(View.VISIBLE);
			infomation_top_two_line.setVisibility(View.GONE);
			initlistview();
			break;
		case R.id.line_song:
			pagecount=1;
			type=3;
			AppTools.nearDownloadStle="song";
			infomation_top_one.setTextColor(getResources().getColor(R.color.gray));
			infomation_top_two.setTextColor(getResources().getColor(R.color.main_green));
			infomation_top_one_line.setVisibility(View.GONE);
			infomation_top_two_line.setVisibility(View.VISIBLE);
			initlistview();
			break;
			
		case R.id.ibtn_in_back:
			finish();
			break;
		case R.id.tv_in_bianji:
			// The tabs are disabled during edit mode so type cannot change while rows are
			// selected, since deletecount and the flags belong to one tab.
			line_story.setClickable(false);
			line_song.setClickable(false);
			isload=false;
			deletecount=0;
			tv_in_clear.setVisibility(View.GONE);
			infinish.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			shanchuTextView.setText("删除");
			switch (type) {
			case 2:
				for (int i = 0; i < liststory.size(); i++) {
					// Setting darticdeplay on every row lets row clicks toggle selection and lets
					// the adapter draw rows in their edit state.
					liststory.get(i).darticdeplay=true;
				}
				babyAllAdapterstory.notifyDataSetChanged();
				break;
			case 3:
				for (int i = 0; i < listsong.size(); i++) {
					listsong.get(i).darticdeplay=true;
				}
				babyAllAdaptersong.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		case R.id.tv_in_finish:
			// Leaving edit mode clears both flags on every row of the current tab and restores the
			// title bar and buttons.
			line_story.setClickable(true);
			line_song.setClickable(true);
			isload=true;
			deletecount=0;
			quanxuanTextView.setVisibility(View.VISIBLE);
			quxiaoquanxuanTextView.setVisibility(View.GONE);
			shanchuTextView.setText("删除");
			tv_in_clear.setVisibility(View.VISIBLE);
			infinish.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			switch (type) {
			case 2:
				for (int i = 0; i < liststory.size(); i++) {
					liststory.get(i).darticdeplay=false;
					liststory.get(i).darticdelited=false;
				}
				babyAllAdapterstory.notifyDataSetChanged();
				break;
			case 3:
				for (int i = 0; i < listsong.size(); i++) {
					listsong.get(i).darticdeplay=false;
					listsong.get(i).darticdelited=false;
				}
				babyAllAdaptersong.notifyDataSetChanged();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Collects the favoriteId of every selected row in the current tab, joins them with commas and
	 * posts them with type "log" under request code 2. For example, selected ids 5, 8 and 11 give
	 * "5,8,11". With nothing selected, ids is sent as an empty string.
	 */
	public void netResquestdelete() {
		List<String> mList = new ArrayList<String>();
		String deleteids = "";
		switch (type) {
		case 2:
			for (int i = 0; i < liststory.size(); i++) {
				if (liststory.get(i).darticdelited) {
					mList.add(liststory.get(i).favoriteId + "");
				}
			}
			for (int i = 0; i < mList.size(); i++) {
				// The last id is appended without a comma, so the string never ends with a
				// separator.
				if (i == mList.size() - 1) {
					deleteids += mList.get(i);
				} else {
					deleteids += mList.get(i) + ",";
				}
			}
			RequestPostAsyncTaskNoDialog postTask2 = new RequestPostAsyncTaskNoDialog(
					this, mHandler, "https://api.service.example/"
							+ "app/user/data/delete.do");
			List<NameValuePair> nameValuePair2 = new ArrayList<NameValuePair>();
			nameValuePair2.add(new BasicNameValuePair("token", spf
					.getString("token", "")));
			nameValuePair2.add(new BasicNameValuePair("ids", deleteids));
			nameValuePair2.add(new BasicNameValuePair("type","log"));
			postTask2.startAsyncTask(2, nameValuePair2,
					new ResBase());

			break;
		case 3:
			for (int i = 0; i < listsong.size(); i++) {
				if (listsong.get(i).darticdelited) {
					mList.add(listsong.get(i).favoriteId + "");
				}
			}
			for (int i = 0; i < mList.size(); i++) {
				if (i == mList.size() - 1) {
					deleteids += mList.get(i);
				} else {
					deleteids += mList.get(i) + ",";
				}
			}
			RequestPostAsyncTaskNoDialog postTask = new RequestPostAsyncTaskNoDialog(
					this, mHandler, "https://api.service.example/"
							+ "app/user/data/delete.do");
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("token", spf
					.getString("token", "")));
			nameValuePair.add(new BasicNameValuePair("ids", deleteids));
			nameValuePair.add(new BasicNameValuePair("type","log"));
			postTask.startAsyncTask(2, nameValuePair,
					new ResBase());

			break;
		default:
			break;
		}

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Sleeps one second on a background thread, ignoring any interruption. onPostExecute then runs
	 * on the UI thread, ends the pull-up spinner on the story list and shows the "no more data"
	 * toast.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			playList1.onRefreshComplete();
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}

	/**
	 * Does the same one-second delay and toast for the song list, playList2.
	 */
	private class FinishRefresh2 extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			playList2.onRefreshComplete();
			MyToast.showToast(getApplicationContext(), "无更多数据");
		}
	}
}
