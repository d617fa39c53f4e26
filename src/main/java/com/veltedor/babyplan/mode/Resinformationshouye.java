/*
 * Information home-page response: one featured article spread over top-level ems_ string fields,
 * followed by Broadcasting sliders, an article list and a tip line with a link flag.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resinformationshouye extends ResBase {

	@SerializedName(value = "ems_articleId")
	public String ems_articleId;

	@SerializedName(value = "ems_coverUrl")
	public String ems_coverUrl;

	@SerializedName(value = "ems_readNum")
	public String ems_readNum;

	@SerializedName(value = "ems_summary")
	public String ems_summary;

	@SerializedName(value = "ems_title")
	public String ems_title;

	/**
	 * ifHasEms is a string, so check its text before reading the ems_ fields, which stay null when
	 * their keys are absent.
	 */
	@SerializedName(value = "ifHasEms")
	public String ifHasEms;

	@SerializedName(value = "ems_create")
	public String ems_create;

	/**
	 * 导引图
	 */
	@SerializedName(value = "informationshouyesliders")
	public List<Broadcasting> informationshouyesliders;

	/**
	 * 资讯文章列表
	 */
	@SerializedName(value = "informationshouyearticles")
	public List<article> informationshouyearticles;

	/**
	 * 资讯首页小标题
	 */
	@SerializedName(value = "informationshouyetip")
	public String informationshouyetip;

	/**
	 * 小标题是否跳转
	 */
	@SerializedName(value = "informationshouyetipIsLink")
	public String informationshouyetipIsLink;

}
