/*
 * Profile-page response combining basic and extended user info, a follow flag, a post total and a
 * UserPost list.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resitinformation  extends ResBase{
	
	@SerializedName(value = "userBasicInfo")
	public BbdUserInfo userBasicInfo;
	
	@SerializedName(value = "userExtendBasicInfo")
	public userExtendBasicInfo userExtendBasicInfo;
	
	/**
	 * Boxed Boolean: null when the key is missing, so unboxing it in an if throws
	 * NullPointerException.
	 */
	@SerializedName(value = "follow")
	public Boolean follow;
	
	/**
	 * A primitive, so a missing totalCount reads as 0 rather than null.
	 */
	@SerializedName(value = "totalCount")
	public int totalCount;
	
	@SerializedName(value = "posts")
	public List<UserPost> posts;
	
	
}
