/*
 * Serializable user summary filled by Gson, holding the ids, baby birth and age data, avatar,
 * nickname and level.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * @ClassName: UserInfo
 * @Description:用户信息
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed at 1; changing it makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 用户id
	 */
	@SerializedName(value = "id")
	public int id;

	/**
	 * 宝宝出生日期
	 */
	@SerializedName(value = "childbirth")
	public String childbirth;

	/**
	 * 宝宝出生年龄
	 */
	@SerializedName(value = "babyAge")
	public int babyAge;

    /**
     * 头像
     */

    @SerializedName(value = "avatar")
    public String avatar;

	/**
	 * 昵称
	 */
	@SerializedName(value = "nickName")
	public String nickName;

	/**
	 * 等级
	 */
	@SerializedName(value = "level")
	public int level;

}
