/*
 * Publishes a text post to node 1 from the simple posting screen twice: first with the stored
 * token blanked so it is refused, then with the token restored. The newest node 1 post, read back
 * from the server, must carry the title and a content of one block.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CircleclasstopostActivityTest extends AppTest {

	@Test
	public void opensByItsIntentAndPublishesATextPostOnceMoreAfterARefusal() throws Exception {
		String token = signIn(newPhone()).getString("token");
		SharedPreferences share = RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE);
		// Blanking the token in the "share" preferences sends the first publish without a session.
		share.edit().putString("token", "").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleclasstopostActivity.class).putExtra("nodeid", 1);
		CircleclasstopostActivity screen = Robolectric.buildActivity(CircleclasstopostActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.et_circleclasstopost_posttitle)).setText("备孕期间可以喝咖啡吗");
		((EditText) screen.findViewById(R.id.et_circleclasstopost_postneirong)).setText("每天一杯可以吗");
		// without a session the stand-in refuses the post, and the user publishes again once logged in
		screen.findViewById(R.id.tv_in_publish).performClick();
		// The dialog closing marks the end of the refused request.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		share.edit().putString("token", token).commit();
		screen.findViewById(R.id.tv_in_publish).performClick();
		// Finishing the screen marks a publish that went through.
		waitFor(() -> screen.isFinishing());
		JSONObject newest = post("app/circle/post.do", "nodeId", "1", "type", "1", "page", "1", "rows", "1")
				.getJSONArray("userPosts").getJSONObject(0);
		assertEquals("备孕期间可以喝咖啡吗", newest.getString("title"));
		// One content block: the body text, with no pictures added.
		assertEquals(1, post("app/circle/post/" + newest.getInt("id") + ".do").getJSONObject("userPost")
				.getJSONArray("content").length());
	}
}
