/*
 * Stand-in for the backend's calls of events, appraisal tests and points (map D). Tables: events (seed), entries (one
 * user's part in an event: text, photos, likers), tests (seed: questions, options with scores, result rules),
 * testResults (each finished test), pointRules and texts (seed).
 */
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;

public class EventApi {

	static void register() {
		BackendServer.route("app/activity/index\\.do", r -> {
			Store.user(r);
			JSONArray acts = new JSONArray();
			for (JSONObject event : Store.snapshot("events")) {
				acts.put(new JSONObject().put("articleId", event.getInt("id")).put("coverUrl", event.getString("coverUrl"))
						.put("joinNumber", String.valueOf(entries(event.getInt("id")).size()))
						.put("status", event.getString("status")));
			}
			return Store.ok().put("acts", acts);
		});
		BackendServer.route("app/activity/getMoreJoiners\\.do", r -> Store.ok().put("joiner",
				joiners(entries(event(r.get("articleId")).getInt("id")), Store.user(r), r)));
		BackendServer.route("app/activity/getMyActivations\\.do", r -> {
			JSONObject user = Store.user(r);
			return Store.ok().put("activations", joiners(Store.all("entries", "userId", user.getInt("id")), user, r));
		});
		BackendServer.route("app/activity/joinIn\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject event = event(r.get("relateId"));
			if (!"1".equals(event.getString("status"))) {
				throw new Reply("0", "活动已结束");
			}
			if (entry(event.getInt("id"), user) != null) {
				throw new Reply("0", "您已参加该活动");
			}
			if (r.files.isEmpty() || r.files.size() > 6) {
				throw new Reply("0", "请上传1到6张图片");
			}
			String content = "";
			JSONArray parts = new JSONArray(r.get("comments", "[]"));
			for (int i = 0; i < parts.length(); i++) {
				if ("1".equals(parts.getJSONObject(i).optString("contentType"))) {
					content += parts.getJSONObject(i).optString("content");
				}
			}
			JSONArray resources = new JSONArray();
			for (int i = 0; i < r.files.size(); i++) {
				resources.put(MediaApi.keep(r.files.get(i), r.fileNames.get(i)));
			}
			Store.insert("entries", new JSONObject().put("eventId", event.getInt("id")).put("userId", user.getInt("id"))
					.put("joinDate", CommonApi.now().substring(0, 10)).put("content", content).put("resources", resources));
			return Store.ok();
		});
		BackendServer.route("app/activity/cancelIn/(\\d+)\\.do", r -> {
			JSONObject entry = entry(event(r.group(1)).getInt("id"), Store.user(r));
			if (entry == null) {
				throw new Reply("0", "您还没有参加该活动");
			}
			Store.table("entries").remove(entry);
			return Store.ok();
		});
		BackendServer.route("app/activity/(\\d+)\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject event = event(r.group(1));
			JSONObject activity = new JSONObject().put("articleId", event.getInt("id"));
			for (String field : new String[] { "dateInfo", "desc", "requirement", "prize", "attention" }) {
				activity.put(field, event.getString(field));
			}
			activity.put("joiner", joiners(entries(event.getInt("id")), user, r));
			return Store.ok().put("ifJoined", entry(event.getInt("id"), user) == null ? "0" : "1").put("activity", activity);
		});
		// type 1: an event entry; the reply is the new state
		BackendServer.route("app/article/like\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject entry = Store.get("entries", r.get("relateId"), "内容不存在");
			synchronized (entry) {
				JSONArray likers = likers(entry);
				int at = indexOf(likers, user.getInt("id"));
				if (at < 0) {
					likers.put(user.getInt("id"));
				} else {
					likers.remove(at);
				}
				return Store.ok().put("likeNum", likers.length()).put("ifLiked", at < 0);
			}
		});

		BackendServer.route("app/test/index\\.do", r -> {
			int age = babyAge(Store.user(r));
			JSONArray virtues = new JSONArray();
			for (JSONObject test : Store.snapshot("tests")) {
				virtues.put(new JSONObject().put("testId", test.getInt("id")).put("virtue", test.getString("name")));
			}
			List<String> users = new ArrayList<String>();
			for (JSONObject result : Store.snapshot("testResults")) {
				if (!users.contains(result.optString("userId"))) {
					users.add(result.optString("userId"));
				}
			}
			return Store.ok().put("attendNum", users.size()).put("babyAge", age).put("virtues", virtues)
					.put("tip", "德育测评适用于3到12岁的宝宝，您的宝宝现在" + (age > 0 ? age + "岁" : "还不到1岁") + "，暂时不能参加测评。");
		});
		BackendServer.route("app/test/introduce\\.do", r -> Store.ok().put("introduce", text("introduce")));
		BackendServer.route("app/user/activation\\.do", r -> Store.ok().put("activationDesc", text("activationDesc")));
		BackendServer.route("app/test/history\\.do", r -> {
			JSONArray tests = new JSONArray();
			List<JSONObject> results = Store.all("testResults", "userId", Store.user(r).getInt("id"));
			for (int i = results.size() - 1; i >= 0; i--) {
				JSONObject result = results.get(i);
				tests.put(new JSONObject().put("id", result.getInt("id")).put("babyAge", result.getString("babyAge"))
						.put("created", result.getString("created"))
						.put("levelLabelShow", result.getJSONObject("levelConclusion").getString("optionShow"))
						.put("test", new JSONObject().put("name", test(result.optString("testId")).getString("name"))));
			}
			return Store.ok().put("tests", tests);
		});
		BackendServer.route("app/test/history/(\\d+)\\.do", r -> {
			JSONObject result = Store.find("testResults", "id", r.group(1));
			if (result == null || result.getInt("userId") != Store.user(r).getInt("id")) {
				throw new Reply("0", "测评记录不存在");
			}
			return result(result);
		});
		// questions: {questionId: answerId}; every question answered with one of its options
		BackendServer.route("app/test/result/(\\d+)\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONObject test = test(r.group(1));
			JSONObject answers = new JSONObject(r.get("questions", "{}"));
			JSONObject indicators = new JSONObject();
			int score = 0;
			JSONArray questions = test.getJSONArray("questions");
			for (int i = 0; i < questions.length(); i++) {
				JSONObject question = questions.getJSONObject(i);
				JSONObject option = option(test.getBoolean("answerType") ? question.getJSONArray("answers")
						: test.getJSONArray("answers"), answers.optString(question.optString("id")));
				if (option == null) {
					throw new Reply("0", "请完成全部题目");
				}
				score += option.getInt("score");
				indicators.put(question.getString("indicator"),
						indicators.optInt(question.getString("indicator")) + option.getInt("score"));
			}
			JSONArray list = new JSONArray();
			for (int i = 0; i < questions.length(); i++) {
				String name = questions.getJSONObject(i).getString("indicator");
				if (indicators.has(name)) {
					list.put(new JSONObject().put("name", name).put("score", indicators.remove(name)));
				}
			}
			JSONObject rule = null;
			JSONArray rules = test.getJSONArray("rules");
			for (int i = 0; rule == null; i++) {
				rule = score >= rules.getJSONObject(i).getInt("min") ? rules.getJSONObject(i) : null;
			}
			int age = babyAge(user);
			return result(Store.insert("testResults", new JSONObject().put("userId", user.getInt("id"))
					.put("testId", test.getInt("id")).put("score", score).put("indicators", list)
					.put("levelConclusion", new JSONObject().put("conclusion", rule.getString("conclusion"))
							.put("suggestion", rule.getString("suggestion")).put("optionShow", rule.getString("optionShow")))
					.put("babyAge", age + "岁").put("created", CommonApi.now().substring(0, 10))));
		});
		BackendServer.route("app/test/(\\d+)\\.do", r -> {
			Store.user(r);
			JSONObject test = test(r.group(1));
			JSONArray questions = new JSONArray();
			for (int i = 0; i < test.getJSONArray("questions").length(); i++) {
				JSONObject q = test.getJSONArray("questions").getJSONObject(i);
				questions.put(new JSONObject().put("id", q.getInt("id")).put("title", q.getString("title"))
						.put("answers", options(q.optJSONArray("answers"))));
			}
			return Store.ok().put("answerType", test.getBoolean("answerType")).put("questions", questions)
					.put("answers", options(test.optJSONArray("answers")))
					.put("test", new JSONObject().put("id", test.getInt("id")).put("virtueId", test.getInt("virtueId"))
							.put("name", test.getString("name")).put("questionNum", questions.length())
							.put("resourceUrl", test.getString("resourceUrl")));
		});

		BackendServer.route("app/user/point\\.do", r -> {
			JSONObject reply = Store.ok();
			for (String kind : new String[] { "positive", "positiveOneTime", "negative", "levels" }) {
				reply.put(kind, new JSONArray(Store.all("pointRules", "kind", kind)));
			}
			return reply;
		});
	}

	static JSONObject event(String id) {
		return Store.get("events", id, "活动不存在");
	}

	static List<JSONObject> entries(int eventId) {
		return Store.all("entries", "eventId", eventId);
	}

	/** The user's entry in the event, or null. */
	static JSONObject entry(int eventId, JSONObject user) throws JSONException {
		for (JSONObject entry : entries(eventId)) {
			if (entry.optInt("userId") == user.getInt("id")) {
				return entry;
			}
		}
		return null;
	}

	/** One page (page, rows) of the entries, newest first, as the app lists a joiner. */
	static JSONArray joiners(List<JSONObject> entries, JSONObject viewer, BackendServer.Request r) throws JSONException {
		entries.sort((a, b) -> b.optInt("id") - a.optInt("id"));
		JSONArray page = Store.page(entries, r.getInt("page", 1), r.getInt("rows", 15));
		JSONArray out = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject entry = page.getJSONObject(i);
			JSONObject author = Store.find("users", "id", entry.optInt("userId", -1));
			JSONObject info = author == null ? entry : Store.userInfo(author);
			JSONArray likers = likers(entry);
			out.put(new JSONObject().put("commentId", entry.getInt("id")).put("activationId", entry.getInt("eventId"))
					.put("nickName", info.optString("nickName")).put("avatar", info.optString("avatar"))
					.put("level", info.optInt("level", 1)).put("babyAge", info.optInt("babyAge"))
					.put("childbirth", info.optString("childbirth")).put("joinDate", entry.getString("joinDate"))
					.put("content", entry.getString("content")).put("resources", entry.getJSONArray("resources"))
					.put("resourceNum", entry.getJSONArray("resources").length()).put("likeNum", likers.length())
					.put("ifLiked", indexOf(likers, viewer.getInt("id")) >= 0));
		}
		return out;
	}

	static synchronized JSONArray likers(JSONObject entry) throws JSONException {
		if (!entry.has("likers")) {
			entry.put("likers", new JSONArray());
		}
		return entry.getJSONArray("likers");
	}

	static int indexOf(JSONArray array, int value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optInt(i) == value) {
				return i;
			}
		}
		return -1;
	}

	static JSONObject test(String id) {
		return Store.get("tests", id, "测评不存在");
	}

	/** The options as the app shows them (no scores). */
	static JSONArray options(JSONArray options) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; options != null && i < options.length(); i++) {
			JSONObject o = options.getJSONObject(i);
			out.put(new JSONObject().put("id", o.getInt("id")).put("optionShow", o.getString("optionShow"))
					.put("desc", o.getString("desc")));
		}
		return out;
	}

	static JSONObject option(JSONArray options, String id) throws JSONException {
		for (int i = 0; i < options.length(); i++) {
			if (options.getJSONObject(i).optString("id").equals(id)) {
				return options.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject result(JSONObject result) throws JSONException {
		return Store.ok().put("score", result.getInt("score")).put("levelConclusion", result.get("levelConclusion"))
				.put("indicators", result.get("indicators"));
	}

	/** The baby's age in whole years (0 while expecting). */
	static int babyAge(JSONObject user) {
		String birthday = user.optString("birthday", "");
		if (user.optInt("userType") != 2 || !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
			return 0;
		}
		return (int) Math.max(ChronoUnit.YEARS.between(LocalDate.parse(birthday), LocalDate.now()), 0);
	}

	static String text(String name) {
		return Store.find("texts", "name", name).optString("text");
	}
}
