package com.veltedor.babyplan.ui.widget;

import android.content.Context;

import com.veltedor.babyplan.mode.BabyThemesliders;

import java.util.List;

/**
 * ClassName: BabyPlayingSongAdapter
 * @Description： 儿歌播放列表的适配器。The song lists show the same rows, highlight and download
 *                button as the story lists, so this is BabyPlayingAdapter under the song screens' name.
 *
 */
public class BabyPlayingSongAdapter extends BabyPlayingAdapter {

	public BabyPlayingSongAdapter(List<BabyThemesliders> listdata, Context context, String type) {
		super(listdata, context, type);
	}
}
