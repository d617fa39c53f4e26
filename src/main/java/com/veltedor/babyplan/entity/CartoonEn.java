/*
 * Carries one cartoon entry parsed by Gson from the JSON keys named in each SerializedName, kept
 * Serializable so it can be handed on as a single object.
 */
package com.veltedor.babyplan.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartoonEn implements Serializable {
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

    @SerializedName("spell")
    public String spell;

    @SerializedName("desc")
    public String desc;

    @SerializedName("likeNum")
    public String likeNum;

    @SerializedName("favoriteId")
    public String favoriteId;

    @SerializedName("isFavorite")
    public String isFavorite;

    @SerializedName("title")
    public String title;

    @SerializedName("playTimes")
    public String playTimes;

    @SerializedName("isDownLoad")
    public int isDownLoad;

    @SerializedName("zipUrl")
    public String zipUrl;

    @SerializedName("playStatus")
    public String playStatus;

    /**
     * Both progress values are ints that default to 0 when absent, so a ratio of curProgress over
     * totalProgress must guard the zero total.
     */
    @SerializedName("totalProgress")
    public int totalProgress; //总数

    @SerializedName("curProgress")
    public int curProgress; //当前播放到的位置

    /**
     * Nullable Booleans, so absent keys give null, not false.
     */
    @SerializedName("darticdeplay")
    public Boolean darticdeplay;

    @SerializedName("darticdelited")
    public Boolean darticdelited;
}
