/*
 * Stand-in for the backend's calls of songs, stories, plays and downloads (map E1): the story and song home pages,
 * a theme's or group's list, and the user's play/download log by node. Table audios (seed): id = the app's articleId,
 * nodeFlag 1 story / 2 song, nodeId the story theme (14..37) or song group (38..41); the log is table actions, written
 * by CommonApi's app/ba/playHandler.do.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

public class MusicApi {

	/** The nodes in id order from 14: the story themes of the app's virtue grid, then the four song groups. */
	static final String[] NODES = { "爱心", "分享", "感恩", "自信", "独立", "诚信", "乐观", "合作", "宽容", "同理", "适应", "欣赏",
			"创新", "勇气", "专注", "毅力", "进取", "遵纪", "礼仪", "谦虚", "节约", "爱国", "责任", "公平", "睡前儿歌", "动画儿歌", "经典儿歌",
			"英文儿歌" };
	static final int FIRST_NODE = 14, FIRST_SONG_NODE = 38;

	static void register() {
		// nodeFlag 1: story sliders and hot stories; 2: song sliders and the four song groups
		BackendServer.route("app/ba/index\\.do", r -> {
			int flag = r.getInt("nodeFlag", 1);
			JSONObject user = Store.userOrNull(r);
			JSONArray sliders = new JSONArray(), hots = new JSONArray(), nodes = new JSONArray();
			for (JSONObject audio : audios(flag)) {
				if (!audio.optString("sliderUrl").isEmpty()) {
					sliders.put(item(audio, user));
				}
			}
			if (flag == 1) {
				for (JSONObject audio : byPlays(audios(1))) {
					hots.put(item(audio, user));
				}
			} else {
				for (int node = FIRST_SONG_NODE; node < FIRST_NODE + NODES.length; node++) {
					JSONArray tops = new JSONArray();
					for (JSONObject audio : byPlays(Store.all("audios", "nodeId", node))) {
						tops.put(item(audio, user));
					}
					nodes.put(new JSONObject().put("nodeId", node).put("nodeName", NODES[node - FIRST_NODE]).put("tops", tops));
				}
			}
			return Store.ok().put("sliders", sliders).put("hots", hots).put("nodes", nodes);
		});
		// a theme's or group's list: all (newest first) and hot (most played first)
		BackendServer.route("app/ba/node/(\\d+)\\.do", r -> {
			int node = Integer.parseInt(r.group(1));
			if (node < FIRST_NODE || node >= FIRST_NODE + NODES.length) {
				throw new Reply("0", "暂无数据");
			}
			JSONObject user = Store.userOrNull(r);
			List<JSONObject> all = Store.all("audios", "nodeId", node);
			all.sort(Comparator.comparing((JSONObject a) -> a.optString("created")).reversed());
			JSONArray allDatas = new JSONArray(), hotDatas = new JSONArray();
			for (JSONObject audio : all) {
				allDatas.put(item(audio, user));
			}
			for (JSONObject audio : byPlays(all)) {
				hotDatas.put(item(audio, user));
			}
			return Store.ok().put("nodeName", NODES[node - FIRST_NODE]).put("allDatas", allDatas).put("hotDatas", hotDatas)
					.put("newDatas", allDatas);
		});
		// the user's log of one node (12 stories, 13 songs), type 0 played, 1 downloading, 2 downloaded; newest first
		BackendServer.route("app/resource/action\\.do", r -> {
			JSONObject user = Store.user(r);
			JSONArray data = new JSONArray();
			for (JSONObject action : log(user, r, r.get("type", "0"))) {
				JSONObject audio = Store.find("audios", "id", action.get("articleId"));
				data.put(item(audio, user).put("id", audio.getInt("id")).put("favoriteId", action.getInt("id"))
						.put("coverResourceId", audio.getInt("id")).put("coverResourceUrl", audio.getString("coverUrl"))
						.put("created", action.getString("created")));
			}
			return Store.ok().put("data", data);
		});
		// clears the node's recently played log; the reply carries the list that remains (none)
		BackendServer.route("app/resource/action/log/clear\\.do", r -> {
			JSONObject user = Store.user(r);
			for (JSONObject action : log(user, r, "0")) {
				Store.table("actions").remove(action);
			}
			return Store.ok().put("data", new JSONArray());
		});
	}

	/** The user's actions of the type on audios of the request's node (12 stories, 13 songs), newest first. */
	static List<JSONObject> log(JSONObject user, Request r, String type) throws JSONException {
		int node = r.getInt("nodeId", 0);
		if (node != 12 && node != 13) {
			throw new Reply("0", "参数错误");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject action : Store.all("actions", "userId", user.getInt("id"))) {
			JSONObject audio = Store.find("audios", "id", action.opt("articleId"));
			if (action.optString("type").equals(type) && action.optString("category").isEmpty() && audio != null
					&& audio.getInt("nodeFlag") == node - 11) {
				rows.add(0, action);
			}
		}
		return rows;
	}

	static List<JSONObject> audios(int nodeFlag) {
		return Store.all("audios", "nodeFlag", nodeFlag);
	}

	static List<JSONObject> byPlays(List<JSONObject> audios) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(audios);
		sorted.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("playNum")).reversed());
		return sorted;
	}

	/** An audio as the app's lists read it, with the user's favourite mark. */
	static JSONObject item(JSONObject audio, JSONObject user) throws JSONException {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "title", "desc", "sliderUrl", "coverUrl", "mediaUrl", "isOriginal", "duration",
				"size", "playNum", "type", "shareUrl" }) {
			item.put(key, audio.get(key));
		}
		boolean favorite = user != null && CommonApi.favorite(user.getInt("id"), "2", audio.get("id")) != null;
		return item.put("articleId", String.valueOf(audio.get("id"))).put("isFavorite", favorite ? "1" : "0");
	}
}
