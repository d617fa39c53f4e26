/*
 * Hashes strings to lowercase hex, and also supplies toHex to Md5Util in the same package.
 */
package com.veltedor.babyplan.util;

import java.security.MessageDigest;

/**
 * 密码在发送和保存前的编码：UTF-8字节的SHA-256，小写十六进制（同一密码总是得到同一结果）
 */
public class TransCodeUtils {

	public static String encodeString(String str) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes("UTF-8"));
		return toHex(digest);
	}

	/** 摘要转小写十六进制 */
	static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff turns a byte of -1 into 'ff' rather than a sign-extended value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
