/*
 * Information article summary read from ar-prefixed keys, with the id and read count arriving as
 * strings.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class article {
	/**
	 * 文章id
	 */
	@SerializedName(value = "ararticleId")
	public String ararticleId;
	
	/**
	 * 标题
	 */
	@SerializedName(value = "artitle")
	public String artitle;
	
	/**
	 * 简介
	 */
	@SerializedName(value = "arsummary")
	public String arsummary;
	
	/**
	 * 封面
	 */
	@SerializedName(value = "arcoverUrl")
	public String arcoverUrl;
	
	/**
	 * 阅读量
	 */
	@SerializedName(value = "arreadNum")
	public String arreadNum;
	
	/**
	 * Creation text is kept as a string, so no date parsing happens during deserialization.
	 */
	@SerializedName(value = "arcreate")
	public String arcreate;
	
}
