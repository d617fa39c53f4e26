/*
 * Gson model for loading more event participants; it holds only the joiner list that
 * Reseventdetails also carries.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Reseventdetailsmore
 * @Description:活动详情 更多参与者
 */
public class Reseventdetailsmore extends ResBase {

	@SerializedName(value = "joiner")
	public List<eventaddperson> joiner;

}
