/*
 * Pairs an integer type with its text content, both filled by Gson from the type and content keys.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboutContentType implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("type")
	public int type;

	@SerializedName("content")
	public String content;


}
