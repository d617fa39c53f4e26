/*
 * Holds one entry of six Strings read from JSON, each key ending in the class name, so renaming a
 * field must keep its annotation value to still match the JSON.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Circleclasspostdetalsdate {

    @SerializedName("grade_Circleclasspostdetalsdate")
    public String grade_Circleclasspostdetalsdate;

    /**
     * hufulouhao stays a String, so ordering by it compares text, and "10" sorts before "9".
     */
    @SerializedName("hufulouhao_Circleclasspostdetalsdate")
    public String hufulouhao_Circleclasspostdetalsdate;

    @SerializedName("hufushijian_Circleclasspostdetalsdate")
    public String hufushijian_Circleclasspostdetalsdate;

    @SerializedName("hufuneirong_Circleclasspostdetalsdate")
    public String hufuneirong_Circleclasspostdetalsdate;

    @SerializedName("hufupostuser_data_Circleclasspostdetalsdate")
    public String hufupostuser_data_Circleclasspostdetalsdate;

    @SerializedName("hufupostuser_Circleclasspostdetalsdate")
    public String hufupostuser_Circleclasspostdetalsdate;
}
