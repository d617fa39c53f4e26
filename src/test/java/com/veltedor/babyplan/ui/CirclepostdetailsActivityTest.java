/*
 * Covers the post detail screen: the head row, likes that persist, emoji comments and quoted
 * replies, deletion by the author, comment paging, reporting, sharing and the links out. open
 * builds the screen for a post id and waits for its first row. row and comment act on the fields
 * open sets, so open must run first, and each rerun replaces the screen. Circles.rows unwraps the
 * header adapter, so index 0 is the post head and comment n sits at index n.
 */
package com.veltedor.babyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;

public class CirclepostdetailsActivityTest extends AppTest {

	private CirclepostdetailsActivity screen;
	private ListView list;

	private void open(int postid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclepostdetailsActivity.class);
		screen = Robolectric.buildActivity(CirclepostdetailsActivity.class, intent.putExtra("postid", postid)).setup().get();
		list = ((PullToRefreshListView) screen.findViewById(R.id.pl_circlepostdetails_list)).getRefreshableView();
		waitFor(() -> Circles.rows(list).size() > 0);
	}

	/** A view of one row, drawn as the list draws it. */
	private View row(int i, int id) {
		// The +1 skips the pull-to-refresh header at position 0 of the list's own adapter, so
		// row(0, ...) is the post head and row(1, ...) is the first comment.
		return list.getAdapter().getView(i + 1, null, list).findViewById(id);
	}

	/**
	 * Appending keeps an emoji code already inserted in the field; rows is the expected count
	 * including the head row.
	 */
	private void comment(String text, int rows) {
		((EditText) screen.findViewById(R.id.et)).append(text);
		screen.findViewById(R.id.sure).performClick();
		waitFor(() -> Circles.rows(list).size() == rows);
	}

	@Test
	public void readsFavouritesAndCommentsWithEmojiAndReplies() throws Exception {
		int id = Circles.newPost(signUp(newPhone(), "secret1").getString("token"), 3, "宝宝几个月会翻身");
		signIn(newPhone());
		open(id);
		String head = Circles.rows(list).get(0);
		// newPost writes the body as the title followed by 的内容, which the head row shows after the
		// title and circle name.
		assertTrue(head, head.startsWith("宝宝几个月会翻身 新手爸妈 ") && head.contains("宝宝几个月会翻身的内容"));

		screen.findViewById(R.id.ibt_in_like).performClick();
		waitFor(() -> shadowOf(screen.findViewById(R.id.ibt_in_like).getBackground())
				.getCreatedFromResId() == R.drawable.likeclick_circleclasspostdetails);
		// Reopening reads the like back from the server, so it outlived the screen.
		open(id);
		assertEquals(R.drawable.likeclick_circleclasspostdetails,
				shadowOf(screen.findViewById(R.id.ibt_in_like).getBackground()).getCreatedFromResId());

		screen.findViewById(R.id.iv_circleclasspostdetails_bottom_phiz).performClick();
		GridView faces = (GridView) screen.findViewById(R.id.gv_circlepostdetails_face);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// Face 1 inserts the code f002 ahead of the typed text, giving f002宝宝真棒 in the first
		// comment, numbered 1楼.
		faces.performItemClick(null, 1, faces.getAdapter().getItemId(1));
		comment("宝宝真棒", 2);
		assertTrue(Circles.rows(list).get(1).matches(".* 1楼 .* f002宝宝真棒 .*"));

		// The reply button on comment 1 sets the quote, so the next comment carries that comment's
		// floor and text.
		row(1, R.id.tv_item_circleclasspostdetals_reviewimg).performClick();
		comment("谢谢", 3);
		LinearLayout quote = (LinearLayout) row(2, R.id.ll_item_circleclasspostdetals_comments);
		assertEquals(View.VISIBLE, quote.getVisibility());
		assertTrue(Circles.texts(quote), Circles.texts(quote).matches(".* 1楼 f002宝宝真棒 "));
	}

	@Test
	public void authorDeletesOwnCommentThenOwnPost() throws Exception {
		// The signed-in user writes both the post and the comment here.
		String token = signIn(newPhone()).getString("token");
		int id = Circles.newPost(token, 4, "辅食添加的顺序");
		open(id);
		comment("先加米粉", 2);
		row(1, R.id.tv_item_circleclasspostdetals_deletecomment).performClick();
		waitFor(() -> Circles.rows(list).size() == 1);
		View delete = row(0, R.id.tv_circleclasspostdetails_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("0", post("app/circle/post/" + id + ".do", "token", token).getString("flag"));
	}

	@Test
	public void pullUpLoadsTheNextCommentsPage() throws Exception {
		String token = signIn(newPhone()).getString("token");
		int id = Circles.newPost(token, 4, "宝宝湿疹怎么护理");
		// Seventeen comments go in through the server, two more than the first page of fifteen
		// shows.
		for (int i = 1; i <= 17; i++) {
			post("app/article/submitComment.do", "token", token, "nodeType", "1", "relateId", id + "", "comments",
					"[{\"contentType\":\"1\",\"content\":\"第" + i + "条\",\"order\":\"0\"}]");
		}
		open(id);
		assertEquals(16, Circles.rows(list).size());
		Circles.pull((PullToRefreshListView) screen.findViewById(R.id.pl_circlepostdetails_list), true);
		// 18 rows: the head plus all 17 comments once the second page is appended to the first.
		waitFor(() -> Circles.rows(list).size() == 18);
		assertTrue(Circles.rows(list).get(17).matches(".* 17楼 .* 第17条 .*"));
	}

	@Test
	public void reportsSharesAndLinksToCircleProfileAndPictures() throws Exception {
		signIn(newPhone());
		// Post 2 already exists on the server, in circle 2 with author 1 and one picture, as the
		// checks below read it.
		open(2);
		row(0, R.id.tv_circleclasspostdetails_inform).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_isinform_laji).performClick();
		waitForToast("举报成功");

		screen.findViewById(R.id.ibt_in_share).performClick();
		// The share popup is held in a private field, so reflection fetches it to reach its grid.
		Field share = CirclepostdetailsActivity.class.getDeclaredField("share");
		share.setAccessible(true);
		((GridView) ((PopupWindow) share.get(screen)).getContentView().findViewById(R.id.share_gridview))
				.performItemClick(null, 0, 0);
		waitForToast("分享成功");

		row(0, R.id.iv_circleclasspostdetails_linktext).performClick();
		assertEquals(2, nextActivity().getIntExtra("nodeId", 0));
		row(0, R.id.ri_circleclasspostdetailse_toppic).performClick();
		Intent profile = nextActivity();
		assertEquals(ItinformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(1, profile.getIntExtra("userfollowerid", 0));
		ImageView picture = (ImageView) ((LinearLayout) row(0, R.id.ll_circleclasspostdetails_neirong)).getChildAt(1);
		waitFor(() -> picture.getDrawable() != null);
		assertEquals(160, picture.getDrawable().getIntrinsicWidth());
		picture.performClick();
		Intent pictures = nextActivity();
		assertEquals(Arrays.asList("http://img.example/media/post_yinshi.jpg"), pictures.getStringArrayListExtra("image_urls"));
		// The tapped picture is the only one, so the pager opens at index 0.
		assertEquals(0, pictures.getIntExtra("image_index", -1));
	}
}
