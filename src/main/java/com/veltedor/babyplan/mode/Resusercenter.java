/*
 * User-center response: basic user info, a telephoneBinded string, counters from userNumbericMap
 * and the extended follow and point data.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Resusercenter  extends ResBase{
	
	
	
	@SerializedName(value = "usercenteruser")
	public BbdUserInfo usercenteruser;
	
	
	/**
	 * userNumbericMap also declares telephoneBinded; the two are separate keys at different
	 * nesting levels and are filled separately.
	 */
	@SerializedName(value = "telephoneBinded")
	public String telephoneBinded;
	
	@SerializedName(value = "usercenterusernumbericMap")
	public userNumbericMap usercenterusernumbericMap;
	
	@SerializedName(value = "usercenterextendBasicInfo")
	public userExtendBasicInfo usercenterextendBasicInfo;
	

	
	

}
