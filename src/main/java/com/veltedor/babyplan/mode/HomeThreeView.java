/*
 * Holds a cover URL, title, status, related id and article count from JSON, all as Strings, so
 * absent keys give null.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class HomeThreeView {

	/**
	 * 封面URL
	 */
	@SerializedName("coverUrl")
	public String coverUrl;

	/**
	 * 标题
	 */
	@SerializedName("title")
	public String title;

	/**
	 * 状态
	 */
	@SerializedName("status")
	public String status;
	/**
	 * relatedId
	 */
	@SerializedName("relatedId")
	public String relatedId;

	/**	 * 文章数量 	 */
	@SerializedName("articleNum")
	public String articleNum;
}
