/*
 * Response for the daily article list; Gson maps each element of dayarticleslist to an articleday.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resinformationdaylist
 * @Description:亲子新报列表
 */
public class Resinformationdaylist extends ResBase {
	@SerializedName(value = "dayarticleslist")
	public List<articleday> dayarticleslist;

}
