/*
 * Gson target for a v3 videos response. getItems() returns the "items" array, or null when it is
 * absent, and getStatistics iterates it.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.google.gson.annotations.SerializedName;
import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

import java.util.ArrayList;

public class YTv3VideoStatisticsInfo implements ProGuardSafe {

    @SerializedName("items")
    private ArrayList<YTv3VideoStatisticsResult> items;

    public ArrayList<YTv3VideoStatisticsResult> getItems() {
        return items;
    }
}
