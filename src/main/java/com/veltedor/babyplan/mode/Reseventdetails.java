package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Reseventdetails
 * @Description:活动详情
 */
public class Reseventdetails extends ResBase {

	/**
	 * "0" when the user has not joined; kept as text and compared as a string.
	 */
	@SerializedName(value = "ifJoined")
	public String ifJoined;

	@SerializedName(value = "articleId")
	public int articleId;

	/**
	 * 活动时间
	 */
	@SerializedName(value = "dateInfo")
	public String dateInfo;

	/**
	 * 活动介绍
	 */
	@SerializedName(value = "desc")
	public String desc;

	/**
	 * 参与要求
	 */
	@SerializedName(value = "requirement")
	public String requirement;

	/**
	 * 活动奖品
	 */
	@SerializedName(value = "prize")
	public String prize;

	/**
	 * 注意事项
	 */
	@SerializedName(value = "attention")
	public String attention;

	/**
	 * 参与者的作品
	 */
	@SerializedName(value = "joiner")
	public List<eventaddperson> joiner;

}
