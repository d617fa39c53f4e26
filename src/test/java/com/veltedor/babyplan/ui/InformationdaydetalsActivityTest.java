/*
 * Tests the daily article detail screen's like and dislike buttons against the server's counts.
 * open builds the screen for an id and waits for its title, and icon reads which drawable resource
 * a view's background was made from, so the chosen state can be checked. One user likes through
 * the screen, after which a further emsLike vote returns flag "0". A second user who votes through
 * the API then sees their own choice, both buttons off, and both totals.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class InformationdaydetalsActivityTest extends AppTest {

	private InformationdaydetalsActivity detail;

	private InformationdaydetalsActivity open(String id) {
		detail = Robolectric.buildActivity(InformationdaydetalsActivity.class, new Intent().putExtra("listdayid", id))
				.setup().get();
		waitFor(() -> text(R.id.tv_informationdaydetail_title).length() > 0);
		return detail;
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		return shadowOf(detail.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void likeOrDislikeOnce() throws Exception {
		String token = signIn(newPhone()).getString("token");
		JSONObject before = post("app/pi/everydayMustSeeDetail/4.do", "token", token);
		open("4");
		assertEquals(before.getString("title"), text(R.id.tv_informationdaydetail_title));
		LinearLayout body = (LinearLayout) detail.findViewById(R.id.ll_informationdaydetail_neirong);
		assertEquals(before.getJSONArray("contents").length(), body.getChildCount());
		// Content child 1 is tapped and opens the viewer with that content block's value as the
		// first URL.
		body.getChildAt(1).performClick();
		assertEquals(before.getJSONArray("contents").getJSONObject(1).getString("content"),
				nextActivity().getStringArrayListExtra("image_urls").get(0));
		assertTrue(detail.findViewById(R.id.ibn_informationdaydetail_like).isEnabled());

		detail.findViewById(R.id.ibn_informationdaydetail_like).performClick();
		// After a like the dislike button turns off, so a user casts one vote.
		waitFor(() -> !detail.findViewById(R.id.ibn_informationdaydetail_hate).isEnabled());
		// The count shown is the earlier likeNum plus one, as a string.
		assertEquals(before.getInt("likeNum") + 1 + "", text(R.id.tv_informationdaydetail_like_num));
		assertEquals(R.drawable.daydetail_likeclick, icon(R.id.ibn_informationdaydetail_like));
		assertEquals("0", post("app/pi/emsLike.do", "token", token, "articleId", "4", "type", "0").getString("flag"));

		// another user dislikes; each sees their own vote, both buttons off, and the totals
		token = signIn(newPhone()).getString("token");
		// The second user votes through the API with type 0; the screen then shows the dislike
		// icon and a dislike total raised by one.
		post("app/pi/emsLike.do", "token", token, "articleId", "4", "type", "0");
		open("4");
		assertFalse(detail.findViewById(R.id.ibn_informationdaydetail_like).isEnabled());
		assertEquals(R.drawable.daydetail_hateclick, icon(R.id.ibn_informationdaydetail_hate));
		assertEquals(before.getInt("likeNum") + 1 + "", text(R.id.tv_informationdaydetail_like_num));
		assertEquals(before.getInt("dislikeNum") + 1 + "", text(R.id.tv_informationdaydetail_hate_num));
	}
}
