package com.veltedor.babyplan.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程断点下载：把 url 下载到 dirPath/fileName。
 * The file is split into threadCount byte ranges, each fetched by its own thread with a Range
 * request. Each thread's progress is kept in download_info, so start() after pause() resumes where
 * it stopped; the rows are removed once the whole file is written. The listener is called on the
 * main thread.
 */
public class DownloadUtil {

	public interface OnDownloadListener {
		/** fileSize: the file's length in bytes */
		void downloadStart(int fileSize);

		/** downloadedSize: the bytes written so far, all threads together */
		void downloadProgress(int downloadedSize);

		void downloadEnd();
	}

	private int threadCount;
	private String dirPath, fileName, url;
	private DownlaodSqlTool sqlTool;
	private OnDownloadListener onDownloadListener;
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean pause;
	private int fileSize, downloadedSize, runningThreads;

	public DownloadUtil(int threadCount, String dirPath, String fileName, String url, Context context) {
		this.threadCount = threadCount;
		this.dirPath = dirPath;
		this.fileName = fileName;
		this.url = url;
		sqlTool = new DownlaodSqlTool(context);
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	public void start() {
		pause = false;
		new Thread() {
			@Override
			public void run() {
				try {
					download();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Stops the threads; what they wrote stays, and the next start() goes on from there. */
	public void pause() {
		pause = true;
	}

	/** Stops the threads and removes the file and its progress rows. */
	public void delete() {
		pause = true;
		sqlTool.delete(url);
		new File(dirPath, fileName).delete();
	}

	private void download() throws Exception {
		File file = new File(dirPath, fileName);
		List<DownloadInfo> infos = sqlTool.getInfos(url);
		if (!file.exists()) {
			// Rows without their file cannot be resumed.
			sqlTool.delete(url);
			infos = new ArrayList<DownloadInfo>();
		}
		if (infos.isEmpty()) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			fileSize = conn.getContentLength();
			conn.disconnect();
			new File(dirPath).mkdirs();
			int block = fileSize / threadCount;
			for (int i = 0; i < threadCount; i++) {
				int end = i == threadCount - 1 ? fileSize - 1 : (i + 1) * block - 1;
				infos.add(new DownloadInfo(i, i * block, end, 0, url));
			}
			sqlTool.insertInfos(infos);
		} else {
			fileSize = infos.get(infos.size() - 1).getEndPos() + 1;
		}
		downloadedSize = 0;
		for (DownloadInfo info : infos) {
			downloadedSize += info.getCompeleteSize();
		}
		runningThreads = infos.size();
		handler.post(new Runnable() {
			@Override
			public void run() {
				onDownloadListener.downloadStart(fileSize);
			}
		});
		for (final DownloadInfo info : infos) {
			new Thread() {
				@Override
				public void run() {
					try {
						downloadRange(info);
					} catch (Exception e) {
						e.printStackTrace();
					}
					threadEnded();
				}
			}.start();
		}
	}

	private void downloadRange(DownloadInfo info) throws Exception {
		int length = info.getEndPos() - info.getStartPos() + 1;
		int done = info.getCompeleteSize();
		if (done >= length) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			conn.setRequestProperty("Range", "bytes=" + (info.getStartPos() + done) + "-" + info.getEndPos());
			in = conn.getInputStream();
			raf = new RandomAccessFile(new File(dirPath, fileName), "rw");
			raf.seek(info.getStartPos() + done);
			byte[] buffer = new byte[8192];
			int len;
			while (!pause && done < length
					&& (len = in.read(buffer, 0, Math.min(buffer.length, length - done))) != -1) {
				raf.write(buffer, 0, len);
				done += len;
				sqlTool.updataInfos(info.getThreadId(), done, url);
				progress(len);
			}
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			}
		}
	}

	private synchronized void progress(int len) {
		downloadedSize += len;
		final int size = downloadedSize;
		handler.post(new Runnable() {
			@Override
			public void run() {
				onDownloadListener.downloadProgress(size);
			}
		});
	}

	/** The last thread to end finishes the download if every byte arrived. */
	private synchronized void threadEnded() {
		runningThreads--;
		if (runningThreads == 0 && downloadedSize == fileSize) {
			sqlTool.delete(url);
			handler.post(new Runnable() {
				@Override
				public void run() {
					onDownloadListener.downloadEnd();
				}
			});
		}
	}
}
