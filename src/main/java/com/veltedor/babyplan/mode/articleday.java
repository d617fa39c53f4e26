/*
 * Daily article item using dar-prefixed keys plus favoriteId; only the two flags are Boolean, and
 * every other field is a string.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class articleday {
	
	
	@SerializedName(value = "dartitle")
	public String dartitle;

	@SerializedName(value = "darsummary")
	public String darsummary;
	
	@SerializedName(value = "darcoverUrl")
	public String darcoverUrl;
	
	/**
	 * 文章id
	 */
	@SerializedName(value = "dararticleId")
	public String dararticleId;
	
	
	
	/**
	 * 阅读量
	 */
	@SerializedName(value = "darreadNum")
	public String darreadNum;
	
	@SerializedName(value = "darcreate")
	public String darcreate;
	
	
	/**
	 * favoriteId is a string here but an int in UserPost, although both read the same key.
	 */
	@SerializedName(value = "favoriteId")
	public String favoriteId;
	
	
	@SerializedName(value = "darticdelited")
	public Boolean darticdelited;
	
	@SerializedName(value = "darticdeplay")
	public Boolean darticdeplay;
	
}
