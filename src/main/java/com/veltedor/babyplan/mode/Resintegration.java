package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resintegration
 * @Description:积分规则
 */
public class Resintegration  extends ResBase {
	
	/**
	 * 等级描述信息
	 */
	@SerializedName(value = "levels")
	public List<Integrationlevel> levels;
	
	/**
	 * 积分获得规则描述信息
	 */
	@SerializedName(value = "positive")
	public List<Integrationdesc> positive;
	
	/**
	 * 积分获得规则描述信息
	 */
	@SerializedName(value = "positiveOneTime")
	public List<Integrationdesc> positiveOneTime;
	
	/**
	 * 积分扣减规则描述信息
	 */
	@SerializedName(value = "negative")
	public List<Integrationdesc> negative;

}
