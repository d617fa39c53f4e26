/*
 * Reads streams fully and extracts zip archives into a folder, keeping the entry paths. unZipFile
 * writes each entry through readInputStream. On the first I/O error it logs and stops, and it
 * always closes the archive.
 */
package com.veltedor.babyplan.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

	/** 读出输入流的全部内容 */
	public static byte[] readInputStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Closes the caller's stream, so callers must not use it afterwards.
		in.close();
		return out.toByteArray();
	}

	/** 把zip文件解压到destDir目录下（保持zip内的目录结构） */
	public static void unZipFile(Context context, String zipPath, String destDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			// The trailing separator stops a sibling such as destX from passing the prefix test
			// meant for dest.
			String destPath = new File(destDir).getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, entry.getName());
				// Skips entries whose path resolves outside destDir, such as '../x'.
				if (!out.getCanonicalPath().startsWith(destPath)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Makes the parent folders here because a zip need not list directory entries
				// before its files.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				FileOutputStream fos = new FileOutputStream(out);
				try {
					fos.write(readInputStream(in));
				} finally {
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
