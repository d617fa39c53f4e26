/*
 * Gathers the many lists a response can carry, each bound by Gson to its own key, on top of
 * whatever ResBase holds. Any list whose key is absent stays null, so callers check before
 * iterating.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;
import com.veltedor.babyplan.entity.AnimationEn;

import java.util.List;

public class BabyThemeclassfy extends ResBase {


    /**
     * allDatas, newDatas, hots, hotDatas and sliders share the BabyThemesliders element type and
     * differ only by JSON key.
     */
    @SerializedName("allDatas")
    public List<BabyThemesliders> allDatas;

    @SerializedName("newDatas")
    public List<BabyThemesliders> newDatas;

    @SerializedName("hots")
    public List<BabyThemesliders> hots;

    @SerializedName("msgFollow")
    public List<MyMessageFollow> msgFollow;

    @SerializedName("myAnimation")
    public List<AnimationEn> myAnimation;

    @SerializedName("nodes")
    public List<BabyThemeNodes> nodes;

    @SerializedName("hotDatas")
    public List<BabyThemesliders> hotDatas;

    @SerializedName("sliders")
    public List<BabyThemesliders> sliders;

    @SerializedName("informationshouyesliders")
    public List<Broadcasting> informationshouyesliders;

    @SerializedName("aboutUsSome")
    public List<AboutUsSome> aboutUsSome;

    @SerializedName("msgMy")
    public List<MyMessage> msgMy;

    @SerializedName("msgAboutMe")
    public List<MyMsgAbout> msgAboutMe;
}
