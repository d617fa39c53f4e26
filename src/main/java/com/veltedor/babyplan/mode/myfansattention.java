/*
 * One user row in a fans or following list, with follow and friend flags, two avatar fields,
 * level, baby age text and id.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class myfansattention {
	
	
	/**
	 * 是否关注
	 */
	@SerializedName(value = "follow")
	public Boolean follow;

	
	/**
	 * 头像
	 */
	@SerializedName(value = "avatar")
	public String avatar;
	
	/**
	 * 头像地址
	 */
	@SerializedName(value = "avatarUrl")
	public String avatarUrl;
	
	/**
	 * 级别
	 */
	@SerializedName(value = "level")
	public int level;
	
	
	/**
	 * 宝宝年龄
	 */
	@SerializedName(value = "babyAgeShow")
	public String babyAgeShow;
	
	/**
	 * 宝宝出生日
	 */
	@SerializedName(value = "birthday")
	public String birthday;
	
	
	/**
	 * 名字
	 */
	@SerializedName(value = "nickName")
	public String nickName;
	
	/**
	 * 用户id
	 */
	@SerializedName(value = "id")
	public int id;
	
	
	/**
	 * 是否是好友
	 */
	@SerializedName(value = "isFriends")
	public Boolean isFriends;
	
	/**
	 * Boxed like follow and isFriends, so it stays null when the key is absent.
	 */
	@SerializedName(value = "isshow")
	public Boolean isshow;
	

}
