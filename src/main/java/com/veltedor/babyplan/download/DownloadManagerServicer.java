/*
 * Runs a DownloadUtil for the file named in each start intent and reports its progress as
 * broadcasts. onStartCommand reads the intent's extras, builds a DownloadUtil from them, attaches
 * a listener, then starts, pauses or deletes according to the "down" extra. The listener keeps the
 * total size and latest downloaded size in fields. Each progress callback starts a thread that
 * broadcasts both values under the "currentdownloading" action.
 */
package com.veltedor.babyplan.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 服务中实现下载任务
 * */

public class DownloadManagerServicer extends Service {
	private DownloadUtil mDownloadUtil;
	private int threadCount;
	private String filePath, filename;
	private String urlString, coverUrl, fileSize, down;
	private int max, current;
	

	@Override
	public IBinder onBind(Intent i) {
		// Returning null means clients can only start and stop this service, never bind to it.
		return null;
	}

	public static void stopservice(Context context) {
		Intent iService = new Intent(context, DownloadManagerServicer.class);
		context.stopService(iService);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleMusicAction(intent);
		// START_NOT_STICKY: if the process is killed, the service is not recreated until another
		// start command arrives.
		return START_NOT_STICKY;
	}

	/**
	 * 处理下载事件
	 */
	private void handleMusicAction(Intent i) {
		if (i != null) {
			// Uses two threads when the intent gives no count.
			threadCount = i.getIntExtra("threadCount", 2);
			filePath = i.getStringExtra("filePath");
			filename = i.getStringExtra("filename");
			urlString = i.getStringExtra("urlString");
			coverUrl = i.getStringExtra("coverUrl");
			fileSize = i.getStringExtra("fileSize");
			down = i.getStringExtra("down");
			// Every command, including pause and delete, builds a new DownloadUtil from that
			// command's extras.
			mDownloadUtil = new DownloadUtil(threadCount, filePath, filename,
					urlString, getApplicationContext());
			mDownloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
				@Override
				public void downloadStart(int fileSize) {
					max = fileSize;
				}

				@Override
				public void downloadProgress(int downloadedSize) {
					current = downloadedSize;
					// The thread reads max and current when it runs, so its broadcast can carry a
					// newer value than the one passed to this callback.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.setAction("currentdownloading");
							intent.putExtra("maxCurrent", max);
							intent.putExtra("current", current);
							sendBroadcast(intent);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}).start();
				}

				@Override
				public void downloadEnd() {

				}
			});
			// Any other value of down runs no action after the listener is attached.
			if (down.equals("download")) {
				mDownloadUtil.start();
			} else if (down.equals("pause")) {
				mDownloadUtil.pause();
			} else if (down.equals("delete")) {
				mDownloadUtil.delete();
			}
		}

	}

}
