/*
 * Wraps one shared Gson instance that parses JSON into a given class and writes objects back to
 * JSON.
 */
package com.veltedor.babyplan.net;

import com.google.gson.Gson;

/**
 * JSON与对象的转换（Gson）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static Object fromJson(String json, Class<?> c) {
		return gson.fromJson(json, c);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
