/*
 * Builds request signatures from parameters sorted by name.
 */
package com.veltedor.babyplan.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按参数名排序拼接 key=value，末尾加上密钥，取MD5（小写十六进制）
 */
public class Md5Util {

	public static String md5Signature(TreeMap<String, String> params, String secret) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// A null value is written as empty. For {a:1, b:2} and secret s, the hashed text is
			// 'a=1&b=2&s'.
			sb.append(entry.getKey()).append('=')
					.append(entry.getValue() == null ? "" : entry.getValue()).append('&');
		}
		sb.append(secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			return TransCodeUtils.toHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty string if hashing or UTF-8 encoding fails.
			return "";
		}
	}
}
