/*
 * Describes one content item from JSON via Gson, with ids, play count, type, title, cover and
 * media URLs, size and duration. Most values, size and duration included, stay Strings, so callers
 * parse them before doing math.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BabyThemehots implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * isFavorite is a String while favoriteId is an int, so an absent favoriteId reads as 0 and an
     * absent isFavorite as null.
     */
    @SerializedName("isFavorite")
    public String isFavorite;

    /**
     * id
     */
    @SerializedName("id")
    public int id;

    /**
     * 是否原创
     */
    @SerializedName("isOriginal")
    public String isOriginal;

    /**
     * 收藏的id
     */
    @SerializedName("favoriteId")
    public int favoriteId;

    /**
     * 播放次数
     */
    @SerializedName("playNum")
    public String playNum;


    /**
     * 类别
     */
    @SerializedName("type")
    public String type;

    /**
     * 题目 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 文章ID
     */
    @SerializedName("articleId")
    public String articleId;

    /**
     * 封面URL
     */
    @SerializedName("coverUrl")
    public String coverUrl;

    /**
     * 大小
     */
    @SerializedName("size")
    public String size;

    /**
     * 媒体URL
     */
    @SerializedName("mediaUrl")
    public String mediaUrl;

    /**
     * 持续时间
     */
    @SerializedName("duration")
    public String duration;

    /**
     * 封面资源ID
     */
    @SerializedName("coverResourceId")
    public int coverResourceId;

    /**
     * 封面资料URL
     */
    @SerializedName("coverResourceUrl")
    public String coverResourceUrl;


    /**
     * Boolean wrappers, null when the key is missing, so unboxing an absent one throws
     * NullPointerException.
     */
    @SerializedName("darticdeplay")
    public Boolean darticdeplay;


    @SerializedName("darticdelited")
    public Boolean darticdelited;


}
