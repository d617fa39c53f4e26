/*
 * Maps a level to its from and to int bounds, each 0 when absent.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

public class Integrationlevel {

    @SerializedName("level")
    public int level;


    @SerializedName("from")
    public int from;


    @SerializedName("to")
    public int to;
}
