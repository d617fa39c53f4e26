/*
 * Gson model of a post by a followed user. It is Serializable, so it can be put into an Intent or
 * Bundle.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我关注的人的发帖
 */
public class MyMessageFollow implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public int id;

	@SerializedName("title")
	public String FollowMyTheme;

	@SerializedName("childbirth")
	public String FollowBabyTime;

	@SerializedName("isTop")
	public boolean isTop;

	/**
	 * The JSON key isGood fills isBemore.
	 */
	@SerializedName("isGood")
	public boolean isBemore;

	@SerializedName("nickName")
	public String FollowuserName;

	@SerializedName("prettyTime")
	public String FollowTalkTime;

	/**
	 * Read and comment counts arrive as strings, not numbers.
	 */
	@SerializedName("readNum")
	public String FollowMyNum;

	@SerializedName("commentNum")
	public String FollowTalkMyNum;

}
