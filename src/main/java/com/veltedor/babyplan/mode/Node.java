/*
 * Gson model of one circle: its name, description and cover, plus counts of posts, today's posts
 * and comments. Rescircleclassfy uses it for list entries and Rescircleclassmodule for a page
 * header.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

/**
 * 圈子模块
 */
public class Node {

	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "name")
	public String name;

	@SerializedName(value = "desc")
	public String desc;

	@SerializedName(value = "articleNum")
	public int articleNum;

	@SerializedName(value = "todayArticleNum")
	public int todayArticleNum;

	@SerializedName(value = "commentNum")
	public int commentNum;

	@SerializedName(value = "coverResourceUrl")
	public String coverResourceUrl;

}
