/*
 * Holds one animation item as Gson reads it from JSON, each field bound to the key named in its
 * SerializedName annotation, and is Serializable so a whole instance can be passed or stored as
 * one Java object.
 */
package com.veltedor.babyplan.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnimationEn implements Serializable {
    /**
     * Fixed version id for Java serialization; changing the fields without changing it makes old
     * serialized copies load against the new layout.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("articleId")
    public String articleId;

    @SerializedName("articleNum")
    public String articleNum;

    @SerializedName("bannerUrl")
    public String bannerUrl;

    @SerializedName("coverUrl")
    public String coverUrl;

    @SerializedName("relateId")
    public String relateId;

    @SerializedName("status")
    public String status;

    @SerializedName("spell")
    public String spell;

    @SerializedName("desc")
    public String desc;

    @SerializedName("shareUrl")
    public String shareUrl;

    /**
     * Primitive int, so a missing key leaves 0 and needs no null check, while String counters such
     * as likeNum stay null instead.
     */
    @SerializedName("duration")
    public int duration;

    @SerializedName("likeNum")
    public String likeNum;

    @SerializedName("favoriteId")
    public String favoriteId;

    @SerializedName("isFavorite")
    public String isFavorite;

    @SerializedName("outsideUrl")
    public String outsideUrl;

    /**
     * ifWeb is a Boolean wrapper, so it is null rather than false when the key is absent, and
     * unboxing it directly throws NullPointerException.
     */
    @SerializedName("ifWeb")
    public Boolean ifWeb;

    @SerializedName("downloadedNum")
    public int downloadedNum;

    @SerializedName("title")
    public String title;

    @SerializedName("playNum")
    public String playNum;

    @SerializedName("isDownLoad")
    public int isDownLoad;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("zipUrl")
    public String zipUrl;

    @SerializedName("percentage")
    public String percentage;

    @SerializedName("size")
    public int size;

    @SerializedName("darticdeplay")
    public Boolean darticdeplay;

    @SerializedName("darticdelited")
    public Boolean darticdelited;

    @SerializedName("lastPlay")
    public int lastPlay;

}
