/*
 * Builds the posting screen with its default intent and checks that all text under its content
 * view, as Circles.texts joins it, equals one fixed string.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;

import com.veltedor.babyplan.AppTest;

public class fatieActivityTest extends AppTest {

	@Test
	public void opensByItsIntentWithItsLayout() {
		Activity screen = Robolectric.buildActivity(fatieActivity.class).setup().get();
		assertEquals("发帖 ", Circles.texts((View) screen.findViewById(android.R.id.content)));
	}
}
