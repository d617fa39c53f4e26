/*
 * Streams a URL into a local file in one blocking pass. It sets the dialog's maximum to the
 * reported content length and its progress to the running byte total.
 */
package com.veltedor.babyplan.net;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件（在子线程中调用），进度显示在ProgressDialog上
 */
public class DownLoadFileTask {

	public static File getFile(String path, String filePath, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// getContentLength gives -1 when the server sends no length, and the maximum is then -1.
		pd.setMax(conn.getContentLength());
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = conn.getInputStream();
			File file = new File(filePath);
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			return file;
		} finally {
			try {
				if (fos != null) fos.close();
			} finally {
				try {
					if (is != null) is.close();
				} finally {
					conn.disconnect();
				}
			}
		}
	}
}
