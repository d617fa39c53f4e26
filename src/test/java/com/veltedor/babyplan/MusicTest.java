package com.veltedor.babyplan;

import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;

import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.ui.BabyFragementactivity;

/** What the tests of songs and stories share: the device's part (the stand-in's audio, a second each, and the app's
 * services run as the system would, one MediaPlayService for all commands) and the ways to their screens. */
public abstract class MusicTest extends AppTest {

	protected JSONObject stories, songs;
	private ServiceController<MediaPlayService> player;
	private int startId;

	@Before
	public void media() throws Exception {
		stories = post("app/ba/index.do", "nodeFlag", "1");
		songs = post("app/ba/index.do", "nodeFlag", "2");
		for (int i = 0; i < 12; i++) {
			play(top(i / 3, i % 3, "mediaUrl"));
			play(get(stories, "hots", i % 6, "mediaUrl"));
		}
	}

	private static void play(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Runs the services started so far, in order; returns the player service, if any. */
	@SuppressWarnings("unchecked")
	protected MediaPlayService services() throws Exception {
		Intent i;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(MediaPlayService.class.getName())) {
				player = player == null ? Robolectric.buildService(MediaPlayService.class, i).create() : player.withIntent(i);
				player.startCommand(0, ++startId);
			} else {
				Robolectric.buildService((Class<Service>) Class.forName(i.getComponent().getClassName()), i).create()
						.startCommand(0, ++startId);
			}
		}
		waitFor(() -> true);
		return player == null ? null : player.get();
	}

	/** What the player service plays now, or null. */
	protected DataSource playing() {
		return player == null || !player.get().mediaPlayer.isPlaying() ? null
				: shadowOf(player.get().mediaPlayer).getDataSource();
	}

	protected static DataSource media(String url) {
		return DataSource.toDataSource(url);
	}

	/** The system ends the player service. */
	@After
	public void stopPlayer() {
		if (player != null) {
			player.destroy();
			player = null;
		}
	}

	/** The story ("story") or song ("song") tab as the home page opens it. */
	protected static BabyFragementactivity open(String types) {
		return Robolectric.buildActivity(BabyFragementactivity.class, new Intent().putExtra("types", types)).setup().get();
	}

	/** The story tab once its stories have come, with hot story i playing. */
	protected BabyFragementactivity playHot(int i) throws Exception {
		BabyFragementactivity tabs = open("story");
		waitFor(() -> ((TextView) tabs.findViewById(R.id.tv_babysong_name3)).getText().length() > 0);
		tabs.findViewById(new int[] { R.id.image_babysong_01, R.id.image_babysong_02, R.id.image_babysong_03 }[i])
				.performClick();
		services();
		return tabs;
	}

	/** The tab's own mini player (the story page carries hidden views of the same ids). */
	protected static View bar(BabyFragementactivity tabs, int id) {
		return ((ViewGroup) tabs.findViewById(R.id.rl_baby_fragment).getParent()).getChildAt(2).findViewById(id);
	}

	/** The drawable resource that a view shows as its background. */
	protected static int drawn(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The title that row i of a list of tracks shows (data rows only, without a list's header). */
	protected static String row(ListView list, int i) {
		Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		return rows.getCount() <= i ? null
				: ((TextView) rows.getView(i, null, list).findViewById(R.id.tv_item_baby_name)).getText().toString();
	}

	/** The user's log of stories (node 12) or songs (13) of a type (0 played, 2 downloaded), as the stand-in has it. */
	protected static JSONArray log(String token, int node, int type) {
		try {
			return post("app/resource/action.do", "token", token, "nodeId", "" + node, "type", "" + type).getJSONArray("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A field of item i of a list in a reply of the stand-in. */
	protected static String get(JSONObject reply, String list, int i, String field) {
		return reply.optJSONArray(list).optJSONObject(i).optString(field);
	}

	/** A field of song i of group g, as the song tab has it. */
	protected String top(int g, int i, String field) {
		return get(songs.optJSONArray("nodes").optJSONObject(g), "tops", i, field);
	}
}
