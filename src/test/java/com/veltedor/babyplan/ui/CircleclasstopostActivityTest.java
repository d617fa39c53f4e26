package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CircleclasstopostActivityTest extends AppTest {

	@Test
	public void opensByItsIntentAndPublishesATextPost() throws Exception {
		signIn(newPhone());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleclasstopostActivity.class).putExtra("nodeid", 1);
		CircleclasstopostActivity screen = Robolectric.buildActivity(CircleclasstopostActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.et_circleclasstopost_posttitle)).setText("备孕期间可以喝咖啡吗");
		((EditText) screen.findViewById(R.id.et_circleclasstopost_postneirong)).setText("每天一杯可以吗");
		screen.findViewById(R.id.tv_in_publish).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("备孕期间可以喝咖啡吗", post("app/circle/post.do", "nodeId", "1", "type", "1").getJSONArray("userPosts")
				.getJSONObject(0).getString("title"));
	}
}
