/*
 * Post row shared by several list responses, mixing head_-prefixed fields with per-post title,
 * counts, dates and Boolean flags.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class UserPost {

	
	@SerializedName(value = "head_name")
	public String head_name;

	@SerializedName(value = "head_articleNum")
	public int head_articleNum;
	
	@SerializedName(value = "head_commentNum")
	public int head_commentNum;
	
	@SerializedName(value = "head_coverResourceUrl")
	public String head_coverResourceUrl;
	
	
	@SerializedName(value = "readNum")
	public int readNum;
	
	@SerializedName(value = "id")
	public int id;
	
	@SerializedName(value = "created")
	public String created;
	
	/**
	 * prettyTime is a separate string from created; Gson does no formatting of either value.
	 */
	@SerializedName(value = "prettyTime")
	public String prettyTime;
	
	/**
	 * Like the other Boolean flags here, darticdelited is boxed and stays null when absent, so
	 * check for null before unboxing.
	 */
	@SerializedName(value = "darticdelited")
	public Boolean darticdelited;
	
	@SerializedName(value = "darticdeplay")
	public Boolean darticdeplay;
	
	@SerializedName(value = "favoriteId")
	public int favoriteId;
	
	@SerializedName(value = "title")
	public String title;
	
	@SerializedName(value = "commentNum")
	public int commentNum;
	
	@SerializedName(value = "childbirth")
	public String childbirth;
	
	@SerializedName(value = "type")
	public int type;
	
	@SerializedName(value = "nickname")
	public String nickname;
	
	@SerializedName(value = "isTop")
	public Boolean isTop;
	
	@SerializedName(value = "isGood")
	public Boolean isGood;
	
	@SerializedName(value = "isimg")
	public Boolean isimg;
	
	
}
