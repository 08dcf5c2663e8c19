/*
 * Gson target for a v3 search response; getResult() returns the "items" array as is, or null when
 * the response has none.
 */
package com.fennenex.utillibrary.API.Youtube;

import com.google.gson.annotations.SerializedName;
import com.fennenex.utillibrary.Interfaces.ProGuardSafe;

import java.util.ArrayList;

public class YTv3SearchInfo implements ProGuardSafe {

    @SerializedName("items")
    private ArrayList<YTv3SearchResult> items;

    public ArrayList<YTv3SearchResult> getResult() {
        return items;
    }

}
