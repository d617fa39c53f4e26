/*
 * Carries one comment record and, in the same object, the fields of its post's details, both read
 * by Gson from JSON. Fields prefixed postcomment describe the comment, with its author as a
 * BbdUserInfo plus nested reply and content lists; those prefixed postdetails describe the post.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comment {

	@SerializedName("id")
	public int id;

	@SerializedName("layouttype")
	public int layouttype;

	@SerializedName("commentNum")
	public int commentNum;

	/**
	 * isreply and isDelete are Boolean wrappers, null when absent, so test them with
	 * Boolean.TRUE.equals rather than by unboxing.
	 */
	@SerializedName("isreply")
	public Boolean isreply;

	@SerializedName("isDelete")
	public Boolean isDelete;


    @SerializedName("postcommentid")
    public int postcommentid;

	@SerializedName("postcommentrelatedId")
	public int postcommentrelatedId;

    @SerializedName("postcommentuser")
    public BbdUserInfo postcommentuser;

    @SerializedName("postcommenttype")
    public int postcommenttype;

    @SerializedName("postcommentfloor")
    public int postcommentfloor;

    /**
     * Both lists stay null, not empty, when their keys are missing, so check them before looping.
     */
    @SerializedName("postcommentreply")
    public List<replycontent> postcommentreply;

    @SerializedName("postcommentcontents")
    public List<content> postcommentcontents;

    @SerializedName("postcommentcreated")
    public String postcommentcreated;


	@SerializedName("postdetailsid")
	public int  postdetailsid;

	@SerializedName("postdetailsnickname")
	public String postdetailsnickname;

	@SerializedName("postdetailschilebirth")
	public String postdetailschilebirth;

	@SerializedName("postdetailslevel")
	public int postdetailslevel;

	@SerializedName("postdetailstitle")
	public String postdetailstitle;

	@SerializedName("postdetailscontent")
	public List<content> postdetailscontent;

	@SerializedName("postdetailscreated")
	public String postdetailscreated;

	@SerializedName("postdetailsreadNum")
	public int postdetailsreadNum;

	/**
	 * babyAge is an int here while childbirth is a String, the same split as in BbdUserInfo.
	 */
	@SerializedName("postdetailsbabyAge")
	public int postdetailsbabyAge;
	@SerializedName("postdetailsclassname")
	public String postdetailsclassname;

	@SerializedName("postdetailsavatar")
	public String postdetailsavatar;

	@SerializedName("postdetailsclassnoid")
	public int postdetailsclassnoid;


}
