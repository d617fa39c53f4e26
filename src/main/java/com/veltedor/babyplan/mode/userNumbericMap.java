/*
 * User-center counters for replies, downloads, plays, downloads in progress, posts and favourites,
 * plus a telephoneBinded string of its own.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class userNumbericMap  {
	
	
	/**
	 * 回帖数量
	 */
	@SerializedName(value = "postCommentNum")
	public int postCommentNum;
	
	
	/**
	 * 下载数量
	 */
	@SerializedName(value = "downloadedNum")
	public int downloadedNum;
	
	
	/**
	 * 播放数量
	 */
	@SerializedName(value = "playedNum")
	public int playedNum;
	
	/**
	 * The only non-int field; the same key also sits directly on Resusercenter.
	 */
	@SerializedName(value = "telephoneBinded")
	public String telephoneBinded;
	
	/**
	 * 下载中数量
	 */
	@SerializedName(value = "downloadingNum")
	public int downloadingNum;
	
	
	/**
	 * 帖子数量
	 */
	@SerializedName(value = "postNum")
	public int postNum;
	
	/**
	 * 收藏数量
	 */
	@SerializedName(value = "favoriteNum")
	public int favoriteNum;
	

	

}
