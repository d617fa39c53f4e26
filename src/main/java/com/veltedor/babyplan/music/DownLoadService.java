package com.veltedor.babyplan.music;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.veltedor.babyplan.download.DownloadUtil;
import com.veltedor.babyplan.mode.BabyThemesliders;

/**
 * 下载歌曲/故事的服务
 * Downloads the track sent as "musicInfo" to BaobeiDeDownSong/<title>.mp3 on external storage and
 * stops once the last started download has ended. The "whichhere" extra is not read.
 * download.DownloadManagerServicer does the same job for downloads described by plain extras.
 */
public class DownLoadService extends Service {

	private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BaobeiDeDownSong";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null) {
			BabyThemesliders musicInfo = (BabyThemesliders) intent.getSerializableExtra("musicInfo");
			DownloadUtil downloadUtil = new DownloadUtil(1, path, musicInfo.title + ".mp3",
					musicInfo.mediaUrl, getApplicationContext());
			downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
				@Override
				public void downloadStart(int fileSize) {
				}

				@Override
				public void downloadProgress(int downloadedSize) {
				}

				@Override
				public void downloadEnd() {
					stopSelf(startId);
				}
			});
			downloadUtil.start();
		}
		return START_NOT_STICKY;
	}
}
