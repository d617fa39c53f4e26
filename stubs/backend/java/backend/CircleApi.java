/*
 * Stand-in for the backend's calls of circles (map C): the circles (seed), their posts (table posts: id, userId,
 * nodeId, title, contents [{type 1 text | 2 picture URL, content}], isTop, isGood, readNum, created), a post with its
 * comments (table comments, nodeType "1"), writing a post with pictures, and reports (table reports).
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;

public class CircleApi {

	static void register() {
		BackendServer.route("app/circle\\.do", r -> {
			List<JSONObject> circles = new ArrayList<JSONObject>();
			for (JSONObject c : Store.snapshot("circles")) {
				List<JSONObject> posts = Store.all("posts", "nodeId", c.getInt("id"));
				posts.removeIf(p -> !p.optString("created").startsWith(LocalDate.now().toString()));
				circles.add(circle(c).put("desc", c.optString("desc")).put("todayArticleNum", posts.size()));
			}
			return Store.ok().put("totalCount", circles.size())
					.put("circles", Store.page(circles, r.getInt("page", 1), r.getInt("rows", 20)));
		});
		// type 0 all (pinned first, then the latest activity), 1 newest, 2 best (isGood only)
		BackendServer.route("app/circle/post\\.do", r -> {
			JSONObject circle = Store.get("circles", r.get("nodeId"), "圈子不存在");
			String type = r.get("type", "0");
			List<JSONObject> posts = Store.all("posts", "nodeId", circle.getInt("id"));
			posts.removeIf(p -> "2".equals(type) && !p.optBoolean("isGood"));
			posts.sort(Comparator.comparing((JSONObject p) -> "0".equals(type) ? active(p) : time(p)).reversed());
			if ("0".equals(type)) {
				posts.sort(Comparator.comparing(p -> !p.optBoolean("isTop")));
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : posts) {
				boolean picture = p.getJSONArray("contents").toString().contains("\"type\":2");
				rows.add(new JSONObject().put("id", p.getInt("id")).put("user", author(p.optInt("userId")))
						.put("title", p.getString("title")).put("isTop", p.optBoolean("isTop"))
						.put("isGood", p.optBoolean("isGood")).put("picture", picture)
						.put("prettyTime", CommonApi.prettyTime(p.getString("created"))).put("created", p.getString("created"))
						.put("readNum", p.optInt("readNum")).put("commentNum", comments(p).size()));
			}
			return Store.ok().put("circle", circle(circle))
					.put("userPosts", Store.page(rows, r.getInt("page", 1), r.getInt("rows", 15)));
		});
		BackendServer.route("app/circle/post/(\\d+)\\.do", r -> {
			JSONObject post = post(r.group(1));
			post.put("readNum", post.optInt("readNum") + 1);
			JSONObject user = Store.userOrNull(r);
			JSONObject circle = Store.find("circles", "id", post.getInt("nodeId"));
			List<JSONObject> comments = comments(post);
			return Store.ok().put("userPost", new JSONObject().put("id", post.getInt("id"))
					.put("isFavorite", user != null && CommonApi.favorite(user.getInt("id"), "3", post.getInt("id")) != null)
					.put("commentNum", comments.size()).put("created", post.getString("created"))
					.put("title", post.getString("title")).put("readNum", post.getInt("readNum"))
					.put("user", author(post.optInt("userId"))).put("content", post.getJSONArray("contents"))
					.put("circle", new JSONObject().put("id", circle.getInt("id")).put("name", circle.getString("name")))
					.put("comments", page(comments, r)));
		});
		// type "1": the comments of a circle post, one page
		BackendServer.route("app/comment\\.do", r -> {
			List<JSONObject> comments = comments(post(r.get("relatedId")));
			return Store.ok().put("totalCount", comments.size()).put("comments", page(comments, r));
		});
		// type: the reason, 1-6
		BackendServer.route("app/circle/post/alert/(\\d+)\\.do", r -> {
			JSONObject user = Store.user(r);
			Store.insert("reports", new JSONObject().put("userId", user.getInt("id")).put("postId", post(r.group(1)).getInt("id"))
					.put("type", r.getInt("type", 6)).put("created", CommonApi.now()));
			return Store.ok();
		});
		// postContents: [{contentType 1 text | 2 picture (the next uploaded file), content, order}]
		BackendServer.route("app/circle/post/submitPost\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject circle = Store.get("circles", r.get("nodeId"), "圈子不存在");
			if (r.get("title", "").trim().isEmpty()) {
				throw new Reply("0", "标题不能为空");
			}
			JSONArray parts = new JSONArray(r.get("postContents", "[]"));
			List<JSONObject> entries = new ArrayList<JSONObject>();
			int file = 0;
			for (int i = 0; i < parts.length(); i++) {
				JSONObject part = parts.getJSONObject(i);
				boolean picture = "2".equals(part.optString("contentType"));
				if (picture && file < r.files.size()) {
					part.put("content", MediaApi.keep(r.files.get(file), r.fileNames.get(file++)));
				}
				if ((!picture || part.has("content")) && !part.optString("content").isEmpty()) {
					entries.add(new JSONObject().put("type", picture ? 2 : 1).put("content", part.getString("content"))
							.put("order", part.optInt("order")));
				}
			}
			if (entries.isEmpty()) {
				throw new Reply("0", "内容不能为空");
			}
			entries.sort(Comparator.comparingInt(e -> e.optInt("order")));
			JSONArray contents = new JSONArray();
			for (JSONObject e : entries) {
				e.remove("order");
				contents.put(e);
			}
			Store.insert("posts", new JSONObject().put("userId", user.getInt("id")).put("nodeId", circle.getInt("id"))
					.put("title", r.get("title").trim()).put("contents", contents).put("isTop", false).put("isGood", false)
					.put("readNum", 0).put("created", CommonApi.now()));
			return Store.ok();
		});
	}

	/** A circle as the lists show it, with its counts. */
	static JSONObject circle(JSONObject c) throws JSONException {
		int comments = 0;
		List<JSONObject> posts = Store.all("posts", "nodeId", c.getInt("id"));
		for (JSONObject p : posts) {
			comments += comments(p).size();
		}
		return new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
				.put("coverResourceUrl", c.getString("coverResourceUrl")).put("articleNum", posts.size())
				.put("commentNum", comments);
	}

	static JSONObject post(String id) {
		return Store.get("posts", id, "帖子不存在或已删除");
	}

	/** The post's comments, by floor. */
	static List<JSONObject> comments(JSONObject post) {
		List<JSONObject> comments = Store.all("comments", "relateId", post.optInt("id"));
		comments.removeIf(c -> !"1".equals(c.optString("nodeType")));
		comments.sort(Comparator.comparingInt(c -> c.optInt("floor")));
		return comments;
	}

	/** When a row was written, to sort by: its time, then its id (ids grow in every table). */
	static String time(JSONObject row) {
		return row.optString("created") + String.format("%010d", row.optInt("id"));
	}

	/** When a post was last written to: its newest comment, else its own time. */
	static String active(JSONObject post) {
		String last = time(post);
		for (JSONObject c : comments(post)) {
			last = time(c).compareTo(last) > 0 ? time(c) : last;
		}
		return last;
	}

	/** One page of comments as the post screens read them; reply quotes the comment answered (parentId). */
	static JSONArray page(List<JSONObject> comments, BackendServer.Request r) throws JSONException {
		JSONArray page = Store.page(comments, r.getInt("page", 1), r.getInt("rows", 15));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject c = page.getJSONObject(i);
			JSONObject parent = Store.find("comments", "id", c.optString("parentId", "0"));
			Object reply = parent == null ? JSONObject.NULL : new JSONArray().put(new JSONObject()
					.put("floor", parent.getInt("floor")).put("user", author(parent.optInt("userId")))
					.put("contents", parent.getJSONArray("contents")));
			out.put(new JSONObject().put("id", c.getInt("id")).put("isDelete", false).put("type", 1)
					.put("relatedId", c.getInt("relateId")).put("created", c.getString("created"))
					.put("floor", c.getInt("floor")).put("user", author(c.optInt("userId")))
					.put("contents", c.getJSONArray("contents")).put("reply", reply));
		}
		return out;
	}

	/** The author beside a post or comment; the seed posts' editor has no account. */
	static JSONObject author(int userId) throws JSONException {
		JSONObject user = Store.find("users", "id", userId);
		return user != null ? Store.userInfo(user) : new JSONObject().put("id", userId).put("nickName", "宝贝德小编")
				.put("avatar", MediaApi.BASE + "editor.png").put("level", 9).put("babyAge", 0).put("childbirth", "");
	}
}
