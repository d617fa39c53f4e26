/*
 * Article detail response whose keys all carry the informationdetails prefix: title, body blocks
 * as content items, favourite state, node name, creation text, total count and Comment items.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * @ClassName: Resinformationdetails
 * @Description:资讯详情
 */
public class Resinformationdetails  extends ResBase {

	/**
	 * 标题
	 */
	@SerializedName(value = "informationdetailstitle")
	public String informationdetailstitle;
	
	
	@SerializedName(value = "informationdetailscontents")
	public List<content> informationdetailscontents;
	
	/**
	 * Favourite state is a string rather than a Boolean, so test its text, not a truth value.
	 */
	@SerializedName(value = "informationdetailsisFavorite")
	public String informationdetailsisFavorite;
	
	@SerializedName(value = "informationdetailsnodeName")
	public String informationdetailsnodeName;
	
	@SerializedName(value = "informationdetailscreate")
	public String informationdetailscreate;
	
	
	/**
	 * 总评价
	 */
	@SerializedName(value = "informationdetailstotalCount")
	public String informationdetailstotalCount;
	
	
	
	/**
	 * Same Comment element type and same JSON key as Resinformationdetailscomment, so both
	 * responses yield lists of one type.
	 */
	@SerializedName(value = "informationdetailscomments")
	public List<Comment> informationdetailscomments;
	
	
}
