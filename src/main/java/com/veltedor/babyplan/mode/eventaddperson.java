/*
 * Event participation entry: the participant's avatar, nickname, level and baby data, the
 * submitted text with resource strings, like state, and ids linking it to an activation, comment,
 * article and user.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class eventaddperson {
	@SerializedName(value = "avatar")
	public String avatar;
	
	@SerializedName(value = "title")
	public String title;
	
	
	@SerializedName(value = "joinDate")
	public String joinDate;


	@SerializedName(value = "content")
	public String content;

	
	/**
	 * resourceNum is read from its own key, apart from resources, so it need not equal
	 * resources.size().
	 */
	@SerializedName(value = "resourceNum")
	public int resourceNum;
	

	@SerializedName(value = "nickName")
	public String nickName;
	

	@SerializedName(value = "childbirth")
	public String childbirth;
	
	@SerializedName(value = "babyAge")
	public int babyAge;
	
	@SerializedName(value = "level")
	public int level;
	
	/**
	 * Boxed ifLiked is null when the key is absent, which differs from an explicit false.
	 */
	@SerializedName(value = "ifLiked")
	public Boolean ifLiked;
	

	@SerializedName(value = "likeNum")
	public int likeNum;


	@SerializedName(value = "activationId")
	public int activationId;
	
	@SerializedName(value = "commentId")
	public int commentId;
	
	@SerializedName(value = "articleId")
	public int articleId;
	
	
	@SerializedName(value = "userId")
	public int userId;
	
	/**
	 * List of plain strings; null, not empty, when the key is missing.
	 */
	@SerializedName(value = "resources")
	public List<String> resources;
	
	
	
	
	
}
