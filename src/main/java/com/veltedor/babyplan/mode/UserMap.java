/*
 * Nested profile record read into Respersonalinformation.personalinformationuser; apart from
 * userId and userType, every field is a string.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class UserMap {
	
	@SerializedName(value = "nickName")
	public String nickName;
	
	@SerializedName(value = "districtProvince")
	public String districtProvince;

	@SerializedName(value = "districtCity")
	public String districtCity;
	
	@SerializedName(value = "babyNickName")
	public String babyNickName;
	
	@SerializedName(value = "birthday")
	public String birthday;
	
	@SerializedName(value = "parentType")
	public String parentType;
	
	@SerializedName(value = "avatar")
	public String avatar;
	
	@SerializedName(value = "babySex")
	public String babySex;

	/**
	 * userId and userType are primitives and read as 0 when their keys are missing, which cannot
	 * be told apart from a real 0.
	 */
	@SerializedName(value = "userId")
	public int userId;
	
	@SerializedName(value = "userType")
	public int userType;
	
	

}
