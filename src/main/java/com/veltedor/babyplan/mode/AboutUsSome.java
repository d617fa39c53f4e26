/*
 * Holds one message record from JSON: its id, content, raw time and a second time field,
 * prettyTime, all kept as plain Strings with no parsing.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AboutUsSome implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("msgid")
	public String msgid;

	@SerializedName("msgcontent")
	public String msgcontent;

	@SerializedName("msgtime")
	public String msgtime;

	@SerializedName("prettyTime")
	public String prettyTime;

}
