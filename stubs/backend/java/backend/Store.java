/*
 * The backend stand-in's one store, in memory: tables of JSON records, seeded at start from stubs/backend/data/<table>.json
 * (the catalogue content), and changed by the calls the app makes (users, tokens, posts, comments, likes, ...).
 */
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

public class Store {

	private static final Map<String, List<JSONObject>> TABLES = new ConcurrentHashMap<String, List<JSONObject>>();
	private static final Map<String, Integer> TOKENS = new ConcurrentHashMap<String, Integer>();
	private static final AtomicInteger IDS = new AtomicInteger(1000);

	/** Reads every data/<table>.json array into its table. */
	static void load() throws Exception {
		File[] files = new File(System.getProperty("backend.data", "stubs/backend/data")).listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (f.getName().endsWith(".json")) {
				JSONArray rows = new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				List<JSONObject> table = table(f.getName().replace(".json", ""));
				for (int i = 0; i < rows.length(); i++) {
					table.add(rows.getJSONObject(i));
				}
			}
		}
	}

	/** A table by name, made empty on first use. */
	public static List<JSONObject> table(String name) {
		return TABLES.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
	}

	public static int nextId() {
		return IDS.incrementAndGet();
	}

	/** The first record of the table whose field has this value (compared as text), or null. */
	public static JSONObject find(String table, String field, Object value) {
		for (JSONObject row : snapshot(table)) {
			if (String.valueOf(value).equals(row.optString(field, null))) {
				return row;
			}
		}
		return null;
	}

	/** Every record of the table whose field has this value. */
	public static List<JSONObject> all(String table, String field, Object value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : snapshot(table)) {
			if (String.valueOf(value).equals(row.optString(field, null))) {
				found.add(row);
			}
		}
		return found;
	}

	public static List<JSONObject> snapshot(String table) {
		List<JSONObject> rows = table(table);
		synchronized (rows) {
			return new ArrayList<JSONObject>(rows);
		}
	}

	/** Inserts a record with a new "id" and returns it. */
	public static JSONObject insert(String table, JSONObject row) throws JSONException {
		row.put("id", nextId());
		table(table).add(row);
		return row;
	}

	/** A new token for the user. */
	public static String login(JSONObject user) throws JSONException {
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, user.getInt("id"));
		return token;
	}

	public static void logout(String token) {
		if (token != null) {
			TOKENS.remove(token);
		}
	}

	/** The user the request's token names, or null. */
	public static JSONObject userOrNull(Request r) {
		Integer id = r.get("token") == null ? null : TOKENS.get(r.get("token"));
		return id == null ? null : find("users", "id", id);
	}

	/** The user the request's token names; a reply of flag 0 when there is none. */
	public static JSONObject user(Request r) {
		JSONObject user = userOrNull(r);
		if (user == null) {
			throw new Reply("0", "请重新登录");
		}
		return user;
	}

	/** The record of the table with this "id"; a reply of flag 0 with the message when there is none. */
	public static JSONObject get(String table, Object id, String message) {
		JSONObject row = find(table, "id", id);
		if (row == null) {
			throw new Reply("0", message);
		}
		return row;
	}

	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("flag", "1").put("message", "成功");
	}

	/** One page of the rows, 1-based page number (below 1 is the first page; past the end, none). */
	public static List<JSONObject> slice(List<JSONObject> rows, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
	}

	/** One page of the rows, as a JSON array. */
	public static JSONArray page(List<JSONObject> rows, int page, int size) {
		return new JSONArray(slice(rows, page, size));
	}

	/**
	 * What the app shows of a user beside a post, a comment or a message. The user record keeps the profile under the
	 * app's own names (nickName, avatar, level, userType 1 expecting / 2 with a baby, birthday yyyy-MM-dd, ...).
	 */
	public static JSONObject userInfo(JSONObject user) throws JSONException {
		int months = 0;
		String childbirth = "";
		String birthday = user.optString("birthday", "");
		if (birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
			LocalDate day = LocalDate.parse(birthday);
			if (user.optInt("userType") == 1) {
				long weeks = 40 - ChronoUnit.WEEKS.between(LocalDate.now(), day);
				childbirth = "孕" + Math.max(weeks, 0) + "周";
			} else {
				months = (int) Math.max(ChronoUnit.MONTHS.between(day, LocalDate.now()), 0);
				childbirth = "宝宝" + (months < 12 ? months + "个月" : months / 12 + "岁");
			}
		}
		return new JSONObject().put("id", user.getInt("id")).put("nickName", user.optString("nickName"))
				.put("avatar", user.optString("avatar")).put("level", user.optInt("level", 1)).put("babyAge", months)
				.put("childbirth", childbirth);
	}

	/** Sets a field of a record, for a test's own call (as a string, so that it crosses class loaders). */
	public static void set(String table, String idField, String idValue, String field, String value) throws JSONException {
		find(table, idField, idValue).put(field, value);
	}
}
