/*
 * Splits the query part of a URL into a name-to-value map, without percent-decoding.
 */
package com.veltedor.babyplan.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL中"?"后面的参数
 */
public class CRequesturl {

	public static Map<String, String> URLRequest(String url) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		int index = url.indexOf('?');
		if (index < 0) {
			return mapRequest;
		}
		for (String param : url.substring(index + 1).split("&")) {
			if (param.length() == 0) {
				continue;
			}
			int eq = param.indexOf('=');
			// A bare name, as in '?a&b=2', maps to an empty string. A repeated name keeps its last
			// value.
			if (eq < 0) {
				mapRequest.put(param, "");
			} else {
				mapRequest.put(param.substring(0, eq), param.substring(eq + 1));
			}
		}
		return mapRequest;
	}
}
