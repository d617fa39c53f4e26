/*
 * Groups a list of BabyThemesliders under a node id and name, all read by Gson from JSON.
 */
package com.veltedor.babyplan.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BabyThemeNodes implements Serializable {

    @SerializedName("nodeId")
    public int nodeId;

    @SerializedName("nodeName")
    public String nodeName;

    @SerializedName("tops")
    public List<BabyThemesliders> tops;


}
