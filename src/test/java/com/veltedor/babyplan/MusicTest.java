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
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;

import com.veltedor.babyplan.receiver.MediaPlayService;

/**
 * What the tests of songs and stories share: the device's part, which plays the stand-in's audio (each one second
 * long) and runs the services that the app starts, one MediaPlayService for all its commands, as the system would.
 */
public abstract class MusicTest extends AppTest {

	protected JSONObject stories, songs;
	private ServiceController<MediaPlayService> player;
	private int startId;

	@Before
	public void media() throws Exception {
		stories = post("app/ba/index.do", "nodeFlag", "1");
		songs = post("app/ba/index.do", "nodeFlag", "2");
		JSONArray all = concat(new JSONArray(), stories.getJSONArray("hots"));
		for (int i = 0; i < 4; i++) {
			all = concat(all, songs.getJSONArray("nodes").getJSONObject(i).getJSONArray("tops"));
		}
		for (int i = 0; i < all.length(); i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(all.getJSONObject(i).getString("mediaUrl")),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	private static JSONArray concat(JSONArray a, JSONArray b) throws Exception {
		for (int i = 0; i < b.length(); i++) {
			a.put(b.get(i));
		}
		return a;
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

	@After
	public void stopPlayer() {
		if (player != null) {
			player.destroy();
		}
	}

	/** The title that row i of a list of tracks shows (data rows only, without a list's header). */
	protected static String row(ListView list, int i) {
		Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		return rows.getCount() <= i ? null
				: ((TextView) rows.getView(i, null, list).findViewById(R.id.tv_item_baby_name)).getText().toString();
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
