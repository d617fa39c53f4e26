/*
 * Stand-in for the backend's calls of mine, messages, collections and social (map F): the mine tab's summary and
 * counts, the profile (read, edit, avatar), messages (system, about me, following; clearing a tab), the collections
 * over favorites, my posts and replies, follows (fans, following, another user's profile). Tables: follows (userId
 * follows followingId), messages (system messages: userId 0 for everyone, else that user's own).
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

public class MineApi {

	static void register() {
		BackendServer.route("app/user/index\\.do", r -> {
			JSONObject user = Store.user(r);
			int id = user.getInt("id");
			return Store.ok().put("telephoneBinded", String.valueOf(!user.optString("telephone").isEmpty()))
					.put("userBasicInfo", Store.userInfo(user)).put("userExtendBasicInfo", extendInfo(user))
					.put("userNumbericInfo", new JSONObject().put("downloadedNum", actions(id, "2"))
							.put("downloadingNum", actions(id, "1")).put("playedNum", actions(id, "0"))
							.put("favoriteNum", Store.all("favorites", "userId", id).size())
							.put("postNum", Store.all("posts", "userId", id).size())
							.put("postCommentNum", repliedPosts(id).size()));
		});
		BackendServer.route("app/user\\.do", r -> "PUT".equals(r.method) ? update(r) : profile(Store.user(r)));
		BackendServer.route("app/user/avatar\\.do", r -> {
			JSONObject user = Store.user(r);
			if (r.files.isEmpty()) {
				throw new Reply("0", "请选择头像");
			}
			user.put("avatar", MediaApi.keep(r.files.get(0), r.fileNames.get(0)));
			return Store.ok().put("avatar", user.getString("avatar"));
		});
		BackendServer.route("app/user/message\\.do", MineApi::messages);
		BackendServer.route("app/user/favorite\\.do", MineApi::favorites);
		BackendServer.route("app/user/post\\.do", r -> {
			List<JSONObject> posts = newestFirst(Store.all("posts", "userId", Store.user(r).getInt("id")));
			return Store.ok().put("posts", postRows(Store.slice(posts, r.getInt("page", 1), r.getInt("rows", 15))));
		});
		BackendServer.route("app/user/comment\\.do", r -> {
			List<JSONObject> posts = repliedPosts(Store.user(r).getInt("id"));
			return Store.ok().put("posts", postRows(Store.slice(posts, r.getInt("page", 1), r.getInt("rows", 15))));
		});
		BackendServer.route("app/user/relation\\.do", MineApi::relation);
		BackendServer.route("app/user/follower\\.do", MineApi::follow);
		BackendServer.route("app/user/(\\d+)\\.do", r -> {
			JSONObject me = Store.user(r);
			JSONObject other = Store.get("users", r.group(1), "用户不存在");
			List<JSONObject> posts = newestFirst(Store.all("posts", "userId", other.getInt("id")));
			return Store.ok().put("totalCount", posts.size()).put("follow", follows(me.getInt("id"), other.getInt("id")))
					.put("userBasicInfo", Store.userInfo(other)).put("userExtendBasicInfo", extendInfo(other))
					.put("posts", postRows(posts));
		});
	}

	/** The profile as the info screen reads it: babySex "true" boy, parentType "true" father (stored "1"/"0"). */
	static JSONObject profile(JSONObject user) throws JSONException {
		return Store.ok().put("user", new JSONObject().put("userId", user.getInt("id"))
				.put("userType", user.optInt("userType", 1)).put("nickName", user.optString("nickName"))
				.put("avatar", user.optString("avatar")).put("parentType", yes(user.optString("parentType")))
				.put("districtProvince", user.optString("districtProvince"))
				.put("districtCity", user.optString("districtCity")).put("babyNickName", user.optString("babyNickName"))
				.put("babySex", yes(user.optString("babySex"))).put("birthday", user.optString("birthday")));
	}

	private static String yes(String value) {
		return String.valueOf("1".equals(value) || "true".equals(value));
	}

	/** PUT app/user.do: saves the fields sent (the dialogs send one or a few each). */
	static JSONObject update(Request r) throws JSONException {
		JSONObject user = Store.user(r);
		if (r.get("nickName") != null) {
			String nick = r.get("nickName").trim();
			if (nick.isEmpty() || nick.length() > 10) {
				throw new Reply("0", "昵称长度应为1到10个字符");
			}
			user.put("nickName", nick);
		}
		String type = r.get("userType");
		if (type != null && !type.matches("[12]")) {
			throw new Reply("0", "状态错误");
		}
		String birthday = r.get("birthday");
		if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			throw new Reply("0", "日期格式错误");
		}
		for (String field : new String[] { "userType", "babyNickName", "districtProvince", "districtCity" }) {
			if (r.get(field) != null) {
				user.put(field, r.get(field));
			}
		}
		if (birthday != null) {
			user.put("birthday", birthday.substring(0, 10));
		}
		if (r.get("babySex") != null) {
			user.put("babySex", "true".equals(yes(r.get("babySex"))) ? "1" : "0");
		}
		if (r.get("parentType") != null) {
			user.put("parentType", "true".equals(yes(r.get("parentType"))) ? "1" : "0");
		}
		return Store.ok();
	}

	static JSONObject extendInfo(JSONObject user) throws JSONException {
		int id = user.getInt("id");
		return new JSONObject().put("point", user.optInt("point")).put("activation", user.optInt("activation"))
				.put("followerNum", Store.all("follows", "followingId", id).size())
				.put("followingNum", Store.all("follows", "userId", id).size());
	}

	/** The user's songs and stories played (0), downloading (1), downloaded (2), as app/resource/action.do lists them. */
	private static int actions(int userId, String type) {
		int n = 0;
		for (JSONObject row : Store.all("actions", "userId", userId)) {
			n += type.equals(row.optString("type")) && row.optString("category").isEmpty() ? 1 : 0;
		}
		return n;
	}

	static boolean follows(int userId, int followingId) {
		for (JSONObject row : Store.all("follows", "userId", userId)) {
			if (row.optInt("followingId") == followingId) {
				return true;
			}
		}
		return false;
	}

	/** The circle posts the user commented on, the latest comment first. */
	static List<JSONObject> repliedPosts(int userId) {
		Map<String, JSONObject> posts = new LinkedHashMap<String, JSONObject>();
		for (JSONObject c : newestFirst(Store.all("comments", "userId", userId))) {
			JSONObject post = "1".equals(c.optString("nodeType")) ? Store.find("posts", "id", c.optString("relateId")) : null;
			if (post != null) {
				posts.putIfAbsent(post.optString("id"), post);
			}
		}
		return new ArrayList<JSONObject>(posts.values());
	}

	static List<JSONObject> newestFirst(List<JSONObject> rows) {
		rows.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("id")).reversed());
		return rows;
	}

	/** A circle post as the post lists read it. */
	static JSONObject postRow(JSONObject post) throws JSONException {
		JSONObject author = Store.find("users", "id", post.optString("userId"));
		JSONObject info = author == null ? new JSONObject() : Store.userInfo(author);
		String created = post.optString("created");
		return new JSONObject().put("id", post.getInt("id")).put("title", post.optString("title"))
				.put("nickName", info.optString("nickName")).put("childbirth", info.optString("childbirth"))
				.put("isTop", post.optBoolean("isTop")).put("isGood", post.optBoolean("isGood")).put("created", created)
				.put("prettyTime", CommonApi.prettyTime(created)).put("readNum", post.optInt("readNum"))
				.put("commentNum", CircleApi.comments(post).size());
	}

	static JSONArray postRows(List<JSONObject> posts) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject post : posts) {
			out.put(postRow(post));
		}
		return out;
	}

	/** GET by type: 1 system, 3 comments on my posts, 2 posts of the users I follow; DELETE clears that type. */
	static JSONObject messages(Request r) throws JSONException {
		JSONObject user = Store.user(r);
		int id = user.getInt("id");
		String type = r.get("type", "1");
		if (!type.matches("[123]")) {
			throw new Reply("0", "消息类型错误");
		}
		if ("DELETE".equals(r.method)) {
			user.put("messagesClearedAt" + type, Store.nextId());
			return Store.ok();
		}
		int cleared = user.optInt("messagesClearedAt" + type);
		JSONArray out = new JSONArray();
		if ("1".equals(type)) {
			for (JSONObject m : newestFirst(Store.snapshot("messages"))) {
				if ((m.optInt("userId") == 0 || m.optInt("userId") == id) && m.optInt("id") > cleared) {
					out.put(new JSONObject().put("id", m.optString("id")).put("content", m.optString("content"))
							.put("created", m.optString("created")).put("prettyTime", CommonApi.prettyTime(m.optString("created"))));
				}
			}
			return Store.ok().put("system", out);
		}
		if ("3".equals(type)) {
			for (JSONObject c : newestFirst(Store.snapshot("comments"))) {
				JSONObject post = "1".equals(c.optString("nodeType")) ? Store.find("posts", "id", c.optString("relateId")) : null;
				JSONObject author = Store.find("users", "id", c.optString("userId"));
				if (post != null && author != null && post.optInt("userId") == id && c.optInt("userId") != id
						&& c.optInt("id") > cleared) {
					out.put(new JSONObject().put("id", c.getInt("id")).put("subjectInfo", post.optString("title"))
							.put("userCommentInfo", new JSONObject().put("relatedId", post.getInt("id"))
									.put("created", c.optString("created")).put("prettyTime", CommonApi.prettyTime(c.optString("created")))
									.put("user", Store.userInfo(author)).put("contents", messageContents(c))));
				}
			}
			return Store.ok().put("aboutme", out);
		}
		for (JSONObject post : newestFirst(Store.snapshot("posts"))) {
			if (post.optInt("id") > cleared && follows(id, post.optInt("userId"))) {
				out.put(postRow(post));
			}
		}
		return Store.ok().put("following", out);
	}

	/** A comment as a message shows it: its first picture (if any), then its text. */
	private static JSONArray messageContents(JSONObject comment) throws JSONException {
		JSONArray contents = comment.optJSONArray("contents");
		JSONObject picture = null;
		StringBuilder text = new StringBuilder();
		for (int i = 0; contents != null && i < contents.length(); i++) {
			JSONObject part = contents.getJSONObject(i);
			if (part.optInt("type") == 2 && picture == null) {
				picture = part;
			} else if (part.optInt("type") == 1) {
				text.append(part.optString("content"));
			}
		}
		JSONArray out = new JSONArray();
		if (picture != null) {
			out.put(picture);
		}
		return out.put(new JSONObject().put("type", 1).put("content", text.toString()));
	}

	/** GET app/user/favorite.do?type=1|2|3|6|7 (2 with nodeId 12 stories, 13 songs), a page of my favourites. */
	static JSONObject favorites(Request r) throws JSONException {
		JSONObject user = Store.user(r);
		String type = r.get("type", "");
		String table = "1".equals(type) ? "articles" : "2".equals(type) ? "audios" : "3".equals(type) ? "posts"
				: "6".equals(type) ? "pictureBooks" : "7".equals(type) ? "animations" : null;
		if (table == null) {
			throw new Reply("0", "收藏类型错误");
		}
		String nodeFlag = "12".equals(r.get("nodeId")) ? "1" : "13".equals(r.get("nodeId")) ? "2" : null;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : newestFirst(Store.all("favorites", "userId", user.getInt("id")))) {
			JSONObject item = type.equals(f.optString("type")) ? Store.find(table, "id", f.optString("relateId")) : null;
			if (item != null && (nodeFlag == null || nodeFlag.equals(item.optString("nodeFlag")))) {
				rows.add(collected(type, item).put("favoriteId", f.getInt("id")));
			}
		}
		String key = "1".equals(type) ? "news" : "2".equals(type) ? "medias" : "3".equals(type) ? "posts"
				: "6".equals(type) ? "pictureBooks" : "animations";
		return Store.ok().put(key, Store.page(rows, r.getInt("page", 1), r.getInt("rows", 15)));
	}

	/** A collected item as its tab reads it. */
	private static JSONObject collected(String type, JSONObject item) throws JSONException {
		if ("3".equals(type)) {
			return postRow(item);
		}
		JSONObject row = new JSONObject().put("id", item.getInt("id")).put("title", item.optString("title"))
				.put("coverResourceUrl", item.optString("coverUrl"));
		if ("1".equals(type)) {
			return row.put("summary", item.optString("summary")).put("created", item.optString("create"));
		}
		if ("2".equals(type)) {
			return row.put("duration", item.optString("duration")).put("size", item.optString("size"))
					.put("coverResourceId", item.getInt("id"));
		}
		return row.put("articleNum", item.optString("articleNum"));
	}

	/** GET app/user/relation.do?type=1 fans | 2 following [&userIdOther]: the users, as the logged-in user sees them. */
	static JSONObject relation(Request r) throws JSONException {
		int me = Store.user(r).getInt("id");
		String subject = r.get("userIdOther", String.valueOf(me));
		boolean fans = "1".equals(r.get("type"));
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject f : newestFirst(Store.all("follows", fans ? "followingId" : "userId", subject))) {
			JSONObject u = Store.find("users", "id", f.optString(fans ? "userId" : "followingId"));
			if (u != null) {
				users.add(u);
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject u : Store.slice(users, r.getInt("page", 1), r.getInt("rows", 15))) {
			JSONObject info = Store.userInfo(u);
			int id = u.getInt("id");
			out.put(new JSONObject().put("id", id).put("nickName", info.optString("nickName"))
					.put("avatar", info.optString("avatar")).put("avatarUrl", info.optString("avatar"))
					.put("level", info.optInt("level")).put("childBirth", info.optString("childbirth"))
					.put("babyAgeShow", info.optString("childbirth")).put("follow", follows(me, id))
					.put("isFriends", follows(me, id) && follows(id, me)));
		}
		return Store.ok().put("totalCount", users.size()).put("userIdLogined", me).put("users", out);
	}

	/** POST follows userIdFollowing, DELETE unfollows; following someone sends them a system message. */
	static JSONObject follow(Request r) throws JSONException {
		JSONObject user = Store.user(r);
		int me = user.getInt("id");
		JSONObject other = Store.get("users", r.get("userIdFollowing", ""), "用户不存在");
		int id = other.getInt("id");
		if ("DELETE".equals(r.method)) {
			if (!Store.table("follows").removeIf(f -> f.optInt("userId") == me && f.optInt("followingId") == id)) {
				throw new Reply("0", "尚未关注");
			}
			return Store.ok();
		}
		if (id == me) {
			throw new Reply("0", "不能关注自己");
		}
		if (follows(me, id)) {
			throw new Reply("0", "已经关注");
		}
		Store.insert("follows", new JSONObject().put("userId", me).put("followingId", id).put("created", CommonApi.now()));
		Store.insert("messages", new JSONObject().put("userId", id)
				.put("content", user.optString("nickName") + " 关注了你").put("created", CommonApi.now()));
		return Store.ok();
	}
}
