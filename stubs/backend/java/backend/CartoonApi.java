/*
 * Stand-in for the backend's calls of picture books and animations (map E2): the catalogues, a book's or an
 * animation's detail (likes and plays counted from the favorites and actions tables), the user's animations, and the
 * picture-book zips. Tables (seed): pictureBooks {id, title, coverUrl, bannerUrl, desc, articleNum, pictureBookSubs
 * [{articleId, title, coverUrl, zipUrl, spell, playTimes}]}, animations {id, title, coverUrl, bannerUrl, desc, status
 * ("0" ongoing), articleNum, animationSubs [{articleId, title, coverUrl, videoUrl, zipUrl, duration (s), spell,
 * outsideUrl, ifWeb, shareUrl}]}.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Request;

public class CartoonApi {

	private static final Map<String, byte[]> ZIPS = new ConcurrentHashMap<String, byte[]>();

	static void register() {
		// page (default 1), rows (default 15)
		BackendServer.route("app/pictureBook/index\\.do", r -> Store.ok()
				.put("pictureBooks", catalogue("pictureBooks", "pictureBookSubs", r)));
		BackendServer.route("app/animation/index\\.do", r -> Store.ok()
				.put("animations", catalogue("animations", "animationSubs", r)));
		BackendServer.route("app/pictureBook/getPictureBook\\.do", r -> {
			JSONObject book = Store.get("pictureBooks", r.get("relateId"), "内容不存在");
			return detail(book, "6", r).put("pictureBookSubs", book.getJSONArray("pictureBookSubs"));
		});
		BackendServer.route("app/animation/getAnimation\\.do", r -> {
			JSONObject animation = Store.get("animations", r.get("relateId"), "内容不存在");
			JSONArray subs = new JSONArray();
			int plays = 0;
			for (JSONObject sub : list(animation.getJSONArray("animationSubs"))) {
				int n = plays(sub.get("articleId"), null);
				plays += n;
				subs.put(new JSONObject(sub.toString()).put("rsPlayNum", n).put("size", media(sub.getString("videoUrl")).length));
			}
			return detail(animation, "7", r).put("playNum", plays).put("animationSubs", subs);
		});
		// type 0 recent plays, 1 downloaded, 2 downloading; the server knows only the plays (ba/playHandler.do)
		BackendServer.route("app/animation/getMine\\.do", r -> {
			int userId = Store.user(r).getInt("id");
			JSONArray recent = new JSONArray();
			for (JSONObject animation : Store.snapshot("animations")) {
				List<JSONObject> subs = list(animation.getJSONArray("animationSubs"));
				int played = 0, last = 0;
				for (int i = 0; i < subs.size(); i++) {
					if (plays(subs.get(i).get("articleId"), userId) > 0) {
						played++;
						last = i + 1;
					}
				}
				if (played > 0) {
					recent.put(new JSONObject().put("title", animation.getString("title"))
							.put("coverUrl", animation.getString("coverUrl")).put("relateId", animation.get("id"))
							.put("percentage", played * 100 / subs.size()).put("articleNum", subs.size())
							.put("lastPlay", last));
				}
			}
			return Store.ok().put("recentPlays", recent).put("downloadeds", new JSONArray())
					.put("downloadings", new JSONArray());
		});
		// a sub-book's zip, unzipped as it is into huiben/<spell>/
		BackendServer.route("(?:.*/)?media/huiben/(\\w+)\\.zip", r -> bookZip(r.group(1)));
	}

	/** One page of a catalogue as the app lists it. */
	private static JSONArray catalogue(String table, String subs, Request r) throws JSONException {
		JSONArray page = Store.page(Store.snapshot(table), r.getInt("page", 1), r.getInt("rows", 15));
		JSONArray out = new JSONArray();
		for (JSONObject row : list(page)) {
			out.put(new JSONObject().put("title", row.getString("title")).put("coverUrl", row.getString("coverUrl"))
					.put("relateId", row.get("id")).put("articleNum", row.getJSONArray(subs).length())
					.put("status", row.optString("status", "1")));
		}
		return out;
	}

	/** What a book's and an animation's detail share: likes counted, and whether this user likes it. */
	private static JSONObject detail(JSONObject row, String type, Request r) throws JSONException {
		JSONObject user = Store.userOrNull(r);
		boolean liked = user != null && CommonApi.favorite(user.getInt("id"), type, row.get("id")) != null;
		return Store.ok().put("title", row.getString("title")).put("bannerUrl", row.getString("bannerUrl"))
				.put("desc", row.getString("desc")).put("likeNum", String.valueOf(CommonApi.favorites(type, row.get("id"))))
				.put("isFavorite", liked ? "1" : "0");
	}

	/** How many users played the episode (or whether this user did): the play log of ba/playHandler.do, category 2. */
	private static int plays(Object articleId, Integer userId) {
		int n = 0;
		for (JSONObject action : Store.all("actions", "articleId", articleId)) {
			n += "0".equals(action.optString("type")) && "2".equals(action.optString("category"))
					&& (userId == null || userId == action.optInt("userId")) ? 1 : 0;
		}
		return n;
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			out.add(array.getJSONObject(i));
		}
		return out;
	}

	/** The bytes the media host serves at that address (the episode's size is their length). */
	private static byte[] media(String url) throws Exception {
		return MediaApi.make(url.substring(url.indexOf("/media/") + 7));
	}

	/**
	 * A sub-book's zip: <spell>_audio.mp3 (silence lasting past the last page), illustration/<t>.jpg and
	 * caption/<t>.png for each page time t. Made once, so that every range of it comes from the same bytes.
	 */
	static byte[] bookZip(String spell) throws Exception {
		JSONObject sub = null;
		for (JSONObject book : Store.snapshot("pictureBooks")) {
			for (JSONObject s : list(book.getJSONArray("pictureBookSubs"))) {
				sub = spell.equals(s.getString("spell")) ? s : sub;
			}
		}
		if (sub == null) {
			return null;
		}
		String[] times = sub.getString("playTimes").split(",");
		return ZIPS.computeIfAbsent(spell, k -> {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(out)) {
					ByteArrayOutputStream audio = new ByteArrayOutputStream();
					for (int s = 0; s <= Integer.parseInt(times[times.length - 1]) + 3; s++) {
						audio.write(MediaApi.silentMp3());
					}
					MediaApi.entry(zip, spell + "_audio.mp3", audio.toByteArray());
					for (String t : times) {
						MediaApi.entry(zip, "illustration/" + t + ".jpg", MediaApi.picture(spell + t, "jpg"));
						MediaApi.entry(zip, "caption/" + t + ".png", MediaApi.picture(spell + "caption" + t, "png"));
					}
				}
				return out.toByteArray();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
