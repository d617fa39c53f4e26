/*
 * Home-page response: Gson maps the sliders to Broadcasting items and three separate arrays to
 * HomeThreeView lists, so one item type serves all three content sections.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reshomepage  extends ResBase{
	/**
	 * 首页导引图
	 */
	@SerializedName(value = "homepagesliders")
	public List<Broadcasting> homepagesliders;
	
	
	/**
	 * 动画
	 */
	@SerializedName(value = "animations")
	public List<HomeThreeView> animations;
	
	
	/**
	 * 绘本
	 */
	@SerializedName(value = "pictureBooks")
	public List<HomeThreeView> pictureBooks;
	
	
	/**
	 * Stays null, not empty, when the stories key is absent, as do the other lists.
	 */
	@SerializedName(value = "stories")
	public List<HomeThreeView> stories;
	
}
