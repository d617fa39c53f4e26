/*
 * Holds one entry of the informationshouyesliders list in BabyThemeclassfy; every field is a
 * String from JSON, so an absent key gives null.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Broadcasting {


    @SerializedName("sourceType")
    public String sourceType;


    @SerializedName("title")
    public String title;


    @SerializedName("desc")
    public String desc;


    @SerializedName("broadcatingcoverUrl")
    public String broadcatingcoverUrl;


    @SerializedName("type")
    public String type;


    @SerializedName("broadcatingid")
    public String broadcatingid;
}
