/*
 * Stand-in for the backend's calls of home and articles (map B): the home page (slider, stories, animations, picture
 * books), a story's detail, the parenting articles with their comments, and the daily must-read with its votes.
 * Tables: articles, mustreads, homeSliders (seed: type 1 article, 2 audio, 6 picture book, 7 animation, and relateId);
 * mustreadHidden (a user's deleted must-reads), mustreadVotes (type 1 like, 0 dislike); it reads audios, pictureBooks,
 * animations, comments and favorites.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;

public class HomeApi {

	private static final Map<String, String> NODES = Map.of("8", "德育宝典", "9", "育儿百科", "10", "宝贝趣闻");
	private static final Map<String, String> SLIDER_TABLES = Map.of("1", "articles", "2", "audios", "6", "pictureBooks",
			"7", "animations");

	static void register() {
		BackendServer.route("app/index\\.do", r -> {
			JSONObject user = Store.user(r);
			user.put("lastLoginIp", r.get("lastLoginIp", "")).put("lastLoginAgent", r.get("lastLoginAgent", ""));
			JSONArray sliders = new JSONArray();
			for (JSONObject row : Store.snapshot("homeSliders")) {
				JSONObject item = Store.find(SLIDER_TABLES.get(row.getString("type")), "id", row.get("relateId"));
				if (item != null) {
					String picture = item.optString("sliderUrl", item.optString("bannerUrl"));
					sliders.put(new JSONObject().put("articleId", item.get("id").toString())
							.put("sliderUrl", picture.isEmpty() ? item.optString("coverUrl") : picture)
							.put("type", row.getString("type")).put("sourceType", "0").put("desc", item.optString("title")));
				}
			}
			JSONArray stories = new JSONArray();
			for (JSONObject audio : Store.all("audios", "nodeFlag", 1)) {
				if (stories.length() < 3) {
					stories.put(tile(audio));
				}
			}
			JSONArray animations = new JSONArray();
			for (JSONObject row : first3("animations")) {
				animations.put(tile(row).put("articleNum", row.optString("articleNum")).put("status", row.optString("status")));
			}
			JSONArray books = new JSONArray();
			for (JSONObject row : first3("pictureBooks")) {
				books.put(tile(row).put("articleNum", row.optString("articleNum")));
			}
			return Store.ok().put("sliders", sliders).put("stories", stories).put("animations", animations)
					.put("pictureBooks", books);
		});
		// a song or story as one flat record (the home's story tiles and audio slides), as MusicApi's lists show it
		BackendServer.route("app/ba/detail/(\\d+)\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject audio = Store.get("audios", r.group(1), "内容不存在");
			return MusicApi.item(audio, user).put("flag", "1").put("message", "成功");
		});
		BackendServer.route("app/pi/index\\.do", r -> {
			JSONObject user = Store.user(r);
			String age = Store.userInfo(user).getString("childbirth");
			JSONObject out = Store.ok().put("tip", age.isEmpty() ? "欢迎阅读育儿资讯" : "今天" + age + "了，看看每日必看吧")
					.put("ifHasBaby", user.optInt("userType") == 2 ? "1" : "0");
			List<JSONObject> musts = mustreads(user);
			out.put("ifHasEms", musts.isEmpty() ? "0" : "1");
			if (!musts.isEmpty()) {
				JSONObject ems = musts.get(0);
				out.put("ems_title", ems.getString("title")).put("ems_summary", ems.getString("summary"))
						.put("ems_coverUrl", ems.getString("coverUrl")).put("ems_create", ems.getString("create"))
						.put("ems_readNum", ems.get("readNum").toString())
						.put("ems_articleId", ems.get("id").toString());
			}
			JSONArray sliders = new JSONArray();
			for (JSONObject a : articles("1")) {
				if (!a.optString("sliderUrl").isEmpty()) {
					sliders.put(new JSONObject().put("articleId", a.get("id").toString())
							.put("coverUrl", a.getString("sliderUrl")).put("desc", a.getString("title")));
				}
			}
			return out.put("sliders", sliders).put("articles", rows(Store.page(articles("1"), 1, 15)));
		});
		// nodeId 1 is every category (the articles home), else one category
		BackendServer.route("app/pi/getMorePIDatas\\.do", r -> Store.ok().put("articles",
				rows(Store.page(articles(r.get("nodeId", "1")), r.getInt("page", 1), r.getInt("rows", 15)))));
		BackendServer.route("app/pi/piDetail/(\\d+)\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject a = Store.get("articles", r.group(1), "文章不存在");
			a.put("readNum", a.optInt("readNum") + 1);
			return Store.ok().put("nodeName", NODES.getOrDefault(a.optString("nodeId"), "育儿资讯"))
					.put("isFavorite", CommonApi.favorite(user.getInt("id"), "1", r.group(1)) == null ? "0" : "1")
					.put("shareUrl", "http://babyapp.example/share/article/" + r.group(1) + ".html")
					.put("title", a.getString("title")).put("create", a.getString("create"))
					.put("contents", a.getJSONArray("contents"))
					.put("totalCount", String.valueOf(comments(r.group(1)).size()))
					.put("comments", commentPage(r.group(1), r));
		});
		BackendServer.route("app/pi/getPIMoreComment\\.do",
				r -> Store.ok().put("comments", commentPage(r.get("articleId", ""), r)));
		BackendServer.route("app/pi/getPIEverydayMustSee\\.do", r -> {
			JSONArray out = new JSONArray();
			JSONArray page = Store.page(mustreads(Store.user(r)), r.getInt("page", 1), r.getInt("rows", 8));
			for (int i = 0; i < page.length(); i++) {
				JSONObject m = page.getJSONObject(i);
				out.put(new JSONObject().put("articleId", m.get("id").toString()).put("title", m.getString("title"))
						.put("summary", m.getString("summary")).put("coverUrl", m.getString("coverUrl"))
						.put("create", m.getString("create")));
			}
			return Store.ok().put("articles", out);
		});
		// articleIds as the app writes a list: "[12, 34]"; a delete hides them for this user only
		BackendServer.route("app/pi/deletePIEverydayMustSee\\.do", r -> {
			JSONObject user = Store.user(r);
			Matcher id = Pattern.compile("\\d+").matcher(r.get("articleIds", ""));
			while (id.find()) {
				Store.insert("mustreadHidden",
						new JSONObject().put("userId", user.getInt("id")).put("articleId", id.group()));
			}
			return Store.ok();
		});
		BackendServer.route("app/pi/everydayMustSeeDetail/(\\d+)\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject m = Store.get("mustreads", r.group(1), "文章不存在");
			m.put("readNum", m.optInt("readNum") + 1);
			JSONObject vote = vote(user, r.group(1));
			return votes(r.group(1)).put("title", m.getString("title")).put("create", m.getString("create"))
					.put("isSatisfied", vote == null ? "-1" : vote.getString("type")).put("contents", m.getJSONArray("contents"));
		});
		// type 1 like, 0 dislike; once per user and must-read
		BackendServer.route("app/pi/emsLike\\.do", r -> {
			JSONObject user = Store.user(r);
			String id = r.get("articleId", "");
			if (Store.find("mustreads", "id", id) == null || !r.get("type", "").matches("[01]")) {
				throw new Reply("0", "参数错误");
			}
			if (vote(user, id) != null) {
				throw new Reply("0", "您已经评价过了");
			}
			Store.insert("mustreadVotes",
					new JSONObject().put("userId", user.getInt("id")).put("articleId", id).put("type", r.get("type")));
			return votes(id);
		});
	}

	private static List<JSONObject> first3(String table) {
		List<JSONObject> rows = Store.snapshot(table);
		return rows.subList(0, Math.min(3, rows.size()));
	}

	private static JSONObject tile(JSONObject row) throws JSONException {
		return new JSONObject().put("coverUrl", row.optString("coverUrl")).put("title", row.optString("title"))
				.put("relatedId", row.get("id").toString());
	}

	/** A category's articles (nodeId 1: all of them), newest first. */
	private static List<JSONObject> articles(String nodeId) {
		List<JSONObject> rows = "1".equals(nodeId) ? Store.snapshot("articles") : Store.all("articles", "nodeId", nodeId);
		rows.sort(Comparator.comparing((JSONObject a) -> a.optString("create")).reversed());
		return rows;
	}

	/** An article as a list row. */
	private static JSONArray rows(JSONArray articles) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < articles.length(); i++) {
			JSONObject a = articles.getJSONObject(i);
			out.put(new JSONObject().put("articleId", a.get("id").toString()).put("title", a.getString("title"))
					.put("summary", a.getString("summary")).put("coverUrl", a.getString("coverUrl"))
					.put("create", a.getString("create")).put("readNum", String.valueOf(a.optInt("readNum"))));
		}
		return out;
	}

	/** An article's comments, newest first. */
	private static List<JSONObject> comments(String articleId) {
		List<JSONObject> rows = Store.all("comments", "relateId", articleId);
		rows.removeIf(c -> !"0".equals(c.optString("nodeType")));
		rows.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("id")).reversed());
		return rows;
	}

	private static JSONArray commentPage(String articleId, BackendServer.Request r) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray page = Store.page(comments(articleId), r.getInt("page", 1), r.getInt("rows", 15));
		for (int i = 0; i < page.length(); i++) {
			JSONObject c = page.getJSONObject(i);
			out.put(new JSONObject().put("user", Store.userInfo(Store.find("users", "id", c.get("userId"))))
					.put("contents", c.getJSONArray("contents")).put("created", CommonApi.prettyTime(c.getString("created"))));
		}
		return out;
	}

	/** The must-reads the user has not deleted, newest first. */
	private static List<JSONObject> mustreads(JSONObject user) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : Store.snapshot("mustreads")) {
			boolean hidden = false;
			for (JSONObject h : Store.all("mustreadHidden", "articleId", m.get("id"))) {
				hidden |= h.getInt("userId") == user.getInt("id");
			}
			if (!hidden) {
				rows.add(m);
			}
		}
		rows.sort(Comparator.comparing((JSONObject m) -> m.optString("create")).reversed());
		return rows;
	}

	private static JSONObject vote(JSONObject user, String articleId) throws JSONException {
		for (JSONObject v : Store.all("mustreadVotes", "articleId", articleId)) {
			if (v.getInt("userId") == user.getInt("id")) {
				return v;
			}
		}
		return null;
	}

	/** The like and dislike counts of a must-read. */
	private static JSONObject votes(String articleId) throws JSONException {
		int like = 0, dislike = 0;
		for (JSONObject v : Store.all("mustreadVotes", "articleId", articleId)) {
			like += "1".equals(v.getString("type")) ? 1 : 0;
			dislike += "0".equals(v.getString("type")) ? 1 : 0;
		}
		return Store.ok().put("likeNum", String.valueOf(like)).put("dislikeNum", String.valueOf(dislike));
	}
}
