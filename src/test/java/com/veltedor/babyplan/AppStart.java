/*
 * Walks the app's screen flow under Robolectric, starting from the launcher intent. For each
 * screen it builds the requested activity and idles the main looper for up to 5 s until another
 * activity is started. It then saves a PNG of the screen's decor view, prints the screen name and
 * follows the new intent. The walk ends when a screen starts nothing within the wait, or after 20
 * screens.
 */
package com.veltedor.babyplan;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.veltedor.babyplan.ui.LaunchActivity;

/**
 * The start: launches LaunchActivity as the launcher would, then does the host's part, starting each activity that the
 * app asks for; prints a line per screen and saves a picture of it in target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
		new File("target/screens").mkdirs();
		for (int n = 1; intent != null && n <= 20; n++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			Intent[] next = new Intent[1];
			long end = System.currentTimeMillis() + 5000;
			while (next[0] == null && System.currentTimeMillis() < end) {
				shadowOf(android.os.Looper.getMainLooper()).idle();
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// The pause lets background threads post their results before the next idle.
				Thread.sleep(50);
			}
			// Names such as '01-LaunchActivity' sort in the order the screens were visited.
			String name = String.format("%02d-%s", n, activity.getClass().getSimpleName());
			save(activity.getWindow().getDecorView(), new File("target/screens/" + name + ".png"));
			System.out.println("screen " + name + (next[0] == null ? " (waits for the user)" : ""));
			intent = next[0];
		}
	}

	private static void save(View root, File file) throws Exception {
		// Raises both sides to at least 1, because createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
