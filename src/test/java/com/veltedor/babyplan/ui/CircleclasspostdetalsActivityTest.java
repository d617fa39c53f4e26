/*
 * A second user opens another user's post on the detail screen with typeskip 2, comments with a
 * camera photo, likes the post and reports it. Storage is reported mounted and the static
 * Bimp.tempSelectBitmap is emptied so the photo path starts clear. The ActivityController is kept
 * because taking a photo pauses and resumes the screen.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.util.Bimp;

public class CircleclasspostdetalsActivityTest extends AppTest {

	@Test
	public void postFromAProfileTakesAPhotoCommentAFavouriteAndAReport() throws Exception {
		int id = Circles.newPost(signUp(newPhone(), "secret1").getString("token"), 1, "备孕要吃叶酸吗");
		// Signing in a new number after the author's sign-up makes the reader a different user
		// from the author.
		signIn(newPhone());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bimp.tempSelectBitmap.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleclasspostdetalsActivity.class)
				.putExtra("postid", id).putExtra("typeskip", 2);
		ActivityController<CircleclasspostdetalsActivity> screen = Robolectric
				.buildActivity(CircleclasspostdetalsActivity.class, intent).setup();
		TextView title = (TextView) screen.get().findViewById(R.id.tv_circleclasspostdetails_posttitle);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("备孕要吃叶酸吗", title.getText().toString());

		// The image button opens the camera-or-album dialog that takePhoto then uses.
		screen.get().findViewById(R.id.image).performClick();
		Circles.takePhoto(screen);
		((EditText) screen.get().findViewById(R.id.et)).setText("我每天都吃");
		screen.get().findViewById(R.id.sure).performClick();
		ListView list = (ListView) screen.get().findViewById(R.id.xl_circleclasspostdetail_list);
		waitFor(() -> Circles.rows(list).size() == 1);
		// Position 1 of the header-wrapped adapter is the first comment row; its child 0 holds the
		// text and child 1 the photo.
		LinearLayout contents = (LinearLayout) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.ll_item_circleclasspostdetals_contemnt);
		assertEquals("我每天都吃", ((TextView) contents.getChildAt(0)).getText().toString());
		contents.getChildAt(1).performClick();
		Intent pictures = nextActivity();
		assertEquals(ImagePagerActivity.class.getName(), pictures.getComponent().getClassName());
		assertTrue(pictures.getStringArrayListExtra("image_urls").get(0).startsWith("http://img.example/upload/files/"));

		screen.get().findViewById(R.id.ibt_in_like).performClick();
		// A like shows as the button background switching to the clicked drawable once the server
		// answers.
		waitFor(() -> shadowOf(screen.get().findViewById(R.id.ibt_in_like).getBackground())
				.getCreatedFromResId() == R.drawable.likeclick_circleclasspostdetails);
		screen.get().findViewById(R.id.tv_circleclasspostdetails_inform).performClick();
		// Picking a reason in the report dialog sends the report.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_isinform_xujia).performClick();
		waitForToast("举报成功");
	}
}
