/*
 * Shows an evaluation home screen: the number of participants, the child's age check and a list of
 * virtues that each carry a server test id. onCreate reads the saved token, builds the request URL
 * and starts a GET whose reply arrives in mHandler, which runs parse and then setDate to fill the
 * digit boxes and the virtue label and to enable or disable the controls by age. The picker dialog
 * is given texts, and its choice comes back through veidoodialogreturn as an index into the same
 * virtue list. onClick uses that index to pass the matching testId to the question screen. Until
 * the reply is parsed mResapprasalhomepage is null, so the test button does nothing.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Resapprasalhomepage;
import com.veltedor.babyplan.mode.virtuemap;
import com.veltedor.babyplan.net.RequestForGetAsyncTaskDialog;
import com.veltedor.babyplan.ui.dialog.appraisalhomepagetipDialog;
import com.veltedor.babyplan.ui.dialog.appraisalhomepageveidooDialog;
import com.veltedor.babyplan.ui.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppraisalhomepageActivity extends Activity implements View.OnClickListener{
SharedPreferences spf;
private String tokeString;
private String urlString;
private Resapprasalhomepage mResapprasalhomepage;

private TextView veidoonametTextView;
private RelativeLayout veidoolist;
private TextView num1,num2,num3,num4,num5;
Button bttestButton,btonceButton;
//按钮
ImageButton introducebtn;
TextView intitle;
private List<String> texts;
private appraisalhomepageveidooDialog mveidoo;
private appraisalhomepagetipDialog mtip;
/**
 * Index into mResapprasalhomepage.virtues of the chosen virtue, not the server testId; 0 selects
 * the first virtue, matching the label setDate shows first.
 */
private int testid=0;

/**
 * Handles only what 1 with arg1 0, whose obj must be the response JSONObject; other messages are
 * ignored. If parse throws, the field keeps its old value and a load-failure toast is shown.
 */
private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		JSONObject smnjson = (JSONObject) msg.obj;
		switch (msg.what) {

		case 1:
			switch (msg.arg1) {
			case 0:
				try {

					mResapprasalhomepage = parse(smnjson);
					setDate();
				} catch (JSONException e) {
					e.printStackTrace();
					MyToast.showToast(getApplicationContext(), "数据加载失败");
				}
				break;
			}
			break;
		}
	};
};

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_appraisalhomepage);
	ActivityManager.getInstance().addActivity(this);
	// An empty string is used when no token is saved, and it is still appended to the URL.
	spf = this.getSharedPreferences("share", Context.MODE_PRIVATE);
	tokeString = spf.getString("token", "");
	urlString = "https://api.example/app/test/index.do?token="+ tokeString;
	texts=new ArrayList<String>();
	initView();
	netResqusetget();
}
private void initView(){
	findViewById(R.id.ibtn_in_back).setOnClickListener(this);
	intitle=(TextView) findViewById(R.id.tv_in_title);
	intitle.setText("德育测评");
	introducebtn=(ImageButton) findViewById(R.id.ibtn_appraisalintroduce_introduce);
	introducebtn.setVisibility(View.VISIBLE);
	introducebtn.setOnClickListener(this);
	bttestButton=(Button) findViewById(R.id.bt_appraisalhomepage_test);
	bttestButton.setOnClickListener(this);
	btonceButton=(Button) findViewById(R.id.bt_appraisalhomepage_once);
	btonceButton.setOnClickListener(this);
	num1=(TextView) findViewById(R.id.tv_appraisalhomepage_num1);
	num2=(TextView) findViewById(R.id.tv_appraisalhomepage_num2);
	num3=(TextView) findViewById(R.id.tv_appraisalhomepage_num3);
	num4=(TextView) findViewById(R.id.tv_appraisalhomepage_num4);
	num5=(TextView) findViewById(R.id.tv_appraisalhomepage_num5);
	veidoolist=(RelativeLayout) findViewById(R.id.rl_appraisalhomepage_veidoolist);
	veidoolist.setOnClickListener(this);
	veidoonametTextView=(TextView) findViewById(R.id.tv_appraisalhomepage_veidooname);
	
}
public void netResqusetget() {
	RequestForGetAsyncTaskDialog postTask = new RequestForGetAsyncTaskDialog(
			this, mHandler, urlString);
	postTask.startAsyncTask(0, new ResBase());
}
/**
 * tip is read only when babyAge is outside 3..12, the same range setDate uses to show it, so a
 * reply inside the range need not carry tip. virtues is read as text: a JSON null comes back as
 * "null" and leaves the list empty; otherwise the text is parsed as an array and each element's
 * testId and virtue are kept in order. A missing attendNum or babyAge throws JSONException back to
 * the handler.
 */
private Resapprasalhomepage parse(JSONObject obj) throws JSONException {
	Resapprasalhomepage base = new Resapprasalhomepage();
	base.virtues = new ArrayList<virtuemap>();
	
	base.attendNum = obj.getInt("attendNum");
	base.babyAge=obj.getInt("babyAge");
	if(base.babyAge<3||base.babyAge>12){
		base.tip=obj.getString("tip");
	}
	String strverdoo=obj.getString("virtues");
	if (!"null".equals(strverdoo)) {
		JSONArray arrverdoo = new JSONArray(strverdoo);

		int len = arrverdoo.length();
		for (int i = 0; i < len; i++) {
			JSONObject objverdoo = (JSONObject) arrverdoo.opt(i);
			virtuemap mVirtuemap= new virtuemap();
			mVirtuemap.testId=objverdoo.getInt("testId");
			mVirtuemap.virtue=objverdoo.getString("virtue");
			base.virtues.add(mVirtuemap);
		}
	}
	return base;
}
private void setDate(){
	// Example: attendNum 347 gives "347", length 3, so the boxes read 0,0,3,4,7; a six-digit count
	// reaches default and leaves the boxes unchanged.
	String numString=Integer.toString(mResapprasalhomepage.attendNum);
	//参与人数逐位显示在五个格子里，不足五位前面补0，超过五位不显示
	if(!"null".equals(numString)){
		int len=numString.length();
		switch (len) {
		case 1:
			num1.setText("0");
			num2.setText("0");
			num3.setText("0");
			num4.setText("0");
			num5.setText(numString.charAt(0)+"");
			break;
		case 2:
			num1.setText("0");
			num2.setText("0");
			num3.setText("0");
			num4.setText(numString.charAt(0)+"");
			num5.setText(numString.charAt(1)+"");
			break;
		case 3:
			num1.setText("0");
			num2.setText("0");
			num3.setText(numString.charAt(0)+"");
			num4.setText(numString.charAt(1)+"");
			num5.setText(numString.charAt(2)+"");
			break;
		case 4:
			num1.setText("0");
			num2.setText(numString.charAt(0)+"");
			num3.setText(numString.charAt(1)+"");
			num4.setText(numString.charAt(2)+"");
			num5.setText(numString.charAt(3)+"");
			break;
		case 5:
			num1.setText(numString.charAt(0)+"");
			num2.setText(numString.charAt(1)+"");
			num3.setText(numString.charAt(2)+"");
			num4.setText(numString.charAt(3)+"");
			num5.setText(numString.charAt(4)+"");
			break;
		default:
			break;
		}
	}
	if(!mResapprasalhomepage.virtues.isEmpty()){
		veidoonametTextView.setText(mResapprasalhomepage.virtues.get(0).virtue);
	}
	// texts keeps the virtue names in the same order as virtues, so a position picked in the
	// dialog is also a valid index into virtues.
	for(int i=0;i<mResapprasalhomepage.virtues.size();i++){
		texts.add(mResapprasalhomepage.virtues.get(i).virtue);
	}
	// Example: babyAge 2 fails the check, so the tip dialog opens with the tip that parse read,
	// and the picker and both buttons are disabled; ages 3 through 12 enable them.
	if(mResapprasalhomepage.babyAge>=3&&mResapprasalhomepage.babyAge<=12){
		veidoolist.setEnabled(true);
		bttestButton.setEnabled(true);
		btonceButton.setEnabled(true);
	}else{
		mtip=new appraisalhomepagetipDialog(AppraisalhomepageActivity.this, R.style.myDialog, mResapprasalhomepage.tip);
		mtip.show();
		veidoolist.setEnabled(false);
		bttestButton.setEnabled(false);
		btonceButton.setEnabled(false);
		
	}
	
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rl_appraisalhomepage_veidoolist:
		mveidoo=new appraisalhomepageveidooDialog(AppraisalhomepageActivity.this, R.style.myDialog, texts);
		mveidoo.show();
		break;
	case R.id.bt_appraisalhomepage_test:
		// Stops a tap that comes before the reply is parsed, or one whose index is past the list,
		// such as testid 0 with an empty virtue list.
		if (mResapprasalhomepage == null || testid >= mResapprasalhomepage.virtues.size()) {
			break;
		}
		Intent mIntent=new Intent(AppraisalhomepageActivity.this,AppraisalquessionActivity.class);
		// Sends the server testId of the chosen virtue, not the list index; finish then removes
		// this screen from the back stack.
		mIntent.putExtra("testid", mResapprasalhomepage.virtues.get(testid).testId);
		startActivity(mIntent);
		finish();
		break;
	case R.id.bt_appraisalhomepage_once:
		Intent mkIntent=new Intent(AppraisalhomepageActivity.this,AppraisalpastActivity.class);
		startActivity(mkIntent);
		
		break;
	case R.id.ibtn_in_back:
		finish();
		break;
	case R.id.ibtn_appraisalintroduce_introduce:
		Intent mbIntent=new Intent(AppraisalhomepageActivity.this,AppraisalintroduceActivity.class);
		startActivity(mbIntent);
		break;
	default:
		break;
	}
	
}
public void quitActivity() {
	this.finish();
}
/**
 * Called with the position chosen in the virtue dialog; id must be a valid index into virtues
 * because nothing here checks it and the test button later reads the same index.
 */
public void veidoodialogreturn(int id){
	testid=id;
	veidoonametTextView.setText(mResapprasalhomepage.virtues.get(id).virtue);
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	// The back key closes just this screen and consumes the event; other keys get the default
	// handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		this.finish();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
}
