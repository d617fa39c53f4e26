/*
 * Holds one row of post fields from JSON as seven Strings whose keys end in
 * Circleclassmoudellistdate, spelled differently from the class name itself.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Circleclassmoudledate {

    @SerializedName("grade_Circleclassmoudellistdate")
    public String grade_Circleclassmoudellistdate;

    @SerializedName("postuser_data_Circleclassmoudellistdate")
    public String postuser_data_Circleclassmoudellistdate;

    @SerializedName("postuser_Circleclassmoudellistdate")
    public String postuser_Circleclassmoudellistdate;

    /**
     * View and review counts are Strings like the rest, so they must be parsed before numeric
     * sorting or adding.
     */
    @SerializedName("viewnum_Circleclassmoudellistdate")
    public String viewnum_Circleclassmoudellistdate;

    @SerializedName("reviewnum_Circleclassmoudellistdate")
    public String reviewnum_Circleclassmoudellistdate;

    @SerializedName("postshijian_Circleclassmoudellistdate")
    public String postshijian_Circleclassmoudellistdate;

    @SerializedName("posttitle_Circleclassmoudellistdate")
    public String posttitle_Circleclassmoudellistdate;
}
