/*
 * Extended user stats shared by Resitinformation and Resusercenter: activation, point, following
 * and follower counts plus a Boolean parentType.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class userExtendBasicInfo {

	
	/**
	 * 性别
	 */
	@SerializedName(value = "parentType")
	public Boolean parentType;
	

	
	/**
	 * These counts are ints and read as 0 when their keys are missing.
	 */
	@SerializedName(value = "activation")
	public int activation;
	

	@SerializedName(value = "point")
	public int point;
	
	/**
	 * 关注数量
	 */
	@SerializedName(value = "followingNum")
	public int followingNum;
	
	/**
	 * 粉丝
	 */
	@SerializedName(value = "followerNum")
	public int followerNum;
}
