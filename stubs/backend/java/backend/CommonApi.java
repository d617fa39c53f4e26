/*
 * Stand-in for the backend calls that several parts of the app share: favourites, comments with pictures, the play and
 * download log, and deleting one's own data. Their tables: favorites, comments, actions (and posts, of the circles).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;

public class CommonApi {

	static void register() {
		// type: 1 article, 2 song or story, 3 circle post, 6 picture book, 7 animation
		BackendServer.route("app/article/articleFavoriteAction\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject favorite = favorite(user.getInt("id"), r.get("type"), r.get("relateId"));
			if (favorite != null) {
				Store.table("favorites").remove(favorite);
			} else {
				Store.insert("favorites", new JSONObject().put("userId", user.getInt("id")).put("type", r.get("type"))
						.put("relateId", r.get("relateId")).put("created", now()));
			}
			return Store.ok();
		});
		// nodeType 0 article, 1 circle post; comments: [{contentType 1 text | 2 picture (the next uploaded file)}]
		BackendServer.route("app/article/submitComment\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONArray parts = new JSONArray(r.get("comments", "[]"));
			JSONArray contents = new JSONArray();
			int file = 0;
			for (int i = 0; i < parts.length(); i++) {
				JSONObject part = parts.getJSONObject(i);
				if ("2".equals(part.optString("contentType")) && file < r.files.size()) {
					contents.put(new JSONObject().put("type", 2)
							.put("content", MediaApi.keep(r.files.get(file), r.fileNames.get(file++))));
				} else if (!part.optString("content").isEmpty()) {
					contents.put(new JSONObject().put("type", 1).put("content", part.getString("content")));
				}
			}
			if (contents.length() == 0) {
				throw new Reply("0", "评论内容不能为空");
			}
			List<JSONObject> siblings = Store.all("comments", "relateId", r.get("relateId"));
			siblings.removeIf(c -> !c.optString("nodeType").equals(r.get("nodeType", "0")));
			Store.insert("comments", new JSONObject().put("userId", user.getInt("id")).put("nodeType", r.get("nodeType", "0"))
					.put("relateId", r.get("relateId")).put("parentId", r.get("parentId", "0"))
					.put("floor", siblings.size() + 1).put("contents", contents).put("created", now()));
			return Store.ok();
		});
		// type 0 played, 1 downloaded: the per-user log that app/resource/action.do lists (a song or story, or with
		// category "2" an animation); a play of a song or story counts in its playNum
		BackendServer.route("app/ba/playHandler\\.do", r -> {
			JSONObject user = Store.user(r);
			String type = "1".equals(r.get("type")) ? "2" : "0", category = r.get("category", "");
			String articleId = String.valueOf(r.get("articleId"));
			int userId = user.getInt("id");
			Store.table("actions").removeIf(row -> articleId.equals(row.optString("articleId", null))
					&& row.optInt("userId") == userId && row.optString("type").equals(type)
					&& row.optString("category").equals(category));
			Store.insert("actions", new JSONObject().put("userId", userId).put("articleId", r.get("articleId"))
					.put("type", type).put("category", category).put("created", now()));
			JSONObject audio = category.isEmpty() && "0".equals(type) ? Store.find("audios", "id", r.get("articleId")) : null;
			if (audio != null) {
				audio.put("playNum", audio.optInt("playNum") + 1);
			}
			return Store.ok();
		});
		// type favorite | post | comment | log, ids comma-joined (a comment delete without ids clears them all)
		BackendServer.route("app/user/data/delete\\.do", r -> {
			JSONObject user = Store.user(r);
			String table = "favorite".equals(r.get("type")) ? "favorites" : "post".equals(r.get("type")) ? "posts"
					: "comment".equals(r.get("type")) ? "comments" : "log".equals(r.get("type")) ? "actions" : null;
			if (table == null) {
				throw new Reply("0", "类型错误");
			}
			List<String> ids = Arrays.asList(r.get("ids", "").split(","));
			for (JSONObject row : Store.snapshot(table)) {
				if (row.optInt("userId") == user.getInt("id")
						&& (ids.contains(row.optString("id")) || r.get("ids", "").isEmpty() && "comments".equals(table))) {
					Store.table(table).remove(row);
				}
			}
			return Store.ok();
		});
	}

	/** The user's favourite of that item, or null. */
	public static JSONObject favorite(int userId, String type, Object relateId) throws JSONException {
		for (JSONObject row : Store.all("favorites", "relateId", relateId)) {
			if (row.getInt("userId") == userId && row.getString("type").equals(type)) {
				return row;
			}
		}
		return null;
	}

	/** How many users keep that item as a favourite. */
	public static int favorites(String type, Object relateId) {
		int n = 0;
		for (JSONObject row : Store.all("favorites", "relateId", relateId)) {
			n += row.optString("type").equals(type) ? 1 : 0;
		}
		return n;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A time as the app shows it beside a comment or a message. */
	public static String prettyTime(String created) {
		try {
			long minutes = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created).getTime()) / 60000;
			return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
					: created.substring(0, 10);
		} catch (Exception e) {
			return created;
		}
	}
}
