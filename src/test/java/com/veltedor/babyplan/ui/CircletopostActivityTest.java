/*
 * Tests the rich posting screen, where emoji codes, typed text and camera photos build one body in
 * the order they are entered. The @Before mounts storage and empties the static Bimp selection so
 * no photo carries over between tests. open builds the screen from an intent, sets the title and
 * clicks the body. type appends and moves the cursor to the end, and photo goes through the
 * picture button and Circles.takePhoto.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.util.Bimp;

public class CircletopostActivityTest extends AppTest {

	/**
	 * An ActivityController, since a photo pauses, stops and resumes the screen.
	 */
	private ActivityController<CircletopostActivity> screen;
	private EditText body;

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bimp.tempSelectBitmap.clear();
	}

	private void open(Intent intent, String title) {
		screen = Robolectric.buildActivity(CircletopostActivity.class, intent).setup();
		((EditText) screen.get().findViewById(R.id.et_circleclasstopost_posttitle)).setText(title);
		body = (EditText) screen.get().findViewById(R.id.et_circletopost_postconent);
		body.performClick();
	}

	private void type(String text) {
		body.append(text);
		// Putting the cursor at the end makes the next emoji or photo land after the typed text.
		body.setSelection(body.length());
	}

	private void photo() throws Exception {
		screen.get().findViewById(R.id.et_circletopost_postpicture).performClick();
		Circles.takePhoto(screen);
	}

	@Test
	public void postWithEmojiAndPhotoShowsInTheCircle() throws Exception {
		signIn(newPhone());
		ActivityController<Circlepostlist2Activity> list = Robolectric.buildActivity(Circlepostlist2Activity.class,
				new Intent(RuntimeEnvironment.getApplication(), Circlepostlist2Activity.class).putExtra("nodeId", 4)).setup();
		// The list's edit icon passes its node as nodeid 4.
		list.get().findViewById(R.id.iv_fragementactivity_postlit_edit).performClick();
		Intent next = nextActivity();
		assertEquals(4, next.getIntExtra("nodeid", 0));
		String title = "第一次带宝宝打疫苗" + newPhone().substring(8);
		open(next, title);
		screen.get().findViewById(R.id.et_circletopost_postphiz).performClick();
		GridView faces = (GridView) screen.get().findViewById(R.id.tweet_pub_faces);
		faces.performItemClick(null, 0, faces.getAdapter().getItemId(0));
		type("打疫苗不哭");
		photo();
		type("回来就睡了");
		// Face 0 gives f001, then the text, then /0 for the first photo, then the second text.
		assertEquals("f001打疫苗不哭/0回来就睡了", body.getText().toString());
		screen.get().findViewById(R.id.tv_in_publish).performClick();
		waitFor(() -> screen.get().isFinishing());

		// Cycling the list screen through stop and restart lets it load again and show the new
		// post.
		list.pause().stop().restart().start().resume();
		ListView rows = ((PullToRefreshListView) list.get().findViewById(R.id.pl_fragement_circlepostlist_total))
				.getRefreshableView();
		waitFor(() -> Circles.rows(rows).size() > 1);
		assertTrue(Circles.rows(rows).get(1).contains(title));
		// getView(2) counts the header, so this is adapter row 1, the new post, whose picture
		// marker shows.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.iv_item_circlepostlist_isimg)
				.getVisibility());
	}

	@Test
	public void titleNeedsFiveCharactersAndPhotosFirstKeepTheirPlaces() throws Exception {
		signIn(newPhone());
		// 打疫苗 has three characters, under the five the title needs.
		open(new Intent(RuntimeEnvironment.getApplication(), CircletopostActivity.class).putExtra("nodeid", 4), "打疫苗");
		photo();
		type("第一段");
		photo();
		type("第二段");
		screen.get().findViewById(R.id.tv_in_publish).performClick();
		assertEquals("标题不少于5个字", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.get().isFinishing());

		((EditText) screen.get().findViewById(R.id.et_circleclasstopost_posttitle)).setText("打疫苗要注意什么");
		screen.get().findViewById(R.id.tv_in_publish).performClick();
		waitFor(() -> screen.get().isFinishing());
		int id = post("app/circle/post.do", "nodeId", "4", "type", "1").getJSONArray("userPosts").getJSONObject(0)
				.getInt("id");
		JSONArray content = post("app/circle/post/" + id + ".do").getJSONObject("userPost").getJSONArray("content");
		// Four blocks in entry order, photo, text, photo, text, with type 2 for each photo block.
		assertEquals(4, content.length());
		assertEquals(2, content.getJSONObject(0).getInt("type"));
		assertEquals("第一段", content.getJSONObject(1).getString("content"));
		assertEquals(2, content.getJSONObject(2).getInt("type"));
		assertEquals("第二段", content.getJSONObject(3).getString("content"));
	}
}
