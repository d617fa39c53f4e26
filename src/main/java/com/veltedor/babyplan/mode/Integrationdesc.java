/*
 * Holds a name, a point count and a description, all as Strings read from JSON keys.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Integrationdesc {


    @SerializedName("name")
    public String name;


    @SerializedName("pointNum")
    public String pointNum;


    @SerializedName("desc")
    public String desc;
}
