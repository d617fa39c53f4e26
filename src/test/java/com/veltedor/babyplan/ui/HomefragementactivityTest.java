/*
 * Checks the home tab of the main screen against the reply of app/index.do for the same user. home
 * signs in a new user, builds the main screen and fetches the same reply directly, so the
 * assertions compare on-screen tiles with the JSON. click and tapCurrentPage return what a tap
 * opened, and plays checks that the player started the media service with a play command. The
 * tests cover tile texts and targets, each slider page, a section with fewer than three items, and
 * a login that has ended sending the user back to the login screen.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Store;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.mode.BabyThemesliders;
import com.veltedor.babyplan.receiver.MediaPlayService;
import com.veltedor.babyplan.receiver.MusicPlaying;

public class HomefragementactivityTest extends AppTest {

	/**
	 * Both fields are set by home and read by text and click, so home must run first in each test
	 * that uses them.
	 */
	private String token;
	private mainFragementactivity main;

	/** Logs a new user in, opens the main screen and waits for the home's reply; returns that reply. */
	private JSONObject home() throws Exception {
		token = signIn(newPhone()).getString("token");
		main = Robolectric.buildActivity(mainFragementactivity.class).setup().get();
		JSONObject home = post("app/index.do", "token", token);
		// The wait ends once home_huiben_name1 has text or home_huiben_re1 is not shown, which
		// also covers a reply with nothing for that tile.
		waitFor(() -> text(R.id.home_huiben_name1).length() > 0 || !main.findViewById(R.id.home_huiben_re1).isShown());
		return home;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String click(int id) {
		main.findViewById(id).performClick();
		Intent next = nextActivity();
		// The result is the activity's simple class name, a space, then the relateid extra, else
		// the types extra, else nothing; for example the gushi tile gives "BabyFragementactivity
		// story".
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + (next.hasExtra("relateid")
				? next.getStringExtra("relateid") : next.hasExtra("types") ? next.getStringExtra("types") : "");
	}

	/** Taps the slider's page that shows (the one at the pager's scroll position); returns what it opened. */
	static Intent tapCurrentPage(ViewPager pager) {
		// Only the page whose left edge equals the pager's scroll offset is on screen, so only
		// that child is clicked and the neighbours the pager keeps are skipped.
		for (int c = 0; c < pager.getChildCount(); c++) {
			if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
				pager.getChildAt(c).performClick();
			}
		}
		return nextActivity();
	}

	/** Builds the player the app started: it has its service play the item (the user leaves it after). */
	static void plays(Intent player) {
		ActivityController<MusicPlaying> screen = Robolectric.buildActivity(MusicPlaying.class, player).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MediaPlayService.class.getName(), service.getComponent().getClassName());
		assertEquals("play", service.getStringExtra("what"));
		// The player is paused, stopped and destroyed so that it does not linger into the next
		// step.
		screen.pause().stop().destroy();
	}

	@Test
	public void homeShowsThreeOfEachAndTheirTilesOpenModulesAndItems() throws Exception {
		JSONObject home = home();
		JSONArray stories = home.getJSONArray("stories"), animations = home.getJSONArray("animations"),
				books = home.getJSONArray("pictureBooks");
		assertEquals(3, stories.length());
		assertEquals(stories.getJSONObject(2).getString("title"), text(R.id.home_gushi_name3));
		JSONObject animation = animations.getJSONObject(0);
		assertEquals(animation.getString("title"), text(R.id.home_donghua_name1));
		// The badge text depends on status: "0" takes one prefix and any other value takes the
		// other, followed by articleNum and the suffix.
		assertEquals(("0".equals(animation.getString("status")) ? "更新到" : "共") + animation.getString("articleNum")
				+ "集", text(R.id.home_donghua_biaozhu1));
		assertEquals(books.getJSONObject(1).getString("title"), text(R.id.home_huiben_name2));

		assertEquals("InformationshouyeActivity ", click(R.id.zixun_home_rel));
		assertEquals("CircleclassifyActivity ", click(R.id.quanzi_home_rel));
		assertEquals("AppraisalhomepageActivity ", click(R.id.cepin_home_rel));
		assertEquals("AppraisalhomepageActivity ", click(R.id.cepin_text_home));
		assertEquals("BabyAnimationActivity ", click(R.id.donghua_home_rel));
		assertEquals("BabyCartoonActivity ", click(R.id.huiben_home_rel));
		assertEquals("BabyFragementactivity story", click(R.id.gushi_home_rel));
		assertEquals("BabyFragementactivity song", click(R.id.erge_home_rel));
		assertEquals("BabyAnimationContextActivity " + animations.getJSONObject(1).getString("relatedId"),
				click(R.id.home_donghua_pic2));
		assertEquals("BabyCartoonContextActivity " + books.getJSONObject(2).getString("relatedId"),
				click(R.id.home_huiben_no3));
		// a story plays: its detail is fetched and handed to the player
		main.findViewById(R.id.home_gushi_pic1).performClick();
		Intent player = nextActivity();
		assertEquals(MusicPlaying.class.getName(), player.getComponent().getClassName());
		// The story arrives as a serialised list under listhost, and its first item must be the
		// tile's story.
		BabyThemesliders story = ((List<BabyThemesliders>) player.getSerializableExtra("listhost")).get(0);
		assertEquals(stories.getJSONObject(0).getString("relatedId"), story.articleId);
		assertEquals(stories.getJSONObject(0).getString("title"), story.title);
		plays(player);
	}

	@Test
	public void eachSliderItemOpensWhatItShows() throws Exception {
		JSONArray sliders = home().getJSONArray("sliders");
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.rl_fragementhome_lunbo)).getChildAt(0);
		assertEquals(sliders.length(), ((ViewGroup) main.findViewById(R.id.lineer_point)).getChildCount());
		List<String> opened = new ArrayList<String>();
		for (int i = 1; i <= sliders.length(); i++) {
			// Pages are visited in the order 1, 2, ..., n-1 and finally 0, so every page is
			// reached through a change; with 4 sliders the order is 1, 2, 3, 0.
			pager.setCurrentItem(i % sliders.length(), false); // the caption shows from the first page change
			// Waiting until the pager has children and no pending layout makes getLeft and
			// getScrollX agree for tapCurrentPage.
			waitFor(() -> pager.getChildCount() > 0 && !pager.isLayoutRequested());
			JSONObject slider = sliders.getJSONObject(pager.getCurrentItem());
			assertEquals(slider.getString("desc"), text(R.id.mptextView));
			Intent next = tapCurrentPage(pager);
			if (next.hasExtra("listhost")) {
				plays(next);
			}
			// The id compared comes from whichever extra the target uses: the first listhost item
			// for the player, otherwise relateid, else infoararticleId.
			String id = next.hasExtra("listhost")
					? ((List<BabyThemesliders>) next.getSerializableExtra("listhost")).get(0).articleId
					: next.hasExtra("relateid") ? next.getStringExtra("relateid") : next.getStringExtra("infoararticleId");
			assertEquals(slider.getString("articleId"), id);
			opened.add(slider.getString("type") + " " + next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		}
		// containsAll only requires these type-to-screen pairs, so the sliders may hold further
		// types.
		assertTrue(opened.toString(), opened.containsAll(List.of("1 InformationdetalsActivity", "2 MusicPlaying",
				"6 BabyCartoonContextActivity", "7 BabyAnimationContextActivity")));
	}

	@Test
	public void aTileWithoutDataStaysHidden() throws Exception {
		int taken = 0;
		try {
			// Calls Store.set on audios until the home reply has fewer than three stories; taken
			// counts the calls so that finally can undo each one.
			while (post("app/index.do", "token", signIn(newPhone()).getString("token")).getJSONArray("stories")
					.length() == 3) {
				Store.set("audios", "nodeFlag", "1", "nodeFlag", "0");
				taken++;
			}
			JSONObject home = home();
			assertEquals(2, home.getJSONArray("stories").length());
			assertEquals(home.getJSONArray("stories").getJSONObject(1).getString("title"), text(R.id.home_gushi_name2));
			// The missing third story's tile is INVISIBLE rather than GONE, so it still keeps its
			// space in the layout.
			assertEquals(View.INVISIBLE, main.findViewById(R.id.home_gushi_pic3).getVisibility());
			assertEquals(View.INVISIBLE, main.findViewById(R.id.home_gushi_name3).getVisibility());
		} finally {
			// Reverses every Store.set call even when an assertion fails, so later tests see the
			// data as it was before.
			for (; taken > 0; taken--) {
				Store.set("audios", "nodeFlag", "0", "nodeFlag", "1");
			}
		}
	}

	@Test
	public void aLoginThatEndedGoesBackToTheLoginScreen() throws Exception {
		signIn(newPhone());
		// Replacing the saved token with a value the server does not accept makes the main screen
		// send the user to login with a toast.
		RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit().putString("token", "ended").commit();
		Robolectric.buildActivity(mainFragementactivity.class).setup();
		assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
