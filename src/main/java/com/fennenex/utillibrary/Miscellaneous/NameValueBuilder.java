package com.fennenex.utillibrary.Miscellaneous;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a list of name value pairs.
 */
public class NameValueBuilder {
    /**
     * Builds a list of name value pairs.
     *
     * @param paramName  names.
     * @param paramValue values.
     * @return The name value pairs or null if an invalid input was inserted.
     */
    public static List<NameValuePair> getNameValuePairs(String[] paramName, String[] paramValue) {
        List<NameValuePair> nameValuePairs = null;

        // Arrays of unequal length give null, not an empty list. A null array throws here.
        if (paramName.length != paramValue.length) {
            return nameValuePairs;
        }

        // Creating parameters.
        nameValuePairs = new ArrayList<NameValuePair>();
        int size = paramName.length;
        for (int i = 0; i < size; i++) {
            // Pair order follows the arrays, and duplicate names become separate pairs.
            nameValuePairs.add(new BasicNameValuePair(paramName[i], paramValue[i]));
        }

        return nameValuePairs;
    }
}
