/*
 * Settings screen: it wires each settings row and toggle to its action and restores the toggle
 * states from ChangeViewPreferences. It asks the server for the latest app version when a network
 * is present. When a newer version is reported, it can download the package, check its signature
 * and hand it to the system installer. It also offers a cache-clear confirmation popup, logout
 * through a confirmation dialog, and a sleep timer. Network results come back through mHandler,
 * keyed by the request code each request passes. The sleep timer keeps its duration in
 * MyApplication and its start time in ChangeViewPreferences, so onResume can rebuild the countdown
 * that onPause cancels, and the process is killed when the countdown ends.
 */
package com.veltedor.babyplan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.mode.ActivityManager;
import com.veltedor.babyplan.mode.MyApplication;
import com.veltedor.babyplan.mode.ResBase;
import com.veltedor.babyplan.mode.Ressystemversion;
import com.veltedor.babyplan.mode.systemapp;
import com.veltedor.babyplan.net.DownLoadFileTask;
import com.veltedor.babyplan.net.RequestForGetAsyncTask;
import com.veltedor.babyplan.net.RequestPostAsyncTask;
import com.veltedor.babyplan.ui.dialog.isquitDialog;
import com.veltedor.babyplan.ui.widget.MyToast;
import com.veltedor.babyplan.util.Environments;
import com.veltedor.babyplan.view.AppTools;
import com.veltedor.babyplan.view.ChangeViewPreferences;
import com.veltedor.babyplan.view.DataCleanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings activity; it handles every row click itself through onClick, and the popups, dialogs
 * and countdown are built on demand as inner objects that write back into its fields.
 */
public class SettingAcitivity extends Activity implements View.OnClickListener {
    private static final String TAG = "SettingAcitivity";
    private ToggleButton message_tishi, wifi_download;
    private RelativeLayout rl_setting_aboutus, rl_setting_banbengengxin,
            rl_setting_banquanshengming, rl_setting_yijianfankui,
            rl_setting_shuimingmoshi, rl_setting_clearhuancun;
    private Button btn_exitlogin;
    private TextView intitle;
    /**
     * Scratch copy of the sleep duration picked in the radio group, in milliseconds; setTime
     * clears it again after passing the value to MyApplication.
     */
    private long timedaojishi;
    private PopupWindow dialogWin, hdialogWin;
    private TextView tvDialogTitle, tvDialogContent, htvDialogContent,
            htvDialogTitle, tv_shuimingmoshi_time, tv_clearhuancun_many;
    private TextView tv_banbengengxin;
    private Button btnDialogOK, btnDialogCancel, hbtnDialogOK, hbtnDialogCancel;
    /**
     * Running sleep countdown, or null when none has been created; endTimeCount cancels it but
     * leaves the reference in place.
     */
    private TimeCount timeCount;
    /**
     * current_time holds the stored timer start stamp, return_time the clock at resume, and
     * time_difference the gap between them that initData uses.
     */
    private long current_time, return_time, time_difference = 0;
    /**
     * Set by mHandler from the version response; when false, the version row shows a toast instead
     * of the update dialog.
     */
    private boolean hasNewVersion = false;
    private Context context;
    private RadioButton ck_btn0, ck_btn1, ck_btn2, ck_btn3, ck_btn4, ck_btn5,
            ck_btn6;
    private RadioGroup radioGroup;
    private MyApplication mapp;
    /**
     * Parsed version response; it stays null until a version reply parses, and it is read only
     * when hasNewVersion is true.
     */
    private Ressystemversion mrRessystemversion;
    private isquitDialog mIsquitDialog;
    /**
     * The "share" preferences, which hold the login token sent on logout and removed after it.
     */
    SharedPreferences spf;
    private SharedPreferences.Editor editor;
    ProgressDialog progressDialog;
    AlertDialog.Builder dialog;
    /**
     * The "app_user" preferences; editor writes the isChange and isWifi ints into it.
     */
    private SharedPreferences settings;
    private TextView tv_new_show;
    //定时器
    public TimerTask timerTask1 = null;
    public Timer timer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registering with the ActivityManager singleton lets its exit() close this screen along
        // with the others during logout.
        ActivityManager.getInstance().addActivity(this);
        spf = getSharedPreferences("share", Context.MODE_PRIVATE);
        mapp = (MyApplication) getApplication();
        context = getApplicationContext();
        initView();

        // The cache label is filled before any network work, so it shows even when offline.
        setHuancun();
        // A network state of 0 is treated as no connection, so the version check and its handler
        // result are skipped and the update row keeps its layout default.
        if (Environments.getNetworkState(this) != 0) {
            checkVersion();// 检查版本更新
        }

    }
    /**
     * Receives results posted by the request tasks; msg.obj is cast to JSONObject and arg1 carries
     * the request code given to startAsyncTask, 0 for the version check and 1 for logout, and any
     * msg.what other than 1 is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject smnjson = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 0:// 升级
                            try {
                                // The JSON is parsed first, so a malformed reply breaks out below
                                // and leaves mrRessystemversion and hasNewVersion as they were.
                                mrRessystemversion = parse(smnjson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }
                            // A positive compare means the server version is newer than the
                            // installed versionName, so the "new" marker replaces the plain
                            // version label.
                            if (LaunchActivity.compareVersions(mrRessystemversion.app.version,
                                    getCurrVersion()) > 0) {
                                hasNewVersion = true;
                                tv_banbengengxin.setVisibility(View.GONE);
                                tv_new_show.setVisibility(View.VISIBLE);
                            } else {
                                hasNewVersion = false;
                                tv_banbengengxin.setVisibility(View.VISIBLE);
                                tv_new_show.setVisibility(View.GONE);
                            }
                            break;
                        case 1: // 退出登录
                            // The token is removed synchronously with commit before the other
                            // activities close, so LoginActivity starts with no stored token.
                            spf.edit().remove("token").commit();
                            ActivityManager.getInstance().exit();
                            Intent mIntent = new Intent(SettingAcitivity.this, LoginActivity.class);
                            startActivity(mIntent);
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * Posts the stored token to the logout endpoint, or an empty string if none is stored; the
     * reply reaches mHandler with code 1, which clears the token and opens the login screen.
     */
    public void netRequestquit() {
        RequestPostAsyncTask postTask = new RequestPostAsyncTask(this,
                mHandler, "https://api.server.example/appLogout.do");
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        nameValuePair.add(new BasicNameValuePair("token", spf
                .getString("token", "")));
        postTask.startAsyncTask(1, nameValuePair, new ResBase());// 第二个参数为要生成的返回类的实体
    }

    /**
     * Builds the version result with a non-null app object; getString throws if the "app" key is
     * absent, and a JSON null reads back as the text "null", which leaves id, version and file at
     * their defaults.
     */
    public Ressystemversion parse(JSONObject obj) throws JSONException {
        Ressystemversion base = new Ressystemversion();
        base.app = new systemapp();
        String strsystem = obj.getString("app");
        if (!"null".equals(strsystem)) {
            JSONObject objsystem = new JSONObject(strsystem);
            base.app.id = objsystem.getInt("id");
            base.app.version = objsystem.getString("version");
            base.app.file = objsystem.getString("file");
        }
        return base;
    }

    /**
     * Shows the total cache size from DataCleanManager, or empty text when it returns null; any
     * exception is printed and the label keeps its previous text.
     */
    private void setHuancun() {
        try {
            if (DataCleanManager.getTotalCacheSize(getApplicationContext()) != null) {
                tv_clearhuancun_many.setText(DataCleanManager
                        .getTotalCacheSize(getApplicationContext()) + "");
            } else {
                tv_clearhuancun_many.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners, then copies stored app_user flags into MyApplication statics only
     * when the keys exist, so missing keys leave those statics untouched.
     */
    private void initView() {
        btn_exitlogin = (Button) findViewById(R.id.bt_exitlogin);
        btn_exitlogin.setOnClickListener(this);
        findViewById(R.id.ibtn_in_back).setOnClickListener(this);
        intitle = (TextView) findViewById(R.id.tv_in_title);
        intitle.setText("设置");
        tv_shuimingmoshi_time = (TextView) findViewById(R.id.tv_shuimingmoshi_time);
        tv_shuimingmoshi_time.setText("");
        tv_clearhuancun_many = (TextView) findViewById(R.id.tv_clearhuancun_many);
        tv_banbengengxin = (TextView) findViewById(R.id.tv_banbengengxin);
        tv_new_show = (TextView) findViewById(R.id.tv_new_show);
        message_tishi = (ToggleButton) findViewById(R.id.message_tishi);
        wifi_download = (ToggleButton) findViewById(R.id.wifi_download);
        tv_shuimingmoshi_time.setOnClickListener(this);
        message_tishi.setOnClickListener(this);
        wifi_download.setOnClickListener(this);
        rl_setting_aboutus = (RelativeLayout) findViewById(R.id.rl_setting_aboutus);
        rl_setting_banbengengxin = (RelativeLayout) findViewById(R.id.rl_setting_banbengengxin);
        rl_setting_banquanshengming = (RelativeLayout) findViewById(R.id.rl_setting_banquanshengming);
        rl_setting_yijianfankui = (RelativeLayout) findViewById(R.id.rl_setting_yijianfankui);
        rl_setting_shuimingmoshi = (RelativeLayout) findViewById(R.id.rl_setting_shuimingmoshi);
        rl_setting_clearhuancun = (RelativeLayout) findViewById(R.id.rl_setting_clearhuancun);
        rl_setting_aboutus.setOnClickListener(this);
        rl_setting_banbengengxin.setOnClickListener(this);
        rl_setting_banquanshengming.setOnClickListener(this);
        rl_setting_yijianfankui.setOnClickListener(this);
        rl_setting_shuimingmoshi.setOnClickListener(this);
        rl_setting_clearhuancun.setOnClickListener(this);
        settings = getSharedPreferences("app_user", Context.MODE_PRIVATE);
        editor = settings.edit();
        if (settings.contains("isChange")) {
            MyApplication.ismessage = settings.getInt("isChange", 0);
        }
        if (settings.contains("isWifi")) {
            MyApplication.iswifi = settings.getInt("isWifi", 0);
        }
        // A stored value of 0 means checked for both toggles; onClick flips these same values
        // between 0 and 1.
        if (ChangeViewPreferences.getInstance(this).getWhich() == 0) {
            message_tishi.setChecked(true);
        } else {
            message_tishi.setChecked(false);
        }
        if (ChangeViewPreferences.getInstance(this).getVoice() == 0) {
            wifi_download.setChecked(true);
        } else {
            wifi_download.setChecked(false);
        }
    }

    /**
     * 显示更新提示框
     *
     * @param apkDownUrl
     * @param version
     * @param ifForceUpdate
     */
    private void showUpdateDialog(final String apkDownUrl, String version,
                                  boolean ifForceUpdate) {
        dialog = new AlertDialog.Builder(this);
        dialog.setMessage("宝贝德有新版本了V"
                + version);
        dialog.setTitle("更新提示");
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setPositiveButton("下载",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progressDialog = new ProgressDialog(SettingAcitivity.this);
                        // 设置进度条风格，风格为长形，有刻度的
                        progressDialog
                                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        // 设置ProgressDialog 标题
                        progressDialog
                                .setTitle("正在下载...");
                        // 设置ProgressDialog 提示信息
                        progressDialog
                                .setMessage("下载安装包...");
                        // 不可以取消
                        progressDialog.setCancelable(false);
                        // Takes the URL from its last slash onward as the file name; a URL with no
                        // slash makes lastIndexOf return -1 and substring throw.
                        String apkName = apkDownUrl.substring(
                                apkDownUrl.lastIndexOf("/"), apkDownUrl.length());
                        // Without usable external storage nothing happens after the dialog closes:
                        // no progress dialog and no download.
                        if (Environments.isSDEnable()) {
                            DownLoadFileThreadTask task = new DownLoadFileThreadTask(
                                    apkDownUrl, Environment
                                    .getExternalStorageDirectory()
                                    + "/"
                                    + apkName);
                            // The progress dialog is shown before the worker starts because the
                            // worker passes it to the download and dismisses it when done.
                            progressDialog.show();
                            new Thread(task).start();
                        }

                    }
                });
        // Not cancelable, so the back key cannot close the dialog and the user must pick a button.
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * 调用接口检查新版本
     */
    private void checkVersion() {

        // The network state is checked again here; the GET result arrives in mHandler with request
        // code 0.
        if (Environments.getNetworkState(SettingAcitivity.this) != 0) {
            RequestForGetAsyncTask starttask = new RequestForGetAsyncTask(
                    SettingAcitivity.this, mHandler, "http://api.server.example/appNew.do");
            starttask.startAsyncTask(0, new ResBase());
        }

    }

    /**
     * 获取当前版本号
     *
     * @return
     */
    private String getCurrVersion() {
        // Falls back to "1.0" if the package lookup fails, so the version compare always gets a
        // string.
        String ver = "1.0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            ver = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Builds a fresh sleep-timer popup on each open and pre-checks the radio button matching the
     * stored duration.
     */
    private void initDialogWin() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.aaaaaa, null);
        dialogWin = new PopupWindow(view);
        dialogWin.setWidth(LayoutParams.MATCH_PARENT);
        dialogWin.setHeight(LayoutParams.MATCH_PARENT);
        dialogWin.setFocusable(true);
        tvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
        btnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
        btnDialogOK = (Button) view.findViewById(R.id.btn_cancel);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        ck_btn0 = (RadioButton) view.findViewById(R.id.ck_btn0);
        ck_btn1 = (RadioButton) view.findViewById(R.id.ck_btn1);
        ck_btn2 = (RadioButton) view.findViewById(R.id.ck_btn2);
        ck_btn3 = (RadioButton) view.findViewById(R.id.ck_btn3);
        ck_btn4 = (RadioButton) view.findViewById(R.id.ck_btn4);
        ck_btn5 = (RadioButton) view.findViewById(R.id.ck_btn5);
        ck_btn6 = (RadioButton) view.findViewById(R.id.ck_btn6);
        // The stored duration is captured before any change, because the radio listener writes
        // every selection straight into MyApplication and Cancel must restore it.
        final long savedTime = mapp.getTimedaojishi();

        // The checked values map to minutes: 900000 ms is 15, 1800000 is 30, 2700000 is 45,
        // 3600000 is 60, 5400000 is 90 and 7200000 is 120; for 0 or any other value, no button is
        // checked here.
        if (mapp.getTimedaojishi() == 900000) {
            ck_btn1.setChecked(true);
        }

        if (mapp.getTimedaojishi() == 1800000) {
            ck_btn2.setChecked(true);
        }

        if (mapp.getTimedaojishi() == 2700000) {
            ck_btn3.setChecked(true);
        }

        if (mapp.getTimedaojishi() == 3600000) {
            ck_btn4.setChecked(true);
        }

        if (mapp.getTimedaojishi() == 5400000) {
            ck_btn5.setChecked(true);
        }

        if (mapp.getTimedaojishi() == 7200000) {
            ck_btn6.setChecked(true);
        }

        // Each selection goes through setTime immediately, before OK is pressed; ck_btn0 stores 0,
        // which OK treats as turning the timer off.
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.ck_btn0) {
                    timedaojishi = 0;
                    setTime(timedaojishi);
                }

                if (checkedId == R.id.ck_btn1) {
                    timedaojishi = 900000;
                    setTime(timedaojishi);
                }

                if (checkedId == R.id.ck_btn2) {
                    timedaojishi = 1800000;
                    setTime(timedaojishi);
                }

                if (checkedId == R.id.ck_btn3) {
                    timedaojishi = 2700000;
                    setTime(timedaojishi);
                }

                if (checkedId == R.id.ck_btn4) {
                    timedaojishi = 3600000;
                    setTime(timedaojishi);
                }

                if (checkedId == R.id.ck_btn5) {
                    timedaojishi = 5400000;
                    setTime(timedaojishi);
                }

                if (checkedId == R.id.ck_btn6) {
                    timedaojishi = 7200000;
                    setTime(timedaojishi);
                }
            }
        });

        tvDialogTitle.setText("睡眠定时");

        btnDialogOK.setText("确定");

        btnDialogCancel.setText("取消");

        btnDialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK stores the current time as the new start stamp, cancels any running
                // countdown, and starts a new one for the full stored duration that ticks every
                // 1000 ms; a duration of 0 leaves no countdown running.
                current_time = LoadData();
                SaveData();
                endTimeCount();
                timeCount = null;
                if (mapp.getTimedaojishi() > 0) {
                    timeCount = new TimeCount(mapp.getTimedaojishi(), 1000);
                    startTimeCount();
                } else {
                    endTimeCount();
                }
                dialogWin.dismiss();
            }
        });

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Restores the duration seen when the popup opened, undoing selections the
                // listener already saved.
                mapp.setTimedaojishi(savedTime);
                dialogWin.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_tishi:
                // The flag takes the toggle's new checked state, and the stored preference value
                // is flipped so initView restores the same state next time.
                AppTools.isMessage = message_tishi
                        .isChecked();
                // A 0 is written under the key on each click, and initView copies that into
                // MyApplication.ismessage on the next open.
                editor.putInt("isChange", 0);
                editor.commit();
                if (ChangeViewPreferences.getInstance(this).getWhich() == 0) {
                    ChangeViewPreferences.getInstance(this).setWhich(1);
                } else {
                    ChangeViewPreferences.getInstance(this).setWhich(0);
                }
                break;

            case R.id.wifi_download:
                AppTools.isWifiDownload = wifi_download
                        .isChecked();
                editor.putInt("isWifi", 0);
                editor.commit();
                if (ChangeViewPreferences.getInstance(this).getVoice() == 0) {
                    ChangeViewPreferences.getInstance(this).setVoice(1);
                } else {
                    ChangeViewPreferences.getInstance(this).setVoice(0);
                }
                break;

            case R.id.rl_setting_shuimingmoshi:
                // The popup is rebuilt on each click so its radio state reflects the current
                // stored duration, then shown centered over the screen's root layout.
                initDialogWin();
                dialogWin.showAtLocation((View) findViewById(R.id.settinglinearout),
                        Gravity.CENTER, 0, 0);
                dialogWin.update();
                break;

            case R.id.rl_setting_clearhuancun:
                // Like the sleep popup, the cache-clear popup is rebuilt on each click before
                // being shown.
                builddialog();
                hdialogWin.showAtLocation((View) findViewById(R.id.settinglinearout),
                        Gravity.CENTER, 0, 0);
                hdialogWin.update();
                break;

            case R.id.rl_setting_aboutus:
                Intent abIntent = new Intent(this, AboutUsAcitivity.class);
                startActivity(abIntent);
                break;
            case R.id.rl_setting_banbengengxin:
                // hasNewVersion is set only after a version reply parsed, so mrRessystemversion is
                // non-null on this branch.
                if (hasNewVersion) {
                    showUpdateDialog(mrRessystemversion.app.file,
                            mrRessystemversion.app.version, hasNewVersion);
                } else {
                    MyToast.showToast(this, "当前无版本更新");
                }
                break;
            case R.id.rl_setting_banquanshengming:
                Intent bqIntent = new Intent(this, BQshengmingAcitivity.class);
                startActivity(bqIntent);
                break;
            case R.id.rl_setting_yijianfankui:
                Intent yjIntent = new Intent(this, YJfankuiAcitivity.class);
                startActivity(yjIntent);
                break;
            case R.id.bt_exitlogin:
                // Logout goes through this confirmation dialog instead of calling netRequestquit
                // directly.
                mIsquitDialog = new isquitDialog(this, R.style.myDialog);
                mIsquitDialog.show();
                break;
            case R.id.ibtn_in_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Builds the cache-clear confirmation popup; OK clears all cache through DataCleanManager.
     */
    private void builddialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popwin_pangli_dialog, null);
        hdialogWin = new PopupWindow(view);
        hdialogWin.setWidth(LayoutParams.MATCH_PARENT);
        hdialogWin.setHeight(LayoutParams.MATCH_PARENT);
        hdialogWin.setFocusable(true);
        htvDialogTitle = (TextView) view.findViewById(R.id.tv_title);
        htvDialogContent = (TextView) view.findViewById(R.id.tv_dialog_content);
        hbtnDialogCancel = (Button) view.findViewById(R.id.btn_ok);
        hbtnDialogOK = (Button) view.findViewById(R.id.btn_cancel);
        htvDialogTitle.setText("提示");
        htvDialogContent.setText("确认要清除所有缓存吗？");
        hbtnDialogOK.setText("确定");
        hbtnDialogCancel.setText("取消");
        hbtnDialogOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DataCleanManager
                        .clearAllCache(getApplicationContext());
                // The label is set to "0KB" directly rather than measured again after clearing.
                tv_clearhuancun_many.setText("0KB");
                hdialogWin.dismiss();

            }
        });

        hbtnDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hdialogWin.dismiss();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private String getIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();

        String ip = String.format("%d.%d.%d.%d", ipAddress & 0xff,
                ipAddress >> 8 & 0xff, ipAddress >> 16 & 0xff,
                ipAddress >> 24 & 0xff);
        return ip;
    }

    /**
     * Downloads the package on a background thread, checks its signature, and starts installation.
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
                // The progress dialog is passed in so the download can report progress as it runs.
                File file = DownLoadFileTask.getFile(path, filePath,
                        progressDialog);
                progressDialog.dismiss();
                // A package that fails the signature check is deleted and the thrown exception
                // reaches the catch below, which reports a failed download.
                if (!hasSameSignature(file)) {
                    file.delete();
                    throw new SecurityException("安装包签名不一致");
                }
                installApk(file);
            } catch (Exception e) {
                e.printStackTrace();
                // Toasts must be shown on the UI thread, so the failure message and dismissal are
                // posted there from the worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "下载文件失败",
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * True only when the archive parses, declares this app's package name, and its signature array
     * equals the installed one element by element and in the same order; a null file, an
     * unreadable archive or a missing package all give false.
     */
    private boolean hasSameSignature(File file) {
        if (file == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] current = installed.signatures;
            // An empty or null installed signature array never matches, so a package cannot pass
            // by having no signatures on either side.
            return current != null && current.length > 0
                    && Arrays.equals(current, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 升级
     *
     * @param file
     */
    private void installApk(File file) {
        // ACTION_VIEW with the package-archive MIME type on a file URI hands the downloaded file
        // to the system installer, and this screen finishes as the installer starts.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        finish();
        startActivity(intent);
    }

    /**
     * Called from onResume; if the time since the stored start stamp is within the stored
     * duration, the countdown resumes with the remainder. For example, with 1800000 stored and a
     * start 600000 ms ago, it counts down from 1200000.
     */
    private void initData() {
        current_time = LoadData();
        return_time = System.currentTimeMillis();
        // Math.abs makes a start stamp in the future count the same as one equally far in the
        // past.
        time_difference = Math.abs(return_time - current_time);
        if (time_difference <= mapp.getTimedaojishi()) {
            timeCount = new TimeCount(
                    mapp.getTimedaojishi() - time_difference, 1000);
            startTimeCount();
        }
    }

    /**
     * The stamp saved here is the start point that initData measures elapsed time from.
     */
    public void SaveData() {
        long time = System.currentTimeMillis();
        ChangeViewPreferences.getInstance(context).setTimeDaojishi(time);
    }

    public long LoadData() {
        long times = ChangeViewPreferences.getInstance(context).getTimeDaojishi();
        return times;
    }

    public void SaveDataTime() {
        long time_back = System.currentTimeMillis();
        ChangeViewPreferences.getInstance(context).setTimeBackDaojishi(time_back);
    }

    public long LoadDataTime() {
        long times_back = ChangeViewPreferences.getInstance(context).getTimeBackDaojishi();
        return times_back;
    }

    public void SaveLastDataTime() {
        long time_last = System.currentTimeMillis();
        ChangeViewPreferences.getInstance(context).setTimeLastBackDaojishi(time_last);
    }

    public long LoadLastDataTime() {
        long times_last = ChangeViewPreferences.getInstance(context).getTimeLastBackDaojishi();
        return times_last;
    }

    /**
     * The value goes to MyApplication, which holds the duration shared by the popup, the OK
     * handler and initData; the field itself goes back to 0.
     */
    public void setTime(long time) {
        timedaojishi = 0;
        mapp.setTimedaojishi(time);
    }

    public long getTime() {
        return timedaojishi;
    }

    /**
     * Formats milliseconds as minutes and seconds, each padded to two digits, with minutes not
     * capped. For example, 125000 gives 125 s, so 2 and 5, shown as "02:05"; 7200000 gives
     * "120:00"; sub-second parts are truncated; and 0 or below returns null.
     */
    public String miaoTomins(long times) {
        String sTime = null;
        String mins = null;
        String miao = null;
        if (times <= 0) {
            sTime = null;
        } else {
            int time = (int) (times / 1000);
            int secondnd = time / 60;
            // time % 60, the leftover seconds, goes to million, and the whole minutes go to
            // secondnd.
            int million = time % 60;
            if (secondnd < 10) {
                mins = "0" + secondnd;
            }
            if (secondnd >= 10) {
                mins = secondnd + "";
            }
            if (million >= 10) {
                miao = million + "";
            }
            if (million < 10 && million >= 0) {
                miao = "0" + million;
            }
            sTime = mins + ":" + miao;
        }
        return sTime;
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the reference and label are cleared and then the app's own
            // process is killed, ending every screen at once.
            timeCount = null;
            tv_shuimingmoshi_time.setText("");
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Called about every second, as set by the 1000 ms interval passed in, with the
            // remaining time.
            tv_shuimingmoshi_time.setText(miaoTomins(millisUntilFinished) + "");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 开始定时器
    void startTimeCount() {
        // Does nothing when no countdown exists, so callers need not check first.
        if (timeCount != null) {
            timeCount.start();
        }
    }

    // 结束定时器
    void endTimeCount() {
        // Cancels the countdown and blanks the label, but leaves timeCount set; callers that need
        // it gone set it to null themselves.
        if (timeCount != null) {
            timeCount.cancel();
            tv_shuimingmoshi_time.setText("");
        }
    }

    @Override
    protected void onPause() {
        // Records when the screen left the foreground, then cancels the countdown; the stored
        // start stamp lets onResume rebuild it with the correct remainder.
        SaveDataTime();
        super.onPause();
        if (timeCount != null) {
            endTimeCount();
        }
    }

    @Override
    protected void onDestroy() {
        // Records the destroy time and cancels the countdown so it cannot fire after the screen is
        // gone.
        SaveLastDataTime();
        super.onDestroy();
        if (timeCount != null) {
            endTimeCount();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MyApplication is fetched again before initData reads the stored duration to decide
        // whether to resume the countdown.
        mapp = (MyApplication) getApplication();
        initData();
    }
}
