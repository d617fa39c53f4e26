/*
 * Detail view of a daily article, filled by Gson; unlike the Res classes around it, it does not
 * extend ResBase.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resinformationdaydetails {
	@SerializedName(value = "create")
	public String create;
	@SerializedName(value = "isSatisfied")
	public String isSatisfied;

	/**
	 * Counts arrive as strings, so "12" plus one needs Integer.parseInt first, and a missing key
	 * leaves null rather than 0.
	 */
	@SerializedName(value = "likeNum")
	public String likeNum;
	@SerializedName(value = "contents")
	public List<content> contents;

	@SerializedName(value = "title")
	public String title;

	@SerializedName(value = "unLikeNum")
	public String unLikeNum;
}
