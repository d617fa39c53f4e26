/*
 * Gson model of one system message: the JSON keys content, created, prettyTime and id fill
 * differently named fields, all kept as strings.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MyMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("content")
	public String msgcontent;

	@SerializedName("created")
	public String msgtime;

	@SerializedName("prettyTime")
	public String prettyTime;

	@SerializedName("id")
	public String msgid;

}
