/*
 * Holds one content item as Gson reads it, sharing most fields with BabyThemehots and adding _id,
 * sliderUrl, desc and shareUrl. Instances fill the list fields of BabyThemeclassfy and
 * BabyThemeNodes. Counts, size and duration are Strings, while ids are ints that read as 0 when
 * absent.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BabyThemesliders implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * _id and id are separate fields bound to the "_id" and "id" keys, so filling one never sets
     * the other.
     */
    @SerializedName("_id")
    public int _id;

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
     * sliderUrl
     */
    @SerializedName("sliderUrl")
    public String sliderUrl;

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
     * 描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 分享URL
     */
    @SerializedName("shareUrl")
    public String shareUrl;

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
     * Nullable Booleans; an absent key gives null, so compare with Boolean.TRUE rather than
     * unboxing.
     */
    @SerializedName("darticdeplay")
    public Boolean darticdeplay;


    @SerializedName("darticdelited")
    public Boolean darticdelited;
}
