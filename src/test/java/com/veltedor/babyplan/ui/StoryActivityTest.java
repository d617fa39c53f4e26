/*
 * Drives the story screen against the backend. After sign-in it waits for the third hot story's
 * title and taps that story's image. It then checks that the music service plays the story's
 * media, that the bottom player bar shows the same title, and that the more button opens
 * BabyMostLoveActivity.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.MusicTest;

public class StoryActivityTest extends MusicTest {

	@Test
	public void storyScreenOpensByItsIntentAndPlaysAHotStory() throws Exception {
		signIn(newPhone());
		StoryActivity screen = Robolectric.buildActivity(StoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class)).setup().get();
		TextView hot3 = (TextView) screen.findViewById(R.id.tv_babysong_name3);
		waitFor(() -> hot3.getText().length() > 0);
		// Index 2 of the hots array is the third entry, matching the name3 text view and the
		// image_babysong_03 button tapped next.
		assertEquals(get(stories, "hots", 2, "title"), hot3.getText().toString());
		screen.findViewById(R.id.image_babysong_03).performClick();
		services();
		assertEquals(media(get(stories, "hots", 2, "mediaUrl")), playing());
		// the player bar follows the service's broadcasts
		TextView bar = (TextView) screen.findViewById(R.id.tv_in_bottom);
		waitFor(() -> hot3.getText().toString().equals(bar.getText().toString()));
		screen.findViewById(R.id.baby_more).performClick();
		assertEquals(BabyMostLoveActivity.class.getName(), nextActivity().getComponent().getClassName());
	}
}
