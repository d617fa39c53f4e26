/*
 * Runs the startup screen. When the device reports a network connection it asks the update server
 * for the newest app version; otherwise it goes straight to login. The reply arrives through
 * mHandler, which parses it, compares the server version with the installed versionName, and
 * either offers an update dialog or moves on. Accepting the update downloads the package on a
 * worker thread that shares progressDialog with the UI, checks that the archive carries this app's
 * package name and signatures, and opens the system installer. Other outcomes end in
 * enterLoginOrHome, which waits two seconds and opens login or the main screen depending on
 * whether a token is stored.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Ressystemversion;
import com.veltedor.babyplan.mode.systemapp;
import com.veltedor.babyplan.net.DownLoadFileTask;
import com.veltedor.babyplan.net.RequestForGetAsyncTaskDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.Environments;
import com.veltedor.babyplan.view.FileUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity{
	public static final int Get_User_Msg = 0;
	public static final int Start_Success= 1;//刚开始启动程序的发送handle
	public static final int Start_Error= 2;//刚开始启动程序的发送handle
	public static final int Start_Exception= 3;//刚开始启动程序的发送handle
	/**
	 * Set when the server version compares newer than the installed one; it is only passed into
	 * showUpdateDialog.
	 */
	private boolean hasNewVersion=false;
	/**
	 * Holds the last parsed server reply, and stays null if the first parse throws.
	 */
	private Ressystemversion mrRessystemversion;
	/**
	 * Created in the download button handler and then used by both the worker thread and the UI
	 * thread to show and close progress.
	 */
	ProgressDialog progressDialog;
	SharedPreferences spf;
	AlertDialog.Builder dialog;
	private Bitmap bmp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_launch);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.about_code);
		FileUtils.savePic(bmp);
        spf = getSharedPreferences("share", MODE_PRIVATE);
		// A network state of 0 is treated as offline, so the version check is skipped and login
		// opens directly.
		if (0 != Environments.getNetworkState(LaunchActivity.this)){//获取链接状态，判断是否连接网络			
			checkVersion();
		}
		else{
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
			Intent intes = new Intent(this, LoginActivity.class);
			startActivity(intes);
			finish();
		}
	}
	/**
	 * A missing or empty "token" entry in the "share" preferences counts as first use, which
	 * routes the start to login instead of the main screen.
	 */
	private boolean isFirstUse(){
		boolean isFirstUse;
		String token =spf.getString("token", "");
		if(token.isEmpty()){
			isFirstUse = true;
		}else{
			isFirstUse = false;
		}
		return isFirstUse;
	}
	private void enternlogin() {
		// The two-second sleep runs off the main thread so the splash layout stays visible without
		// blocking the UI; on any exception the activity just closes.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					Thread.sleep(2000);
					Intent intent=new Intent(LaunchActivity.this,LoginActivity.class);
					startActivity(intent);
					LaunchActivity.this.finish();
				}catch(Exception ex)
				{ ex.printStackTrace();
				  LaunchActivity.this.finish(); 
				}
			}}).start();
		
	}
	private void enterLoginOrHome() {
		if (isFirstUse()) {
			enternlogin();
		} else {
			enternhome();
		}
	}
	/**
	 * Same delayed hand-off as enternlogin, but it targets the main fragment activity and is used
	 * when a token is already stored.
	 */
	private void enternhome()
	{
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					Thread.sleep(2000);
					Intent intent=new Intent(LaunchActivity.this,mainFragementactivity.class);
					startActivity(intent);
					LaunchActivity.this.finish();
				}catch(Exception ex)
				{ ex.printStackTrace();
				  LaunchActivity.this.finish(); 
				}
			}		
		}).start();	
	}
	/**
	 * Both buttons close the dialog, and the dialog is not cancelable, so the user must pick one.
	 * Cancel, or download with no usable external storage, continues the normal start.
	 */
	private void showUpdateDialog(final String apkDownUrl
			,String version, boolean hasNewVersion) {
		dialog = new AlertDialog.Builder(this);
		dialog.setMessage("宝贝德有新版本了");
		dialog.setTitle("更新提示");
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				enterLoginOrHome();
			}
		});
		dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				progressDialog = new ProgressDialog(LaunchActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle("正在下载...");
				progressDialog.setMessage("下载安装包...");
				progressDialog.setCancelable(false);
				// 取出定指文件名字
				String apkName = apkDownUrl.substring(apkDownUrl.lastIndexOf("/"),
						apkDownUrl.length());
				if (Environments.isSDEnable()) {
					DownLoadFileThreadTask task = new DownLoadFileThreadTask(
							apkDownUrl, Environment.getExternalStorageDirectory()
							+ "/" + apkName);
					progressDialog.show();
					new Thread(task).start();
				} else {
					enterLoginOrHome();
				}
				
			}
		});
		dialog.setCancelable(false);
		dialog.create().show();
	}
	/**
	 * The request is tagged with Get_User_Msg so the handler can recognise the reply in arg1 when
	 * it reports Start_Success.
	 */
	private void checkVersion(){
		String url = "http://updates.example/appNew.do";
		RequestForGetAsyncTaskDialog starttask=new RequestForGetAsyncTaskDialog(this, mHandler,url);
		starttask.startAsyncTask(Get_User_Msg, new ResBase());
	}
	/**
	 * Every message is expected to carry a JSONObject in obj. A what of 0 shows the server's
	 * "message" text, and a what of 99 shows a network error and continues the start without an
	 * update check.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject smnjson = (JSONObject)msg.obj;
			switch(msg.what){
			case 0:
				try {
					MyToast.showToast(getApplicationContext (), smnjson.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case Start_Success:
				switch (msg.arg1) {
				case Get_User_Msg:
					try {
						mrRessystemversion = parse(smnjson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A reply whose "app" field is the literal "null" leaves version null, and
					// this guard then skips the update check.
					if (mrRessystemversion == null || mrRessystemversion.app.version == null) {
						enterLoginOrHome();
						break;
					}
					String message =mrRessystemversion.app.version;
					// Versions are compared part by part as numbers, e.g. "1.10" is newer than "1.9",
					// so an update is offered.
					if (compareVersions(mrRessystemversion.app.version, getCurrVersion())>0){
						String apkDownUrl = mrRessystemversion.app.file;
						hasNewVersion=true;
						showUpdateDialog(apkDownUrl, message, hasNewVersion);
					}else{
						hasNewVersion=false;
						enterLoginOrHome();
					}
					break;
				default:break;
				}
				break;
			case 99:
				MyToast.showToast(getApplicationContext (),"网络连接异常");
				enterLoginOrHome();
				break;
			default:break;
			}
		}
	};
	/**
	 * Runs on a plain thread, so any failure, including a signature mismatch, is turned into an
	 * exception and reported back through runOnUiThread.
	 */
	public class DownLoadFileThreadTask implements Runnable {

		private String path;
		private String filePath;

		public DownLoadFileThreadTask(String path, String filePath) {
			this.path = path;
			this.filePath = filePath;
		}
		@Override
		public void run() {
			try {
				File file = DownLoadFileTask.getFile(path,filePath, progressDialog);
				// A downloaded file that fails the check is deleted before anything tries to
				// install it.
				if (!hasOwnSignature(file)) {
					file.delete();
					throw new IllegalStateException("package signature mismatch");
				}
				// 下载后直接执行安装
				progressDialog.dismiss();
				installApk(file);
			} catch (Exception e) {
				e.printStackTrace();
				// The toast and the dialog belong to the main thread; the start then goes on as after "取消".
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "下载文件失败", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						enterLoginOrHome();
					}
				});
			}
		}
		
	}
	/**
	 * The check passes only when the archive can be read, declares this app's own package name,
	 * has at least one signature, and its signature array equals the installed app's in the same
	 * order. A lookup failure also counts as a mismatch.
	 */
	private boolean hasOwnSignature(File file) {
		PackageManager manager = getPackageManager();
		PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	// 安装apk
	private void installApk(File file) {
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		// The launcher is finished first so it does not stay behind the installer.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		finish();
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is swallowed on key up because onKeyDown already handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Returns negative, zero or positive like compareTo. Missing parts count as 0, so "1.2" equals
	 * "1.2.0". If any part is not an integer, such as in "1.0-beta", the whole strings are
	 * compared as text instead.
	 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		try {
			for (int i = 0; i < Math.max(x.length, y.length); i++) {
				int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
				int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
				if (p != q) {
					return p < q ? -1 : 1;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
	private String getCurrVersion() {
		// "1.0" is returned only if reading the installed package info throws.
		String curreVersion = "1.0";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			curreVersion = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curreVersion;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * The "app" field is read as a string and parsed again as JSON. The id, version and file
	 * fields must all be present, or a JSONException is thrown; the handler catches it, and the
	 * field keeps its earlier value.
	 */
	public Ressystemversion parse(JSONObject obj) throws JSONException{
		Ressystemversion base = new Ressystemversion();
		base.app = new systemapp();
		String strsystem = obj.getString("app");			
		if(!"null".equals(strsystem)){
			JSONObject objsystem = new JSONObject(strsystem);
			base.app.id= objsystem.getInt("id");
			base.app.version = objsystem.getString("version");
			base.app.file = objsystem.getString("file");
		}
		return base;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back ends the whole process; other keys get their default handling.
		if(KeyEvent.KEYCODE_BACK==keyCode){//手动处理回退键，直接退出程序
			// Killing the process after finish also stops any pending two-second hand-off thread,
			// so no later screen opens.
			this.finish ();
			android.os.Process.killProcess (android.os.Process.myPid ());
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
