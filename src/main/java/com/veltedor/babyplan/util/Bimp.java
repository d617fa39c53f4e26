/*
 * Static picture selection, shared by every screen that reads or edits it.
 */
package com.veltedor.babyplan.util;

import java.util.ArrayList;

/**
 * 当前选中的图片，各个发帖/评论页面共用
 */
public class Bimp {

	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
