/*
 * Holds a user's id, nickname, baby age, childbirth text, level and avatar as Gson reads them,
 * with absent ints read as 0.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class BbdUserInfo {

	@SerializedName("id")
	public int id;

	@SerializedName("nickName")
	public String nickName;

	@SerializedName("babyAge")
	public int babyAge;

	@SerializedName("childbirth")
	public String childbirth;

	@SerializedName("level")
	public int level;

	@SerializedName("avatar")
	public String avatar;

}
