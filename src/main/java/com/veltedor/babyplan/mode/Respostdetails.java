/*
 * Post detail response: header data such as title, counts, author and baby age, the body as
 * content blocks, Comment items, class name and id, and a favourite flag.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Respostdetails extends ResBase {

	
	@SerializedName(value = "postdetailstitle")
	public String postdetailstitle;
	
	/**
	 * commentNum has no postdetails prefix, unlike the fields around it, so its JSON key is
	 * exactly commentNum.
	 */
	@SerializedName(value = "commentNum")
	public int commentNum;
	
	@SerializedName(value = "postdetailsreadNum")
	public int postdetailsreadNum;
	
	@SerializedName(value = "postdetailscreated")
	public String postdetailscreated;
	
	
	/**
	 * postdetailsid and id come from two different JSON keys; Gson fills each one independently,
	 * so they need not match.
	 */
	@SerializedName(value = "postdetailsid")
	public int postdetailsid;
	
	@SerializedName(value = "postdetailslevel")
	public int postdetailslevel;
	
	@SerializedName(value = "postdetailscontent")
	public List<content> postdetailscontent;
	
	@SerializedName(value = "postdetailsnickname")
	public String postdetailsnickname;
	
	@SerializedName(value = "postdetailsavatar")
	public String postdetailsavatar;
	

	@SerializedName(value = "id")
	public int id;
	
	
	@SerializedName(value = "postdetailsbabyAge")
	public int postdetailsbabyAge;
	
	@SerializedName(value = "postdetailschilebirth")
	public String postdetailschilebirth;
	
	@SerializedName(value = "postdetailsComment")
	public List<Comment> postdetailsComment;
	
	
	@SerializedName(value = "postdetailsclassname")
	public String postdetailsclassname;
	
	@SerializedName(value = "postdetailsclassnoid")
	public int postdetailsclassnoid;
	

	/**
	 * Boxed Boolean that stays null when absent; Boolean.TRUE.equals(postdetailsisFavorite) reads
	 * it without an unboxing exception.
	 */
	@SerializedName(value = "postdetailsisFavorite")
	public Boolean postdetailsisFavorite;
	
	
}
