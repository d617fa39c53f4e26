/*
 * Checks the my-picture-books screen. Downloaded books show as unread, and in edit mode chosen
 * books can be deleted after a confirm dialog. Deleting removes a book's folder and zip but leaves
 * the other books. The tests also check select-all, cancel-all and leaving edit mode, each of
 * which changes the delete count.
 */
package com.veltedor.babyplan.ui;

import static com.veltedor.babyplan.ui.CartoonScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.os.Environment;
import android.view.View;

import com.veltedor.babydeplan.R;
import com.veltedor.babyplan.AppTest;
import com.veltedor.babyplan.ui.dialog.deletetipDialog;

public class BabyMyCartoonActivityTest extends AppTest {

	private static final int LIST = R.id.mycartoon_listview;

	/**
	 * mount() sets external storage to mounted and resets the static database helper, so each test
	 * sees only the books it downloads.
	 */
	@Before
	public void storage() {
		mount();
	}

	@Test
	public void downloadedBooksShowTheirStatusAndSelectedOnesAreDeleted() throws Exception {
		signIn(newPhone());
		// Two books are downloaded, so row 0 holds two entries before the deletion.
		downloadBook("1");
		downloadBook("2");
		BabyCartoonActivity books = Robolectric.buildActivity(BabyCartoonActivity.class).setup().get();
		books.findViewById(R.id.tv_cartoon_btn).performClick();
		BabyMyCartoonActivity mine = Robolectric.buildActivity(BabyMyCartoonActivity.class, nextActivity()).setup().get();
		// A freshly downloaded book shows 未读, and row 0's third slot stays hidden.
		assertEquals("未读", text(row(mine, LIST, 0), R.id.cartoon_huiben_num2));
		assertEquals(View.GONE, row(mine, LIST, 0).findViewById(R.id.cartoon_huiben_pic3).getVisibility());
		mine.findViewById(R.id.tv_in_bianji).performClick();
		row(mine, LIST, 0).findViewById(R.id.ll_item_mycartoon_delete1).performClick();
		// The delete label counts the selection: one book is chosen here.
		assertEquals("删除(1)", text(mine, R.id.tv_mycollect_shanchu));
		mine.findViewById(R.id.tv_mycollect_shanchu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_deletetip_sure).performClick();
		// the list, the files and the edit mode follow
		assertEquals(View.GONE, row(mine, LIST, 0).findViewById(R.id.cartoon_huiben_pic2).getVisibility());
		// The bottom bar disappears, which shows that edit mode ended after the deletion.
		assertEquals(View.GONE, mine.findViewById(R.id.ll_mycollect_bottom).getVisibility());
		File huiben = new File(Environment.getExternalStorageDirectory(), "BaobeiDeDown/huiben");
		// Both the unzipped folder and the zip of the deleted book are gone, while the other
		// book's audio file stays.
		assertFalse(new File(huiben, "xiaoxiong_wuan").exists() || new File(huiben, "xiaoxiong_wuan.zip").exists());
		assertTrue(new File(huiben, "yueliang_wanan/yueliang_wanan_audio.mp3").exists());
		// the deleted book can be downloaded again
		assertEquals(View.VISIBLE, row(open(BabyCartoonContextActivity.class, "1").get(), R.id.cartoon_context_listview, 0)
				.findViewById(R.id.cartoon_huiben_download).getVisibility());
	}

	@Test
	public void selectAllMarksEveryBookAndCancelAllNone() throws Exception {
		signIn(newPhone());
		downloadBook("3");
		downloadBook("4");
		BabyMyCartoonActivity mine = Robolectric.buildActivity(BabyMyCartoonActivity.class).setup().get();
		mine.findViewById(R.id.tv_in_bianji).performClick();
		mine.findViewById(R.id.tv_mycollect_quanxuan).performClick();
		// Select-all marks both books, so the count reads 2. Unticking the second slot brings it
		// to 1.
		assertEquals("删除(2)", text(mine, R.id.tv_mycollect_shanchu));
		row(mine, LIST, 0).findViewById(R.id.ll_item_mycartoon_delete2).performClick();
		assertEquals("删除(1)", text(mine, R.id.tv_mycollect_shanchu));
		mine.findViewById(R.id.tv_mycollect_quxiaoquanxuan).performClick();
		// Cancel-all clears every selection, so the first slot shows its unselected icon.
		assertEquals(View.VISIBLE, row(mine, LIST, 0).findViewById(R.id.iv_mycartoon_undelete1).getVisibility());
		mine.findViewById(R.id.tv_mycollect_shanchu).performClick();
		// With nothing selected, tapping delete shows no confirm dialog. A null latest dialog also
		// fails the instanceof check.
		assertFalse(ShadowDialog.getLatestDialog() instanceof deletetipDialog);
	}

	@Test
	public void leavingEditModeDropsTheSelection() throws Exception {
		signIn(newPhone());
		downloadBook("3");
		BabyMyCartoonActivity mine = Robolectric.buildActivity(BabyMyCartoonActivity.class).setup().get();
		mine.findViewById(R.id.tv_in_bianji).performClick();
		row(mine, LIST, 0).findViewById(R.id.ll_item_mycartoon_delete1).performClick();
		// Leaving edit mode and entering it again must drop the earlier selection, so delete again
		// shows no dialog.
		mine.findViewById(R.id.tv_in_finish).performClick();
		mine.findViewById(R.id.tv_in_bianji).performClick();
		mine.findViewById(R.id.tv_mycollect_shanchu).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof deletetipDialog);
	}
}
