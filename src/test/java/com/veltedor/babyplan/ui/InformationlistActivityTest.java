/*
 * Checks the article list of one category against the same page fetched straight from the backend:
 * it builds the screen with that category in its intent, waits for rows, then compares the header
 * title, row count, one row's text and the article id a tap passes on.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.widget.PullDownView;

public class InformationlistActivityTest extends AppTest {

	@Test
	public void opensByItsIntentAndListsThatCategory() throws Exception {
		String token = signIn(newPhone()).getString("token");
		// Page 1 with 15 rows of node 9 is the category that the fyclass extra below asks for, so
		// this reply is the data the screen should show.
		JSONArray articles = post("app/pi/getMorePIDatas.do", "token", token, "page", "1", "nodeId", "9", "rows", "15")
				.getJSONArray("articles");
		InformationlistActivity activity = Robolectric.buildActivity(InformationlistActivity.class,
				new Intent().putExtra("fyclass", 9)).setup().get();
		ListView list = ((PullDownView) activity.findViewById(R.id.xl_information_listlist)).getListView();
		// The adapter holds one entry beyond the articles, so more than 1 means at least one
		// article has loaded.
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals("育儿百科", ((TextView) activity.findViewById(R.id.tv_in_title)).getText().toString());
		// The extra entry does not shift positions: position 1 shows article 1, as the next two
		// asserts expect.
		assertEquals(articles.length(), list.getAdapter().getCount() - 1);
		assertEquals(articles.getJSONObject(1).getString("title"), ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_item_information_title)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertEquals(articles.getJSONObject(1).getString("articleId"), nextActivity().getStringExtra("infoararticleId"));
	}
}
