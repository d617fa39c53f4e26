/*
 * Response body for the home-page event list: Gson fills acts with eventitem objects, alongside
 * the fields inherited from ResBase.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Reseventhomepage
 * @Description:首页活动列表
 */
public class Reseventhomepage extends ResBase {
	@SerializedName(value = "acts")
	public List<eventitem> acts;

}
