package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resapprasalhomepage
 * @Description:德育测评首页
 */
public class Resapprasalhomepage extends ResBase {

	/**
	 * 参与人数
	 */
	@SerializedName(value = "attendNum")
	public int attendNum;

	@SerializedName(value = "babyAge")
	public int babyAge;

	/**
	 * Shown when babyAge is outside 3 to 12; read only then.
	 */
	@SerializedName(value = "tip")
	public String tip;

	/**
	 * 测评维度
	 */
	@SerializedName(value = "virtues")
	public List<virtuemap> virtues;

}
