/*
 * Fans or following list response: an int total, the userIdLogined value and one myfansattention
 * entry per user.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resmyfansattention  extends ResBase {
	
	@SerializedName(value = "totalCount")
	public int totalCount;
	
	
	/**
	 * Both int fields default to 0 when their keys are absent.
	 */
	@SerializedName(value = "userIdLogined")
	public int userIdLogined;
	
	@SerializedName(value = "users")
	public List<myfansattention> users;
	
}
