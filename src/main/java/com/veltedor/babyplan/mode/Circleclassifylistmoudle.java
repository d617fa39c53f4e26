/*
 * Maps four JSON keys, each ending in the class name, to two ints and two Strings; pic and postnum
 * stay 0 when absent, while posttitle and mondle stay null.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Circleclassifylistmoudle {
    @SerializedName("pic_Circleclassifylistmoudle")
    public int pic_Circleclassifylistmoudle;

    @SerializedName("posttitle_Circleclassifylistmoudle")
    public String posttitle_Circleclassifylistmoudle;

    @SerializedName("postnum_Circleclassifylistmoudle")
    public int postnum_Circleclassifylistmoudle;

    @SerializedName("mondle_Circleclassifylistmoudle")
    public String mondle_Circleclassifylistmoudle;
}
